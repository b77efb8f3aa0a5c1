/*
 * Both entry points go through open, which packs filter, title, type and style into the intent;
 * start turns a block id into the filter string block_id=<id>. initView then picks the list
 * fragment by type. Comics gets ComicsListFragment with the filter, and every other type,
 * including a missing one, gets VideoListFragment with the filter and type. The fragment is added
 * only when the container is empty.
 */
package com.media.blued_app.ui.common

import android.content.Context
import android.content.Intent
import android.os.Build
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ActTagDetailsBinding
import com.media.common.base.core.BaseActivity

/**
 * 标签 / 区块详情：标题 + 按筛选串分页的视频列表。
 * start 打开一个区块的全部视频（block_id），startDetails 打开一个标签的筛选串。
 */
class TagDetailsActivity : BaseActivity<ActTagDetailsBinding>() {

    companion object {
        fun start(context: Context, id: String?, title: String?, type: SearchType, style: String?) {
            // A null id still yields block_id= with an empty value.
            open(context, "block_id=${id.orEmpty()}", title, type, style)
        }

        fun startDetails(context: Context, filter: String?, title: String?, type: SearchType, extra: String?) {
            // extra is stored under the style key.
            open(context, filter, title, type, extra)
        }

        private fun open(context: Context, filter: String?, title: String?, type: SearchType, style: String?) {
            val intent = Intent(context, TagDetailsActivity::class.java)
                .putExtra("filter", filter)
                .putExtra("title", title)
                .putExtra("type", type)
                .putExtra("style", style)
            context.startActivity(intent)
        }
    }

    override fun showTitleBar(): Boolean = true

    override fun initView() {
        setToolbarTitle(intent.getStringExtra("title"))
        val type = if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("type", SearchType::class.java)
        else intent.getParcelableExtra("type")
        val fragment = if (type == SearchType.Comics) ComicsListFragment.newInstance(intent.getStringExtra("filter"), true)
        else VideoListFragment.newInstance(filter = intent.getStringExtra("filter"), searchType = type)
        // After recreation the FragmentManager has already restored the earlier fragment, and
        // adding again would stack a second list on top of it.
        if (supportFragmentManager.findFragmentById(R.id.frag_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frag_content, fragment).commit()
        }
    }
}
