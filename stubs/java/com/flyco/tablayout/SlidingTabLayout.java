// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout; the served fork lacks the ViewPager2 and
// List overloads the app calls). A row of title views tied to a ViewPager or ViewPager2: a tap selects the page,
// a page change selects the tab. Members under the names the app calls: e(int) = setCurrentTab,
// f(ViewPager, String[]) and setViewPager(ViewPager, String[]), g(ViewPager2, List), h(ViewPager2, String[]).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends LinearLayout {

    private ViewPager pager;
    private ViewPager2 pager2;
    private OnTabSelectListener listener;
    private int currentTab = -1;
    private boolean tabSpaceEqual;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Unlike the library's version, which throws IllegalStateException for a null pager or
     * adapter, empty titles or a title count unequal to the adapter's, this checks none of these.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        pager = vp;
        pager2 = null;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        addTabs(Arrays.asList(titles), vp.getCurrentItem());
    }

    public void f(ViewPager vp, String[] titles) {
        setViewPager(vp, titles);
    }

    public void g(ViewPager2 vp, List<String> titles) {
        pager = null;
        pager2 = vp;
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        addTabs(titles, vp.getCurrentItem());
    }

    public void h(ViewPager2 vp, String[] titles) {
        g(vp, Arrays.asList(titles));
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        listener = l;
    }

    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabParams());
        }
    }

    public void setCurrentTab(int position) {
        if (pager != null) pager.setCurrentItem(position, false);
        if (pager2 != null) pager2.setCurrentItem(position, false);
        select(position);
    }

    public void e(int position) {
        setCurrentTab(position);
    }

    private LayoutParams tabParams() {
        return tabSpaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void addTabs(List<String> titles, int selected) {
        removeAllViews();
        currentTab = -1;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.a();
                } else {
                    setCurrentTab(position);
                }
            });
            addView(tab, tabParams());
        }
        select(selected);
    }

    private void select(int position) {
        if (position < 0 || position >= getChildCount() || position == currentTab) return;
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // Colours are fixed here and no indicator is drawn; the library takes text colours
            // from attributes and draws an indicator under the selected tab.
            tab.setTextColor(i == position ? 0xFFFF7043 : Color.GRAY);
        }
        if (listener != null) listener.b(position);
    }
}
