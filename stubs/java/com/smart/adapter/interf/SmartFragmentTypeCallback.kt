// Stand-in for SmartViewPager2Adapter's fragment-type callback (com.github.lihangleo2:SmartViewPager2Adapter,
// served by no registry): the type an adapter item implements; the app calls none of its members.
package com.smart.adapter.interf

interface SmartFragmentTypeCallback
