// Stand-in for SmartViewPager2Adapter's indicator places (the app matches them by name).
package com.smart.adapter.indicator;

public enum SmartGravity {
    CENTER_HORIZONTAL_BOTTOM, CENTER_HORIZONTAL_TOP, LEFT_TOP, LEFT_BOTTOM, LEFT_CENTER_VERTICAL, RIGHT_TOP,
    RIGHT_BOTTOM, RIGHT_CENTER_VERTICAL
}
