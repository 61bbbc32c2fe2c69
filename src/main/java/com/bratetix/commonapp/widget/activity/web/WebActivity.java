/*
 * BaseTitleActivity calls the hooks in turn: the extras are read, the layout is set, the views are
 * found and the back button is wired; then initData sets the title and adds a WebViewFragment
 * carrying the URL to the fl_web container. Page titles reach onTitleChanged and replace the bar
 * text only when no TITLE was passed.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.webview.fragment.WebViewFragment;

/**
 * The in-app web page: shows the page at extra URL in a WebViewFragment under a title bar with
 * the extra TITLE (or, without one, the page's own title) and a back button.
 */
public class WebActivity extends BaseTitleActivity {

    /**
     * Protected, so subclasses read the same extras.
     */
    protected String url;
    protected String title;
    private ImageView backView;
    private TextView titleView;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initLayout(Bundle bundle) {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void findViews(Bundle bundle) {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing TITLE shows as empty until the page reports its own title.
        titleView.setText(title == null ? "" : title);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, and in
        // that case the change is not kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_web, fragment).commitAllowingStateLoss();
    }

    /** The page's own title shows when the opener gave no TITLE. */
    @Override
    protected void onTitleChanged(CharSequence pageTitle, int color) {
        super.onTitleChanged(pageTitle, color);
        // The null check covers a title change that comes before findViews has run.
        if (titleView != null && (title == null || title.isEmpty())) {
            titleView.setText(pageTitle);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
