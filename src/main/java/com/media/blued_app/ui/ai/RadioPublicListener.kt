/*
 * RadioPublicListener records a public or private choice on one of four activity types. kind
 * selects the cast: 0 is AIFaceActivity, 1 is AIQyActivity, 2 is AIVideoActivity, and any other
 * value is AiEmojiActivity.
 */
package com.media.blued_app.ui.ai

import android.widget.RadioGroup
import com.media.common.base.core.BaseActivity
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class RadioPublicListener(activity: BaseActivity<*>, kind: Int) : RadioGroup.OnCheckedChangeListener {
    private val activity: BaseActivity<*> = activity
    private val kind: Int = kind
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (kind) {
            // Only btn_public gives "y"; any other checked id, including -1 when the selection is
            // cleared, gives "n". An activity that does not match kind throws ClassCastException.
            0 -> (activity as AIFaceActivity).isPublic = if (checkedId == R.id.btn_public) "y" else "n"
            1 -> (activity as AIQyActivity).isPublic = if (checkedId == R.id.btn_public) "y" else "n"
            2 -> (activity as AIVideoActivity).isPublic = if (checkedId == R.id.btn_public) "y" else "n"
            else -> (activity as AiEmojiActivity).isPublic = if (checkedId == R.id.btn_public) "y" else "n"
        }
    }
}
