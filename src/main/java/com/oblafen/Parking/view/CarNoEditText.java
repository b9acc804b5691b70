/*
 * Compound view that pairs a car-number EditText with an in-layout keyboard panel made of
 * province-character rows and letter/digit rows. The panel appears while the field has focus and
 * hides when it loses focus, and the system keyboard is suppressed. Every key is a TextView routed
 * to onClick, which switches rows, deletes before the cursor, folds the panel or inserts the key's
 * label at the cursor. The text background, colour and size come from the CarNoEditText styleable
 * attributes.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

/**
 * 车牌号输入框，自带键盘
 */
public class CarNoEditText extends LinearLayout implements View.OnClickListener {

    private EditText mEtCarNo;
    private TextView mTvSwitchKey;
    /**
     * The four row views move together: either both Chinese rows or both ABC rows are visible, and
     * only the switch key changes which.
     */
    private View mLlTopChinese;
    /**
     * Whole keyboard panel, shown and hidden by the field's focus listener.
     */
    private View mLlKeyboard;
    private View mLlBottomChinese;
    private View mLlTopABC;
    private View mLlBottomABC;

    public CarNoEditText(Context context) {
        this(context, null);
    }

    public CarNoEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_carno_edittext, this);
        mEtCarNo = view.findViewById(R.id.etCarNo);
        mTvSwitchKey = view.findViewById(R.id.tvSwitchKey);
        mLlTopChinese = view.findViewById(R.id.llTopChinese);
        mLlKeyboard = view.findViewById(R.id.llKeyboard);
        mLlBottomChinese = view.findViewById(R.id.llBottomChinese);
        mLlTopABC = view.findViewById(R.id.llTopABC);
        mLlBottomABC = view.findViewById(R.id.llBottomABC);

        ImageView ivDelete = view.findViewById(R.id.ivDelete);
        ImageView ivFold = view.findViewById(R.id.ivFold);
        mTvSwitchKey.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivFold.setOnClickListener(this);

        // Keeps the system keyboard from opening on focus; the panel below replaces it.
        mEtCarNo.setShowSoftInputOnFocus(false);
        mEtCarNo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    disableShowSoftInput();
                    // Focus is the only thing that opens the panel; abandonFocus and the fold key
                    // close it by clearing focus.
                    mLlKeyboard.setVisibility(VISIBLE);
                } else {
                    mLlKeyboard.setVisibility(GONE);
                }
            }
        });

        // Values are read by raw index 0, 1 and 2, so they depend on the attribute order declared
        // in the CarNoEditText styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarNoEditText);
        int etBg = ta.getResourceId(0, R.drawable.shape_editzone_bg);
        int etTextColor = ta.getColor(1, ContextCompat.getColor(context, R.color.color_333));
        // The fallback 16 is in pixels, not sp, because getDimensionPixelSize returns it unchanged
        // and the size is applied in COMPLEX_UNIT_PX.
        int etTextSize = ta.getDimensionPixelSize(2, 16);
        mEtCarNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
        mEtCarNo.setTextColor(etTextColor);
        mEtCarNo.setBackgroundResource(etBg);
        // Recycled only after all three reads; the TypedArray must not be used afterwards.
        ta.recycle();


        // Province keys: their label text, not their id, is what gets inserted.
        view.findViewById(R.id.tvBeiJing).setOnClickListener(this);
        view.findViewById(R.id.tvTianJin).setOnClickListener(this);
        view.findViewById(R.id.tvYu).setOnClickListener(this);
        view.findViewById(R.id.tvHu).setOnClickListener(this);
        view.findViewById(R.id.tvJi).setOnClickListener(this);
        view.findViewById(R.id.tvJin).setOnClickListener(this);
        view.findViewById(R.id.tvLiao).setOnClickListener(this);
        view.findViewById(R.id.tvJiNing).setOnClickListener(this);
        view.findViewById(R.id.tvHei).setOnClickListener(this);
        view.findViewById(R.id.tvSu).setOnClickListener(this);
        view.findViewById(R.id.tvZhe).setOnClickListener(this);
        view.findViewById(R.id.tvWan).setOnClickListener(this);
        view.findViewById(R.id.tvMin).setOnClickListener(this);
        view.findViewById(R.id.tvGan).setOnClickListener(this);
        view.findViewById(R.id.tvLu).setOnClickListener(this);
        view.findViewById(R.id.tvYuHeBei).setOnClickListener(this);
        view.findViewById(R.id.tvEHuBei).setOnClickListener(this);
        view.findViewById(R.id.tvXiang).setOnClickListener(this);
        view.findViewById(R.id.tvYue).setOnClickListener(this);
        view.findViewById(R.id.tvQiong).setOnClickListener(this);
        view.findViewById(R.id.tvChuan).setOnClickListener(this);
        view.findViewById(R.id.tvGuiZhou).setOnClickListener(this);
        view.findViewById(R.id.tvYun).setOnClickListener(this);
        view.findViewById(R.id.tvShan).setOnClickListener(this);
        view.findViewById(R.id.tvGanShu).setOnClickListener(this);
        view.findViewById(R.id.tvQing).setOnClickListener(this);
        view.findViewById(R.id.tvMeng).setOnClickListener(this);
        view.findViewById(R.id.tvGui).setOnClickListener(this);
        view.findViewById(R.id.tvNing).setOnClickListener(this);
        view.findViewById(R.id.tvXin).setOnClickListener(this);

        view.findViewById(R.id.tv1).setOnClickListener(this);
        view.findViewById(R.id.tv2).setOnClickListener(this);
        view.findViewById(R.id.tv3).setOnClickListener(this);
        view.findViewById(R.id.tv4).setOnClickListener(this);
        view.findViewById(R.id.tv5).setOnClickListener(this);
        view.findViewById(R.id.tv6).setOnClickListener(this);
        view.findViewById(R.id.tv7).setOnClickListener(this);
        view.findViewById(R.id.tv8).setOnClickListener(this);
        view.findViewById(R.id.tv9).setOnClickListener(this);
        view.findViewById(R.id.tv0).setOnClickListener(this);
        view.findViewById(R.id.tvQ).setOnClickListener(this);
        view.findViewById(R.id.tvW).setOnClickListener(this);
        view.findViewById(R.id.tvE).setOnClickListener(this);
        view.findViewById(R.id.tvR).setOnClickListener(this);
        view.findViewById(R.id.tvT).setOnClickListener(this);
        view.findViewById(R.id.tvY).setOnClickListener(this);
        view.findViewById(R.id.tvU).setOnClickListener(this);
        view.findViewById(R.id.tvI).setOnClickListener(this);
        view.findViewById(R.id.tvO).setOnClickListener(this);
        view.findViewById(R.id.tvP).setOnClickListener(this);
        view.findViewById(R.id.tvA).setOnClickListener(this);
        view.findViewById(R.id.tvS).setOnClickListener(this);
        view.findViewById(R.id.tvD).setOnClickListener(this);
        view.findViewById(R.id.tvF).setOnClickListener(this);
        view.findViewById(R.id.tvG).setOnClickListener(this);
        view.findViewById(R.id.tvH).setOnClickListener(this);
        view.findViewById(R.id.tvJ).setOnClickListener(this);
        view.findViewById(R.id.tvK).setOnClickListener(this);
        view.findViewById(R.id.tvL).setOnClickListener(this);
        view.findViewById(R.id.tvZang).setOnClickListener(this);
        view.findViewById(R.id.tvShi).setOnClickListener(this);
        view.findViewById(R.id.tvLing).setOnClickListener(this);
        view.findViewById(R.id.tvPolice).setOnClickListener(this);
        view.findViewById(R.id.tvXue).setOnClickListener(this);
        view.findViewById(R.id.tvGang).setOnClickListener(this);
        view.findViewById(R.id.tvAo).setOnClickListener(this);
        view.findViewById(R.id.tvZ).setOnClickListener(this);
        view.findViewById(R.id.tvX).setOnClickListener(this);
        view.findViewById(R.id.tvC).setOnClickListener(this);
        view.findViewById(R.id.tvV).setOnClickListener(this);
        view.findViewById(R.id.tvB).setOnClickListener(this);
        view.findViewById(R.id.tvN).setOnClickListener(this);
        view.findViewById(R.id.tvM).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the generic TextView branch because the switch key is itself a TextView;
        // without that order its label would be typed.
        if (v.getId() == R.id.tvSwitchKey) {
            // The visibility of the top Chinese row decides the current mode.
            if (mLlTopChinese.getVisibility() == VISIBLE) {
                showAbcLayout();
            } else {
                showChineseLayout();
            }

        } else if (v.getId() == R.id.ivDelete) {
            Editable editable = mEtCarNo.getText();
            // Deletes the character before the cursor, matching input which inserts at the cursor.
            int index = mEtCarNo.getSelectionStart();
            // At cursor 0 there is nothing before the cursor, so nothing is deleted; with '京A12'
            // and the cursor at 4, '2' is removed.
            if (index >= 1) {
                editable.delete(index - 1, index);
            }

        } else if (v.getId() == R.id.ivFold) {
            // Folding works by dropping focus, which makes the focus listener hide the panel.
            abandonFocus();

        } else if (v instanceof TextView) {
            // Any other TextView in the layout that has this listener is treated as a key.
            inputCarNo(v);

        }
    }


    public void inputCarNo(View v) {
        Editable editable = mEtCarNo.getText();
        // Inserts at the selection start without replacing a selected range: '京' and then 'A' with
        // the cursor at the end gives '京A'.
        editable.insert(mEtCarNo.getSelectionStart(), ((TextView) v).getText());
    }

    private void showChineseLayout() {
        mLlTopChinese.setVisibility(VISIBLE);
        mLlBottomChinese.setVisibility(VISIBLE);
        mLlTopABC.setVisibility(GONE);
        mLlBottomABC.setVisibility(GONE);
        // The label names the mode that the next tap switches to.
        mTvSwitchKey.setText("ABC");
    }

    private void showAbcLayout() {
        mLlTopChinese.setVisibility(GONE);
        mLlBottomChinese.setVisibility(GONE);
        mLlTopABC.setVisibility(VISIBLE);
        mLlBottomABC.setVisibility(VISIBLE);
        mTvSwitchKey.setText("中文");

    }

    public void disableShowSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard and then hides it through the field's window token, which leaves it
        // closed.
        imm.showSoftInput(mEtCarNo, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEtCarNo.getWindowToken(), 0);
    }

    /**
     * True while the internal EditText holds focus, which is when the focus listener shows the
     * panel.
     */
    public boolean hasEditFocus() {
        return mEtCarNo.hasFocus();
    }

    public void abandonFocus() {
        // Clearing focusability drops focus and hides the panel; touch focus is then restored, so
        // the next tap focuses the field and shows the panel again.
        mEtCarNo.setFocusable(false);
        mEtCarNo.setFocusableInTouchMode(true);
    }
}
