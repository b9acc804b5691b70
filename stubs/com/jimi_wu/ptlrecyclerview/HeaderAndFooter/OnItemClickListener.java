// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.HeaderAndFooter.OnItemClickListener):
// a tap on a data row, with the row's position in the wrapped adapter.
package com.jimi_wu.ptlrecyclerview.HeaderAndFooter;

public interface OnItemClickListener {
    void OnItemClick(int position);
}
