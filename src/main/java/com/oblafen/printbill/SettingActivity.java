/*
 * Printer setup screen of the receipt-printer module. It shows whether a receipt printer is
 * connected; isConnected is what the payment screen checks, together with
 * PrinterInstance.mPrinter, before it prints a parking bill.
 */
package com.oblafen.printbill;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.printer.sdk.PrinterInstance;

public class SettingActivity extends Activity {

    /** True while a receipt printer is connected. */
    public static boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printbill_setting_activity);
        findViewById(R.id.tvPrinterBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView tvPrinterStatus = (TextView) findViewById(R.id.tvPrinterStatus);
        boolean connected = isConnected && PrinterInstance.mPrinter != null;
        tvPrinterStatus.setText(connected ? "打印机已连接" : "打印机未连接");
    }
}
