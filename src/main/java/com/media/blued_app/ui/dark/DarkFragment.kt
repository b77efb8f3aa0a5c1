/*
 * Shows the dark-video version of the home page, with its tabs taken from the system info's
 * darkVideoNav list. It puts a lazily built blur view into blackDarkView whenever the stored user
 * info does not grant dark access. refreshBlurView attaches that view during initViews and again
 * each time the fragment is shown, and onHiddenChanged detaches it when hidden. initViews runs the
 * base setup first, then wires this page's header buttons: VIP, dark search, open and cancel.
 */
package com.media.blued_app.ui.dark

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ext.onClick
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.search.SearchHomeActivity
import net.center.blurview.ShapeBlurView

@PageRoute(key = "/dark", name = "暗网页")
class DarkFragment : HomeFragment() {
    /**
     * Built once, on the first read from refreshBlurView or onHiddenChanged, and then moved in and
     * out of blackDarkView rather than rebuilt. It fills its parent and takes the trans_black
     * color from the builder.
     */
    private val blurView by lazy {
        val view = ShapeBlurView(requireContext(), null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val builder = ShapeBlurView.Builder(view.context)
        builder.c = 0
        builder.a = 25f
        val overlay = ColorStateList.valueOf(
            ContextCompat.getColor(
                builder.e,
                R.color.trans_black,
            )
        ) ?: ColorStateList.valueOf(-1)
        builder.b = overlay

        // Apply the builder's settings to the view and redraw it if anything changed
        var changed = false
        val mode = builder.c
        // A builder value of -1 is skipped here; this builder holds 0, so it is copied whenever
        // the view holds something else.
        if (mode != -1 && view.t != mode) {
            view.t = mode
            changed = true
        }
        if (view.E != overlay) {
            view.E = builder.b
            view.C.color = view.E.getColorForState(view.getState(), -1)
            // The color change alone forces a redraw only when view.D is positive.
            if (view.D > 0f) {
                changed = true
            }
        }
        val corners = view.y
        val radii = builder.d
        // The four corner values are compared one by one, and any mismatch copies all four and
        // then calls view.a().
        if (corners[0] != radii[0] || corners[1] != radii[1] || corners[2] != radii[2] || corners[3] != radii[3]) {
            corners[0] = radii[0]
            corners[1] = radii[1]
            corners[3] = radii[3]
            corners[2] = radii[2]
            view.a()
            changed = true
        }
        val radius = builder.a
        // Only a positive value that differs is copied, 25 in this case, and view.e is set along
        // with it.
        if (radius > 0f && view.c != radius) {
            view.c = radius
            view.e = true
            changed = true
        }
        if (changed) {
            view.invalidate()
        }
        view
    }
    /**
     * Unlike the base class's lazy list, this getter reads GlobalData on every access. A missing
     * system info or nav list gives an empty list, and the base initViews then skips its pager
     * setup.
     */
    override val tabs: List<TopTabItem>
        get() = GlobalData.systemInfo2?.darkVideoNav.orEmpty()

    private fun refreshBlurView() {
        // requireContext, used when blurView is first built, throws on a detached fragment, so a
        // detached or departing fragment returns early.
        if (!isAdded || this.isRemoving) return
        val showBlur =
            GlobalData.getStoredUserInfo2()?.hasDarkAccess != true
        val blackDarkView = binding.blackDarkView
        blackDarkView.visibility = if (showBlur) View.VISIBLE else View.GONE
        if (showBlur) {
            // The parent check keeps repeated calls from adding the same view twice, which would
            // throw. Index 0 places it beneath the container's other children. When access is
            // granted, only the container is hidden and an attached blur view stays in place.
            if (blurView.parent == null) {
                binding.blackDarkView.addView(blurView, 0)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the page checks access again, so a change made while it was hidden takes effect
        // here.
        if (!hidden) {
            refreshBlurView()
        } else {
            if (blurView.parent != null) {
                (blurView.parent as ViewGroup).removeView(blurView)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        refreshBlurView()
        // btnVip and btnSearch get new handlers here after the base class set its own. The search
        // handler opens search with the Dark type instead of Video.
        bodyBinding {
            header.visibility = View.VISIBLE
            bar.visibility = View.VISIBLE
            btnVip.onClick(DarkVipClickAction(this@DarkFragment))
            btnSearch.onClick {
                val context = this@DarkFragment.requireContext()
                SearchHomeActivity.start(context, SearchType.Dark.value)
            }
            txtTips.text = GlobalData.systemInfo2?.darkTips
            btnOpen.onClick(DarkOpenClickAction(this@DarkFragment))
            // Cancel only acts inside MainActivity, where it checks radio_app in the activity's
            // radio group.
            btnCancel.onClick {
                val activity = this@DarkFragment.requireActivity()
                if (activity is MainActivity) {
                    activity.binding.radioGroup.check(R.id.radio_app)
                }
            }
        }
    }
}
