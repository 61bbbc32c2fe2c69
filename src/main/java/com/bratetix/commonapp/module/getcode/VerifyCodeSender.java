/*
 * Requests a verification code for a phone number and then blocks further requests during a
 * countdown, reporting each state change by posting on the default EventBus. requestCode clears
 * ready and sends an asynchronous GET. On an api_code of "200" it stores the send time through
 * CodeTimeCache and runs startCountdown on a single-thread executor; any other outcome sets ready
 * back to true. restoreCountdown reads that stored time to resume a countdown that has not yet run
 * out. release stops the countdown loop and shuts the executor down.
 */
package com.bratetix.commonapp.module.getcode;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeSender {

    public static final int COUNTDOWN_SECONDS = 60; // 倒计时秒数

    private Application app;
    /**
     * One instance is reused for every post, so subscribers always receive the same object. Fields
     * a post does not set keep their earlier values: msg from the success post is still present
     * during the status 2 ticks.
     */
    private CodeStatusData statusData;
    private boolean ready; // 是否完成请求访问
    private ExecutorService executor;
    /**
     * Shared by the countdown task and restoreCountdown; it is reset to COUNTDOWN_SECONDS each
     * time a countdown loop ends.
     */
    private int remainingSeconds = COUNTDOWN_SECONDS; // 剩余秒数
    private boolean counting = false; // 是否正在计时

    public boolean isReady() {
        return ready;
    }

    public VerifyCodeSender(Application app) {
        this.app = app;
        statusData = new CodeStatusData();
        // Starts true so the first request is allowed through.
        ready = true;
    }

    /**
     * 发送注册码
     */
    public void sendRegisterCode(String mobile) {
        requestCode(mobile, "reg");
    }


    /**
     * 发送普通验证码
     */
    public void sendCode(String mobile) {
        requestCode(mobile, "");
    }

    /**
     * 发送找回密码验证码
     */
    public void sendFindPwdCode(String mobile) {
        requestCode(mobile, "findpwd");
    }

    /**
     * 发送验证当前手机验证码
     */
    public void sendVerifyCode(String mobile) {
        requestCode(mobile, "");
    }

    /**
     * 获取新手机号码验证码
     */
    public void sendNewCode(String mobile) {
        requestCode(mobile, "");
    }


    public void release() {
        // The loop checks this flag at its next pass. shutdownNow interrupts the sleep, the empty
        // catch swallows the interrupt, the loop breaks, and status 3 is still posted with ready
        // set back to true.
        counting = false;
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
    }

    /**
     * 获取验证码
     */
    private void requestCode(String mobile, String from) {
        // While a request or countdown is running, calls are dropped silently and no event is
        // posted.
        if (!ready) {
            return;
        }
        if (StringUtil.isEmptyOrNull(mobile)) {
            statusData.status = 0; // 手机号为空
            EventBus.getDefault().post(statusData);
            return;
        }
        // Cleared before the request goes out so that repeated taps cannot send twice while the
        // response is pending.
        ready = false; // 开始发送
        RequestParam requestParam = new ApiHttpClient.ActionParam();
        requestParam.put("mobile", mobile);
        // The ordinary, verify-current and new-number sends pass "", so the "from" parameter is
        // left out for them.
        if (!StringUtil.isEmptyOrNull(from)) {
            requestParam.put("from", from);
        }
        ApiHttpClient.getInstance(app).enqueueGet(ApiUrls.baseHostUrl+"v5/users/code?", requestParam, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                statusData.status = 4; // 请求失败
                EventBus.getDefault().post(statusData);
                ready = true;
            }

            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                try {
                    ResponseResult responseResult = new Gson().fromJson(s, ResponseResult.class);
                    // A body that Gson turns into null, or one with no api_code, throws here and
                    // ends in the catch as status 6.
                    if (responseResult.getApi_code().equals("200")) {
                        // This send time is what restoreCountdown later measures elapsed seconds
                        // against.
                        CodeTimeCache.saveCache(app, DateUtil.getCurrentMS());
                        statusData.status = 1; // 发送成功
                        statusData.msg = responseResult.getMsg();
                        EventBus.getDefault().post(statusData);
                        // ready stays false here and only becomes true when the countdown ends.
                        startCountdown();
                    } else {
                        ready = true;
                        statusData.status = 5; // 接口返回失败
                        statusData.msg = responseResult.getMsg();
                        EventBus.getDefault().post(statusData);
                    }
                } catch (Exception e) {
                    ready = true;
                    statusData.status = 6; // 数据解析错误
                    EventBus.getDefault().post(statusData);
                    ApiHttpClient.getInstance(app).logCallMessage(callMessage, s);
                }

            }
        });
    }

    private void startCountdown() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                counting = true;
                // The loop runs while the value is >= 0, so starting from 60 it posts 61 ticks (60
                // down to 0) about one second apart.
                while (remainingSeconds >= 0) {
                    if (!counting) {
                        break;
                    }
                    statusData.time = remainingSeconds + "";
                    statusData.status = 2; // 倒计时中
                    EventBus.getDefault().post(statusData);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    remainingSeconds--;
                }
                remainingSeconds = COUNTDOWN_SECONDS; // 重置时间
                // Sending is enabled again only after the countdown ends or is stopped.
                ready = true;
                statusData.status = 3; // 倒计时结束
                EventBus.getDefault().post(statusData);
            }
        });
    }

    public void restoreCountdown() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                long cacheTime = CodeTimeCache.getCache(app);
                long currentMS = DateUtil.getCurrentMS();
                long intervalMS = currentMS - cacheTime;
                int elapsedSeconds=(int) (intervalMS / 1000);
                // Worked example: a code sent 15,000 ms ago gives elapsed 15, so remaining is 45.
                // That is below 60, so a countdown starts from 45.
                remainingSeconds =COUNTDOWN_SECONDS-elapsedSeconds;
                if(remainingSeconds>COUNTDOWN_SECONDS){
                    remainingSeconds=COUNTDOWN_SECONDS;
                }
                // More than 60 s elapsed gives a negative value; resetting it to 60 means no
                // countdown is started. A stored time in the future is capped to 60 above, with
                // the same result.
                if( remainingSeconds< 0 ){
                    remainingSeconds=COUNTDOWN_SECONDS;
                }
                if(remainingSeconds<COUNTDOWN_SECONDS){
                    ready=false; // 正在倒计时
                    // This is submitted from the executor's own single thread, so the countdown
                    // runs after this task returns.
                    startCountdown();
                }
            }
        });
    }
}
