/*
 * Shows the posts for one tag in fl_content, with "#tag" as the title and a right-side button that
 * opens PostTagListActivity. The tag comes from the extra set by start.
 */
package com.media.blued_app.ui.posts.post

import android.content.Context
import android.content.Intent
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.databinding.ActivityTagsDetailsBinding
import com.media.blued_app.ext.onClick
import com.media.common.base.core.BaseActivity

/**
 * 标签详情：带这个标签的帖子；右上角进全部标签（PostTagListActivity）。
 */
@PageRoute(key = "/tags_details", name = "标签详情")
class TagsDetailsActivity : BaseActivity<ActivityTagsDetailsBinding>() {

    companion object {
        fun start(context: Context, tag: String) {
            context.startActivity(Intent(context, TagsDetailsActivity::class.java).putExtra("tag", tag))
        }
    }

    override fun initView() {
        // A missing extra gives an empty tag, shown as a bare "#".
        val tag = intent.getStringExtra("tag") ?: ""
        setTitleText("#$tag")
        titleBinding {
            titleRight.text = "全部标签"
            titleRight.onClick {
                // The list page gets its title through the "title" extra, set to the same text as
                // the button.
                startActivity(Intent(this@TagsDetailsActivity, PostTagListActivity::class.java).putExtra("title", "全部标签"))
            }
        }
        // Skipped when a fragment is already in the container, so recreating the activity does not
        // add a second list.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            // The tag reaches the list as the filter string, for example tag "abc" becomes
            // "tag=abc".
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, HomePostItemFragment.newInstance("tag=$tag", PostType.Posts))
                .commit()
        }
    }
}
