/*
 * Receives WeChat OpenSDK callbacks through an API object created with the WeChat app id from
 * ShareCache, and turns a payment result into app events and a toast. The first intent and any
 * later one both go through handleIntent, which calls back onReq or onResp.
 */
package com.bratetix.lsp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bratetix.commonbase.cache.ShareCache;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.bratetix.lsp.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXPayBaseActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, ShareCache.getCache(getApplication()).WEIXIN_APP_ID);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns this newer one before it is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses whose type is 5 are handled; any other response leaves this activity
        // open.
        if (baseResp.getType() == 5) {
            Map map = new HashMap();

            // errCode 0 takes the success path and every other code takes the failure path. Both
            // paths post the PayBackStatusData event, show a toast, post a map whose "pay_result"
            // is "pay_ok" or "pay_fail", then finish.
            if (baseResp.errCode == 0) {//成功
                PayBackStatusData.postSuccess();
                Toast.makeText(this, getResources().getString(R.string.lsp_pay_success), Toast.LENGTH_SHORT).show();
                map.put("pay_result", "pay_ok"); //传递数据
                EventBus.getDefault().post(map);
                finish();
            } else { //失败，取消
                PayBackStatusData.postFalure();
                Toast.makeText(this, getResources().getString(R.string.lsp_pay_failure), Toast.LENGTH_SHORT).show();

                map.put("pay_result", "pay_fail");
                EventBus.getDefault().post(map);
                finish();
            }
        }
    }
}
