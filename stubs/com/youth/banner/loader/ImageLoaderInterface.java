// Stand-in for the youth banner 1.4.x (com.youth.banner.loader.ImageLoaderInterface):
// the app's image loader; the banner asks it for each page's view and to show the page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
