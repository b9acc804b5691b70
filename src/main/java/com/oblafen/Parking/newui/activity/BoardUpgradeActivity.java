/*
 * Shows the board upgrade screen by inflating its layout when the activity is created; it holds no
 * other logic or state.
 */
package com.oblafen.Parking.newui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oblafen.Parking.R;

public class BoardUpgradeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_upgrade);
    }
}
