/*
 * Uploads images and videos for the current user, either as multipart POSTs through ApiHttpClient
 * or through OssUploader. The asynchronous methods store the calling BaseActivity and a progress
 * hint in fields that their callbacks read later, so a new call on the same instance replaces them
 * for any upload still running. Callbacks dismiss the progress dialog, parse the reply with Gson,
 * treat api_code "200" as success and report through the activity's toast methods. Video uploads
 * then post a reused event object on the default EventBus. uploadFile is the only blocking
 * variant, and it returns the parsed reply instead.
 */
package com.bratetix.commonapp.ui.upload;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoApiData;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.oss.OssCallback;
import com.bratetix.oss.OssUploader;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.bratetix.oss.UpLoadVideoOssData_lib;

import java.io.File;
import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/*
 * 媒体上传工具类：
 * 1、图⽚上传（头像、封⾯、消息）；
 * 2、视频上传。
 * */

public class MediaUploader {

    /**
     * Overwritten at the start of each upload; every callback reads this field, not its own
     * method's parameter.
     */
    private BaseActivity activity;
    /**
     * Used for the ApiHttpClient singleton and for OssUploader.
     */
    public Application application;
    /**
     * Prefix for every progress text, set afresh for each upload.
     */
    private String uploadingHint;
    private UpLoadFileOssData_lib ossFileData;
    private UpLoadVideoOssData videoOssData;//oss视频上传完成后发送的事件
    private UpLoadVideoApiData videoApiData;//api视频上传完成后发送的事件
    /**
     * Read only by uploadAvatar's success callback.
     */
    private boolean refreshUserOnSuccess;

    public MediaUploader(Application application) {
        this.application = application;
    }

    public boolean canUpload(BaseActivity activity, String file_path, OssCache ossCache, String dir) {
        return false;
    }


    /*
     * 同步上传通讯消息图⽚；
     * */
    public UpLoadFileResponse uploadFile(String filePath) {
        // Same index.php endpoint as the other API uploads, with action "message_upload" and file
        // part "file".
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("message_upload");
        param.addFile("file", new File(filePath));

        HttpCallback callback = new HttpCallback();
        String url = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        // executePost blocks until the reply arrives, unlike the enqueuePost calls below.
        ExecuteResponse message = ApiHttpClient.getInstance(application).executePost(url, param, callback);
        if (message == null) {
            return null;
        }
        String result = null;
        try {
            // A body read failure leaves result null. Gson then returns null and the api_code
            // check throws, which is caught below and yields null.
            result = message.body().string();
        } catch (IOException e) {

        }

        if (message != null) {
            try {
                Gson gson = new Gson();
                UpLoadFileResponse dlf = gson.fromJson(result, UpLoadFileResponse.class);
                // Only api_code "200" returns the reply; any other code, a null code or a parse
                // error returns null.
                if (dlf.getApi_code().equals("200")) {
                    return dlf;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /*
     * 上传头像；
     * */
    public void uploadAvatar(BaseActivity ac, String filePath, boolean refresh) {
        // Both fields are set before the empty-path check, so an empty path replaces them but
        // starts no request or dialog.
        refreshUserOnSuccess = refresh;
        activity = ac;
        if (StringUtil.isEmptyOrNull(filePath)) {
            return;
        }
        uploadingHint = ac.getResources().getString(R.string.up_image_ing);
        activity.showProgress(uploadingHint);
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("avatar");
        param.addFile("avatar", new File(filePath));

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(CallMessage message, String result) {
                activity.dismissProgress();
                try {
                    Gson gson = new Gson();
                    ResponseResult dlf = gson.fromJson(result, ResponseResult.class);
                    // On "200", user data is refreshed only when refreshUserOnSuccess is set, but
                    // the avatar timestamp is reset on every success.
                    if (dlf.getApi_code().equals("200")) {
                        // 上传成功
                        activity.showApiSuccess(dlf.getApi_msg());
                        if (refreshUserOnSuccess) {
                            UserManager.postUserQuery(); // 更新个⼈信息
                        }
                        ApiUrls.resetAvatarTimestamp();
                    } else {
                        activity.showApiError(dlf.getApi_msg());
                    }
                } catch (Exception e) {
                    // Unparseable JSON or a missing api_code lands here: the JSON error is shown
                    // and the raw call is logged.
                    activity.showJsonException();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
                // A network failure only closes the dialog and shows the network error; nothing is
                // retried.
                activity.dismissProgress();
                activity.showNetException();
            }

            @Override
            public void uploadProgress(long num, long count, boolean success) {
                // The cut keeps five characters, not a fixed number of decimals. For example, num
                // 1 of count 19 gives 5.263158, shown as "5.263"; 1234 of 4096 gives "30.12"; a
                // full upload gives "100.0".
                String percent = String.valueOf(num / (float)count * 100f);
                if (percent.length() > 5) {
                    percent = percent.substring(0, 5);
                }
                activity.showProgress(uploadingHint + " " + percent + "%");
            }

        };
        String url = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ApiHttpClient.getInstance(application).enqueuePost(url, param, callback);

    }

    /*
     * 上传封⾯；
     * */
    public void uploadCover(BaseActivity ac, String filePath) {
        // Unlike uploadAvatar, no refresh flag is taken: success always refreshes the user and
        // never resets the avatar timestamp.
        activity = ac;
        if (StringUtil.isEmptyOrNull(filePath)) {
            return;
        }
        uploadingHint = ac.getResources().getString(R.string.up_image_ing);
        activity.showProgress(uploadingHint);
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("upload_cover");
        // Both the action and the file part are named upload_cover; uploadVideoApi reuses the
        // action but uses file part "file".
        param.addFile("upload_cover", new File(filePath));

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(CallMessage message, String result) {
                activity.dismissProgress();
                try {
                    Gson gson = new Gson();
                    ResponseResult dlf = gson.fromJson(result, ResponseResult.class);
                    if (dlf.getApi_code().equals("200")) {
                        // 上传成功
                        activity.showApiSuccess(dlf.getApi_msg());
                        UserManager.postUserQuery(); // 更新个⼈信息
                    } else {
                        activity.showApiError(dlf.getApi_msg());
                    }
                } catch (Exception e) {
                    activity.showJsonException();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
                activity.dismissProgress();
                activity.showNetException();
            }

            @Override
            public void uploadProgress(long num, long count, boolean success) {
                String percent = String.valueOf(num / (float)count * 100f);
                if (percent.length() > 5) {
                    percent = percent.substring(0, 5);
                }
                activity.showProgress(uploadingHint + " " + percent + "%");
            }

        };
        String url = ApiUrls.baseHostUrl + "iumobile/apis/index.php?";
        ApiHttpClient.getInstance(application).enqueuePost(url, param, callback);

    }


    /*
     * 通过 OSS 上传视频，完成后通过 EventBus 发送 videoOssData
     * */
    public void uploadVideoOss(BaseActivity ac, String tempPath, String key, OssCache ossCache) {
        activity = ac;
        // Created once and reused, so every OSS success posts this same object with its tempname
        // overwritten.
        if (videoOssData == null) {
            videoOssData = new UpLoadVideoOssData();
        }
        // For example, userid "42" at millisecond 1000 gives "42_1000.mp4". UserCache's getCache()
        // must be non-null here.
        videoOssData.tempname = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
        uploadingHint = activity.getResources().getString(R.string.up_video_ing);
        activity.showProgress(uploadingHint);
        OssUploader uploader = new OssUploader(application, activity);
        UpLoadVideoOssData_lib tmp = new UpLoadVideoOssData_lib();
        // Only the name is copied into the library object handed to OssUploader; the app-side
        // videoOssData is what gets posted.
        tmp.tempname = videoOssData.tempname;
        uploader.uploadVideo(tempPath, key, ossCache, tmp, new OssCallback() {
            @Override
            public void onUploadSuccess() {
                activity.dismissProgress();
                EventBus.getDefault().post(videoOssData);
            }

            @Override
            public void onUploadProgress(String progress) {
                activity.showProgress(uploadingHint + " " + progress);

                // Only the exact text "100.0%" from OssUploader switches the dialog to
                // up_video_ok_hint.
                if (progress.equals("100.0%")) {
                    activity.showProgress(ac.getString(R.string.up_video_ok_hint));
                }
            }

            @Override
            public void onUploadError(String error) {
                // The base handling runs first, then the error text is toasted and the dialog is
                // closed.
                super.onUploadError(error);
                activity.showToast(error);
                activity.dismissProgress();
            }
        });
    }

    /*
     * 视频上传（API），完成后通过 EventBus 发送 videoApiData
     * url:上传地址，会附加 userid 与 token 参数
     * */
    public void uploadVideoApi(BaseActivity ac, String filePath, String type, String url) {
        activity = ac;
        // Created once and reused, so each success posts the same object with new file fields.
        if (videoApiData == null) {
            videoApiData = new UpLoadVideoApiData();
        }
        uploadingHint = activity.getResources().getString(R.string.up_video_ing);
        activity.showProgress(uploadingHint);
        ApiHttpClient.ActionParam param = new ApiHttpClient.ActionParam();
        param.setAction("upload_cover");
        param.addFile("file", new File(filePath));
        // The user is read once, at call time, so the userid and token added to the URL belong to
        // the user who started this upload.
        UserCache user = UserCache.getInstance().getCache();
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(CallMessage message, String result) {
                activity.dismissProgress();
                try {
                    Gson gson = new Gson();
                    UpLoadFileResponse dlf = gson.fromJson(result, UpLoadFileResponse.class);
                    if (dlf.getApi_code().equals("200")) {
                        // 上传成功
                        activity.showApiSuccess(dlf.getApi_msg());
                        // The server's file and http_address are copied into the event before it
                        // is posted.
                        videoApiData.tempname = dlf.file;
                        videoApiData.http_address = dlf.http_address;
                        EventBus.getDefault().post(videoApiData);
                    } else {
                        activity.showApiError(dlf.getApi_msg());
                    }
                } catch (Exception e) {
                    activity.showJsonException();
                    ApiHttpClient.getInstance(application).logCallMessage(message, result);
                }
            }

            @Override
            public void onFailure(CallMessage message, Throwable error) {
                activity.dismissProgress();
                activity.showNetException();
            }

            @Override
            public void uploadProgress(long num, long count, boolean success) {
                String percent = String.valueOf(num / (float)count * 100f);
                // Same five-character truncation as in uploadAvatar.
                if (percent.length() > 5) {
                    percent = percent.substring(0, 5);
                }
                activity.showProgress(uploadingHint + " " + percent + "%");
            }

        };

        String uil = UrlParams.appendParams(url, new String[]{"userid=" + user.userid, "token=" + user.token});

        // Runs asynchronously; results arrive through the callback above.
        ApiHttpClient.getInstance(application).enqueuePost(uil, param, callback);

    }
}
