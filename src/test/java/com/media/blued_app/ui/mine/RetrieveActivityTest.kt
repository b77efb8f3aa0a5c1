/*
 * Tests account retrieval by a scanned QR credential. qr renders a code as a PNG file. scan points
 * the "scan.image" system property at that file, taps the scan button, builds the ScanActivity
 * that was started for a result, and hands its result back to RetrieveActivity by hand. The single
 * test first reads the fresh guest's own credential and then signs account 10001 in. It then scans
 * a wrong credential, opens the scanner with no image to work the torch and back buttons, and
 * finally scans the real credential, after which the guest owns the session again. tearDown clears
 * the property so it cannot reach later tests.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.net.waitFor
import android.Manifest
import android.app.Activity
import android.app.Application
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.media.blued_app.GlobalData
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.guest
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrieveActivityTest {
    @Before
    fun setUp() {
        MineRig.start()
    }

    @After
    fun tearDown() {
        System.clearProperty("scan.image")
        MineRig.server.stop()
    }

    /** The credential's QR as a picture file, which the camera stand-in shows the scanner ("scan.image"). */
    private fun qr(code: String): File {
        // This encodes a 240×240 BitMatrix in which set cells are the dark modules.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240)
        val picture = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Each set cell is painted black and every other cell white, giving the scanner a plain
        // two-tone image.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) picture.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The temp file is removed when the JVM exits, so repeated scans do not pile up files.
        return File.createTempFile("credential", ".png").also { it.deleteOnExit(); ImageIO.write(picture, "png", it) }
    }

    /** Taps 扫描账号凭证 and opens the scanner it starts; with a code, the camera sees its QR and the result goes back. */
    private fun scan(activity: RetrieveActivity, code: String?): ScanActivity {
        // A null code clears the property, so the scanner finds no image to read and stays open.
        if (code == null) System.clearProperty("scan.image") else System.setProperty("scan.image", qr(code).path)
        Thread.sleep(550) // taps closer together than the 500 ms debounce are ignored
        activity.binding.btnScan.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, started.intent.component!!.className)
        // The scanner is built from the exact intent RetrieveActivity started, so whatever extras
        // that intent carries reach ScanActivity.
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, started.intent).setup()
        if (code != null) {
            // Only when it sees a code does the scanner finish on its own; with no code it is
            // returned still open, and the caller drives it.
            waitFor("scanned") { scanner.get().isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).resultCode)
            // The scanner's own result intent is forwarded unchanged, just as the framework would
            // deliver it.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner.get()).resultIntent)
            scanner.pause().stop().destroy()
        }
        return scanner.get()
    }

    @Test
    fun scannedCredentialSignsTheAccountBackIn() {
        // the new guest's own credential, as user/info hands it to the certificate; then another account signs in
        val guest = MineRig.server.guest().get("uid").asString
        // The request runs while the guest is still signed in, so the credential belongs to the
        // guest and not to 10001.
        val credential = MineRig.call { RequestRepository.post<UserInfo>("user/info").first() }.credential!!
        MineRig.signIn("10001")
        val activity = Robolectric.buildActivity(RetrieveActivity::class.java).setup().get()
        // The camera permission is granted after setup but before the first scan tap.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        scan(activity, "cred:10001:WRONG")
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "凭证无效" }
        // A refused credential leaves RetrieveActivity open, so the same instance can scan again.
        assertFalse(activity.isFinishing)

        // Nothing before the camera: the torch goes on and off, and back leaves without a result.
        val idle = scan(activity, null)
        idle.binding.ivTorch.performClick()
        waitFor("torch on") { idle.binding.ivTorch.isSelected }
        // The sleep spaces the two torch taps past the debounce; otherwise the second tap would be
        // dropped.
        Thread.sleep(550)
        idle.binding.ivTorch.performClick()
        waitFor("torch off") { !idle.binding.ivTorch.isSelected }
        idle.binding.ivBack.performClick()
        assertTrue(idle.isFinishing)
        // Back yields RESULT_CANCELED, and no result is forwarded to RetrieveActivity for this
        // scan.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(idle).resultCode)

        scan(activity, credential)
        waitFor("retrieved") { activity.isFinishing }
        assertEquals(guest, GlobalData.storedToken2?.uid)
        // The server must also map the new access token to the guest, so the stored token is a
        // session the server actually issued.
        assertEquals(guest, MineRig.server.state().session(GlobalData.storedToken2!!.accessToken)!!.uid)
    }
}
