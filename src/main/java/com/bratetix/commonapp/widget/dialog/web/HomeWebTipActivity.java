/*
 * Shows a web page over the current screen and offers an optional link. parseIntent takes the page
 * URL and the link from the starting intent, findViews and initListeners route both buttons to
 * onClick, and afterViewInit checks the URL, shows or hides the details button and puts a
 * WebViewFragment carrying the URL into the fl_web container. onClick closes the screen or opens
 * the link, choosing the in-app web screen or an outside app by the link's prefix.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.webview.fragment.WebViewFragment;
import com.bratetix.commonbase.config.UrlParams;

import lib.util.IntentUtil;
import lib.util.StringUtil;

/**
 * The home screen's web tip: the page at extra URL in a box over the screen, with a close button
 * and, when extra PICURI gives a link, a details button that opens it.
 */
public class HomeWebTipActivity extends BaseTransActivity {

    private String url;
    private String linkUri;
    private ImageView closeView;
    private TextView detailView;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        url = intent.getStringExtra("URL");
        linkUri = intent.getStringExtra("PICURI");
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_hometipweb);
    }

    @Override
    protected void findViews(Bundle bundle) {
        closeView = (ImageView) findViewById(R.id.iv_close);
        detailView = (TextView) findViewById(R.id.tv_detail);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        closeView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit(Bundle bundle) {
        // Without a page there is nothing to show.
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }
        // The details button exists only when there is a link, which also keeps onClick from
        // reading a null linkUri.
        detailView.setVisibility(StringUtil.isEmptyOrNull(linkUri) ? View.GONE : View.VISIBLE);
        // A non-null bundle means the screen is being recreated and the fragment manager brings
        // back the earlier fragment, so adding another here would stack a second page.
        if (bundle != null) {
            return;
        }
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        // replace clears whatever sits in fl_web first; commitAllowingStateLoss lets the commit go
        // through even after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_web, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_detail) {
            // http(s) links open in the in-app web page with the user's token, others outside.
            if (linkUri.startsWith("http")) {
                Intent intent = new Intent();
                intent.putExtra("URL", UrlParams.appendToken(linkUri, UserCache.getInstance().getCache().token));
                ActivityRouter.getOpener("WEBACTIVITY").open(this, intent);
            } else {
                startActivity(IntentUtil.getExplorerIntent(linkUri));
            }
        }
    }
}
