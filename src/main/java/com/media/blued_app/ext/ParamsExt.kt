/*
 * Converts between filter strings and parameter maps. parseParams decodes, toQueryString encodes,
 * and combineParams joins two strings so that the second one's keys win.
 */
package com.media.blued_app.ext

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 筛选串 "a=1&b=2" 与参数表之间的转换。值按 URL 编码保存在串里。
 */
fun String?.parseParams(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    this?.split("&")?.forEach { pair ->
        if (pair.isBlank()) return@forEach
        val i = pair.indexOf('=')
        val key = if (i < 0) pair else pair.substring(0, i)
        val value = if (i < 0) "" else pair.substring(i + 1)
        // Example: "a=1&b&=x&c=%20" gives a="1", b="" and c=" ". The "=x" pair is dropped because
        // its key is empty. A repeated key keeps its last value.
        if (key.isNotEmpty()) map[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
    }
    return map
}

fun String?.toParamMap(): HashMap<String, Any> = parseParams()

fun String?.toHashMap(): HashMap<String, Any> = parseParams()

fun Map<String, Any?>.toHashMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    forEach { (k, v) -> if (v != null) map[k] = v }
    return map
}

/** other 中的键覆盖本表的同名键 */
fun Map<String, Any?>.mergeWith(other: Map<String, Any?>): Map<String, Any?> = this + other

/**
 * Null values are skipped. Keys and values are URL-encoded, so a space becomes "+", and the pair
 * order follows the map's iteration order.
 */
fun Map<String, Any?>.toQueryString(): String =
    entries.filter { it.value != null }.joinToString("&") { "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }

val String?.encodeUrl: String
    get() = this?.split("&")?.filter { it.isNotEmpty() }?.joinToString("&") { pair ->
        val i = pair.indexOf('=')
        // Only the value is decoded and re-encoded, so "a=x y" becomes "a=x+y". The key and any
        // pair without "=" stay as they are. Empty segments are dropped, and null gives "".
        if (i < 0) pair
        else pair.substring(0, i) + "=" + URLEncoder.encode(URLDecoder.decode(pair.substring(i + 1), "UTF-8"), "UTF-8")
    } ?: ""

/** 两个筛选串合成一个，后者的同名键覆盖前者 */
fun String.combineParams(other: String): String = parseParams().mergeWith(other.parseParams()).toQueryString()
