/*
 * Sends on/off requests for three user settings (privacy option, protect and push) and reports
 * each outcome over EventBus. Each setter stores the requested state in a lazily created data
 * object, issues a GET with 1 or 0 and posts that same object when the call ends. On a network
 * failure, a non-"200" api code or an unparseable body, the state is inverted back first, so
 * subscribers receive the state that stuck. The activity field holds the most recent caller, and
 * all pending callbacks use it for error messages.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

public class SwitchToggler {
    private Application application;
    /**
     * Overwritten by every setter, so a callback that finishes after a later call reports errors
     * through the newer activity.
     */
    private BaseActivity activity;
    private PushToggleData pushData;
    private ProtectToggleData protectData;
    private PrivateToggleData privateData;

    public SwitchToggler(Application application) {
        this.application = application;
    }

	// 开启、关闭隐私选项
	// /v5/privacy/option
    public void setPrivateToggle(BaseActivity baseActivity, boolean isOpen) {
        activity = baseActivity;
        if (privateData == null) {
            privateData = new PrivateToggleData();
        }
        // Optimistic value. Example: isOpen true sets isOn true and sends open=1; a reply with a
        // code other than "200" shows its message and posts isOn false.
        privateData.isOn = isOpen;
        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("open", isOpen ? "1" : "0");
        ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/privacy/option?", params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage message, Throwable e) {
                activity.showNetError();
                // Restores the previous state by inverting the value set before the request.
                privateData.isOn = !privateData.isOn;
                EventBus.getDefault().post(privateData);
            }

            @Override
            public void onSuccess(CallMessage message, String t) {
                try {
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(t, ResponseResult.class);
                    // A null body or missing api_code throws here and lands in the catch as a data
                    // error.
                    if (result.getApi_code().equals("200")) {
                        // 保持点亮
                    } else {
                        activity.showToast(result.getApi_msg());
                        privateData.isOn = !privateData.isOn;
                    }
                } catch (Exception e) {
                    activity.showDataError();
                    privateData.isOn = !privateData.isOn;
                    ApiHttpClient.getInstance(application).logCallMessage(message, t);
                }
                // Posted on every outcome, so the switch UI always gets a final state.
                EventBus.getDefault().post(privateData);
            }
        });
    }

	// 开启、关闭保护功能
	// /v5/protect?
	public void setProtectToggle(BaseActivity baseActivity, boolean isOpen) {
		activity = baseActivity;
		if (protectData == null) {
			protectData = new ProtectToggleData();
		}
		// Same pattern as setPrivateToggle, with its own ProtectToggleData instance and the open
		// parameter.
		protectData.isOn = isOpen;
		RequestParam params = new ApiHttpClient.ActionParam();
		params.add("open", isOpen ? "1" : "0");
		ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/protect?", params, new HttpCallback() {
			@Override
			public void onFailure(CallMessage message, Throwable e) {
				activity.showNetError();
				protectData.isOn = !protectData.isOn;
				EventBus.getDefault().post(protectData);
			}

			@Override
			public void onSuccess(CallMessage message, String t) {
				try {
					Gson gson = new Gson();
					ResponseResult result = gson.fromJson(t, ResponseResult.class);
					if (result.getApi_code().equals("200")) {
						// 保持点亮
					} else {
						activity.showToast(result.getApi_msg());
						protectData.isOn = !protectData.isOn;
					}
				} catch (Exception e) {
					activity.showDataError();
					protectData.isOn = !protectData.isOn;
					ApiHttpClient.getInstance(application).logCallMessage(message, t);
				}
				EventBus.getDefault().post(protectData);
			}
		});
	}

	// 开启关闭消息通知
	// /v5/user/switch/push?
	public void setPushToggle(BaseActivity baseActivity, boolean isOpen) {
		activity = baseActivity;
		if (pushData == null) {
			pushData = new PushToggleData();
		}
		pushData.isOn = isOpen;
		RequestParam params = new ApiHttpClient.ActionParam();
		// This endpoint takes the value as on_off rather than open.
		params.add("on_off", isOpen ? "1" : "0");
		ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/user/switch/push?", params, new HttpCallback() {
			@Override
			public void onFailure(CallMessage message, Throwable e) {
				activity.showNetError();
				pushData.isOn = !pushData.isOn;
				EventBus.getDefault().post(pushData);
			}

			@Override
			public void onSuccess(CallMessage message, String t) {
				try {
					Gson gson = new Gson();
					ResponseResult result = gson.fromJson(t, ResponseResult.class);
					if (result.getApi_code().equals("200")) {
						// 保持点亮
					} else {
						activity.showToast(result.getApi_msg());
						pushData.isOn = !pushData.isOn;
					}
				} catch (Exception e) {
					activity.showDataError();
					pushData.isOn = !pushData.isOn;
					ApiHttpClient.getInstance(application).logCallMessage(message, t);
				}
				// The single PushToggleData instance is posted each time, so subscribers receive
				// the same object with the updated isOn.
				EventBus.getDefault().post(pushData);
			}
		});
	}
}
