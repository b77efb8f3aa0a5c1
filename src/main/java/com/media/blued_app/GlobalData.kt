/*
 * Holds app-wide state. Most properties are delegated to the default MMKV instance, so every read
 * decodes from storage and every write persists at once, while aiConfig and imgLoader live only in
 * memory. Several stored values are also exposed through Java-friendly functions and @JvmName
 * getters. Saving a token also triggers a session sync in the live client.
 */
package com.media.blued_app

import com.media.blued_app.bean.ImgLoaderModel
import com.media.blued_app.bean.TiktokBody
import com.media.blued_app.entity.AIConfig
import com.media.blued_app.entity.SystemInfo
import com.media.blued_app.entity.Token
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.live.XingliuLive
import com.media.common.base.util.BooleanDelegate
import com.media.common.base.util.NullableStringDelegate
import com.media.common.base.util.defaultMmkv

object GlobalData {

    var aiConfig: AIConfig? = null

    var fistViewAccount by BooleanDelegate(defaultMmkv, "fistViewAccount", true)

    var defaultSites by NullableStringDelegate(defaultMmkv, "default_sites", "https://sites.example")

    val contactEmail = "contact@mail.example"

    /** 是否关闭了默认 Dark 模式 */
    private var hideDark by BooleanDelegate(defaultMmkv, "hideDark", false)

    /**
     * Private, so outside code writes it only through setStoredToken, which also runs the session
     * sync.
     */
    private var storedToken by TokenParcelableDelegate(defaultMmkv)

    var systemInfo by SystemInfoParcelableDelegate(defaultMmkv)

    var storedUserInfo by UserInfoParcelableDelegate(defaultMmkv)

    var firstGuideStore by BooleanDelegate(defaultMmkv, "firstGuide", true)

    private var openAd by BooleanDelegate(defaultMmkv, "open_ad", true)

    val defaultTiktokBody: TiktokBody = TiktokBody(30, 0)

    var openAd2: Boolean get() = openAd; set(value) { openAd = value }

    fun getSystemInfo2(): SystemInfo? { return systemInfo }

    /**
     * The property systemInfo already generates setSystemInfo on the JVM, so this function is
     * renamed to saveSystemInfo to avoid a clash.
     */
    @JvmName("saveSystemInfo") fun setSystemInfo(systemInfo: SystemInfo?) { this.systemInfo = systemInfo }

    fun getStoredToken2(): Token? { return storedToken }

    @JvmName("saveStoredToken") fun setStoredToken(token: Token?) {
        storedToken = token
        XingliuLive.syncSessionOnMain()
    }

    fun getStoredUserInfo2(): UserInfo? { return storedUserInfo }

    var imgLoader: ImgLoaderModel = ImgLoaderModel.Glide

    /** Callers reach this object as GlobalData.instance too. */
    val instance: GlobalData get() = this

    /**
     * A plain getter would be named getSystemInfo2 and clash with the function above; the same
     * holds for the two getters below.
     */
    val systemInfo2: SystemInfo? @JvmName("systemInfo2") get() = systemInfo

    val storedToken2: Token? @JvmName("storedToken2") get() = storedToken

    val storedUserInfo2: UserInfo? @JvmName("storedUserInfo2") get() = storedUserInfo

    /** The user from user/info, kept as the stored user. */
    var userInfo: UserInfo? get() = storedUserInfo; set(value) { storedUserInfo = value }

    /** The media tab shows with the ad switch (open_ad), as MainActivity.switchAd shows it. */
    val isAiEnabled: Boolean get() = openAd

}
