package start

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import java.net.URL

/**
 * Android's part of a process start that Robolectric leaves out, done before the first activity (by the start and by
 * the tests that start from the program):
 * - the manifest's content providers are installed, as Android installs them before any activity. Robolectric
 *   creates a provider only once a resolver asks for its authority, so androidx.startup's InitializationProvider
 *   never runs (ProcessLifecycleOwner never starts, EmojiCompat is never set up). Robolectric keeps one process for
 *   the tests of a sandbox, so what an earlier test's start left in the startup singletons is dropped first, as a
 *   new process starts without it;
 * - the default network is announced, validated, to each network callback once it is registered, as Android does
 *   on registration (Robolectric registers callbacks without a word);
 * - the media player learns each source's media info from the source itself, as a device's player does when it
 *   prepares one (Robolectric's knows only sources a test registered).
 */
fun doAndroidsPart(app: Application) {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val process = ProcessLifecycleOwner.get()
    for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
    }
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers.orEmpty()
    for (provider in providers.sortedByDescending { it.initOrder }) {
        Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
    }

    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetwork!!
    val validated = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(network, validated)
    ShadowMediaPlayer.setMediaInfoProvider(::mediaInfo)
    val announced = HashSet<ConnectivityManager.NetworkCallback>()
    // Each callback is told once, when the main looper next goes idle after its registration.
    Looper.getMainLooper().queue.addIdleHandler {
        if (ApplicationProvider.getApplicationContext<Application>() !== app) return@addIdleHandler false
        for (callback in shadowOf(connectivity).networkCallbacks.filter { announced.add(it) }) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, validated)
        }
        true
    }
}

/**
 * The media info a device's player finds when it prepares [source]: an HLS playlist lasts the sum of its segments
 * (a master playlist, its first variant's), any other stream 10 s; a source the server refuses throws, and the player fails.
 */
fun mediaInfo(source: DataSource): ShadowMediaPlayer.MediaInfo {
    fun ms(url: URL): Int {
        val lines = url.readText().lines()
        val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        return when {
            variant >= 0 -> ms(URL(url, lines[variant + 1]))
            lines[0] == "#EXTM3U" -> lines.filter { it.startsWith("#EXTINF:") }.sumOf { it.substring(8).substringBefore(',').toDouble() * 1000 }.toInt()
            else -> 10_000
        }
    }
    return ShadowMediaPlayer.MediaInfo(ms(URL(DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String)), 0)
}
