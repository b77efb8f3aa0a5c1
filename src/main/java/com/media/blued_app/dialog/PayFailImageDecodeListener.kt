/*
 * ImageDecoder header callback that passes the decoder to coil.decode.a.k once image info is
 * known, before pixels decode.
 */
package com.media.blued_app.dialog

import android.graphics.ImageDecoder

class PayFailImageDecodeListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        coil.decode.a.k(decoder)
    }
}
