/*
 * Static entry point a host game calls through its lifecycle. onAppCreate unpacks a resource
 * package on a background thread and records progress under KEY_RES_INIT_STATE. auth waits on that
 * state, fills Constants from dataMap and the NorlaTroConfig.ini asset, then chains requests:
 * all-interface, update check, server time, privacy dialog, permissions, device collection and
 * finally callAuthSuccess, which sets isInited. login, pay, role submission and logout read that
 * static state and the SessionManager session. getNewTime applies the clock offset measured during
 * the chain.
 */
package com.norlatro.layout.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pudding.PUDApi;
import com.pudding.log.Logger;
import com.pudding.phone.DeviceUtil;
import com.pudding.resloader.ProxyContextImpl;
import com.pudding.toast.ToastUtils;
import com.pudding.toast.style.ToastBlackStyle;
import com.tencent.mmkv.MMKV;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.collect.KsApiCollector;
import com.norlatro.layout.constant.ChannelConstants;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.ResourceConstants;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.core.SdkInitManager;
import com.norlatro.layout.data.FixResourceLoader;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.manager.ActivityStackManager;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.LoginCallbackManager;
import com.norlatro.layout.receiver.HomeListenerReceiver;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.ActiveInfoRequest;
import com.norlatro.layout.request.EventRequest;
import com.norlatro.layout.request.RoleSubmitRequest;
import com.norlatro.layout.request.channel.GameRoleRequest;
import com.norlatro.layout.request.channel.SuperAesDataRequest;
import com.norlatro.layout.request.init.AllInterfaceRequest;
import com.norlatro.layout.request.init.HotUpdateRequest;
import com.norlatro.layout.request.init.NowTimeRequest;
import com.norlatro.layout.util.AssetCopyUtil;
import com.norlatro.layout.util.FileUtils;
import com.norlatro.layout.util.Md5Util;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.util.SpManager;
import com.norlatro.layout.util.UserPrefs;
import com.norlatro.layout.util.ViewUtils;
import com.norlatro.layout.util.event.MessageBus;
import com.norlatro.messagecollect.CollectManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;

public class MixSDK {

	/**
	 * Set only by onAppCreate; handed to DeviceUtil.register after privacy consent, so it is null
	 * there if onAppCreate was never called.
	 */
	public static Application localApplication;

	/**
	 * Last activity passed to login, even a finishing one; getContext tries it first.
	 */
	private static Activity mLoginActivity;
	//认证mActivity
	private static Activity mAuthActivity;
	/**
	 * Read by exit and getExitActivity; when null or finishing, exit shows its dialog on the
	 * context it was given.
	 */
	private static Activity mExitActivity;

	/**
	 * Captured in auth; callAuthSuccess uses it for SpManager and getContext falls back to it.
	 */
	private static Context mApplicationContext;

	/**
	 * Set true only in callAuthSuccess and false on auth failure paths; internalLogin refuses to
	 * start a login while it is false.
	 */
	private static boolean isInited;

	/**
	 * Set only when auth finds unpacking still in progress (state 1); cleared in auth's callback
	 * so a later MessageBus post cannot restart the chain.
	 */
	private static Observer applicationObserver;

	/**
	 * 0 means no server time measured yet, 1 server ahead of local, 2 local ahead of server, 3
	 * equal; getNewTime reads it.
	 */
	private static int floatTimeType = 0;
	/**
	 * Absolute difference in milliseconds between server and local clocks, paired with
	 * floatTimeType.
	 */
	private static long floatTime = 0L;

	/**
	 * Reset to false by logoutAccount; this class reads it only through the accessors below.
	 */
	private static boolean isRequestFloatPermission = false;
	/**
	 * Time of the last role submission that was not throttled; starts at 0, so the first
	 * submission always passes.
	 */
	private static long lastRoleSubmitTime=0;

   public static boolean isIsRequestFloatPermission() {
       return isRequestFloatPermission;
   }

   public static void setIsRequestFloatPermission(boolean isRequestFloatPermission) {
       MixSDK.isRequestFloatPermission = isRequestFloatPermission;
   }

   /**
    * Final step of a successful auth chain. The active-info report goes out once per install:
    * NEED_ACTIVE_INFO defaults to true, so the first run sends it and stores false, and later runs
    * skip it. The flag is stored right after the request starts, without waiting for its result.
    */
   private static void callAuthSuccess() {
			isInited = true;
			if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
				LoginCallbackManager.getInstance().getAuthCallBack().onAuthSuccess();
			}
			boolean isNeed = SpManager.getInstance(mApplicationContext).loadBooleanKey("NEED_ACTIVE_INFO", true);
			if (isNeed) {
                new ActiveInfoRequest(mAuthActivity).sendActiveInfo();
                SpManager.getInstance(mApplicationContext).saveBooleanKey("NEED_ACTIVE_INFO", false);
			}
		}

		/**
		 * Only notifies the registered auth callback; isInited is left as it was.
		 */
		private static void callAuthFailed() {
			if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
				LoginCallbackManager.getInstance().getAuthCallBack().onAuthFailed();
			}
		}
		/**
		 * Returns the path of MixFixResApk.apk inside the directory stored under patch_path_now,
		 * but only when that file exists and patch_path_updata_status parses to 3. A missing path,
		 * a missing file, another status, or a non-numeric status (its NumberFormatException is
		 * caught below) all yield null, which makes initResourceApk use the bundled asset.
		 */
		private static String getFixResDir(Context context) {
			try {
				String now_res = FixSharedPreferences.getInstance(context).loadKey("patch_path_now");
				if (TextUtils.isEmpty(now_res)) {
					return null;
				}
				String statusString = FixSharedPreferences.getInstance(context).loadKey("patch_path_updata_status");
				int status=Integer.parseInt(statusString);
				File apkFile = new File(now_res + File.separator + "MixFixResApk.apk");
				if (apkFile.exists()&&status==3) {
					return now_res + File.separator + "MixFixResApk.apk";
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	    /**
	     * Keeps a copy of the resource APK at filesDir/RES_APK_NAME and its unpacked contents
	     * under RES_DIR. With no download path the bundled asset is the source; otherwise the
	     * downloaded file is. Any exception, including the one thrown here for a missing download,
	     * is rethrown as SdkException code 0, so callers need to catch only that type.
	     */
	    private static void initResourceApk(Context context,String downloadPath) throws SdkException {
		try {
			if (TextUtils.isEmpty(downloadPath)) {
				String formatDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_APK_NAME;
				File file = new File(formatDir);
				// Absent copy: copy the asset and unzip it. An existing copy is kept only when its
				// MD5 equals the literal that auth also passes to PUDApi.initResLoader.
				if (!file.exists()) {
					AssetCopyUtil.copyAsset(context, ResourceConstants.ASSET_RES_NAME, formatDir);
					FileUtils.unzip(formatDir, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_DIR);
				} else {
					String md5ByFile = Md5Util.getMd5ByFile(file);
					// Any mismatch deletes the on-disk copy and replaces it from the asset before
					// unzipping again.
					if (!md5ByFile.equals("f670eaee34fc938f89653fb099370e54")) {
						file.delete();
						AssetCopyUtil.copyAsset(context, ResourceConstants.ASSET_RES_NAME, formatDir);
						FileUtils.unzip(formatDir, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_DIR);
					}
				}
			} else {
				File apkFile = new File(downloadPath);
				// A null result from getFixResDir never reaches here; a non-empty path must name
				// an existing regular file.
				if (!apkFile.isFile() || !apkFile.exists()) {
					throw new SdkException(0,"(MixSDK)资源包初始化异常");
				}
				String formatDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_APK_NAME;
				File file = new File(formatDir);
				if (!file.exists()) {
					AssetCopyUtil.copyFile(context, downloadPath, formatDir);
					// The unzip reads from the downloaded file itself, not from the copy just
					// made.
					FileUtils.unzip(downloadPath, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_DIR);
				} else {
					String md5downloadPath = Md5Util.getMd5ByFile(apkFile);
					String md5formatDir = Md5Util.getMd5ByFile(file);
					// The existing copy is replaced only when its MD5 differs from the downloaded
					// file's, so repeated calls with the same download skip the copy and unzip.
					if (!md5downloadPath.equals(md5formatDir)) {
						file.delete();
						AssetCopyUtil.copyFile(context, downloadPath, formatDir);
						FileUtils.unzip(downloadPath, context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_DIR);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SdkException(0,"(MixSDK)资源包初始化异常");
		}
	}

	/**
	 * Registration happens only when peekInstance returns null, and it goes through the
	 * application context so it is not tied to the activity passed in. On Android O and above the
	 * overload taking RECEIVER_EXPORTED is used.
	 */
	private static void initHomeListener(Context context) {
		HomeListenerReceiver peekInstance = HomeListenerReceiver.peekInstance();
		if (null == peekInstance) {
			final HomeListenerReceiver instance = HomeListenerReceiver.getInstance();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.d("initHomeListener", "initHomeListener");
				context.getApplicationContext().registerReceiver(instance,new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_EXPORTED);
			}else{
				context.getApplicationContext().registerReceiver(instance,new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
			}
		}
	}

	/**
	 * Fills the device fields of Constants after the permission step, each with its own fallback:
	 * IS_SIMULATOR 0, MODEL "default", IMSI "00000000000" (also when READ_PHONE_STATE is not
	 * granted) and LANGUAGE "zh". The IMEI call has no try, so an exception from it propagates to
	 * the caller.
	 */
	private static void initPermissionFailinitConstants(Activity mContext){
				// 获取IMEI
				Constants.IMEI = ViewUtils.getIMEI(mContext);
				// 是否模拟器
				try {
					if (PUDApi.isSimulator(mContext.getBaseContext())) {
						Constants.IS_SIMULATOR = 1;
					}else{
						Constants.IS_SIMULATOR = 0;
					}
				} catch (Exception e) {
					Constants.IS_SIMULATOR = 0;
				}

				try {
					// 手机型号
					Constants.MODEL = ViewUtils.getModel();
				} catch (Exception e) {
					Constants.MODEL = "default";
				}
				try {
					// 获取手机IMSI，获取不到取00000000000
					if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
						Constants.IMSI = ViewUtils.getIMSI(mContext.getApplicationContext());
					}else{
						Constants.IMSI = "00000000000";
					}
				} catch (Exception e) {
					Constants.IMSI = "00000000000";
				}
				// 获取手机固件语言 zh , en
				try {
					Constants.LANGUAGE = ViewUtils.getLanguage(mContext.getApplicationContext());
				} catch (Exception e) {
					Constants.LANGUAGE = "zh";
				}
	}
	/**
	 * The permission prompt appears at most once per install and only when neither isKWaiCollect
	 * nor isJuLiangCollect is active. KEY_PERMISSION_REQUESTED is saved before the request, so a
	 * later auth takes the else branch even if the prompt never finished. Both branches run the
	 * same sequence ending in callAuthSuccess.
	 */
	private static void initPermission(final Activity mContext) {
		if (!PreferenceHelper.getInstance(mContext.getBaseContext()).loadBooleanKey(PreferenceHelper.KEY_PERMISSION_REQUESTED, false)
				&& !CollectManager.getInstance().isKWaiCollect()
				&& !CollectManager.getInstance().isJuLiangCollect()
		) {
			PreferenceHelper.getInstance(mContext.getBaseContext()).saveBooleanKey(PreferenceHelper.KEY_PERMISSION_REQUESTED, true);
			String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// On Android 13 and above, with a target SDK of at least M, only READ_PHONE_STATE is
			// requested. Older devices or lower targets keep both permissions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
				}
			}
			// The callback ignores actionCode, so denied permissions still continue the chain;
			// initPermissionFailinitConstants then falls back for values it cannot read.
			PermissionUtil.requestPermissions(mContext, permissions, new ActionCallBack() {
				@Override
				public void onActionResult(int actionCode, Object actionValue) {
						initPermissionFailinitConstants(mContext);
					Constants.MAC = ViewUtils.getMac(mContext);
					Constants.ANDROID_ID = ViewUtils.getAndroidId(mContext);
					// ---------------------------设备采集区
					CollectManager.getInstance().initColloctor(mContext,Constants.INTRODUCTION);
					CollectManager.getInstance().onAppActive(mContext);
					CollectManager.getInstance().onTimeCollectStart(mContext);
					callAuthSuccess();
				}
			}, true);
		} else {
			initPermissionFailinitConstants(mContext);
			Constants.MAC = ViewUtils.getMac(mContext);
			Constants.ANDROID_ID = ViewUtils.getAndroidId(mContext);
			// ---------------------------设备采集区
			CollectManager.getInstance().initColloctor(mContext,Constants.INTRODUCTION);
			CollectManager.getInstance().onAppActive(mContext);
			CollectManager.getInstance().onTimeCollectStart(mContext);
			callAuthSuccess();
		}
	}
	/**
	 * First link of the auth chain: actionCode 1 moves on to the update check, any other code ends
	 * auth with onAuthFailed.
	 */
	private static void getAllInterface(final Activity mContext){
		new AllInterfaceRequest(mContext).request(new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object actionValue) {
				if(actionCode == 1) {
					getHotUpdata(mContext);
				}else{
					callAuthFailed();
				}
			}
		});

	}
	/**
	 * Started beside getAllInterface and not waited on. The request is sent only when nothing is
	 * stored under String_VIPARA_General_Super, and its result is ignored, so it never affects the
	 * auth outcome.
	 */
	private static void getSuperAESData(final Activity mContext){
		try {
			if (TextUtils.isEmpty(UserPrefs.getInstance().decodeString("String_VIPARA_General_Super"))){
				new SuperAesDataRequest(mContext).request(new ActionCallBack() {
					@Override
					public void onActionResult(int actionCode, Object actionValue) {

					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Moves on to getNowTime whatever actionCode it gets, so a failed update check does not stop
	 * auth. "5.1" matches getSDKVersion.
	 */
	private static void getHotUpdata(final Activity mContext){
		new HotUpdateRequest(mContext).checkUpdate(new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object actionValue) {
				getNowTime(mContext);
			}
		}, "5.1", FixVersionConstants.SDK_VERSION,1);
	}
	/**
	 * Measures the offset between server and device clocks in GMT+8 at one-second precision, then
	 * continues to the privacy step. A failed request, a null time or an unparsable string ends
	 * auth with onAuthFailed.
	 */
	private static void getNowTime(final Activity mContext){
		new NowTimeRequest(mContext).request(new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object actionValue) {
				try {
					if (actionCode == 1) {
						NowTimeInfo nowTimeInfo=(NowTimeInfo) actionValue;
						// 保存服务器时间信息
						SessionManager.setNowTimeInfo(nowTimeInfo);

						if (nowTimeInfo==null  || nowTimeInfo.getNowTime1()==null) {
							callAuthFailed();
							return;
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						// 服务器时间为东八区时间
						sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
						Date date = sdf.parse(nowTimeInfo.getNowTime1());
						if(date==null){
							callAuthFailed();
							return;
						}
						long netTime = date.getTime();

						// 获取东八区时间毫秒数
						SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 输出格式
						dft.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
						String date2 =dft.format(new Date(System.currentTimeMillis()));
						Date date1=dft.parse(date2);
						long localTime=date1.getTime();

						if(localTime>netTime){
							floatTimeType = 2;
							floatTime = localTime - netTime;
						}else if(netTime>localTime){
							floatTimeType = 1;
							floatTime = netTime - localTime;
						}else{
							floatTimeType=3;
							floatTime=0;
						}
						showPersonalInfoDialog(mContext);

					} else {// 请求失败(认证失败)
						callAuthFailed();
					}
				} catch (ParseException e) {
					callAuthFailed();
				}
			}
		});
	}

	/**
	 * Current time adjusted by the measured offset. With type 2 and floatTime 2000, a device time
	 * of 1,000,000 ms returns 998,000; before the measurement (type 0) or when equal (type 3) the
	 * device time comes back unchanged.
	 */
	public static long getNewTime() {
		try {
			long now = System.currentTimeMillis();
			if(floatTimeType==1){
				now=now+floatTime;
			}else if(floatTimeType==2){
				now=now-floatTime;
			}
			return now;
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	/**
	 * Skips the dialog when consent was stored earlier or CLOSE_PERSONAL_INFO is set. On consent,
	 * device registration and OAID retrieval run before the agreement is stored, then the
	 * permission step follows.
	 */
	private static void showPersonalInfoDialog(final Activity mContext){
		if(PreferenceHelper.getInstance(mContext).loadBooleanKey(PreferenceHelper.KEY_PRIVACY_AGREED, false) ||Constants.CLOSE_PERSONAL_INFO){

			DeviceUtil.register(localApplication);
			DeviceUtil.getSynOAID(mContext);
			initPermission(mContext);

		}else{
			DialogHelper.getInstance().showPrivacyDialog(mContext, new ActionCallBack() {
				@Override
				public void onActionResult(int actionCode, Object actionValue) {
					if(actionCode==1){
						DeviceUtil.register(localApplication);
						DeviceUtil.getSynOAID(mContext);
						PreferenceHelper.getInstance(mContext).saveBooleanKey(PreferenceHelper.KEY_PRIVACY_AGREED, true);
						initPermission(mContext);

					}else{
						// On refusal a registered exit callback takes priority. Otherwise
						// GuideDisagreeCallAuthFailed picks between reporting auth failure and
						// killing the process. A missing key gives String.valueOf(null), "null",
						// which parses to false, so a missing key or unreadable file ends the
						// process.
						PreferenceHelper.getInstance(mContext).saveBooleanKey(PreferenceHelper.KEY_PRIVACY_AGREED, false);
						if(LoginCallbackManager.getInstance().getExitCallBack()!=null){
							LoginCallbackManager.getInstance().getExitCallBack().onExit();
						}else{
							boolean guideDisagreeCallAuthFailed =false;
							try {
								Properties properties = new Properties();
								InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
								properties.load(inputStream);
								// 不同意隐私协议时是否回调认证失败
								 guideDisagreeCallAuthFailed = Boolean.parseBoolean(String.valueOf(properties.get("GuideDisagreeCallAuthFailed")));
								inputStream.close();
							} catch (Exception e) {

							}
							if(guideDisagreeCallAuthFailed){
								callAuthFailed();
							}else{
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * State values: 0 means unpacking never started, 1 in progress, 2 done, 3 failed. The method
	 * is synchronized on MixSDK.class, the lock onAppCreate's thread holds when writing 2 or 3.
	 * Reading 1 and registering the observer therefore complete before that final write, and the
	 * thread's later post reaches the observer.
	 */
	private static synchronized void initResourceApkAndInitAESParamsHandle(final Activity mContext, final ActionCallBack mCallBack) {
		int initState = PreferenceHelper.getInstance(mContext.getBaseContext()).loadIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 0);
		if (initState == 0) {
			initResourceApkAndInitAESParams(mContext, mCallBack);
		} else if (initState == 1) {
			applicationObserver = new Observer() {
				@Override
				public void update(Observable observable, Object o) {
					// "success" reports code 1. Any other string, such as the "fail" posted by
					// onAppCreate, starts a fresh unpack on this activity.
					if (o instanceof String) {
						String status = (String) o;
						if ("success".equals(status)) {
							mCallBack.onActionResult(1, "");
						} else {
							initResourceApkAndInitAESParams(mContext, mCallBack);
						}
					}
				}
			};
			MessageBus.getInstance().addObserver(applicationObserver);
		} else if (initState == 2) {
			mCallBack.onActionResult(1, "");
		} else if (initState == 3) {
			initResourceApkAndInitAESParams(mContext, mCallBack);
		}
	}

	/**
	 * Repeats onAppCreate's unpack on a new thread but reports through runOnUiThread instead of
	 * MessageBus: code 1 on success, code 2 after SdkException with state 3 stored so the next
	 * auth retries.
	 */
	private static void initResourceApkAndInitAESParams(final Activity mContext, final ActionCallBack mCallBack){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PreferenceHelper.getInstance(mContext.getBaseContext()).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 1);
					String fixResDir = getFixResDir(mContext);
					initResourceApk(mContext,fixResDir);
					FixResourceLoader.load(mContext);
					PreferenceHelper.getInstance(mContext.getBaseContext()).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 2);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCallBack.onActionResult(1, "");
						}
					});
				} catch (SdkException e) {
					PreferenceHelper.getInstance(mContext.getBaseContext()).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 3);
					e.printStackTrace();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCallBack.onActionResult(2, "");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin() {
		// Which session counts as logged in depends on IS_JH, set during auth from ChannelKey.
		try {
			if (SdkConstants.IS_JH) {
				return SessionManager.getJhUserInfo() != null;
			} else {
				return SessionManager.getUserInfo() != null;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * SDK初始化是否成功
	 *
	 */
	public static boolean isInited() {
		try {
			// Reads the flag set by callAuthSuccess; true only after the whole auth chain has
			// finished.
			return isInited;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取修复SDK版本号
	 */
	public static String getFixSDKVersion() {
		try {
			return String.valueOf(FixVersionConstants.SDK_VERSION);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取渠道SDK版本号
	 */
	public static String getSDKVersion() {
		// The same literal is passed to HotUpdateRequest during auth.
		return "5.1";
	}

	/**
	 * 获取SDK账号信息
	 */
	public static UserInfo getUserInfo() {
		// Returns a fresh wrapper built from the current session entry, chosen by IS_JH, or null
		// when that entry is null or an exception occurs.
		try {
			if (SdkConstants.IS_JH) {
				if(SessionManager.getJhUserInfo() == null){
					return null;
				}
			} else {
				if(SessionManager.getUserInfo() == null){
					return null;
				}
			}

			if (SdkConstants.IS_JH) {
				return SessionManager.getJhUserInfo() != null ? new UserInfo(SessionManager.getJhUserInfo(), false) : null;
			} else {
				return SessionManager.getUserInfo() != null ? new UserInfo(SessionManager.getUserInfo(), false) : null;
			}
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 设置统一注销回调
	 */
    public static void registerLogoutCallBack(LogoutAccountCallBack mCallBack) {
		 try {
			 // Stored callback is invoked at the end of logoutAccount.
			 LoginCallbackManager.getInstance().setLogoutCallBack(mCallBack);
		 } catch (Exception e) {
		 }
    }

	/**
	 * 联运认证
	 */
	public static void auth(final Activity mContext, final HashMap<String, String> dataMap, final AuthCallBack mAuthCallBack) {
		// Everything runs on the UI thread. The outer catch covers only the work done before
		// initResourceApkAndInitAESParamsHandle returns, and the result callback runs later. A
		// missing or non-numeric Screentype throws NumberFormatException there and ends in
		// onAuthFailed.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					SdkInitManager.getInstance().init(mContext);
					//注册认证回调
					LoginCallbackManager.getInstance().setAuthCallBack(mAuthCallBack);

					mAuthActivity = mContext;
					mApplicationContext = mContext.getApplicationContext();
					final int screenType = Integer.parseInt(dataMap.get("Screentype"));
					final boolean fullScreen = Boolean.parseBoolean(dataMap.get("FullScreen"));
					final boolean aSwitch = Boolean.valueOf(dataMap.get("Switch"));
					final String pid = dataMap.get("Pid");
					final String pkey = dataMap.get("PKey");
					final String sourceid = dataMap.get("SourceId");
					final String other = dataMap.get("Other");
					final String introduction = dataMap.get("Introduction");
					final String jhType = dataMap.get("ChannelKey");
					final String deepChannel = dataMap.get("DeepChannel");

					String formatDir = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.RES_APK_NAME;
					String partitionCode = Constants.PARTITION_CODE;
					String decodePath = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.DECODE_DIR;
					String tempPath = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.TEMP_DIR;
					// The loader gets the same APK path and MD5 literal that initResourceApk
					// checks, before that file may be in place; the handle below waits for
					// unpacking to finish.
					PUDApi.initResLoader(mContext.getApplicationContext(), formatDir, partitionCode, "f670eaee34fc938f89653fb099370e54", false, decodePath, tempPath);

					initResourceApkAndInitAESParamsHandle(mContext, new ActionCallBack() {
						@Override
						public void onActionResult(int actionCode, Object actionValue) {
							// Removing the observer on the first result stops a later MessageBus
							// post from running this callback again.
							if (null != applicationObserver) {
								MessageBus.getInstance().deleteObserver(applicationObserver);
								applicationObserver = null;
							}
							if (actionCode == 1) {
								// Maps ChannelKey to JH_TYPE and, for some keys, CHANNEL_CODE. The
								// *_SUPER keys, unknown keys and null (equals on the literal
								// returns false) all set IS_JH false and leave JH_TYPE unchanged,
								// which isV2JHUrl and isV2JHState then read.
								if ("ylwl".equals(jhType)) {
									SdkConstants.JH_TYPE = 1;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "11";
								} else if ("yx116".equals(jhType)) {
									SdkConstants.JH_TYPE = 6;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "25";
								} else if ("xzgame".equals(jhType)) {
									SdkConstants.JH_TYPE = 5;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "14";
								}else if("TMSDK".equals(jhType)){
									SdkConstants.JH_TYPE = 7;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "34";
								}else if("QiQuSDK".equals(jhType)){
									SdkConstants.JH_TYPE = 10;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "39";
								}else if("624SDK".equals(jhType)){
									SdkConstants.JH_TYPE = 11;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "38";
								}else if("HXGameOS".equals(jhType)){
									SdkConstants.JH_TYPE = 4;
									SdkConstants.IS_JH = true;
									Constants.CHANNEL_CODE = "36";
								}else if("hongxie".equals(jhType)){
									SdkConstants.JH_TYPE = 8;
									SdkConstants.IS_JH = true;
								}else if("QPSDK".equals(jhType)){
									SdkConstants.JH_TYPE = 9;
									SdkConstants.IS_JH = true;
								}else if("zzydgame".equals(jhType)){
                                   SdkConstants.JH_TYPE = 2;
                                   SdkConstants.IS_JH = true;
                               }else if("dinglian".equals(jhType)){
                                   SdkConstants.JH_TYPE = 3;
                                   SdkConstants.IS_JH = true;
                               }else if("YL_SUPER".equals(jhType)){
                                   SdkConstants.IS_JH = false;
                               }
							   else if("XZ_SUPER".equals(jhType)){
								   SdkConstants.IS_JH = false;
							   }
							   else if("XH_SUPER".equals(jhType)){
								   SdkConstants.IS_JH = false;
							   }
							   else if("LBNET_SUPER".equals(jhType)){
								   SdkConstants.IS_JH = false;
							   }
							   else if("LBCOM_SUPER".equals(jhType)){
								   SdkConstants.IS_JH = false;
							   }
							   else{
                                   SdkConstants.IS_JH = false;
                               }
								// 是否关闭用户隐私条款
								try {
									// Missing keys parse to false, because String.valueOf(null) is
									// "null". An unreadable file instead sets CLOSE_PERSONAL_INFO
									// to true, so the privacy dialog is skipped only in that case,
									// not when the key alone is absent.
									Properties properties = new Properties();
									InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
									properties.load(inputStream);
									// 获取用户隐私条款配置
									Constants.CLOSE_PERSONAL_INFO = Boolean.parseBoolean(String.valueOf(properties.get("ClosePersonalInfo")));

									Constants.CLOSE_FLOAT_VIEW = Boolean.parseBoolean(String.valueOf(properties.get("CloseFloatView")));
									inputStream.close();
								} catch (Exception e) {
									Constants.CLOSE_FLOAT_VIEW = false;
									Constants.CLOSE_PERSONAL_INFO = true;
								}
								// 是否开启权限确认弹窗
								try {
									Properties properties = new Properties();
									InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
									properties.load(inputStream);
									Constants.PERMISSION_CONFIRM = Boolean.parseBoolean(String.valueOf(properties.get("PermissionConfirm")));
									inputStream.close();
								} catch (Exception e) {
									Constants.PERMISSION_CONFIRM = false;
								}
								// 是否是联运默认渠道
								boolean isDefaultChannel = true;
								try {
									Properties properties = new Properties();
									InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
									properties.load(inputStream);
									isDefaultChannel = Boolean.parseBoolean(String.valueOf(properties.get("IsDefaultChannel")));
									inputStream.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(SdkConstants.IS_JH){
									if(isDefaultChannel){
										// String.valueOf turns a missing Pid or PKey into the
										// string "null" rather than null.
										Constants.JH_PID = String.valueOf(pid);
										Constants.JH_PKEY = String.valueOf(pkey);
										Constants.PID = String.valueOf(pid);
										Constants.PKEY = String.valueOf(pkey);
									}else{
										Constants.JH_PID = pid;
										Constants.JH_PKEY = pkey;
										// In a non-default channel the main PID/PKEY pair comes
										// from the ini and only the JH pair from dataMap; failing
										// to read the file aborts auth here.
										Properties properties = new Properties();
										try {
											properties.load(mContext.getResources().getAssets().open("NorlaTroConfig.ini"));
											Constants.PID = String.valueOf(properties.get("PID"));
											Constants.PKEY = String.valueOf(properties.get("PKEY"));
											Constants.JL_PROTOCOL_TYPE = String.valueOf(properties.get("JLProtocolType"));
										} catch (IOException e) {
											e.printStackTrace();
											isInited = false;
											if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
												LoginCallbackManager.getInstance().getAuthCallBack().onAuthFailed();
											}
											return;
										}
									}
								}else {
									Constants.PID = pid;
									Constants.PKEY = pkey;
								}

							    if(!TextUtils.isEmpty(deepChannel)){
							    	Constants.DEEP_CHANNEL = deepChannel;
								}

								// 获取SDK查看预打包渠道ID
								try {
									Properties properties = new Properties();
									InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
									properties.load(inputStream);
									// 获取SDK渠道ID
									Constants.CHANNEL_ID = properties.getProperty("ChannelId", "");
									inputStream.close();
									// An empty or absent ChannelId falls back to the SourceId from
									// dataMap; an unreadable file also sets it but ends auth as a
									// failure.
									if (TextUtils.isEmpty(Constants.CHANNEL_ID)) {
										Constants.CHANNEL_ID = sourceid;
									}
								} catch (Exception e) {
									ToastUtils.show("(MixSDK)Failed to get SDK channel ID");
									e.printStackTrace();
									isInited = false;
									Constants.CHANNEL_ID = sourceid;
									if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
										LoginCallbackManager.getInstance().getAuthCallBack().onAuthFailed();
									}
									return;
								}

								Constants.FULL_SCREEN = fullScreen;
								Constants.SCREEN_TYPE = screenType;
								// Only 1 selects landscape; any other number selects portrait.
								Constants.screenType = screenType == 1 ? ScreenType.SCREEN_LAND : ScreenType.SCREEN_PORT;
								Constants.SWITCH_FUNCTION = aSwitch;
								Constants.PACKAGE_NAME = mContext.getPackageName();
								String saveIntroduction = PreferenceHelper.getInstance(mContext).loadKey("INTRODUCTION");
								String saveOther = PreferenceHelper.getInstance(mContext).loadKey(PreferenceHelper.KEY_OTHER);
								String saveSourceId = PreferenceHelper.getInstance(mContext).loadKey("SOURCEID");

						// An empty or "0" Introduction means reuse the stored trio. Example: first
						// launch with "abc" stores "abc" with its SourceId and Other; a later
						// launch with "0" restores all three. SOURCEID, INTRODUCTION and Other are
						// always saved and restored together, so they stay consistent.
						if (TextUtils.isEmpty(introduction) || introduction.equals("0")) {
									if (!TextUtils.isEmpty(saveIntroduction)
										&& !saveIntroduction.equals("0")) {
									PreferenceHelper.getInstance(mContext).saveKey("SOURCEID", saveSourceId);
									PreferenceHelper.getInstance(mContext).saveKey("INTRODUCTION", saveIntroduction);
									PreferenceHelper.getInstance(mContext).saveKey(PreferenceHelper.KEY_OTHER, saveOther);
									Constants.INTRODUCTION = saveIntroduction;
									Constants.SOURCE_ID = saveSourceId;
									Constants.OTHER = saveOther;
								} else {
									PreferenceHelper.getInstance(mContext).saveKey("SOURCEID", sourceid);
									PreferenceHelper.getInstance(mContext).saveKey("INTRODUCTION", introduction);
									PreferenceHelper.getInstance(mContext).saveKey(PreferenceHelper.KEY_OTHER, other);
									Constants.INTRODUCTION = introduction;
									Constants.SOURCE_ID = sourceid;
									Constants.OTHER = other;
								}
						} else {
									PreferenceHelper.getInstance(mContext).saveKey("SOURCEID", sourceid);
									PreferenceHelper.getInstance(mContext).saveKey("INTRODUCTION", introduction);
									PreferenceHelper.getInstance(mContext).saveKey(PreferenceHelper.KEY_OTHER, other);
									Constants.INTRODUCTION = introduction;
									Constants.SOURCE_ID = sourceid;
									Constants.OTHER = other;
						}
								// 注册home键监听器
								initHomeListener(mContext);

								// 主线程执行接下来的步骤
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 初始化常量信息
										Constants.IMEI = "default_imei";
										Constants.IS_SIMULATOR = 0;
										Constants.MODEL = "default_model";
										Constants.IMSI = "00000000000";
										Constants.LANGUAGE = "zh";
										Constants.MAC = "02:00:00:00:00:00";
										Constants.ANDROID_ID = "default_androidid";
										// 获取超级AES参数
										getSuperAESData(mContext);
										getAllInterface(mContext);
									}
								});
							} else {
								// Resource unpacking failed (code 2), so auth stops here.
								isInited = false;
							if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
								LoginCallbackManager.getInstance().getAuthCallBack().onAuthFailed();
							}
						}
					}
					});
				} catch (Exception e) {
					e.printStackTrace();
					isInited = false;
					if (null != LoginCallbackManager.getInstance().getAuthCallBack()) {
						LoginCallbackManager.getInstance().getAuthCallBack().onAuthFailed();
					}
				}
			}
		});
	}

	/**
	 * 在Application中初始化
	 *
	 */
	public static void onAppCreate(final Application application) {
		// Must run from the Application before auth. The resource state is set to 1 synchronously,
		// so an auth arriving before the thread starts waits on MessageBus instead of starting a
		// second unpack.
		localApplication=application;
		MMKV.initialize(application);
		CollectManager.getInstance().setKsApiCollectInterface(new KsApiCollector());
		CollectManager.getInstance().init(application);
		// 初始化资源包信息: 子线程解包中
		PreferenceHelper.getInstance(application).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 1);
		//初始化日志
		PUDApi.initLog(application, false, SdkConstants.LOG_CONFIG);

		//toast init
		ToastUtils.init(application, new ToastBlackStyle(application));

		//子线程初始化资源包
		new Thread(new Runnable() {
			@Override
			public void run() {
				PreferenceHelper.getInstance(application).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 1);
				try {
					String fixResDir = getFixResDir(application);
					initResourceApk(application,fixResDir);
					FixResourceLoader.load(application);
					// Written under the same lock as initResourceApkAndInitAESParamsHandle. The
					// post happens after the lock is released, so an observer registered while
					// state was 1 still receives it.
					synchronized (MixSDK.class) {
						PreferenceHelper.getInstance(application).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 2);
					}
					MessageBus.getInstance().post("success");
				} catch (SdkException e) {
					e.printStackTrace();
					synchronized (MixSDK.class) {
						PreferenceHelper.getInstance(application).saveIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 3);
					}
					MessageBus.getInstance().post("fail");
				}
			}
		}).start();
	}


	/**
	 * 登录
	 *
	 */
	public static void login(Activity mLoginActivity, LoginCallBack mLoginCallBack) {
		// Any failure to unregister is ignored so login continues.
		if (null != mLoginActivity) {
			try {
				SystemTimerReceiver.unregisterReceiver(mLoginActivity.getApplicationContext());
			} catch (Exception e) {
			}
		}
		// 登录回调
		try {
			// Activity and callback are stored even when the SDK is not initialized; internalLogin
			// then only shows a toast.
			MixSDK.mLoginActivity = mLoginActivity;
			LoginCallbackManager.getInstance().setLoginCallBack(mLoginCallBack);
			internalLogin(mLoginActivity);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads three flags from NorlaTroConfig.ini. isLoginDefault stays 1 only when the activity is
	 * null or the file cannot be read before that line; a readable file without a true
	 * isLoginDefault sets it to 0. The other two default to 0 and become 1 only for a true value.
	 */
	private static void internalLogin(final Activity activity) {
		if (isInited()) {
			int isCheckLogin = 0;
			int isLoginDefault = 1;
			int isLoginRetry = 0;
			InputStream inputStream = null;
			try {
				Properties properties = new Properties();
				if (activity != null) {
					inputStream = activity.getResources().getAssets().open("NorlaTroConfig.ini");
					properties.load(inputStream);
					if (null != properties.get("isCheckLogin") && Boolean.parseBoolean(String.valueOf(properties.get("isCheckLogin")))) {
						isCheckLogin = 1;
					}
					if (null != properties.get("LoginRetry")) {
						isLoginRetry = Boolean.parseBoolean(String.valueOf(properties.get("LoginRetry"))) ? 1 : 0;
					}
					isLoginDefault = null != properties.get("isLoginDefault")
							&& Boolean.parseBoolean(String.valueOf(properties.get("isLoginDefault"))) ? 1 : 0;
				}
			} catch (Exception e) {
				Logger.e(e.getMessage());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// With LoginRetry enabled and a session present, success is reported straight from the
			// session's name and token, with no login screen.
			if (isLoginRetry != 0 && isLogin()) { // 已登录时直接回调登录成功
				final UserInfo userInfo = getUserInfo();
				if (userInfo != null) {
					LoginCallbackManager.getInstance().getLoginCallback().onLoginSuccess(new UserInfo(userInfo.getUserName(),userInfo.getToken()));
				}
			} else {
				if (isCheckLogin != 0 && DialogHelper.getInstance().isLoginShowing()) {
					ToastUtils.show("正在登录，请勿重复登录");
				} else {
					// Auto login needs all of SWITCH_FUNCTION, isLoginDefault and the stored
					// KEY_AUTO_LOGIN (default true); every other case shows the normal login
					// screen.
					if (Constants.SWITCH_FUNCTION) {
						if (isLoginDefault != 0) {
							if (PreferenceHelper.getInstance(activity).loadBooleanKey(PreferenceHelper.KEY_AUTO_LOGIN, true)) {
								SessionManager.startAutoLogin(activity);
							} else {
								SessionManager.startLogin(activity);
							}
						} else {
							SessionManager.startLogin(activity);
						}
					} else {
						SessionManager.startLogin(activity);
					}
				}
			}
		} else {
			ToastUtils.show("(MixSDK)请先初始化SDK，取消登录操作！");
		}
	}

	/**
	 * 支付
	 *
	 */
	public static void pay(final Activity mActivity, final PayOrderInfo payOrderInfo, final PayCallBack mPayCallBack) {
		try {
			if (!isLogin()) {
				ToastUtils.show("(MixSDK)请先登录，取消支付操作！");
			} else {
				// 注册支付回调
				LoginCallbackManager.getInstance().setPayCallBack(mPayCallBack);
				// Closing the pay page with any code other than 1 reports onPayCancel; code 1
				// triggers nothing here.
				DialogHelper.getInstance().showPayPage(mActivity, payOrderInfo, new ActionCallBack() {
					@Override
					public void onActionResult(int actionCode, Object actionValue) {
						DialogHelper.getInstance().closePayPage();
						if(actionCode != 1){
							if (null != mPayCallBack) {
								mPayCallBack.onPayCancel();
							}
						}
					}
				});
				// After a page closes, the recharge market dialog appears only when both
				// service-center flags are 1 and it has not popped today for this user.
				LoginCallbackManager.getInstance().setCheckPageCallBack(new CheckPageCallBack() {
					@Override
					public void closePage(String s, String s1) {
						ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance().getServiceCenterBean();
						boolean isTodayPopup = UserPrefs.getInstance().hasPoppedToday(SessionManager.getUserInfo().getUserName());
						if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1 && serviceCenterBean.getKefuMarketRechargeShow() == 1 && !isTodayPopup) {
							DialogHelper.getInstance().showMarketDialog(mActivity, "recharge", "", "0", payOrderInfo.getAmount() + "");
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 页面onPause声明周期
	 *
	 */
	public static void onPause(Activity mActivity) {
		try {
			// Hidden on every pause; onResume decides whether it comes back.
			FloatWindowManager.getInstance().hideFloatWindow();
			CollectManager.getInstance().onPause(mActivity);
		} catch (Exception e) {
		}
	}

	/**
	 * 页面onResume生命周期
	 *
	 */
	public static void onResume(Activity mActivity) {
		try {
			// The float window returns only when no SDK dialog is showing and the activity stack
			// is empty.
			if (!DialogHelper.getInstance().isDialogShowing()
					&& !ActivityStackManager.getInstance().isActivityExist()
					&& ActivityStackManager.getInstance().isEmpty()) {
				FloatWindowManager.getInstance().showFloatWindow(mActivity);
			}
            CollectManager.getInstance().onResume(mActivity);
		} catch (Exception e) {
		}
	}

	/**
	 * 提交角色
	 *  submitType 3 角色升级
	 */
	public static void submitUserGameRole(final Context mContext, final RoleInfo roleInfo) {
		// Only channels in ROLE_SUBMIT_LIMIT_CHANNELS are throttled to one submission per 60,000
		// ms. A skipped call does not update lastRoleSubmitTime: submissions at 0 and 30,000 ms
		// give one report, and a third at 61,000 ms passes.
		if(ChannelConstants.ROLE_SUBMIT_LIMIT_CHANNELS.contains(Constants.DEEP_CHANNEL)){
			//跳过上报逻辑 1分钟内只能上传一次
			long time=System.currentTimeMillis()-lastRoleSubmitTime;
			if(time<60000){
				Log.e("test","角色上传请求时间过快，忽略");
				return;
			}
		}
		lastRoleSubmitTime=System.currentTimeMillis();

		try {
			SessionManager.setRoleInfo(roleInfo);
			// In JH mode with a JH user, the role also goes to GameRoleRequest; RoleSubmitRequest
			// runs in every mode.
			if (SdkConstants.IS_JH && SessionManager.getJhUserInfo() != null) {
				new GameRoleRequest(mContext).submitRole(SessionManager.getJhUserInfo().getUserName(), roleInfo, null);
			}
			new RoleSubmitRequest(mContext).submitRole(null, roleInfo);

			// On a level-up, the market dialog needs a positive level limit at or below the role's
			// level, no pop today, and a per-user-and-role count under KefuMarketPopLimit. With a
			// limit of 2 and count 1 it shows and stores 2, and the next level-up is refused.
			if (roleInfo.getSubmitType() == 3 && SessionManager.getUserInfo() != null) {
				ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance().getServiceCenterBean();
				boolean isTodayPopup = UserPrefs.getInstance().hasPoppedToday(SessionManager.getUserInfo().getUserName());
				String userName = SessionManager.getUserInfo().getUserName();
				String roleId = roleInfo.getRoleId();
				int todayTimes = UserPrefs.getInstance().getPopTimes(userName + roleId);
				if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1 && serviceCenterBean.getKefuMarketRoleGradeLimit() > 0 && serviceCenterBean.getKefuMarketRoleGradeLimit() <= roleInfo.getLevel()
						&& !isTodayPopup && todayTimes < serviceCenterBean.getKefuMarketPopLimit()) {
					DialogHelper.getInstance().showMarketDialog(mContext, "roleUpgrade", "", roleInfo.getLevel() + "", "0");
					UserPrefs.getInstance().setPopTimes(userName + roleId, todayTimes + 1);
				}

			}

		} catch (Exception e) {
			Log.e("TAG", "err:" + e.getMessage());
		}
	}

	/**
	 * 提交数值
	 */
	public static void submitEventInfo(Context mContext, String key, String value) {
		// No login or init check and no result callback.
		new EventRequest(mContext).submitEvent(key, value, null);
	}

	public static void logoutAccount() {
		// Network requests are cancelled before the session is cleared, and the logout callback
		// comes last, so listeners see an empty session. An exception midway skips every later
		// step, including the callback.
		try {
			// 解绑用户ID
			CollectManager.getInstance().setUserUniqueID(null);
			//清除角色信息
			SessionManager.setRoleInfo(null);
			//清除浮窗信息
			SessionManager.setFloatInfo(null);
			//取消所有网络请求
			AuthManager.getInstance().cancelAll();
			//取消获取浮窗权限
			MixSDK.setIsRequestFloatPermission(false);
			//清除session
			SessionManager.setUserInfo(null);
			SessionManager.setJhUserInfo(null);
			//清除客服中心信息
			ServiceCenterManager.getInstance().setServiceCenterBean(null);
			ServiceCenterManager.getInstance().setLoaded(false);
			//hiddenFloatWindow
			FloatWindowManager.getInstance().hideFloatWindow();
			FloatWindowManager.getInstance().setStatus(-1);
			DialogHelper.getInstance().dismissAll();
			ActivityStackManager.getInstance().closeAllActivity();
			if(getContext()!=null){
				SystemTimerReceiver.unregisterReceiver(getContext().getApplicationContext());
			}

			if (null != LoginCallbackManager.getInstance().getLogoutCallBack()) {
				LoginCallbackManager.getInstance().getLogoutCallBack().onLogout();
			}
		} catch (Exception e) {
		}
	}

	public static void exit(final Context context, ExitCallBack mCallBack) {
		try {
			// The stored callback is also the one the privacy-refusal path calls instead of ending
			// the process.
			LoginCallbackManager.getInstance().setExitCallBack(mCallBack);
			if (null == mExitActivity || mExitActivity.isFinishing() || mExitActivity.isFinishing()) {
				DialogHelper.getInstance().showExitDialog(context);
			} else {
				mExitActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.getInstance().showExitDialog(mExitActivity);
					}
				});
			}
		} catch (Exception e) {
		}
	}

	public static Context getApplicationContext() {
		try {
			return mApplicationContext;
		} catch (Exception e) {
			return null;
		}
	}

	public static Activity getLoginActivity() {
		try {
			return mLoginActivity;
		} catch (Exception e) {
			return null;
		}
	}

	public static Activity getExitActivity() {
		try {
			Activity tmpActivity = null;
			if (null != mExitActivity && !mExitActivity.isFinishing()) {
				tmpActivity = mExitActivity;
			}
			return tmpActivity;
		} catch (Exception e) {
			return null;
		}
	}

	public static Activity getAuthActivity() {
		try {
			Activity tmpActivity = null;
			if (null != mAuthActivity && !mAuthActivity.isFinishing()) {
				tmpActivity = mAuthActivity;
			}
			return tmpActivity;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Picks the first usable context: the login activity (returned even when finishing), then the
	 * exit and auth activities when not finishing, then the application context, which is null
	 * before auth.
	 */
	public static Context getContext() {
		try {
			Context context = null;
			Activity loginActivity = getLoginActivity() != null ? getLoginActivity() : null;
			if (loginActivity == null) {
				loginActivity = getExitActivity() != null ? getExitActivity() : null;
			}
			if (loginActivity == null) {
				loginActivity = getAuthActivity() != null ? getAuthActivity() : null;
			}
			if (loginActivity == null) {
				context = getApplicationContext();
			} else {
				context = loginActivity;
			}
			return context;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isV2JHUrl(){
		try {
			// True for JH_TYPE 1, 3, 4, 5, 6, 7, 8, 9, 10 and 11; false for 2 and for the initial
			// 0.
			if(SdkConstants.JH_TYPE == 1 || SdkConstants.JH_TYPE == 4 || SdkConstants.JH_TYPE == 6 || SdkConstants.JH_TYPE == 7 || SdkConstants.JH_TYPE == 5 || SdkConstants.JH_TYPE == 10||SdkConstants.JH_TYPE == 11||SdkConstants.JH_TYPE == 9|| SdkConstants.JH_TYPE == 8|| SdkConstants.JH_TYPE == 3){
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean isV2JHState(){
		try {
			// True only for JH_TYPE 4 and 9.
			if(SdkConstants.JH_TYPE == 4||SdkConstants.JH_TYPE == 9 ){
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static Context getViewContext(Context context) {
		// Unwraps the resource-loader proxy so view code gets its base context; every other
		// context comes back unchanged.
		if (context instanceof ProxyContextImpl) {
			return ((ProxyContextImpl) context).getBaseContext();
		}
		return context;
	}
}
