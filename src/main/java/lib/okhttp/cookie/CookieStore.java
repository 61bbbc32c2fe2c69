/*
 * Cookies are kept per request host, then by name, domain and path, so a cookie with the same
 * three values replaces the stored one. The constructor rebuilds the memory map from every
 * preference entry. add and get write each change back to the preferences with apply, so the disk
 * write happens in the background. saveCookie and loadCookies just call add and get.
 */
package lib.okhttp.cookie;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies per host, kept in memory and in the SharedPreferences (one entry per cookie, key
 * "host|name|domain|path", value its Set-Cookie text). Expired cookies are dropped on load.
 */
public class CookieStore {
    private static final String SEP = "|";
    private final SharedPreferences preferences;
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public CookieStore(SharedPreferences preferences) {
        this.preferences = preferences;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            int index = key.indexOf(SEP);
            // Skips keys with no separator or one at the start, and values that are not strings,
            // such as other data kept in the same preferences.
            if (index <= 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            String host = key.substring(0, index);
            // Cookie.parse needs a URL to check the cookie's domain against, so one is rebuilt
            // from the host. A host that does not parse is skipped, and so is a cookie that
            // Cookie.parse returns as null.
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) {
                continue;
            }
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                hostCookies(host).put(cookieKey(cookie), cookie);
            }
        }
    }

    /**
     * The get-then-put is not atomic. It is called only from the constructor and the synchronized
     * add, so one thread at a time runs it.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    /**
     * Example: a cookie named sid with domain d and path / gives "sid|d|/", and its preference key
     * for host h is "h|sid|d|/".
     */
    private static String cookieKey(Cookie cookie) {
        return cookie.name() + SEP + cookie.domain() + SEP + cookie.path();
    }

    /**
     * Stores the cookie for the url's host; an expired cookie removes the stored one.
     */
    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        String key = cookieKey(cookie);
        // expiresAt is in milliseconds. A server that resends a cookie with a past expiry deletes
        // it from both memory and the preferences.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies(host).remove(key);
            preferences.edit().remove(host + SEP + key).apply();
        } else {
            hostCookies(host).put(key, cookie);
            // The Set-Cookie text from toString is what Cookie.parse reads back in the
            // constructor.
            preferences.edit().putString(host + SEP + key, cookie.toString()).apply();
        }
    }

    /**
     * The stored cookies that match the url and have not expired.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Lookup is by exact host, so cookies saved under another host are not consulted even when
        // their domain would match.
        Map<String, Cookie> map = cookies.get(url.host());
        if (map == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        // Expired cookies are purged while reading. The iterator's remove works on the
        // ConcurrentHashMap entry set, and the preference entry is removed too.
        Iterator<Map.Entry<String, Cookie>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                it.remove();
                preferences.edit().remove(url.host() + SEP + entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public void saveCookie(HttpUrl url, Cookie cookie) {
        add(url, cookie);
    }

    public List<Cookie> loadCookies(HttpUrl url) {
        return get(url);
    }
}
