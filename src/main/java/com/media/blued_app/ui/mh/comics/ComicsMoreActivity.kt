/*
 * Opens a comics list screen whose title and filter come from the values start() puts in the
 * intent; the list fragment does the loading.
 */
package com.media.blued_app.ui.mh.comics

import android.content.Context
import android.content.Intent
import com.media.blued_app.R
import com.media.blued_app.bean.ComicsType
import com.media.blued_app.databinding.ActivityComicsMoreBinding
import com.media.blued_app.ui.common.ComicsListFragment
import com.media.common.base.core.BaseActivity

/**
 * 漫画首页按钮（专题、每日更新、免费）打开的漫画列表，按按钮的 filter 筛选。
 */
class ComicsMoreActivity : BaseActivity<ActivityComicsMoreBinding>() {
    companion object {
        fun start(context: Context, title: String, filter: String, type: ComicsType) {
            context.startActivity(Intent(context, ComicsMoreActivity::class.java).apply {
                putExtra("title", title)
                putExtra("filter", filter)
                // The enum travels as its name string.
                putExtra("type", type.name)
            })
        }
    }

    override fun initView() {
        setTitleText(intent.getStringExtra("title"))
        // After recreation the fragment manager restores the earlier list, so a new one is added
        // only when the container is empty; commitNow attaches it before initView returns.
        if (supportFragmentManager.findFragmentById(R.id.fl) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl, ComicsListFragment.newInstanceWithFilter(intent.getStringExtra("filter")))
                .commitNow()
        }
    }
}
