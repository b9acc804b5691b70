/*
 * Keeps the items in mItems and the chosen index in mSelectedIndex. showSelected renders that pair
 * as the field's text. Each tap builds a new ListPopupWindow from the formatted item texts, in the
 * same order as mItems. A pick in the popup updates the index, redraws the text and then calls the
 * single click listener and the single selection listener, if set.
 */
package com.oblafen.Parking.view.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser shown as a text field: it shows the selected item, a tap opens the list of
 * items below it and a tap on one selects it and reports it to the listeners. Attaching data
 * selects the first item; selecting by code reports nothing.
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> mItems = new ArrayList<>();
    private final SpinnerTextFormatter mFormatter = new SimpleSpinnerTextFormatter();
    /**
     * Stays within the bounds of mItems whenever items exist, and is 0 when the list is empty.
     * showSelected relies on this to index safely.
     */
    private int mSelectedIndex;
    private ListPopupWindow mPopup;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled field or an empty list opens no popup, so a tap does nothing.
                if (isEnabled() && !mItems.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        // The index is reset even if the old one would still fit, because a shorter new list could
        // leave it out of range. For example, index 4 with a new 2-item list.
        mSelectedIndex = 0;
        showSelected();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int position) {
        // Out-of-range positions are ignored without notice. With 3 items, setSelectedIndex(3)
        // leaves the selection unchanged.
        if (position >= 0 && position < mItems.size()) {
            mSelectedIndex = position;
            showSelected();
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Holds a single listener; a second call replaces the first rather than adding to it.
        mOnItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private void showSelected() {
        // Items go through String.valueOf, so any object type, or a null item, becomes text before
        // the formatter sees it.
        setText(mItems.isEmpty() ? "" : mFormatter.format(String.valueOf(mItems.get(mSelectedIndex))));
    }

    private void showDropDown() {
        List<CharSequence> texts = new ArrayList<>();
        for (Object item : mItems) {
            texts.add(mFormatter.format(String.valueOf(item)));
        }
        // The popup position matches the index in mItems because texts was filled in the same
        // order.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection and the text are updated before the listeners run, so a listener
                // that calls getSelectedIndex already sees the new choice.
                mSelectedIndex = position;
                showSelected();
                mPopup.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mPopup.show();
    }
}
