/*
 * Shows the floating logo ball: it builds its views, loads float-ball info (cached session copy
 * first, then the network with retries), waits for or fetches service-center data, and then sets
 * the icon and red dot. Three int states drive every click, drag and timer decision: the edge side
 * (logoStatusFX), whether the ball is fully shown or slid into the edge (logoStatusZK), and
 * whether a side item panel is open (logoStatusZKL). After each touch release a one-shot Timer
 * waits showTime, then posts to a main-thread Handler that closes panels or slides the ball into
 * its edge. A touch down cancels that timer and slides the ball back out, and a touch up snaps it
 * to the nearer screen edge. Detaching cancels the timer, the pending requests and the notifier
 * observer.
 */
package com.norlatro.layout.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.MenuLauncher;
import com.norlatro.layout.util.observer.ServiceDataNotifier;
import com.fast.mixsdk.utils.ScreenUtil;
import com.norlatro.layout.widget.gif.GifView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView {
    /**
     * 向左飞
     */
    public static final int FLOAT_LEFT = 1;

    /**
     * 向右飞
     */
    public static final int FLOAT_RIGHT = 2;

    /**
     * logo 没展开
     */
    public static final int FLOAT_OFF = 1;

    /**
     * logo 展开
     */
    public static final int FLOAT_ON = 2;

    /**
     * Left and right item panels; the auto-hide timer sets them to GONE.
     */
    private LinearLayout mLlayItemBodyL;

    private LinearLayout mLlayItemBodyR;

    /**
     * Its text "加载中" doubles as the loading flag tested by the click listener; initFloatViewMsg
     * clears it.
     */
    private TextView mTvCenterHint;

    /**
     * Red-dot images: at most one of these two is shown, on the side facing away from the screen
     * edge.
     */
    private ImageView mImgPointLeft;

    private ImageView mImgPointRight;

    private GifView mImgLogo;

    /**
     * Container that the slide-in and slide-out animations move.
     */
    private RelativeLayout layoutView;

    /**
     * Button Dates
     */
    private ArrayList<FloatItemInfo> mItemLists;

    /**
     * Starts as the cached session copy, which may be null, and is replaced by a successful
     * network result; initFloatViewMsg and toMainActivity read it.
     */
    private FloatInfoResponse mDatas;

    private ImageLoader mImageLoader;

    /**
     * Kept in a field so the same instance can be removed from the shared notifier before a new
     * one is added, and again on detach.
     */
    private Observer mServiceDataObserver;

    /**
     * At most one pending auto-hide task: timeHide, touch down and detach each cancel the previous
     * Timer.
     */
    public Timer timer;

    /**
     * Delay in milliseconds before auto-hide; onCreateView sets it to 5000.
     */
    public long showTime;

    /**
     * The ball's x position is compared with half of this width to choose the snap side.
     */
    private int mScreenWidth;

    /**
     * ** 飞，收起 ,收起左右*****
     */
    private int logoStatusFX = FLOAT_RIGHT;
    /**
     * FLOAT_ON means the ball is fully visible; FLOAT_OFF means it has been animated into the
     * screen edge.
     */
    private int logoStatusZK = FLOAT_ON;
    /**
     * FLOAT_ON means a side item panel is open; while it is, drags do not move the window and
     * touch up does not snap to an edge.
     */
    private int logoStatusZKL = FLOAT_OFF;

    /**
     * Retry counters for the two requests; each stops retrying at 5, and each is reset on success
     * and on detach.
     */
    private int mLogoFloatViewGetDataTimes = 0;

    private int mServiceDataTimes = 0;

    private View contentView;

    public static final String MENU_ITEM_LISTS = "menu_item_lists";

    /**
     * The menu is opened with this context cast to Activity, so the constructor throws when given
     * a context equal to its own application context.
     */
    public LogoFloatView(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        showTime = 5000;
        mScreenWidth = ScreenUtil.getScreenWidth(mBaseContext);
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("mixsdk_floatview_logo");
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

        // initViews must run first: it assigns the widgets the listener reads and starts the
        // float-info request.
        initViews(contentView);
        initListener();
        
        return contentView;
    }

    private void initViews(View view) {
        mLlayItemBodyL = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_llay_item_body_left");
        mLlayItemBodyR = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_llay_item_body_right");

        mTvCenterHint = (TextView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_tv_logo_center_hint");
        mImgPointLeft = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_img_point_left");
        mImgPointRight = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_img_point_right");
        mImgLogo = (GifView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_tv_float_view");
        mImgLogo.setVisibility(View.VISIBLE);
        layoutView = (RelativeLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_layout_content");
        layoutView.setVisibility(View.VISIBLE);
        layoutView.setAlpha(1.0F);
        mTvCenterHint.setText("加载中");

        // A non-null cached value lets the click handler skip the float-info request and fetch
        // only service data.
        mDatas = SessionManager.getFloatInfo();

        mLogoFloatViewGetDataTimes = 0;
        netGetFloatData();
    }

    /**
     * Status 1 stores the response and continues to service-data handling; status 2 retries right
     * away while the counter is below 5, giving at most six requests in a row; any other status is
     * ignored.
     */
    private void netGetFloatData() {
        // 获取悬浮球信息数据，失败时最多重试 5 次
        AuthManager.getInstance().requestFloatInfo(mBaseContext, new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
                if (status == 1) {
                    mLogoFloatViewGetDataTimes = 0;
                    mDatas = (FloatInfoResponse) obj;
                    floatDataSuccessHandle();
                } else if (status == 2) {
                    if (mLogoFloatViewGetDataTimes < 5) {
                        mLogoFloatViewGetDataTimes++;
                        netGetFloatData();
                    }
                }
            }
        });
    }

    /**
     * If the service-center data is already loaded the ball is rendered at once; otherwise an
     * observer waits on the shared notifier, renders on the string "success", starts a direct
     * service-data request on any other string, and ignores non-string data.
     */
    private void floatDataSuccessHandle() {
        if (ServiceCenterManager.getInstance().isServiceDataLoaded()) {
            // 已经获取过服务器信息
            initFloatViewMsg();
        } else {
            // A second request replaces, not adds to, this view's observer.
            ServiceDataNotifier.getInstance().deleteObserver(mServiceDataObserver);
            mServiceDataObserver = new Observer() {
                @Override
                public void update(Observable o, Object data) {
                    if (data instanceof String) {
                        String message = (String) data;
                        if ("success".equals(message)) {
                            System.out.println("initFloatViewMsg");
                            initFloatViewMsg();
                        } else {
                            getServiceData();
                        }
                    }
                }
            };
            ServiceDataNotifier.getInstance().addObserver(mServiceDataObserver);
        }
    }

    /**
     * Removes this view's observer first so a later notifier broadcast does not render a second
     * time; the request then retries on status 2 up to five times, like netGetFloatData.
     */
    private void getServiceData() {
        if (ServiceDataNotifier.getInstance().countObservers() > 0) {
            ServiceDataNotifier.getInstance().deleteObserver(mServiceDataObserver);
        }
        AuthManager.getInstance().requestServiceData(mBaseContext, "", "", new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
                if (status == 1) {
                    initFloatViewMsg();
                    mServiceDataTimes = 0;
                } else if (status == 2) {
                    // 请求失败
                    if (mServiceDataTimes < 5) {
                        mServiceDataTimes++;
                        getServiceData();
                    }
                }
            }
        });
    }

    /**
     * 方法功能描述：初使化控件元素属性
     * 
     */
    private void initFloatViewMsg() {
        // The item list is also what bigBallRedPointStatus scans for dot tags.
        mItemLists = mDatas.getFloatBallAnother();

        FloatItemInfo ballInfo = mDatas.getFloatBall();
        if (ballInfo != null && ballInfo.getIconUrl() != null && ballInfo.getIconUrl().startsWith("http") && ballInfo.getIconUrl().length() > 20) {
            mImageLoader.loadImage(new ImageRequestListener() {
                
                @Override
                public boolean onResourceReady(String resource, Bitmap bitmap) {
                    mImgLogo.setGifImageByPath(resource, 1,
                            ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_default"));
                    return true;
                }
                
                @Override
                public boolean onLoadFailed(Drawable errorDrawable) {
                    mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball"));
                    return true;
                }
            }, ballInfo.getIconUrl(), mImgLogo, true, ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball"), 1);
        } else {
            mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball"));
        }

        // 更新红点提示
        bigBallRedPointStatus();
        // Clearing the hint ends the loading state, so later clicks reach the expand and menu
        // logic.
        mTvCenterHint.setText("");
    }

    @Override
    public void onAfterView() {
        super.onAfterView();
        // Starts the first auto-hide countdown once the view is in place.
        timeHide();
    }

    /**
     * 函数功能说明 : 初使化监听
     * 
     */
    private void initListener() {

        // While loading, a click only re-requests whichever of float info or service data is
        // missing. After that, a click on a collapsed ball on either side just marks it expanded,
        // a click on an expanded ball with no panel open opens the menu, and a click while a panel
        // is open does nothing.
        onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 去往主页
                if ("加载中".equals(mTvCenterHint.getText().toString())) {
                    ToastUtils.show("(MIXSDK)悬浮球信息加载中...");
                    mDatas = SessionManager.getFloatInfo();
                    if (mDatas == null) {
                        netGetFloatData();
                    } else {
                        if (ServiceCenterManager.getInstance().getServiceCenterBean() == null) {
                            getServiceData();
                        }
                    }
                    return;
                }

                if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF) {
                    logoStatusZK = FLOAT_ON;
                    return;
                }
                if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF) {
                    logoStatusZK = FLOAT_ON;
                    return;
                }

                if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    toMainActivity();
                    return;
                }
                if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    toMainActivity();
                    return;
                }
            }
        };
    }

    /**
     * 去主页
     */
    private void toMainActivity() {
        // Needs a non-empty item list. Without a service-center bean, the first item whose module
        // type is "6" is removed from the list held by mDatas itself, so the removal persists for
        // later clicks too.
        if (mDatas != null && mDatas.getFloatBallAnother() != null && mDatas.getFloatBallAnother().size() > 0) {
            if (ServiceCenterManager.getInstance().getServiceCenterBean() == null) {
                for (int i = 0; i < mDatas.getFloatBallAnother().size(); i++) {
                    FloatItemInfo nextInfo = mDatas.getFloatBallAnother().get(i);
                    if ("6".equals(nextInfo.getModuleType())) {
                        mDatas.getFloatBallAnother().remove(i);
                        break;
                    }
                }
            }

            ArrayList<FloatItemInfo> listAnother = mDatas.getFloatBallAnother();
            // 传值到管理类
            Bundle toMeunBundle = new Bundle();
            toMeunBundle.putSerializable(MENU_ITEM_LISTS, listAnother);

            // Dialogs are dismissed before the menu opens; a non-Activity context only gets a
            // toast.
            if (mBaseContext instanceof Activity) {
                DialogHelper.getInstance().dismissAll();

                MenuLauncher.openMenu((Activity) mBaseContext, toMeunBundle);
            } else {
                ToastUtils.show("(MIXSDK)上下文对象错误！");
            }
        } else {
            ToastUtils.show("(MIXSDK)无页面内容");
        }
    }

    /**
     * TimerTask runs on the Timer's own background thread, so the work is posted to a main-looper
     * Handler, where views may be changed. When it fires: an open panel is closed and the timer
     * rescheduled, giving another showTime before the ball hides; otherwise an expanded ball
     * slides left if its x is at most the notch offset plus 10, or right if x is past half the
     * screen. With a width of 1080, x = 900 slides right, and x = 300 with no notch offset does
     * nothing.
     */
    private void timeHide() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int[] position = new int[2];
                // The position is read when the timer fires, not when it was scheduled.
                LogoFloatView.this.getLocationOnScreen(position);

                if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_ON) {
                    mLlayItemBodyL.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_OFF;
                    timeHide();
                } else if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_ON) {
                    mLlayItemBodyR.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_OFF;
                    timeHide();
                } else if (logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    if (position[0] <= (mNotchLocationX + 10)) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_OFF;
                        logoStatusZK = FLOAT_OFF;
                        startLogoViewAnimation("mixsdk_anim_float_to_left");

                        mLlayItemBodyR.setVisibility(View.GONE);
                    } else if (position[0] > (mScreenWidth / 2)) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_OFF;
                        logoStatusZK = FLOAT_OFF;
                        startLogoViewAnimation("mixsdk_anim_float_to_right");

                    }
                }
            }
        };

        if(timer != null){
            timer.cancel();
            timer = null;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0x00);

            }
        };

        timer = new Timer();
        // One-shot: it runs once after showTime, and only a later timeHide call schedules the next
        // one.
        timer.schedule(timerTask, showTime);
    }

    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF) {
            startLogoViewAnimation("mixsdk_anim_float_to_left_back");
        } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF) {
            startLogoViewAnimation("mixsdk_anim_float_to_right_back");
        }
    }

    @Override
    protected void updateViewPosition() {
        if (logoStatusZKL == FLOAT_OFF) {
            super.updateViewPosition();
        }
        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF) {
            logoStatusZK = FLOAT_ON;
        } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF) {
            logoStatusZK = FLOAT_ON;
        }
    }

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        if (logoStatusZKL == FLOAT_OFF) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            if (location[0] > (mScreenWidth / 2)) {
                super.updateViewPositionX(mScreenWidth);
                logoStatusFX = FLOAT_RIGHT;
                bigBallRedPointStatus();
            } else {
                super.updateViewPositionX(0);
                logoStatusFX = FLOAT_LEFT;
                bigBallRedPointStatus();
            }
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        // Each release restarts the auto-hide countdown.
        timeHide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bigBallRedPointStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        AuthManager.getInstance().cancelFloatInfoRequest();
        AuthManager.getInstance().cancelServiceDataRequest();

        if (ServiceDataNotifier.getInstance().countObservers() > 0) {
            ServiceDataNotifier.getInstance().deleteObserver(mServiceDataObserver);
        }

        mLogoFloatViewGetDataTimes = 0;
        mServiceDataTimes= 0;
    }

    /**
     * The red dot is refreshed before the slide; setFillAfter keeps layoutView at the animation's
     * end position instead of snapping back.
     */
    private void startLogoViewAnimation(String tag) {
        bigBallRedPointStatus();
        Animation animation = ReflectResource.getInstance(mBaseContext).getAnim(mContext, tag);
        animation.setFillAfter(true);
        layoutView.startAnimation(animation);
    }

    /**
     * 函数功能说明 :大悬浮球是否显示有更新状态 更新logo点的位置及状态
     * 
     */
    private void bigBallRedPointStatus() {
        boolean isTagShow = false;
        // 方法功能描述：遍历所有的小悬浮球判断，是否有更新的点标识
        for (int i = 0; mItemLists != null && i < mItemLists.size(); i++) {
            FloatItemInfo info = mItemLists.get(i);
            if ("1".equals(info.getDotTag())) {
                // 方法功能描述：有点赋值，显示
                isTagShow = true;
            }
        }
        if (isTagShow) {
            // 方法功能描述：悬浮球在左边时点显示在右边，反之亦然
            if (logoStatusFX == FLOAT_LEFT) {
                mImgPointLeft.setVisibility(View.GONE);
                mImgPointRight.setVisibility(View.VISIBLE);
            } else if (logoStatusFX == FLOAT_RIGHT) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.GONE);
            }
        } else {
            // 方法功能描述：设置点都不显示
            mImgPointLeft.setVisibility(View.GONE);
            mImgPointRight.setVisibility(View.GONE);
        }
    }
}
