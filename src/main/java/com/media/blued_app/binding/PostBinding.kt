package com.media.blued_app.binding

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.PostItem

// 帖子行的标签与文件：帖子页以这些形式调用 Binding.kt 的 bindTags / bindPostFile

fun RecyclerView.bindTags(bindTags: List<Any>?, type: SearchType) = bindTags(bindTags, R.layout.item_post_tag, type)

fun bindTags(rv: RecyclerView, bindTags: List<Any>?, type: SearchType) = rv.bindTags(bindTags, type = type)

fun bindPostFile(rv: RecyclerView, bindPost: PostItem, context: Context) = rv.bindPostFile(bindPost, context)
