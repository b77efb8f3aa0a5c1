/*
 * A kept holder for an app entry, with mutable selection and cls.
 */
package com.media.blued_app.bean

import androidx.annotation.Keep

@Keep
data class AppDetailData(
    val name: String,
    val icon: Int,
    var selected: Boolean,
    var cls: String,
)
