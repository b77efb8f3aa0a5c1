/*
 * Tree of selectable options: items nests child BodyBean nodes.
 */
package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

/**
 * 体位选择
 */
class BodyBean : BaseObservable() {
    @SerializedName("id")
    lateinit var id: String
    @SerializedName("name")
    lateinit var name: String
    /**
     * This is lateinit, so reading it on a node whose JSON lacks items throws.
     */
    @SerializedName("items")
    lateinit var items: List<BodyBean>
    var selected: Boolean = false
}
