/*
 * Glide target for drawable loads; clearing the load frees nothing because the target keeps no
 * drawable.
 */
package com.media.blued_app.ui

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class LoadIconTarget : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        throw NullPointerException()
    }


    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
