// Stand-in for the datapluse analytics SDK (com.datapluse.analyticssdk, private, served by no registry).
// Records the events it is given in memory; it sends nothing over the network.
package com.datapluse.analyticssdk.core

import android.app.Application
import com.datapluse.analyticssdk.entity.AnalyticsEvent

class AnalyticsSdk private constructor() {

    var application: Application? = null
        private set
    var appId: String? = null
        private set
    var domain: String? = null
        private set
    var token: String? = null
        private set
    var userId: String? = null
        private set
    var deviceId: String? = null
        private set

    val isInitialized: Boolean get() = application != null

    /** Every tracked event, oldest first. */
    val events: MutableList<AnalyticsEvent> = java.util.Collections.synchronizedList(ArrayList())

    fun init(
        application: Application?,
        appId: String?,
        domain: String?,
        token: String?,
        userId: String?,
        deviceId: String?,
        debug: Boolean
    ) {
        this.application = application
        this.appId = appId
        this.domain = domain
        this.token = token
        this.userId = userId
        this.deviceId = deviceId
    }

    fun track(event: AnalyticsEvent) {
        events.add(event)
    }

    companion object {
        private val instance = AnalyticsSdk()

        @JvmStatic
        fun getInstance(): AnalyticsSdk = instance
    }
}
