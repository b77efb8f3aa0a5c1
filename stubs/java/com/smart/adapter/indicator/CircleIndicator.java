// Stand-in for SmartViewPager2Adapter's dot indicator.
package com.smart.adapter.indicator;

import android.content.Context;

public class CircleIndicator extends BaseIndicator {
    public CircleIndicator(Context context) {
        super(context);
    }
}
