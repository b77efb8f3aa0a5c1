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

    /**
     * These keys are the persisted MMKV names. Renaming one orphans the stored value.
     */
    private var fistViewAccount by BooleanDelegate(defaultMmkv, "fistViewAccount", true)

    private var defaultSites by NullableStringDelegate(defaultMmkv, "default_sites", "https://sites.example")

    val contactEmail = "contact@mail.example"

    /** 是否关闭了默认 Dark 模式 */
    private var hideDark by BooleanDelegate(defaultMmkv, "hideDark", false)

    /**
     * There is no caching: each read of these three decodes from MMKV again.
     */
    private var storedToken by TokenParcelableDelegate(defaultMmkv)

    private var systemInfo by SystemInfoParcelableDelegate(defaultMmkv)

    private var storedUserInfo by UserInfoParcelableDelegate(defaultMmkv)

    private var firstGuide by BooleanDelegate(defaultMmkv, "firstGuide", true)

    private var openAd by BooleanDelegate(defaultMmkv, "open_ad", true)

    val defaultTiktokBody: TiktokBody = TiktokBody(30, 0)

    fun getOpenAd2(): Boolean { return openAd }

    fun getSystemInfo2(): SystemInfo? { return systemInfo }

    fun saveSystemInfo(systemInfo: SystemInfo?) { this.systemInfo = systemInfo }

    fun getStoredToken2(): Token? { return storedToken }

    /**
     * XingliuLive is notified after the write, so it sees the new token.
     */
    fun saveStoredToken(token: Token?) {
        storedToken = token
        XingliuLive.onTokenChanged()
    }

    fun getStoredUserInfo2(): UserInfo? { return storedUserInfo }

    /**
     * Not persisted. BluedApp.onCreate sets it on every start.
     */
    var imgLoader: ImgLoaderModel = ImgLoaderModel.Glide

}
