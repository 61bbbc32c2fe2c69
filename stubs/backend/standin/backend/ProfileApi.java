/*
 * Stand-in backend (see StandInServer): what the profile, settings, list and record screens call:
 * the three setting switches, about pages and the update check, feedback, shielded companies, the
 * own blacklist, follows (follow, fan and friend lists), gift and charge records, the region
 * lists that fill the city database (from the data file stubs/backend/regions.txt), and the avatar
 * upload and its address (apis/avatar.php, served with the uploaded bytes). Every answer comes from
 * the state that earlier calls (or a test through the state methods below) made.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.StandInServer.map;
import static standin.backend.StandInServer.ok;
import static standin.backend.StandInServer.refuse;

public final class ProfileApi {

    private final StandInServer s;
    private final AtomicLong ids = new AtomicLong();
    /** Pages of the about screen, in the order they were published. */
    private final List<Map<String, Object>> aboutPages = new CopyOnWriteArrayList<>();
    /** The newest release (version, url, android_update_info), or null while there is none. */
    private volatile Map<String, Object> release;
    /** Every feedback sent: userid and text. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** Userid → ids of the company users it shielded. */
    private final Map<String, Set<String>> shielded = new ConcurrentHashMap<>();
    /** Userid → ids of the users it blocked. */
    private final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
    /** Userid → (followed id → when, seconds), in following order. */
    private final Map<String, Map<String, String>> follows = new ConcurrentHashMap<>();
    /** Userid → the bytes of the avatar it uploaded. */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** Gift records, oldest first: from, to, gift, num, created_at. */
    private final List<Map<String, Object>> gifts = new CopyOnWriteArrayList<>();
    /** Provinces (provinceid, name) and their cities (cityid, name): the data file's and any a test adds. */
    private final Map<String, Map<String, Object>> provinces = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Map<String, Object>>> cities = new ConcurrentHashMap<>();

    private ProfileApi(StandInServer s) {
        this.s = s;
    }

    static ProfileApi install(StandInServer s) {
        ProfileApi p = new ProfileApi(s);
        p.addRegions(java.nio.file.Paths.get("stubs/backend/regions.txt"));
        s.route("v5/user/switch/push", c -> p.signedIn(c, u -> {
            u.put("switchs", map("push_on", "1".equals(c.get("on_off")) ? "1" : "0"));
            return ok(null);
        }));
        s.route("v5/protect", c -> p.signedIn(c, u -> {
            if ("1".equals(c.get("open")) && String.valueOf(u.get("mobile")).isEmpty()) {
                return refuse("201", "请先绑定手机号");
            }
            u.put("protect", "1".equals(c.get("open")) ? "1" : "0");
            return ok(null);
        }));
        s.route("v5/privacy/option", c -> p.signedIn(c, u -> {
            u.put("privacy", "1".equals(c.get("open")) ? "1" : "0");
            return ok(null);
        }));
        s.route("v5/about_page_list", c -> ok(new ArrayList<>(p.aboutPages)));
        s.route("iumobile/apis/index.php?action=app_update", c -> {
            Map<String, Object> r = p.release;
            if (r == null || compare((String) r.get("version"), c.get("version")) <= 0) {
                return refuse("201", "已是最新版本");
            }
            Map<String, Object> m = refuse("200", "有新版本");
            m.putAll(r);
            return m;
        });
        s.route("ajax/feedback.php?action=save", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String text = c.get("textarea");
            if (c.user == null || text == null || text.trim().isEmpty()) {
                m.put("code", "201");
                m.put("info", c.user == null ? "请先登录" : "请输入内容");
                return m;
            }
            p.feedback.add(Collections.unmodifiableMap(new LinkedHashMap<>(
                    Map.of("userid", (String) c.user.get("id"), "text", text))));
            m.put("code", "200");
            m.put("info", "感谢您的反馈");
            return m;
        });
        s.route("v5/company/list", c -> p.signedIn(c, u -> p.companies(c, u)));
        s.route("v5/company/addBlack", c -> p.signedIn(c, u -> {
            Map<String, Object> company = s.users.get(String.valueOf(c.get("userid")));
            if (company == null || company.get("company_info") == null) {
                return refuse("201", "公司不存在");
            }
            p.set(p.shielded, u).add((String) company.get("id"));
            return ok(null);
        }));
        s.route("v5/company/delBlack", c -> p.signedIn(c, u ->
                p.set(p.shielded, u).remove(c.get("userid")) ? ok(null) : refuse("201", "未屏蔽该公司")));
        s.route("v5/blacklist/list", c -> p.signedIn(c, u -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : p.set(p.blocked, u)) {
                rows.add(map("user", s.publicUser(s.users.get(id)), "type", 3));
            }
            return ok(page(rows, c));
        }));
        s.routePrefix("v5/blacklist/add/", c -> p.signedIn(c, u -> {
            String id = c.get("_id");
            if (!s.users.containsKey(id) || id.equals(u.get("id"))) {
                return refuse("201", "用户不存在");
            }
            p.set(p.blocked, u).add(id);
            return ok(null);
        }));
        s.routePrefix("v5/blacklist/delete/", c -> p.signedIn(c, u ->
                p.set(p.blocked, u).remove(c.get("_id")) ? ok(null) : refuse("201", "不在黑名单中")));
        s.routePrefix("v5/follow/", c -> p.signedIn(c, u -> {
            String id = c.get("_id");
            if (!s.users.containsKey(id) || id.equals(u.get("id"))) {
                return refuse("201", "不能关注该用户");
            }
            p.follows(u.get("id")).putIfAbsent(id, String.valueOf(System.currentTimeMillis() / 1000));
            return ok(null);
        }));
        s.routePrefix("v5/unfollow/", c -> p.signedIn(c, u ->
                p.follows(u.get("id")).remove(c.get("_id")) != null ? ok(null) : refuse("201", "未关注该用户")));
        s.route("v5/follows", c -> p.signedIn(c, u -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : p.follows(c.get("user_id")).entrySet()) {
                rows.add(p.row(u, e.getKey(), e.getValue()));
            }
            return ok(page(rows, c));
        }));
        s.route("v5/fans", c -> p.signedIn(c, u -> ok(page(p.fans(u, c.get("target_id"), false), c))));
        s.route("v5/friends", c -> p.signedIn(c, u -> ok(page(p.fans(u, c.get("user_id"), true), c))));
        s.route("v5/users/getInfo", c -> p.signedIn(c, u -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String number : String.valueOf(c.get("numbers")).split(",")) {
                Map<String, Object> other = s.findUser("haoma", number.trim());
                if (other != null) {
                    rows.add(p.row(u, (String) other.get("id"), null));
                }
            }
            return ok(rows);
        }));
        s.route("v5/user/gift/send/list", c -> p.signedIn(c, u -> {
            Map<String, Object> m = ok(null);
            m.put("items", page(p.giftRows(u, "from", "to", "receiver"), c));
            long count = 0;
            for (Map<String, Object> g : p.gifts) {
                count += u.get("id").equals(g.get("from")) ? 1 : 0;
            }
            m.put("bullet_count", String.valueOf(count));
            return m;
        }));
        s.route("v5/user/gift/receive/list", c -> p.signedIn(c, u -> {
            Map<String, Object> m = ok(null);
            m.put("items", page(p.giftRows(u, "to", "from", "consumer"), c));
            return m;
        }));
        // the charges the user asked for, newest first: none was paid (see ScreensApi), so each failed
        s.route("v5/usercharge", c -> p.signedIn(c, u -> {
            List<Map<String, String>> asked = ScreensApi.of(s).charges;
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (asked) {
                for (int i = asked.size() - 1; i >= 0; i--) {
                    Map<String, String> charge = asked.get(i);
                    if (u.get("id").equals(charge.get("userid"))) {
                        rows.add(map("status", 0, "amount", charge.get("amount"), "balanceadd", "0",
                                "created_at", charge.get("at"), "type", "balance"));
                    }
                }
            }
            return ok(page(rows, c));
        }));
        s.route("v5/region/province", c -> ok(new ArrayList<>(p.provinces.values())));
        s.route("v5/region/cities", c -> {
            List<Map<String, Object>> list = p.cities.get(String.valueOf(c.get("provinceid")));
            return list == null ? refuse("201", "省份不存在") : ok(new ArrayList<>(list));
        });
        s.route("iumobile/apis/index.php?action=avatar", c -> p.signedIn(c, u -> {
            if (!c.files.containsKey("avatar")) {
                return refuse("201", "没有文件");
            }
            p.avatars.put((String) u.get("id"), c.files.get("avatar"));
            u.put("update_avatar_time", String.valueOf(System.currentTimeMillis()));
            return refuse("200", "头像已上传");
        }));
        // the avatar address the app builds (ApiUrls.getAvatarUrl / getAvatarUrlByNumber)
        s.route("apis/avatar.php", c -> {
            Map<String, Object> u = c.get("uid") != null ? s.users.get(c.get("uid")) : s.findUser("haoma", c.get("usernumber"));
            byte[] avatar = u == null ? null : p.avatars.get((String) u.get("id"));
            return avatar == null ? refuse("404", "no avatar") : StandInServer.raw(avatar);
        });
        return p;
    }

    // ---------------------------------------------------------------- state a test may set

    /** Publishes a page of the about screen. */
    public void publishAboutPage(String title, String address) {
        aboutPages.add(map("title", title, "http_address", address));
    }

    /** Publishes a release of the app, with its download page (web_url) on this server. */
    public Map<String, Object> publishRelease(String version, String url, String info) {
        String page = "release/" + version + ".html";
        s.routePage(page, c -> ScreensApi.page(version, info + " " + url));
        release = map("version", version, "url", url, "android_update_info", info, "force_update", "0", "is_apk", "1",
                "web_url", s.httpUrl() + page);
        return release;
    }

    /** A company: a user of identity 2 with its company's name. */
    public Map<String, Object> newCompany(String name, String abbreviation) {
        Map<String, Object> u = s.newUser(null, null, name);
        u.put("role", "2");
        u.put("company_info", map("name", name, "abbreviation", abbreviation));
        return u;
    }

    /** Adds a province with its cities (cityid → name, in order). */
    public void addProvince(String provinceid, String name, Map<String, String> cityNames) {
        provinces.put(provinceid, map("provinceid", provinceid, "name", name, "code", provinceid));
        List<Map<String, Object>> list = new CopyOnWriteArrayList<>();
        for (Map.Entry<String, String> e : cityNames.entrySet()) {
            list.add(map("cityid", e.getKey(), "name", e.getValue(), "code", e.getKey()));
        }
        cities.put(provinceid, list);
    }

    /** Adds the regions of a data file: lines "code name", see stubs/backend/regions.txt. */
    private void addRegions(java.nio.file.Path file) {
        Map<String, String> names = new LinkedHashMap<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(file)) {
                if (!line.startsWith("#") && line.length() > 7) {
                    names.put(line.substring(0, 6), line.substring(7).trim());
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (Map.Entry<String, String> province : names.entrySet()) {
            if (province.getKey().endsWith("0000")) {
                Map<String, String> cityNames = new LinkedHashMap<>();
                for (Map.Entry<String, String> city : names.entrySet()) {
                    if (!city.getKey().endsWith("0000") && city.getKey().startsWith(province.getKey().substring(0, 2))) {
                        cityNames.put(city.getKey(), city.getValue());
                    }
                }
                addProvince(province.getKey(), province.getValue(), cityNames);
            }
        }
    }

    /** The name of a province or city id, or the id itself when there is none. */
    public String regionName(String id) {
        Map<String, Object> province = provinces.get(id);
        if (province != null) {
            return (String) province.get("name");
        }
        for (List<Map<String, Object>> list : cities.values()) {
            for (Map<String, Object> city : list) {
                if (city.get("cityid").equals(id)) {
                    return (String) city.get("name");
                }
            }
        }
        return id;
    }

    /** Records a gift the sender gave (what a paid send does). */
    public void giftSent(Map<String, Object> from, Map<String, Object> to, Map<String, Object> gift, long num) {
        gifts.add(map("id", String.valueOf(ids.incrementAndGet()), "from", from.get("id"), "to", to.get("id"),
                "gift", gift, "num", String.valueOf(num), "created_at", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** Whether the user follows the other. */
    public boolean follows(String userid, String other) {
        return follows(userid).containsKey(other);
    }

    // ---------------------------------------------------------------- answers

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private Map<String, Object> signedIn(StandInServer.Call c, UserAnswer a) throws Exception {
        return c.user == null ? refuse("505", "登录已失效，请重新登录") : a.answer(c.user);
    }

    private Set<String> set(Map<String, Set<String>> all, Map<String, Object> u) {
        return all.computeIfAbsent((String) u.get("id"), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Map<String, String> follows(Object userid) {
        return follows.computeIfAbsent(String.valueOf(userid), k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** One row of a follow, fan or friend list, as the viewer sees it. */
    private Map<String, Object> row(Map<String, Object> viewer, String id, String since) {
        Map<String, Object> other = s.publicUser(s.users.get(id));
        other.put("is_follow", follows(viewer.get("id")).containsKey(id) ? "1" : "0");
        Map<String, Object> m = map("id", id, "nickname", other.get("nickname"), "haoma", other.get("haoma"),
                "avatar", other.get("avatar"), "user", other);
        m.put("created_at", since == null ? "" : since);
        return m;
    }

    /** Users who follow target (friends: who also are followed by target). */
    private List<Map<String, Object>> fans(Map<String, Object> viewer, String target, boolean mutual) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : follows.entrySet()) {
            String since = e.getValue().get(target);
            if (since != null && s.users.containsKey(e.getKey()) && (!mutual || follows(target).containsKey(e.getKey()))) {
                rows.add(row(viewer, e.getKey(), since));
            }
        }
        return rows;
    }

    private Map<String, Object> companies(StandInServer.Call c, Map<String, Object> u) {
        Set<String> mine = set(shielded, u);
        String search = c.get("search");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> company : s.users.values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> info = (Map<String, Object>) company.get("company_info");
            String id = (String) company.get("id");
            if (info == null || ("1".equals(c.get("only_black")) && !mine.contains(id))
                    || (search != null && !String.valueOf(info.get("name")).contains(search))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(info);
            row.put("id", id);
            row.put("userid", id);
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("id")), Long.parseLong((String) b.get("id"))));
        Map<String, Object> m = ok(page(rows, c));
        m.put("black_num", String.valueOf(mine.size()));
        return m;
    }

    /** Gift records of the user on the side "mine", newest first, with the other side under key. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> giftRows(Map<String, Object> u, String mine, String other, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Map<String, Object> g = gifts.get(i);
            if (u.get("id").equals(g.get(mine))) {
                Map<String, Object> gift = (Map<String, Object>) g.get("gift");
                rows.add(map("id", g.get("id"), key, s.publicUser(s.users.get((String) g.get(other))),
                        "created_at", g.get("created_at"), "num", g.get("num"),
                        "item", map("name", gift.get("name"), "price", gift.get("price"), "icon", "", "exp", gift.get("price"))));
            }
        }
        return rows;
    }

    /** The page the call asks for (page from 0, num rows). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StandInServer.Call c) {
        int num = parse(c.get("num"), 20);
        int from = parse(c.get("page"), 0) * num;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + num, rows.size())));
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Compares dotted version names ("1.2.10" > "1.2.9"). */
    private static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i], 0) : 0, i < y.length ? parse(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
