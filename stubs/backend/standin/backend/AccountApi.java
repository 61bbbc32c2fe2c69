/*
 * Stand-in backend (see StandInServer): the account and profile endpoints that the login,
 * registration, code and user calls use, answered from the server's in-memory users.
 */
package standin.backend;

import java.util.Map;

import static standin.backend.StandInServer.ok;
import static standin.backend.StandInServer.refuse;

final class AccountApi {

    /** Fields a client may not set through v5/users/save. */
    private static final java.util.Set<String> FIXED = new java.util.HashSet<>(java.util.Arrays.asList(
            "id", "userid", "haoma", "password", "mobile", "token", "platform", "extraparam", "u", "action", "from"));

    private AccountApi() {
    }

    static void install(StandInServer s) {
        s.route("v5/users/code", c -> {
            String mobile = c.get("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return refuse("201", "请输入手机号");
            }
            s.newCode(mobile);
            return refuse("200", "验证码已发送");
        });
        s.route("v5/phone/login", c -> {
            String mobile = c.get("mobile");
            if (!s.useCode(mobile, c.get("code"))) {
                return refuse("201", "验证码错误");
            }
            Map<String, Object> u = s.findUser("mobile", mobile);
            boolean created = u == null;
            if (created) {
                u = s.newUser(mobile, null, null);
            }
            return login(s, u, created);
        });
        s.route("v5/users/login", c -> {
            Map<String, Object> u = s.findUser("mobile", c.get("username"));
            if (u == null) {
                u = s.findUser("haoma", c.get("username"));
            }
            String password = c.get("password");
            if (u == null || password == null || password.isEmpty() || !password.equals(u.get("password"))) {
                return refuse("201", "账号或密码错误");
            }
            return login(s, u, false);
        });
        s.route("v5/users/oauth", c -> {
            String type = c.get("type");
            String uid = c.get("external_uid");
            if ("1".equals(type)) {
                // registration with the mobile number, a password and the SMS code
                if (s.findUser("mobile", uid) != null) {
                    return refuse("201", "该手机号已注册");
                }
                if (!s.useCode(uid, c.get("token"))) {
                    return refuse("201", "验证码错误");
                }
                return login(s, s.newUser(uid, c.get("password"), c.get("nick_name")), true);
            }
            String key = "oauth" + type;
            Map<String, Object> u = s.findUser(key, uid);
            boolean created = u == null;
            if (created) {
                u = s.newUser(null, null, c.get("external_name"));
                u.put(key, uid);
            }
            return login(s, u, created);
        });
        s.route("v5/users/logout", c -> {
            s.dropToken(c.token);
            return ok(null);
        });
        s.route("v5/users", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            Map<String, Object> m = own(s, c.user);
            m.put("push_video_add", s.rooms.streamUrl((String) c.user.get("haoma"))); // where the user's own show pushes
            return m;
        });
        s.routePrefix("v5/users/detail/", c -> {
            String id = c.get("_id");
            Map<String, Object> u = "roomnumber".equals(c.get("type")) ? s.findUser("haoma", id) : s.users.get(id);
            return u == null ? refuse("201", "用户不存在") : user(s, u);
        });
        s.route("v5/users/save", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!FIXED.contains(e.getKey())) {
                    c.user.put(e.getKey(), "chat_top".equals(e.getKey()) ? MessageApi.chatTop(c.user.get("chat_top"), e.getValue()) : e.getValue());
                }
            }
            if (c.get("company_info") != null) { // sent as the company's name, read as its info
                Map<String, Object> company = StandInServer.map("avatar", "");
                if (c.user.get("company_info") instanceof Map) { // other fields (abbreviation) stay
                    company.putAll((Map<String, Object>) c.user.get("company_info"));
                }
                company.put("name", c.get("company_info"));
                c.user.put("company_info", company);
            }
            return own(s, c.user);
        });
        s.route("v5/device/token", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            c.user.put("device_token", c.get("device_token") == null ? "" : c.get("device_token"));
            return ok(null);
        });
    }

    /** A user answer: the user's fields at the top level of the envelope, as User (a ResponseResult) reads them. */
    static Map<String, Object> user(StandInServer s, Map<String, Object> u) {
        Map<String, Object> m = refuse("200", "ok");
        m.putAll(s.publicUser(u));
        for (String key : new String[]{"hometown_province", "hometown_city"}) {
            if (u.get(key) != null) { // saved as region ids, read as their names
                m.put(key, s.profile.regionName(String.valueOf(u.get(key))));
            }
        }
        Object mobile = u.get("mobile");
        if (mobile != null && !"".equals(mobile)) {
            // the bound mobile, as the app reads it: an oauth of type 1
            m.put("oauths", java.util.Collections.singletonList(StandInServer.map("type", "1", "external_name", mobile)));
        }
        return m;
    }

    /** The signed-in user's own info: the user answer with the fields the profile screen reads, empty where unset. */
    static Map<String, Object> own(StandInServer s, Map<String, Object> u) {
        Map<String, Object> m = user(s, u);
        m.putIfAbsent("birthday", "");
        m.putIfAbsent("company_info", StandInServer.map("name", "", "avatar", ""));
        return m;
    }

    static Map<String, Object> login(StandInServer s, Map<String, Object> u, boolean created) {
        Map<String, Object> m = refuse("200", created ? "注册成功" : "登录成功");
        m.put("token", s.issueToken(u));
        m.put("user", s.publicUser(u));
        m.put("is_regist", created ? "1" : "0");
        return m;
    }
}
