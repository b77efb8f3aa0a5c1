/*
 * Shows one post with its comments: it loads post/detail for the id from the intent and, once the
 * PostItem arrives, puts a PostCommentFragment built from it into fl_content. initData starts the
 * first load through retry, and each successful retry replaces the fragment with a new one for the
 * fresh item.
 */
package com.media.blued_app.ui.posts.post

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.databinding.ActivityPostDetailsBinding
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingView

/**
 * 帖子详情：post/detail 取到帖子后，由 PostCommentFragment 显示帖子与评论。
 */
@PageRoute(key = "/post_details", name = "帖子详情")
class PostDetailsActivity : BaseActivity<ActivityPostDetailsBinding>() {

    companion object {
        fun start(context: Context?, id: String, type: PostType) {
            // A null context makes this a no-op.
            context ?: return
            val intent = Intent(context, PostDetailsActivity::class.java)
                .putExtra("id", id)
                .putExtra("type", type)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // activity context starts it in the current task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * A missing id becomes an empty string, which is still sent as the id of the request.
     */
    private val detailId by lazy { intent.getStringExtra("id") ?: "" }

    /**
     * SDK 33 and later use the typed getter; older versions read and cast. A missing type falls
     * back to Posts.
     */
    private val postType by lazy {
        (if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("type", PostType::class.java)
        else intent.getParcelableExtra<Parcelable>("type") as? PostType) ?: PostType.Posts
    }

    override fun initView() {
        setTitleText(getString(R.string.post_details))
    }

    override fun initData() {
        retry()
    }

    override fun retry() {
        PostCommentUpdateHeadFlow(RequestRepository.request("post/detail", hashMapOf("id" to detailId)))
            .lifecycleLoadingView(this) {
                // replace, not add, so a second successful load swaps in a new fragment instead of
                // stacking a second one. The fetched item, the id and both forms of the type go to
                // the fragment.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, PostCommentFragment.newInstance(detailId, postType.code, this, postType))
                    .commit()
            }
    }
}
