/*
 * Holds one Gson instance that does not HTML-escape and shares it through a lazily created
 * instance, so request and response JSON all go through the same settings.
 */
package com.oblafen.wificamera.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private final Gson mGson;

    public GsonHelper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        mGson = gsonBuilder.create();
    }

    public static GsonHelper getInstance() {
        return Holder.INSTANCE;
    }

    public Gson getGson() {
        return mGson;
    }

    public String toJsonStr(Object src) {
        return mGson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    private static final class Holder {
        private static final GsonHelper INSTANCE = new GsonHelper();
    }

}
