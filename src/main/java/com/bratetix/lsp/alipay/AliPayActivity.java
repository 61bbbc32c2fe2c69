/*
 * Runs a single Alipay payment as soon as the activity is created. startPay either forwards a
 * ready pay string from the intent, or builds an order string from intent extras, RSA-signs it and
 * appends the signature and sign type. PayTask.pay runs on a new thread, and its raw result goes
 * to payHandler, which handles it on the main thread. The handler posts the outcome through
 * PayBackStatusData and as an EventBus map, shows a toast, and finishes the activity except for
 * status "8000".
 */
package com.bratetix.lsp.alipay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.bratetix.lsp.R;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lib.util.StringUtil;

public class AliPayActivity extends FragmentActivity {
    public static final String KEY_ORDER_ID = "orderid";
    public static final String KEY_PRICE = "price";
    public static final String KEY_BODY = "body";
    public static final String KEY_NOTIFY_URL = "notifyurl";
    public static final String KEY_PARTNER = "partner";
    public static final String KEY_SELLER = "seller";
    public static final String KEY_PRIVATE = "private";
    public static final String KEY_PAY_STRING = "paystring";

    private static final int MSG_PAY_RESULT = 1;
    private String body = "充值";

    private String notifyUrl = "";

    // 合作商户ID
    public String partnerId = "";

    // 合作商户收款账号
    public String sellerId;

    // 商户私钥
    public String privateKey = "";

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_PAY_RESULT) {
                PayResult payResult = new PayResult((String) message.obj);
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();

                // The map posted to EventBus carries one entry, "pay_result", set to "pay_ok" or
                // "pay_fail".
                final Map map = new HashMap<>();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayBackStatusData.postSuccess();
                    // 充值成功
                    Toast.makeText(AliPayActivity.this, getResources().getString(R.string.lsp_pay_success), Toast.LENGTH_SHORT).show();
                    map.put("pay_result", "pay_ok");
                    EventBus.getDefault().post(map);
                    finish();
                } else {
                    // On failure the map is posted before PayBackStatusData, the reverse of the
                    // success order.
                    map.put("pay_result", "pay_fail");
                    EventBus.getDefault().post(map);
                    PayBackStatusData.postFalure();
                    // “8000”时不关闭页面
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(AliPayActivity.this, getResources().getString(R.string.lsp_pay_failure), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(AliPayActivity.this, getResources().getString(R.string.lsp_pay_failure), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    };

    /**
     * 创建订单信息
     */
    public String buildPayParams(String orderName, String body, String totalPrice) {
        // Each value is wrapped in double quotes and joined with &, without escaping.
        // StringBuilder appends a null argument, sellerId or order id as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(partnerId).append("\"");
        sb.append("&seller_id=\"").append(sellerId).append("\"");
        // out_trade_no comes from the intent's KEY_ORDER_ID extra, which is read on each call.
        sb.append("&out_trade_no=\"").append(getOrderId()).append("\"");
        sb.append("&subject=\"").append(orderName).append("\"");// 商品的标题/交易标题/订单标题/订单关键字等
        sb.append("&body=\"").append(body).append("\"");// 商品详细描述
        sb.append("&total_fee=\"").append(totalPrice).append("\"");// 总金额
        sb.append("&notify_url=\"").append(notifyUrl).append("\""); // 网站支付成功后的回调
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\""); //最迟只有半个小时
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }

    /**
     * 生成签名
     */
    public String sign(String content) {
        return RsaSigner.sign(content, privateKey);// 对订单做RSA 签名
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Payment starts immediately, so a recreated activity calls startPay again.
        startPay();
    }

    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    public void startPay() {
        String payStr = getIntent().getStringExtra(KEY_PAY_STRING);
        String payInfo = "";

        // A non-empty KEY_PAY_STRING is used verbatim and skips all the building and signing
        // below.
        if (StringUtil.isEmptyOrNull(payStr)) {
            String price = getIntent().getStringExtra(KEY_PRICE);
            String notifyStr = getIntent().getStringExtra(KEY_NOTIFY_URL);
            // Each extra overrides its field only when non-empty; otherwise the field default
            // remains. The fields must be set before buildPayParams and sign, because both read
            // them.
            if (!TextUtils.isEmpty(notifyStr)) {
                this.notifyUrl = notifyStr;
            }
            String bodyStr = getIntent().getStringExtra(KEY_BODY);
            if (!TextUtils.isEmpty(bodyStr)) {
                this.body = bodyStr;
            }
            String partner = getIntent().getStringExtra(KEY_PARTNER);
            if (!TextUtils.isEmpty(partner)) {
                this.partnerId = partner;
            }
            String seller = getIntent().getStringExtra(KEY_SELLER);
            if (!TextUtils.isEmpty(seller)) {
                this.sellerId = seller;
            }
            // This local shadows the field, which is why the assignment uses this.privateKey
            // explicitly.
            String privateKey = getIntent().getStringExtra(KEY_PRIVATE);
            if (!TextUtils.isEmpty(privateKey)) {
                this.privateKey = privateKey;
            }
            // 订单
            String orderInfo = buildPayParams(getString(R.string.app_name) + "充值", body, price);

            // 对订单做RSA 签名
            String sign = sign(orderInfo);
            try {
                // 对sign 做URL编码
                sign = URLEncoder.encode(sign, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                // If encoding fails, the raw signature is still appended and payment continues.
                e.printStackTrace();
            }

            // 完整的订单信息
            payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        } else {
            payInfo = payStr;
        }

        final String finalPayInfo = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay returns only when the payment flow ends, so it runs off the main
                // thread and hands its result back through payHandler.
                PayTask alipay = new PayTask(AliPayActivity.this);
                String result = alipay.pay(finalPayInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
