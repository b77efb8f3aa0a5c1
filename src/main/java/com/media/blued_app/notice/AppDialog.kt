/*
 * A DialogFragment that lists app links in a grid; tapping an entry opens it through
 * AdRouter.openApp and closes the dialog. The items travel in the fragment arguments and are read
 * back on each access. The dismiss callback is held in a plain field set through setOnDismiss and
 * run from onDismiss after the base handling.
 */
package com.media.blued_app.notice

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.d
import com.drake.brv.utils.setup
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.entity.AppItem

/**
 * App链接弹窗
 */
class AppDialog() : DialogFragment(R.layout.dialog_app_center) {

    // The items go in the arguments, so the dialog that Android re-creates keeps them.
    constructor(appItems: List<AppItem>) : this() {
        arguments = bundleOf("appItems" to ArrayList(appItems))
    }

    /**
     * Read fresh from the arguments on each access. requireArguments throws if the no-arg
     * constructor was used and no arguments were set, and a missing key yields an empty list.
     */
    private val appItems: List<AppItem>
        get() = BundleCompat.getParcelableArrayList(requireArguments(), "appItems", AppItem::class.java).orEmpty()
    private var _dismissCallback: (() -> Unit)? = null

    fun setOnDismiss(onDismiss:(()->Unit)? = null){
        _dismissCallback = onDismiss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog, so only the close button or an
        // item tap does.
        setCancelable(false)
        setStyle(STYLE_NORMAL,R.style.APP_Dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        _dismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.app_list)
        list.d(5)
        list.b(10, DividerOrientation.GRID)
        // setup registers the row layout and click handler, and the adapter it returns receives
        // the items.
        list.setup{
            addType<AppItem>(R.layout.item_app_vertical)
            l { }
            onClick(R.id.root){
                val item = getModel<AppItem>()
                AdRouter.openApp(context, item)
                // Dismissing here leads to onDismiss, so the callback also runs after an item tap.
                dismissNow()
            }

        }.models = appItems

        view.findViewById<View>(R.id.img_close).setOnClickListener {
            dismissNow()
        }
    }

    companion object{
        const val defaultStyle = 0
    }

}
