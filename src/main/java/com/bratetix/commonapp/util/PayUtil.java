/*
 * Starts a recharge of a given amount through WeChat Pay, Alipay or a web payment page. The WeChat
 * and Alipay paths request an order with an asynchronous GET and parse the reply with Gson. On
 * api_code "200" they hand the order fields to the WeChat SDK or to AliPayActivity; any other code
 * shows the server's message. A parse or field error shows a JSON error toast and logs the call.
 * The H5 path builds a URL from the parameters and opens it through the router's web page, and all
 * feedback goes through showToastLong.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.pojo.pay.AliPayResponse;
import com.bratetix.commonapp.pojo.pay.WxPayResponse;
import com.bratetix.commonbase.toast.ToastHelper;
import com.bratetix.lsp.alipay.AliPayActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class PayUtil {

    /**
     * Created lazily from the appid of the first successful WeChat order and reused afterwards, so
     * later orders go through the app id registered first.
     */
    private static IWXAPI wxApi;

    /**
     * The caller's param gets the amount added and is sent to the WeChat charge endpoint.
     */
    public static void payWeChat(final Activity activity, String amount, ApiHttpClient.ActionParam param) {
        new ApiHttpClient.ActionParam();
        param.add("amount", amount);
        ApiHttpClient.getInstance(activity.getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/charge/wx/android?", param, new HttpCallback() {


            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    Gson gson = new Gson();
                    WxPayResponse response = gson.fromJson(s, WxPayResponse.class);
                    if (response.getApi_code().equals("200")) {
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(activity, response.appid);
                            wxApi.registerApp(response.appid);
                        }

                        // A mini program order opens the given mini program page; otherwise the
                        // signed order fields are copied one-to-one into a PayReq for in-app
                        // payment.
                        if (response.isProgramPay()) {//小程序支付
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = response.originalId; // 填小程序原始id
                            req.path = response.path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            wxApi.sendReq(req);
                        } else {
                            PayReq payReq = new PayReq();
                            payReq.appId = response.appid;
                            payReq.partnerId = response.partnerid;
                            payReq.prepayId = response.prepayid;
                            payReq.nonceStr = response.noncestr;
                            payReq.timeStamp = response.timestamp;
                            payReq.packageValue = response.packageValue;
                            payReq.sign = response.sign;
                            wxApi.sendReq(payReq);
                        }


                    } else {
                        PayUtil.showApiError(activity, response.getApi_msg());

                    }
                } catch (Exception e) {
                    // Reached for a malformed body and also for a missing api_code, since equals
                    // is called on it directly.
                    PayUtil.showJsonError(activity);
                    ApiHttpClient.getInstance(activity.getApplication()).logCallMessage(callMessage, s);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {

            }
        });
    }

    /**
     * runOnUiThread lets the HTTP callbacks call this from any thread; a failure while showing the
     * toast is only logged.
     */
    public static void showToastLong(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.getInstance(activity.getApplication()).show(msg);

                } catch (Exception e) {
                    Log.e("PayUtil", "showToastLong: ", e);
                }
            }
        });
    }

    /**
     * Appends extra (user number and amount joined by an underscore), from, type and amount after
     * whatever the caller already put in param. It then joins every pair as key=value with & in
     * list order, without URL encoding. For example, a param holding a=1 with type wx and amount
     * 10 gives a=1&extra=<usernumber>_10&from=android&type=wx&amount=10.
     */
    public static void openH5Pay(final Activity activity, ApiHttpClient.ActionParam param, String type, String amount) {
        param.add("extra", UserCache.getInstance().getCache().usernumber + "_" + amount);
        param.add("from", "android");
        param.add("type", type);
        param.add("amount", amount);
        ArrayList<RequestParam.ParamKV> paramList = param.getParamList();
        String params = "";
        for (int i = 0; i < paramList.size(); i++) {
            RequestParam.ParamKV paramKV = paramList.get(i);
            if (i == 0) {
                params = params + paramKV.getKey() + "=" + paramKV.getValue();
            } else {
                params = params + "&" + paramKV.getKey() + "=" + paramKV.getValue();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("URL", ApiUrls.baseHostUrl + "v5/goto/h5pay?" + params);
        // The full URL travels in the "URL" extra to whatever activity the router has registered
        // under WEBACTIVITY.
        ActivityRouter.getOpener("WEBACTIVITY").open(activity, intent);

    }

    public static void showNetworkError(final Activity activity) {
        PayUtil.showToastLong(activity, activity.getResources().getString(R.string.module_base_net_exception));
    }


    /**
     * An empty or null server message falls back to the generic API error string.
     */
    private static void showApiError(Activity activity, String str) {
        if (StringUtil.isEmptyOrNull(str)) {
            PayUtil.showToastLong(activity, activity.getResources().getString(R.string.module_base_api_error));
        } else {
            PayUtil.showToastLong(activity, str);
        }
    }

    /**
     * Same request shape as payWeChat, but against the Alipay endpoint, and a failed request shows
     * the network error toast.
     */
    public static void payAlipay(final Activity activity, final String amount, ApiHttpClient.ActionParam param) {
        new ApiHttpClient.ActionParam();
        param.add("amount", amount);
        ApiHttpClient.getInstance(activity.getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/charge/zfb/android?", param, new HttpCallback() {

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                PayUtil.showNetworkError(activity);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    Gson gson = new Gson();
                    AliPayResponse response = gson.fromJson(s, AliPayResponse.class);
                    if (response.getApi_code().equals("200")) {
                        // The amount and each order field from the response are passed to
                        // AliPayActivity as string extras.
                        Intent intent = new Intent(activity, AliPayActivity.class);
                        intent.putExtra("price", amount);
                        intent.putExtra("orderid", response.orderid);
                        intent.putExtra("body", response.info_order);
                        intent.putExtra("notifyurl", response.notify_url);
                        intent.putExtra("partner", response.partner);
                        intent.putExtra("private", response.private_key);
                        intent.putExtra("seller", response.seller_email);
                        intent.putExtra("paystring", response.paystring);
                        activity.startActivity(intent);

                    } else {
                        PayUtil.showApiError(activity, response.getApi_msg());
                    }
                } catch (Exception e) {
                    PayUtil.showJsonError(activity);
                    ApiHttpClient.getInstance(activity.getApplication()).logCallMessage(callMessage, s);
                }
            }
        });
    }

    public static void showJsonError(final Activity activity) {
        PayUtil.showToastLong(activity, activity.getResources().getString(R.string.module_base_json_exception));
    }
}
