/*
 * One payment method with an id and a name, plus a mutable selected flag for choice lists.
 */
package com.media.blued_app.entity

import com.google.gson.annotations.SerializedName

// 支付方式
class Payment(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
) {
    var selected: Boolean = false
}
