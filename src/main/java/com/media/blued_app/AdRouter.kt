/*
 * Turns a link, or the link field of an ad, app or media item, into an ACTION_VIEW intent and
 * starts it, and every public entry point ends in route(Context?, String?). A null context, a null
 * holder and a blank link all end in doing nothing. A missing handler app ends in a toast rather
 * than an uncaught exception.
 */
package com.media.blued_app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.AppItem
import com.media.blued_app.entity.MediaItem
import com.media.common.base.util.ToastUtil

/**
 * 广告、应用与链接的统一跳转：链接交给系统打开（浏览器、下载或应用内协议）
 */
object AdRouter {

    fun route(context: Context?, link: String?) {
        // A null context or a blank link opens nothing.
        if (context == null || link.isNullOrBlank()) return
        // The link is trimmed first, so one padded with spaces still parses to its real scheme and
        // host.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()))
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(e.message)
        }
    }

    fun route(context: Context?, ad: AdBean?) = route(context, ad?.link)

    fun open(context: Context?, link: String?) = route(context, link)

    fun open(context: Context?, ad: AdBean?) = route(context, ad?.link)

    // The app's android link comes first, its download link is the fallback.
    fun open(context: Context?, app: AppItem?) = route(context, app?.androidUrl?.ifBlank { null } ?: app?.download)

    fun open(context: Context?, item: MediaItem?) = route(context, item?.link)

    fun openApp(context: Context?, app: AppItem?) = open(context, app)

    fun openAd(context: Context?, ad: AdBean?) = route(context, ad?.link)

    fun openItem(context: Context?, item: MediaItem?) = route(context, item?.link)

    fun navigate(context: Context?, link: String?) = route(context, link)

    fun navigate(context: Context?, ad: AdBean?) = route(context, ad?.link)

    fun navigate(context: Context?, item: MediaItem?) = route(context, item?.link)
}
