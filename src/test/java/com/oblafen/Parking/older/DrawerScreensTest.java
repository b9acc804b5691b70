/*
 * Opens MainActivity's drawer screens after LoggedInApp.logIn and checks gate control, settings,
 * car management, a month-card recharge and its payment record, all against the server that logIn
 * starts. Each test builds MainActivity from an intent based on app.home and picks drawer rows
 * with open(). Each test stops the app in finally, so the server shuts down even when an assertion
 * fails. open() returns the whole decor view, so later lookups search everything attached to the
 * window.
 */
package com.oblafen.Parking.older;

import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static com.oblafen.Parking.LoggedInApp.shownDialog;
import static com.oblafen.Parking.LoggedInApp.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.CallCenterActivity;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.activity.RechargeActivity;
import com.oblafen.Parking.activity.SuggestionActivity;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.printbill.SettingActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.parkingwang.keyboard.view.InputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Screens of MainActivity's drawer, opened as AbnorOpenActivity's gate retry opens it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Clicks the drawer row at position item by building that row's view from the adapter, passing
     * the index as both position and id. It then runs the looper so the chosen screen is attached
     * before the decor view is returned.
     */
    private static View open(MainActivity main, int item) {
        ListView menu = main.findViewById(R.id.lvDrawerMenu);
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void laneGateOpensAndCloses() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.home, MainActivity.class)).setup().get();
            View lane = open(main, 1);
            // The lane selector is expected to show the first lane's name once the screen is open.
            assertEquals("东门入口", ((TextView) lane.findViewById(R.id.nsLaneManagement)).getText().toString());
            lane.findViewById(R.id.btnLaneManagementOpen).performClick();
            // Each click waits up to 5 s for its success toast, so the close is sent only after
            // the open has been answered.
            idleUntil(() -> "开闸成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            lane.findViewById(R.id.btnLaneManagementClose).performClick();
            idleUntil(() -> "关闸成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            app.stop();
        }
    }

    @Test
    public void settingsAndCarManagement() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app.home, MainActivity.class)).setup().get();
            View settings = open(main, 5);
            // GetAppVervion (signed with the default app secret): the server's 175 is newer than the app's 174
            idleUntil(() -> settings.findViewById(R.id.ivNewVersionWarn).getVisibility() == View.VISIBLE, 5000);
            settings.findViewById(R.id.rlCheckUpdate).performClick();
            // The dialog shows the server's version string in full.
            assertEquals("最新安装版本:V2.0.20221010.175, 是否进行软件升级？",
                    ((TextView) shownDialog().findViewById(R.id.tvUpgradeInfo)).getText().toString());
            shownDialog().dismiss();
            CompoundButton prohibit = settings.findViewById(R.id.prohibitAdmissionSwitch);
            // Flips whatever value is stored, so the check holds from either starting state; the
            // switch is expected to write the preference at once.
            prohibit.setChecked(!PreferencesConfig.getProhibitAdmissionEnable());
            assertEquals(prohibit.isChecked(), PreferencesConfig.getProhibitAdmissionEnable());
            ShadowActivity shadow = shadowOf(main);
            settings.findViewById(R.id.rlSettingPrinter).performClick();
            assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            settings.findViewById(R.id.rlSuggestion).performClick();
            assertEquals(SuggestionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            settings.findViewById(R.id.rlCallCenterSetting).performClick();
            ShadowActivity.IntentForResult callCentre = shadow.getNextStartedActivityForResult();
            assertEquals(CallCenterActivity.class.getName(), callCentre.intent.getComponent().getClassName());
            // Keeping the low 16 bits drops the fragment index that the framework adds in the
            // upper bits.
            assertEquals(136, callCentre.requestCode & 0xffff);  // the fragment's request code, under its index
            settings.findViewById(R.id.tvPrivacyPolicy).performClick();
            assertEquals(Constants.URL_USER_PRIVACY_POLICY, shadow.getNextStartedActivity().getStringExtra("url"));
            // 车辆管理: the car pages on the server's web address, and the recharge screen
            View cars = open(main, 4);
            // The car-info button opens a web page; its url extra must equal the car-info address
            // that NetCacheConfig builds.
            cars.findViewById(R.id.btnCarInfo).performClick();
            assertEquals(NetCacheConfig.getCarInfoUrl(), shadow.getNextStartedActivity().getStringExtra("url"));
            cars.findViewById(R.id.btnRecharge).performClick();
            assertEquals(RechargeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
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
            // The amount field fills in from the first charge rule, which shows the rules have
            // loaded before a plate is entered.
            idleUntil(() -> "200.0".equals(money.getText().toString()), 5000);  // GetCarTypeChargrules: 1 month, 200
            InputView plate = recharge.findViewById(R.id.input_view);
            plate.updateNumber("粤A12345");  // not a month car: the signed ChargeMonthCar is refused
            recharge.findViewById(R.id.btnTop).performClick();
            // Confirming the dialog is what sends the recharge.
            shownDialog().findViewById(R.id.btnOk).performClick();
            idleUntil(() -> "该车辆未登记为月租车".equals(ShadowToast.getTextOfLatestToast()), 5000);
            plate.updateNumber("粤B12345");
            Thread.sleep(2000);  // the button takes one click in 2 s
            recharge.findViewById(R.id.btnTop).performClick();
            shownDialog().findViewById(R.id.btnOk).performClick();
            idleUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals("粤", plate.getNumber());  // reset for the next car
            // its record under 收费记录 → 月租充值 (GetAllPayOrderList, order type 5902)
            View records = open(main, 3);
            ((ViewPager) records.findViewById(R.id.tab_viewpager)).setCurrentItem(1);
            // withText returns the view that shows the plate; its parent row also holds the
            // amount.
            TextView paid = idleUntil(() -> (TextView) withText(records, "粤B12345"), 5000);
            // The record shows 200 with two decimals, the same amount the first rule filled in.
            assertEquals("￥200.00", ((TextView) ((View) paid.getParent()).findViewById(R.id.tvMoney)).getText().toString());
        } finally {
            app.stop();
        }
    }
}
