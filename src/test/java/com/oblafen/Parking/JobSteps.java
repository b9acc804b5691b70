package com.oblafen.Parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.bean.HomeBean;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Steps the job tests share: a home tile, a row's button, a dialog's confirm, the toast shown. */
public final class JobSteps {
    /** How long a step waits for the screen (ms). */
    public static final long WAIT = 15000;

    private JobSteps() {
    }

    /**
     * {@link LoggedInApp#logIn()}, with the privacy prompt's countdown (subscribed on a new thread) subscribing at once,
     * so the helper's test clock always finds it.
     */
    public static LoggedInApp logIn() throws Exception {
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return LoggedInApp.logIn();
        } finally {
            RxJavaPlugins.setNewThreadSchedulerHandler(null);
        }
    }

    /** Taps the home menu tile titled by {@code titleRes} and sets up the screen it starts. */
    public static <A extends Activity> A tile(Activity home, int titleRes, Class<A> cls) throws Exception {
        String title = home.getString(titleRes);
        LoggedInApp.quiet(WAIT);  // the menu is rebuilt when the permissions come back
        RecyclerView menu = home.findViewById(R.id.rvMain);
        View tile = LoggedInApp.idleUntil(() -> {
            List<?> tiles = ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData();
            for (int i = 0; i < tiles.size(); i++) {
                if (!title.equals(((HomeBean) tiles.get(i)).getTitle())) continue;
                menu.scrollToPosition(i);
                RecyclerView.ViewHolder h = menu.findViewHolderForAdapterPosition(i);
                return h == null ? null : h.itemView;
            }
            return null;
        }, WAIT);
        shadowOf(tile).checkedPerformClick();
        return LoggedInApp.next(home, cls);
    }

    /** The view {@code id} in row {@code position} of the list {@code rvId}, once that row is shown. */
    public static View row(Activity a, int rvId, int position, int id) throws Exception {
        RecyclerView rv = a.findViewById(rvId);
        return LoggedInApp.idleUntil(() -> {
            // a pull-to-load list puts its refresh header before the rows
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position + (rv instanceof PullToLoadRecyclerView ? 1 : 0));
            return h == null ? null : id == 0 ? h.itemView : h.itemView.findViewById(id);
        }, WAIT);
    }

    /** Taps the confirm button (btnOk) of the WarnDialog showing now. */
    public static void confirm() throws Exception {
        Dialog d = LoggedInApp.idleUntil(() -> {
            Dialog x = ShadowDialog.getLatestDialog();
            return x != null && x.isShowing() && x.findViewById(R.id.btnOk) != null ? x : null;
        }, WAIT);
        shadowOf((View) d.findViewById(R.id.btnOk)).checkedPerformClick();
    }

    /**
     * Waits until a toast reads {@code text}, then until the requests it set off (a list reload) are answered, as a
     * user would before the next tap.
     */
    public static void toast(String text) throws Exception {
        LoggedInApp.toastShown(text, WAIT);
        LoggedInApp.quiet(WAIT);
    }

    /** Types into the edit field inside an ItemEditView. */
    public static void type(Activity a, int itemId, String text) {
        ((EditText) a.findViewById(itemId).findViewById(R.id.etContent)).setText(text);
    }

    /** Picks item {@code position} of the NiceSpinner {@code id} from its drop-down. */
    public static void pick(Activity a, int id, int position) {
        click(a, id);
        ListPopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        list.performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        shadowOf((View) a.findViewById(id)).checkedPerformClick();
    }
}
