// Stand-in for OkGo 3.0.4 (com.lzy.okgo.cookie.store.SPCookieStore): a cookie store kept in SharedPreferences,
// so cookies outlive the process; expired ones are dropped.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private static final String PREFS_NAME = "okgo_cookie";
    /** A stored entry: key "<host>|<name>@<domain><path>", value "<scheme>://<host>\n<Set-Cookie form>". */
    private static final String SEP = "|";

    private final SharedPreferences prefs;
    /** host -> (cookie key -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int i = key.indexOf(SEP);
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            // Any entry not in the key and value form described above is deleted here, including
            // those OkGo itself writes.
            if (i <= 0 || cookie == null || isExpired(cookie)) {
                editor.remove(key);
                continue;
            }
            hostCookies(key.substring(0, i)).put(key.substring(i + 1), cookie);
        }
        editor.apply();
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new LinkedHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String cookieKey(Cookie cookie) {
        // OkGo keys a cookie by name and domain only; this stub adds the path, so same-named
        // cookies on different paths are kept apart.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String encode(HttpUrl url, Cookie cookie) {
        return url.scheme() + "://" + url.host() + "\n" + cookie.toString();
    }

    private static Cookie decode(String stored) {
        int nl = stored.indexOf('\n');
        if (nl < 0) return null;
        HttpUrl url = HttpUrl.parse(stored.substring(0, nl) + "/");
        return url == null ? null : Cookie.parse(url, stored.substring(nl + 1));
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> map = hostCookies(url.host());
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = cookieKey(cookie);
            if (isExpired(cookie)) { // an expired cookie deletes the stored one
                map.remove(key);
                editor.remove(url.host() + SEP + key);
            } else {
                map.put(key, cookie);
                editor.putString(url.host() + SEP + key, encode(url, cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Map<String, Cookie>> hostEntry : cookies.entrySet()) {
            Iterator<Map.Entry<String, Cookie>> it = hostEntry.getValue().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Cookie> entry = it.next();
                Cookie cookie = entry.getValue();
                if (isExpired(cookie)) {
                    it.remove();
                    editor.remove(hostEntry.getKey() + SEP + entry.getKey());
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        editor.apply();
        return result;
    }
}
