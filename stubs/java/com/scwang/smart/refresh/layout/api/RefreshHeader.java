// Stand-in for SmartRefreshLayout 2.x's RefreshHeader.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
