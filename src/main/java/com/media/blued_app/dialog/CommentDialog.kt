package com.media.blued_app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.media.blued_app.databinding.DialogCommentBinding
import com.media.blued_app.ext.onSafeClick
import com.media.blued_app.ui.play.VideoCommentFragment
import app.media.client.res.main.R

class CommentDialog() : DialogFragment(R.layout.dialog_comment) {

    // The id goes in the arguments, so the dialog that Android re-creates keeps it.
    constructor(movieId: String) : this() {
        arguments = bundleOf("movieId" to movieId)
    }

    val movieId: String get() = requireArguments().getString("movieId").orEmpty()

    private lateinit var binding: DialogCommentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back and outside touches are ignored. The dialog closes only through outsideView or
        // close.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.outsideView.onSafeClick {
            // dismissNow removes the dialog at once instead of posting the removal.
            dismissNow()
        }
        binding.close.onSafeClick {
            dismissNow()
        }
        // The comment list is hosted as a child fragment in R.id.frag, keyed by movieId with the
        // "movie" type; a re-created dialog gets it back from its fragment manager.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.frag, VideoCommentFragment.newInstance(movieId, "movie"))
                .commit()
        }
    }
}
