// Stand-in for OkGo 3.0.4 (com.lzy.okgo.cookie.store.CookieStore): where CookieJarImpl keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    /** Keeps the cookies an answer from this url set (a cookie with the same name, domain and path is replaced). */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that go with a request to this url. */
    List<Cookie> loadCookie(HttpUrl url);
}
