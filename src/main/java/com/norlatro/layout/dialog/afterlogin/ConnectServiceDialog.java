/*
 * Shows service-center content taken from the ServiceCenterBean held by ServiceCenterManager, and
 * the action button opens that bean's link outside the app. setup captures the bean into
 * serviceCenter after wiring the views, so onClick works with the bean as it was at setup time.
 * The action reports the click through KefuMarketRequest, starts a VIEW intent for the link and
 * dismisses the dialog. When the report calls back, the click is saved for the user and three
 * fields of the bean are rewritten and stored back. With no bean or an empty link, the action only
 * toasts and dismisses.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.servicecenter.KefuMarketRequest;
import com.norlatro.layout.util.UserPrefs;

public class ConnectServiceDialog extends BaseLoginView implements View.OnClickListener {
    /**
     * roleId, gameId and serverId are used only as arguments to reportClick.
     */
    private String serverId;
    private String roleId;
    private String gameId;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView imageView;
    private TextView contentView;
    private TextView actionButton;
    private ServiceCenterBean serviceCenter;
    /**
     * Preferred key for saving the click. When it is empty, the session user's name is used
     * instead.
     */
    private String userName;

    public ConnectServiceDialog(Context context, String gameId, String userName, String roleId, String serverId) {
        super(context);
        // Back and outside touches cannot dismiss the dialog, so only the close or action button
        // closes it.
        setCancelable(false);
        this.roleId = roleId;
        this.serverId = serverId;
        this.gameId = gameId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            DialogHelper.getInstance().dismissConnectServiceDialog();
        } else if (id == actionButton.getId()) {
            // serviceCenter is null if setup found no bean. The link must also be non-empty before
            // anything is reported or opened.
            if (null != serviceCenter && !TextUtils.isEmpty(serviceCenter.getKefuMarketLink())) {
                KefuMarketRequest request = new KefuMarketRequest(mContext);
                request.reportClick(gameId, userName, roleId, serverId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        // This runs for any resultCode, so the click is recorded whether or not
                        // the report succeeded.
                        if (!TextUtils.isEmpty(userName)) {
                            UserPrefs.getInstance().saveKefuMarketClicked(userName, true);
                        } else if (null != SessionManager.getUserInfo()) {
                            UserPrefs.getInstance().saveKefuMarketClicked(SessionManager.getUserInfo().getUserName(), true);
                        }
                        // Sets the grade limit to 0 and both show fields to 2, then stores the
                        // bean back so that later readers of ServiceCenterManager see the changed
                        // values.
                        serviceCenter.setKefuMarketRoleGradeLimit(0);
                        serviceCenter.setKefuMarketRegJumpShow(2);
                        serviceCenter.setKefuMarketRechargeShow(2);
                        ServiceCenterManager.getInstance().setServiceCenterBean(serviceCenter);
                    }
                });
                // The link opens at once without waiting for the report. FLAG_ACTIVITY_NEW_TASK is
                // required when mContext is not an Activity.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(serviceCenter.getKefuMarketLink()));
                mContext.startActivity(intent);
                DialogHelper.getInstance().dismissConnectServiceDialog();
            } else {
                ToastUtils.show("(MixSDK)客服链接为空");
                DialogHelper.getInstance().dismissConnectServiceDialog();
            }

        }
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_connect_service");
    }

    @Override
    public void setup() {
        this.initView();
        this.initListener();
        serviceCenter = ServiceCenterManager.getInstance().getServiceCenterBean();
        // When no bean is available, the title, image and message keep their layout defaults.
        if (null != serviceCenter) {
            titleView.setText(serviceCenter.getKefuMarketTitle());
            // The image is requested only for a non-empty URL, so an empty one leaves the layout's
            // image in place.
            if (!TextUtils.isEmpty(serviceCenter.getKefuMarketImg())) {
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenter.getKefuMarketImg(), imageView, true);
            }
            contentView.setText(serviceCenter.getKefuMarketMsg());
        }
    }

    private void initView() {
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_title_tv");
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_clsoe_iv");
        imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_iv");
        contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_content_tv");
        actionButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_btn");
    }

    private void initListener() {
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }
}
