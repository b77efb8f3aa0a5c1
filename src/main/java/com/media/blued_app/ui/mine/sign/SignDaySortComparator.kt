/*
 * Sorts SignDayItem elements by ascending dayNo; any other element type throws ClassCastException.
 */
package com.media.blued_app.ui.mine.sign

import com.media.blued_app.entity.sign.SignDayItem

/**
 * 按 dayNo 升序排列签到日条目。
 */
class SignDaySortComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as SignDayItem).dayNo, (b as SignDayItem).dayNo)
}
