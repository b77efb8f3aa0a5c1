// Stand-in for SmartRefreshLayout 2.x's RefreshLayout (com.scwang.smart:refresh-layout-kernel; the served build is on android.support).
package com.scwang.smart.refresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    RefreshLayout setReboundDuration(int duration);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success, boolean noMoreData);

    boolean autoRefresh();

    ViewGroup getLayout();
}
