// Stand-in for the m3u8 downloader's settings (com.cheap.m3u8_download.helper.Default), under the names the app
// sets: b = folder the downloads go to, c = public export folder, d = downloads at once, e = export after
// download, g = store.
package com.cheap.m3u8_download.helper

import android.content.Context
import com.tencent.mmkv.MMKV

object Default {
    lateinit var context: Context
    var b: String = ""
    var c: String = ""
    var d: Int = 2
    var e: Boolean = false
    var g: MMKV? = null
}
