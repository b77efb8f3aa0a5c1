// Stand-in for SmartRefreshLayout 2.x's RefreshComponent: a header or footer view the layout shows while it works.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

public interface RefreshComponent {
    View getView();
}
