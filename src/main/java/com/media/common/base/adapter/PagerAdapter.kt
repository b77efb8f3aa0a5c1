/*
 * Serves a fixed, caller-built fragment list to ViewPager2: the item count is the list size, and
 * each position returns the fragment at that index.
 */
package com.media.common.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的页面适配器，页面由调用方创建好传入。
 */
class PagerAdapter : FragmentStateAdapter {

    val fragments: List<Fragment>

    constructor(fragments: List<Fragment>, activity: FragmentActivity) : super(activity) {
        this.fragments = fragments
    }

    /**
     * A fragment host makes the adapter use that fragment's child fragment manager and lifecycle.
     */
    constructor(fragments: List<Fragment>, fragment: Fragment) : super(fragment) {
        this.fragments = fragments
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
