/*
 * Two click listeners that open CertificationActivity from the post and video title bars, plus a
 * retry callback on MyPostActivity that refreshes each MyPostFragment currently held by its
 * fragment manager.
 */
package com.media.blued_app.ui.mine.child

import android.content.Intent
import android.view.View

/**
 * 标题栏“发布”：发帖需先认证，打开申请认证页。
 */
internal class publishClickListener(private val activity: MyPostActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, CertificationActivity::class.java))
    }
}

/**
 * 标题栏上传视频：上传需先认证，打开申请认证页。
 */
internal class videoClickListener(private val activity: MyVideoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is not read; each click starts a new CertificationActivity on top of
        // the calling activity.
        activity.startActivity(Intent(activity, CertificationActivity::class.java))
    }
}

// post/my 重新可达后，各分栏重新加载
internal val MyPostActivity.retryCallback: Any.() -> Unit
    get() = {
        supportFragmentManager.fragments.filterIsInstance<MyPostFragment>().forEach { it.refreshIfEnabled() }
    }
