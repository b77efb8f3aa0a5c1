/*
 * Returns the controller's load-more job only while it is active, else null.
 */
package com.zb.live.sdk.feed

import kotlinx.coroutines.Job

internal fun findActiveLoadMoreJob(controller: LiveFeedController): Job? =
    controller.loadMoreJob?.takeIf { it.isActive }
