/*
 * Checks AesSecurity round-tripping a few image bytes and DecryptInterceptor turning an encrypted
 * response body back into those bytes. The client chains DecryptInterceptor before a second
 * interceptor that answers with the encrypted body itself. No socket is opened, and the test can
 * check both the decrypted body and the Referer header the request carried.
 */
package com.media.common.base.util

import com.media.common.base.interceptor.DecryptInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class AesAndImageDecryptTest {

    @Test
    fun encryptedImageResponseBecomesImageBytes() {
        // Seven bytes that begin like a PNG header.
        val image = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        val encrypted = AesSecurity.encrypt(image)
        // Seven bytes of input come out as one 16-byte block.
        assertEquals(16, encrypted.size)
        // Decrypting with the same key gives back the original seven bytes.
        assertArrayEquals(image, AesSecurity.decrypt("YOUR_AES_KEY_16B", encrypted))

        var referer: String? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(DecryptInterceptor("https://cdn.example/", "YOUR_AES_KEY_16B"))
            .addInterceptor { chain ->
                referer = chain.request().header("Referer")
                // Answers without calling proceed, so the loopback URL is never contacted.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(encrypted.toResponseBody("image/png".toMediaType())).build()
            }
            .build()
        val bytes = client.newCall(Request.Builder().url("http://127.0.0.1:18080/a.png").build()).execute()
            .use { it.body!!.bytes() }
        // The body the caller reads is the decrypted image, not the 16 encrypted bytes.
        assertArrayEquals(image, bytes)
        assertEquals("https://cdn.example/", referer)
    }
}
