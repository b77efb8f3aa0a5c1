/*
 * Checks the app tab in the bottom radio group, then calls jump on the first page; fragments[0]
 * must be a MediaHomeFragment or the cast throws.
 */
package com.media.blued_app.ui

import com.media.blued_app.databinding.ActMainBinding
import com.media.blued_app.ui.home.MediaHomeFragment
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class HomeTabRunnable(private val binding: ActMainBinding, private val mainActivity: MainActivity) : Runnable {
    override fun run() {
        binding.radioGroup.check(R.id.radio_app)
        (mainActivity.fragments[0] as MediaHomeFragment).jump()
    }
}
