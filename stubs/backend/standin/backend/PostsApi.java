/*
 * Stand-in backend (see StandInServer): the post endpoints that publishing, the short-video
 * screen, likes and comments call (v5/post, post/list, post/detail, post/star|unstar|isstar,
 * comment/list|add, report/post), the upload settings of v5/config, and the uploads themselves: the
 * API upload of a video and the objects that the OSS client PUTs into the stand-in's bucket (path
 * style on loopback). Each upload is served back byte-exact at its address. Answered from the
 * posts, uploads, likes, comments and reports that earlier calls made.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.StandInServer.map;
import static standin.backend.StandInServer.ok;
import static standin.backend.StandInServer.refuse;

public final class PostsApi {

    /** Newest first. */
    private final List<Map<String, Object>> posts = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    /** Stored file name → bytes of each upload (OSS objects as bucket/key). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Where v5/config sends the app's uploads: "aliyun" (OSS, this server's bucket) or "api". */
    public String uploadType = "aliyun";
    /** The OSS bucket and the access keys that v5/config hands out and a PUT must be signed with. */
    public final String bucket = "standin-bucket";
    public final String accessId = UUID.randomUUID().toString().replace("-", "");
    public final String accessKey = UUID.randomUUID().toString().replace("-", "");
    /** Each report: post id, reporter id, reason. */
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(500);
    private StandInServer server;

    private PostsApi() {
    }

    static PostsApi install(StandInServer s) {
        PostsApi p = new PostsApi();
        p.server = s;
        s.route("v5/post", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            List<String> pics = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : c.files.entrySet()) {
                String name = p.store(e.getValue(), ".jpg");
                pics.add(name);
            }
            String video = c.get("video_address");
            if (video != null && video.isEmpty()) {
                video = null;
            }
            if (pics.isEmpty() && video == null && !"1".equals(c.get("only_txt"))) {
                return refuse("201", "请上传图片或视频");
            }
            String content = c.get("content");
            if ((content == null || content.isEmpty()) && pics.isEmpty() && video == null) {
                return refuse("201", "请输入内容");
            }
            Map<String, Object> post = p.newPost(c.user, content, video, pics);
            post.put("cateid", c.get("cateid") == null ? "1" : c.get("cateid"));
            post.put("notfree", "1".equals(c.get("notfree")) ? "1" : "0");
            if (c.get("photoinfos") != null) {
                post.put("photoinfos", c.get("photoinfos"));
            }
            return refuse("200", "发布成功");
        });
        s.route("v5/post/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : p.posts) {
                if (c.get("user_id") == null || c.get("user_id").equals(post.get("user_id"))) {
                    list.add(p.view(post, c.user));
                }
            }
            return ok(page(list, c));
        });
        s.routePrefix("v5/post/detail/", c -> {
            Map<String, Object> post = p.find(c.get("_id"));
            if (post == null) {
                return refuse("201", "动态不存在");
            }
            Map<String, Object> m = refuse("200", "ok");
            m.putAll(p.view(post, c.user));
            return m;
        });
        s.routePrefix("v5/post/isstar/", c -> {
            Map<String, Object> post = p.find(c.get("_id"));
            if (post == null) {
                return refuse("201", "动态不存在");
            }
            return ok(c.user != null && p.likersOf(post).contains(c.user.get("id")) ? "1" : "0");
        });
        s.routePrefix("v5/post/star/", c -> p.like(c, true));
        s.routePrefix("v5/post/unstar/", c -> p.like(c, false));
        s.routePrefix("v5/comment/list/post/", c -> {
            Map<String, Object> post = p.find(c.get("_id"));
            if (post == null) {
                return refuse("201", "动态不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>(p.commentsOf(post));
            Collections.reverse(list);
            return ok(page(list, c));
        });
        s.routePrefix("v5/comment/add/post/", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            Map<String, Object> post = p.find(c.get("_id"));
            if (post == null) {
                return refuse("201", "动态不存在");
            }
            String content = c.get("content");
            if (content == null || content.trim().isEmpty()) {
                return refuse("201", "请输入评论内容");
            }
            String refer = null;
            if (c.get("tocommentid") != null) {
                for (Map<String, Object> other : p.commentsOf(post)) {
                    if (c.get("tocommentid").equals(other.get("id"))) {
                        refer = (String) ((Map<?, ?>) other.get("user")).get("nickname");
                    }
                }
            }
            p.addComment(post, c.user, content, refer);
            return refuse("200", "评论成功");
        });
        s.routePrefix("v5/report/post/", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            if (p.find(c.get("_id")) == null) {
                return refuse("201", "动态不存在");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("post_id", c.get("_id"));
            r.put("user_id", c.user.get("id"));
            r.put("reason", c.get("reason") == null ? "" : c.get("reason"));
            p.reports.add(r);
            return refuse("200", "举报成功");
        });
        // the upload settings that the app keeps in OssCache
        s.route("v5/config", c -> ok(map("upload_file_type", p.uploadType,
                "upload_file_aliyun_oss_domain", s.httpUrl().substring(0, s.httpUrl().length() - 1),
                "upload_file_aliyun_oss_name", p.bucket,
                "upload_file_aliyun_access_id", p.accessId, "upload_file_aliyun_access_key", p.accessKey,
                "upload_file_api_address", s.httpUrl() + "iumobile/apis/index.php?",
                "upload_mult_file_api_address", s.httpUrl() + "iumobile/apis/index.php?")));
        // the API upload (OssCache.upload_file_api_address): each file part is stored under a new name
        s.route("iumobile/apis/index.php?action=upload_cover", c -> {
            if (c.user == null) {
                return refuse("505", "登录已失效，请重新登录");
            }
            if (c.files.isEmpty()) {
                return refuse("201", "没有文件");
            }
            Map<String, Object> m = refuse("200", "上传成功");
            for (Map.Entry<String, byte[]> e : c.files.entrySet()) {
                String name = p.store(e.getValue(), "file".equals(e.getKey()) ? ".mp4" : ".jpg");
                m.put("file", name);
                m.put("http_address", p.address(name));
                if ("upload_cover".equals(e.getKey())) {
                    c.user.put("live_banner", name); // the user's live cover (EditLiveCoverActivity)
                }
            }
            return m;
        });
        return p;
    }

    /** Stores an upload under a new name (as the upload action does) and returns the name. */
    public String store(byte[] bytes, String suffix) {
        String name = "upload/" + ids.incrementAndGet() + suffix;
        keep(name, bytes);
        return name;
    }

    /** An object that the OSS client PUTs (path bucket/key), signed with the access id; false when refused. */
    public boolean putObject(String path, String authorization, byte[] bytes) {
        if (!path.startsWith(bucket + "/") || authorization == null || !authorization.startsWith("OSS " + accessId + ":")) {
            return false;
        }
        keep(path, bytes);
        return true;
    }

    /** Keeps the bytes and serves them, as they are, at the name's address. */
    private void keep(String name, byte[] bytes) {
        uploads.put(name, bytes);
        server.route(name, c -> StandInServer.raw(bytes));
    }

    private String address(String name) {
        return server.httpUrl() + name;
    }

    /** A post by the user (as v5/post stores it): video is an uploaded file name or an address. */
    public Map<String, Object> newPost(Map<String, Object> user, String content, String video, List<String> pics) {
        Map<String, Object> post = new ConcurrentHashMap<>();
        post.put("id", String.valueOf(ids.incrementAndGet()));
        // the post's share page, which a share of the post links to
        post.put("post_share_url", address("share/post/" + post.get("id")));
        server.routePage("share/post/" + post.get("id"), c -> ScreensApi.page(String.valueOf(user.get("nickname")), String.valueOf(post.get("content"))));
        post.put("user_id", user.get("id"));
        post.put("content", content == null ? "" : content);
        post.put("cateid", "1");
        post.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        String name = video == null ? null : video.startsWith("/") ? video.substring(1) : video;
        if (name != null && uploads.containsKey(bucket + "/" + name)) {
            // an OSS upload: the object in the bucket, with its cover (the same key + ".jpg") beside it
            post.put("vod_id", address(bucket + "/" + name));
            post.put("cover", address(bucket + "/" + name + ".jpg"));
        } else if (video != null) {
            post.put("vod_id", uploads.containsKey(name) ? address(name) : video);
        }
        List<String> imgs = new ArrayList<>();
        for (String pic : pics) {
            imgs.add(address(pic));
        }
        post.put("imgs", imgs);
        post.putIfAbsent("cover", imgs.isEmpty() ? "" : imgs.get(0));
        posts.add(0, post);
        return post;
    }

    /** A comment by the user on the post. */
    public Map<String, Object> addComment(Map<String, Object> post, Map<String, Object> user, String content, String referNickname) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", String.valueOf(ids.incrementAndGet()));
        comment.put("content", content);
        if (referNickname != null) {
            comment.put("refer_nickname", referNickname);
        }
        comment.put("user", server.publicUser(user));
        comment.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        commentsOf(post).add(comment);
        return comment;
    }

    /** The posts as v5/post/list lists them, newest first. */
    public List<Map<String, Object>> posts() {
        return new ArrayList<>(posts);
    }

    public Map<String, Object> find(String id) {
        for (Map<String, Object> post : posts) {
            if (post.get("id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    public List<Map<String, Object>> commentsOf(Map<String, Object> post) {
        return comments.computeIfAbsent((String) post.get("id"), k -> new CopyOnWriteArrayList<>());
    }

    public Set<String> likersOf(Map<String, Object> post) {
        return likes.computeIfAbsent((String) post.get("id"), k -> ConcurrentHashMap.newKeySet());
    }

    private Map<String, Object> like(StandInServer.Call c, boolean on) {
        if (c.user == null) {
            return refuse("505", "登录已失效，请重新登录");
        }
        Map<String, Object> post = find(c.get("_id"));
        if (post == null) {
            return refuse("201", "动态不存在");
        }
        boolean changed = on ? likersOf(post).add((String) c.user.get("id")) : likersOf(post).remove(c.user.get("id"));
        if (!changed) {
            return refuse("201", on ? "已经点过赞了" : "还没有点赞");
        }
        return refuse("200", on ? "点赞成功" : "已取消点赞");
    }

    /** The post as the app reads it (DynamicItem): author, counts, and the neighbouring videos. */
    private Map<String, Object> view(Map<String, Object> post, Map<String, Object> viewer) {
        Map<String, Object> m = new LinkedHashMap<>(post);
        Map<String, Object> author = server.users.get(post.get("user_id"));
        if (author != null) {
            Map<String, Object> user = server.publicUser(author);
            user.put("is_follow", viewer != null && server.profile.follows((String) viewer.get("id"), (String) author.get("id")) ? "1" : "0");
            m.put("user", user);
        }
        m.put("like_num", String.valueOf(likersOf(post).size()));
        m.put("comment_num", String.valueOf(commentsOf(post).size()));
        m.put("islike", viewer != null && likersOf(post).contains(viewer.get("id")) ? "1" : "0");
        if (post.containsKey("vod_id")) {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> other : posts) {
                if (other.containsKey("vod_id")) {
                    videos.add(other);
                }
            }
            int i = videos.indexOf(post);
            if (i > 0) {
                neighbour(m, "top", videos.get(i - 1));
            }
            if (i >= 0 && i < videos.size() - 1) {
                neighbour(m, "bottom", videos.get(i + 1));
            }
        }
        return m;
    }

    private void neighbour(Map<String, Object> m, String side, Map<String, Object> other) {
        m.put("post_" + side, other.get("id"));
        m.put("post_" + side + "_img", other.get("cover"));
        Map<String, Object> author = server.users.get(other.get("user_id"));
        if (author != null) {
            m.put("haoma_" + side, author.get("haoma"));
        }
    }

    /** page (from 0) and num as the app sends them; all when num is missing. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, StandInServer.Call c) {
        try {
            int num = Integer.parseInt(c.get("num"));
            int page = c.get("page") == null ? 0 : Integer.parseInt(c.get("page"));
            int from = Math.min(list.size(), page * num);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
        } catch (NumberFormatException e) {
            return list;
        }
    }
}
