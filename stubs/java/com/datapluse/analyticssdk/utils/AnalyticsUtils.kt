// Stand-in for the datapluse analytics SDK's AnalyticsUtils (private SDK, served by no registry).
package com.datapluse.analyticssdk.utils

import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.manager.UserManager

object AnalyticsUtils {
    var clientVersion: String = ""
        private set
    var appVersion: String = ""
        private set

    @JvmStatic
    fun setClientVersion(version: String) {
        clientVersion = version
    }

    @JvmStatic
    fun setAppVersion(version: String?) {
        appVersion = version.orEmpty()
    }

    /** The SDK's user id: the one set on UserManager, else the id given to init. */
    @JvmStatic
    fun getUid(): String? = UserManager.userId ?: AnalyticsSdk.getInstance().userId

    /** Fields the SDK sends with every request; empty until the SDK is initialised. */
    @JvmStatic
    fun generateCommonFields(path: String): Map<String, Any?>? {
        val sdk = AnalyticsSdk.getInstance()
        if (!sdk.isInitialized) return null
        return linkedMapOf(
            "app_id" to sdk.appId,
            "device_id" to sdk.deviceId,
            "uid" to getUid(),
            "user_type" to UserManager.userType?.label,
            "client_version" to clientVersion,
            "app_version" to appVersion,
            "path" to path
        )
    }
}
