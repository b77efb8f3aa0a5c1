/*
 * Builds API host URLs that change with the month. It hashes the app name, the current year and
 * month and a tag with MD5, then places hex digits of the digest between a fixed header and
 * footer.
 */
package com.media.common.base.net.v1

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar

object LineUtils {
    const val appName = "demo"

    const val urlHeader = "http://api."

    const val urlFooter = ".example/demoapi/"

    @Throws(NoSuchAlgorithmException::class)
    private fun encodeMd5(input: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        val bytes = messageDigest.digest(input.toByteArray())
        val stringBuilder = StringBuilder()
        for (byte in bytes) {
            // Formatting a Byte with %02x gives two lowercase digits even for negative bytes, so
            // the hex string is 32 characters long.
            stringBuilder.append("%02x".format(byte))
        }
        return stringBuilder.toString()
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to give 1 to 12.
     */
    private val m get() = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
    private val y get() = Calendar.getInstance().get(Calendar.YEAR).toString()

    @Throws(NoSuchAlgorithmException::class)
    fun createLine(tag: String): String {
        //获取当前日期
        val signCode = encodeMd5("$appName$y${m}nb$tag$appName").substring(0, 16)
        return "$urlHeader$signCode$urlFooter"
    }

    @Throws(NoSuchAlgorithmException::class)
    fun createLineNew(tag: String): String {
        // Pads the month to two digits, so "3" becomes "03"; this variant then keeps hash
        // characters 8 to 15, whereas createLine keeps the first 16.
        var f = m
        if (f.length == 1) {
            f = "0$f"
        }

        val signCode = encodeMd5("$appName$y-$f$tag").substring(8, 16)
        return "$urlHeader$signCode$urlFooter"
    }

}
