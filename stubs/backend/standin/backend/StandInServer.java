/*
 * Stand-in for the app's own backend, which can't be had here: one in-memory server on loopback
 * (OkHttp's MockWebServer) that answers the HTTP API in the app's envelope
 * {"api_code":"200","api_msg":"…","data":…} and the chat WebSocket (gzip-compressed JSON frames).
 * Every answer comes from state that earlier calls made. The start command and the tests start it
 * and point the app's own host settings at it.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class StandInServer extends Dispatcher {

    /** One HTTP call as a handler sees it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String token;
        public final Map<String, Object> user;

        Call(String path, String token, Map<String, Object> user) {
            this.path = path;
            this.token = token;
            this.user = user;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** Answers one endpoint: a map that becomes the JSON answer, see {@link #ok} and {@link #refuse}. */
    public interface Handler {
        Map<String, Object> handle(Call call) throws Exception;
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(10000);

    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, List<WebSocket>> chatSockets = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> offline = new ConcurrentHashMap<>();
    /** Every request path that reached the server, in order. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Every request line (method, path and query) that reached the server, in order. */
    public final List<String> requestLines = java.util.Collections.synchronizedList(new ArrayList<>());

    private int port;

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.setDispatcher(s);
        s.server.setServerSocketFactory(new NoDelaySockets());
        s.server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        s.port = s.server.getPort(); // read once: getPort waits on the lock that shutdown holds while handlers end
        return s;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** "http://127.0.0.1:port/" */
    public String httpUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** "ws://127.0.0.1:port/" */
    public String wsUrl() {
        return "ws://127.0.0.1:" + port + "/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route whose path continues with an id, such as v5/users/detail/{id}. */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** Answers a web page (HTML) rather than the JSON envelope. */
    public interface PageHandler {
        String page(Call call) throws Exception;
    }

    private final Map<String, PageHandler> pages = new ConcurrentHashMap<>();

    /** A route that answers a web page, such as the H5 pay page. */
    public void routePage(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /** The home screens' endpoints and their state (notices, charge options). */
    public final HomeApi home;

    /** Live rooms and the room socket. */
    public RoomApi rooms;

    /** The post endpoints and their state (posts, uploads, likes, comments, reports). */
    public final PostsApi posts;

    /** The profile, settings, list and record endpoints and their state. */
    public final ProfileApi profile;

    /** The chat screens' uploads and reports. */
    public final MessageApi messages;

    StandInServer() {
        AccountApi.install(this);
        AccountExtraApi.install(this);
        posts = PostsApi.install(this);
        ScreensApi.install(this);
        rooms = RoomApi.install(this);
        home = HomeApi.install(this);
        profile = ProfileApi.install(this);
        messages = MessageApi.install(this);
    }

    // ---------------------------------------------------------------- envelope

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_code", "200");
        m.put("api_msg", "ok");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    public static Map<String, Object> refuse(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_code", code);
        m.put("api_msg", msg);
        return m;
    }

    private static final String RAW = "\u0000raw";

    /** An answer that is not JSON (a text file, a download): these bytes as they are. */
    public static Map<String, Object> raw(byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(RAW, body);
        return m;
    }

    // ---------------------------------------------------------------- accounts state

    public Map<String, Object> newUser(String mobile, String password, String nickname) {
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("id", id);
        u.put("userid", id);
        u.put("haoma", String.valueOf(100000 + Long.parseLong(id)));
        u.put("nickname", nickname == null || nickname.isEmpty() ? "user" + id : nickname);
        u.put("mobile", mobile == null ? "" : mobile);
        u.put("password", password == null ? "" : password);
        u.put("avatar", "");
        u.put("gender", "");
        u.put("balance", "0");
        u.put("person_verify", "0"); // identity not verified yet
        users.put(id, u);
        return u;
    }

    public Map<String, Object> findUser(String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> u : users.values()) {
            if (value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    public String issueToken(Map<String, Object> user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, (String) user.get("id"));
        return token;
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public Map<String, Object> userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Stores a fresh SMS code for the number and returns it (what the text message would carry). */
    public String newCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, code);
        return code;
    }

    /** The code last sent to this number and not used yet, or null. */
    public String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** True once for a code that was sent to this number. */
    public boolean useCode(String mobile, String code) {
        return code != null && mobile != null && codes.remove(mobile, code);
    }

    /** The user as the app reads it: every field but the password. */
    public Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("password");
        return m;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String upgrade = request.getHeader("Upgrade");
        if (upgrade != null && upgrade.equalsIgnoreCase("websocket")) {
            return new MockResponse().withWebSocketUpgrade(new ChatSocket());
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        requests.add(path);
        requestLines.add(request.getRequestLine());
        if ("PUT".equals(request.getMethod())) {
            // an object from the OSS client
            byte[] bytes = request.getBody().readByteArray();
            return posts.putObject(path, request.getHeader("Authorization"), bytes)
                    ? new MockResponse().setHeader("ETag", "\"" + ByteString.of(bytes).md5().hex().toUpperCase() + "\"")
                            .setHeader("x-oss-request-id", Long.toHexString(random.nextLong()))
                    : new MockResponse().setResponseCode(403);
        }
        try {
            String token = request.getHeader("token");
            if (token == null || token.isEmpty()) {
                token = url.queryParameter("token");
            }
            Call call = new Call(path, token, userOfToken(token));
            for (String name : url.queryParameterNames()) {
                call.params.put(name, url.queryParameter(name));
            }
            readBody(request, call);
            if (call.user == null && call.params.containsKey("token")) {
                call = withUser(call, call.params.get("token"));
            }
            if (pages.containsKey(path)) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(pages.get(path).page(call));
            }
            Handler h = routes.get(path);
            if (h == null && call.params.containsKey("action")) {
                h = routes.get(path + "?action=" + call.params.get("action"));
            }
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        call.params.put("_id", path.substring(e.getKey().length()));
                    }
                }
            }
            if (h == null) {
                return json(refuse("404", "no such api: " + path));
            }
            return json(h.handle(call));
        } catch (Exception e) {
            return json(refuse("500", String.valueOf(e)));
        }
    }

    private Call withUser(Call call, String token) {
        Call c = new Call(call.path, token, userOfToken(token));
        c.params.putAll(call.params);
        c.files.putAll(call.files);
        return c;
    }

    private MockResponse json(Object body) {
        if (body instanceof Map && ((Map<?, ?>) body).get(RAW) instanceof byte[]) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().write((byte[]) ((Map<?, ?>) body).get(RAW)));
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof String ? (String) body : gson.toJson(body));
        // what the server doesn't serve (no such api, no such file) is an HTTP 404
        return body instanceof Map && "404".equals(((Map<?, ?>) body).get("api_code")) ? response.setResponseCode(404) : response;
    }

    /** Form fields and multipart parts (text fields into params, files into files). */
    private void readBody(RecordedRequest request, Call call) throws IOException {
        String type = request.getHeader("Content-Type");
        Buffer body = request.getBody();
        if (type == null || body == null || body.size() == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://x/?" + body.readUtf8());
            for (String name : form.queryParameterNames()) {
                call.params.put(name, form.queryParameter(name));
            }
            return;
        }
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return;
        }
        byte[] all = body.readByteArray();
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(all, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // past CRLF
            int next = indexOf(all, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(all, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(all, headerEnd + 4, next - 2);
                String name = attribute(headers, "name");
                if (name != null) {
                    if (attribute(headers, "filename") != null) {
                        call.files.put(name, content);
                    } else {
                        call.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- chat WebSocket

    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = z.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void sendFrame(WebSocket socket, JsonObject json) {
        try {
            socket.send(ByteString.of(gzip(json.toString())));
        } catch (IOException e) {
            socket.cancel();
        }
    }

    /** Sends a frame to each open chat socket of the user; false when none is open. */
    public boolean deliver(String userid, JsonObject json) {
        List<WebSocket> sockets = chatSockets.get(userid);
        if (sockets == null || sockets.isEmpty()) {
            return false;
        }
        for (WebSocket s : new ArrayList<>(sockets)) {
            sendFrame(s, json);
        }
        return true;
    }

    /** Closes each open chat socket of the user from the server's side, as a dropped connection. */
    public void dropChat(String userid) {
        List<WebSocket> sockets = chatSockets.get(userid);
        if (sockets != null) {
            for (WebSocket s : new ArrayList<>(sockets)) {
                s.close(1001, "going away");
            }
        }
    }

    /** Users whose chat socket is open now. */
    public boolean isOnline(String userid) {
        List<WebSocket> sockets = chatSockets.get(userid);
        return sockets != null && !sockets.isEmpty();
    }

    private final AtomicLong msgIds = new AtomicLong();

    private class ChatSocket extends WebSocketListener {
        private String userid;

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            try {
                onFrame(socket, JsonParser.parseString(gunzip(bytes.toByteArray())).getAsJsonObject());
            } catch (Exception e) {
                socket.close(1003, "bad frame");
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            onFrame(socket, JsonParser.parseString(text).getAsJsonObject());
        }

        private void onFrame(WebSocket socket, JsonObject json) {
            String action = json.has("action") ? json.get("action").getAsString() : "";
            if (json.has("action2") && !"chat".equals(action)) {
                rooms.onFrame(socket, json);
                return;
            }
            if ("presence".equals(action)) {
                Map<String, Object> u = userOfToken(string(json, "token"));
                if (u == null || !u.get("id").equals(string(json, "userid"))) {
                    socket.close(4001, "bad token");
                    return;
                }
                userid = (String) u.get("id");
                chatSockets.computeIfAbsent(userid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(socket);
                List<JsonObject> waiting = offline.remove(userid);
                if (waiting != null) {
                    for (JsonObject m : waiting) {
                        m.addProperty("isOfflineMsg", true);
                        sendFrame(socket, m);
                    }
                }
                return;
            }
            if (userid == null || "ping".equals(action)) {
                return;
            }
            if ("chat".equals(action) || "groupchat".equals(action)) {
                String to = string(json, "to");
                json.addProperty("from", userid);
                if (!json.has("ts")) {
                    json.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
                }
                json.addProperty("msg_id", String.valueOf(msgIds.incrementAndGet()));
                if (to == null || !users.containsKey(to)) {
                    JsonObject fail = new JsonObject();
                    fail.addProperty("action", "send_fail");
                    fail.addProperty("msg", "用户不存在");
                    sendFrame(socket, fail);
                    return;
                }
                if (!deliver(to, json)) {
                    offline.computeIfAbsent(to, k -> new ArrayList<>()).add(json);
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            onClosed(socket, code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            rooms.leave(socket);
            if (userid != null && chatSockets.containsKey(userid)) {
                chatSockets.get(userid).remove(socket);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            onClosed(socket, 1006, null);
        }
    }

    /**
     * Connections that send each write at once (TCP_NODELAY), as a live server's do. MockWebServer
     * flushes an answer's head before its body: held back by Nagle until the app's delayed ACK, the
     * body came some 40 ms late, after socket frames that the server sent later.
     */
    private static final class NoDelaySockets extends javax.net.ServerSocketFactory {
        @Override
        public java.net.ServerSocket createServerSocket() throws IOException {
            return new java.net.ServerSocket() {
                @Override
                public java.net.Socket accept() throws IOException {
                    java.net.Socket socket = super.accept();
                    socket.setTcpNoDelay(true);
                    return socket;
                }
            };
        }

        @Override
        public java.net.ServerSocket createServerSocket(int port) throws IOException {
            return getDefault().createServerSocket(port);
        }

        @Override
        public java.net.ServerSocket createServerSocket(int port, int backlog) throws IOException {
            return getDefault().createServerSocket(port, backlog);
        }

        @Override
        public java.net.ServerSocket createServerSocket(int port, int backlog, java.net.InetAddress address) throws IOException {
            return getDefault().createServerSocket(port, backlog, address);
        }
    }

    static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
