/*
 * Manages the one home-screen Banner through a lazily created singleton and fills it either from
 * image files on disk or from a server advert list. setBanner must be called first, because
 * initBanner and setData use mBanner directly. initBanner sets the style, image loader, timing and
 * starts playback, and setData later swaps the images and routes clicks to the registered
 * OnBannerClickListener. The instance registers itself on RxBus when it is created.
 */
package com.oblafen.Parking.utils;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.GetAdvertListResp;
import com.oblafen.Parking.view.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告栏及指示相关，对于本项目，只能管理一个Banner
 * 1.Banner初始化数据，从本地文件读取
 * 2.更新Banner数据
 */
public class BannerManager {
    private OnBannerClickListener onBannerClickListener;
    private Banner mBanner;

    /**
     * Runs once, when Holder first loads, so the RxBus registration happens a single time.
     */
    private BannerManager() {
        RxBus.get().register(this);
    }

    public static BannerManager getInstance() {
        return Holder.INSTANCE;
    }

    //初始化Banner
    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    //更新Banner数据
    public void setData(final List<GetAdvertListResp.AdvertListBean> list) {
        // An empty list leaves the current images and click handler in place; a null list throws.
        if (!list.isEmpty()) {

            List<String> titles = new ArrayList<>();
            List<Object> urls = new ArrayList<>();
            for (GetAdvertListResp.AdvertListBean bean : list) {
                // One empty title per image keeps the titles and urls lists the same length.
                titles.add("");
                // A missing path becomes the placeholder drawable rather than being skipped, so
                // banner position i still matches list entry i for the click handler.
                if (TextUtils.isEmpty(bean.getImgPath())) {
                    urls.add(R.drawable.no_picture_icon);
                } else {
                    urls.add(bean.getImgPath());
                }
            }
            mBanner.update(urls, titles);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (onBannerClickListener != null) {
                        // The listener field is read at click time, so it can be registered before
                        // or after setData; position indexes the list captured on this call.
                        onBannerClickListener.onClick(position, list.get(position).getConnect());
                    }
                }
            });
        }
    }

    //设置Banner点击事件
    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    //从本地图片初始化Banner
    public void initBanner() {
        ArrayList<Object> images = BannerUtil.getPicDirData(Constants.BANNER_PICTURE_DIR);
        // An empty or missing folder still shows one placeholder image.
        if (images.size() == 0) {
            images.add(R.drawable.no_picture_icon);
        }
        List<String> titles = new ArrayList<>();
        for (Object object : images) {
            titles.add("");
        }
        //设置banner样式
        mBanner.setBannerStyle(4);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(images);
        //设置动画
        mBanner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        mBanner.setBannerTitles(titles);
        //设置自动轮播，默认为true
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    //动态设置Banner播放的时间间隔
    public void setBannerPlayInterval(int bannerInterval) {
        if (mBanner != null) {

            // Converts seconds to milliseconds, e.g. 8 gives 8000; nothing happens if no Banner
            // has been set.
            mBanner.setDelayTime(bannerInterval * 1000);
        }
    }

    //Banner点击事件
    public interface OnBannerClickListener {
        void onClick(int position, String connectText);
    }

    /**
     * The holder class loads on the first getInstance call, and class loading makes the single
     * creation thread-safe.
     */
    private static final class Holder {
        private static final BannerManager INSTANCE = new BannerManager();
    }
}
