/*
 * singleClick is the debounced onClick. filterToParams copies parseParams' result into a map with
 * nullable values. mergeParams lets other's keys win.
 */
package com.media.blued_app.ext

import android.view.View

fun View.singleClick(block: (View) -> Unit) = onClick(block)

// 筛选串转请求参数
fun filterToParams(filter: String?): HashMap<String, Any?> = HashMap(filter.parseParams())

// 合并参数，后者覆盖同名键
fun Map<String, Any>.mergeParams(other: Map<String, Any>): Map<String, Any> = this + other
