package com.oblafen.Parking.older;

import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static com.oblafen.Parking.LoggedInApp.shownDialog;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MainActivity;
import com.parkingwang.keyboard.view.InputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens of MainActivity's drawer, opened as AbnorOpenActivity's gate retry opens it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private static View open(MainActivity main, int item) {
        ListView menu = main.findViewById(R.id.lvDrawerMenu);
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void laneGateOpensAndCloses() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.home, MainActivity.class)).setup().get();
            View lane = open(main, 1);
            assertEquals("东门入口", ((TextView) lane.findViewById(R.id.nsLaneManagement)).getText().toString());
            lane.findViewById(R.id.btnLaneManagementOpen).performClick();
            idleUntil(() -> "开闸成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            lane.findViewById(R.id.btnLaneManagementClose).performClick();
            idleUntil(() -> "关闸成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            app.stop();
        }
    }

    @Test
    public void monthCardRechargedWithTheFirstRule() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.home, MainActivity.class)).setup().get();
            View recharge = open(main, 2);
            TextView money = recharge.findViewById(R.id.etMoney);
            idleUntil(() -> "200.0".equals(money.getText().toString()), 5000);  // GetCarTypeChargrules: 1 month, 200
            InputView plate = recharge.findViewById(R.id.input_view);
            plate.updateNumber("粤A12345");  // not a month car: the signed ChargeMonthCar is refused
            recharge.findViewById(R.id.btnTop).performClick();
            shownDialog().findViewById(R.id.btnOk).performClick();
            idleUntil(() -> "该车辆未登记为月租车".equals(ShadowToast.getTextOfLatestToast()), 5000);
            plate.updateNumber("粤B12345");
            Thread.sleep(2000);  // the button takes one click in 2 s
            recharge.findViewById(R.id.btnTop).performClick();
            shownDialog().findViewById(R.id.btnOk).performClick();
            idleUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals("粤", plate.getNumber());  // reset for the next car
        } finally {
            app.stop();
        }
    }
}
