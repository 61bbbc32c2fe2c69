/*
 * Collects feedback text from the user and sends it to the server, closing the screen once the
 * server accepts it. An optional "TITLE" intent extra replaces the header text. The back icon
 * finishes the screen and the submit text starts the request. The request is an async GET, and its
 * callback does one of four things: shows a success tip and finishes, shows the server's error
 * info, reports a reply that cannot be parsed, or reports a network failure.
 */
package com.bratetix.commonapp.module.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.ApiHttpClient;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.StringUtil;

import org.json.JSONObject;

public class FeedBackActivity extends BaseTitleActivity {

    private ImageView ivBack;
    private TextView tvSubmit;
    private EditText etWhat;
    /**
     * Read from the "TITLE" extra; null when the extra is absent.
     */
    private String title;
    private TextView tvTitle;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        etWhat = (EditText) findViewById(R.id.et_what);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null or empty title keeps whatever header text the layout already has.
        if (!StringUtil.isEmptyOrNull(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // The keyboard is hidden before validation, so it closes even when the text is rejected.
        hideSoftInput(etWhat);
        String txtWhat = etWhat.getText().toString();
        // Only the empty string is rejected; text made only of spaces is still sent.
        if (TextUtils.isEmpty(txtWhat)) {
            showToastShort(getResources().getString(R.string.feedback_et_hint));
            return;
        }
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params.setAction("save");
        params.add("textarea", txtWhat);
        params.add("returntype", "json");

        ApiHttpClient.getInstance(getApplication()).enqueueGet(ApiUrls.baseHostUrl + "ajax/feedback.php?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage request, String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    String code = jo.optString("code");
                    String info = jo.optString("info");
                    // The code is compared as a string. A numeric 200 in the JSON also matches,
                    // because optString converts numbers to text. A missing code gives "" and
                    // lands in the error branch, with info also "" when absent.
                    if ("200".equals(code)) {
                        showSuccessTip(info);
                        finish();
                    } else {
                        showErrorTip(info);
                    }
                } catch (Exception e) {
                    showApiError();
                    ApiHttpClient.getInstance(getApplication()).logCallMessage(request, json);
                }
            }

            @Override
            public void onFailure(CallMessage request, Throwable e) {
                showNetError();
            }
        });
    }

}
