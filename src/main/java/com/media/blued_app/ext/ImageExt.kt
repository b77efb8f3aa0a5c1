package com.media.blued_app.ext

import android.graphics.BitmapFactory
import android.widget.ImageView
import coil.load
import coil.transform.CircleCropTransformation
import com.media.blued_app.engine.imageloader.ImageLoader

/**
 * Loads the url through Coil, cropped to a circle when isCircle is set.
 */
fun ImageView.loadUrl(url: String?, isCircle: Boolean = false) {
    load(url) {
        val holder = if (isCircle) ImageLoader.circlePlaceholder else ImageLoader.defaultPlaceholder
        placeholder(holder)
        error(holder)
        if (isCircle) transformations(CircleCropTransformation())
    }
}

/**
 * Shows image bytes (a decoded captcha) without going through a loader.
 */
fun ImageView.loadBytes(bytes: ByteArray) {
    setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
}
