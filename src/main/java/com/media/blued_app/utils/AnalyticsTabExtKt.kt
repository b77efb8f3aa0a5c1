/*
 * Attaches a TrackNavigationOnTabSelectListener to a SlidingTabLayout, with the position lookup
 * built either from fragment classes' PageRoute annotations or from a key and name pair list. An
 * out-of-range position or a fragment without the annotation yields null and no event. The JvmName
 * on the plain-function form keeps its JVM signature from clashing with the extension's.
 */
@file:JvmName("AnalyticsTabExtKt")

package com.media.blued_app.utils

import androidx.fragment.app.Fragment
import com.datapluse.analyticssdk.annotation.PageRoute
import com.flyco.tablayout.SlidingTabLayout

/**
 * 对 Tab 标签的行为上报扩展
 */
fun SlidingTabLayout.trackTabNavigationByFragments(fragments: List<Fragment>) {
    setOnTabSelectListener(
        TrackNavigationOnTabSelectListener {
            fragments.getOrNull(it)?.javaClass?.getAnnotation(PageRoute::class.java)
                ?.let { route ->
                    route.key to route.name
                }
        }
    )
}

fun SlidingTabLayout.trackTabNavigationByPairs(tabs: List<Pair<String, String>>) {
    setOnTabSelectListener(
        TrackNavigationOnTabSelectListener {
            tabs.getOrNull(it)
        }
    )
}

// 以函数形式调用的分栏统计：tab 为分栏控件
@JvmName("trackTabNavigationByPairsOf")
fun trackTabNavigationByPairs(tab: SlidingTabLayout, tabs: List<Pair<String, String>>) =
    tab.trackTabNavigationByPairs(tabs)
