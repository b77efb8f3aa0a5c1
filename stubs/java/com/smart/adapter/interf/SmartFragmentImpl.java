// Stand-in for SmartViewPager2Adapter's page contract: d(entity) hands a page fragment its entity before it is
// shown.
package com.smart.adapter.interf;

public interface SmartFragmentImpl {
    void d(SmartFragmentTypeExEntity entity);
}
