// Stand-in for SmartViewPager2Adapter's load-more listener (obfuscated a(adapter) as the app calls it).
package com.smart.adapter.interf;

import com.smart.adapter.SmartViewPager2Adapter;

public interface OnLoadMoreListener {
    void a(SmartViewPager2Adapter<?> smartAdapter);
}
