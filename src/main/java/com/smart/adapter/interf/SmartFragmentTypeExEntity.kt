/*
 * Abstract entity that pairs a mutable Long typeValue with an abstract getFragmentType().
 */
package com.smart.adapter.interf

abstract class SmartFragmentTypeExEntity : SmartFragmentTypeCallback {
    var typeValue: Long = 0
    abstract fun getFragmentType(): Int
}
