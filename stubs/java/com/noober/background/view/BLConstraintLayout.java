// Part of the stand-in for noober BackgroundLibrary (com.noober.background; served by jcenter only): the
// library draws bl_* attributes as backgrounds; here BLConstraintLayout is a plain ConstraintLayout (the layouts give it a background).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public BLConstraintLayout(Context context) {
        super(context);
    }

    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
