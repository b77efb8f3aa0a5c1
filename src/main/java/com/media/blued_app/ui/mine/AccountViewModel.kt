/*
 * Holds profile edit state. nickname is bound text seeded from the stored user, and modifyNickname
 * posts it to user/updateInfo. On success it stores the returned user and emits the trimmed name
 * through modifySuccess; avatarUrl carries a newly chosen avatar.
 */
package com.media.blued_app.ui.mine

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.entity.AvatarItem
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import com.media.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow

/**
 * 个人信息：修改昵称（modifySuccess 发出新昵称）、可选头像列表与当前头像地址。
 */
class AccountViewModel : BaseViewModel() {
    val nickname = ObservableField(GlobalData.storedUserInfo2?.nickName.orEmpty())
    val modifySuccess = MutableLiveData<String>()
    val avatarUrl = MutableLiveData<String>()

    fun modifyNickname() {
        val name = nickname.get()?.trim()
        // Blank or whitespace-only input shows a hint and sends no request.
        if (name.isNullOrEmpty()) {
            ToastUtil.show(R.string.mine_info_nickname_hint)
            return
        }
        RequestRepository.post<UserInfo>("user/updateInfo", "field" to "nickname", "value" to name)
            .lifecycleLoadingDialog(this) {
                // The stored user is replaced before modifySuccess fires.
                GlobalData.storedUserInfo = this
                modifySuccess.value = name
            }
    }

    // 可选的头像
    fun refreshAvatarRemote(): Flow<List<AvatarItem>> = RequestRepository.post("user/avatars")
}
