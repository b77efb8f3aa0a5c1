/*
 * Picks the bottom tab for a post type. AI goes to the AI tab; every other type goes to the posts
 * tab, which also queues a task on the square page's own pager. In that case fragments[1] must be
 * a SquareFragment.
 */
package com.media.blued_app.ui

import androidx.camera.core.impl.c
import com.media.blued_app.bean.PostType
import com.media.blued_app.databinding.ActMainBinding
import com.media.blued_app.ui.posts.SquareFragment
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class PostTypeTabRunnable(private val postType: PostType, private val binding: ActMainBinding, private val mainActivity: MainActivity) : Runnable {
    override fun run() {
        if (postType == PostType.AI) {
            binding.radioGroup.check(R.id.radio_ai)
        } else {
            binding.radioGroup.check(R.id.radio_posts)
            val fragment = mainActivity.fragments[1] as SquareFragment
            fragment.binding.vp.post(c(fragment, 21))
        }
    }
}
