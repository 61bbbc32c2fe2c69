/*
 * Stand-in backend (see StandInServer): live rooms. A room exists while its anchor has it started
 * (open/close, what startshow/endshow do); get_room_info finds it, sendgift pays the anchor from the
 * sender's balance, and the room socket (JSON text frames keyed by "action2") relays the room
 * protocol between the users in a room: into → welcome, sendMessage → getMessage, sendKickback →
 * kickbackResult, kickOut, a closed socket → bye. Gift categories and gifts are listed from what
 * the server sells; a room's stream address is an rtmp address on the server's own host.
 * Endpoints are added in install().
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

import static standin.backend.StandInServer.ok;
import static standin.backend.StandInServer.refuse;
import static standin.backend.StandInServer.string;

public final class RoomApi {

    /** One started room: the anchor's user, the fields get_room_info answers, the sockets in it. */
    public static final class Room {
        public final Map<String, Object> anchor;
        public final String number;
        public final Map<String, Object> info = new ConcurrentHashMap<>();
        /** Socket → user of everyone whose room socket joined (the anchor's too), in join order. */
        final Map<WebSocket, Map<String, Object>> members = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
        /** Users the room put out (kickOut): get_room_info answers them blocklevel 1. */
        public final Set<String> kicked = ConcurrentHashMap.newKeySet();
        final long started = System.nanoTime();

        Room(Map<String, Object> anchor) {
            this.anchor = anchor;
            this.number = (String) anchor.get("haoma");
        }

        /** Ids of the users whose socket is in the room now. */
        public List<String> online() {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> u : snapshot().values()) {
                if (!ids.contains(u.get("id"))) {
                    ids.add((String) u.get("id"));
                }
            }
            return ids;
        }

        Map<WebSocket, Map<String, Object>> snapshot() {
            synchronized (members) {
                return new LinkedHashMap<>(members);
            }
        }
    }

    private final StandInServer s;
    /** Started rooms by room number (the anchor's haoma), in the order they started. */
    public final Map<String, Room> rooms = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** The RTC (OWT) room of each caller's number, made by v5/webrtc/do. */
    public final Map<String, String> rtcRooms = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong rtcIds = new java.util.concurrent.atomic.AtomicLong(500);
    /** Gifts the server sells, by id in the order added: name and price (what the gift list answers). */
    public final Map<String, Map<String, Object>> gifts = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    /** Gift categories by id: id and name (what the gift categories answer). */
    public final Map<String, Map<String, Object>> giftCates = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    private RoomApi(StandInServer s) {
        this.s = s;
    }

    static RoomApi install(StandInServer s) {
        RoomApi r = new RoomApi(s);
        s.route("iumobile/apis/index.php?action=get_room_info", r::roomInfo);
        s.route("v5/person/sendgift", r::sendGift);
        s.routePrefix("v5/live/", r::guardList);
        s.route("v5/webrtc/do", r::rtcRoom);
        s.route("iumobile/apis/index.php?action=getuserlist", r::userList);
        s.route("v5/gift/cate", c -> ok(list(r.giftCates)));
        s.route("v5/gift/list", c -> ok(list(r.gifts)));
        r.installAnchor();
        return r;
    }

    // ---------------------------------------------------------------- state

    /** Starts the anchor's room (what startshow does); fields are get_room_info's (showtitle, pwd, shoufei_type…). */
    public Room open(Map<String, Object> anchor, Map<String, String> fields) {
        Room room = new Room(anchor);
        room.info.put("showid", String.valueOf(System.currentTimeMillis() / 1000));
        room.info.put("shoufei_type", "0");
        room.info.put("room_type", "0");
        if (fields != null) {
            room.info.putAll(fields);
        }
        rooms.remove(room.number);
        rooms.put(room.number, room);
        return room;
    }

    /** Ends the room (what endshow does): everyone in it gets END and the room is gone. */
    public void close(String number) {
        Room room = rooms.remove(number);
        if (room != null) {
            JsonObject end = frame("sendGiftResult");
            end.addProperty("r", "END");
            broadcast(room, end);
        }
    }

    /** A gift the server sells. */
    public void addGift(String id, String name, long price) {
        gifts.put(id, StandInServer.map("id", id, "name", name, "price", String.valueOf(price)));
    }

    /** The rtmp address of a room's stream, on this server's host: the anchor pushes to it, viewers pull from it. */
    public String streamUrl(String number) {
        return s.httpUrl().replace("http:", "rtmp:") + "live/" + number;
    }

    private static List<Map<String, Object>> list(Map<String, Map<String, Object>> items) {
        synchronized (items) {
            return new ArrayList<>(items.values());
        }
    }

    private Room roomOf(WebSocket socket) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(socket)) {
                return room;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private Map<String, Object> roomInfo(StandInServer.Call c) {
        Room room = rooms.get(c.get("roomnumber"));
        if (room == null) {
            return refuse("201", "主播未开播");
        }
        // RoomInfo is read from the top level of the answer
        Map<String, Object> m = ok(null);
        m.putAll(room.info);
        m.put("userid", room.anchor.get("id"));
        m.put("nickname", room.anchor.get("nickname"));
        m.put("usernumber", room.number);
        m.put("roomnumber", room.number);
        m.put("update_avatar_time", "0");
        m.put("pull_video_add", streamUrl(room.number));
        m.put("totalpoint", String.valueOf(room.online().size()));
        m.put("blocklevel", c.user != null && room.kicked.contains(c.user.get("id")) ? "1" : "0");
        // the neighbours a viewer swipes to: the rooms started before and after this one
        List<String> order;
        synchronized (rooms) {
            order = new ArrayList<>(rooms.keySet());
        }
        int i = order.indexOf(room.number);
        m.put("room_top", i > 0 ? order.get(i - 1) : "");
        m.put("room_bottom", i < order.size() - 1 ? order.get(i + 1) : "");
        return m;
    }

    private Map<String, Object> sendGift(StandInServer.Call c) {
        if (c.user == null) {
            return refuse("505", "请重新登录");
        }
        Map<String, Object> gift = gifts.get(c.get("giftid"));
        Map<String, Object> to = s.users.get(c.get("touserid"));
        if (gift == null || to == null) {
            return refuse("201", "礼物不存在");
        }
        long num;
        try {
            num = Long.parseLong(c.get("giftnum"));
        } catch (Exception e) {
            return refuse("201", "数量错误");
        }
        long cost = Long.parseLong((String) gift.get("price")) * num;
        long balance = Long.parseLong(String.valueOf(c.user.get("balance")));
        if (num <= 0 || balance < cost) {
            return refuse("201", "余额不足");
        }
        synchronized (s) {
            c.user.put("balance", String.valueOf(balance - cost));
            long points = Long.parseLong(String.valueOf(to.getOrDefault("points", "0"))) + cost;
            to.put("points", String.valueOf(points));
        }
        Room room = rooms.get(String.valueOf(to.get("haoma")));
        if (room != null) {
            JsonObject f = frame("sendGiftResult");
            String from = (String) c.user.get("id");
            f.addProperty("r", String.join(",|", "SGG" + room.number, "", String.valueOf(num),
                    to.get("id") + "-" + room.number, (String) to.get("nickname"), from + "-0",
                    (String) c.user.get("nickname"), "", (String) gift.get("id"), "", "", "", "",
                    (String) c.user.get("balance"), (String) to.get("points")));
            f.addProperty("chatuserinfo", from + "-" + c.user.get("nickname") + "-0");
            broadcast(room, f);
        }
        s.profile.giftSent(c.user, to, gift, num);
        Map<String, Object> m = ok(null);
        m.put("api_msg", "赠送成功");
        m.put("balance", c.user.get("balance"));
        m.put("giftid", gift.get("id"));
        return m;
    }

    /** getuserlist: the users whose room socket is in the room now, a page of num from page 1. */
    private Map<String, Object> userList(StandInServer.Call c) {
        Room room = rooms.get(c.get("roomnumber"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (room != null) {
            for (String id : room.online()) {
                list.add(s.publicUser(s.users.get(id)));
            }
        }
        int page = 1;
        int num = list.size();
        try {
            page = Math.max(1, Integer.parseInt(c.get("page")));
            num = Integer.parseInt(c.get("num"));
        } catch (Exception ignored) {
        }
        int from = Math.min(list.size(), (page - 1) * num);
        return ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + num))));
    }

    /** v5/webrtc/do?roomnumber=: the RTC room of that number (made on the first call), as id. */
    private Map<String, Object> rtcRoom(StandInServer.Call c) {
        String number = c.get("roomnumber");
        if (c.user == null) {
            return refuse("505", "请重新登录");
        }
        if (number == null || number.isEmpty()) {
            return refuse("201", "缺少房间号");
        }
        Map<String, Object> m = ok(null);
        m.put("id", rtcRooms.computeIfAbsent(number, k -> "rtc" + rtcIds.incrementAndGet()));
        return m;
    }

    /** v5/live/{room}/guard/list: the room's guards (no one buys a guard here, so the list is empty). */
    private Map<String, Object> guardList(StandInServer.Call c) {
        String id = c.get("_id");
        if (!id.endsWith("/guard/list")) {
            return refuse("404", "no such api: " + c.path);
        }
        return ok(new ArrayList<>());
    }

    // ---------------------------------------------------------------- room socket

    private static JsonObject frame(String action2) {
        JsonObject f = new JsonObject();
        f.addProperty("action2", action2);
        return f;
    }

    private void broadcast(Room room, JsonObject f) {
        String text = f.toString();
        for (WebSocket w : room.snapshot().keySet()) {
            w.send(text);
        }
    }

    /** One frame of a room socket (it carries "action2"). */
    void onFrame(WebSocket socket, JsonObject json) {
        frames.add(json);
        String action = string(json, "action2");
        if ("into".equals(action)) {
            into(socket, json);
            return;
        }
        Room room = roomOf(socket);
        if (room == null) {
            return;
        }
        Map<String, Object> u = room.members.get(socket);
        String uid = (String) u.get("id");
        if ("sendMessage".equals(action)) {
            JsonObject f = frame("getMessage");
            f.addProperty("chatuserinfo", uid + "-" + u.get("nickname") + "-0");
            f.addProperty("to", json.has("to") ? string(json, "to") : "ALL");
            f.addProperty("msg", string(json, "msg"));
            broadcast(room, f);
        } else if ("sendKickback".equals(action)) {
            JsonObject f = frame("kickbackResult");
            f.addProperty("r", "SKK" + room.number + ",|" + uid + ",|" + u.get("nickname") + ",|0");
            broadcast(room, f);
        } else if ("kickOut".equals(action)) {
            String target = string(json, "userid");
            if (!uid.equals(room.anchor.get("id")) || target == null || target.equals(uid)) {
                return;
            }
            room.kicked.add(target);
            for (Map.Entry<WebSocket, Map<String, Object>> e : room.snapshot().entrySet()) {
                if (target.equals(e.getValue().get("id"))) {
                    JsonObject f = frame("kickOut");
                    f.addProperty("code", "kick");
                    f.addProperty("msg", "");
                    e.getKey().send(f.toString());
                    leave(e.getKey());
                    e.getKey().close(1000, null);
                }
            }
        } else {
            anchorFrame(room, socket, u, action, json);
        }
    }

    private void into(WebSocket socket, JsonObject json) {
        Map<String, Object> u = s.userOfToken(string(json, "token"));
        Room room = rooms.get(string(json, "roomnumber"));
        if (room == null && u != null && u.get("haoma").equals(string(json, "roomnumber"))) {
            room = open(u, null); // the anchor comes into its own room (startshow may answer later)
        }
        JsonObject refusal = null;
        if (u == null || !u.get("id").equals(string(json, "userid"))) {
            refusal = frame("kickOut");
            refusal.addProperty("code", "token");
            refusal.addProperty("msg", "请重新登录");
        } else if (room == null) {
            refusal = frame("kickOut");
            refusal.addProperty("code", "no_room");
            refusal.addProperty("msg", "主播未开播");
        } else if (room.kicked.contains(u.get("id"))) {
            refusal = frame("kickOut");
            refusal.addProperty("code", "kick");
            refusal.addProperty("msg", "");
        }
        if (refusal != null) {
            socket.send(refusal.toString());
            return;
        }
        leave(socket);
        room.members.put(socket, u);
        JsonObject info = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("userid", (String) u.get("id"));
        user.addProperty("usernumber", (String) u.get("haoma"));
        user.addProperty("nickname", (String) u.get("nickname"));
        user.addProperty("balance", String.valueOf(u.get("balance")));
        user.addProperty("richlevel", "0");
        user.addProperty("starlevel", "0");
        info.add("userinfo", user);
        JsonObject car = new JsonObject(); // the entrance car: none is sold here
        car.addProperty("giftname", "");
        car.addProperty("state", "");
        info.add("car", car);
        JsonObject f = frame("welcome");
        f.addProperty("data", info.toString());
        f.addProperty("totalpeople", String.valueOf(room.online().size()));
        broadcast(room, f);
    }

    /** The socket leaves its room (closed, or put out): the others get bye. */
    void leave(WebSocket socket) {
        Room room = roomOf(socket);
        if (room == null) {
            return;
        }
        Map<String, Object> u = room.members.remove(socket);
        JsonObject f = frame("bye");
        f.addProperty("userid", (String) u.get("id"));
        f.addProperty("usernumber", (String) u.get("haoma"));
        f.addProperty("totalpeople", String.valueOf(room.online().size()));
        broadcast(room, f);
    }

    // ---------------------------------------------------------------- the anchor's show (E2b)

    /** Show ids handed out by startshow. */
    private final java.util.concurrent.atomic.AtomicLong showIds = new java.util.concurrent.atomic.AtomicLong(500);

    /**
     * startshow / endshow, the company's show price, and get_room_info of the caller's own room
     * before it starts (the anchor's screen asks for it first). A show is living from startshow
     * to endshow (the user's "living" field). The company's price terms are the user's own fields
     * city_show_price, cate_show_price, city_top_price, cate_top_price, show_limit_free, city,
     * cate (none set: free).
     */
    private void installAnchor() {
        s.route("iumobile/apis/index.php?action=get_room_info", c -> {
            Map<String, Object> u = c.user;
            if (rooms.get(c.get("roomnumber")) == null && u != null && u.get("haoma").equals(c.get("roomnumber"))) {
                Map<String, Object> m = ok(null);
                m.put("userid", u.get("id"));
                m.put("nickname", u.get("nickname"));
                m.put("usernumber", u.get("haoma"));
                m.put("roomnumber", u.get("haoma"));
                m.put("update_avatar_time", "0");
                m.put("room_type", "0");
                m.put("shoufei_type", "0");
                return m;
            }
            return roomInfo(c);
        });
        s.route("v5/company/showprice", c -> {
            if (c.user == null) {
                return refuse("505", "请重新登录");
            }
            long city = number(c.user.get("city_show_price"));
            long cate = number(c.user.get("cate_show_price"));
            long top = "1".equals(c.get("need_top")) ? number(c.user.get("city_top_price")) : 0;
            boolean free = "1".equals(c.user.get("show_limit_free"));
            long total = free ? 0 : city + cate + top;
            Map<String, Object> data = StandInServer.map(
                    "city", String.valueOf(c.user.getOrDefault("city", "")),
                    "cate", String.valueOf(c.user.getOrDefault("cate", "")),
                    "city_show_price", String.valueOf(city), "cate_show_price", String.valueOf(cate),
                    "city_top_price", String.valueOf(number(c.user.get("city_top_price"))),
                    "cate_top_price", String.valueOf(number(c.user.get("cate_top_price"))),
                    "total_price", String.valueOf(total), "show_limit_free", free ? "1" : "0");
            // payment is not open here: a show that costs something is answered as unpaid
            Map<String, Object> m = total > 0 ? refuse("201", "需要支付") : ok(null);
            m.put("data", data);
            m.put("money", String.valueOf(total));
            return m;
        });
        s.route("iumobile/apis/index.php?action=startshow", c -> {
            Map<String, Object> u = c.user;
            if (u == null) {
                return refuse("505", "请重新登录");
            }
            if ("1".equals(u.get("living"))) {
                return refuse("201", "正在直播中");
            }
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("showid", String.valueOf(showIds.incrementAndGet()));
            fields.put("showtitle", c.params.getOrDefault("title", ""));
            fields.put("showercateid", c.params.getOrDefault("cateid", ""));
            fields.put("city", c.params.getOrDefault("city", ""));
            fields.put("pwd", "1".equals(c.get("setpwd"))
                    ? String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(1000, 10000)) : "");
            Room room = rooms.get(u.get("haoma"));
            if (room == null) {
                open(u, fields);
            } else {
                room.info.putAll(fields);
            }
            u.put("living", "1");
            // StartShowResult is read from the top level
            Map<String, Object> m = ok(null);
            m.put("showid", Long.parseLong(fields.get("showid")));
            m.put("pwd", fields.get("pwd"));
            m.put("msg", "开播成功");
            return m;
        });
        s.route("iumobile/apis/index.php?action=endshow", c -> {
            if (c.user == null) {
                return refuse("505", "请重新登录");
            }
            c.user.put("living", "0");
            close((String) c.user.get("haoma"));
            return ok(null);
        });
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Every frame a room socket sent, in order (what the app told the room). */
    public final List<JsonObject> frames = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Running PKs by the room numbers of both anchors: {requester, receiver}. */
    private final Map<String, String[]> pks = new ConcurrentHashMap<>();

    private WebSocket anchorSocket(Room room) {
        for (Map.Entry<WebSocket, Map<String, Object>> e : room.snapshot().entrySet()) {
            if (e.getValue().get("id").equals(room.anchor.get("id"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The anchor's room commands: pay mode, password, mic seats, PK. */
    private void anchorFrame(Room room, WebSocket socket, Map<String, Object> u, String action, JsonObject json) {
        if ("microom_apply".equals(action)) {
            List<Map<String, Object>> seats = seats(room);
            synchronized (seats) {
                if (!seats.contains(u) && seats.size() < 8) {
                    seats.add(u);
                }
            }
            micStatus(room);
            return;
        }
        if (!u.get("id").equals(room.anchor.get("id")) || action == null) {
            return;
        }
        if ("setadmin".equals(action)) {
            // the anchor makes a user the room's admin, or takes it back
            String target = string(json, "currentOptUid");
            java.util.Set<String> admins = adminsByRoom.computeIfAbsent(room.number, k -> ConcurrentHashMap.newKeySet());
            boolean added = target != null && admins.add(target);
            if (!added) {
                admins.remove(target);
            }
            JsonObject f = frame("userInfoUpdate");
            f.addProperty("action", added ? "setadminadd" : "setadmindel");
            f.addProperty("data", target);
            broadcast(room, f);
            return;
        }
        if ("microom_cancel".equals(action)) {
            List<Map<String, Object>> seats = seats(room);
            synchronized (seats) {
                seats.removeIf(m -> m.get("haoma").equals(string(json, "xiamai_usernumber")));
            }
            micStatus(room);
            return;
        }
        if ("begin_pay_mode".equals(action) || "end_pay_mode".equals(action)) {
            boolean on = "begin_pay_mode".equals(action);
            room.info.put("shoufei_type", on ? "1" : "0");
            JsonObject f = frame(on ? "beginPayMode" : "endPayMode");
            f.addProperty("money", String.valueOf(room.info.getOrDefault("room_price", "0")));
            broadcast(room, f);
        } else if ("change_room_title".equals(action)) {
            boolean on = "1".equals(string(json, "pwdstatus"));
            String pwd = on ? String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(1000, 10000)) : "";
            room.info.put("pwd", pwd);
            JsonObject f = frame("change_room_title");
            f.addProperty("title", String.valueOf(room.info.getOrDefault("showtitle", "")));
            f.addProperty("pwdstatus", on ? "1" : "-1");
            f.addProperty("pwdnew", pwd);
            broadcast(room, f);
        } else if (action.startsWith("microom_lock") || action.startsWith("microom_unlock") || "microom_mute".equals(action)) {
            // seat commands reach everyone in the room as they were given
            broadcast(room, json);
        } else if ("pk_tozhubo".equals(action)) {
            String to = string(json, "jieshouren");
            Room other = to == null || to.isEmpty() ? null : rooms.get(to);
            if (other == null) {
                // a match: the first other room whose anchor is in and not in a PK
                synchronized (rooms) {
                    for (Room r : rooms.values()) {
                        if (r != room && anchorSocket(r) != null && !pks.containsKey(r.number)) {
                            other = r;
                            break;
                        }
                    }
                }
            }
            WebSocket target = other == null ? null : anchorSocket(other);
            if (target == null) {
                return;
            }
            JsonObject f = frame(!json.has("type") ? "pk_fromzhubo" : "luandou_pk_fromzhubo");
            f.addProperty("faqiren", room.number);
            f.addProperty("jieshouren", other.number);
            f.addProperty("time", string(json, "time"));
            f.addProperty("faqiren_nickname", (String) u.get("nickname"));
            f.addProperty("jieshouren_nickname", (String) other.anchor.get("nickname"));
            target.send(f.toString());
        } else if ("pk_refuse".equals(action) || "pk_agree".equals(action)) {
            Room from = rooms.get(string(json, "faqiren"));
            WebSocket target = from == null ? null : anchorSocket(from);
            if (target == null) {
                return;
            }
            if ("pk_refuse".equals(action)) {
                target.send(json.toString());
                return;
            }
            startPk(from, room, string(json, "time"));
        }
    }

    /** The admins the anchor of each room set. */
    public final Map<String, java.util.Set<String>> adminsByRoom = new ConcurrentHashMap<>();

    /** Users on the mic seats of each room, in seat order. */
    private final Map<String, List<Map<String, Object>>> seatsByRoom = new ConcurrentHashMap<>();

    private List<Map<String, Object>> seats(Room room) {
        return seatsByRoom.computeIfAbsent(room.number, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** microom_status to everyone in the room: the seat users and one status per seat. */
    private void micStatus(Room room) {
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        com.google.gson.JsonArray status = new com.google.gson.JsonArray();
        List<Map<String, Object>> seats = seats(room);
        synchronized (seats) {
            for (Map<String, Object> m : seats) {
                JsonObject user = new JsonObject();
                user.addProperty("userid", (String) m.get("id"));
                user.addProperty("usernumber", (String) m.get("haoma"));
                user.addProperty("nickname", (String) m.get("nickname"));
                users.add(user);
                status.add("0");
            }
        }
        JsonObject f = frame("microom_status");
        f.addProperty("info", users.toString());
        f.addProperty("status", status.toString());
        f.addProperty("wait", "[]");
        broadcast(room, f);
    }

    /** The PK between two rooms: pk_start, pk_value, and after its time (seconds) pk_end, then pk_over. */
    private void startPk(Room from, Room to, String time) {
        long seconds = Math.max(1, number(time));
        pks.put(from.number, new String[]{from.number, to.number});
        pks.put(to.number, new String[]{from.number, to.number});
        JsonObject start = pkFrame("pk_start", from, to, seconds);
        JsonObject value = pkFrame("pk_value", from, to, seconds);
        for (Room r : new Room[]{from, to}) {
            broadcast(r, start);
            broadcast(r, value);
        }
        java.util.concurrent.Executors.newSingleThreadScheduledExecutor().schedule(() -> {
            pks.remove(from.number);
            pks.remove(to.number);
            JsonObject end = pkFrame("pk_end", from, to, seconds);
            long a = number(from.anchor.get("points"));
            long b = number(to.anchor.get("points"));
            end.addProperty("win_usernumber", a == b ? "" : a > b ? from.number : to.number);
            for (Room r : new Room[]{from, to}) {
                broadcast(r, end);
                broadcast(r, frame("pk_over"));
            }
        }, seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private JsonObject pkFrame(String action, Room from, Room to, long seconds) {
        JsonObject f = frame(action);
        f.addProperty("faqiren", from.number);
        f.addProperty("jieshouren", to.number);
        f.addProperty("time", String.valueOf(seconds));
        f.addProperty("faqiren_nickname", (String) from.anchor.get("nickname"));
        f.addProperty("jieshouren_nickname", (String) to.anchor.get("nickname"));
        f.addProperty("faqiren_userid", (String) from.anchor.get("id"));
        f.addProperty("jieshouren_userid", (String) to.anchor.get("id"));
        f.addProperty("faqiren_value", String.valueOf(number(from.anchor.get("points"))));
        f.addProperty("jieshouren_value", String.valueOf(number(to.anchor.get("points"))));
        return f;
    }
}
