/*
 * Shows a payment-method chooser (WeChat or Alipay) for either a recharge or a general order, and
 * starts the chosen payment. readIntent chooses the data source by payType (2 uses a
 * ChargePayInfo, 7 a NormalPayInfo) and copies the modes, amount and ids into fields. initData
 * shows only the channels that info enables, or hides the chooser when paying at once so
 * autoClickPay can trigger a channel directly. onClick routes each channel by its mode: "h5" opens
 * a web payment through PayUtil, and "sdk" fetches a server order and hands it to the Alipay
 * activity or the WeChat SDK. addCommonParams builds the shared request parameters and marks the
 * screen to close on back.
 */
package com.bratetix.commonapp.widget.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.pojo.pay.AliPayResponse;
import com.bratetix.commonapp.pojo.pay.HwPayResponse;
import com.bratetix.commonapp.pojo.pay.WxPayResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.PayUtil;
import com.bratetix.commonbase.event.GooglePayStatusData;
import com.bratetix.lsp.alipay.AliPayActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayChooseActivity extends BaseTransActivity {

    private static final String PAY_TYPE_CHARGE = "pay";
    private static final String PAY_TYPE_GUIZU = "guizu";
    private static final String PAY_TYPE_SHOUHU = "shouhu";
    private static final String PAY_TYPE_LIANGHAO = "lianghao";
    private static final String PAY_TYPE_LEQUAN = "lequan";
    private static final String PAY_TYPE_LETUI = "letui";
    private static final String PAY_TYPE_VIP = "vip";

    private RelativeLayout parentLayout;
    private LinearLayout payChooseLayout;

    private RelativeLayout wxLayout;
    private RelativeLayout aliLayout;

    /**
     * 2 means a recharge read from ChargePayInfo and 7 a general order read from NormalPayInfo.
     * Any other value leaves both infos, the modes and money null.
     */
    private int payType; // 支付类型
    /**
     * When true, the chooser is hidden and autoClickPay clicks the channel chosen by
     * choosePayType.
     */
    private boolean canPayNow;
    private int choosePayType; // 自动点击一下支付方式，微信或支付宝
    private ChargePayInfo chargePayInfo;
    private NormalPayInfo normalPayInfo;
    /**
     * Together with wxType, this holds the mode string ("h5" or "sdk") that decides which path
     * onClick takes for the channel.
     */
    private String aliType; //支付宝支付方式
    private String wxType; //微信支付方式
    private String normalPayType; //普通支付方式
    private String hwPayType;
    private String money; // 支付金额或者充值的金额
    private String vipType; // 用来记录支付类型,是否包含vip
    private String extraPayType; // 额外支付类型
    private String showUserId;
    private String guiZuType; //贵族支付
    private String hwExtraPayType;
    private String hwShowUserId;
    private String protectAgentId;
    private String lianghaoPayType; // 靓号的额外支付类型
    private String chooseUserId;
    private String lequanPayType; // 乐圈的额外支付类型
    private String lequanShowUserId;
    private String photoId;
    private String letuiPayType; // 付费乐推
    private String chargePayType; // 充值时的支付类型
    /**
     * Set to true by addCommonParams once a payment request is built, and read by onBackFinish.
     */
    private boolean shouldFinish = false;
    private String payOrderId; // 支付订单ID

    /**
     * Created lazily from the first successful WeChat order response, then reused.
     */
    private IWXAPI wxApi; // 微信相关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. The instance must stay registered for the
        // onGooglePayResult subscriber to receive events.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // With no extras, payType defaults to 2 (recharge) and choosePayType to 1 (Alipay).
        payType = intent.getIntExtra("PAYTYPE", 2);
        canPayNow = intent.getBooleanExtra("ISCANPAYNOW", false);
        choosePayType = intent.getIntExtra("CHOOSEPAYTYPE", 1);
        if (payType == 2) {
            // The extra must be present for the matching payType, because its fields are read with
            // no null check.
            chargePayInfo = (ChargePayInfo) intent.getSerializableExtra("CHARGEPAYINFO");
            aliType = chargePayInfo.alipaytype;
            wxType = chargePayInfo.wxpaytype;
            hwPayType = chargePayInfo.hwpaytype;
            money = chargePayInfo.price;
            chargePayType = chargePayInfo.paytype;
        } else if (payType == 7) {
            normalPayInfo = (NormalPayInfo) intent.getSerializableExtra("NORMALPAYINFO");
            // Modes and amount come from the fallback getters, so an empty main field falls back
            // to the android or money field.
            aliType = normalPayInfo.getAliType();
            wxType = normalPayInfo.getWxType();
            hwPayType = normalPayInfo.hwpaytype;
            normalPayType = normalPayInfo.paytype;
            money = normalPayInfo.getMoney();
            // payOrderId is assigned only here, so it is set only for payType 7.
            payOrderId = normalPayInfo.pay_orderid;
        }
    }

    @Override
    protected void onBackFinish() {
        super.onBackFinish();
        // Back finishes the activity only after addCommonParams has set shouldFinish, that is,
        // after a payment was started.
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.parentRL);
        payChooseLayout = findViewById(R.id.payChooseLL);

        wxLayout = findViewById(R.id.wxRL);
        aliLayout = findViewById(R.id.aliRL);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (canPayNow) {
            // INVISIBLE hides the chooser but keeps its space in the layout. The payment itself is
            // then triggered by autoClickPay.
            payChooseLayout.setVisibility(View.INVISIBLE);
        } else {
            payChooseLayout.setVisibility(View.VISIBLE);
            if (payType == 2) {
                // Each row is shown only when its mode is exactly "h5" or "sdk"; otherwise it is
                // set to GONE.
                setAliVisible(chargePayInfo.needAliPay());
                setWxVisible(chargePayInfo.needWxPay());
                setHwVisible(chargePayInfo.needHwPay());
            } else if (payType == 7) {
                setAliVisible(normalPayInfo.needAliPay());
                setWxVisible(normalPayInfo.needWxPay());
                setHwVisible(normalPayInfo.needHwPay());
            }
        }

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_choose);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        parentLayout.setOnClickListener(this);
        // findViewById returns null when the layout has no such id, so the rows are checked before
        // attaching listeners.
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }
        if (aliLayout != null) {
            aliLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void autoClickPay(Bundle savedInstanceState) {
        if (canPayNow) {
            // 1: 支付宝, 0: 微信
            if (choosePayType == 1) {
                // callOnClick runs the listener attached in initListener, so it takes the same
                // onClick path as a real tap and needs those listeners already set.
                aliLayout.callOnClick();
            } else if (choosePayType == 0) {
                wxLayout.callOnClick();
            }
        }
    }

    private void resetPayState() {

    }

    // 支付宝相关

    private void startAliPay() {
        startPay("alipay");
    }

    /**
     * The action names the channel ("alipay" or "weixin"). Building the params also sets
     * shouldFinish, and then PayUtil opens the H5 payment with money.
     */
    private void startPay(String action) {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params = addCommonParams(params);
        PayUtil.openH5Pay(this, params, action, money);
    }

    /**
     * 请求拿到支付宝订单
     */
    private void requestAliPayOrder() {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        // The amount is added before the common parameters, which always add time_android.
        params.add("amount", money);
        params = addCommonParams(params);
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/charge/zfb/android?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String responseInfo) {
                AliPayResponse response = null;
                // A parse error, a null result (Gson returns null for empty input) or a missing
                // api_code all throw inside this try. They are reported as a network error and the
                // raw response is logged.
                try {
                    response = new Gson().fromJson(responseInfo, AliPayResponse.class);
                    if (response.getApi_code().equals("200")) {
                        // Hands the server-built order, key and signed pay string to
                        // AliPayActivity, then stores the last order id once that activity is
                        // started.
                        Intent intent = new Intent(PayChooseActivity.this, AliPayActivity.class);
                        intent.putExtra("price", money); //支付金额
                        intent.putExtra("orderid", response.orderid); //订单号
                        intent.putExtra("body", response.info_order); //信息
                        intent.putExtra("notifyurl", response.notify_url);
                        intent.putExtra("partner", response.partner); //商户id
                        intent.putExtra("private", response.private_key); //key
                        intent.putExtra("seller", response.seller_email); //邮箱
                        intent.putExtra("paystring", response.paystring);  //签名的字符串
                        startActivity(intent);
                        saveLastPayOrder();
                    } else {
                        showApiError(response.getApi_msg());
                    }
                } catch (Exception e) {
                    showNetworkError();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(message, responseInfo);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
                // Transport failures show a request error and do not reach the parsing path.
                showRequestFailure();
            }
        });
    }


    private void handleHwPayResponse(HwPayResponse response) {

    }


    private void saveLastPayOrder() {
        // 保存最后一次支付订单ID
        SaveCache.saveLastPayOrderId(getApplication(), payOrderId);
    }

    // 微信相关

    private void startWxPay() {
        startPay("weixin");
    }

    /**
     * 请求拿到微信订单
     */
    private void requestWxPayOrder() {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params.add("amount", money);
        params = addCommonParams(params);
        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/charge/wx/android?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String responseInfo) {
                WxPayResponse response = null;
                try {
                    response = new Gson().fromJson(responseInfo, WxPayResponse.class);
                    if (response.getApi_code().equals("200")) {
                        // The API is registered with the appid of the first successful response.
                        // Later responses reuse that instance even if their appid differs.
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(PayChooseActivity.this, response.appid);
                            wxApi.registerApp(response.appid);
                        }
                        /**
                         * 小程序支付
                         */
                        if (response.isProgramPay()) {//判断是否是小程序支付
                            // Mini-program payment launches the program by its originalId and path
                            // instead of sending a PayReq.
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = response.originalId; // 填小程序原始id
                            req.path = response.path;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            wxApi.sendReq(req);
                        } else {//普通app支付
                            // Every PayReq field, including sign, is copied unchanged from the
                            // server response, so the app does no signing itself.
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
                        // Saved right after the request is sent, without waiting for the WeChat
                        // result.
                        saveLastPayOrder();
                    } else {
                        showApiError(response.getApi_msg());
                    }
                } catch (Exception e) {
                    showNetworkError();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(message, responseInfo);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // A mode other than "h5" or "sdk", including null, makes the tap do nothing.
        if (i == R.id.wxRL) {
            if ("h5".equals(wxType)) {
                startWxPay();
            } else if ("sdk".equals(wxType)) {
                requestWxPayOrder();
            }
        } else if (i == R.id.aliRL) {
            if ("h5".equals(aliType)) {
                startAliPay();
            } else if ("sdk".equals(aliType)) {
                requestAliPayOrder();
            }
        } else if (i == R.id.parentRL) {
            // Tapping the background outside the chooser closes the screen.
            finish();
        }
    }

    public void setWxVisible(boolean yes) {
        if (wxLayout != null) {
            // GONE removes the row from the layout, so the visible rows close up.
            wxLayout.setVisibility(yes ? View.VISIBLE : View.GONE);
        }
    }

    public void setAliVisible(boolean yes) {
        if (aliLayout != null) {
            aliLayout.setVisibility(yes ? View.VISIBLE : View.GONE);
        }
    }

    public void setHwVisible(boolean yes) {

    }

    private ApiHttpClient.ActionParam addCommonParams(ApiHttpClient.ActionParam params) {
        // A millisecond timestamp from DateUtil.getCurrentMS is added on every call.
        params.add("time_android", String.valueOf(DateUtil.getCurrentMS()));
        // Each optional value is added only when non-empty. Several of them add under the same
        // "paytype" key, in the order shown; for example, a recharge with chargePayType "x" adds
        // paytype=x after any earlier ones.
        if (!StringUtil.isEmptyOrNull(normalPayType)) {
            params.add("paytype", normalPayType);
        }
        if (!StringUtil.isEmptyOrNull(vipType)) {
            params.add("paytype", vipType);
        }
        if (!StringUtil.isEmptyOrNull(extraPayType)) {
            params.add("paytype", extraPayType);
        }
        if (!StringUtil.isEmptyOrNull(showUserId)) {
            params.add("showuserid", showUserId);
        }

        if (!StringUtil.isEmptyOrNull(guiZuType)) {
            params.add("paytype", guiZuType);
        }


        if (!StringUtil.isEmptyOrNull(hwExtraPayType)) {
            params.add("paytype", hwExtraPayType);
        }

        if (!StringUtil.isEmptyOrNull(hwShowUserId)) {
            params.add("showuserid", hwShowUserId);
        }

        if (!StringUtil.isEmptyOrNull(protectAgentId)) {
            params.add("agentid", protectAgentId);
        }

        if (!StringUtil.isEmptyOrNull(lianghaoPayType)) {
            params.add("paytype", lianghaoPayType);
        }

        if (!StringUtil.isEmptyOrNull(chooseUserId)) {
            params.add("chooseuserid", chooseUserId);
        }

        if (!StringUtil.isEmptyOrNull(lequanPayType)) {
            params.add("paytype", lequanPayType);
        }

        if (!StringUtil.isEmptyOrNull(lequanShowUserId)) {
            params.add("showuserid", lequanShowUserId);
        }

        if (!StringUtil.isEmptyOrNull(photoId)) {
            params.add("photoid", photoId);
        }

        if (!StringUtil.isEmptyOrNull(letuiPayType)) {
            params.add("paytype", letuiPayType);
        }

        if (!StringUtil.isEmptyOrNull(chargePayType)) { //选择充值的时候把额外类型传入
            params.add("paytype", chargePayType);
        }

        // Side effect: any request built here makes the next back press finish the activity
        // through onBackFinish.
        shouldFinish = true;
        return params;
    }

    private String buildPayType() {
        String result;
        //指定支付方式->守护->靓号->乐圈->乐推

        if (!StringUtil.isEmptyOrNull(guiZuType)) {
            result = PAY_TYPE_GUIZU;
        } else {
            result = PAY_TYPE_CHARGE;
        }
        if (!StringUtil.isEmptyOrNull(vipType)) {
            result = PAY_TYPE_VIP;
        }
        if (!StringUtil.isEmptyOrNull(protectAgentId)) {
            result = PAY_TYPE_SHOUHU;
        }
        if (!StringUtil.isEmptyOrNull(lianghaoPayType)) {
            result = PAY_TYPE_LIANGHAO;
        }
        if (!StringUtil.isEmptyOrNull(lequanPayType)) {
            result = PAY_TYPE_LEQUAN;
        }
        if (!StringUtil.isEmptyOrNull(photoId)) {
            result = PAY_TYPE_LETUI;
        }
        shouldFinish = true;
        return result + "_" + money;
    }


// Google Pay 相关

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGooglePayResult(GooglePayStatusData data) {

    }
}
