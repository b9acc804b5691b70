/*
 * Opens a saved capture from the path in the intent and shows it full-screen. The header's return
 * button and a tap on the image both close the screen.
 */
package com.oblafen.wificamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.view.HeaderView;

/**
 * 查看识别图片：显示 HomeActivity 保存的抓拍图片（extra "photoPath"，图片文件的绝对路径），点击图片返回
 */
public class PhotoActivity extends BaseActivity {

    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        HeaderView header = (HeaderView) findViewById(R.id.headerView);
        header.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            // Left empty: this screen has no extra header action.
            @Override
            public void onMoreInfoListener() {
            }
        });

        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String path = getIntent().getStringExtra("photoPath");
        // A missing extra or a file BitmapFactory cannot decode both yield null, which leads to
        // the toast and an immediate finish.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            toast("图片不存在");
            finish();
            // The return stops setImageBitmap from running on a null image after finish has been
            // requested.
            return;
        }
        ivPhoto.setImageBitmap(bitmap);
    }
}
