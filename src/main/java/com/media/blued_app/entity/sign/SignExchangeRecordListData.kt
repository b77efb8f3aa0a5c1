/*
 * One page of SignExchangeRecord items together with the count, page and pageSize values the
 * response carries.
 */
package com.media.blued_app.entity.sign

import com.google.gson.annotations.SerializedName

data class SignExchangeRecordListData(
    @SerializedName("items") val items: List<SignExchangeRecord>? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("pageSize") val pageSize: Int = 0
)
