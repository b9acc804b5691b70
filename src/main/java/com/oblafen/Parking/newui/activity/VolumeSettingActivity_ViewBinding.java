/*
 * Binds the views of a volume-setting screen to fields of the given target activity and sends
 * clicks on three of them to the target's onViewClicked handler. The constructor finds each
 * required view in the source view, casts it to its field type and stores it on the target. For
 * the end-time text, start-time text and save button, it also keeps the view in a private field so
 * the listener can be removed later. unbind undoes all of this and may run only once after
 * construction.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class VolumeSettingActivity_ViewBinding<T extends VolumeSettingActivity> implements Unbinder {
    /**
     * Held so that unbind reaches the same activity; unbind sets it to null, which is how a second
     * unbind is detected.
     */
    protected T target;

    /**
     * The tvEndTime view, kept so that unbind can detach its click listener.
     */
    private View view2131297488;

    private View view2131297644;

    private View view2131296397;

    @UiThread
    public VolumeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
        target.mNsLane = Utils.findRequiredViewAsType(source, R.id.nsLane, "field 'mNsLane'", NiceSpinner.class);
        target.mTvCustomTime = Utils.findRequiredViewAsType(source, R.id.tvCustomTime, "field 'mTvCustomTime'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'mTvEndTime' and method 'onViewClicked'");
        target.mTvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'mTvEndTime'", TextView.class);
        view2131297488 = view;
        // The debouncing listener ignores rapid repeat clicks; all three views share
        // onViewClicked, which has to tell them apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tvMiddle, "field 'mTvMiddle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'mTvStartTime' and method 'onViewClicked'");
        target.mTvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'mTvStartTime'", TextView.class);
        view2131297644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSeekVoice = Utils.findRequiredViewAsType(source, R.id.seekVoice, "field 'mSeekVoice'", SeekBar.class);
        target.mSeekOtherTimeVoice = Utils.findRequiredViewAsType(source, R.id.seekOtherTimeVoice, "field 'mSeekOtherTimeVoice'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onViewClicked'");
        target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
        view2131296397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing later on a cleared field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mNsPark = null;
        target.mNsLane = null;
        target.mTvCustomTime = null;
        target.mTvEndTime = null;
        target.mTvMiddle = null;
        target.mTvStartTime = null;
        target.mSeekVoice = null;
        target.mSeekOtherTimeVoice = null;
        target.mBtnSave = null;

        // Listeners are detached before the references are dropped, so the views stop holding
        // anonymous listeners that capture the target.
        view2131297488.setOnClickListener(null);
        view2131297488 = null;
        view2131297644.setOnClickListener(null);
        view2131297644 = null;
        view2131296397.setOnClickListener(null);
        view2131296397 = null;

        // Cleared last; null marks this binding as spent.
        this.target = null;
    }
}
