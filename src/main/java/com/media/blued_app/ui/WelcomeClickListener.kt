/*
 * Click handler that calls enterMainActivity on the welcome activity for index 0 and for any other
 * index, so the index never changes the outcome.
 */
package com.media.blued_app.ui

import android.view.View

class WelcomeClickListener(private val activity: WelcomeActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 ->
                {
                    activity.enterMainActivity()
                }

            else ->
                {
                    activity.enterMainActivity()
                }
        }
    }
}
