/*
 * Works the black-list screen, opened from the home tile of a logged-in app whose server holds one
 * seeded plate. The first test adds a plate through the form, searches for it, edits its remark,
 * pushes it to a lane and deletes it, checking the count line, the first row and the server after
 * each step. The form is opened for a result, so form and save carry the request intent between
 * them: form builds the started activity and records the intent, and save finishes the form and
 * hands its result back to the list. The second test grows the list to two pages, fails one page
 * request at the server, and retries it from the load-more row.
 */
package com.oblafen.Parking.activity;

import static com.oblafen.Parking.JobSteps.WAIT;
import static com.oblafen.Parking.JobSteps.click;
import static com.oblafen.Parking.JobSteps.confirm;
import static com.oblafen.Parking.JobSteps.row;
import static com.oblafen.Parking.JobSteps.tile;
import static com.oblafen.Parking.JobSteps.toast;
import static com.oblafen.Parking.JobSteps.type;
import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.parkingwang.keyboard.view.InputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.parking.ParkStore;

/** Black list from the home tile: list and search, add and edit (the list shows the change), push, delete. */
@RunWith(RobolectricTestRunner.class)
public class BlackManageJobTest {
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
     * Idles the main looper until the count line reads 数量：n, giving up after WAIT.
     */
    private static void count(BlackManageActivity a, int n) throws Exception {
        TextView total = a.findViewById(R.id.tvTotalNum);
        idleUntil(() -> ("数量：" + n).contentEquals(total.getText()), WAIT);
    }

    /**
     * Waits until the given view in the first row of rvAll shows the text, so the check reads what
     * the refreshed list bound rather than an old row.
     */
    private static void shows(BlackManageActivity a, int viewId, String text) throws Exception {
        idleUntil(() -> text.contentEquals(((TextView) row(a, R.id.rvAll, 0, viewId)).getText()), WAIT);
    }

    /** The add/edit form the list opened for a result, set up; {@link #save} hands its result back. */
    private AddBlackCarActivity form(BlackManageActivity a) {
        // Must come right after the click that opened the form. It takes that click's
        // started-for-result intent, which save needs later to deliver the result.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        request = started.intent;
        return Robolectric.buildActivity(AddBlackCarActivity.class, started.intent).setup().get();
    }

    /**
     * Set by form and read by save. Only one form is open at a time, so a single field is enough.
     */
    private android.content.Intent request;

    private void save(BlackManageActivity a, AddBlackCarActivity form, String ok) throws Exception {
        click(form, R.id.btnSave);
        toast(ok);
        // The form finishes itself after a successful save, and only then are its result code and
        // data final.
        idleUntil(form::isFinishing, WAIT);
        ShadowActivity f = shadowOf(form);
        // Robolectric does not route the result of a separately built activity back, so it is
        // delivered to the list by hand with the recorded request.
        shadowOf(a).receiveResult(request, f.getResultCode(), f.getResultIntent());
    }

    @Test
    public void listsAddsEditsSearchesPushesAndDeletes() throws Exception {
        BlackManageActivity a = tile(app.home, R.string.str_black_list_manage, BlackManageActivity.class);
        // The seed holds one black-listed plate, 粤D66666.
        count(a, 1);
        shows(a, R.id.carInCPH, "粤D66666");

        click(a, R.id.ivCharge);  // the header's add button
        AddBlackCarActivity add = form(a);
        ((InputView) add.findViewById(R.id.input_view)).updateNumber("粤D12345");
        type(add, R.id.ievContact, "孙七");
        type(add, R.id.ievPhone, "13600000004");
        // Saving without a remark is refused with the toast 备注不能为空, and the form stays open for
        // the remark typed next.
        click(add, R.id.btnSave);  // a mistake the form checks: no remark
        toast("备注不能为空");
        type(add, R.id.ievRemark, "多次逃费");
        save(a, add, "保存成功");
        // 1 seeded plus 1 added gives 2.
        count(a, 2);

        ((InputView) a.findViewById(R.id.input_view)).updateNumber("粤D12345");
        // Searching by the typed plate narrows the list to that one row.
        click(a, R.id.btnSearch);
        count(a, 1);
        shows(a, R.id.tvRemark, "多次逃费");

        // The row's edit button opens the same form as another for-result start.
        shadowOf(row(a, R.id.rvAll, 0, R.id.filedVehicleEdit)).checkedPerformClick();
        AddBlackCarActivity edit = form(a);
        type(edit, R.id.ievRemark, "已补缴待观察");
        save(a, edit, "保存成功");
        shows(a, R.id.tvRemark, "已补缴待观察");

        shadowOf(row(a, R.id.rvAll, 0, R.id.ivPushLocal)).checkedPerformClick();
        confirm();
        toast("推送成功");
        // The push reached the server as a lane command naming the park's exit lane and the plate.
        assertTrue(app.server.store().laneCommands().contains("blacklist PK001-OUT1 粤D12345"));

        shadowOf(row(a, R.id.rvAll, 0, R.id.filedVehicleDelete)).checkedPerformClick();
        confirm();
        toast("删除成功");
        // Deleting the only row of the search result leaves the count at 0.
        count(a, 0);
    }

    @Test
    public void aFailedPageShowsOnTheLoadMoreRowAndATapAsksForItAgain() throws Exception {
        // 20 more plates beside the seed's one make two pages of 20
        ParkStore store = app.server.store();
        // The store's list is reached by reflection and grown in place, so the next list request
        // sees 21 entries.
        List<JsonObject> black = ReflectionHelpers.getField(store, "blackList");
        for (int i = 0; i < 20; i++) {
            JsonObject b = new JsonObject();
            // Ids 2000 to 2019 and plates 粤D21000 to 粤D21019 keep the new rows apart from the
            // seed.
            b.addProperty("id", 2000 + i);
            b.addProperty("parkKey", "PK001");
            b.addProperty("carNo", "粤D2" + (1000 + i));
            black.add(b);
        }
        BlackManageActivity a = tile(app.home, R.string.str_black_list_manage, BlackManageActivity.class);
        // 21 rows at 20 per page: page 1 is full and the load-more row sits at position 20.
        count(a, 21);

        // the server fails the next list request once
        Map<String, Object> apis = ReflectionHelpers.getField(store, "apis");
        Object list = apis.get("GetBlackList");
        // Loaded with the handler's own class loader and without initialising, so the proxy
        // implements the same Api type the map holds.
        Class<?> api = Class.forName("standin.parking.ParkStore$Api", false, list.getClass().getClassLoader());
        AtomicBoolean failed = new AtomicBoolean();
        // Wraps the real handler: the first call throws ParkStore.Fail with a busy message, and
        // every later call, along with every non-call method, goes to the real handler.
        apis.put("GetBlackList", Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (p, m, args) -> {
            if (m.getName().equals("call") && failed.compareAndSet(false, true)) throw new ParkStore.Fail("服务器繁忙");
            m.setAccessible(true);
            try {
                return m.invoke(list, args);
            } catch (InvocationTargetException e) {
                // Unwrapping makes an exception from the real handler surface just as it would
                // without the proxy.
                throw e.getCause();
            }
        }));

        RecyclerView rv = a.findViewById(R.id.rvAll);
        rv.scrollToPosition(20);  // the load-more row asks for page 2
        toast("服务器繁忙");
        // After the failed page, the load-more row at position 20 shows the tap-to-retry text.
        idleUntil(() -> "加载失败，点击重试".contentEquals(((TextView) row(a, R.id.rvAll, 20, 0)).getText()), WAIT);
        shadowOf(row(a, R.id.rvAll, 20, 0)).checkedPerformClick();
        // The retried page 2 appends its single item, bringing the adapter's data to 21.
        idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 21, WAIT);
        assertEquals(3, app.count("GetBlackList"));  // page 1, page 2 failed, page 2 again
    }
}
