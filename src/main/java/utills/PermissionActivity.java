/*
 * Runs a permission request as its own activity and hands the outcome back through setResult. The
 * static starters pack the message, button texts and permissions into the intent and start it for
 * the caller's request code. onCreate sets a denial up front, returns a grant at once when nothing
 * is missing, and otherwise either shows a SelectorDialog first or asks straight away.
 * onRequestPermissionsResult finishes with a grant only when every result is granted. mRequested
 * is saved across recreation so that a rebuilt activity waits for the pending answer instead of
 * asking twice.
 */
package utills;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import view.SelectorDialog;

/**
 * Asks for runtime permissions and returns the outcome to the caller: result code 0 when every
 * permission is granted, PERMISSION_DENIED otherwise. With a message, the user is first told why
 * (positive button asks, negative button declines); without one the request starts at once.
 */
public class PermissionActivity extends AppCompatActivity {
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = 1;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_POSITIVE = "positive";
    private static final String EXTRA_NEGATIVE = "negative";
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Used only for the system request inside this activity; the caller's own requestCode travels
     * separately through startActivityForResult.
     */
    private static final int REQUEST_CODE = 0;

    private static final String STATE_REQUESTED = "requested";

    private String[] mPermissions;
    private boolean mRequested;

    /**
     * The caller reads the outcome in its onActivityResult under requestCode, as
     * PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String type,
                                              String message, String positive, String negative,
                                              String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_POSITIVE, positive);
        intent.putExtra(EXTRA_NEGATIVE, negative);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, String type, String[] permissions) {
        // With no message the explanation dialog is skipped and the system request starts at once.
        startActivityForResult(activity, requestCode, type, null, null, null, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving by any other way than a full grant reports a denial.
        setResult(PERMISSION_DENIED);
        Intent intent = getIntent();
        mPermissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null or empty list, or one where every permission is already granted (permissionSet
        // returns false), finishes as granted without prompting, e.g. a camera permission the user
        // allowed earlier.
        if (mPermissions == null || mPermissions.length == 0 || !new CheckPermission(this).permissionSet(mPermissions)) {
            finishWith(PERMISSION_GRANTED);
            return;
        }
        // The activity was rebuilt while the system request was out; its answer still arrives in
        // onRequestPermissionsResult, so asking again here would stack a second request.
        // mRequested is set again so a further rebuild keeps the flag.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_REQUESTED)) {
            mRequested = true;
            return;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (TextUtils.isEmpty(message)) {
            requestPermissions();
            return;
        }
        // SelectorDialog closes itself before calling either listener, so each one only has to ask
        // or finish.
        SelectorDialog dialog = new SelectorDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton(intent.getStringExtra(EXTRA_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        requestPermissions();
                    }
                })
                .setNegativeButton(intent.getStringExtra(EXTRA_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finishWith(PERMISSION_DENIED);
                    }
                })
                .create();
        // With back and outside taps ignored, the dialog ends only through its buttons; the denial
        // set above is what stands if the activity goes away some other way.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void requestPermissions() {
        // Set before asking so that onSaveInstanceState records the pending request if the system
        // recreates the activity meanwhile.
        mRequested = true;
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_REQUESTED, mRequested);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes are not this activity's request and are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied; so does any
        // single refusal, e.g. [granted, denied] gives PERMISSION_DENIED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        finishWith(granted ? PERMISSION_GRANTED : PERMISSION_DENIED);
    }

    private void finishWith(int resultCode) {
        // The result must be set before finish for the caller to receive it.
        setResult(resultCode);
        finish();
    }
}
