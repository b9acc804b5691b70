// Stand-in for OkGo 3.0.4 (com.lzy.okgo.cache.CacheMode): the cache modes the app chooses from (it asks for none).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is cached. */
    NO_CACHE
}
