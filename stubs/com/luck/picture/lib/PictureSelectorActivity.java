// Stand-in for PictureSelector 2.x (LuckSiege, its gallery screen): lets the system's content picker choose pictures,
// copies up to the allowed number into the app's cache, makes JPEG copies of the larger ones when compression is
// asked for, and returns the files to the caller (read with PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PictureSelectionModel.EXTRA_MAX, 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Intent in = getIntent();
        int max = in.getIntExtra(PictureSelectionModel.EXTRA_MAX, 1);
        boolean compress = in.getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false);
        int quality = in.getIntExtra(PictureSelectionModel.EXTRA_QUALITY, 90);
        long minBytes = in.getIntExtra(PictureSelectionModel.EXTRA_MIN_COMPRESS_KB, 100) * 1024L;
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> compressPaths = new ArrayList<>();
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                break;
            }
            File copy = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            if (!copyTo(uri, copy)) {
                continue;
            }
            paths.add(copy.getAbsolutePath());
            String compressPath = "";
            if (compress && copy.length() > minBytes) {
                File small = new File(dir, "c_" + copy.getName());
                if (compressTo(copy, small, quality)) {
                    compressPath = small.getAbsolutePath();
                }
            }
            compressPaths.add(compressPath);
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(PictureSelector.EXTRA_PATHS, paths);
        result.putStringArrayListExtra(PictureSelector.EXTRA_COMPRESS_PATHS, compressPaths);
        setResult(RESULT_OK, result);
        finish();
    }

    private boolean copyTo(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean compressTo(File source, File target, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }
}
