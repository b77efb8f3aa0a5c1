/*
 * Fetches system/info with an empty parameter map and decrypts the body into SystemInfo in the
 * flow's map step. The fragment-bound lifecycle collector then stores the result globally. It
 * opens CheckUpdateDialog when hasNewVersion reports an update, and otherwise shows a toast saying
 * the app is current.
 */
package com.media.blued_app.ui.mine

import androidx.media3.datasource.cache.b_2

import com.media.blued_app.GlobalData
import com.media.blued_app.dialog.CheckUpdateDialog
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.showToast

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.flow.map

// region 检查更新
@OptIn(ExperimentalStdlibApi::class)
internal val MineFragment.MineCheckUpdateAction: () -> Unit get() = {
    val params = hashMapOf<String, Any>()
    RequestRepository.request("system/info", params)
        .map {
            val adapter = b_2.h(SystemInfo::class.java, Configs.gson)
            // A new adapter and converter are built for every response, and the result is cast
            // straight to SystemInfo.
            AesResponseBodyConverter<SystemInfo>(adapter, typeOf<SystemInfo>().javaType).convert(it) as SystemInfo
        }
        .lifecycle(this, {
            // Saved globally before the version check, whichever branch follows.
            GlobalData.setSystemInfo(this)
            if (hasNewVersion()) CheckUpdateDialog()
                .show(childFragmentManager, "CheckUpdateDialog")
            else showToast("当前已是最新版本!")
        })
    // endregion
}
