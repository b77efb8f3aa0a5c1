// Part of the stand-in for noober BackgroundLibrary (com.noober.background; served by jcenter only): the
// library draws bl_* attributes as backgrounds; here BLTextView is a plain TextView (the layouts give it a background).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLTextView extends androidx.appcompat.widget.AppCompatTextView {
    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
