/*
 * Sends the chosen avatar to the server as an "img" field update of "user/updateInfo". The request
 * flow is wrapped by updateAvatarPost and collected in the view model, where updateAvatarAction
 * receives the chosen item.
 */
package com.media.blued_app.ui.mine

import com.media.blued_app.entity.AvatarItem
import com.media.blued_app.net.RequestRepository
import com.media.common.base.ext.collectIn
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

internal class AvatarUpdateAction(private val activity: MineInfoActivity) : (AvatarItem) -> Unit {
    override fun invoke(avatarItem: AvatarItem) {
        val viewModel = activity.obtainViewModel()
        // Only non-null values are sent as request parameters
        val params = HashMap<String, Any>()
        // The "field" entry is a constant, so only the "value" entry can be dropped, when the
        // avatar item's value is null.
        for ((key, value) in arrayOf("field" to "img", "value" to avatarItem.value)) {
            if (value != null) {
                params[key] = value
            }
        }
        val requestFlow: Flow<ResponseBody> = RequestRepository.request("user/updateInfo", params)
        updateAvatarPost(requestFlow).collectIn(viewModel, updateAvatarAction(avatarItem, viewModel))
    }

}
