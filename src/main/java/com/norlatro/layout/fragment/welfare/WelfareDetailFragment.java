/*
 * Shows one welfare activity, lets the player pick a server role, and then shows either a paged
 * list of reward gears or, for activity type 31, the account's points balance with exchange and
 * record actions. onCreateView runs the setup steps in order, and initData starts the detail
 * request. The detail callback loads the role list, and the role callback restores a saved role
 * and triggers the first list refresh or points load. roleList, selectedRoleIndex, currentPage,
 * canLoadMore and gearList are shared by the callbacks, the refresh handlers and the click
 * handlers. The chosen role is also saved as a "&&&"-joined preference string that several
 * handlers read back. A broadcast receiver, registered on attach and removed on detach, lets other
 * pages ask this one to reload or close.
 */
package com.norlatro.layout.fragment.welfare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.RebateGearAdapter;
import com.norlatro.layout.loader.welfare.AccountIntegralLoader;
import com.norlatro.layout.loader.welfare.RebateDetailLoader;
import com.norlatro.layout.loader.welfare.RebateGearLoader;
import com.norlatro.layout.loader.welfare.RebateGearApplyLoader;
import com.norlatro.layout.loader.welfare.RoleListLoader;
import com.norlatro.layout.loader.welfare.RebateGearReceiveLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.welfare.AccountIntegralInfo;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.NumberFormatUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;
import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 福利详情
 */
public class WelfareDetailFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    /**
     * Argument keys written by openDetail and read back by initData; both must match or activeId
     * and activeType fall back to 0.
     */
    public static String ACTIVE_ID_KEY = "KEY_ACTIVE_ID";
    public static String ACTIVE_TYPE_KEY = "KEY_ACTIVE_TYPE";
    /**
     * Hidden in initView and shown only once the role-list callback fires, so the page stays blank
     * while the detail and role requests run.
     */
    private View contentLayout;
    private int activeId;
    private int activeType;
    private RebateDetailLoader rebateDetailLoader;
    private ActionCallBack rebateDetailCallBack;
    private WelfareRebateDetailInfo rebateDetailInfo;
    private TextView titleText;
    private TextView timeText;
    private TextView redeemTimeText;
    private TextView specialText;
    private TextView desText;
    private ImageView tagImage;
    private TextView selectServerHint;
    private TextView selectServerInfo;
    private LinearLayout selectServerLayout;
    private RoleListLoader roleListLoader;
    private ActionCallBack roleListCallBack;
    private ArrayList<WelfareRoleItemBean> roleList;
    /**
     * Rows per page sent with every list request; set to 20 in initData.
     */
    private int pageSize;
    /**
     * Page number the next list request asks for. onRefresh resets it to 1, and each successful
     * list response adds one, so onLoadMore always asks for the page after the last one received.
     */
    private int currentPage = 1;
    private RebateGearLoader rebateGearLoader;
    private RebateGearAdapter gearAdapter;
    /**
     * Rows gathered across all loaded pages; the adapter is given this list through setData after
     * each page.
     */
    private ArrayList<RebateGearItemBean> gearList;
    private ActionCallBack gearListCallBack;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout pullableLayout;
    private PullableListView listView;
    private View noMoreFooter;
    /**
     * Cleared once the gathered rows reach the server's total count; onRefresh sets it back to
     * true, and onLoadMore sends nothing while it is false.
     */
    private boolean canLoadMore = true;
    /**
     * Index into roleList of the chosen role, with -1 meaning none. It is set by the
     * saved-preference match or by the picker, and it is read wherever a role id or server number
     * is needed.
     */
    private int selectedRoleIndex = -1;
    private RelativeLayout redeemLayout;
    private TextView integralNameText;
    private TextView integralText;
    private LinearLayout fafangStatusLayout;
    private TextView pendingIssueText;
    private TextView ingIssueText;
    private TextView successIssueText;
    private TextView failIssueText;
    private TextView redeemRecordText;
    private TextView redeemExchangeText;
    private ActionCallBack accountIntegralCallBack;
    private AccountIntegralLoader accountIntegralLoader;
    private AccountIntegralInfo accountIntegralInfo;
    private RefreshBroadcastReceiver refreshReceiver; // 刷新页面数据变量
    /**
     * Time in milliseconds of the last accepted exchange tap, used for the one-second tap guard in
     * onClick.
     */
    private long lastExchangeClickTime;
    private long lastRecordClickTime;
    private View goTopView;
    /**
     * Toast text for an empty role list. It is null when the list loads on its own after the
     * detail arrives, and it holds a message when the user tapped the selector to load it.
     */
    private String roleEmptyMessage = null; //角色列表为空时

    /**
     * Points label from the activity detail, shown beside the balance and passed on to the
     * exchange and record pages.
     */
    private String pointsName;
    /**
     * Rebuilt on each showRolePicker call; the confirm and cancel buttons in its custom layout
     * call back into this instance.
     */
    OptionsPickerView rolePicker;

    /**
     * Builds the fragment with its id and type as arguments and pushes it as a child page of the
     * host activity; initData reads these arguments, so the fragment has to be created this way.
     */
    public static void openDetail(Float$TransPluginActivity activity, int activeId, int activeType) {
        WelfareDetailFragment fragment = new WelfareDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ACTIVE_ID_KEY, activeId);
        bundle.putInt(ACTIVE_TYPE_KEY, activeType);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    /**
     * Picks the landscape or portrait layout by Constants.screenType, then sets up in a fixed
     * order. Widgets must exist before callbacks and listeners reference them, and initData runs
     * last because it starts the detail request whose callback uses those widgets and callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(Constants.screenType== ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView( "mixsdk_fragment_act_detail_land");
        }else{
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView( "mixsdk_fragment_act_detail");
        }
        initBaseView();
        initView();
        initCallBacks();
        initListener();
        initData();
        return mContentView;
    }

    /**
     * Looks up every widget by resource name through ReflectResource, so a renamed layout id shows
     * up here as a null widget.
     */
    private void initView() {
        setTitleText("福利详情");
        contentLayout = ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_content_layout");
        titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_title");
        timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_time");
        specialText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_specail");
        desText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_des");
        tagImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_tag");
        selectServerHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_select_server_hint");
        selectServerInfo = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_select_server_info");
        selectServerLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_select_server_layout");
        redeemTimeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_redeem_time");
        redeemLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_redeem_layout");
        integralNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_integral_name");
        integralText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_redeem_integral");
        fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_fafang_status_layout");
        pendingIssueText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_fafang_status_num_dff");
        ingIssueText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_fafang_status_num_ffz");
        successIssueText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_fafang_status_ffcg");
        failIssueText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_fafang_status_ffsb");
        redeemRecordText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_record");
        redeemExchangeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_item_act_detail_redeem_exchange");
        pullableLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_list");
        // Load-more starts enabled; gearListCallBack turns it off when the last page arrives and
        // onRefresh turns it back on.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        // Sets the image and text that the pullable body shows for the empty state and the error
        // state chosen later in gearListCallBack.
        pullableLayout.setNoDataViewData( "mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        pullableLayout.setErrorViewData( "mixsdk_bg_errdata", "加载失败");
        // The "no more" footer is inflated once and reused: it is added when the last page arrives
        // and removed at the start of each refresh response, so it never stays above newly loaded
        // rows.
        noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView( "mixsdk_view_bottom_nomore");
        goTopView = ReflectResource.getInstance(getContext()).getWidgetView( mContentView, "mixsdk_act_detail_top_layout_gotop");
        // The scroll-to-top button starts hidden and is toggled by the scroll listener in
        // initListener.
        goTopView.setVisibility(View.GONE);
        selectServerHint.setText("请先选择区服角色");
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Every callback here treats what == 1 as success, with obj carrying the parsed result, and
     * any other value as failure, with obj carrying the error message.
     */
    private void initCallBacks() {
        rebateDetailCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                if (what == 1) {
                    // Success branch: obj is the activity detail, kept for the rule link in
                    // onClick and for the labels below.
                    rebateDetailInfo = (WelfareRebateDetailInfo) obj;
                    titleText.setText(rebateDetailInfo.getActiveName());
                    pointsName = rebateDetailInfo.getPointsName();
                    // Begin status 5 and 10 each show the tag image with its own drawable; any
                    // other status hides the tag.
                    if (rebateDetailInfo.getActiveBeginStatus() == 5) {
                        tagImage.setVisibility(View.VISIBLE);
                        tagImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable( "mixsdk_ic_welfare_status_redeem"));
                    } else if (rebateDetailInfo.getActiveBeginStatus() == 10) {
                        tagImage.setVisibility(View.VISIBLE);
                        tagImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable( "mixsdk_ic_welfare_status_ygq"));
                    }else{
                        tagImage.setVisibility(View.GONE);
                    }

                    // The rule text becomes clickable only after the detail has arrived, so
                    // onClick can read rebateDetailInfo.getActiveRuleUrl() without it being null.
                    desText.setOnClickListener(WelfareDetailFragment.this);
                    // Type 31 shows two periods, with prefixed labels for the gain period and the
                    // redemption period. When both values equal the permanent-validity text, the
                    // gain line is hidden and the redemption line shows the bare value. Other
                    // types show only the gain period, without a prefix.
                    if(rebateDetailInfo.getActiveType() == 31){
                        redeemTimeText.setVisibility(View.VISIBLE);
                        if("永久有效".equals(rebateDetailInfo.getRedemptionTimeRange()) && "永久有效".equals(rebateDetailInfo.getActiveTimeType()) ){
                            timeText.setVisibility(View.GONE);
                            redeemTimeText.setText(rebateDetailInfo.getRedemptionTimeRange());
                        }else{
                            timeText.setText("获取期：" + rebateDetailInfo.getActiveTimeType());
                            redeemTimeText.setText("兑换期：" + rebateDetailInfo.getRedemptionTimeRange());
                        }
                    }else{
                        timeText.setText(rebateDetailInfo.getActiveTimeType());
                    }

                    // Starts the role-list load with a null empty message, so an empty list toasts
                    // nothing meaningful here, unlike a load started by tapping the selector.
                    roleListLoader = new RoleListLoader(getContext());
                    roleEmptyMessage = null;
                    roleListLoader.load(roleListCallBack);
                } else {
                    // Failure closes the loading state, leaves this page and shows the server's
                    // message.
                    hideEmptyLayout();
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show( obj);
                }
            }
        };

        // Runs after both the automatic and the tap-started role loads. It always reveals the
        // content and hides loading, but changes role state only while the user is logged in.
        roleListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                contentLayout.setVisibility(View.VISIBLE);
                hideEmptyLayout();
                if(MixSDK.isLogin()){
                    if (what == 1) {
                        //角色信息已拉取
                        roleList = (ArrayList<WelfareRoleItemBean>) obj;
                        if(roleList.size() == 0){
                            ToastUtils.show(roleEmptyMessage);
                        }else{
                            //从本地存储取出已选择区服
                            String local = PreferenceHelper.getInstance(getContext()).loadKey(PreferenceHelper.SELECTED_ROLE_KEY);
                            if (!TextUtils.isEmpty(local)) {
                                String[] localArr = local.split("&&&");
                                // The check needs at least three parts, while the handlers that
                                // open other pages need four, because they also read part 3 or
                                // rely on the full stored form.
                                if ((localArr.length >= 3) && SessionManager.getUserInfo().getUserName().equals(localArr[0])){
                                    for(int i=0;i<roleList.size();i++){
                                        if(String.valueOf(roleList.get(i).getServer_num()).equals(localArr[1])
                                                && String.valueOf(roleList.get(i).getRole_id()).equals(localArr[2])){
                                            selectedRoleIndex = i;
                                            selectServerInfo.setText(roleList.get(selectedRoleIndex).getServer_name() + "-" + roleList.get(selectedRoleIndex).getRole_name());
                                            selectServerHint.setText("区服角色");
                                            if (activeType == 31) {
                                                loadAccountIntegral(roleList.get(i).getRole_id(), roleList.get(i).getServer_num());
                                            } else {
                                                //自动刷新
                                                if (refreshLayout != null) refreshLayout.autoRefresh();
                                            }
                                            // Stops at the first matching role, so duplicate roles
                                            // in the list cannot change the selection.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed role load drops the list and the selection and resets the
                        // selector labels, so later taps on the selector start a new load.
                        roleList = null;
                        selectedRoleIndex = -1;
                        selectServerInfo.setText("");
                        selectServerHint.setText("请先选择区服角色");
                        ToastUtils.show( obj);
                    }
                }
            }
        };

        // Shared by onRefresh and onLoadMore; the refresh layout's state at arrival time decides
        // whether a response replaces the rows or extends them.
        gearListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                boolean isRefresh = true;
                // REFRESHING is the same state onClick treats as a refresh in progress. In that state
                // this response replaces the list, so the old rows and the no-more footer are
                // dropped first. Any other state is taken as a load-more response and is appended.
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    gearList.clear();
                    listView.removeFooterView(noMoreFooter);
                    hideEmptyLayout();
                } else {
                    isRefresh = false;
                }
                if (what == 1) {
                    // Advances the page counter on every successful response, including an empty
                    // one, so the next load-more asks for the following page.
                    currentPage++;
                    RebateGearListInfo info = (RebateGearListInfo) obj;
                    ArrayList<RebateGearItemBean> gearListBuff = info.getList();
                    if (gearListBuff != null && gearListBuff.size() > 0) {
                        // Compares the rows held plus the rows just received with the server
                        // total. With a total of 45 and 20 per page, page 1 gives 20 >= 45, false;
                        // page 2 gives 40 >= 45, false; page 3 brings 5 rows, 45 >= 45, true. That
                        // switches off load-more and adds the footer before the rows are appended.
                        if (gearList.size() + gearListBuff.size() >= info.getCount()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooter);
                        }
                        gearList.addAll(gearListBuff);
                        gearAdapter.setData(gearList);
                    } else if (gearList.size() >= info.getCount()) {
                        canLoadMore = false;
                        listView.setCanLoadMore(false);
                        if (info.getCount() >= 1) {
                            listView.addFooterView(noMoreFooter);
                        }
                    }
                    // Closes whichever indicator started this request, refresh or load-more, with
                    // code 0 for success.
                    if (isRefresh) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // The body shows the no-data view when nothing has been gathered and the list
                    // otherwise, so an empty refresh replaces old rows with the empty state.
                    if (gearList == null || gearList.size() == 0) {
                        pullableLayout.showNoDataView();
                    } else {
                        pullableLayout.showDataView();
                    }
                } else {
                    // A failed refresh shows the message and the error view; a failed load-more
                    // only closes its indicator and keeps the rows already shown.
                    if (isRefresh) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        pullableLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        // Used only on the points path for type 31. On success the redeem panel replaces the
        // pull-to-refresh list, so the two layouts are never both shown by this callback.
        accountIntegralCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                if (what == 1) {
                    redeemLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    accountIntegralInfo = (AccountIntegralInfo) obj;
                    // The layout swap happens before this null check, so a null result still shows
                    // the redeem panel with whatever values it held before.
                    if (accountIntegralInfo == null) {
                        return;
                    }
                    // Sets the points label only when the detail supplied a name, otherwise
                    // keeping the layout's own text.
                    if(!TextUtils.isEmpty(pointsName)) integralNameText.setText(pointsName+"：");
                    // Shows the balance with two decimals in the default locale, for example 12.5
                    // becomes "12.50".
                    integralText.setText(String.format( "%.2f",accountIntegralInfo.getIntegral()));
                    // Issue counts appear only when the account has applied before; otherwise the
                    // whole status row is hidden, and with it its dialog tap.
                    if (accountIntegralInfo.isHasApply()) {
                        fafangStatusLayout.setVisibility(View.VISIBLE);
                        ingIssueText.setText(NumberFormatUtils.format(accountIntegralInfo.getIngIssueCount()));
                        successIssueText.setText(NumberFormatUtils.format(accountIntegralInfo.getSuccessIssueCount()));
                        failIssueText.setText(NumberFormatUtils.format(accountIntegralInfo.getFailIssueCount()));
                    } else {
                        fafangStatusLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Falls back to a fixed failure text when the loader gives no message.
                    ToastUtils.show( obj != null ? obj.toString() : "获取数据失败");
                }
            }
        };
    }

    /**
     * Requests the points balance for one role; accountIntegralLoader is created in initData, so
     * this must not run before initData. The role id comes first and the server number second.
     */
    private void loadAccountIntegral(String roleId, String serverId) {
        accountIntegralLoader.load(accountIntegralCallBack, activeId, roleId, serverId);
    }

    private void initListener() {
        // The go-top button scrolls the list smoothly back to its first row.
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // A downward scroll shows the go-top button, reaching the first item hides it, and an
        // upward scroll changes nothing.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollDown() {
                goTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollToFirstItem() {
                goTopView.setVisibility(View.GONE);
            }
        });
        // The title bar's back button pops this page from the host activity's child stack.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回,清除当前页
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // These views all share onClick, which tells them apart by view id; the rule text joins
        // them once the detail has loaded.
        selectServerLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        redeemRecordText.setOnClickListener(this);
        redeemExchangeText.setOnClickListener(this);
        fafangStatusLayout.setOnClickListener(this);
    }


    /**
     * Opens a page for one gear using the saved role string, and needs all four parts in it. Part
     * 0 is the user name, part 1 the server number and part 2 the role id. Type 1 opens the
     * server-name apply page, 2 its application list, 3 the custom-title list and 4 the welfare
     * apply page; any other type does nothing. A missing or short string shows the missing-role
     * toast.
     */
    private void handleGearAction(RebateGearItemBean rebateGearItemBean, int type) {
        String local = PreferenceHelper.getInstance(getContext()).loadKey(PreferenceHelper.SELECTED_ROLE_KEY);
        if (local != null) {
            String[] localArr = local.split("&&&");
            if (localArr.length >= 4) {
                if (type == 1) {
                    ApplyServiceNameFragment.open((Float$TransPluginActivity) getActivity(), rebateGearItemBean.getNumUp(), rebateGearItemBean.getNumDown(), rebateGearItemBean.getGearId(), localArr[2], localArr[0], localArr[1]);
                } else if (type == 2) {
                    ServiceNameApplyListFragment.open((Float$TransPluginActivity) getActivity(), rebateGearItemBean.getGearId(), localArr[2], localArr[1]);
                } else if (type == 3) {
                    // 自定义称号详情列表
                    CustomizeTitleMainListFragment.open((Float$TransPluginActivity) getActivity(), rebateGearItemBean.getGearId(), localArr[2], localArr[1]);
                } else if (type == 4) {
                    //申请礼包福利
                    ApplyWelfareFragment.open((Float$TransPluginActivity) getActivity(), rebateGearItemBean.getGearId(), localArr[2], localArr[1]);
                }
            } else {
                ToastUtils.show( "缺少角色信息！");
            }
        } else {
            ToastUtils.show( "缺少角色信息！");
        }
    }

    /**
     * Resets paging and selection, reads the arguments, builds the adapter with its three row
     * actions, and starts the detail request, which begins the chain through the role list to the
     * first data load.
     */
    private void initData() {
        currentPage = 1;
        pageSize = 20;
        selectedRoleIndex = -1;
        canLoadMore = true;
        Bundle bundle = getArguments();
        activeId = bundle.getInt(ACTIVE_ID_KEY);
        activeType = bundle.getInt(ACTIVE_TYPE_KEY);
        // The adapter starts with its own empty list and switches to gearList on the first setData
        // call.
        gearAdapter = new RebateGearAdapter(getActivity(), new ArrayList<RebateGearItemBean>(), new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // Apply action of a row: type 21 goes through openCustomTitle, type 22 through
                // handleGearAction type 1, and every other type through handleGearAction type 4.
                RebateGearItemBean rebateGearItemBean = (RebateGearItemBean) obj;
                if (rebateGearItemBean.getActiveType() == 21) {
                    //自定义称号类
                    openCustomTitle(rebateGearItemBean);
                } else {
                    if (rebateGearItemBean.getActiveType() == 22) {
                        //申请区服福利
                        handleGearAction(rebateGearItemBean, 1);
                    } else {
                        //申请礼包福利
                        handleGearAction(rebateGearItemBean, 4);
                    }
                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // Record action of a row: type 21 opens the custom-title list, type 22 the
                // server-name application list, and any other type the issue-record page. That
                // page gets the selected role and the row's in-progress and failed counts, and its
                // last argument is false only for types 12 and 18.
                RebateGearItemBean rebateGearBean = (RebateGearItemBean) obj;
                if (rebateGearBean.getActiveType() == 21) {
                    // 打开自定义称号列表
                    handleGearAction(rebateGearBean, 3);
                } else if (rebateGearBean.getActiveType() == 22) {
                    // 打开区服申请列表
                    handleGearAction(rebateGearBean, 2);
                } else {
                    // 发放记录
                    FafangDetailFragment.open((Float$TransPluginActivity) getActivity(),
                            roleList.get(selectedRoleIndex).getRole_id(),
                            rebateGearBean.getGearId(),
                            roleList.get(selectedRoleIndex).getServer_num(),
                            rebateGearBean.getIngIssueCount(),
                            rebateGearBean.getFailIssueCount(),
                            rebateGearBean.getActiveType() == 12 || rebateGearBean.getActiveType() == 18 ? false : true);

                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // Receive action of a row: shows loading and sends a receive request for the
                // activity and the selected role. On success it auto-refreshes the list from page
                // 1 so the row shows its new state.
                RebateGearItemBean bean = (RebateGearItemBean) obj;
                showLoading();
                RebateGearReceiveLoader gearReceiveLoader = new RebateGearReceiveLoader(getContext());
                gearReceiveLoader.receive(new ActionCallBack() {
                    @Override
                    public void onActionResult(int what, Object obj) {
                        hideEmptyLayout();
                        if (1 == what) {
                            if (refreshLayout != null) refreshLayout.autoRefresh();
                            ToastUtils.show("(MixSDK)获取成功");
                        } else {
                            ToastUtils.show( obj);
                        }
                    }
                }, activeId,
                roleList.get(selectedRoleIndex).getServer_num(),
                roleList.get(selectedRoleIndex).getRole_id());
            }
        });
        gearList = new ArrayList<>();
        listView.setAdapter(gearAdapter);
        // Loading stays up until the detail callback fails or the role-list callback runs, and
        // both of those hide it.
        showLoading();
        rebateDetailLoader = new RebateDetailLoader(getContext());
        rebateDetailLoader.load(rebateDetailCallBack, activeId);
        // Created here so that loadAccountIntegral, which both the role callbacks and the
        // broadcast receiver call, has a loader to use.
        accountIntegralLoader = new AccountIntegralLoader(getContext());
    }

    /**
     * Sends an apply request for the gear with fixed arguments 1 and 5. Only on success does it
     * open the custom-title page, passing the gear's bounds and the currently selected role; on
     * failure it shows the server's message.
     */
    private void openCustomTitle(RebateGearItemBean bean) {
        showLoading();
        RebateGearApplyLoader gearApplyLoader = new RebateGearApplyLoader(getContext());
        gearApplyLoader.load(new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                hideEmptyLayout();
                if (1 == what) {
                    // 跳转页面
                    CustomTitleFragment.open((Float$TransPluginActivity) getActivity(), bean.getNumUp(), bean.getNumDown(),
                            roleList.get(selectedRoleIndex).getRole_id(),
                            roleList.get(selectedRoleIndex).getServer_num(), bean.getGearId());
                } else {
                    ToastUtils.show( obj);
                }
            }
        }, 1, 5, bean.getGearId());
    }

    @Override
    public void onClick(View view) {
        // One handler serves several views, so each branch compares ids.
        int id = view.getId();
        if (id == desText.getId()) {
            WelfareRuleWebFragment.open((Float$TransPluginActivity) getActivity(), rebateDetailInfo.getActiveRuleUrl());
        } else if (id == selectServerLayout.getId()) {
            // The picker opens once roles are loaded or a role is already selected, but not while
            // a refresh is running. Otherwise the tap starts a role load with a loading dialog and
            // an empty-list message; the callback only fills roleList, so opening the picker takes
            // another tap.
            if ((roleList != null && roleList.size() != 0) || selectedRoleIndex != -1) {
                //防止用户快速点击致使bug
                if(refreshLayout.getState() == PullToRefreshLayout.REFRESHING){
                    ToastUtils.show("(MixSDK)数据正在刷新，请等待刷新完成操作");
                    return;
                }
                showRolePicker();
            } else {
               showLoading("正在加载区服角色列表");
                roleListLoader = new RoleListLoader(getContext());
                roleEmptyMessage = "(MixSDK)当前区服角色信息不存在";
                roleListLoader.load(roleListCallBack);
            }
        } else if (id == redeemExchangeText.getId()) {
            // Ignores taps within one second of the last accepted one. If the last accepted tap
            // was at 5000 ms and the next comes at 5600 ms, the gap is 600 and the tap is dropped.
            // Only accepted taps update the stored time.
            long sinceLastClick = System.currentTimeMillis() - lastExchangeClickTime;
            if (sinceLastClick < 1000) {
                return;
            }
            lastExchangeClickTime = System.currentTimeMillis();
            String local = PreferenceHelper.getInstance(getContext()).loadKey(PreferenceHelper.SELECTED_ROLE_KEY);
            if (local != null) {
                String[] localArr = local.split("&&&");
                // Exchange needs the full four-part saved role and a loaded points result, because
                // it passes the balance and the record id on to the exchange page.
                if (localArr.length >= 4 && accountIntegralInfo != null) {
                    //兑换额度
                    WelfareIntegralFragment.open((Float$TransPluginActivity) getActivity(), activeId, localArr[2], pointsName, accountIntegralInfo.getIntegral(), accountIntegralInfo.getId(), localArr[1]);
                } else {
                    ToastUtils.show( "缺少角色信息！");
                }
            } else {
                ToastUtils.show( "缺少角色信息！");
            }
        } else if (id == redeemRecordText.getId()) {
            // Same one-second guard as exchange, with its own timestamp, so an exchange tap does
            // not block a record tap.
            long sinceLastClick = System.currentTimeMillis() - lastRecordClickTime;
            if (sinceLastClick < 1000) {
                return;
            }
            lastRecordClickTime = System.currentTimeMillis();
            String local = PreferenceHelper.getInstance(getContext()).loadKey(PreferenceHelper.SELECTED_ROLE_KEY);
            if (local != null) {
                String[] localArr = local.split("&&&");
                // The record page gets the activity, the saved role id and server number, the
                // points label and the current balance; it needs a loaded points result just as
                // exchange does.
                if (localArr.length >= 4 && accountIntegralInfo != null) {
                    ExchangeRecordFragment.open((Float$TransPluginActivity) getActivity(), activeId, localArr[2], pointsName, accountIntegralInfo.getIntegral(), localArr[1]);
                } else {
                    ToastUtils.show( "缺少角色信息！");
                }
            } else {
                ToastUtils.show( "缺少角色信息！");
            }
        } else if (id == fafangStatusLayout.getId()) {
            // Tapping the issue-status row shows the shared dialog from DialogHelper.
            DialogHelper.getInstance().show(getContext());
        }
    }

    /**
     * Tapping a row itself does nothing; row actions come only through the adapter's three
     * callbacks set in initData.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * With no role selected, the refresh indicator closes at once with a prompt. Otherwise paging
     * restarts from page 1, the previous loader is cancelled and replaced, and a request for the
     * selected role's first page is sent, answered by gearListCallBack.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (selectedRoleIndex < 0) {
            refreshLayout.refreshFinish(0);
            ToastUtils.show("(MixSDK)请先选择区服角色");
            return;
        }
        // A pending LOADING state is closed as finished before the refresh restarts from page 1.
        if (refreshLayout.getState() == PullToRefreshLayout.LOADING) {
            refreshLayout.loadmoreFinish(0);
        }
        // Resetting the page before the request goes out is what makes the response's increment
        // leave currentPage at 2 for the next load-more.
        currentPage = 1;
        canLoadMore = true;
        listView.setCanLoadMore(true);
        if (rebateGearLoader != null) {
            rebateGearLoader.cancel();
        }
        rebateGearLoader = new RebateGearLoader(getContext());
        RebateGearListRequestBody gearListRequestBody = new RebateGearListRequestBody();
        gearListRequestBody.setPageSize(pageSize);
        gearListRequestBody.setCurrentPage(currentPage);
        gearListRequestBody.setOriginalGamePid(Constants.originalGamePid);
        gearListRequestBody.setPlatId(Constants.platId);
        gearListRequestBody.setPlayerAccount(SessionManager.getUserInfo().getUserName());
        gearListRequestBody.setActiveId(activeId);
        // Role id and server number come from roleList at selectedRoleIndex, so the list and the
        // index must describe the same selection here.
        gearListRequestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
        gearListRequestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
        rebateGearLoader.load(gearListCallBack, gearListRequestBody);
    }

    /**
     * Asks for currentPage, which the last successful response already advanced, and only while
     * canLoadMore holds. It replaces the previous loader the same way onRefresh does.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (canLoadMore) {
            if (rebateGearLoader != null) {
                rebateGearLoader.cancel();
            }
            rebateGearLoader = new RebateGearLoader(getContext());
            RebateGearListRequestBody gearListRequestBody = new RebateGearListRequestBody();
            gearListRequestBody.setPageSize(pageSize);
            gearListRequestBody.setCurrentPage(currentPage);
            gearListRequestBody.setOriginalGamePid(Constants.originalGamePid);
            gearListRequestBody.setPlatId(Constants.platId);
            gearListRequestBody.setPlayerAccount(SessionManager.getUserInfo().getUserName());
            gearListRequestBody.setActiveId(activeId);
            gearListRequestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
            gearListRequestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
            rebateGearLoader.load(gearListCallBack, gearListRequestBody);
        }
    }

    /**
     * Registers the refresh receiver on the application context for an action equal to the
     * receiver's class name. Any earlier receiver is unregistered first, so attaching again does
     * not leave two registered. On Android O and above the flags overload is used and the receiver
     * is registered as exported.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RefreshBroadcastReceiver.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter);
        }
    }

    /**
     * Cancels and drops the detail, role and list loaders, then unregisters the receiver. onAttach
     * registers a new one, so the receiver only exists while the fragment is attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (rebateDetailLoader != null) {
            rebateDetailLoader.cancel();
            rebateDetailLoader = null;
        }
        if (roleListLoader != null) {
            roleListLoader.cancel();
            roleListLoader = null;
        }
        if (rebateGearLoader != null) {
            rebateGearLoader.cancel();
            rebateGearLoader = null;
        }

        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    /**
     * Builds a new single-wheel role picker over roleList, styled as a bottom dialog. On confirm
     * it selects the role, loads its data and saves it as the preference string that the restore
     * step and the handlers read back.
     */
    private void showRolePicker() {

        // The picker layout follows the same screen-type choice as the page layout.
        String resName = Constants.screenType== ScreenType.SCREEN_LAND? "mixsdk_dialog_select_role_new_land":"mixsdk_dialog_select_role_new";
        //条件选择器
        rolePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is a position in roleList, because setPicker below fills the wheel from
                // that same list in the same order.
                selectedRoleIndex = options1;
                selectServerInfo.setText(roleList.get(selectedRoleIndex).getServer_name() + "-" + roleList.get(selectedRoleIndex).getRole_name());
                selectServerHint.setText("区服角色");
                // Type 31 loads the points balance for the new role; other types refresh the gear
                // list, which onRefresh builds from this new selection.
                if (activeType == 31) {
                    loadAccountIntegral(roleList.get(options1).getRole_id(), roleList.get(options1).getServer_num());
                } else {
                    if (refreshLayout != null) refreshLayout.autoRefresh();
                }
                // 存储本地
                PreferenceHelper.getInstance(getContext())
                        .saveKey(PreferenceHelper.SELECTED_ROLE_KEY, SessionManager.getUserInfo().getUserName()
                                + "&&&" + roleList.get(options1).getServer_num()
                                + "&&&" + roleList.get(options1).getRole_id()
                                + "&&&" + roleList.get(options1).getServer_name());
            }
        }).setLayoutRes(ReflectResource.getInstance(getActivity()).getLayoutId(resName), new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvConfirm = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v,"mixsdk_id_btn_confirm");
                TextView tvCancel = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v,"mixsdk_id_btn_cancel");
                //确定
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the wheel's current position to onOptionsSelect
                        // before the dialog closes; cancel closes without reporting, so the
                        // selection stays as it was.
                        rolePicker.returnData();
                        rolePicker.dismiss();
                    }
                });
                //取消
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rolePicker.dismiss();
                    }
                });
            }
        }).isDialog(true)
                .setTitleText("选择角色")
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(0) //间隔线颜色
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#4894FF")) //滚轮文字颜色

                .setCyclic(false, false, false)
                .build();



        // For dialog pickers, the container is stretched to full width at the bottom, and the
        // window gets a slide-in animation, bottom gravity, 30 percent dimming and a hidden soft
        // keyboard.
        Dialog pickerDialog = rolePicker.getDialog();
        if (pickerDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            rolePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = pickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(getActivity()).getAnimId("mixsdk_anim_pickerview_slide_in_bottom")); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        // The wheel is filled from roleList after build and just before show, so every call shows
        // the current list.
        rolePicker.setPicker(roleList);
        rolePicker.show();
    }

    /**
     * Clears the displayed title, time and role and restores the rule label, and drops the
     * selection so a later refresh prompts for a role again.
     */
    @Override
    public void resetContent() {
        super.resetContent();
        if(selectServerInfo!=null){selectServerInfo.setText("");};
        if(desText!=null){desText.setText("规则");};
        if(timeText!=null){timeText.setText("");};
        if(titleText!=null){titleText.setText("");};
        selectedRoleIndex = -1;
    }


    /**
     * Reacts only to its own class-name action. A "continue_return" extra of "100" schedules
     * leaving the page. Otherwise type 31 reloads points from the saved role and other types
     * auto-refresh the gear list.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取Action
            String action = intent.getAction();
            // Read before the action check; a missing extra gives null, which does not equal "100"
            // and so falls through to the reload branches.
            String code = intent.getStringExtra("continue_return");
            if (RefreshBroadcastReceiver.class.getName().equals(action)) {
                if("100".equals(code)){
                    // After a 900 ms delay, it tells the welfare center page's receiver to update,
                    // then pops this page from the host activity. The Handler is created on the
                    // thread running onReceive, the main thread for a receiver registered this
                    // way.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //返回,清除当前页
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(sendIntent);
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }
                    },900);

                }
                else if (activeType == 31) {
                    // 更新积分信息
                    String local = PreferenceHelper.getInstance(getContext()).loadKey(PreferenceHelper.SELECTED_ROLE_KEY);
                    // Reloads points only when the saved role has all four parts, using part 2 as
                    // the role id and part 1 as the server number.
                    if (local != null) {
                        String[] localArr = local.split("&&&");
                        if (localArr.length >= 4) {
                            loadAccountIntegral(localArr[2], localArr[1]);
                        }
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        }
    }
}
