/*
 * A chooser screen that sets up ShareHelper, hides targets with no configured app id, and builds
 * the share content from the extras with fallbacks. It then waits for a tap, or shares at once
 * when SHARETYPE is given. Outcomes come back as ShareStatusData on the EventBus, so the activity
 * registers once the views exist and unregisters in onDestroy. The sharing flag limits it to
 * results for a share it started. Every ending (a result, cancel or a backdrop tap) closes the
 * screen and, in red-pack mode, posts whether the share went out.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.lsp.login.ShareHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.StringUtil;

/**
 * The share chooser: a panel of share targets (QQ, QZone, WeChat, WeChat Moments, Weibo, DingTalk)
 * for a room, a post or the app, shared through ShareHelper. With extra SHARETYPE (a platform code:
 * 0 QQ, 1 QZone, 2 WeChat, 3 Moments, 4 Weibo) it shares to that platform at once. MODE: 0 starting
 * a show, 2 a room, 4 a post video, 5 a room red pack (the result is posted as RedPackShareResult).
 */
public class ShareChooseActivity extends BaseTransActivity {

    private static final int MODE_RED_PACK = 5;

    private int mode;
    private int shareType;
    private String roomNumber;
    private String showTitle;
    private String nickname;
    private String sharePic;
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    private ShareHelper shareHelper;
    /**
     * Set when a share starts and cleared by its first final status, so later or unrelated status
     * events are ignored.
     */
    private boolean sharing = false;
    /**
     * Makes onDestroy unregister only a subscriber that did register.
     */
    private boolean registered = false;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A missing MODE or SHARETYPE reads as -1: no red-pack result and no immediate share.
        mode = intent.getIntExtra("MODE", -1);
        shareType = intent.getIntExtra("SHARETYPE", -1);
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        showTitle = intent.getStringExtra("SHOWTITLE");
        nickname = intent.getStringExtra("NICKNAME");
        sharePic = intent.getStringExtra("SHAREPIC");
        shareTitle = intent.getStringExtra("SHARETITLE");
        shareDes = intent.getStringExtra("SHAREDES");
        shareUrl = intent.getStringExtra("SHAREURL");
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_share_choose);
    }

    @Override
    protected void findViews(Bundle bundle) {
        shareHelper = new ShareHelper(getApplication());
        shareHelper.setActivity(this);
        // Platforms are configured before showPlatform asks which ones are set up.
        shareHelper.configurePlatforms();
        showPlatform(R.id.tv_share_qq, 0);
        showPlatform(R.id.tv_share_qzone, 1);
        showPlatform(R.id.tv_share_wx, 2);
        showPlatform(R.id.tv_share_wxcircle, 3);
        showPlatform(R.id.tv_share_weibo, 4);
        findViewById(R.id.tv_share_dingtalk).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        findViewById(R.id.parentRL).setOnClickListener(this);
    }

    /**
     * A target shows only when its app id is set.
     */
    private void showPlatform(int viewId, int platform) {
        TextView view = (TextView) findViewById(viewId);
        view.setVisibility(shareHelper.isPlatformConfigured(platform) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit(Bundle bundle) {
        EventBus.getDefault().register(this);
        registered = true;
        // The content is set before any share, including the immediate one below.
        buildShareContent();
        if (shareType >= 0) {
            // INVISIBLE hides the targets but keeps the layout while the direct share runs; the
            // screen still closes when its status arrives.
            findViewById(R.id.shareLL).setVisibility(View.INVISIBLE);
            shareTo(shareType);
        }
    }

    /**
     * Given texts win; a room falls back to the server's room share texts and its title, the rest
     * to the app's name.
     */
    private void buildShareContent() {
        TxtCache txtCache = TxtCache.getCache(getApplication());
        boolean isRoom = !StringUtil.isEmptyOrNull(roomNumber);
        if (StringUtil.isEmptyOrNull(shareUrl)) {
            shareUrl = ApiUrls.roomShareHostUrl;
            if (isRoom) {
                // A room number is added only when no URL was given. A host with no query gets
                // ?roomnumber= and the number appended; a host that already has one gets
                // &roomnumber= instead.
                shareUrl = shareUrl + (shareUrl.contains("?") ? "&" : "?") + "roomnumber=" + roomNumber;
            }
        }
        if (StringUtil.isEmptyOrNull(shareTitle)) {
            // Title order: the cached room title (rooms only), then the show title, the nickname,
            // and last the app name.
            if (isRoom && !StringUtil.isEmptyOrNull(txtCache.room_share_title)) {
                shareTitle = txtCache.room_share_title;
            } else if (!StringUtil.isEmptyOrNull(showTitle)) {
                shareTitle = showTitle;
            } else if (!StringUtil.isEmptyOrNull(nickname)) {
                shareTitle = nickname;
            } else {
                shareTitle = getString(R.string.app_name);
            }
        }
        if (StringUtil.isEmptyOrNull(shareDes)) {
            if (isRoom && !StringUtil.isEmptyOrNull(txtCache.room_share_des)) {
                shareDes = txtCache.room_share_des;
            } else {
                // Outside a room, or with no cached text, the description is the show title or
                // else the title chosen above.
                shareDes = StringUtil.isEmptyOrNull(showTitle) ? shareTitle : showTitle;
            }
        }
        shareHelper.setShareContent(shareUrl, shareTitle, shareDes, sharePic);
    }

    private void shareTo(int platform) {
        sharing = true;
        // WeChat shares of a room go out as the mini program when one is set up.
        if (platform == 2 && !StringUtil.isEmptyOrNull(roomNumber)) {
            // Needs both the room number and the current user id from UserCache.
            shareHelper.shareWxMiniProgram(platform, UserCache.getInstance().getCache().userid, roomNumber);
        } else {
            shareHelper.shareToPlatform(platform);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_share_qq) {
            shareTo(0);
        } else if (id == R.id.tv_share_qzone) {
            shareTo(1);
        } else if (id == R.id.tv_share_wx) {
            shareTo(2);
        } else if (id == R.id.tv_share_wxcircle) {
            shareTo(3);
        } else if (id == R.id.tv_share_weibo) {
            shareTo(4);
        } else if (id == R.id.tv_share_dingtalk) {
            // This target finishes at once without waiting for a status, so no red-pack result is
            // posted for it.
            shareHelper.shareWebpageToDingTalk(this, getString(R.string.widget_dingtalk_appkey));
            finish();
        } else if (id == R.id.tv_share_cancel || id == R.id.parentRL) {
            // Cancel and a tap on the backdrop count as not shared.
            onShareEnd(false);
            finish();
        }
    }

    /**
     * 0 started, 1 failed, 2 shared, 3 cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareStatus(ShareStatusData data) {
        // Status 0 only means started, so it neither clears sharing nor closes the screen.
        if (!sharing || data.status == 0) {
            return;
        }
        sharing = false;
        if (data.status == 2) {
            showToast(getString(R.string.widget_share_success));
            onShareEnd(true);
        } else if (data.status == 3) {
            showToast(getString(R.string.widget_share_cancel));
            onShareEnd(false);
        } else {
            showToast(getString(R.string.widget_share_failure));
            onShareEnd(false);
        }
        finish();
    }

    private void onShareEnd(boolean shared) {
        // Only red-pack mode reports; other modes end without posting anything.
        if (mode == MODE_RED_PACK) {
            RedPackShareResult result = new RedPackShareResult();
            result.status = shared ? 1 : 0;
            EventBus.getDefault().post(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens this activity started reach ShareHelper after the base class has seen
        // them.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        super.onDestroy();
    }
}
