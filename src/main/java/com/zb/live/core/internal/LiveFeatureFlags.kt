/*
 * Declares an empty internal singleton object with no members.
 */
package com.zb.live.core.internal

internal object LiveFeatureFlags
