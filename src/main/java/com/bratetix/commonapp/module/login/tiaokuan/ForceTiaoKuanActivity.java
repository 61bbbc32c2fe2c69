/*
 * Shows a blocking terms dialog that the user must accept or reject before going on. On creation
 * it fetches a host configuration that rewrites ApiUrls.baseHostUrl. It builds the body text with
 * three clickable, recolored phrases, and each one opens TiaoKuanWebActivity on a terms page
 * resolved against that base host. The OK buttons record acceptance in the TiaoKuanCheck cache and
 * finish with RESULT_OK. The cancel button swaps to a second panel whose confirm button posts
 * ForceTiaoKuanNoEvent and exits the app, and since back is disabled these buttons are the only
 * way out.
 */
package com.bratetix.commonapp.module.login.tiaokuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.pojo.flutter.ForceTiaoKuanNoEvent;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.widget.activity.web.TiaoKuanWebActivity;
import com.bratetix.commonbase.config.UrlParams;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ForceTiaoKuanActivity extends BaseTransActivity {
    /**
     * tip1Layout holds the first prompt and tip2Layout the follow-up shown after cancel; onClick
     * switches between them only by visibility.
     */
    private ConstraintLayout tip2Layout;
    private ConstraintLayout tip1Layout;
    private TextView cancelSureText;
    private TextView cancelText;
    private TextView cancelOkText;
    private TextView okText;
    private TextView content;


    //拉取接口域名配置
    private void loadHostConfig() {
        // The fetched body becomes the new base host, so links tapped after the response arrives
        // resolve against it, while links tapped earlier still use the previous value.
        String url = ApiUrls.baseHostUrl + "host_config.txt";
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        ApiHttpClient.getInstance(getApplication()).enqueueGet(url, null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable error) {
                super.onFailure(callMessage, error);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                super.onSuccess(callMessage, result);
                // The body is used as-is with a trailing slash appended, so relative paths are
                // joined directly after it; on failure the old base stays in place.
                ApiUrls.baseHostUrl = result + "/";
            }
        });
    }

    /**
     * Acceptance is saved before setResult and finish, so the stored checked flag is already true
     * when the caller reacts to RESULT_OK.
     */
    private void confirmAndFinish() {
        TiaoKuanCheck cache = TiaoKuanCheck.getCache(getApplication());
        cache.checked = true;
        TiaoKuanCheck.saveCache(getApplication(), cache);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A caller's intent is reused and only retargeted to this activity, so its extras travel
     * along; a null intent is replaced by a fresh one.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, ForceTiaoKuanActivity.class);
        } else {
            intent.setClass(context, ForceTiaoKuanActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Starts the asynchronous host fetch; nothing waits for it, so the dialog is usable before
        // it completes.
        loadHostConfig();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tip2Layout = findViewById(R.id.tip2CL);
        tip1Layout = findViewById(R.id.tip1CL);
        content = findViewById(R.id.tv_content_replace);
        cancelText = findViewById(R.id.tv_cancel);
        okText = findViewById(R.id.tv_ok);
        cancelOkText = findViewById(R.id.tv_cancel_ok);
        cancelSureText = findViewById(R.id.tv_cancel_sure);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // content1 is the full text and content_a, content_b and content_c are phrases inside it;
        // the first occurrence of each becomes a link.
        String content1 = getResources().getString(R.string.Login_force_tiaokuan_content1);
        String content_a = getResources().getString(R.string.Login_force_tiaokuan_replace_a);
        String content_b = getResources().getString(R.string.Login_force_tiaokuan_replace_b);
        String content_c = getResources().getString(R.string.Login_force_tiaokuan_replace_c);

        int aStart = 0;
        int aEnd = 0;
        // An empty or null content_a leaves both bounds at 0, so its link and color spans cover
        // zero characters.
        if (!StringUtil.isEmptyOrNull(content_a)) {
            aStart = content1.indexOf(content_a);
            aEnd = aStart + content_a.length();
        }

        // content_b and content_c must occur in content1: indexOf returns -1 otherwise, and
        // setSpan rejects a negative start.
        int bStart = content1.indexOf(content_b);
        int bEnd = bStart + content_b.length();

        int cStart = content1.indexOf(content_c);
        int cEnd = cStart + content_c.length();

        // The intent is built at click time, so the URL is resolved against whatever baseHostUrl
        // holds at that moment; the title comes from the matching Login_txt_agree string.
        ClickableSpan aSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                String url = getResources().getString(R.string.flav_tiaokuan_1);
                url = UrlParams.resolveUrl(ApiUrls.baseHostUrl, url);
                intent.putExtra("URL", url);
                intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_3));
                intent.setClass(ForceTiaoKuanActivity.this, TiaoKuanWebActivity.class);
                startActivity(intent);
            }

            // Empty so ClickableSpan's default underline and link color are not applied; the
            // ForegroundColorSpan set below supplies the color instead.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };

        ClickableSpan bSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                String url = getResources().getString(R.string.flav_tiaokuan_2);
                url = UrlParams.resolveUrl(ApiUrls.baseHostUrl, url);
                intent.putExtra("URL", url);
                intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_4));
                intent.setClass(ForceTiaoKuanActivity.this, TiaoKuanWebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };

        ClickableSpan cSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                String url = getResources().getString(R.string.flav_tiaokuan_3);
                url = UrlParams.resolveUrl(ApiUrls.baseHostUrl, url);
                intent.putExtra("URL", url);
                intent.putExtra("TITLE", getResources().getString(R.string.Login_txt_agree_5));
                intent.setClass(ForceTiaoKuanActivity.this, TiaoKuanWebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };

        SpannableString sp = new SpannableString(content1);
        // Link and color spans use the same ranges, so the tappable area and the colored area
        // match.
        sp.setSpan(aSpan, aStart, aEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(bSpan, bStart, bEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(cSpan, cStart, cEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.force_tiaokuan_content_spe)), aStart, aEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.force_tiaokuan_content_spe)), bStart, bEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.force_tiaokuan_content_spe)), cStart, cEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        content.setText(sp);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the phrases would be colored but inert.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forcetiaokuan);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        okText.setOnClickListener(this);
        cancelOkText.setOnClickListener(this);
        cancelSureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }


    /**
     * Because super is not called, back leaves the activity open, so leaving requires one of the
     * buttons.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel does not reject yet: it hides the first panel as INVISIBLE and shows the
            // confirmation panel in its place.
            case R.id.tv_cancel:
                //取消
                tip2Layout.setVisibility(View.VISIBLE);
                tip1Layout.setVisibility(View.INVISIBLE);
                break;
            // The event is posted before exitApp is called.
            case R.id.tv_cancel_sure:
                //不同意
                EventBus.getDefault().post(new ForceTiaoKuanNoEvent());
                App.getInstance().exitApp(false);
                break;
            // The first panel's OK and the second panel's continue button share one acceptance
            // path.
            case R.id.tv_ok:
            case R.id.tv_cancel_ok:
                //同意  继续
                confirmAndFinish();
                break;
        }
    }

}
