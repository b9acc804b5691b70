/*
 * Full-screen view of the plate picture taken for the current car (extra "fileName": the picture
 * file). BaseActivity swallows BACK for this screen, so a tap on the picture closes it.
 */
package com.oblafen.Parking.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.oblafen.Parking.R;

public class PicCompleteactivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_complete);
        ImageView ivCompletePic = (ImageView) findViewById(R.id.ivCompletePic);
        String fileName = getIntent().getStringExtra("fileName");
        if (fileName != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if (bitmap != null) {
                ivCompletePic.setImageBitmap(bitmap);
            }
        }
        ivCompletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
