/*
 * Exercises the month-car screens opened from the home tile, using JobSteps helpers for taps,
 * confirmations and toast checks. The first test looks up a seeded plate, renews it for one month
 * through RechargeActivity, and then deregisters it. The second registers a new plate, finds it by
 * lookup, renews it, and finally removes the register right from the cached permissions. lookUp is
 * the shared step that waits for the car-type label, so every assertion after it reads a finished
 * search result.
 */
package com.oblafen.Parking.newui.activity;

import static com.oblafen.Parking.JobSteps.WAIT;
import static com.oblafen.Parking.JobSteps.click;
import static com.oblafen.Parking.JobSteps.confirm;
import static com.oblafen.Parking.JobSteps.pick;
import static com.oblafen.Parking.JobSteps.tile;
import static com.oblafen.Parking.JobSteps.toast;
import static com.oblafen.Parking.JobSteps.type;
import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.RechargeActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.parkingwang.keyboard.view.InputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Month cars from the home tile: look a car up, renew it, deregister it; register one; buttons by permission. */
@RunWith(RobolectricTestRunner.class)
public class CarManageJobTest {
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
     * Types the plate on the custom plate keyboard, searches, and polls until the type label shows
     * the expected type. The answer arrives asynchronously, so a single immediate check could read
     * the old label.
     */
    private static void lookUp(CarInfoActivity info, String plate, String type) throws Exception {
        ((InputView) info.findViewById(R.id.input_view)).updateNumber(plate);
        click(info, R.id.btnSearch);
        TextView t = info.findViewById(R.id.tvCarType);
        // contentEquals compares the label's CharSequence directly, with no need to call toString
        // on it.
        idleUntil(() -> ("车辆类型：" + type).contentEquals(t.getText()), WAIT);
    }

    @Test
    public void looksUpRenewsAndDeregistersAMonthCar() throws Exception {
        CarManageActivity manage = tile(app.home, R.string.str_car_manage, CarManageActivity.class);
        click(manage, R.id.btnCarInfo);
        CarInfoActivity info = LoggedInApp.next(manage, CarInfoActivity.class);

        // Nothing but the province has been entered yet, so the search is refused with a toast.
        click(info, R.id.btnSearch);  // a mistake the screen checks: only the province is typed
        toast("请输入完整车牌");

        lookUp(info, "粤B12345", "月租车A");
        assertEquals("有效期结束时间：2027-01-01 00:00:00", ((TextView) info.findViewById(R.id.tvValidEnd)).getText().toString());

        click(info, R.id.btnDelay);  // renew: GetCarTypeChargrules, then ChargeMonthCar for the first rule (1 month)
        RechargeActivity recharge = LoggedInApp.next(info, RechargeActivity.class);
        TextView money = recharge.findViewById(R.id.etMoney);
        // The charge rules load asynchronously; this wait holds until the amount of the first rule
        // has been filled in.
        idleUntil(() -> "200.0".contentEquals(money.getText()), WAIT);
        click(recharge, R.id.btnTop);
        // Confirms the dialog that the top-up button shows before the charge is sent.
        confirm();
        toast("充值成功");
        // Looking the plate up again reloads the end date: one month added to the earlier end
        // moves it from 2027-01-01 to 2027-02-01.
        lookUp(info, "粤B12345", "月租车A");
        TextView end = info.findViewById(R.id.tvValidEnd);
        idleUntil(() -> "有效期结束时间：2027-02-01 00:00:00".contentEquals(end.getText()), WAIT);

        click(info, R.id.btnCancel);  // deregister: the plate has no type afterwards
        toast("月租车注销成功");
        ((InputView) info.findViewById(R.id.input_view)).updateNumber("粤B12345");
        click(info, R.id.btnSearch);
        // After deregistration the plate has no type, so the search gives a toast, and cancelling
        // again is refused because the car is no longer a month car.
        toast("车辆类型为空");
        click(info, R.id.btnCancel);
        toast("当前车辆不是月租车类型");
    }

    @Test
    public void registersAMonthCarWithButtonsShownByPermission() throws Exception {
        CarManageActivity manage = tile(app.home, R.string.str_car_manage, CarManageActivity.class);
        click(manage, R.id.btnCarRegister);
        CarRegisterActivity reg = LoggedInApp.next(manage, CarRegisterActivity.class);
        ((InputView) reg.findViewById(R.id.input_view)).updateNumber("粤B54321");
        type(reg, R.id.ievContact, "赵六");
        pick(reg, R.id.nsCarType, 1);  // 免费车, 月租车A
        click(reg, R.id.btnRegister);  // a mistake the screen checks: no phone number
        toast("手机号码不能为空");

        type(reg, R.id.ievPhone, "13700000003");
        type(reg, R.id.ievCarSpaceNum, "1");
        type(reg, R.id.ievYsJe, "200");
        type(reg, R.id.ievSsJe, "200");
        // With the phone number filled in, along with the space count and both amounts, the same
        // tap now completes the registration.
        click(reg, R.id.btnRegister);
        toast("登记成功");

        // The CarManageActivity from earlier is still available, so it opens the info screen
        // again.
        click(manage, R.id.btnCarInfo);
        CarInfoActivity info = LoggedInApp.next(manage, CarInfoActivity.class);
        lookUp(info, "粤B54321", "月租车A");
        assertEquals("车位联系人：赵六", ((TextView) info.findViewById(R.id.tvContact)).getText().toString());
        // a renewal counts on from the end date registered (yyyy-MM-dd, 30 days on)
        TextView end = info.findViewById(R.id.tvValidEnd);
        // The expected end is the registered end plus one calendar month. Calendar.add clamps to
        // the shorter month, so an end on the 31st moves to the last day of the following month.
        java.util.Calendar renewed = java.util.Calendar.getInstance();
        // DateFormat.parse reads from the start of the string and ignores the text after it, so
        // the time part after yyyy-MM-dd is skipped.
        renewed.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(end.getText().toString().replace("有效期结束时间：", "")));
        renewed.add(java.util.Calendar.MONTH, 1);
        click(info, R.id.btnDelay);
        RechargeActivity recharge = LoggedInApp.next(info, RechargeActivity.class);
        idleUntil(() -> "200.0".contentEquals(((TextView) recharge.findViewById(R.id.etMoney)).getText()), WAIT);
        click(recharge, R.id.btnTop);
        confirm();
        toast("充值成功");
        lookUp(info, "粤B54321", "月租车A");
        // Digits are not SimpleDateFormat pattern letters, so 00:00:00 is copied literally, just
        // as the label shows it.
        String expected = new java.text.SimpleDateFormat("yyyy-MM-dd 00:00:00").format(renewed.getTime());
        idleUntil(() -> ("有效期结束时间：" + expected).contentEquals(end.getText()), WAIT);

        // an account without the register right sees no register button
        NetCacheConfig.appPower.getVehicle().setRegister("false");
        // The missing right is checked on a newly opened CarManageActivity, not on the one already
        // on screen.
        CarManageActivity limited = tile(app.home, R.string.str_car_manage, CarManageActivity.class);
        assertEquals(View.GONE, limited.findViewById(R.id.btnCarRegister).getVisibility());
        // Only the register right was changed, so the recharge button is still shown.
        assertEquals(View.VISIBLE, limited.findViewById(R.id.btnRecharge).getVisibility());
    }
}
