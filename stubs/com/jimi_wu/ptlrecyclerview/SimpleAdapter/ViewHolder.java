// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder):
// a row holder that finds (and caches) the row's child views by id.
package com.jimi_wu.ptlrecyclerview.SimpleAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}
