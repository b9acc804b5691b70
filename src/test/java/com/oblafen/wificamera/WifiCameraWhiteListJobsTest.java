/*
 * Drives the camera's white-list screens under Robolectric: setUp gets a new camera from
 * CameraSteps and tearDown drops it, and each test opens WhiteListActivity from the parameter
 * screen. Each test then checks the total label, the pager and the adapter's rows after an Excel
 * import, a delete, a clear or a single add. The import reads the sheet at
 * Constant.MthCarWhiteList_dir, so one test writes it with jxl first and tearDown deletes it.
 * tearDown also sets the app's month-car Excel state back to 0. The city short name is saved
 * before each test and restored after it, because the plate-keyboard tests overwrite that shared
 * static.
 */
package com.oblafen.wificamera;

import static com.oblafen.wificamera.CameraSteps.confirm;
import static com.oblafen.wificamera.CameraSteps.textIs;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.bean.MthCarBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.util.TcpDataUtil;
import com.sz.tcpsdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** The camera's white list (WhiteListActivity, AddSingleWhiteActivity) against the camera SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraWhiteListJobsTest {
    /**
     * Fixed path of the sheet the import button looks for; since the path is shared, tearDown
     * deletes the file so no later test finds it.
     */
    private final File xls = new File(Constant.MthCarWhiteList_dir);
    /**
     * NetCacheConfig.cityShortName as it was before the test, put back in tearDown after the
     * keyboard tests set it.
     */
    private String city;

    @Before
    public void setUp() {
        CameraSteps.newCamera();
        city = NetCacheConfig.cityShortName;
    }

    @After
    public void tearDown() {
        xls.delete();
        // Sets the app's month-car Excel state back to 0 so the next test starts from the same
        // state.
        App.getInstance().updateMthCarExcelState(0);
        NetCacheConfig.cityShortName = city;
        CameraSteps.forgetCamera();
    }

    private static WhiteListActivity whiteList() throws Exception {
        // Opens a new parameter screen and taps its card-management row to reach the white list.
        return CameraSteps.open(CameraSteps.params(), R.id.tvCardManage, WhiteListActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<MthCarBean> shown(WhiteListActivity a) {
        // Reads the rows from the RecyclerView's BaseQuickAdapter, which holds only the current
        // page's data, not every entry; the cast holds only while that list's adapter is a
        // BaseQuickAdapter of MthCarBean.
        return ((BaseQuickAdapter<MthCarBean, ?>) ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.rvWhiteList))
                .getAdapter()).getData();
    }

    @Test
    public void excelImportGoesToTheCameraAndIsPaged() throws Exception {
        // the month-car sheet as the platform hands it: a header row, then 12 columns a car
        xls.getParentFile().mkdirs();
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("月租车", 0);
        // Rows 0 to 23 give one header row and 23 cars, plates numbered 0001 to 0023, which is
        // where the expected total of 23 comes from.
        for (int row = 0; row <= 23; row++) {
            String[] cells = row == 0 ? new String[]{"车牌号", "车类型", "开始时间", "结束时间"}
                    : new String[]{"粤B1" + String.format("%04d", row), "月租车A", "2026-01-01 08:00:00", "2027-01-01 08:00:00"};
            // Every row is padded to 12 cells, blank after the four given, so each row has the
            // sheet's full column count.
            for (int col = 0; col < 12; col++) sheet.addCell(new Label(col, row, col < cells.length ? cells[col] : ""));
        }
        book.write();
        book.close();

        WhiteListActivity list = whiteList();
        textIs(list, R.id.tvTotalNum, "共0条");
        list.findViewById(R.id.btnAddMulti).performClick();
        // confirm accepts the dialog that the import button opens before anything is sent.
        confirm();
        LoggedInApp.toastShown("下发完成", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共23条");
        // 23 rows make two pages; the second holds 3 rows, so the first holds 23 - 3 = 20 and row
        // 21 (plate ending 0021) leads page two.
        textIs(list, R.id.tvNumMessage, "1/2");
        list.findViewById(R.id.btnNextPage).performClick();
        textIs(list, R.id.tvNumMessage, "2/2");
        List<MthCarBean> page = shown(list);
        assertEquals(3, page.size());
        assertEquals("粤B10021", page.get(0).getCarNo());
        // Only the first 10 characters, the date part, of the end time are compared.
        assertEquals("2027-01-01", page.get(0).getEndTime().substring(0, 10));
    }

    @Test
    public void importWithoutTheDownloadedSheetSendsNothing() throws Exception {
        // Deleting the sheet first means the import finds no file even if an earlier step left one
        // behind.
        xls.delete();
        WhiteListActivity list = whiteList();
        list.findViewById(R.id.btnAddMulti).performClick();
        confirm();
        LoggedInApp.toastShown("白名单文件不存在，请返回相机管理首页下载白名单", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共0条");
    }

    @Test
    public void oneEntryIsDeletedThenTheListIsCleared() throws Exception {
        ParamSettingActivity params = CameraSteps.params();
        for (String plate : new String[]{"粤B20001", "粤B20002", "粤B20003"}) {
            // Three entries go straight to the camera through the SDK on the handle PreviewHelper
            // holds, before the list opens, so its first load shows all three.
            tcpsdk.getInstance().AddOneWhite(PreviewHelper.getInstance().getTcpHangle(), TcpDataUtil.addOneWhite(0L, plate,
                    "2026-01-01 00:00:00", "2026-12-31 23:59:59", "", "", "", "", "", "", "", "", "", ""));
        }
        WhiteListActivity list = CameraSteps.open(params, R.id.tvCardManage, WhiteListActivity.class);
        textIs(list, R.id.tvTotalNum, "共3条");
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.rvWhiteList);
        // Retries until row 0 has a view holder: each pass lays the RecyclerView out by hand,
        // because rows are bound only after a layout. Then the delete icon of row 0 is tapped.
        LoggedInApp.<View>idleUntil(() -> {
            LoggedInApp.layOut(rv);
            android.support.v7.widget.RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
            return first == null ? null : first.itemView.findViewById(R.id.ivDelete);
        }, CameraSteps.WAIT).performClick();
        confirm();
        LoggedInApp.toastShown("删除成功", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共2条");
        // With the first entry gone, the former second entry moves up to position 0.
        assertEquals("粤B20002", shown(list).get(0).getCarNo());
        list.findViewById(R.id.btnClear).performClick();
        confirm();
        LoggedInApp.toastShown("操作成功", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共0条");
    }

    /** Taps the keys labelled by the characters of {@code keys} on the plate keyboard shown over {@code a}. */
    private static void typeOnKeyboard(AddSingleWhiteActivity a, String keys) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (char k : keys.toCharArray()) {
            // The plate keyboard is taken as the content view's last child, looked up again for
            // each key; each character is matched to a key by its text.
            View keyboard = content.getChildAt(content.getChildCount() - 1);
            LoggedInApp.withText(keyboard, String.valueOf(k)).performClick();
        }
    }

    @Test
    public void onePlateTypedOnThePlateKeyboardIsAdded() throws Exception {
        // With the city short name fixed, the expected plate is that prefix followed by the six
        // typed characters.
        NetCacheConfig.cityShortName = "粤";
        WhiteListActivity list = whiteList();
        AddSingleWhiteActivity add = CameraSteps.open(list, R.id.btnAddSingle, AddSingleWhiteActivity.class);
        ViewGroup plate = add.findViewById(R.id.input_view);
        plate.getChildAt(1).performClick();  // the field after the city: the keyboard opens
        typeOnKeyboard(add, "B12345");
        add.findViewById(R.id.btnAdd).performClick();
        LoggedInApp.toastShown("添加成功", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共1条");
        assertEquals("粤B12345", shown(list).get(0).getCarNo());
    }

    @Test
    public void anIncompletePlateIsNotAdded() throws Exception {
        NetCacheConfig.cityShortName = "粤";
        WhiteListActivity list = whiteList();
        AddSingleWhiteActivity add = CameraSteps.open(list, R.id.btnAddSingle, AddSingleWhiteActivity.class);
        ((ViewGroup) add.findViewById(R.id.input_view)).getChildAt(1).performClick();
        // Four characters after the city field leave the plate short, so the add is refused with a
        // toast and the total stays 0.
        typeOnKeyboard(add, "B123");
        add.findViewById(R.id.btnAdd).performClick();
        LoggedInApp.toastShown("请输入完整车牌", CameraSteps.WAIT);
        textIs(list, R.id.tvTotalNum, "共0条");
    }
}
