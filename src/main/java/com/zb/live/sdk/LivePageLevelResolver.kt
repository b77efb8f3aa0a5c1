/*
 * Classifies the current SPA route as the primary or secondary page level by comparing normalized
 * paths against the entry page's path.
 */
package com.zb.live.sdk

internal object LivePageLevelResolver {

    /**
     * Example: " /Live/Room?id=1#top " becomes "/live/room?id=1#top", loses the fragment and then
     * the query, then its slashes, giving "live/room"; "/" or an empty string becomes "home".
     */
    fun normalizeSpaPath(path: String): String {
        val normalized = path
            .trim()
            .lowercase()
            .substringBefore("#")
            .substringBefore("?")
            .trim('/')
        return normalized.ifEmpty { "home" }
    }

    fun resolvePageLevel(
        entryPage: LivePage,
        currentPage: String,
        isEmbedded: Boolean,
        isSecondaryOpen: Boolean
    ): LivePageLevel {
        // The embedded and secondary-open flags decide before any path comparison is made.
        if (isEmbedded || isSecondaryOpen) {
            return LivePageLevel.SECONDARY
        }
        val entryPath = normalizeSpaPath(entryPage.spaPath)
        val currentPath = normalizeSpaPath(currentPage)
        return if (currentPath == entryPath) LivePageLevel.PRIMARY else LivePageLevel.SECONDARY
    }
}
