/*
 * Posts an account change through the shared ApiHttpClient and turns the reply into feedback on
 * the screen that sent it. Both callbacks switch to the UI thread and dismiss the progress before
 * anything else, so the progress is gone after an answer or a network failure.
 */
package com.bratetix.commonapp.module.login;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Sends an account change (password, bound mobile) from its screen: while it runs a progress
 * shows; a 200 runs onDone (may be null), shows the server's message and closes the screen; any
 * other answer shows its message.
 */
public final class AccountSubmit {

    /**
     * No instance is made; send is static.
     */
    private AccountSubmit() {
    }

    public static void send(final BaseActivity activity, String url, RequestParam param, final Runnable onDone) {
        activity.showProgress();
        ApiHttpClient.getInstance(activity.getApplication()).enqueuePost(url, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable e) {
                // The callback thread is not assumed to be the main one, so every view call is
                // posted through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        activity.showNetException();
                    }
                });
            }

            @Override
            public void onSuccess(CallMessage callMessage, final String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgress();
                        try {
                            // An empty body makes Gson return null, and a missing api_code makes
                            // the equals call throw; both land in the catch below, as does
                            // malformed JSON.
                            ResponseResult result = new Gson().fromJson(s, ResponseResult.class);
                            if (result.getApi_code().equals("200")) {
                                if (onDone != null) {
                                    // onDone runs before the toast and finish, while the screen is
                                    // still open.
                                    onDone.run();
                                }
                                activity.showSuccessToast(result.getApi_msg());
                                activity.finish();
                            } else {
                                activity.showApiError(result.getApi_msg());
                            }
                        } catch (Exception e) {
                            activity.showApiException();
                        }
                    }
                });
            }
        });
    }
}
