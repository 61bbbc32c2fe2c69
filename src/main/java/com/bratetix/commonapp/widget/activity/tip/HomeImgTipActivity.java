/*
 * Shows one tip image taken from the PICPATH extra and closes when the close icon is tapped. A tap
 * on the image opens the PICURI extra, either through the app's web route with the user token
 * added or through an outside browser intent.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.navigate.router.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.config.UrlParams;

import lib.util.IntentUtil;
import lib.util.StringUtil;

public class HomeImgTipActivity extends BaseTransActivity {

    private String picPath;
    private String picUri;
    private ImageView closeView;
    private ImageView tipImageView;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        picPath = intent.getStringExtra("PICPATH");
        picUri = intent.getStringExtra("PICURI");
    }

    @Override
    protected void findViews(Bundle bundle) {
        closeView = (ImageView) findViewById(R.id.iv_close);
        tipImageView = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_hometipimg);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        closeView.setOnClickListener(this);
        tipImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        }else if (id == R.id.iv_tip) {
            // With no PICURI, a tap on the image does nothing.
            if(StringUtil.isEmptyOrNull(picUri)){
                return;
            }
            // A URI on m.webhost.example gets the cached user token added by UrlParams.appendToken
            // and opens through the WEBACTIVITY router. Any other URI goes to
            // IntentUtil.getExplorerIntent.
            if(isWebHostUri(picUri)){
                String token = UserCache.getInstance().getCache().token;
                Intent intent=new Intent();
                intent.putExtra("URL", UrlParams.appendToken(picUri,token));
                ActivityRouter.getOpener("WEBACTIVITY").open(HomeImgTipActivity.this,intent);
            }else{
                startActivity(IntentUtil.getExplorerIntent(picUri));
            }
        }
    }

    private boolean isWebHostUri(String uri) {
        Uri parsed = Uri.parse(uri);
        return "http".equalsIgnoreCase(parsed.getScheme())
                && "m.webhost.example".equalsIgnoreCase(parsed.getHost());
    }

    @Override
    protected void afterViewInit(Bundle bundle) {
        // Without an image path there is nothing to show, so the page closes before loading
        // anything.
        if (StringUtil.isEmptyOrNull(picPath)) {
            finish();
            return;
        }
        ImageLoader.loadImage(this, tipImageView, this.picPath);
    }
}
