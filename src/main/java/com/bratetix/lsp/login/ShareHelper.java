/*
 * Wraps the Umeng share SDK and the DingTalk share API to send one web page, or a WeChat mini
 * program card, to QQ, Qzone, WeChat, WeChat Moments, Sina Weibo or DingTalk. Callers set the
 * hosting activity with setActivity and the link, title, description and thumbnail with
 * setShareContent before sharing, since the share methods read those fields. Integer platform
 * codes 0 to 4 pick the target in shareToPlatform and isPlatformConfigured. App keys and on/off
 * flags come from the ShareCache loaded in the constructor. As the Umeng share listener, it
 * reports progress by posting one reused ShareStatusData on the default EventBus.
 */
package com.bratetix.lsp.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.bratetix.commonbase.cache.ShareCache;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.lsp.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import lib.util.StringUtil;

public class ShareHelper implements UMShareListener {
    public Application application;
    private Activity activity;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareThumbUrl;
    private ShareCache shareCache;
    /**
     * A single status object is created by the first Umeng share and then reused; each listener
     * callback overwrites its status and posts the same instance again.
     */
    private ShareStatusData statusData;
    /**
     * Created by the first DingTalk share and then kept, so the context and app key passed to
     * later calls are not used.
     */
    private IDDShareApi ddShareApi;
    /**
     * Local thumbnail used when no thumbnail URL is set; it stays 0 until setImageResId is called.
     */
    private int imageResId;

    public ShareHelper(Application application) {
        this.application = application;
        shareCache = ShareCache.getCache(application);
    }

    /**
     * Releases the Umeng share API obtained for the current activity, so setActivity must have
     * been called first.
     */
    public void release2() {
        UMShareAPI.get(activity).release();
    }

    /**
     * Registers the Sina Weibo, WeChat and QQ keys from ShareCache with Umeng; the QQ keys serve
     * both QQ and Qzone.
     */
    public void configurePlatforms() {
        PlatformConfig.setSinaWeibo(shareCache.SINA_APP_ID, shareCache.SINA_APP_sec,
                shareCache.SINA_REDICT_URL);
        PlatformConfig.setWeixin(shareCache.WEIXIN_APP_ID, shareCache.WEIXIN_APP_sec);
        PlatformConfig.setQQZone(shareCache.QQ_APP_ID, shareCache.QQ_APP_sec);
    }


    /**
     * A platform counts as configured when its app id in ShareCache is neither null nor empty; the
     * is...Enabled methods instead return the separate on/off flags stored in the cache.
     */
    public boolean isWeixinConfigured() {
        return !StringUtil.isEmptyOrNull(shareCache.WEIXIN_APP_ID);
    }

    public boolean isQQConfigured() {
        return !StringUtil.isEmptyOrNull(shareCache.QQ_APP_ID);
    }

    public boolean isSinaConfigured() {
        return !StringUtil.isEmptyOrNull(shareCache.SINA_APP_ID);
    }

    public boolean isWeixinEnabled() {
        return shareCache.useWx;
    }

    public boolean isQQEnabled() {
        return shareCache.useQQ;
    }

    public boolean isSinaEnabled() {
        return shareCache.useSina;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        statusData.status = 0;
        EventBus.getDefault().post(statusData);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        statusData.status = 2;
        EventBus.getDefault().post(statusData);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        statusData.status = 1;
        EventBus.getDefault().post(statusData);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        statusData.status = 3;
        EventBus.getDefault().post(statusData);
    }

    /**
     * QQ and Qzone share the QQ app id, and WeChat and Moments share the WeChat app id; codes
     * outside 0 to 4 return false.
     */
    public boolean isPlatformConfigured(int platform) {
        if (platform == 0) {//qq
            return isQQConfigured();
        } else if (platform == 1) {//qzone
            return isQQConfigured();
        } else if (platform == 2) {//wx
            return isWeixinConfigured();
        } else if (platform == 3) {//wx_circle微信朋友圈
            return isWeixinConfigured();
        } else if (platform == 4) {//weibo
            return isSinaConfigured();
        }
        return false;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Uses the same code table as isPlatformConfigured: 0 QQ, 1 Qzone, 2 WeChat, 3 Moments, 4
     * Weibo; any other code does nothing.
     */
    public void shareToPlatform(int platform) {
        if (shareCache == null) {
            return;
        }
        if (platform == 0) {
            shareToMedia(SHARE_MEDIA.QQ);
        } else if (platform == 2) {
            shareToMedia(SHARE_MEDIA.WEIXIN);
        } else if (platform == 3) {
            shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (platform == 1) {
            shareToMedia(SHARE_MEDIA.QZONE);
        } else if (platform == 4) {
            shareToMedia(SHARE_MEDIA.SINA);
        }

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShareContent(String shareUrl, String shareTitle, String shareDescription, String shareThumbUrl) {
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareUrl = shareUrl;
        this.shareThumbUrl = shareThumbUrl;
    }


    // Shares to WeChat as a mini program; without a mini program app id it falls back to a normal share
    public void shareWxMiniProgram(int platform, String mUserid, String mRoomNumber) {
        if (shareCache == null) {
            return;
        }

        // The mini program app id comes from a string resource read through the activity; when it
        // is empty, the call becomes an ordinary web share on the given platform code.
        String miniProgAppId = activity.getResources().getString(R.string.share_wx_mp_appid);
        if (StringUtil.isEmptyOrNull(miniProgAppId)) {
            shareToPlatform(platform);
        } else {
            String miniProgramPath = activity.getResources().getString(R.string.share_wx_mp_path);
            // Builds the page path with query parameters, e.g. path "pages/home", user "42" and
            // room "7" give "pages/home?shareuserid=42&roomnumber=7"; a null or empty room number
            // leaves out the second parameter.
            miniProgramPath = miniProgramPath + "?shareuserid=" + mUserid;
            if (!StringUtil.isEmptyOrNull(mRoomNumber)) {
                miniProgramPath = miniProgramPath + "&roomnumber=" + mRoomNumber;
            }
            if (statusData == null) {
                statusData = new ShareStatusData();
            }

            ShareAction action = new ShareAction(activity);
            UMImage image;
            if (!StringUtil.isEmptyOrNull(shareThumbUrl)) {
                image = new UMImage(activity, shareThumbUrl);
            } else {
                image = new UMImage(activity, imageResId);
            }

            UMMin miniProgramType = new UMMin(shareUrl);
            miniProgramType.setThumb(image);
            miniProgramType.setTitle(shareTitle);
            miniProgramType.setDescription(shareDescription);
            miniProgramType.setPath(miniProgramPath);
            miniProgramType.setUserName(miniProgAppId);
            // The mini program card is always sent to SHARE_MEDIA.WEIXIN; the platform code only
            // matters in the fallback branch above.
            action.setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(miniProgramType)
                    .setCallback(this);
            action.share();
        }
    }

    /**
     * Shares without a room number, so the path carries only shareuserid.
     */
    public void shareWxMiniProgram(int platform, String mUserid) {
        shareWxMiniProgram(platform, mUserid, null);
    }

    /**
     * All five Umeng targets go through here. The thumbnail is the URL when one is set and
     * otherwise the drawable from imageResId, and this helper receives the result callbacks.
     */
    private void shareToMedia(SHARE_MEDIA media) {
        if (statusData == null) {
            statusData = new ShareStatusData();
        }

        ShareAction action = new ShareAction(activity);
        UMImage image;
        if (!StringUtil.isEmptyOrNull(shareThumbUrl)) {
            image = new UMImage(activity, shareThumbUrl);
        } else {
            image = new UMImage(activity, imageResId);
        }

        UMWeb web = new UMWeb(shareUrl);
        //缩略图
        web.setThumb(image);
        //标题
        web.setTitle(shareTitle);
        //描述
        web.setDescription(shareDescription);
        action.setPlatform(media)
                .withMedia(web)
                .setCallback(this);
        action.share();
    }

    /**
     * Sends the same link, title, description and thumbnail URL as a DingTalk web page message;
     * unlike the Umeng shares, it posts no ShareStatusData.
     */
    public void shareWebpageToDingTalk(Context context, String iDingTalkAppKey) {
        if (ddShareApi == null) {
            ddShareApi = DDShareApiFactory.createDDShareApi(context, iDingTalkAppKey, true);
        }
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = shareUrl;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageMessage;
        mediaMessage.mTitle = shareTitle;
        mediaMessage.mContent = shareDescription;
        mediaMessage.mThumbUrl = shareThumbUrl;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        ddShareApi.sendReq(req);
    }


    /**
     * Forwards an activity result to the Umeng share API of the current activity, so setActivity
     * must have been called first.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
