// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener):
// called when the list is scrolled to its end; skip is the number of items already shown.
package com.jimi_wu.ptlrecyclerview.PullToLoad;

public interface OnLoadListener {
    void onStartLoading(int skip);
}
