/*
 * Covers the in-park vehicle list opened from the home tile: server paging, the plate and date
 * filters, deleting one record behind three confirmations, deleting many with multi-select, and
 * correcting a plate through ModifyCPHActivity. Records are added straight into the server's store
 * before the screen opens. count waits for the total label. rows reads how many items the adapter
 * has actually loaded, and comparing the two is how a partial page is told apart from the full
 * total. pickDate drives the platform DatePickerDialog and idles the main looper, so the screen's
 * date handler has run before the next step.
 */
package com.oblafen.Parking.newui.activity;

import static com.oblafen.Parking.JobSteps.WAIT;
import static com.oblafen.Parking.JobSteps.click;
import static com.oblafen.Parking.JobSteps.confirm;
import static com.oblafen.Parking.JobSteps.row;
import static com.oblafen.Parking.JobSteps.tile;
import static com.oblafen.Parking.JobSteps.toast;
import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.ModifyCPHActivity;
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.parkingwang.keyboard.view.InputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/** In-park vehicles from the home tile: search by plate and date, paging, delete one or many, correct a plate. */
@RunWith(RobolectricTestRunner.class)
public class FieldVehicleJobTest {
    private LoggedInApp app;

    @Before
    public void logIn() throws Exception {
        app = JobSteps.logIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Polls the total label until it reads n. Because the count comes from the server, it can be
     * larger than the number of rows loaded so far.
     */
    private static void count(FieldVehicleActivity a, int n) throws Exception {
        TextView total = a.findViewById(R.id.tvTotalNum);
        idleUntil(() -> ("数量：" + n).contentEquals(total.getText()), WAIT);
    }

    /**
     * Reads the private adapter field by reflection. If the field is renamed, this fails at run
     * time with NoSuchFieldException.
     */
    private static int rows(FieldVehicleActivity a) throws Exception {
        Field f = FieldVehicleActivity.class.getDeclaredField("mFieldVehicleRvAdapter");
        f.setAccessible(true);
        // The size of getData is the number of rows loaded so far, not the total the server
        // reports.
        return ((BaseQuickAdapter<?, ?>) f.get(a)).getData().size();
    }

    private static void pickDate(FieldVehicleActivity a, int viewId, Calendar day) throws Exception {
        click(a, viewId);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog.updateDate both count months from zero, so the month
        // is passed through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the screen's date listener run before the caller carries on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesByPlateAndDateAndPages() throws Exception {
        // seed: 3 cars in PK001 today; 21 more today and one 3 days ago make 25, two pages of 20
        for (int i = 0; i < 21; i++) app.server.store().enter("PK001", "粤A2" + (1000 + i), "3651", "PK001-IN1", 30 + i);
        app.server.store().enter("PK001", "粤E77777", "3651", "PK001-IN1", 3 * 1440);
        FieldVehicleActivity a = tile(app.home, R.string.str_field_vehicle, FieldVehicleActivity.class);
        // The total is 3 seeded cars + 21 + 1 = 25, while the first page holds only 20 rows.
        count(a, 25);
        assertEquals(20, rows(a));
        ((RecyclerView) a.findViewById(R.id.rvAll)).scrollToPosition(21);  // the load-more row asks for page 2
        // The second page adds the remaining 5 rows, giving 20 + 5 = 25.
        idleUntil(() -> rows(a) == 25, WAIT);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A start date of yesterday leaves out only the car from three days ago, so 25 - 1 = 24
        // remain.
        pickDate(a, R.id.tvStartState, yesterday);
        click(a, R.id.btnSearch);
        count(a, 24);

        // a mistake the screen checks: an end date before the start is refused and the label kept
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(a, R.id.tvEndState, before);
        toast("截止日期不能小于起始日期");
        // After the refusal, the end label still shows today's date in the format
        // TimeConvertUtils.getCurrentDate returns.
        assertEquals(TimeConvertUtils.getCurrentDate(), ((TextView) a.findViewById(R.id.tvEndState)).getText().toString());

        ((InputView) a.findViewById(R.id.input_view)).updateNumber("粤A12346");
        click(a, R.id.btnSearch);
        // The plate search gives exactly one record, and it is the searched plate.
        count(a, 1);
        assertEquals("粤A12346", ((TextView) row(a, R.id.rvAll, 0, R.id.carInCPH)).getText().toString());
    }

    @Test
    public void deletesOneAfterThreeConfirmsManyAtOnceAndCorrectsAPlate() throws Exception {
        FieldVehicleActivity a = tile(app.home, R.string.str_field_vehicle, FieldVehicleActivity.class);
        count(a, 3);

        // correct the newest car's plate (粤A12346): GetCarInfo, then InParkOrderSave
        shadowOf(row(a, R.id.rvAll, 0, R.id.filedVehicleEdit)).checkedPerformClick();
        ModifyCPHActivity m = LoggedInApp.next(a, ModifyCPHActivity.class);
        ((InputView) m.findViewById(R.id.input_view)).updateNumber("粤A12347");
        click(m, R.id.btnModifyCPHOK);
        confirm();
        toast("修改成功");
        // The edit screen must finish before the list is searched again for the new plate.
        idleUntil(m::isFinishing, WAIT);
        click(a, R.id.btnSearch);
        idleUntil(() -> "粤A12347".contentEquals(((TextView) row(a, R.id.rvAll, 0, R.id.carInCPH)).getText()), WAIT);

        // one record: sent only on the third "确 定"
        shadowOf(row(a, R.id.rvAll, 0, R.id.filedVehicleDelete)).checkedPerformClick();
        // The first two confirmations only show the next dialog; idling then proves no
        // InParkOrderDelete call has gone out yet.
        confirm();
        confirm();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(app.server.calls().contains("InParkOrderDelete"));
        confirm();
        // The third confirmation sends the delete, and the total drops from 3 to 2.
        count(a, 2);

        // the rest: long press, a row picked by tapping it, select all, delete
        View first = row(a, R.id.rvAll, 0, 0);
        // A long press switches the list into multi-select and shows the bottom bar.
        first.performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.clBottom).getVisibility());
        // With multi-select on, a tap selects the row instead of opening it, so the delete label
        // shows a count of 1.
        row(a, R.id.rvAll, 1, 0).performClick();
        assertEquals("删除(1)", ((TextView) a.findViewById(R.id.tvConfirmDelete)).getText().toString());
        // Selecting all before deleting removes both remaining records, so the total reaches 0.
        click(a, R.id.tvSelectAll);
        click(a, R.id.tvConfirmDelete);
        confirm();
        toast("删除成功");
        count(a, 0);
    }

    @Test
    public void correctsToThePlateConfirmedAfterACancelledOne() throws Exception {
        FieldVehicleActivity a = tile(app.home, R.string.str_field_vehicle, FieldVehicleActivity.class);
        count(a, 3);
        // the newest car (粤A12346, a temporary car): the month car's plate confirmed and cancelled, then 粤A12347
        shadowOf(row(a, R.id.rvAll, 0, R.id.filedVehicleEdit)).checkedPerformClick();
        ModifyCPHActivity m = LoggedInApp.next(a, ModifyCPHActivity.class);
        InputView plate = m.findViewById(R.id.input_view);
        // This plate is the seeded month car's, which is the plate whose confirmation gets
        // cancelled.
        plate.updateNumber("粤B12345");
        click(m, R.id.btnModifyCPHOK);
        // Cancel on the confirmation dialog sends nothing, and the screen stays open for a second
        // try.
        shadowOf((View) LoggedInApp.shownDialog().findViewById(R.id.btnCancel)).checkedPerformClick();
        plate.updateNumber("粤A12347");
        click(m, R.id.btnModifyCPHOK);
        confirm();
        toast("修改成功");
        // GetCarInfo was asked for 粤A12347 (not registered): the car keeps its temporary type, not the month car's
        assertEquals("3651", app.server.store().inParkOrder("PK001", "粤A12347").get("CarType_No").getAsString());
    }
}
