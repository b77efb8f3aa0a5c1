/*
 * Shows and edits the signed-in user's profile. Stored user info is bound to the layout, and rows
 * open cache clearing, account retrieval, nickname editing and sign-in. Nickname edits go through
 * an activity-result launcher and its callback. Avatar changes go through the shared
 * AccountViewModel, whose avatarUrl LiveData reloads the header image whenever it emits.
 */
package com.media.blued_app.ui.mine

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.ActMineInfoBinding
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseVmActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.flow

@PageRoute(key = "/user_center", name = "个人中心")
class MineInfoActivity : BaseVmActivity<ActMineInfoBinding, AccountViewModel>() {
    override fun bindEvent() {
        with(obtainViewModel()) {
            modifySuccess.observe(this@MineInfoActivity) {
                // The update result needs no handling on this page
            }
            avatarUrl.observe(this@MineInfoActivity) {
                requireBinding().imgAvatar.loadImage(it)
            }
        }
    }

    override fun initView() {
        setPageTitle("个人信息")
        // When no user info has been stored, binding is skipped and the layout keeps its defaults.
        GlobalData.instance.storedUserInfo2?.also {
            requireBinding().setUserInfo(it)
        }
        bodyBinding {
            layoutClear.onClick {
                // Cache clearing runs inside a flow so that the loading dialog, tied to this
                // activity's lifecycle, covers the work.
                flow {
                    emit(clearCacheAndGetSize(this@MineInfoActivity))
                }.lifecycleLoadingDialog(this@MineInfoActivity, {
                    // Here this is the size text emitted by the flow, shown after clearing.
                    requireBinding().txtSize.text = this
                    ToastUtil.showText(getString(R.string.clear_success))
                })
            }
            layoutRetrieve.onClick {
                startActivity(Intent(this@MineInfoActivity, RetrieveActivity::class.java))
            }
            layoutName.onClick {
                nickNameLauncher.launch(Intent(it.context, NickNameActivity::class.java))
            }
            layoutLoginRegister.onClick {
                val intent = Intent(this@MineInfoActivity, SignInActivity::class.java)
                intent.putExtra("isSign", true)
                startActivity(intent)
            }
            imgAvatar.onClick {
                with(obtainViewModel()) {
                    // The avatar refresh is collected under this activity's lifecycle, and
                    // showAvatarAction receives the activity to present the result.
                    refreshAvatarRemote().lifecycle(this@MineInfoActivity, showAvatarAction(this@MineInfoActivity))
                }
            }
            // Records the page view for this class, with the owner page id converted to an Int.
            AnalyticsHelper.trackPageViewByClass(MineInfoActivity::class.java, ownerPageIdOrNull().toInt())
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the activity-result API requires.
     */
    val nickNameLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            NickNameResultCallback(this)
        )

    companion object {
        const val defaultCode = 0
    }
}
