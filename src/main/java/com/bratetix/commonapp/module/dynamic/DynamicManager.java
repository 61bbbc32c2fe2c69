/*
 * Sends a feed post's actions as GET requests whose path ends with the post id: like, unlike,
 * detail lookup, like check, report and delete. Each response becomes an EventBus event or an
 * on-screen message. Responses are parsed with Gson and count as successful only when api_code is
 * "200", except for report, which shows the server message for any code. Most calls store the
 * passed activity in one shared field that every pending callback reads, so a reply reports
 * through whichever activity was passed last. checkLiked never touches the activity and instead
 * tags its event with the value given to setHashCodeValue.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.StringResponse;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class DynamicManager {
    /**
     * Gives the ApiHttpClient instance used for logging and for every request except
     * deleteDynamic's.
     */
    private Application application;
    /**
     * Overwritten by each call except checkLiked. It is read when a reply arrives, not when the
     * request is sent.
     */
    private BaseActivity activity;
    /**
     * Copied into each CheckLikeData when checkLiked is called, so setHashCodeValue must come
     * first. Changing it later does not affect checks already sent.
     */
    private int hashCode;

    public DynamicManager(Application application) {
        this.application = application;
    }


    public void reportPost(BaseActivity activity, String postid) {
        // reportPostWithReason skips a null reason, so this request carries no reason parameter.
        reportPostWithReason(activity, postid, null);
    }

    /**
     * 取消点赞
     *
     * @param activity
     * @param dynamicid
     */
    public void unlikeDynamic(BaseActivity activity, final String dynamicid) {
        this.activity = activity;

        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/post/unstar/" + dynamicid + "?", null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                DynamicManager.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {

                try {
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
                    // The catch handles a body that Gson cannot parse, that parses to null, or
                    // that has no api_code: it shows a generic API error and logs the call.
                    if (responseResult.getApi_code().equals("200")) {
                        NotifyDynamicData notifyDynamicData = new NotifyDynamicData();
                        // Marks the post unliked with like_num -1 and comment_num 0. likeDynamic
                        // posts the same event type with 1 and "1".
                        notifyDynamicData.like_num = -1;
                        notifyDynamicData.comment_num = 0;
                        notifyDynamicData.islike = "0";
                        notifyDynamicData.dynamicId = dynamicid;
                        EventBus.getDefault().post(notifyDynamicData);
                    } else {
                        DynamicManager.this.activity.showErrorMessage(responseResult.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicManager.this.activity.showApiError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }
        });
    }

    /**
     * Mirrors unlikeDynamic with the opposite values. The same shared-activity and error rules
     * apply.
     */
    public void likeDynamic(BaseActivity activity, final String dynamicid) {
        this.activity = activity;

        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/post/star/" + dynamicid + "?", null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                DynamicManager.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {

                try {
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
                    if (responseResult.getApi_code().equals("200")) {
                        NotifyDynamicData notifyDynamicData = new NotifyDynamicData();
                        notifyDynamicData.like_num = 1;
                        notifyDynamicData.comment_num = 0;
                        notifyDynamicData.islike = "1";
                        notifyDynamicData.dynamicId = dynamicid;
                        EventBus.getDefault().post(notifyDynamicData);
                    } else {
                        DynamicManager.this.activity.showErrorMessage(responseResult.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicManager.this.activity.showApiError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }
        });
    }

    /**
     * Same as requestDetail without the need_yinxiang parameter.
     */
    public void loadDetail(BaseActivity baseActivity, String dynamicid) {
        requestDetail(baseActivity, dynamicid, false);
    }

    public void setHashCodeValue(int hashCode) {
        this.hashCode = hashCode;
    }

    public void requestDetail(BaseActivity baseActivity, String dynamicid, boolean need_yinxiang) {
        this.activity = baseActivity;
        // Each request posts its own DynamicDetailData, so with two requests in flight each post
        // carries the id it was made for.
        final DynamicDetailData detailData = new DynamicDetailData();
        detailData.dynamicid = dynamicid;
        RequestParam requestParam = new ApiHttpClient.ActionParam();
        if (need_yinxiang) {
            // Sent only when the flag is true. A false flag leaves the parameter out rather than
            // sending "0".
            requestParam.add("need_yinxiang", "1");
        }
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/post/detail/" + dynamicid + "?", requestParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                // Each failure path still posts detailData with a null dynamic. A subscriber can
                // therefore treat a null dynamic as a failed lookup for that dynamicid.
                updateDetailData(detailData, null);
                DynamicManager.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    Gson gson = new Gson();
                    DynamicItem responseResult = gson.fromJson(result, DynamicItem.class);
                    if (responseResult.getApi_code().equals("200")) {
                        updateDetailData(detailData, responseResult);
                    } else {
                        updateDetailData(detailData, null);
                        DynamicManager.this.activity.showErrorMessage(responseResult.getApi_msg());
                    }
                } catch (Exception e) {
                    updateDetailData(detailData, null);
                    DynamicManager.this.activity.showApiError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }
        });
    }

    /**
     * Fills the dynamic field in place and posts that same object, so the event is the instance
     * created in requestDetail.
     */
    private void updateDetailData(DynamicDetailData detailData, DynamicItem responseResult) {
        detailData.dynamic = responseResult;
        EventBus.getDefault().post(detailData);
    }

    public void reportPostWithReason(BaseActivity activity, String postid, String reason) {
        this.activity = activity;
        RequestParam requestParam = new ApiHttpClient.ActionParam();
        // isEmptyOrNull drops both null and empty reasons, so reportPost and a blank reason send
        // the same request.
        if (!StringUtil.isEmptyOrNull(reason)) {
            requestParam.add("reason", reason);
        }

        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/report/post/" + postid + "?", requestParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                DynamicManager.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
                    // There is no api_code check here: the server message is shown for success and
                    // refusal alike.
                    DynamicManager.this.activity.showMessage(responseResult.getApi_msg());
                } catch (Exception e) {
                    DynamicManager.this.activity.showApiError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }
        });
    }

    // posts the like state of the post; any failure counts as not liked
    public void checkLiked(String dynamicid) {
        final CheckLikeData likeData = new CheckLikeData();
        // As with detailData, each call gets its own likeData, so overlapping checks each post
        // their own hashCode and dynamicid.
        likeData.hashCode = hashCode;
        likeData.dynamicid = dynamicid;
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/post/isstar/" + dynamicid + "?", null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                likeData.islike = false;
                EventBus.getDefault().post(likeData);
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    Gson gson = new Gson();
                    StringResponse responseResult = gson.fromJson(result, StringResponse.class);
                    if (responseResult.getApi_code().equals("200")) {
                        // Only the string "1" counts as liked. For example, api_code "200" with
                        // data "1" gives true, while data "0", null data, or api_code "500" give
                        // false.
                        if ("1".equals(responseResult.data)) {
                            likeData.islike = true;
                        } else {
                            likeData.islike = false;
                        }
                    } else {
                        likeData.islike = false;
                    }

                } catch (Exception e) {
                    likeData.islike = false;
                    // No message is shown on screen here. A parse failure only logs the call and
                    // reports not liked.
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
                // Posted after the try, so each reply that reaches onSuccess yields one event
                // whatever its content.
                EventBus.getDefault().post(likeData);

            }
        });
    }


    public void deleteDynamic(BaseActivity baseActivity, String dynamicid) {
        this.activity = baseActivity;
        // Gets the client from the activity's Application here, while the catch logs through the
        // stored application.
        ApiHttpClient.getInstance(baseActivity.getApplication()).enqueueGet(ApiUrls.baseHostUrl + "v5/post/delete/" + dynamicid + "?", null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable error) {
                DynamicManager.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage message, String result) {

                try {
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(result, ResponseResult.class);
                    if (responseResult.getApi_code().equals("200")) {
                        DeleteDynamicData dynamicData = new DeleteDynamicData();
                        // Subscribers match the deleted post by this id. Nothing is posted when
                        // the server refuses; only the error message is shown.
                        dynamicData.id = dynamicid;
                        EventBus.getDefault().post(dynamicData);
                    } else {
                        DynamicManager.this.activity.showErrorMessage(responseResult.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicManager.this.activity.showApiError();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }
        });
    }


}
