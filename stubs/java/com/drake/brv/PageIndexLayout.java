// Part of the stand-in for BRV's PageRefreshLayout (com.drake.brv; BRV is served by JitPack only): the page index
// and the state layouts as Java properties, so Kotlin callers can use both `index = 1` and `setIndex(1)`,
// `setEmptyLayout(id)`, as they do with the real (Java-compiled) class.
package com.drake.brv;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class PageIndexLayout extends SmartRefreshLayout {

    private int index;
    private int emptyLayout;
    private int errorLayout;

    public PageIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page being loaded (or last loaded). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getEmptyLayout() {
        return emptyLayout;
    }

    public void setEmptyLayout(int layout) {
        emptyLayout = layout;
    }

    public int getErrorLayout() {
        return errorLayout;
    }

    public void setErrorLayout(int layout) {
        errorLayout = layout;
    }
}
