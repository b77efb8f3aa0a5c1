package com.media.blued_app.live

import com.media.blued_app.BluedApp
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowVMRuntime

/**
 * Presents the device as arm64-v8a, which the live code requires. BluedApp built its live host before the
 * device could be set, so the host is built again as BluedApp.onCreate builds it.
 */
fun presentArm64Device(app: BluedApp) {
    ShadowVMRuntime.setIs64Bit(true)
    ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
    app.unregisterActivityLifecycleCallbacks(XingliuLive.instance.activityTracker)
    XingliuLive(app).also { XingliuLive.instance = it }.fetchConfig(null)
}
