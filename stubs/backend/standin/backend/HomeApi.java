/*
 * Stand-in backend (see StandInServer): the endpoints the home screens call outside the account
 * API: the charge list the recharge page offers, the platform's system notices and the job details
 * a chat about a job opens with, answered from what was published to this server.
 */
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.StandInServer.map;
import static standin.backend.StandInServer.ok;
import static standin.backend.StandInServer.refuse;

public final class HomeApi {

    private final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> chargeOptions = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> jobs = new java.util.concurrent.ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    /** The pay ways the charge list names ("h5", "sdk", or "" for none); a test may change them. Nothing is paid either way. */
    public final Map<String, String> payWays = new java.util.concurrent.ConcurrentHashMap<>(
            Map.of("androidalitype", "h5", "androidwxtype", "h5", "androidhwtype", ""));

    private HomeApi() {
    }

    static HomeApi install(StandInServer s) {
        HomeApi home = new HomeApi();
        s.route("v5/chargelist", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            Map<String, Object> m = ok(new ArrayList<>(home.chargeOptions));
            m.putAll(home.payWays);
            m.put("channel", "");
            return m;
        });
        s.route("v5/system/notice", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            int page = parse(c.get("page"), 0);
            int num = parse(c.get("num"), 20);
            List<Map<String, Object>> newest = new ArrayList<>();
            for (int i = home.notices.size() - 1 - page * num; i >= 0 && newest.size() < num; i--) {
                newest.add(home.notices.get(i));
            }
            return ok(newest);
        });
        s.route("v5/job/detail", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            Map<String, Object> job = c.get("id") == null ? null : home.jobs.get(c.get("id"));
            return job == null ? refuse("201", "职位不存在") : ok(home.view(s, job));
        });
        s.route("v5/job/list", c -> {
            // an employer's posted jobs, newest first (the anchor room's job list)
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> job : home.jobs.values()) {
                if (String.valueOf(job.get("userid")).equals(c.get("userid"))) {
                    mine.add(home.view(s, job));
                }
            }
            mine.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("id")), Long.parseLong((String) x.get("id"))));
            int page = parse(c.get("page"), 0); // pages count from 0
            int num = parse(c.get("num"), 20);
            int from = Math.max(0, page * num);
            Map<String, Object> m = ok(new ArrayList<>(mine.subList(Math.min(from, mine.size()), Math.min(from + num, mine.size()))));
            m.put("num", String.valueOf(mine.size()));
            return m;
        });
        return home;
    }

    /** A job as the app reads it: with the name of its employer's company. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(StandInServer s, Map<String, Object> job) {
        Map<String, Object> m = new java.util.LinkedHashMap<>(job);
        Map<String, Object> employer = s.users.get(String.valueOf(job.get("userid")));
        Object company = employer == null ? null : employer.get("company_info");
        m.put("company_name", company instanceof Map ? ((Map<String, Object>) company).get("name") : "");
        return m;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Publishes a platform notice, as the operators would; the newest is listed first. */
    public Map<String, Object> publishNotice(String title, String content) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> n = map("id", "n" + ids.incrementAndGet(), "title", title, "content", content,
                "strdate", date, "url", "");
        notices.add(n);
        return n;
    }

    /** Posts a job for the employer, as the job pages of the app would. */
    public Map<String, Object> postJob(Map<String, Object> employer, String jobName, String minWage, String maxWage) {
        String id = String.valueOf(1000 + ids.incrementAndGet());
        Map<String, Object> job = map("id", id, "userid", employer.get("id"), "job_name", jobName,
                "minimum_wage", minWage, "maximum_wage", maxWage);
        jobs.put(id, job);
        return job;
    }

    /** Offers a recharge option: an amount of money for an amount of coins. */
    public Map<String, Object> offerCharge(String money, String coins) {
        Map<String, Object> o = map("id", "c" + ids.incrementAndGet(), "money", money, "jinbi", coins);
        chargeOptions.add(o);
        return o;
    }
}
