// Stand-in for the youth banner 1.4.x (com.youth.banner.listener.OnBannerListener):
// a tap on the banner page at the given position of the image list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
