// Stand-in for the Kernal plate recognition SDK's camera screen (com.kernal.plateid.MemoryCameraActivity). A real one
// films the plate and returns the recognised plate (extra "number") and the picture's file (extra "path"). There is
// no camera here, so the stand-in returns the shot its launching Intent hands it (extras "number"/"path") or one a
// test handed it through offerShot(); with none it cancels. The plate is only returned in recognition mode
// (RecogService.recogModel).
package com.kernal.plateid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MemoryCameraActivity extends Activity {
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_PATH = "path";

    private static String offeredNumber;
    private static String offeredPath;

    /** Hands the next camera screen a shot: the plate it reads and the picture file. */
    public static synchronized void offerShot(String number, String path) {
        offeredNumber = number;
        offeredPath = path;
    }

    private static synchronized String[] takeOffered() {
        if (offeredNumber == null && offeredPath == null) return null;
        String[] shot = {offeredNumber, offeredPath};
        offeredNumber = null;
        offeredPath = null;
        return shot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String number = in == null ? null : in.getStringExtra(EXTRA_NUMBER);
        String path = in == null ? null : in.getStringExtra(EXTRA_PATH);
        if (number == null && path == null) {
            String[] shot = takeOffered();
            if (shot != null) {
                number = shot[0];
                path = shot[1];
            }
        }
        if (number == null && path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            if (RecogService.recogModel && number != null) {
                result.putExtra(EXTRA_NUMBER, number);
            }
            if (path != null) {
                result.putExtra(EXTRA_PATH, path);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
