/*
 * Marker interface with no members, implemented by FlowBus.EventBus.
 */
package com.media.common.base.eventbus

interface Observable<T>
