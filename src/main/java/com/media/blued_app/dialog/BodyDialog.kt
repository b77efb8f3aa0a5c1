/*
 * Shows a bottom sheet for picking body tags, with three lists that share one UploadViewModel.
 * rvMenu is a single-choice list of categories, and checking one loads its items into rvChild, a
 * flexbox tag grid. Taps in rvChild or in rvSelector pass the tapped bean to viewModel.toggleBody.
 * Observers keep rvSelector equal to selectedBodies, rebind rvChild's highlights, and restore the
 * checked category when bodyMenus arrives.
 */
package com.media.blued_app.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.media.blued_app.R
import com.media.blued_app.databinding.DialogChooseBodyBinding
import com.media.blued_app.databinding.ItemBodyChooseBinding
import com.media.blued_app.entity.BodyBean
import com.media.blued_app.ui.posts.push.UploadViewModel

class BodyDialog(val viewModel: UploadViewModel): DialogFragment(R.layout.dialog_choose_body),
    View.OnClickListener {

    lateinit var binding: DialogChooseBodyBinding
    /**
     * The when has no branches, so a click on any of the three registered views (outsideView,
     * ivDismiss, btn) simply dismisses.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it is called in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogChooseBodyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Both back-press cancel and touch-outside cancel follow the same isCancelable flag.
        this.dialog?.setCancelable(this.isCancelable)
        this.dialog?.setCanceledOnTouchOutside(this.isCancelable)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.outsideView.setOnClickListener(this)
        binding.ivDismiss.setOnClickListener(this)
        binding.btn.setOnClickListener(this)

        // 流式布局，标签之间加分隔
        binding.rvSelector.apply {
            layoutManager = FlexboxLayoutManager(context)
            // The guard keeps divider decorations from stacking if this setup runs again on the
            // same RecyclerView.
            if (itemDecorationCount == 0) {
                val decoration = FlexboxItemDecoration(context)
                decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.tag_divider))
                addItemDecoration(decoration)
            }
        }

        binding.rvSelector.setup {
            addType<BodyBean>(R.layout.item_selector_body)

            onFastClick(R.id.tv) {
                viewModel.toggleBody(getModel())
            }
        }

        binding.rvMenu.linear().setup {
            singleMode = true  // 单选模式
            addType<BodyBean>(R.layout.item_body_menu1)

            onClick(R.id.tv) {
                val model = getModel<BodyBean>()
                // This inverts the row's current state. In singleMode, checking a row unchecks the
                // previous one, and onChecked fires for both rows.
                setChecked(bindingAdapterPosition, !model.selected)
            }

            onChecked { index: Int, isChecked: Boolean, isAllChecked: Boolean ->
                val model = getModel<BodyBean>(index)
                model.selected = isChecked
                // The bean's own notifyChange updates its row instead of redrawing the whole list.
                model.notifyChange()  // 不刷新列表的前提下更新数据
                // 选中时显示该项的子标签
                if (isChecked) {
                    // Only a check replaces rvChild, so unchecking a row leaves its tags on
                    // screen.
                    val rv = binding.rvChild
                    rv.models = model.items
                }
            }
        }

        // 流式布局，标签之间加分隔
        binding.rvChild.apply {
            layoutManager = FlexboxLayoutManager(context)
            if (itemDecorationCount == 0) {
                val decoration = FlexboxItemDecoration(context)
                decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.tag_divider))
                addItemDecoration(decoration)
            }
        }

        binding.rvChild.setup {
            addType<BodyBean>(R.layout.item_body_choose)

            onBind {
                val itemBinding = getBinding<ItemBodyChooseBinding>()
                val bean = getModel<BodyBean>()
                // A tag is highlighted only while the selected list contains it. A null list
                // counts as not selected.
                itemBinding.tv.isSelected = viewModel.selectedBodies.value?.contains(bean) == true
            }

            onClick(R.id.tv) {
                viewModel.toggleBody(getModel())
            }
        }

        viewModel.selectedBodies.observe(this) { list ->
            binding.rvSelector.models = list
            // Rebinding reruns onBind, so each tag's highlight matches the new selection.
            binding.rvChild.bindingAdapter.notifyDataSetChanged()
        }

        viewModel.bodyMenus.observe(this) { list ->
            binding.rvMenu.models = list
            // The list must be non-null and non-empty, because both !! and first() throw
            // otherwise. For menus [A, B(selected), C], index 1 is checked and rvChild shows
            // B.items. With nothing selected, A is checked and shows A.items.
            val item = list!!.firstOrNull { it.selected }
            if (item == null) {
                binding.rvMenu.bindingAdapter.setChecked(0, true)
                binding.rvChild.models = list.first().items
            } else {
                binding.rvMenu.bindingAdapter.setChecked(list.indexOf(item), true)
                binding.rvChild.models = item.items
            }
        }
    }



}
