/*
 * Issues the comment API requests as asynchronous GETs through the ApiHttpClient singleton and
 * parses each reply with Gson, treating api_code "200" as success. A page load ends by posting a
 * CommentsResultData whose list is null after any failure. Adding or deleting posts a
 * NotifyDynamicData count change followed by AddCommentOK or CommentDeleteOK, while failures show
 * toasts instead. The static isFullPage holds the paging rule that CommentListController uses to
 * decide whether a load-more footer belongs at the end.
 */
package com.bratetix.commonapp.module.dynamic.comments;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.pojo.dynamic.CommentListResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes the comment network calls and reports outcomes as EventBus events or as toasts on the
 * activity passed in most recently. Each comment list gets its own result; the other event
 * objects are reused from call to call.
 */
public class CommentRequester {

    /**
     * The application, not an activity, is what every call passes to ApiHttpClient.getInstance.
     */
    private Application app;
    private BaseActivity activity;
    private NotifyDynamicData dynamicNotify;
    private CommentDeleteOK deleteOk;
    private AddCommentOK addOk;

    public CommentRequester(Application application) {
        this.app = application;
    }
    /**
     * Only the comment id goes out, as photocommentid. Success and error both toast the server's
     * api_msg, while a parse failure is also logged with the raw reply.
     */
    public void passComment(BaseActivity activity, String dynamicid, String id) {
        this.activity = activity;
        RequestParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("photocommentid", id);
        ApiHttpClient.getInstance(app).enqueueGet(ApiUrls.baseHostUrl + "v5/pass/comment?", actionParam, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String json) {
                try {
                    ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        CommentRequester.this.activity.showSuccessToast(result.getApi_msg());
                    } else {
                        CommentRequester.this.activity.showErrorToast(result.getApi_msg());
                    }
                } catch (Exception e) {
                    CommentRequester.this.activity.showParseError();
                    ApiHttpClient.getInstance(app).logCallMessage(message, json);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable t) {
                CommentRequester.this.activity.showNetException();
            }
        });
    }
    public void loadComments(int page, int pagesize, String dynamicid) {
        // A new resultData per call, so overlapping loads keep their own list, and dynamicid lets
        // subscribers tell which dynamic a result belongs to.
        final CommentsResultData resultData = new CommentsResultData();
        resultData.dynamicid = dynamicid;
        RequestParam actionParam = new ApiHttpClient.ActionParam();
        // page and num travel as query parameters, while the dynamic id goes into the path.
        actionParam.add("page", String.valueOf(page));
        actionParam.add("num", String.valueOf(pagesize));

        ApiHttpClient.getInstance(app).enqueueGet(ApiUrls.baseHostUrl + "v5/comment/list/post/" + dynamicid + "?", actionParam, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String json) {
                try {
                    CommentListResponse response = new Gson().fromJson(json, CommentListResponse.class);
                    // A non-200 code, a parse exception and a network failure all end the same
                    // way, with a null list, so subscribers get one result event per call either
                    // way.
                    if (response.getApi_code().equals("200")) {
                        ArrayList<CommentItem> list = response.data;

                        deliverResult(resultData, list);
                    } else {
                        deliverResult(resultData, null);
                    }
                } catch (Exception e) {
                    deliverResult(resultData, null);
                    ApiHttpClient.getInstance(app).logCallMessage(message, json);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable t) {
                deliverResult(resultData, null);
            }
        });
    }

    /**
     * Counts whole pages by integer division: 14 comments at size 9 give 1, 18 give 2, and an
     * empty or null list gives 0. pagesize must not be 0.
     */
    public static int getPageCount(ArrayList<CommentItem> list, int pagesize) {

        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }

        return list.size() / pagesize;
    }


    /**
     * Subscribers receive the same object that loadComments created, now carrying the list or
     * null.
     */
    private void deliverResult(CommentsResultData resultData, ArrayList<CommentItem> list) {
        resultData.list = list;
        EventBus.getDefault().post(resultData);
    }

    /**
     * A non-empty list that is an exact multiple of pagesize counts as full: 9 or 18 items at size
     * 9 give true, 14 gives false, and an empty or null list gives false. A null footer marker
     * still in the list is counted, so onPageLoaded removes it before asking.
     */
    public static boolean isFullPage(ArrayList<CommentItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % pagesize == 0;
    }

    /**
     * Both events are filled before the request is sent and posted only on success,
     * NotifyDynamicData first. The comment id goes into the path, and dynamicid goes only into the
     * notification.
     */
    public void deleteComment(BaseActivity activity, String dynamicid, String id) {
        if (dynamicNotify == null) {
            dynamicNotify = new NotifyDynamicData();
        }
        dynamicNotify.dynamicId = dynamicid;
        if (deleteOk == null) {
            deleteOk = new CommentDeleteOK();
        }
        deleteOk.commentid = id;

        this.activity = activity;
        ApiHttpClient.getInstance(app).enqueueGet(ApiUrls.baseHostUrl + "v5/comment/delete/" + id + "?", null, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String json) {
                try {
                    ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        // Subscribers receive like_num 0 with comment_num -1 here, and comment_num
                        // 1 in addComment.
                        dynamicNotify.like_num = 0;
                        dynamicNotify.comment_num = -1;
                        EventBus.getDefault().post(dynamicNotify);
                        EventBus.getDefault().post(deleteOk);

                    } else {
                        CommentRequester.this.activity.showErrorToast(result.getApi_msg());
                    }
                } catch (Exception e) {
                    CommentRequester.this.activity.showParseError();
                    ApiHttpClient.getInstance(app).logCallMessage(message, json);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable t) {
                CommentRequester.this.activity.showNetException();
            }
        });
    }

    /**
     * A null or empty comment returns at once with no request, event or toast. tocommentid is sent
     * only when replying to a comment id.
     */
    public void addComment(BaseActivity activity, String dynamicid, String comment, String commentid) {
        if (StringUtil.isEmptyOrNull(comment)) {
            return;
        }
        if (dynamicNotify == null) {
            dynamicNotify = new NotifyDynamicData();
        }
        dynamicNotify.dynamicId = dynamicid;
        if (addOk == null) {
            addOk = new AddCommentOK();
        }
        addOk.dynamicid = dynamicid;

        this.activity = activity;
        RequestParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("content", comment);
        if (!StringUtil.isEmptyOrNull(commentid)) {
            actionParam.add("tocommentid", commentid);
        }
        ApiHttpClient.getInstance(app).enqueueGet(ApiUrls.baseHostUrl + "v5/comment/add/post/" + dynamicid + "?", actionParam, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String json) {
                try {
                    // The reply is parsed as CommentListResponse, but only its api_code and
                    // api_msg are read.
                    CommentListResponse result = new Gson().fromJson(json, CommentListResponse.class);
                    if (result.getApi_code().equals("200")) {
                        dynamicNotify.like_num = 0;
                        dynamicNotify.comment_num = 1;
                        EventBus.getDefault().post(dynamicNotify);
                        EventBus.getDefault().post(addOk);

                    } else {
                        CommentRequester.this.activity.showErrorToast(result.getApi_msg());
                    }
                } catch (Exception e) {
                    CommentRequester.this.activity.showParseError();
                    ApiHttpClient.getInstance(app).logCallMessage(message, json);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable t) {
                CommentRequester.this.activity.showNetException();
            }
        });
    }
}
