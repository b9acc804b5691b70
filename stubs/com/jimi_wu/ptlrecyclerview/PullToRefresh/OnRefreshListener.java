// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener):
// called when the list is pulled down past its refresh header and released.
package com.jimi_wu.ptlrecyclerview.PullToRefresh;

public interface OnRefreshListener {
    void onStartRefreshing();
}
