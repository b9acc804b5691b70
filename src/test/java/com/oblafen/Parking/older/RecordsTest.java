/*
 * Walks CarRecordActivity's three pages in turn: entry records, exit records and abnormal
 * releases. On each page it waits for a known plate to load, then opens one released car's
 * AbnorOpenDetailActivity and checks its fields. All data comes from the server that
 * LoggedInApp.logIn starts, and the app is stopped in finally.
 */
package com.oblafen.Parking.older;

import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static com.oblafen.Parking.LoggedInApp.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.AbnorOpenDetailActivity;
import com.oblafen.Parking.newui.activity.CarRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Entry, exit and abnormal-release records (the older fragment/ pages) and a released car's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void recordsOfTheParkAndAReleasedCarsDetail() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            CarRecordActivity records = Robolectric.buildActivity(CarRecordActivity.class,
                    new Intent(app.home, CarRecordActivity.class)).setup().get();
            ViewPager pager = records.findViewById(R.id.viewPager);
            View root = records.getWindow().getDecorView();
            // entry records: the park's three cars in park (GetAllParkOrderList type 1, status 200)
            idleUntil(() -> withText(root, "粤A12346"), 5000);
            // The count is read from the pager's first child, the entry page, and must match the
            // three cars in park.
            assertEquals("数量：3", ((TextView) pager.getChildAt(0).findViewById(R.id.tvTotalNum)).getText().toString());
            // exit records: the car that left (type 2, status 201)
            pager.setCurrentItem(1);
            // Each page has its own plate to wait for, which shows that switching pages loaded
            // that page's list.
            idleUntil(() -> withText(root, "粤F77777"), 5000);
            // abnormal releases, then the detail of one
            pager.setCurrentItem(2);
            View row = idleUntil(() -> withText(root, "粤E55555"), 5000);
            ((View) row.getParent()).performClick();
            // The row's parent is the clickable row, and its click starts the detail screen.
            AbnorOpenDetailActivity detail = LoggedInApp.next(records, AbnorOpenDetailActivity.class);
            // Reason, gate, car type and operator must each come from that one record.
            assertEquals("设备故障免费放行", ((TextView) detail.findViewById(R.id.tvAbnorReason)).getText().toString());
            assertEquals("东门出口", ((TextView) detail.findViewById(R.id.tvAbnorGateName)).getText().toString());
            assertEquals("临时车A", ((TextView) detail.findViewById(R.id.tvAbnorCarType)).getText().toString());
            assertEquals("值班员一", ((TextView) detail.findViewById(R.id.tvAbnorOperatorName)).getText().toString());
        } finally {
            app.stop();
        }
    }
}
