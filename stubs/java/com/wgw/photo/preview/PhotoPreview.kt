// Stand-in for PhotoPreview (com.wgw.photo.preview; no registry serves it): a full-screen dialog showing one of
// the given images, starting at the default position; a tap closes it. `d` is the library's error handler,
// called when an image fails to load.
package com.wgw.photo.preview

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PhotoPreview private constructor(private val builder: Builder) {

    fun show(view: View) {
        val context = builder.context
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        Glide.with(context).load(builder.sources.getOrNull(builder.position))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirst: Boolean): Boolean {
                    d?.invoke(e ?: IllegalStateException("image load failed"))
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, source: DataSource, isFirst: Boolean) = false
            })
            .into(image)
        dialog.show()
    }

    class Builder(val context: Context) {
        var sources: List<Any?> = emptyList()
        var position = 0

        fun sources(list: List<Any?>) = apply { sources = list }

        fun defaultShowPosition(position: Int) = apply { this.position = position }

        fun build() = PhotoPreview(this)
    }

    companion object {
        @JvmField
        var d: ((Throwable) -> Unit)? = null

        fun with(context: Context) = Builder(context)
    }
}
