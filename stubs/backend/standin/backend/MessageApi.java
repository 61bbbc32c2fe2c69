/*
 * Stand-in backend (see StandInServer): the chat screens' endpoints — media upload for chat
 * messages (message_upload, each file then served at its address), reports of a person, the
 * pinned chats of v5/users/save chat_top (see chatTop) and the
 * job cards talked about with a peer (job/communicate, job/communicateList) —
 * answered from the server's state.
 */
package standin.backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.StandInServer.map;
import static standin.backend.StandInServer.refuse;

public final class MessageApi {
    private final AtomicLong ids = new AtomicLong();
    /** Uploaded chat files by their path on the server. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The last job card each user sent to each peer: "me/peer" -> job id. */
    public final Map<String, String> lastJobs = new ConcurrentHashMap<>();
    /** Reports of persons: reporter, reported user and reason. */
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    private MessageApi() {
    }

    /** The pinned chats after a v5/users/save chat_top change: "id" pins, "-id" unpins; a comma list. */
    static String chatTop(Object current, String change) {
        java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
        for (String id : String.valueOf(current == null ? "" : current).split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        if (change.startsWith("-")) {
            ids.remove(change.substring(1));
        } else if (!change.isEmpty()) {
            ids.add(change);
        }
        return String.join(",", ids);
    }

    static MessageApi install(StandInServer s) {
        MessageApi m = new MessageApi();
        s.route("iumobile/apis/index.php?action=message_upload", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            byte[] bytes = c.files.get("file");
            if (bytes == null) {
                return refuse("201", "没有文件");
            }
            String name = "chatfile/" + m.ids.incrementAndGet();
            m.uploads.put(name, bytes);
            Map<String, Object> a = refuse("200", "上传成功");
            a.put("file", name);
            a.put("url", s.httpUrl() + name);
            a.put("http_address", s.httpUrl() + name);
            return a;
        });
        s.routePrefix("chatfile/", c -> m.uploads.containsKey(c.path) ? StandInServer.raw(m.uploads.get(c.path)) : refuse("404", "no such file"));
        s.routePrefix("v5/report/person/", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            String id = c.get("_id");
            if (!s.users.containsKey(id)) {
                return refuse("201", "用户不存在");
            }
            m.reports.add(map("from", c.user.get("id"), "userid", id, "reason", c.get("reason") == null ? "" : c.get("reason")));
            return refuse("200", "举报成功");
        });
        s.route("v5/job/communicate", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            m.lastJobs.put(c.user.get("id") + "/" + c.get("userid"), c.get("job_id"));
            return refuse("200", "ok");
        });
        s.route("v5/job/communicateList", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            Map<String, Object> a = refuse("200", "ok");
            a.put("job_id", m.lastJobs.getOrDefault(c.user.get("id") + "/" + c.get("userid"), "0"));
            return a;
        });
        return m;
    }
}
