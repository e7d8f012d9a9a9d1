/*
 * Runs one payment for a pre-order. It picks the selected pay option and builds a PayInfoWrapper
 * from the order and an optional voucher. The wrapper then goes either to PayRequestTask, whose
 * result picks a platform task, or through PayApi to a MiniProgramPayTask. Every outcome reaches
 * the activity through callBackSuccess, callBackFail or its mini-program callback. preOrder must
 * be set before startPay, while payVoucher is optional and is read only when startPay runs. At
 * most one PayRequestTask and one AdvertLoader are held, and each is released before a replacement
 * is created.
 */
package com.norlatro.layout.login;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.net28.http.BasicNameValuePair;
import com.pudding.net28.http.NameValuePair;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.task.pay.AliPayTask;
import com.norlatro.layout.task.pay.MiniProgramPayTask;
import com.norlatro.layout.task.pay.PayRequestTask;
import com.norlatro.layout.task.pay.PayUrlTask;
import com.norlatro.layout.task.pay.ShortUrlPayTask;
import com.norlatro.layout.task.AdvertLoader;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.api.PayApi;
import com.norlatro.layout.manager.DialogHelper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class PayController {
    /**
     * Receives every payment result and supplies the coin bank and advert display, so it must be
     * set before any pay or advert call.
     */
    PayCenter$TransPluginActivity activity;

    /**
     * The request in flight, kept so releasePayRequest can cancel it and so a new request replaces
     * rather than overlaps it.
     */
    private PayRequestTask payRequest;
    private AdvertLoader advertLoader;
    public void setActivity(PayCenter$TransPluginActivity activity) {
        this.activity = activity;
    }

    public PayVoucher getPayVoucher() {
        return payVoucher;
    }

    public PreOrderInfo getPreOrder() {
        return preOrder;
    }

    public void setPayVoucher(PayVoucher payVoucher) {
        this.payVoucher = payVoucher;
    }

    public void setPreOrder(PreOrderInfo preOrder) {
        this.preOrder = preOrder;
    }

    /**
     * Null means no voucher. startPay reads it each time, so setting it to null before paying
     * turns voucher use off.
     */
    private PayVoucher payVoucher;
    private PreOrderInfo preOrder;

    public PayController(PayCenter$TransPluginActivity act, PreOrderInfo order) {
        activity = act;
        this.preOrder = order;
    }

    /**
     * Any earlier loader is released first so that only one can deliver an advert. Only action 1
     * shows the delivered AdvertInfo, and other actions are ignored.
     */
    public void loadAdvert() {
        releaseAdvert();
        advertLoader = new AdvertLoader(activity);
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object obj) {
                if (action == 1) {
                    activity.showAdvert((AdvertInfo) obj);
                }
            }
        }, 4);
    }

    public void releaseAdvert() {
        if (advertLoader != null) {
            advertLoader.release();
            advertLoader = null;
        }
    }

    /**
     * Needs preOrder with a non-null pay list. The first entry whose isSelect is "1" wins, and if
     * none matches, a toast is shown and nothing is requested.
     */
    public void startPay() {
        PayInfo payInfo = null;
        for (PayInfo pay : preOrder.getPayList()) {
            if ("1".equals(pay.getIsSelect())) {
                payInfo = pay;
                break;
            }
        }
        if (payInfo == null) {
            ToastUtils.show("(MixSDK)请先选择支付方式");
            return;
        }

        // Ids outside the list in isPayMethodSupported stop here with a toast, before any wrapper
        // is built.
        if (isPayMethodSupported(payInfo.getId())) {
            PayInfoWrapper data = new PayInfoWrapper();
            data.setPayName(payInfo.getPayname());
            data.setAmount(preOrder.getAmount());
            data.setOrder(preOrder.getOrder());
            data.setServerNum(preOrder.getServerNum());
            data.setServerName(preOrder.getServerName());
            data.setPlayerName(preOrder.getPlayerName());
            data.setPlayerId(preOrder.getPlayerId());
            data.setExtra(preOrder.getExtra());
            data.setProductId(preOrder.getProductId());
            data.setProductName(preOrder.getProductName());
            data.setOrderSign(preOrder.getOrderSign());
            data.setOriginalPrice(preOrder.getOriginalPrice());
            data.setDiscount(preOrder.getDiscount());
            // Voucher fields are copied whenever a voucher exists, even if the chosen method is
            // later overridden below.
            if (payVoucher != null) {
                data.setUseVoucher(true);
                data.setDeduction(payVoucher.getType_amount());
                data.setVouKey(payVoucher.getVoucher_key());
                data.setVouType(payVoucher.getType_id());
            } else {
                data.setUseVoucher(false);
            }

            // A voucher that covers the whole amount replaces the chosen method with -1 and bank
            // VOUYL. For example, a type_amount of "10.00" on an amount of 8 gives 10.0 >= 8, so
            // it is a voucher-only payment, while "5.00" keeps the selected method.
            if (payVoucher != null && Double.parseDouble(payVoucher.getType_amount()) >= preOrder.getAmount()) {
                data.setPayMethod(-1);
                data.setBank("VOUYL");
            } else {
                // Method 3 takes its bank from the activity rather than from the pay option.
                if (payInfo.getId() == 3) {
                    data.setPayMethod(payInfo.getId());
                    data.setBank(activity.getCoinBank());
                } else if (payInfo.getId() == 27) {
                    data.setPayMethod(payInfo.getId());
                    data.setBank(payInfo.getPaybank());
                    // 微信小程序支付
                    if (preOrder.getMiniProgram() != null
                            && !TextUtils.isEmpty(preOrder.getMiniProgram().getAppId())
                            && !TextUtils.isEmpty(preOrder.getMiniProgram().getOriginId())) {
                        // These are static fields, so the values stay in effect for later payments
                        // too. If the mini-program data is missing or blank, the earlier values
                        // are kept.
                        Constants.APP_ID = preOrder.getMiniProgram().getAppId();
                        Constants.ORIGIN_ID = preOrder.getMiniProgram().getOriginId();
                    }
                } else {
                    data.setPayMethod(payInfo.getId());
                    data.setBank(payInfo.getPaybank());
                }
            }

            // Only id 27 without full voucher cover goes through PayApi. A voucher-covered 27 has
            // method -1 and bank VOUYL, so it takes the normal request path.
            if (payInfo.getId() == 27 && !data.getBank().equals("VOUYL")) {
                payWithApi(data);
            } else {
                // The anonymous TypeToken subclass keeps the generic type, so the response can be
                // parsed as ResultWrapper<PayParamsResponse>.
                Type typeInfo = new TypeToken<ResultWrapper<PayParamsResponse>>() {
                }.getType();
                requestPay(data, typeInfo);
            }
        } else {
            ToastUtils.show("(MixSDK)当前充值方式未开通，请尝试其他充值方式");
        }
    }

    /**
     * Shows a non-cancelable loading dialog and cancels any earlier request before starting. The
     * callback treats only action 1 with a PayParamsResponse as a usable answer, and anything else
     * reports failure.
     */
    public void requestPay(final PayInfoWrapper wrapper, Type typeInfo) {
        DialogHelper.getInstance().showLoading(activity, "正在支付...").setCancelable(false);
        releasePayRequest();
        payRequest = new PayRequestTask(activity);
        payRequest.request(wrapper, typeInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object data) {
                if (action == 1) {
                    if (data == null) {
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-1");
                        activity.callBackFail();
                        return;
                    }

                    if (!(data instanceof PayParamsResponse)) {
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-2");
                        activity.callBackFail();
                        return;
                    }

                    PayParamsResponse paramsObject = (PayParamsResponse) data;
                    // A voucher-only payment finishes here: internalPay "4" counts as success and
                    // any other value, including null, counts as failure.
                    if (wrapper.getPayMethod() == -1) {
                        if ("4".equals(paramsObject.getInternalPay())) {
                            activity.callBackSuccess();
                        } else {
                            activity.callBackFail();
                        }
                        return;
                    } else if (wrapper.getPayMethod() == 3) {
                        if ("1".equals(paramsObject.getInternalPay()) || "2".equals(paramsObject.getInternalPay()) ||
                                "3".equals(paramsObject.getInternalPay())) {
                            activity.callBackSuccess();
                        } else {
                            activity.callBackFail();
                        }
                        return;
                    }

                    // Each supported id other than 3 and 27 has a case here. Id 27 only arrives
                    // here as -1, which has already returned.
                    switch (wrapper.getPayMethod()) {
                        case 1:
                            if (TextUtils.isEmpty(paramsObject.getOrderInfo())) {
                                activity.callBackFail();
                            } else {
                                new AliPayTask(activity, paramsObject).pay();
                            }
                            break;
                        // These ids open payUrl through PayUrlTask with the flag false. Id 17
                        // below uses the same task with true.
                        case 12:
                        case 25:
                        case 18:
                        case 19:
                            if (TextUtils.isEmpty(paramsObject.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                new PayUrlTask(activity, paramsObject, wrapper.getPayName(), false, wrapper.getOrder()).pay();
                            }
                            break;
                        case 17:
                            if (TextUtils.isEmpty(paramsObject.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                new PayUrlTask(activity, paramsObject, wrapper.getPayName(), true, wrapper.getOrder()).pay();
                            }
                            break;
                        // These ids hand payUrl to ShortUrlPayTask instead of PayUrlTask.
                        case 13:
                        case 14:
                            if (TextUtils.isEmpty(paramsObject.getPayUrl())) {
                                activity.callBackFail();
                            } else {
                                new ShortUrlPayTask(activity, paramsObject, wrapper.getOrder(), wrapper.getPayName()).pay();
                            }
                            break;
                    }
                } else {
                    // Any action other than 1 is failure, whatever the data.
                    activity.callBackFail();
                }
            }
        });
    }

    /**
     * A failed request, or a result whose data is not MiniProgramParams, reports failure.
     */
    private void payWithApi(PayInfoWrapper wrapper) {
        // PayApi.pay is called directly on the calling thread, and any exception from it or from
        // reading its result is turned into failure.
        try {
            ResultWrapper resultWrapper = PayApi.pay(wrapper);
            if (resultWrapper.getData() instanceof MiniProgramParams) {
                launchMiniProgram((MiniProgramParams) resultWrapper.getData());
            } else {
                activity.callBackFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.callBackFail();
        }
    }

    /**
     * Launches only when the params hold a pair equal to result_code=0. Otherwise it reports
     * failure without launching.
     */
    private void launchMiniProgram(MiniProgramParams params) {
        // 调起小程序
        List<NameValuePair> nameValuePairs = params.getParams();
        int index = nameValuePairs.indexOf(new BasicNameValuePair("result_code", "0"));
        if (index != -1) {
            new MiniProgramPayTask(activity, nameValuePairs, new ActionCallBack() {
                @Override
                public void onActionResult(int action, Object data) {
                    // Action 13 passes the returned string to the activity. Any other action shows
                    // the data as a toast when it is a string, then fails.
                    if (action == 13) {
                        activity.JumpToWXMiniProgramOverOrPayCallback((String) data);
                    } else {
                        if (data instanceof String) {
                            ToastUtils.show("(MixSDK)" + data);
                        }
                        activity.callBackFail();
                    }
                }
            }).launch();
        } else {
            activity.callBackFail();
        }
    }

    /**
     * Safe to call repeatedly: the null check and reset make a second call do nothing.
     */
    public void releasePayRequest() {
        if (payRequest != null) {
            payRequest.cancel();
            payRequest = null;
        }
    }

    /**
     * Accepts exactly ids 1, 3, 12, 13, 14, 17, 18, 19, 25 and 27. startPay and the switch in
     * requestPay depend on this set, so a new id needs handling in both.
     */
    private boolean isPayMethodSupported(int payMethod) {
        if (payMethod == 1)
            return true;
        else if (payMethod == 3)// 金币支付
            return true;
        else if (payMethod == 12)
            return true;
        else if (payMethod == 13)
            return true;
        else if (payMethod == 14)
            return true;
        else if (payMethod == 17)
            return true;
        else if (payMethod == 18)
            return true;
        else if (payMethod == 19)
            return true;
        else if (payMethod == 25)
            return true;
        else if (payMethod == 27)
            return true;
        return false;
    }
}
