/*
 * Works the in-park list on MainActivity's first screen. It finds a car by plate and deletes it
 * through a confirm dialog answered three times. It then edits another car's plate in
 * ModifyCPHActivity and checks the list after the activity is paused and resumed. The controller
 * is kept so MainActivity can be paused and resumed, and the server's call log confirms that
 * InParkOrderSave was sent. LoggedInApp is stopped in finally.
 */
package com.oblafen.Parking.older;

import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static com.oblafen.Parking.LoggedInApp.shownDialog;
import static com.oblafen.Parking.LoggedInApp.withText;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.activity.ModifyCPHActivity;
import com.parkingwang.keyboard.view.InputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** In-park cars of the older drawer screen (signed GetInParkList): delete after three confirms, correct a plate. */
@RunWith(RobolectricTestRunner.class)
public class InParkCarsTest {

    @Test
    public void deleteOneCarThenCorrectAnotherToItsPlate() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class,
                    new Intent(app.home, MainActivity.class)).setup();
            View root = ctl.get().getWindow().getDecorView();
            RecyclerView list = root.findViewById(R.id.rvAll);
            // Scrolls to the last row on every try because RecyclerView binds only visible rows;
            // the matched text's parent is the row that holds the edit and delete buttons.
            View month = (View) idleUntil(() -> {  // the month car entered first: the list's last row
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return withText(root, "粤B12345");
            }, 5000).getParent();
            // delete: the warning must be confirmed three times before InParkOrderDelete goes out
            month.findViewById(R.id.filedVehicleDelete).performClick();
            // Each dialog is awaited in turn; three OK clicks are needed before the deletion goes
            // out.
            for (int i = 0; i < 3; i++) {
                Dialog d = idleUntil(LoggedInApp::shownDialog, 2000);
                d.findViewById(R.id.btnOk).performClick();
            }
            // Requires both the toast and the row's disappearance, so the list must also have been
            // reloaded.
            idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && withText(root, "粤B12345") == null, 5000);
            // correct 粤A12346 to the month car's plate: GetCarInfo gives its type, InParkOrderSave saves both
            View temp = withText(root, "粤A12346");
            ((View) temp.getParent()).findViewById(R.id.filedVehicleEdit).performClick();
            ModifyCPHActivity edit = LoggedInApp.next(ctl.get(), ModifyCPHActivity.class);
            ((InputView) edit.findViewById(R.id.input_view)).updateNumber("粤B12345");
            edit.findViewById(R.id.btnModifyCPHOK).performClick();
            shownDialog().findViewById(R.id.btnOk).performClick();
            idleUntil(edit::isFinishing, 5000);
            // Pauses and resumes MainActivity before the corrected list is checked.
            ctl.pause().resume();
            idleUntil(() -> {
                // Scrolls back to the first row before every check.
                list.scrollToPosition(0);
                return withText(root, "粤B12345") != null && withText(root, "粤A12346") == null;
            }, 5000);
            // Shows that the correction reached the server, not just the screen.
            assertTrue(app.server.calls().contains("InParkOrderSave"));
        } finally {
            app.stop();
        }
    }
}
