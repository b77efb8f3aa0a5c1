// Stand-in for SmartViewPager2Adapter's line indicator.
package com.smart.adapter.indicator;

import android.content.Context;

public class LineIndicator extends BaseIndicator {
    public LineIndicator(Context context) {
        super(context);
    }
}
