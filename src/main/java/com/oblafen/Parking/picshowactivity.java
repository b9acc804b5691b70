package com.oblafen.Parking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oblafen.Parking.Untils.HttpPostTools;

/**
 * Full-screen view of the picture the older entry/exit screens hand over in
 * HttpPostTools.mBitmap; a tap closes it.
 */
public class picshowactivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_complete);
        ImageView ivCompletePic = (ImageView) findViewById(R.id.ivCompletePic);
        if (HttpPostTools.mBitmap != null) {
            ivCompletePic.setImageBitmap(HttpPostTools.mBitmap);
        }
        ivCompletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
