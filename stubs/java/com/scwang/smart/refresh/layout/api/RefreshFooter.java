// Stand-in for SmartRefreshLayout 2.x's RefreshFooter.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    /** Tells the footer whether the last page was reached; returns whether it shows that. */
    boolean setNoMoreData(boolean noMoreData);
}
