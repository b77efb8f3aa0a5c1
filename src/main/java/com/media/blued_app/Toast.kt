/*
 * A top-level shortcut that passes the possibly null message straight to ToastUtil.show.
 */
package com.media.blued_app

import com.media.common.base.util.ToastUtil

fun toast(message: String?) = ToastUtil.show(message)
