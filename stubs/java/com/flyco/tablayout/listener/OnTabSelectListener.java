// Part of the stand-in for FlycoTabLayout (com.flyco.tablayout; the served fork lacks the overloads the app
// calls): the tab listener under the app's names, a() = tab reselected, b(position) = tab selected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void a();

    void b(int position);
}
