/*
 * Non-cancelable upload dialog that exposes its progress bar and message view for callers to
 * update. The views are found in onViewCreated, which also keeps the screen on while the layout is
 * shown; onDestroyView turns that flag off again.
 */
package com.media.blued_app.dialog

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class UploadDialog : DialogFragment(R.layout.uploading_dialog_layout) {

    /**
     * Both views stay null until onViewCreated finds them in the layout.
     */
    var progressBar: ProgressBar? = null
    var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.Custom_Dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.keepScreenOn = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress)
        messageView = view.findViewById(R.id.tv_msg)
        view.keepScreenOn = true
    }
}
