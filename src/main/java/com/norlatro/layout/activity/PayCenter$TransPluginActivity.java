/*
 * Shows a payment page for the order held by DialogHelper. On create it pre-orders with the
 * server, and once that succeeds it builds a PayController from the pre-order and renders the
 * product, amount, coins, payment-method rows and voucher rows. Results come back here through
 * callBackSuccess, callBackFail, onActivityResult or the mini program callback, and the last two
 * query the order first. The answered flag ties these paths together, so the caller's callback
 * fires once: 1 for a settled success or failure, 2 when finish() runs before that.
 */
package com.norlatro.layout.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.login.PayController;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStackManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.LoginCallbackManager;
import com.norlatro.layout.request.PayQueryRequest;
import com.norlatro.layout.request.PreOrderRequest;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

/**
 * 支付页: 预下单后展示商品, 金额, 支付方式, 金币与代金券, 由 PayController 支付.
 * 每次支付只有一个结果: 成功或失败回调 1 (并通知 PayCallBack), 未支付就关闭回调 2.
 */
public class PayCenter$TransPluginActivity extends Activity {
    private PayOrderInfo orderInfo;
    private ActionCallBack payCallBack;
    private PayController controller;
    private View contentView;
    /**
     * Set by the first answer(). After that, later success, failure or finish calls reach neither
     * the caller's callback nor the PayCallBack.
     */
    private boolean answered;
    /** 交给外部应用支付后, 回到本页时的回调; 为 null 时查询订单 */
    private ActionCallBack onHandOffReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = DialogHelper.getInstance().getPayOrder();
        payCallBack = DialogHelper.getInstance().getPayCallBack();
        DialogHelper.getInstance().setPayPage(this);
        ReflectResource res = ReflectResource.getInstance(this);
        contentView = res.getLayoutView("mixsdk_activity_pay_center");
        setContentView(contentView);
        view("mixsdk_iv_pay_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view("mixsdk_btn_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controller stays null until the pre-order succeeds, so taps before then do
                // nothing.
                if (controller != null) {
                    controller.startPay();
                }
            }
        });
        // The loading dialog is dismissed in the pre-order callback on both branches.
        DialogHelper.getInstance().showLoading(this, "加载中...");
        new PreOrderRequest(this).request(orderInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                DialogHelper.getInstance().dismissLoading();
                if (code == 1) {
                    // A success code is expected to carry a PreOrderInfo, which is cast here
                    // without a check.
                    controller = new PayController(PayCenter$TransPluginActivity.this, (PreOrderInfo) data);
                    controller.loadAdvert();
                    show();
                } else {
                    // A failed pre-order reports failure and answers 1 but leaves the page open.
                    // Closing it later does not answer again, because answered is already set.
                    callBackFail();
                }
            }
        });
    }

    private View view(String name) {
        return ReflectResource.getInstance(this).getWidgetView(contentView, name);
    }

    private void show() {
        // The amount is shown with two decimals in the default locale, e.g. 12.5 becomes "12.50".
        PreOrderInfo preOrder = controller.getPreOrder();
        ((TextView) view("mixsdk_tv_pay_product")).setText(preOrder.getProductName());
        ((TextView) view("mixsdk_tv_pay_amount")).setText(String.format("%.2f", preOrder.getAmount()));
        ((TextView) view("mixsdk_tv_pay_coins")).setText(preOrder.getCoins());
        ViewGroup methods = (ViewGroup) view("mixsdk_llay_pay_methods");
        // show() rebuilds both lists from scratch on every call, and row clicks call it again.
        // Without removeAllViews, the rows would pile up.
        methods.removeAllViews();
        for (final PayInfo payInfo : preOrder.getPayList()) {
            methods.addView(row("mixsdk_item_pay_method", "mixsdk_tv_pay_method", payInfo.getPayname(),
                    "1".equals(payInfo.getIsSelect()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selection is exclusive: the clicked entry gets "1" and every other
                            // entry gets "0", matched by reference.
                            for (PayInfo other : controller.getPreOrder().getPayList()) {
                                other.setIsSelect(other == payInfo ? "1" : "0");
                            }
                            show();
                        }
                    }));
        }
        ViewGroup vouchers = (ViewGroup) view("mixsdk_llay_pay_vouchers");
        vouchers.removeAllViews();
        for (final PayVoucher voucher : preOrder.getVouchers()) {
            vouchers.addView(row("mixsdk_item_pay_voucher", "mixsdk_tv_pay_voucher",
                    voucher.getType_name() + " " + voucher.getType_amount(), voucher == controller.getPayVoucher(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the selected voucher clears it to null, and clicking
                            // another replaces it, so at most one voucher is chosen.
                            controller.setPayVoucher(voucher == controller.getPayVoucher() ? null : voucher);
                            show();
                        }
                    }));
        }
    }

    /** 一行: 选中的以 "✔ " 开头 */
    private View row(String layout, String textId, String text, boolean selected, View.OnClickListener onClick) {
        ReflectResource res = ReflectResource.getInstance(this);
        View row = res.getLayoutView(layout);
        TextView textView = (TextView) res.getWidgetView(row, textId);
        // A selected row with text "Card" reads "✔ Card". setSelected also lets selector drawables
        // react to the choice.
        textView.setText(selected ? "✔ " + text : text);
        textView.setSelected(selected);
        textView.setOnClickListener(onClick);
        return row;
    }

    public void showAdvert(AdvertInfo advertInfo) {
        ((TextView) view("mixsdk_tv_pay_advert")).setText(advertInfo.getContent());
    }

    public String getCoinBank() {
        return controller.getPreOrder().getCoinBank();
    }

    /** 交给外部应用 (支付宝, 微信, 浏览器) 支付; 没有该应用时提示并算作失败 */
    public void startHandOff(Intent intent, String missingApp, ActionCallBack onReturn) {
        // Stored before launching so that onActivityResult can route the return. A null onReturn
        // makes the return query the order instead.
        onHandOffReturn = onReturn;
        try {
            // The request code is 1, but onActivityResult does not check it.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent, so missingApp is shown as a toast and failure is
            // reported at once.
            ToastUtils.show(missingApp);
            callBackFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onHandOffReturn != null) {
            // Any return, whatever its request or result code, goes to the hand-off callback as
            // code 13 with an empty string.
            onHandOffReturn.onActionResult(13, "");
        } else {
            queryOrder();
        }
    }

    /** 从微信小程序返回 */
    public void JumpToWXMiniProgramOverOrPayCallback(String extMsg) {
        queryOrder();
    }

    /** 外部支付回来后向服务器确认订单 */
    private void queryOrder() {
        DialogHelper.getInstance().showLoading(this, "正在确认支付结果...");
        // Needs controller to exist. The loading dialog stays up until callBackSuccess or
        // callBackFail dismisses it.
        new PayQueryRequest(this).query(controller.getPreOrder().getOrder(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Only a success code whose data is exactly Boolean.TRUE counts as paid. Anything
                // else, including a network error, is a failure.
                if (code == 1 && Boolean.TRUE.equals(data)) {
                    callBackSuccess();
                } else {
                    callBackFail();
                }
            }
        });
    }

    public void callBackSuccess() {
        DialogHelper.getInstance().dismissLoading();
        if (!answered && LoginCallbackManager.getInstance().getPayCallBack() != null) {
            LoginCallbackManager.getInstance().getPayCallBack().onPaySuccess();
        }
        answer(1);
    }

    public void callBackFail() {
        DialogHelper.getInstance().dismissLoading();
        if (!answered && LoginCallbackManager.getInstance().getPayCallBack() != null) {
            LoginCallbackManager.getInstance().getPayCallBack().onPayFailed();
        }
        // Failure answers with the same code 1 as success. Only PayCallBack tells onPaySuccess
        // apart from onPayFailed.
        answer(1);
    }

    private void answer(int code) {
        if (!answered) {
            answered = true;
            // payCallBack must be non-null here; onCreate takes it from DialogHelper.
            payCallBack.onActionResult(code, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through finish() so that a back press also answers 2 when nothing was answered
        // yet.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so closing without a result reports 2, and does so only if
        // nothing was answered before.
        answer(2);
        ActivityStackManager.getInstance().remove(this);
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            // Releases controller resources only when the pre-order created a controller.
            controller.releaseAdvert();
            controller.releasePayRequest();
        }
        if (MixSDK.isLogin() && LoginCallbackManager.getInstance().getCheckPageCallBack() != null) {
            // Tells the check-page callback the order id when a user is logged in.
            LoginCallbackManager.getInstance().getCheckPageCallBack().closePage(orderInfo.getOrderId(), "");
        }
        super.onDestroy();
    }
}
