// Stand-in for SmartViewPager2Adapter's page indicator: a plain view.
package com.smart.adapter.indicator;

import android.content.Context;
import android.view.View;

public class BaseIndicator extends View {
    public BaseIndicator(Context context) {
        super(context);
    }
}
