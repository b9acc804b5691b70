/*
 * Full-width dialog that shows one image, loaded through Glide from either a path or a Bitmap,
 * with a placeholder drawable while loading and on error. The constructor used fixes the source,
 * and onCreate sets up both the image and the window layout. Tapping the image or outside the
 * dialog closes it.
 */
package com.oblafen.Parking.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.Parking.R;

/**
 * 显示大图
 */
public class ShowImageDialog extends Dialog {
	private Context context;
	private Bitmap bitmap = null;
	private String path;


	public ShowImageDialog(Context context, Bitmap bitmap) {
		super(context, R.style.ShowImageDialog);
		this.bitmap = bitmap;
		this.context = context;
	}

	public ShowImageDialog(Context context,String path) {
		super(context, R.style.ShowImageDialog);
		this.path = path;
		this.context = context;
	}
	
	@SuppressLint("ResourceType") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_showimage);
		ImageView mImage = (ImageView) findViewById(R.id.imageView);
		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.no_picture_icon);
		options.error(R.drawable.no_picture_icon);
		// A non-empty path takes precedence over a bitmap. With neither, the placeholder drawable
		// is set directly without going through Glide.
		if (!TextUtils.isEmpty(path)) {
			Glide.with(context).load(path).apply(options).into(mImage);
		}else if (bitmap != null) {
			Glide.with(context).load(bitmap).apply(options).into(mImage);
		} else {
			mImage.setImageResource(R.drawable.no_picture_icon);
		}
		setCanceledOnTouchOutside(true);

		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0; // set the new dialog x position
		lp.y = 40; // position of y
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the dialog spans the screen
		// width and sizes its height to its content, offset 40 from the y origin. The values are
		// written into the window's own attribute object.
		lp.width = -1;
		lp.height = -2;
		onWindowAttributesChanged(lp);

		mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
