/*
 * Stand-in backend (see StandInServer): the account endpoints beyond AccountApi that the password,
 * bind, identity-verification and host-config calls use, answered from the server's users, and
 * the download of an update APK that a test published (the update check is ProfileApi's).
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static standin.backend.StandInServer.refuse;

public final class AccountExtraApi {

    private static final Map<StandInServer, AccountExtraApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** APK files by version, as published; the update check itself is ProfileApi's. */
    private final Map<String, byte[]> apks = new java.util.concurrent.ConcurrentHashMap<>();
    private final StandInServer s;

    private AccountExtraApi(StandInServer s) {
        this.s = s;
    }

    /** The account state of this server. */
    public static AccountExtraApi of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    /** Stores the APK of a version for download and returns its address (for ProfileApi.publishRelease). */
    public String publishApk(String version, byte[] apk) {
        apks.put(version + ".apk", apk);
        return s.httpUrl() + "apk/" + version + ".apk";
    }

    /** The file is gone from the server: its address answers 404. */
    public void withdrawApk(String version) {
        apks.remove(version + ".apk");
    }

    static void install(StandInServer s) {
        AccountExtraApi state = new AccountExtraApi(s);
        BY_SERVER.put(s, state);
        s.route("v5/users/reset-pwd", c -> {
            String mobile = c.get("mobile");
            Map<String, Object> u = s.findUser("mobile", mobile);
            if (u == null) {
                return refuse("201", "该手机号未注册");
            }
            if (!s.useCode(mobile, c.get("code"))) {
                return refuse("201", "验证码错误");
            }
            String password = c.get("password");
            if (password == null || password.isEmpty()) {
                return refuse("201", "请输入密码");
            }
            u.put("password", password);
            return refuse("200", "密码已重置");
        });
        s.route("v5/users/set-pwd", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            String password = c.get("password");
            if (password == null || password.isEmpty()) {
                return refuse("201", "请输入密码");
            }
            c.user.put("password", password);
            return refuse("200", "密码设置成功");
        });
        s.route("v5/users/bind", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            String mobile = c.get("mobile");
            Map<String, Object> owner = s.findUser("mobile", mobile);
            if (owner != null && owner != c.user) {
                return refuse("201", "该手机号已绑定其他账号");
            }
            if (!s.useCode(mobile, c.get("code"))) {
                return refuse("201", "验证码错误");
            }
            c.user.put("mobile", mobile);
            return refuse("200", "绑定成功");
        });
        s.route("v5/userVerify", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            byte[] front = c.files.get("id_hand_pic");
            if (front == null || front.length == 0) {
                return refuse("201", "请上传证件照片");
            }
            c.user.put("id_hand_pic_size", String.valueOf(front.length));
            c.user.put("person_verify", "2");
            return refuse("200", "已提交，请等待审核");
        });
        // the address the app is to use for its API: this server's own
        s.route("host_config.txt", c -> StandInServer.raw(
                s.httpUrl().substring(0, s.httpUrl().length() - 1).getBytes(StandardCharsets.UTF_8)));
        s.routePrefix("apk/", c -> {
            byte[] apk = state.apks.get(c.get("_id"));
            return apk == null ? refuse("404", "no such file") : StandInServer.raw(apk);
        });
    }
}
