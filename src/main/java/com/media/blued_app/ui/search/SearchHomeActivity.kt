/*
 * Starts a search when the search button is tapped, when the keyboard's search action fires, or on
 * open when a keyword extra is present. The activity adds a FilterFragment built from the type
 * extra. Each search then looks up the list that FilterFragment holds in its own child fragment
 * manager and sets that list's "keywords" filter.
 */
package com.media.blued_app.ui.search

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.databinding.ActSearchHomeBinding
import com.media.blued_app.ext.onClick
import com.media.common.base.core.BaseActivity

/**
 * 搜索页：按类别的分类筛选页（FilterFragment），顶部搜索框把关键词（keywords）交给其中的列表。
 */
class SearchHomeActivity : BaseActivity<ActSearchHomeBinding>() {

    companion object {
        fun start(context: Context, type: SearchType) {
            context.startActivity(Intent(context, SearchHomeActivity::class.java).putExtra("type", type))
        }

        fun start(context: Context, value: String) = start(context, SearchType.of(value))

        /** A search that opens with its keyword typed in and sent. */
        fun start(context: Context, type: SearchType, keyword: String?) {
            context.startActivity(Intent(context, SearchHomeActivity::class.java).putExtra("type", type).putExtra("keyword", keyword))
        }
    }

    private val filterFragment = FilterFragment()

    override fun initView() {
        // API 33 added the class-typed getParcelableExtra, and older releases use the untyped
        // call; a missing extra falls back to SearchType.Video.
        val type = if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("type", SearchType::class.java)
        else intent.getParcelableExtra("type")
        filterFragment.arguments = bundleOf("type" to (type ?: SearchType.Video))
        supportFragmentManager.beginTransaction().add(R.id.frag_content, filterFragment).commit()
        binding.btnSearch.onClick { search() }
        intent.getStringExtra("keyword")?.let {
            binding.ed.setText(it)
            // Posting defers the search until onCreate has returned, by which time the
            // FilterFragment added above has been attached; searching at once would not reach its
            // list.
            binding.ed.post { search() }
        }
        binding.ed.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            false
        }
    }

    private fun search() {
        // If nothing sits under frag_content in FilterFragment's child manager, or it is not a
        // SearchInterface, the search does nothing; the trimmed keyword is sent even when it is
        // empty.
        val list = filterFragment.childFragmentManager.findFragmentById(R.id.frag_content) as? SearchInterface
        list?.setFilter("keywords", binding.ed.text.toString().trim())
    }
}
