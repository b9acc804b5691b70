/*
 * Wraps Glide requests tied to the image view's context, in four flavours: plain, with a
 * placeholder, uncached, and with rounded corners.
 */
package com.oblafen.Parking.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (URL, file or drawable id) into image views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Object model, ImageView view) {
        Glide.with(view.getContext()).load(model).into(view);
    }

    public static void loadImage(Object model, ImageView view, int placeholderResId) {
        // The same resource serves as the placeholder while loading and as the error image when
        // loading fails.
        Glide.with(view.getContext()).load(model)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(view);
    }

    /**
     * For pictures that change under the same name (lane snapshots): no memory or disk cache.
     */
    public static void loadImageNoCache(Object model, ImageView view) {
        // Skipping both caches means every call fetches and decodes the picture again.
        Glide.with(view.getContext()).load(model)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    public static void loadRadiusImage(Object model, ImageView view, int radius, int placeholderResId) {
        // RoundedCorners takes the radius in pixels; as above, one resource serves as both
        // placeholder and error image.
        Glide.with(view.getContext()).load(model)
                .apply(new RequestOptions().transform(new RoundedCorners(radius))
                        .placeholder(placeholderResId).error(placeholderResId))
                .into(view);
    }
}
