// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.LayoutManager.PTLGridLayoutManager):
// a GridLayoutManager made without a Context; PullToLoadRecyclerView gives its refresh header,
// load footer and empty view the full row.
package com.jimi_wu.ptlrecyclerview.LayoutManager;

import android.support.v7.widget.GridLayoutManager;

public class PTLGridLayoutManager extends GridLayoutManager {

    /** @param orientation {@link #HORIZONTAL} (0) or {@link #VERTICAL} (1) */
    public PTLGridLayoutManager(int spanCount, int orientation) {
        super(null, spanCount, orientation, false);
    }
}
