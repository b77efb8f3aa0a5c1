/*
 * Loads one movie list by id from encrypted endpoints and shows its header, tags, owner and
 * related media items, then lets the owner remove selected items or lets anyone else toggle
 * favorite. start passes the id and owner flag as intent extras. initView wires buttons and
 * adapters and ends by calling retry, which fetches the detail and fills every view. A delete also
 * calls retry to reload. selectedItems and editMode are shared between the button handlers and the
 * row binder, so every change to them is followed by a full rebind.
 */
package com.media.blued_app.ui.movielist

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import coil.load
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.media.blued_app.R
import com.media.blued_app.databinding.ActPdDetailBinding
import com.media.blued_app.databinding.ItemMediaPdRankBinding
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.MediaPdItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.ext.click
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(
    key = "/pd_detail",
    name = "影单详情",
)
class PdDetailActivity : BaseActivity<ActPdDetailBinding>() {


    companion object {
        /**
         * Both extras are written here. If the id is absent, idLazy is null and each request is
         * sent without an "id" parameter.
         */
        fun start(activity: Context, id: String, isMy: Boolean) {
            val intent = Intent(activity, PdDetailActivity::class.java).apply {
                putExtra("id", id)
                putExtra("is_my", isMy)
            }
            activity.startActivity(intent)
        }
    }

    private val idLazy by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Defaults to false when the extra is missing, which shows the favorite button and hides the
     * edit controls.
     */
    private val isMyLazy by lazy {
        intent.getBooleanExtra("is_my", false)
    }

    /**
     * Rows picked in edit mode. contains and remove rely on MediaItem equality. Only a successful
     * delete clears it; closing edit mode leaves it as is.
     */
    private val selectedItems = ArrayList<MediaItem>()

    /**
     * The row binder reads this on every bind, so flipping it has no visible effect until the
     * adapter is rebound.
     */
    private var editMode = false

    override fun isImmersive() = true

    override fun isTransparentStatus() = true

    @OptIn(ExperimentalStdlibApi::class)
    override fun initView() {
        val vb = binding
        vb.btnFav.isVisible = !isMyLazy
        vb.llEdit.isVisible = isMyLazy
        vb.btnOpenEdit.click {
            editMode = true
            openEdit(true)
        }
        vb.btnCloseEdit.click {
            editMode = false
            openEdit(false)
        }
        vb.btnDel.click {
            // Selected ids are sent as one comma-joined string, e.g. items "a" and "b" give "a,b".
            val ids = selectedItems.joinToString(separator = ",") { it.id }
            val param = HashMap<String, Any>()
            param["movie_ids"] = ids
            idLazy?.let { param["id"] = it }
            RequestRepository.request("movieList/removeMovie", param)
                .map {
                    // The decrypted body is parsed as Any only to let the success callback run;
                    // its content is not used.
                    AesResponseBodyConverter<Any>(
                        Configs.gson.getAdapter(Any::class.java),
                        typeOf<Any>().javaType,
                    ).convert(it) as Any
                }
                .lifecycle(this@PdDetailActivity) {
                    // Cleared before reloading so old models are not carried over as selections
                    // against the refreshed list.
                    selectedItems.clear()
                    retry()
                }
        }
        vb.toolbar.apply {
            // The toolbar height is the title bar dimension plus the status bar, e.g. 144px + 72px
            // = 216px, so its content sits below the transparent status bar.
            val params = layoutParams as ViewGroup.LayoutParams
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this@PdDetailActivity)
            params.height = this@PdDetailActivity.resources.getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight
            layoutParams = params
        }
        vb.btnFav.click {
            val param = HashMap<String, Any>()
            idLazy?.let { param["id"] = it }
            RequestRepository.request("movieList/doFavorite", param)
                .map {
                    AesResponseBodyConverter<ResultBean>(
                        Configs.gson.getAdapter(ResultBean::class.java),
                        typeOf<ResultBean>().javaType,
                    ).convert(it) as ResultBean
                }
                .lifecycleLoadingDialog(this@PdDetailActivity) {
                    // isFavorite comes from the ResultBean receiver, so the checkbox follows the
                    // server's answer rather than a local toggle.
                    vb.btnFav.isChecked = isFavorite
                }
        }
        vb.rv.linear().setup {
            addType<MediaItem>(R.layout.item_media_pd_rank)
            onBind {
                getBinding<ItemMediaPdRankBinding>().apply {
                    // Edit mode swaps the rank number for the select icon in each row.
                    tvNumber.isVisible = !editMode
                    ivSelect.isVisible = editMode
                    ivSelect.isSelected = selectedItems.contains(getModel<MediaItem>())
                    // Rank is 1-based: the first row shows "1".
                    tvNumber.text = (bindingAdapterPosition + 1).toString()
                    // Uses the default ", " separator, so tags a and b show "#a, #b". Null tags
                    // leave the text null.
                    tvTags.text = getModel<MediaItem>().tags?.joinToString { "#${it.name}" }
                }
            }
            onClick(R.id.root) {
                val model = getModel<MediaItem>()
                model.id?.let {
                    VideoDetailActivity.start(context = context, id = it, movieListId = idLazy)
                }
            }
            onClick(R.id.iv_select) {
                val model = getModel<MediaItem>()
                if (selectedItems.contains(model)) {
                    selectedItems.remove(model)
                } else {
                    selectedItems.add(model)
                }
                // Rebinds every row because selection state is drawn per row in onBind.
                notifyDataSetChanged()
            }
        }
        vb.rvTag.run {
            layoutManager = FlexboxLayoutManager(context)
            // The guard keeps repeated setup from stacking a second divider decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(FlexboxItemDecoration(context).apply {
                    setDrawable(ContextCompat.getDrawable(context, R.drawable.tag_divider))
                })
            }
            setup {
                addType<String>(R.layout.item_post_tag)
                onBind {
                    val tag = getModel<String>()
                    findView<TextView>(R.id.txt_tag).text = tag
                }
            }
        }
        vb.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            if (binding.tvTitle.height + verticalOffset <= ImmersionBar.getStatusBarHeight(this) + resources.getDimensionPixelOffset(R.dimen.title_bar_height)) {
                ImmersionBar.with(this).statusBarDarkFont(true).init()
            } else {
                ImmersionBar.with(this).statusBarDarkFont(false).init()
            }
            // The background is reset on every offset change, not only at the threshold.
            binding.appBar.setBackgroundColor(getColor(R.color.color_bg_card))
        }
        // Initial load. Later reloads come from delete or the base class's retry path.
        retry()
    }

    private fun openEdit(open: Boolean) {
        // Besides toggling the buttons, it rebinds the list so rows reread editMode.
        bodyBinding {
            btnOpenEdit.isVisible = !open
            btnCloseEdit.isVisible = open
            btnDel.isVisible = open
            rv.adapter?.notifyDataSetChanged()
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun retry() {
        val param = HashMap<String, Any>()

        idLazy?.let { param["id"] = it }

        RequestRepository.request("movieList/detail", param)
            .map {
                AesResponseBodyConverter<MediaPdItem>(
                    Configs.gson.getAdapter(MediaPdItem::class.java),
                    typeOf<MediaPdItem>().javaType,
                ).convert(it) as MediaPdItem
            }
            .lifecycle(this) {
                // The receiver is the parsed MediaPdItem; inside bodyBinding the this@lifecycle
                // label is needed to reach it.
                setToolbarTitle(title)
                bodyBinding {
                    tvClick.text = this@lifecycle.clickTxt
                    ivAvatar.load(this@lifecycle.cover)
                    ivCover.load(this@lifecycle.cover)
                    txtTitle.text = this@lifecycle.title
                    tvDesc.text = this@lifecycle.desc
                    rvTag.models = this@lifecycle.tags
                    ivUser.load(this@lifecycle.user.avatar)
                    tvName.text = this@lifecycle.user.name
                    // The favorite state is overwritten from the server on every reload.
                    btnFav.isChecked = this@lifecycle.is_favorite
                    rv.models = this@lifecycle.related
                }
            }
    }
}
