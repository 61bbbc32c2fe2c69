/*
 * Drives account login against the v5 API by phone code, user name and password, QQ and other
 * external accounts, or an access value sent to phone/getNumber, and reports progress by posting
 * one shared LoginData object on the default EventBus. Each login method builds request
 * parameters, may add the cached channel id as "u", posts status 0 and then queues the request.
 * The callback parses a LoginResponse with Gson and, on api_code "200", calls saveLoginResponse to
 * store the token and user in UserCache and request a user query. The status posted next is 1 for
 * a request failure, 2 for a parse or processing exception, 3 for a rejected response or a failed
 * save, and 4 for success. loginType is written by a caller or a login method and read later
 * inside saveLoginResponse, so it must be set before the response arrives.
 */
package com.bratetix.commonapp.module.login.login;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserManager;
import com.bratetix.commonapp.pojo.user.login.LoginResponse;
import com.bratetix.commonapp.util.ApiHttpClient;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {
    private Application application;

    /**
     * One instance is reused for every post, so fields such as msg, hashCode and isRegist keep
     * earlier values until a later step overwrites them; subscribers should read them together
     * with status.
     */
    private LoginData loginData;
    /**
     * Only loginByPhone copies this into loginData.hashCode, and because loginData is shared,
     * later posts from the other methods carry the last copied value.
     */
    private int hashCodeTag;

    /**
     * saveLoginResponse stores this as the cached login type. The external logins set "2", "3" or
     * "4" and password login sets "1", while both phone logins keep whatever value was last set.
     */
    private String loginType;
    /**
     * Read once when the helper is built; when it is null or empty, no "u" parameter is added to
     * any request.
     */
    private String channelId;

    public LoginHelper(Application application) {
        this.application = application;
        loginData = new LoginData();
        ChannelCache ca = ChannelCache.getCache(App.getApp());
        channelId = ca.U;
    }

    public void setHashCodeTag(int hashCodeTag) {
        this.hashCodeTag = hashCodeTag;
    }

    public void loginByPhone(String phone, String code) {
        // Status 0 is posted before the request is queued, so subscribers always see it before the
        // outcome of this call.
        loginData.status = 0;
        loginData.hashCode = hashCodeTag;
        EventBus.getDefault().post(loginData);

        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("mobile", phone);
        params.add("code", code);
        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }
        ApiHttpClient.getInstance(application).enqueuePost((ApiUrls.baseHostUrl + "v5/phone/login?"), params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable exception) {
                super.onFailure(call, exception);
                loginData.status = 1;
                EventBus.getDefault().post(loginData);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                super.onSuccess(call, result);
                try {
                    LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
                    // A response without api_code makes equals throw, which the catch turns into
                    // status 2; any code other than "200" gives status 3 with the server msg.
                    if (loginResponse.getApi_code().equals("200")) {
                        // true makes saveLoginResponse also post a user query once the cache is
                        // saved.
                        boolean success = saveLoginResponse(loginResponse, true);
                        if (success) {
                            loginData.status = 4;
                            EventBus.getDefault().post(loginData);
                        } else {
                            loginData.status = 3;
                            loginData.msg = loginResponse.getMsg();
                            EventBus.getDefault().post(loginData);
                        }
                    } else {
                        loginData.status = 3;
                        loginData.msg = loginResponse.getMsg();
                        EventBus.getDefault().post(loginData);
                    }
                } catch (Exception e) {
                    // Malformed JSON ends here: status 2 is posted and the raw result is passed to
                    // the client's logCallMessage.
                    loginData.status = 2;
                    EventBus.getDefault().post(loginData);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }
        });
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void loginByPassword(String userName, String password) {
        // An empty or null user name posts status 5 and an empty password posts status 6. Neither
        // makes a network call or posts a status 0 first.
        if (StringUtil.isEmptyOrNull(userName)) {
            loginData.status = 5;
            EventBus.getDefault().post(loginData);
            return;
        }
        if (StringUtil.isEmptyOrNull(password)) {
            loginData.status = 6;
            EventBus.getDefault().post(loginData);
            return;
        }
        // Set before the request so that saveLoginResponse, run from the callback, stores "1" as
        // the login type.
        loginType = "1";
        loginData.status = 0;
        EventBus.getDefault().post(loginData);
        RequestParam params = new ApiHttpClient.ActionParam();
        params.add("username", userName);
        params.add("password", password);
        ApiHttpClient.getInstance(application).enqueuePost((ApiUrls.baseHostUrl + "v5/users/login?"), params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable exception) {
                loginData.status = 1;
                EventBus.getDefault().post(loginData);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
                    if (loginResponse.getApi_code().equals("200")) {
                        boolean success = saveLoginResponse(loginResponse, true);
                        if (success) {
                            loginData.status = 4;
                            EventBus.getDefault().post(loginData);
                        } else {
                            loginData.status = 3;
                            loginData.msg = loginResponse.getMsg();
                            EventBus.getDefault().post(loginData);
                        }
                    } else {
                        loginData.status = 3;
                        loginData.msg = loginResponse.getMsg();
                        EventBus.getDefault().post(loginData);
                    }
                } catch (Exception e) {
                    loginData.status = 2;
                    EventBus.getDefault().post(loginData);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }
        });
    }

    /**
     * Sets the token on the shared HTTP client first, then fills a new UserCache and saves it. Any
     * exception, such as a response with no user object, returns false, and callers then post
     * status 3. If a step after setToken throws, the client keeps the new token even though false
     * is returned.
     */
    public boolean saveLoginResponse(LoginResponse loginResponse, boolean needQueryUser) {
        UserCache cache = new UserCache();
        try {
            ApiHttpClient.getInstance(application).setToken(loginResponse.token);
            cache.token = loginResponse.token;
            cache.userid = loginResponse.user.id;
            // When the response number is null or empty, usernumber keeps the default of the new
            // cache.
            if (!StringUtil.isEmptyOrNull(loginResponse.user.haoma)) {
                cache.usernumber = loginResponse.user.haoma;
            }
            cache.logintype = loginType;
            UserCache.getInstance().saveCache(cache);
            // The user query is posted only after the cache has been saved.
            if (needQueryUser) {
                UserManager.postUserQuery();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void loginByQq(String qqUnionId, String openid, String access_token, String nickName, String headImageUrl, String sex) {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        // The same code goes into the "type" parameter and into loginType, so the stored login
        // type matches what the server was told.
        params.add("type", "3");
        loginType = "3";
        params.add("external_uid", openid);
        params.add("access_token", access_token);
        params.add("external_name", nickName);
        // The avatar URL is URL-encoded, and urlencode_avatar "1" is sent with it; the other
        // external logins do the same.
        params.add("avatar", StringUtil.encodeURL(headImageUrl));
        params.add("urlencode_avatar", "1");
        params.add("gender", sex);
        params.add("qq_unionid", qqUnionId);
        postOauth(params);
    }

    public void loginByOpenId(String tourist_key, String openid, String userName, String headImageUrl, String sex) {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params.add("type", "4");
        loginType = "4";
        params.add("external_uid", tourist_key);
        // tourist_key is sent both as external_uid and as other, while openid goes in its own
        // parameter.
        params.add("other", tourist_key);
        params.add("openid", openid);
        params.add("external_name", userName);
        params.add("avatar", StringUtil.encodeURL(headImageUrl));
        params.add("urlencode_avatar", "1");
        params.add("gender", sex);
        postOauth(params);
    }

    public void loginByThirdParty(String threeUserId, String userName, String headImageUrl, String gender) {
        ApiHttpClient.ActionParam params = new ApiHttpClient.ActionParam();
        params.add("type", "2");
        // Unlike the QQ and open-id logins, only the user id, name, avatar and gender are sent
        // with type "2".
        loginType = "2";
        params.add("external_uid", threeUserId);
        params.add("external_name", userName);
        params.add("avatar", StringUtil.encodeURL(headImageUrl));
        params.add("urlencode_avatar", "1");
        params.add("gender", gender);
        postOauth(params);
    }

    private void postOauth(ApiHttpClient.ActionParam params) {
        loginData.status = 0;
        EventBus.getDefault().post(loginData);
        // The channel id is added here for every external login, after status 0 has been posted.
        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }
        // The external logins send their parameters with a GET, while the phone code and password
        // logins use a POST.
        ApiHttpClient.getInstance(application).enqueueGet((ApiUrls.baseHostUrl + "v5/users/oauth?"), params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable exception) {
                loginData.status = 1;
                EventBus.getDefault().post(loginData);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
                    if (loginResponse.getApi_code().equals("200")) {
                        boolean success = saveLoginResponse(loginResponse, true);
                        if (success) {
                            loginData.status = 4;
                            // Only this path copies isRegist from the response; the other success
                            // paths leave the value from any earlier external login on the shared
                            // object.
                            loginData.isRegist = loginResponse.isRegist();
                            EventBus.getDefault().post(loginData);
                        } else {
                            loginData.status = 3;
                            loginData.msg = loginResponse.getMsg();
                            EventBus.getDefault().post(loginData);
                        }
                    } else {
                        loginData.status = 3;
                        loginData.msg = loginResponse.getMsg();
                        EventBus.getDefault().post(loginData);
                    }
                } catch (Exception e) {
                    loginData.status = 2;
                    EventBus.getDefault().post(loginData);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }
        });
    }

    public void loginByPhoneNumber(BaseActivity activity, String access, final String loginExtra) {
        loginData.status = 0;
        EventBus.getDefault().post(loginData);

        RequestParam params = new ApiHttpClient.ActionParam();

        params.add("access", access);

        if (!TextUtils.isEmpty(channelId)) {
            params.add("u", channelId);
        }

        // The access value is sent with a GET and the response is handled like the other logins;
        // loginType is not changed here, so the stored type is whatever was last set.
        ApiHttpClient.getInstance(application).enqueueGet((ApiUrls.baseHostUrl + "v5/phone/getNumber?"), params, new HttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable exception) {
                super.onFailure(call, exception);
                loginData.status = 1;
                EventBus.getDefault().post(loginData);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                super.onSuccess(call, result);
                try {
                    LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
                    if (loginResponse.getApi_code().equals("200")) {
                        boolean success = saveLoginResponse(loginResponse, true);
                        if (success) {
                            loginData.status = 4;
                            EventBus.getDefault().post(loginData);
                        } else {
                            loginData.status = 3;
                            loginData.msg = loginResponse.getMsg();
                            EventBus.getDefault().post(loginData);
                        }
                    } else {
                        loginData.status = 3;
                        loginData.msg = loginResponse.getMsg();
                        EventBus.getDefault().post(loginData);
                    }
                } catch (Exception e) {
                    loginData.status = 2;
                    EventBus.getDefault().post(loginData);
                    ApiHttpClient.getInstance(application).logCallMessage(call, result);
                }
            }
        });
    }

    /**
     * Static, so it takes the Application used to get the HTTP client. The logout GET is sent with
     * no parameters and no callback, so its response is not handled here.
     */
    public static void logout(Application application) {
        UserCache userCache = UserCache.getInstance().getCache();
        if (!StringUtil.isEmptyOrNull(userCache.token)) {// 已经登录过
            ApiHttpClient.getInstance(application).enqueueGet(ApiUrls.baseHostUrl + "v5/users/logout?", null, null);
        }
    }
}
