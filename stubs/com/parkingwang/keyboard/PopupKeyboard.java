// Stand-in for the parkingwang vehicle keyboard (com.parkingwang.keyboard.PopupKeyboard):
// a plate keyboard laid over the bottom of the activity; attached to an InputView it shows the
// keys allowed for the selected field (by KeyboardEngine), types them through its
// KeyboardInputController and shows itself when a field is tapped.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

import java.util.List;

public class PopupKeyboard {

    private static final int KEYS_PER_ROW = 10;

    private final Context mContext;
    private final KeyboardEngine mKeyboardEngine = new KeyboardEngine();
    private final LinearLayout mKeyboardView;
    private InputView mInputView;
    private KeyboardInputController mController;

    public PopupKeyboard(Context context) {
        mContext = context;
        mKeyboardView = new LinearLayout(context);
        mKeyboardView.setOrientation(LinearLayout.VERTICAL);
        mKeyboardView.setBackgroundColor(Color.rgb(0xE0, 0xE3, 0xE8));
        int pad = dp(3);
        mKeyboardView.setPadding(pad, pad, pad, pad);
        mKeyboardView.setClickable(true);
    }

    public void attach(InputView inputView, final Activity activity) {
        mInputView = inputView;
        mController = new KeyboardInputController(inputView, new Runnable() {
            @Override
            public void run() {
                refreshKeys();
            }
        });
        inputView.setOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int index) {
                refreshKeys();
                show(activity);
            }
        });
        refreshKeys();
    }

    public KeyboardInputController getController() {
        return mController;
    }

    public KeyboardEngine getKeyboardEngine() {
        return mKeyboardEngine;
    }

    public void show(Activity activity) {
        refreshKeys();
        if (isShown()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup.LayoutParams lp;
        if (content instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((ViewGroup) content).addView(mKeyboardView, lp);
    }

    public void dismiss(Activity activity) {
        if (mKeyboardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
        }
    }

    public boolean isShown() {
        return mKeyboardView.getParent() != null;
    }

    private void refreshKeys() {
        if (mInputView == null || mController == null) {
            return;
        }
        mKeyboardView.removeAllViews();
        // Keys here depend only on the selected index and field count; the library's engine also
        // weighs the number typed so far.
        List<String> keys = mKeyboardEngine.getKeys(mInputView.getSelectedIndex(), mInputView.getFieldCount());
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = newRow();
            }
            final String key = keys.get(i);
            addKey(row, key, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.onKey(key);
                }
            });
        }
        LinearLayout actions = newRow();
        addKey(actions, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.onDelete();
            }
        });
        if (!mKeyboardEngine.isHideOKKey()) {
            addKey(actions, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.onConfirm();
                }
            });
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mKeyboardView.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String label, View.OnClickListener listener) {
        TextView key = new TextView(mContext);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        key.setPadding(0, dp(10), 0, dp(10));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        key.setBackground(bg);
        key.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, label.length() > 1 ? 2f : 1f);
        lp.setMargins(dp(2), dp(2), dp(2), dp(2));
        row.addView(key, lp);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
