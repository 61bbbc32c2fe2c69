/*
 * Uploads local files to, and deletes objects from, an Alibaba Cloud OSS bucket, taking the access
 * id, key, endpoint domain, bucket name and key prefix from an OssCache. Every method builds its
 * own OSSClient, so no client state is kept between calls. The asynchronous methods store the
 * OssCallback and progress threshold in fields. Those fields are shared by all calls on one
 * instance, and each new call replaces them for any request still running. uploadFileSync instead
 * blocks and returns a boolean.
 */
package com.bratetix.oss;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bratetix.alioss.R;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;

import lib.util.StringUtil;

public class OssUploader {
    private Application application;
    private BaseActivity activity;
    private OssCallback callback;
    private long progressStep;          // progress threshold, raised by one after each report

    public OssUploader(Application app, BaseActivity act) {
        this.application = app;
        this.activity = act;
    }

    /**
     * Uploads the file at path under the key filedir + oss.tempname. When cover is a non-empty
     * path, it also uploads a cover image next to it.
     */
    public void uploadVideo(String path, String cover, final OssCache ossCache, UpLoadVideoOssData_lib oss, OssCallback call) {
        this.callback = call;

        //使用明文AK SK初始化, 只推荐在测试场景下使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossCache.upload_file_aliyun_access_id, ossCache.upload_file_aliyun_access_key);

        OSS oss2 = new OSSClient(application, ossCache.upload_file_aliyun_oss_domain, credentialProvider);

        // 构造上传请求（Bucket名，文件路径，文件本地绝对路径）
        PutObjectRequest put = new PutObjectRequest(ossCache.upload_file_aliyun_oss_name, OssCache.upload_file_aliyun_filedir + oss.tempname, path);

        // Reset before the upload starts so reports begin again from a threshold of 0 percent.
        progressStep = 0;
        // 设置上传的回调进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The cast makes this a float division, so 512 of 2048 bytes gives 25.0; if
                // totalSize is 0 and nothing has been sent, the result is NaN, which fails the
                // test below.
                float percent = (float) currentSize / totalSize * 100;
                // A report is sent whenever percent has reached the threshold, which then grows by
                // only one. For example, callbacks at 25.0 and 25.5 percent both report, with
                // thresholds 0 and 1. Once the threshold passes the current percent, reports wait
                // until the upload catches up.
                if (percent >= progressStep) {
                    String result = String.valueOf(percent);
                    // Keeps at most five characters, so 33.333332 becomes "33.33" and 100.0 stays
                    // whole before the percent sign is added.
                    if (result.length() > 5) {
                        result = result.substring(0, 5);
                    }
                    callback.onUploadProgress(result + "%");
                    progressStep++;
                }
            }
        });


        if (!StringUtil.isEmptyOrNull(cover)) {
            // The cover key is derived from the main one, e.g. tempname "v123" gives "v123.jpg",
            // and the name is written back into oss so the caller can read it.
            oss.tempnamecover = oss.tempname + ".jpg";

            // 构造普通上传请求（指定Bucket、上传后的文件名、上传文件的本地绝对路径）
            PutObjectRequest putObjectRequest = new PutObjectRequest(ossCache.upload_file_aliyun_oss_name, OssCache.upload_file_aliyun_filedir + oss.tempnamecover, cover);

            // The cover upload starts before the main one and has no completion callback, so its
            // success or failure is never reported; the OssCallback reflects only the main file.
            oss2.asyncPutObject(putObjectRequest, null);


        }

        // 异步上传
        oss2.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {

                callback.onUploadSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    Log.e("", clientException.toString(), clientException);
                    // A local error such as a network failure reports a localized message rather
                    // than a code.
                    callback.onUploadError(activity.getResources().getString(R.string.module_base_net_exception));
                }
                // Both exceptions can be present, in which case onUploadError is called twice,
                // first with the network message.
                if (serviceException != null) {
                    // 服务异常
                    try {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        // A service error reports the OSS error code; if anything in this block
                        // throws, the exception's text is reported instead.
                        callback.onUploadError(serviceException.getErrorCode());
                    } catch (Exception e) {
                        callback.onUploadError(serviceException.toString());
                    }

                }
            }
        });
    }

    /**
     * Same flow as uploadVideo, with the same progress, cover and error handling, for an
     * UpLoadFileOssData_lib.
     */
    public void uploadFile(String path, String cover, final OssCache ossCache, UpLoadFileOssData_lib oss, OssCallback call) {
        this.callback = call;

        //使用明文AK SK初始化, 只推荐在测试场景下使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossCache.upload_file_aliyun_access_id, ossCache.upload_file_aliyun_access_key);

        OSS oss2 = new OSSClient(application, ossCache.upload_file_aliyun_oss_domain, credentialProvider);

        // 构造上传请求（Bucket名，文件路径，文件本地绝对路径）
        PutObjectRequest put = new PutObjectRequest(ossCache.upload_file_aliyun_oss_name, OssCache.upload_file_aliyun_filedir + oss.tempname, path);

        progressStep = 0;
        // 设置上传的回调进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                float percent = (float) currentSize / totalSize * 100;
                if (percent >= progressStep) {
                    String result = String.valueOf(percent);
                    if (result.length() > 5) {
                        result = result.substring(0, 5);
                    }
                    callback.onUploadProgress(result + "%");
                    progressStep++;
                }
            }
        });


        if (!StringUtil.isEmptyOrNull(cover)) {
            // As in uploadVideo, the cover name is set on the caller's object before the cover
            // upload starts.
            oss.tempnamecover = oss.tempname + ".jpg";

            // 构造普通上传请求（指定Bucket、上传后的文件名、上传文件的本地绝对路径）
            PutObjectRequest putObjectRequest = new PutObjectRequest(ossCache.upload_file_aliyun_oss_name, OssCache.upload_file_aliyun_filedir + oss.tempnamecover, cover);

            oss2.asyncPutObject(putObjectRequest, null);


        }

        // 异步上传
        oss2.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {

                callback.onUploadSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    Log.e("", clientException.toString(), clientException);
                    callback.onUploadError(activity.getResources().getString(R.string.module_base_net_exception));
                }
                if (serviceException != null) {
                    // 服务异常
                    try {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        // As above, the service error code is reported, or the exception text if
                        // the block throws.
                        callback.onUploadError(serviceException.getErrorCode());
                    } catch (Exception e) {
                        callback.onUploadError(serviceException.toString());
                    }

                }
            }
        });
    }

    /**
     * Deletes the object whose full key is path, taken as is without the filedir prefix; the
     * result reaches the same hooks used for uploads.
     */
    public void deleteFile(String path, final OssCache ossCache, OssCallback call) {
        this.callback = call;

        //使用明文AK SK初始化, 只推荐在测试场景下使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossCache.upload_file_aliyun_access_id, ossCache.upload_file_aliyun_access_key);

        OSS oss2 = new OSSClient(application, ossCache.upload_file_aliyun_oss_domain, credentialProvider);

        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(ossCache.upload_file_aliyun_oss_name, path);

        progressStep = 0;


        // 异步删除
        oss2.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

                // A completed delete is reported through onUploadSuccess.
                callback.onUploadSuccess();
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    Log.e("", clientException.toString(), clientException);
                    // A local failure of the delete reports the localized network message.
                    callback.onUploadError(activity.getResources().getString(R.string.module_base_net_exception));
                }
                if (serviceException != null) {
                    // 服务异常
                    try {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        callback.onUploadError(serviceException.getErrorCode());
                    } catch (Exception e) {
                        callback.onUploadError(serviceException.toString());
                    }
                }
            }
        });
    }

    /**
     * Uploads only the main file under filedir + oss.tempname, with no cover, progress or
     * callback. putObject blocks the calling thread until OSS answers, so this should run off the
     * main thread.
     */
    public boolean uploadFileSync(String path, final OssCache ossCache, UpLoadFileOssData_lib oss) {//阻塞任务
        //使用明文AK SK初始化, 只推荐在测试场景下使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossCache.upload_file_aliyun_access_id, ossCache.upload_file_aliyun_access_key);

        OSS oss2 = new OSSClient(application, ossCache.upload_file_aliyun_oss_domain, credentialProvider);

        // 构造上传请求（Bucket名，文件路径，文件本地绝对路径）
        PutObjectRequest put = new PutObjectRequest(ossCache.upload_file_aliyun_oss_name, OssCache.upload_file_aliyun_filedir + oss.tempname, path);

        // Stays false if either OSS exception is thrown; the exceptions are caught here, so the
        // caller only sees the boolean.
        boolean isSuccess = false;
        try {
            oss2.putObject(put);
            isSuccess = true;// 文件上传成功。
        } catch (ClientException e) {
            // 本地异常,如网络异常等等。

        } catch (ServiceException e) {
            // 服务异常。
        }
        return isSuccess;
    }


}
