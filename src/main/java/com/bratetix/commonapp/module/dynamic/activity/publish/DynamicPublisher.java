/*
 * Builds the form fields for a new post and sends them by POST to the v5/post endpoint through
 * ApiHttpClient, then reports the outcome on the calling BaseActivity. Most of the single-file
 * entry points wrap their file name into a list with postWithParams and hand it to postDynamic.
 * postPublishData and uploadPublishData read their fields from a PublishData object instead,
 * uploadFiles attaches local files as multipart parts with progress updates, and publishTextOnly
 * sends text alone. Each callback reads the shared activity, verifyApply and sourceHash fields
 * when the response arrives, so enableVerifyApply and setSourceHash must be called before the
 * publish call they should affect. On api_code "200" an AddDynamicData event carrying sourceHash
 * goes out on the default EventBus.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class DynamicPublisher {
    /**
     * Overwritten by every publish method before its request is queued; callbacks read this field,
     * not the argument, so a second publish started before the first answers sends both results to
     * the newer activity.
     */
    private BaseActivity activity;
    public Application application;
    private String uploadHint;
    /**
     * Copied into every AddDynamicData event posted after a successful publish; stays 0 if
     * setSourceHash is never called.
     */
    private int sourceHash;//请求过这一步的类的hash值

    /**
     * The Application is used to get the ApiHttpClient instance for every request and to read
     * SaveCache in the PublishData-based methods.
     */
    public DynamicPublisher(Application application) {
        this.application = application;
    }

    public void setSourceHash(int hashCode) {
        sourceHash = hashCode;
    }

    /**
     * @param activity
     * @param content
     * @param tagid     标签id
     * @param playlet   文件id
     */
    public void publishPlayletWithLocation(BaseActivity activity, String content, String tagid, String playlet, String city,
                                           String address, String lat, String lng, boolean payPublish) {
        // playlet is "1" here and "0" in publishWithLocation and publishDynamic; city, lat and lng
        // are only sent when non-empty, so a post without a location simply lacks those fields.
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("playlet", "1");
        if (!StringUtil.isEmptyOrNull(city)) {
            actionParam.add("city", city);
        }
        if (!StringUtil.isEmptyOrNull(lat)) {
            actionParam.add("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            actionParam.add("lng", lng);
        }
        // The single file id becomes a one-entry list, so postDynamic sends it as video_address;
        // payPublish true adds notfree=1.
        postWithParams(actionParam, activity, content, tagid, playlet, payPublish, null);
    }

    public void publishPlaylet(BaseActivity activity, String content, String tagid, String playlet) {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("playlet", "1");
        postWithParams(actionParam, activity, content, tagid, playlet, false, null);
    }

    /**
     * @param activity
     * @param content
     * @param tagid     标签id
     * @param files    文件id
     * @param payPublish
     */
    public void publishWithLocation(BaseActivity activity, String content, String tagid, String files, String city,
                                    String address, String lat, String lng, boolean payPublish) {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("playlet", "0");
        if (!StringUtil.isEmptyOrNull(city)) {
            actionParam.add("city", city);
        }
        if (!StringUtil.isEmptyOrNull(lat)) {
            actionParam.add("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            actionParam.add("lng", lng);
        }
        postWithParams(actionParam, activity, content, tagid, files, payPublish, null);
    }

    /**
     * @param activity
     * @param content
     * @param tagid     标签id
     */
    public void publishTextOnly(BaseActivity activity, String content, String tagid, String only_friend) {
        // Unlike the other paths this one ignores verifyApply: on success it always shows the
        // message and finishes the activity.
        this.activity = activity;
        RequestParam param = new ApiHttpClient.ActionParam();
        param.add("content", content);
        if (!StringUtil.isEmptyOrNull(tagid)) {
            param.add("cateid", tagid);
        }
        if (!StringUtil.isEmptyOrNull(only_friend)) {
            param.add("only_friend", only_friend);
        }
        // only_txt=1 tells the request carries no file fields at all.
        param.add("only_txt", "1");
        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/post?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage msg, Throwable throwable) {
                DynamicPublisher.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage msg, String body) {
                try {
                    // If the body does not parse, or parses to null or to a result without
                    // api_code, the exception is caught below, which shows a parse error and logs
                    // the raw call and body.
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        DynamicPublisher.this.activity.showSuccessMessage(result.getApi_msg());
                        AddDynamicData d = new AddDynamicData();
                        // The event carries sourceHash so subscribers can compare it with their
                        // own hashCode.
                        d.hashCode = sourceHash;
                        EventBus.getDefault().post(d);
                        DynamicPublisher.this.activity.finish();
                    } else {
                        DynamicPublisher.this.activity.showErrorMessage(result.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicPublisher.this.activity.showParseException();
                    ApiHttpClient.getInstance(application).logCallMessage(msg, body);
                }
            }
        });
    }

    public void publishDynamic(BaseActivity activity, String content, String tagid, String filename, boolean payPublish) {
        ApiHttpClient.ActionParam actionParam = new ApiHttpClient.ActionParam();
        actionParam.add("playlet", "0");
        postWithParams(actionParam, activity, content, tagid, filename, payPublish, null);
    }

    /**
     * Passing a null ActionParam means no playlet field is sent; postDynamic creates a fresh
     * parameter set.
     */
    public void publishSimple(BaseActivity activity, String content, String tagid, String filename, boolean payPublish, String only_friend) {
        postWithParams(null, activity, content, tagid, filename, payPublish, only_friend);
    }

    public void publishWithFiles(BaseActivity activity, String content, String tagid, ArrayList<String> filePaths, boolean payPublish, String only_friend) {
        // The list entries are sent as text values (file names or ids), not uploaded; uploadFiles
        // is the path that attaches actual files.
        postDynamic(null, activity, null, content, tagid, filePaths, payPublish, only_friend, null);
    }

    private void postWithParams(ApiHttpClient.ActionParam actionParam, BaseActivity activity, String content, String tagid, String filename, boolean payPublish,
                                String only_friend) {
        // A null filename still yields a list of size 1, so postDynamic sends it as video_address.
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(filename);
        postDynamic(actionParam, activity, null, content, tagid, filePaths, payPublish, only_friend, null);
    }

    /**
     * Once enabled it stays on for the life of this instance, since nothing here resets it. It
     * adds verify_apply=1 and, on success, suppresses the success message and the finish, while
     * the AddDynamicData event is still posted.
     */
    private boolean verifyApply = false;

    public void enableVerifyApply() {
        verifyApply = true;
    }

    /**
     * filePaths must not be null because its size is read unconditionally. title and project_id
     * are optional; content is always sent, even when null or empty.
     */
    public void postDynamic(ApiHttpClient.ActionParam actionParam, BaseActivity activity, String title, String content, String tagid, ArrayList<String> filePaths, boolean payPublish,
                            String only_friend, String project_id) {
        this.activity = activity;
        if (actionParam == null) {
            actionParam = new ApiHttpClient.ActionParam();
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            actionParam.add("title", title);
        }
        actionParam.add("content", content);
        if (!StringUtil.isEmptyOrNull(tagid)) {
            actionParam.add("cateid", tagid);
        }
        // Exactly one entry goes to video_address; any other count, including zero, goes to
        // video_address_s as one string joined by StringUtil.stringList, e.g. ["a","b"] becomes a
        // single video_address_s value.
        if (filePaths.size() == 1) {
            actionParam.add("video_address", filePaths.get(0));
        } else {
            actionParam.add("video_address_s", StringUtil.stringList(filePaths));
        }
        if (payPublish) {
            actionParam.add("notfree", "1");
        }
        if (!StringUtil.isEmptyOrNull(only_friend)) {
            actionParam.add("only_friend", only_friend);
        }
        if (verifyApply) {
            actionParam.add("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(project_id)) {
            actionParam.add("project_id", project_id);
        }
        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/post?", actionParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage msg, Throwable throwable) {
                // The progress indicator is dismissed before the network error is shown so the two
                // do not overlap.
                DynamicPublisher.this.activity.dismissProgress();
                DynamicPublisher.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage msg, String body) {
                try {
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        // With verifyApply set the activity stays open and shows no success
                        // message; the caller is expected to react to the event instead.
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.showSuccessMessage(result.getApi_msg());
                        }
                        AddDynamicData d = new AddDynamicData();
                        d.hashCode = sourceHash;
                        EventBus.getDefault().post(d);
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.finish();
                        }
                    } else {
                        // A non-200 code shows the server's api_msg as an error and leaves the
                        // activity open so the user can retry.
                        DynamicPublisher.this.activity.showErrorMessage(result.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicPublisher.this.activity.showParseException();
                    ApiHttpClient.getInstance(application).logCallMessage(msg, body);
                }
                // Runs after the success, error and parse-failure branches alike, so the progress
                // indicator is closed in every onSuccess outcome.
                DynamicPublisher.this.activity.dismissProgress();
            }
        });
    }


    /**
     * 根据PublishData发布动态
     *
     * @param params
     * @param activity
     * @param data
     */
    public void postPublishData(ApiHttpClient.ActionParam params, BaseActivity activity, PublishData data) {
        // data must not be null; params may be null and is then created, otherwise fields are
        // added to the caller's set.
        this.activity = activity;
        if (params == null) {
            params = new ApiHttpClient.ActionParam();
        }
        if (!StringUtil.isEmptyOrNull(data.title)) {
            params.add("title", data.title);
        }
        params.add("content", data.content);
        if (!StringUtil.isEmptyOrNull(data.tagid)) {
            params.add("cateid", data.tagid);
        }

        // The file list is optional here: null or empty sends neither address field, one entry
        // sends video_address, more send the joined video_address_s.
        if (!ListUtil.isEmptyOrNull(data.filename)) {
            if (data.filename.size() == 1) {
                params.add("video_address", data.filename.get(0));
            } else {
                params.add("video_address_s", StringUtil.stringList(data.filename));
            }
        }
        // issoufei true marks the post as paid with notfree=1, the same field payPublish sets
        // elsewhere.
        if (data.issoufei) {
            params.add("notfree", "1");
        }
        if (!StringUtil.isEmptyOrNull(data.only_friend)) {
            params.add("only_friend", data.only_friend);
        }
        if (verifyApply) {
            params.add("verify_apply", "1");
        }

        if (!StringUtil.isEmptyOrNull(data.project_id)) {
            params.add("project_id", data.project_id);
        }
        if (!StringUtil.isEmptyOrNull(data.group_id)) {
            params.add("group_id", data.group_id);
        }
        if (!StringUtil.isEmptyOrNull(data.product_id)) {
            params.add("product_id", data.product_id);
        }
        if (!StringUtil.isEmptyOrNull(data.company_userid)) {
            params.add("company_userid", data.company_userid);
        }
        if (!StringUtil.isEmptyOrNull(data.img_prop)) {
            params.add("img_prop", data.img_prop);
        }
        if (!StringUtil.isEmptyOrNull(data.tag_id)) {
            params.add("tag_id", data.tag_id);
        }

        // cateid is added again from SaveCache.getShenFen, on top of any cateid taken from
        // data.tagid above: a stored value of "2" sends "2", anything else sends "1".
        if (SaveCache.getShenFen(application).equals("2")) {
            params.add("cateid", "2");
        } else {
            params.add("cateid", "1");
        }

        // The callback logic mirrors postDynamic: dismiss progress, honour verifyApply, post the
        // event with sourceHash.
        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/post?", params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage msg, Throwable throwable) {
                DynamicPublisher.this.activity.dismissProgress();
                DynamicPublisher.this.activity.showNetException();
            }

            @Override
            public void onSuccess(CallMessage msg, String body) {
                try {
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.showSuccessMessage(result.getApi_msg());
                        }
                        AddDynamicData d = new AddDynamicData();
                        d.hashCode = sourceHash;
                        EventBus.getDefault().post(d);
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.finish();
                        }
                    } else {
                        DynamicPublisher.this.activity.showErrorMessage(result.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicPublisher.this.activity.showParseException();
                    ApiHttpClient.getInstance(application).logCallMessage(msg, body);
                }
                DynamicPublisher.this.activity.dismissProgress();
            }
        });
    }

    /**
     * Same as publishFilesWithTag with no photo tags.
     */
    public void publishFiles(BaseActivity activity, String content, String topic_id, ArrayList<String> filePaths, String only_friend) {
        publishFilesWithTag(activity, content, topic_id, filePaths, only_friend, null);
    }

    public void publishFilesWithTag(BaseActivity activity, String content, String topic_id, ArrayList<String> filePaths, String only_friend, String tags) {
        // Same as publishFilesFull but never paid.
        publishFilesFull(activity, content, topic_id, filePaths, only_friend, tags, false);
    }

    public void publishFilesFull(final BaseActivity activity, final String content, String topic_id, final ArrayList<String> filePaths, String only_friend,
                                 String tags, boolean payPublish) {
        // Fills title, city and project_id with empty strings, so the request carries only
        // content, category, visibility, paid flag and the files.
        uploadFiles(activity, "", content, topic_id, filePaths, only_friend, tags, payPublish, "", "");
    }


    /**
     * Unlike postDynamic, filePaths here are local paths whose files are attached to the request
     * as multipart parts, and upload progress is reported to the activity.
     */
    public void uploadFiles(BaseActivity activity, String title, String content, String topic_id, final ArrayList<String> filePaths, String only_friend, String tags, boolean payPublish,
                            String city, String project_id) {
        this.activity = activity;
        RequestParam param = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(title)) {
            param.add("title", title);
        }
        if (!StringUtil.isEmptyOrNull(content)) {
            param.add("content", content);
        }
        if (!StringUtil.isEmptyOrNull(city)) {
            param.add("city", city);
        }
        if (!StringUtil.isEmptyOrNull(topic_id)) {
            param.add("cateid", topic_id);
        }
        if (!StringUtil.isEmptyOrNull(only_friend)) {
            param.add("only_friend", only_friend);
        }

        if (payPublish) {
            param.add("notfree", "1");
        }

        // A null or empty list turns the request into a text-only post, and tags are then ignored
        // because photoinfos is only sent with files.
        if (ListUtil.isEmptyOrNull(filePaths)) {
            param.add("only_txt", "1");
        } else {
            // The hint is read from resources only when files are present, and it prefixes every
            // progress message.
            uploadHint = activity.getResources().getString(R.string.up_image_ing);
            for (int i = 0; i < filePaths.size(); i++) {
                // Parts are named by list position, e.g. three paths give img0, img1 and img2 in
                // that order.
                param.addFile("img" + i, new File(filePaths.get(i)));
            }
            if (!StringUtil.isEmptyOrNull(tags)) {
                param.add("photoinfos", tags);
            }
        }
        if (verifyApply) {
            param.add("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(project_id)) {
            param.add("project_id", project_id);
        }
        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/post?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage msg, Throwable throwable) {
                DynamicPublisher.this.activity.dismissProgress();
                DynamicPublisher.this.activity.showNetException();
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize, boolean done) {
                // The percentage is currentSize/totalSize*100 as a float string cut to at most
                // five characters: 512 of 2048 gives "25.0", kept whole, and a full upload gives
                // "100.0", exactly five.
                String str = String.valueOf((float) currentSize / totalSize * 100.0F);
                if (str.length() > 5) {
                    str = str.substring(0, 5);
                }
                DynamicPublisher.this.activity.updateProgressMessage(uploadHint + " " + str + "%");
            }

            @Override
            public void onSuccess(CallMessage msg, String body) {
                try {
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    // Success handling matches postDynamic, including verifyApply keeping the
                    // activity open.
                    if (result.getApi_code().equals("200")) {
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.showSuccessMessage(result.getApi_msg());
                        }
                        AddDynamicData d = new AddDynamicData();
                        d.hashCode = sourceHash;
                        EventBus.getDefault().post(d);
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.finish();
                        }
                    } else {
                        DynamicPublisher.this.activity.showErrorMessage(result.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicPublisher.this.activity.showParseException();
                    ApiHttpClient.getInstance(application).logCallMessage(msg, body);
                }
                // Closes progress after any onSuccess outcome, so a parse failure also clears the
                // upload message.
                DynamicPublisher.this.activity.dismissProgress();
            }
        });
    }

    /**
     * Images are sent as the already prepared data.imgs string instead of attached files; an empty
     * imgs value makes it a text-only post.
     */
    public void uploadPublishData(BaseActivity activity, PublishData data) {
        this.activity = activity;

        RequestParam param = new ApiHttpClient.ActionParam();
        if (!StringUtil.isEmptyOrNull(data.title)) {
            param.add("title", data.title);
        }
        if (!StringUtil.isEmptyOrNull(data.content)) {
            param.add("content", data.content);
        }
        if (!StringUtil.isEmptyOrNull(data.city)) {
            param.add("city", data.city);
        }
        if (!StringUtil.isEmptyOrNull(data.tagid)) {
            param.add("cateid", data.tagid);
        }
        if (!StringUtil.isEmptyOrNull(data.only_friend)) {
            param.add("only_friend", data.only_friend);
        }

        // issoufei true adds notfree=1, the paid marker.
        if (data.issoufei) {
            param.add("notfree", "1");
        }

        if (StringUtil.isEmptyOrNull(data.imgs)) {
            param.add("only_txt", "1");
        } else {
            param.add("imgs", data.imgs);
        }
        if (verifyApply) {
            param.add("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(data.project_id)) {
            param.add("project_id", data.project_id);
        }
        if (!StringUtil.isEmptyOrNull(data.group_id)) {
            param.add("group_id", data.group_id);
        }
        if (!StringUtil.isEmptyOrNull(data.product_id)) {
            param.add("product_id", data.product_id);
        }
        if (!StringUtil.isEmptyOrNull(data.company_userid)) {
            param.add("company_userid", data.company_userid);
        }
        if (!StringUtil.isEmptyOrNull(data.img_prop)) {
            param.add("img_prop", data.img_prop);
        }

        if (!StringUtil.isEmptyOrNull(data.tag_id)) {
            param.add("tag_id", data.tag_id);
        }
        // As in postPublishData, cateid is sent again based on SaveCache.getShenFen: "2" maps to
        // "2", anything else to "1".
        if (SaveCache.getShenFen(application).equals("2")) {
            param.add("cateid", "2");
        } else {
            param.add("cateid", "1");
        }

        ApiHttpClient.getInstance(application).enqueuePost(ApiUrls.baseHostUrl + "v5/post?", param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage msg, Throwable throwable) {
                DynamicPublisher.this.activity.dismissProgress();
                DynamicPublisher.this.activity.showNetException();
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize, boolean done) {
                // This method never sets uploadHint, so the prefix is whatever the last
                // uploadFiles call with files stored there; the percentage is computed and trimmed
                // the same way as in uploadFiles.
                String str = String.valueOf((float) currentSize / totalSize * 100.0F);
                if (str.length() > 5) {
                    str = str.substring(0, 5);
                }
                DynamicPublisher.this.activity.updateProgressMessage(uploadHint + " " + str + "%");
            }

            @Override
            public void onSuccess(CallMessage msg, String body) {
                try {
                    ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
                    if (result.getApi_code().equals("200")) {
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.showSuccessMessage(result.getApi_msg());
                        }
                        AddDynamicData d = new AddDynamicData();
                        d.hashCode = sourceHash;
                        EventBus.getDefault().post(d);
                        if (!verifyApply) {
                            DynamicPublisher.this.activity.finish();
                        }
                    } else {
                        DynamicPublisher.this.activity.showErrorMessage(result.getApi_msg());
                    }
                } catch (Exception e) {
                    DynamicPublisher.this.activity.showParseException();
                    ApiHttpClient.getInstance(application).logCallMessage(msg, body);
                }
                // Runs after every onSuccess outcome, mirroring the other callbacks.
                DynamicPublisher.this.activity.dismissProgress();
            }
        });
    }

}
