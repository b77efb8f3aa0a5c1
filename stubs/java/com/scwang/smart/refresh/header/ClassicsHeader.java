// Stand-in for SmartRefreshLayout 2.x's ClassicsHeader (com.scwang.smart:refresh-header-classics): a progress
// indicator shown at the top while the layout refreshes.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar progress;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Only a spinner is shown; the library's header also has an arrow, a status text and a
        // last-update time.
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(dp(20f), dp(20f)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ClassicsHeader setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = dp(dp);
        lp.height = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.rightMargin = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
