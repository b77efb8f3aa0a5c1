// Stand-in for SmartViewPager2Adapter's indicator kinds.
package com.smart.adapter.indicator;

public enum SmartIndicator {
    CIRCLE, LINE
}
