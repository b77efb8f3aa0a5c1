package coil.decode

import android.graphics.ImageDecoder

/**
 * App helper kept under this name: decoder settings for the pay-failure evidence thumbnails.
 */
object a {
    // 缩略图用软件位图，按 1/4 取样
    @JvmStatic
    fun k(decoder: ImageDecoder) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        decoder.setTargetSampleSize(4)
    }
}
