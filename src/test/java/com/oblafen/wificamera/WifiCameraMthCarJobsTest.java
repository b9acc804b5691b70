/*
 * Checks the month-car download from the connect screen and the bulk send from the white-list
 * screen, using a logged-in platform session. Each test starts with the shared sheet file deleted.
 * The first test downloads the seeded park's single car, sends it to the camera and reads it back
 * from the list. The second switches to a park with no cars and checks that no sheet is written.
 */
package com.oblafen.wificamera;

import static com.oblafen.wificamera.CameraSteps.confirm;
import static com.oblafen.wificamera.CameraSteps.textIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bean.MthCarBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.http.NetCacheConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The month-car sheet downloaded from the platform (WifiConnActivity, RequestManager) with the logged-in operator's
 * account and park, against the stand-in parking server, then sent to the camera from its white list.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraMthCarJobsTest {
    /**
     * The downloaded sheet's fixed path. It is deleted before and after each test, so a file left
     * by another test never counts as a download.
     */
    private final File xls = new File(Constant.MthCarWhiteList_dir);
    private LoggedInApp app;
    private String park;

    @Before
    public void setUp() throws Exception {
        app = JobSteps.logIn();
        // The logged-in park is saved so a test may switch parks and tearDown can put it back.
        park = NetCacheConfig.parkingKey;
        CameraSteps.newCamera();
        xls.delete();
    }

    @After
    public void tearDown() {
        NetCacheConfig.parkingKey = park;
        // Puts back the sheet state that a download records; the empty-park test leaves it at 1.
        App.getInstance().updateMthCarExcelState(0);
        xls.delete();
        app.stop();
        CameraSteps.forgetCamera();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theParksMonthCarsAreDownloadedAndSentToTheCamera() throws Exception {
        WifiConnActivity conn = Robolectric.buildActivity(WifiConnActivity.class).setup().get();
        conn.findViewById(R.id.btnDownloadWhite).performClick();
        LoggedInApp.toastShown("下载完成", JobSteps.WAIT);

        WhiteListActivity list = CameraSteps.open(CameraSteps.params(), R.id.tvCardManage, WhiteListActivity.class);
        list.findViewById(R.id.btnAddMulti).performClick();
        // Confirms the send dialog that the bulk-add button shows.
        confirm();
        LoggedInApp.toastShown("下发完成", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共1条");
        List<MthCarBean> shown = ((BaseQuickAdapter<MthCarBean, ?>) ((android.support.v7.widget.RecyclerView)
                list.findViewById(R.id.rvWhiteList)).getAdapter()).getData();
        assertEquals("粤B12345", shown.get(0).getCarNo());  // the seed's month car of PK001
        assertEquals("2027-01-01", shown.get(0).getEndTime().substring(0, 10));
    }

    @Test
    public void aParkWithoutMonthCarsGivesNoSheet() throws Exception {
        // A park with no month cars on the server, so the download ends in its not-found toast.
        NetCacheConfig.parkingKey = "PK002";
        WifiConnActivity conn = Robolectric.buildActivity(WifiConnActivity.class).setup().get();
        conn.findViewById(R.id.btnDownloadWhite).performClick();
        LoggedInApp.toastShown("月租车信息不存在！", JobSteps.WAIT);
        assertEquals(1, App.getInstance().getMthCarExcelState());
        assertFalse(xls.exists());
    }
}
