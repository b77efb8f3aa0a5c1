package com.zb.live.sdk

/** The full-screen container for the LIGHT theme; the manifest gives it the light window theme. */
class LiveContainerLightActivity : LiveContainerActivity()
