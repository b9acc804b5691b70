/*
 * Shows a splash screen that counts down on a skip button and then opens LoginActivity. The
 * countdown runs in an AsyncTask. Either tapping skip or the countdown finishing calls nextPage,
 * which starts the login screen and finishes this one.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblafen.wificamera.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    private Button btnSkip;
    private AsyncTask<Void, Integer, Void> task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancelling first stops onPostExecute from running, so nextPage is not called
                    // a second time when the countdown ends.
                    if (task != null)
                        task.cancel(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nextPage();
            }
        });
        countDown();
    }

    @SuppressLint("StaticFieldLeak")
    private void countDown() {
        task = new AsyncTask<Void, Integer, Void>() {
            // The background loop publishes 3, 2, 1 and 0, one second apart. After the sleep that
            // follows 0, onPostExecute runs, about four seconds in.
            int last = 3;

            @Override
            protected Void doInBackground(Void... voids) {
                while (last >= 0) {
                    publishProgress(last);
                    if (last >= 0) last--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // %n puts a line break in the label. For example, a value of 2 shows the skip
                // text, then a new line, then "2s".
                final String text = String.format("跳过%n%ds", values[0]);
                btnSkip.setText(text);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                nextPage();
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy keeps onPostExecute from opening the login screen after this
        // activity is gone.
        if (task != null)
            task.cancel(false);
        super.onDestroy();
    }

    private void nextPage() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }
}
