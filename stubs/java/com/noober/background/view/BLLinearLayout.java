// Part of the stand-in for noober BackgroundLibrary (com.noober.background; served by jcenter only): the
// library draws bl_* attributes as backgrounds; here BLLinearLayout is a plain LinearLayout (the layouts give it a background).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLLinearLayout extends android.widget.LinearLayout {
    public BLLinearLayout(Context context) {
        super(context);
    }

    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
