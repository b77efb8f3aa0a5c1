/*
 * Avatar helpers. showAvatarAction builds a lambda that, when run on an avatar list, shows a
 * dialog with a 4-column grid and passes the tapped item to AvatarUpdateAction. updateAvatarPost
 * converts update responses into UserInfo, and updateAvatarAction stores that user and publishes
 * the avatar image.
 */
package com.media.blued_app.ui.mine

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.AvatarItem
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.ext.loadImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import android.widget.ImageView

/**
 * 头像选择：点选一个头像即提交（AvatarUpdateAction）。
 */
internal fun showAvatarAction(activity: MineInfoActivity): List<AvatarItem>.() -> Unit = {
    val items = this
    val dialog = Dialog(activity)
    val rv = RecyclerView(activity)
    rv.grid(4).setup {
        addType<AvatarItem>(R.layout.item_set_avatar)
        onBind {
            val item = getModel<AvatarItem>()
            findView<ImageView>(R.id.iv_avatar).loadImage(item.img, isCircle = true)
            // Only the selected item shows the cover overlay.
            findView<View>(R.id.iv_cover).visibility = if (item.selected) View.VISIBLE else View.GONE
        }
        onClick(R.id.root) {
            val item = getModel<AvatarItem>()
            // The identity comparison leaves exactly one item selected: the tapped one.
            items.forEach { it.selected = it === item }
            dialog.dismiss()
            // The dialog closes before the update starts.
            AvatarUpdateAction(activity).invoke(item)
        }
    }.models = items
    dialog.setContentView(rv)
    dialog.show()
}

// user/updateInfo 的结果：更新后的用户信息
internal fun updateAvatarPost(flow: Flow<ResponseBody>): Flow<UserInfo> = flow.map {
    // Each emitted body is converted by AesResponseBodyConverter using Gson's UserInfo adapter.
    AesResponseBodyConverter(Configs.gson.getAdapter(UserInfo::class.java), UserInfo::class.java).convert(it) as UserInfo
}

/**
 * The returned lambda runs on the updated user: it replaces the stored user, then sets avatarUrl
 * to the chosen image.
 */
internal fun updateAvatarAction(avatarItem: AvatarItem, viewModel: AccountViewModel): UserInfo.() -> Unit = {
    GlobalData.storedUserInfo = this
    viewModel.avatarUrl.value = avatarItem.img
}
