package com.media.blued_app.entity

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName

// 筛选条件：key=value 进入列表的筛选串
class FilterItem(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String,
    @SerializedName("name") val name: String?,
    @SerializedName("selected") var selected: Boolean,
) : BaseObservable()
