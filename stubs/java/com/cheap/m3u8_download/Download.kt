// Stand-in for the m3u8 downloader (com.cheap.m3u8_download): download(cache).start() fetches the playlist (the
// first variant of a master playlist) and each of its segments into <Default.b>/m3u8/<id>/, with an index.m3u8
// that names the local segment files.
package com.cheap.m3u8_download

import com.cheap.m3u8_download.helper.Default
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL

fun CoroutineScope.download(cache: VideoCache): M3u8Download = M3u8Download(this, cache)

class M3u8Download(private val scope: CoroutineScope, val cache: VideoCache) {

    fun start(): Job = scope.launch(Dispatchers.IO) {
        try {
            fetch()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetch() {
        var playlistUrl = cache.url ?: return
        val root = Default.b.ifEmpty { Default.context.filesDir.path }
        val dir = File(root, "m3u8/${cache.id}").apply { mkdirs() }
        var text = URL(playlistUrl).readText()
        if (text.contains("#EXT-X-STREAM-INF")) {
            playlistUrl = URL(URL(playlistUrl), uris(text).first()).toString()
            text = URL(playlistUrl).readText()
        }
        val index = StringBuilder()
        var n = 0
        for (line in text.lines()) {
            val entry = line.trim()
            if (entry.isEmpty() || entry.startsWith("#")) {
                index.append(line).append('\n')
                continue
            }
            val name = "${n++}.ts"
            File(dir, name).writeBytes(URL(URL(playlistUrl), entry).readBytes())
            index.append(name).append('\n')
        }
        File(dir, "index.m3u8").writeText(index.toString())
    }

    private fun uris(text: String) = text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
}
