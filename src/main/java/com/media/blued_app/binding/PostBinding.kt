/*
 * Each wrapper returns whatever its extension returns and adds no checks. bindTags passes the
 * search type through unchanged.
 */
package com.media.blued_app.binding

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.PostItem

// 帖子详情以函数形式调用 Binding.kt 的 bindTags / bindPostFile

fun bindTags(rv: RecyclerView, bindTags: List<Any>?, type: SearchType) = rv.bindTags(bindTags, type)

fun bindPostFile(rv: RecyclerView, bindPost: PostItem, context: Context) = rv.bindPostFile(bindPost, context)
