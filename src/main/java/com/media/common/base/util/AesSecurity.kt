/*
 * AES helpers in ECB mode with PKCS5 padding. decrypt takes its key as a string, while encrypt
 * always uses one fixed literal key.
 */
package com.media.common.base.util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesSecurity {

    @JvmStatic
    fun decrypt(key: String, data: ByteArray?): ByteArray {
        // The key's UTF-8 bytes are used as is, so they must be 16, 24 or 32 bytes long. Any other
        // length makes init throw, and the catch then returns an empty array.
        val rawKey = key.toByteArray(Charsets.UTF_8)
        try {
            val skeySpec = SecretKeySpec(rawKey, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec)
            return cipher.doFinal(data)
        } catch (e: Exception) {
            // A bad key, bad padding or null data all end here and give an empty array instead of
            // an exception.
            return byteArrayOf()
        }
    }

    @JvmStatic
    fun encrypt(data: ByteArray?): ByteArray {
        val rawKey = "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)
        try {
            val skeySpec = SecretKeySpec(rawKey, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            return cipher.doFinal(data)
        } catch (e: Exception) {
            return byteArrayOf()
        }
    }
}
