// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader):
// the view shown above the content while it is pulled down, told of each refresh state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int STATE_NONE = 0;
    int STATE_PULL_DOWN = 1;
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;
    int STATE_FINISHED = 4;

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, int state);
}
