/*
 * Stand-in backend (see StandInServer): what the pay, web and tip screens call. Payment is never
 * open here: the charge endpoints record the attempt, Alipay's refuses, WeChat's makes an order that
 * stays unpaid (the app hands it to WeChat's SDK, which can't pay here), and the H5 pay page says
 * so. Web pages are those published into the server's state.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static standin.backend.StandInServer.refuse;

public final class ScreensApi {

    static final String PAY_NOT_OPEN = "支付暂未开通";

    private static final Map<StandInServer, ScreensApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** Every charge the app asked for: way ("zfb", "wx", "h5"), then the request's fields. */
    public final List<Map<String, String>> charges = Collections.synchronizedList(new ArrayList<>());

    private ScreensApi(StandInServer server) {
        this.server = server;
    }

    /** The screens state of a server. */
    public static ScreensApi of(StandInServer server) {
        return ALL.get(server);
    }

    static void install(StandInServer s) {
        ScreensApi api = new ScreensApi(s);
        ALL.put(s, api);
        s.route("v5/charge/zfb/android", c -> api.refuseCharge("zfb", c));
        s.route("v5/charge/wx/android", c -> api.wxOrder(c));
        s.routePage("v5/goto/h5pay", c -> {
            api.record("h5", c);
            return page(PAY_NOT_OPEN, PAY_NOT_OPEN + ": " + escape(c.get("type")) + " " + escape(c.get("amount")));
        });
    }

    private Map<String, Object> refuseCharge(String way, StandInServer.Call c) {
        if (c.user == null) {
            return refuse("505", "请先登录");
        }
        record(way, c);
        return refuse("201", PAY_NOT_OPEN);
    }

    /** A WeChat app-pay order for the app to hand to WeChat's SDK; nothing here ever pays it. */
    private Map<String, Object> wxOrder(StandInServer.Call c) {
        if (c.user == null) {
            return refuse("505", "请先登录");
        }
        record("wx", c);
        Map<String, Object> m = refuse("200", "ok");
        // The appid comes from this server's hash code, the partnerid is fixed and the sign is
        // left empty, while a real WeChat app-pay order carries the merchant's registered appid
        // and partnerid and a sign worked out over these fields, so WeChat's SDK cannot pay it.
        m.put("appid", "wx" + Integer.toHexString(server.hashCode()));
        m.put("partnerid", "standin");
        m.put("prepayid", "wx" + java.util.UUID.randomUUID().toString().replace("-", ""));
        m.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("packageValue", "Sign=WXPay");
        m.put("sign", "");
        return m;
    }

    private void record(String way, StandInServer.Call c) {
        Map<String, String> m = new LinkedHashMap<>(c.params);
        m.put("way", way);
        m.put("userid", c.user == null ? "" : (String) c.user.get("id")); // whose charge (ProfileApi's records)
        m.put("at", String.valueOf(System.currentTimeMillis() / 1000));
        charges.add(m);
    }

    /** Publishes a web page at path (such as "tiaokuan/user.html") with its title and text. */
    public void publishPage(String path, String title, String text) {
        server.routePage(path, c -> page(title, text));
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
