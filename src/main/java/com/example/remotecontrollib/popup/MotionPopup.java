/*
 * A window-filling help popup that pages through gesture images in a ViewPager, with a row of
 * indicator dots. The image list is a static array that the constructor swaps for localized images
 * on CN and TW locales. The pager adapter and the dot logic both index into that array, so the
 * page and dot counts agree only while its length matches the dots built. Selecting a page enables
 * its dot and disables the rest.
 */
package com.example.remotecontrollib.popup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import com.example.remotecontrollib.R;
import com.brivatia.sunlogin.util.DisplayUtils;

public class MotionPopup extends XmlPopup{

	private ViewPager mVp_motionsettiong;
	private LinearLayout mLl_pointers;

	public MotionPopup(Context context) {
		super(context, R.layout.motionsetting);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_repeat));
		// 只有当语言环境是中国或者台湾的时候才显示
    	Locale locale = context.getResources().getConfiguration().locale;
    	String country = locale.getCountry();
    	// This runs after onInitView, which the superclass constructor already called, so the dots
    	// were built from the default array. Both arrays hold two entries, and the adapter reads
    	// the array again only when it creates pages.
    	if(country.equals("CN") || country.equals("TW")){
    		motions = new int[]{R.drawable.virtual_mouse_cn, R.drawable.touch_motion_cn};
    	}
    	
	}
	
	/**
	 * Static, so a localized assignment made by one instance stays in effect for every later
	 * instance.
	 */
	private static int[] motions = new int[]{R.drawable.virtual_mouse, R.drawable.touch_motion};
	@Override
	protected void onInitView(View view, View.OnClickListener l) {
		super.onInitView(view, l);
		
		Button btnClose = (Button) view.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(l);
		
		
		mVp_motionsettiong = (ViewPager) view.findViewById(R.id.vp_motionsettiong);
		mVp_motionsettiong.setAdapter(new MotionPagerAdapter());
		
		mLl_pointers = (LinearLayout) view.findViewById(R.id.ll_pointers);
		
		// Clears earlier dots so that a repeated init does not append a second set.
		mLl_pointers.removeAllViews();
		for (int i = 0; i < motions.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.desktop_menu_more_motionpopup_pointer));
			// -2 is WRAP_CONTENT for both dimensions. Only the first dot gets these params, with a
			// 10dp right margin that spaces it from the next dot.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
			if(i == 0){
                imageView.setEnabled(true);
                layoutParams.rightMargin = DisplayUtils.dp2px(10,getContext());
                imageView.setLayoutParams(layoutParams);
            }else{
            	imageView.setEnabled(false);
            }
            mLl_pointers.addView(imageView);
		}
		
		mVp_motionsettiong.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				for(int i = 0;i < motions.length;i++){
                    // Expects one container child per image, as built above: with two images,
                    // selecting page 1 disables dot 0 and enables dot 1.
                    mLl_pointers.getChildAt(i).setEnabled(arg0 == i);
                }
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	class MotionPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return motions.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			// The key object is the page view, so it can be removed directly.
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(motions[position]);
			
			container.addView(imageView);
			return imageView;
		}
		
	}

}
