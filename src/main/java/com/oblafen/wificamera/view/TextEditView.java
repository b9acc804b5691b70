/*
 * Compound form row made of a left label, an editable right field and a tips line, all from the
 * view_text_edit layout. XML attributes from the TextEditView styleable are applied once, at
 * construction. Every constructor leads into init, which inflates the layout and looks up the
 * three children. It then runs setAttrSize before setAttrText on one TypedArray and recycles it.
 * After that, callers reach the field only through the right-text accessors or getRightView.
 */
package com.oblafen.wificamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.wificamera.R;

public class TextEditView extends LinearLayout {

    private TextView viewLeft;
    private EditText viewRight;
    private TextView viewTips;

    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Protected and called from the constructor, so a subclass can override it, but subclass field
     * initializers have not yet run when the override executes. Inflating with attachToRoot true
     * returns this view itself, so the lookups search its newly added children.
     */
    protected void init(Context context, @Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_edit, this, true);
        viewLeft = (TextView) view.findViewById(R.id.left);
        viewRight = (EditText) view.findViewById(R.id.right);
        viewTips = (TextView) view.findViewById(R.id.viewTips);
        // Views built in code pass null attrs and keep only the layout's own defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditView);
            setAttrSize(a);
            setAttrText(a);
            a.recycle();
        }
    }

    private void setAttrSize(TypedArray a) {
        // A width of 0 is the default when the attribute is absent, and it leaves the layout's
        // width untouched. For example, te_leftWidth of 80dp at density 2 becomes 160 pixels.
        int leftWidth = a.getDimensionPixelSize(R.styleable.TextEditView_te_leftWidth, 0);
        int rightWidth = a.getDimensionPixelSize(R.styleable.TextEditView_te_rightWidth, 0);
        if (leftWidth != 0) {
            ViewGroup.LayoutParams params = viewLeft.getLayoutParams();
            params.width = leftWidth;
            viewLeft.setLayoutParams(params);
        }
        if (rightWidth != 0) {
            ViewGroup.LayoutParams params = viewRight.getLayoutParams();
            params.width = rightWidth;
            viewRight.setLayoutParams(params);
        }
    }

    private void setAttrText(TypedArray a) {
        viewLeft.setText(a.getString(R.styleable.TextEditView_te_leftText));
        String text = a.getString(R.styleable.TextEditView_te_rightText);
        String hint = a.getString(R.styleable.TextEditView_te_rightHint);
        String tips = a.getString(R.styleable.TextEditView_te_tips);
        // This is -1 when unset. Any value above 0 installs a LengthFilter that replaces every
        // filter the layout put on the field, so 11 caps input at 11 characters.
        int length = a.getInteger(R.styleable.TextEditView_te_maxLength, -1);
        if (!TextUtils.isEmpty(hint)) viewRight.setHint(hint);
        if (!TextUtils.isEmpty(text)) viewRight.setText(text);
        if (!TextUtils.isEmpty(tips)) viewTips.setText(tips);
        if (length > 0) {
            viewRight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        boolean isEdit = a.getBoolean(R.styleable.TextEditView_te_eidtInteger, false);
        if (isEdit) viewRight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setRightText(String str) {
        viewRight.setText(str);
    }

    public void setRightHint(String str) {
        viewRight.setHint(str);
    }

    public String getRightText() {
        return viewRight.getText().toString();
    }

    public EditText getRightView() {
        return viewRight;
    }
}
