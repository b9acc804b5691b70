/*
 * Process-wide singleton that sets up a youth Banner and reports a tap on its last page to an
 * EnterPageListener. setBanner stores the banner and listener, then initBanner loads the image
 * list into urls. It installs a Glide image loader, configures style and timing, calls start, and
 * adds a page listener. When the last page is selected, the banner's private "handler" field is
 * read by reflection, and 300 ms later swiping is turned off on the inner BannerViewPager. Tapping
 * that last page stops autoplay and calls onClickEndPage. Each setBanner call replaces the banner
 * and listener held by the one instance.
 */
package com.oblafen.Parking.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.WeakHandler;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerControl implements View.OnClickListener, OnBannerListener {
    /**
     * The banner from the latest setBanner call; null until the first one.
     */
    private Banner banner;
    /**
     * In seconds; initBanner multiplies it by 1000, so 2 gives a 2000 ms page delay.
     */
    private int bannerSpaceTime = 2;
    private BannerControl() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class Holder {
        private static final BannerControl INSTANCE = new BannerControl();
    }


    public static BannerControl getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The listener must be non-null, because OnBannerClick calls it without a check.
     */
    public void setBanner(Banner banner, EnterPageListener pageListener) {
        this.banner = banner;
        this.mPageListener = pageListener;
        // onClick is empty, so taps on pages take effect only through OnBannerClick.
        banner.setOnClickListener(this);
        banner.setOnBannerListener(this);
        initBanner();
    }

    @Override
    public void onClick(View v) {

    }

    private EnterPageListener mPageListener;

    @Override
    public void OnBannerClick(int position) {
        // Compared with the last index of urls, e.g. three images give index 2.
        if (position == urls.size() - 1) { // 点击的是最后一页
            banner.isAutoPlay(false);
            mPageListener.onClickEndPage();
        }
    }


    public interface EnterPageListener {
        void onClickEndPage();
    }

    /**
     * Filled by initBanner and read by both the click handler and the page listener.
     */
    List<Object> urls;

    private void initBanner() {
        if (banner == null) {
            return;
        }

        urls = loadDrawable();
        // 设置banner样式
        banner.setBannerStyle(2);
        // 设置图片加载器
        banner.setImageLoader(new ImageLoaderInterface<ImageView>() {
            // One LayoutParams instance, created on the first call, is shared by every image view
            // this loader makes.
            public ViewGroup.LayoutParams layoutParams;

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each image is scaled center-inside to fit 360x640, skips Glide's memory cache
                // and uses automatic disk caching.
                Glide.with(context)
                        .load(path)
                        .apply(RequestOptions.centerInsideTransform()
                                .override(360, 640)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true)).into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);
                }
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                return imageView;
            }
        });
        // 设置图片集合
        banner.setImages(urls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(false);
        banner.setDelayTime(bannerSpaceTime * 1000);
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // Registered after start and kept for the banner's lifetime.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogThread.getInstance().write("onPageSelected:", "position:" + position);
                if (position == urls.size() - 1) {
                    try {
                        // 到达最后一页后禁止继续滑动
                        WeakHandler mHand = (WeakHandler) ReflectionUtils.getPrivateField(banner, "handler");
                        // The scroll lock runs 300 ms later on the banner's own handler, not
                        // immediately in this callback.
                        mHand.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The inner pager is looked up by id inside the banner at the
                                // moment the delayed task runs.
                                BannerViewPager bannerViewPager = (BannerViewPager) banner.findViewById(R.id.bannerViewPager);
                                bannerViewPager.setScrollable(false);
                            }
                        }, 300);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    LogThread.getInstance().write("position == urls.size() - 1 " +
                            "onPageSelected:",
                            "position:" + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns a new empty list each call; with it, urls.size() - 1 is -1, so neither last-page
     * check matches any position.
     */
    private List<Object> loadDrawable() {
        return new ArrayList<>();
    }
}
