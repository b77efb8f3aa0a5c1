// Stand-in for the m3u8 downloader's VideoCache (com.cheap.m3u8_download): one video to keep offline.
package com.cheap.m3u8_download

data class VideoCache(
    val id: String,
    val url: String?,
    val cover: String?,
    val title: String?
)
