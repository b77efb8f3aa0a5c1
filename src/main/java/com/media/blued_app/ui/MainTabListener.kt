/*
 * Maps the checked bottom radio id to a page index, logs a bottom_tab event, tracks a navigation
 * event taken from the page's PageRoute annotation, and shows that page in the pager. The index is
 * used both as the position in mainActivity.fragments and as the pager item, so both must keep the
 * same page order.
 */
package com.media.blued_app.ui

import android.widget.RadioGroup
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.NavigationEvent
import com.media.blued_app.databinding.ActMainBinding
import com.media.blued_app.utils.BuryUtils
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R

class MainTabListener(
    private val binding: ActMainBinding,
    private val mainActivity: MainActivity,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        radioGroup: RadioGroup,
        checkedId: Int
    ) {
        // The index follows page order, not button order. radio_mh maps to 2 and radio_dark maps
        // to 3, and any unknown id falls to 6.
        val index = when (checkedId) {
            R.id.radio_app -> {
                0
            }

            R.id.radio_posts -> {
                1
            }

            R.id.radio_dark -> {
                3
            }

            R.id.radio_ai -> {
                4
            }

            R.id.radio_media -> {
                5
            }

            R.id.radio_mh -> {
                2
            }

            else -> {
                6
            }
        }
        // Each log name is the index plus one, so radio_dark (index 3) logs bottom_tab4.
        BuryUtils.sendLog(
            when (index) {
                0 -> "bottom_tab1"
                1 -> "bottom_tab2"
                2 -> "bottom_tab3"
                3 -> "bottom_tab4"
                4 -> "bottom_tab5"
                5 -> "bottom_tab6"
                else -> "bottom_tab7"
            }
        )
        // A page class without a PageRoute annotation sends no navigation event, but the log above
        // is still sent.
        mainActivity.fragments[index]::class.java.getAnnotation(PageRoute::class.java)?.let { route ->
            AnalyticsSdk.getInstance().track(
                NavigationEvent(
                    route.key,
                    route.name
                )
            )
        }

        // Passing false switches the page without the smooth-scroll animation.
        binding.vp.setCurrentItem(index, false)
    }
}
