/*
 * A popup keyboard that types vehicle plate characters into a bound EditText. It has a Chinese key
 * page and a letter-and-digit page, and only one of them is visible at a time. Every key sends its
 * click to the single onClick. That handler switches pages, deletes the character before the
 * cursor, or inserts the key's label at the cursor. The Builder creates the popup, sets its size,
 * binds the field and shows it under an anchor view. Once a field is bound, a text watcher picks
 * the page from the text length and closes the popup when the plate is complete.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class VehicleKeyboardPop extends PopupWindow implements View.OnClickListener {

    private TextView mTvSwitchKey;
    private View mLlTopChinese;
    private View mLlBottomChinese;
    private View mLlTopABC;
    private View mLlBottomABC;

    private EditText mEditText;

    public VehicleKeyboardPop(Context context) {
        this(context, null);
    }

    public VehicleKeyboardPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_popup_carno_keyboard, null);
        // Measures the content with no size limits, so its natural size is known before it becomes
        // the popup content.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mView);
        // Outside-touchable together with a non-null background drawable lets a tap outside the
        // popup dismiss it.
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(false);

        // These four containers are what showChineseLayout and showAbcLayout toggle between.
        mTvSwitchKey = mView.findViewById(R.id.tvSwitchKey);
        mLlTopChinese = mView.findViewById(R.id.llTopChinese);
        mLlBottomChinese = mView.findViewById(R.id.llBottomChinese);
        mLlTopABC = mView.findViewById(R.id.llTopABC);
        mLlBottomABC = mView.findViewById(R.id.llBottomABC);
        ImageView ivDelete = mView.findViewById(R.id.ivDelete);

        // Every key, including the switch and delete keys, reports to this object's onClick. A key
        // in the layout that is not registered here does nothing when tapped.
        mTvSwitchKey.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        mView.findViewById(R.id.tvBeiJing).setOnClickListener(this);
        mView.findViewById(R.id.tvTianJin).setOnClickListener(this);
        mView.findViewById(R.id.tvYu).setOnClickListener(this);
        mView.findViewById(R.id.tvHu).setOnClickListener(this);

        mView.findViewById(R.id.tvJi).setOnClickListener(this);
        mView.findViewById(R.id.tvJin).setOnClickListener(this);
        mView.findViewById(R.id.tvLiao).setOnClickListener(this);
        mView.findViewById(R.id.tvJiNing).setOnClickListener(this);

        mView.findViewById(R.id.tvHei).setOnClickListener(this);
        mView.findViewById(R.id.tvSu).setOnClickListener(this);
        mView.findViewById(R.id.tvZhe).setOnClickListener(this);
        mView.findViewById(R.id.tvWan).setOnClickListener(this);

        mView.findViewById(R.id.tvMin).setOnClickListener(this);
        mView.findViewById(R.id.tvGan).setOnClickListener(this);
        mView.findViewById(R.id.tvLu).setOnClickListener(this);
        mView.findViewById(R.id.tvYuHeBei).setOnClickListener(this);

        mView.findViewById(R.id.tvEHuBei).setOnClickListener(this);
        mView.findViewById(R.id.tvXiang).setOnClickListener(this);
        mView.findViewById(R.id.tvYue).setOnClickListener(this);
        mView.findViewById(R.id.tvQiong).setOnClickListener(this);

        mView.findViewById(R.id.tvChuan).setOnClickListener(this);
        mView.findViewById(R.id.tvGuiZhou).setOnClickListener(this);
        mView.findViewById(R.id.tvYun).setOnClickListener(this);
        mView.findViewById(R.id.tvShan).setOnClickListener(this);

        mView.findViewById(R.id.tvGanShu).setOnClickListener(this);
        mView.findViewById(R.id.tvQing).setOnClickListener(this);
        mView.findViewById(R.id.tvMeng).setOnClickListener(this);
        mView.findViewById(R.id.tvGui).setOnClickListener(this);

        mView.findViewById(R.id.tvNing).setOnClickListener(this);
        mView.findViewById(R.id.tvXin).setOnClickListener(this);

        // The remaining character keys also reach onClick, where any TextView that is not the
        // switch key is typed through inputCarNo.
        mView.findViewById(R.id.tv1).setOnClickListener(this);
        mView.findViewById(R.id.tv2).setOnClickListener(this);
        mView.findViewById(R.id.tv3).setOnClickListener(this);
        mView.findViewById(R.id.tv4).setOnClickListener(this);
        mView.findViewById(R.id.tv5).setOnClickListener(this);
        mView.findViewById(R.id.tv6).setOnClickListener(this);
        mView.findViewById(R.id.tv7).setOnClickListener(this);
        mView.findViewById(R.id.tv8).setOnClickListener(this);
        mView.findViewById(R.id.tv9).setOnClickListener(this);
        mView.findViewById(R.id.tv0).setOnClickListener(this);
        mView.findViewById(R.id.tvQ).setOnClickListener(this);
        mView.findViewById(R.id.tvW).setOnClickListener(this);
        mView.findViewById(R.id.tvE).setOnClickListener(this);
        mView.findViewById(R.id.tvR).setOnClickListener(this);
        mView.findViewById(R.id.tvT).setOnClickListener(this);
        mView.findViewById(R.id.tvY).setOnClickListener(this);
        mView.findViewById(R.id.tvU).setOnClickListener(this);
        mView.findViewById(R.id.tvI).setOnClickListener(this);
        mView.findViewById(R.id.tvO).setOnClickListener(this);
        mView.findViewById(R.id.tvP).setOnClickListener(this);
        mView.findViewById(R.id.tvA).setOnClickListener(this);
        mView.findViewById(R.id.tvS).setOnClickListener(this);
        mView.findViewById(R.id.tvD).setOnClickListener(this);
        mView.findViewById(R.id.tvF).setOnClickListener(this);
        mView.findViewById(R.id.tvG).setOnClickListener(this);
        mView.findViewById(R.id.tvH).setOnClickListener(this);
        mView.findViewById(R.id.tvJ).setOnClickListener(this);
        mView.findViewById(R.id.tvK).setOnClickListener(this);
        mView.findViewById(R.id.tvL).setOnClickListener(this);
        mView.findViewById(R.id.tvZang).setOnClickListener(this);
        mView.findViewById(R.id.tvShi).setOnClickListener(this);
        mView.findViewById(R.id.tvLing).setOnClickListener(this);
        mView.findViewById(R.id.tvPolice).setOnClickListener(this);
        mView.findViewById(R.id.tvXue).setOnClickListener(this);
        mView.findViewById(R.id.tvGang).setOnClickListener(this);
        mView.findViewById(R.id.tvAo).setOnClickListener(this);
        mView.findViewById(R.id.tvZ).setOnClickListener(this);
        mView.findViewById(R.id.tvX).setOnClickListener(this);
        mView.findViewById(R.id.tvC).setOnClickListener(this);
        mView.findViewById(R.id.tvV).setOnClickListener(this);
        mView.findViewById(R.id.tvB).setOnClickListener(this);
        mView.findViewById(R.id.tvN).setOnClickListener(this);
        mView.findViewById(R.id.tvM).setOnClickListener(this);
    }

    /**
     * The popup is created as soon as the Builder exists, and each setter applies at once.
     * bindEditText must be called for the keys to do anything, because with no field onClick and
     * inputCarNo return early.
     */
    public static class Builder {
        private VehicleKeyboardPop bottomPop;

        public Builder(Context context) {
            bottomPop = new VehicleKeyboardPop(context);
        }

        public Builder setWidth(int width) {
            bottomPop.setViewWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            bottomPop.setViewHeight(height);
            return this;
        }

        public Builder bindEditText(EditText editText) {
            bottomPop.setEditText(editText);
            return this;
        }

        public VehicleKeyboardPop show(View rootView) {
            // Anchors the popup below rootView with no offset and bottom gravity, and returns it
            // so the caller can dismiss it later.
            bottomPop.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
            return bottomPop;
        }
    }

    private void setViewHeight(int viewHeight) {
        setHeight(viewHeight);
    }

    /**
     * The watcher added here switches pages as the field's length changes. Each call adds another
     * watcher, and any earlier watcher stays on its field.
     */
    private void setEditText(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 0 shows the Chinese page and length 1 shows the letters. Reaching 8
                // closes the popup, so typing the eighth character ends input. Any other length
                // keeps the current page, which leaves the manual switch key in charge.
                if (s.toString().length() == 0) {
                    showChineseLayout();
                } else if (s.toString().length() == 1) {
                    showAbcLayout();
                } else if (s.toString().length() == 8) {
                    dismiss();
                }
            }
        });
    }

    private void setViewWidth(int viewWidth) {
        setWidth(viewWidth);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSwitchKey) {
            // The page currently shown is judged only by whether the top Chinese row is visible.
            if (mLlTopChinese.getVisibility() == View.VISIBLE) {
                showAbcLayout();
            } else {
                showChineseLayout();
            }
        } else if (v.getId() == R.id.ivDelete) {
            if (mEditText == null) {
                return;
            }
            Editable editable = mEditText.getText();
            // getSelectionStart returns -1 when the field has no cursor, and the index check below
            // skips that case too.
            int index = mEditText.getSelectionStart();
            // Deletes the character before the cursor, matching input which inserts at the
            // cursor; an empty field is left unchanged.
            if (index >= 1) {
                editable.delete(index - 1, index);
            }
        } else if (v instanceof TextView) {
            inputCarNo(v);
        }
    }

    /**
     *  输入车牌号码
     * @param view
     */
    public void inputCarNo(View view) {
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int pos = mEditText.getSelectionStart();
        // Inserting at the cursor instead of appending lets the user correct a plate in the
        // middle. The watcher then reacts to the new length.
        editable.insert(pos, ((TextView) view).getText());
    }

    private void showChineseLayout() {
        mLlTopABC.setVisibility(View.GONE);
        mLlBottomABC.setVisibility(View.GONE);
        mLlTopChinese.setVisibility(View.VISIBLE);
        mLlBottomChinese.setVisibility(View.VISIBLE);
        // The switch key is labelled with the page it will open, so "ABC" shows while the Chinese
        // keys are visible.
        mTvSwitchKey.setText("ABC");
    }

    private void showAbcLayout() {
        mLlTopABC.setVisibility(View.VISIBLE);
        mLlBottomABC.setVisibility(View.VISIBLE);
        mLlTopChinese.setVisibility(View.GONE);
        mLlBottomChinese.setVisibility(View.GONE);
        // The switch key reads "中文" while the letter page is visible, which is the page a tap
        // would return to.
        mTvSwitchKey.setText("中文");
    }
}
