package com.media.blued_app.ui.mine

import android.Manifest
import android.os.Build
import androidx.core.view.drawToBitmap
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.king.zxing.util.CodeUtils
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.ActShareBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.saveBitmap
import com.media.common.base.util.ToastUtil

/**
 * 分享推广：邀请码与推广二维码；复制推广文字（新用户打开应用时从剪贴板读到 share://邀请码）、保存推广图、邀请记录。
 */
class ShareActivity : BaseActivity<ActShareBinding>() {

    private val shareText by lazy {
        val code = GlobalData.storedUserInfo2?.inviteCode.orEmpty()
        "share://$code ${GlobalData.systemInfo2?.siteUrl.orEmpty()}"
    }

    override fun initView() {
        setTitleText(getString(R.string.mine_share))
        titleBinding {
            titleRight.text = getString(R.string.share_record)
            titleRight.click { startActivity(android.content.Intent(this@ShareActivity, ShareRecordActivity::class.java)) }
        }
        bodyBinding {
            txtCode.text = getString(R.string.share_code, GlobalData.storedUserInfo2?.inviteCode.orEmpty())
            imgShareCode.setImageBitmap(CodeUtils.createQRCode(shareText, SizeUtils.dp2px(200f)))
            btnCopy.click {
                ClipboardUtils.copyText(shareText)
                ToastUtil.show(R.string.share_copied)
            }
            btnSave.click {
                // From API 29 on, the image is saved without asking for storage permission; older
                // versions ask for WRITE_EXTERNAL_STORAGE and save only if it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onPermissionsGranted()
                } else {
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback { allGranted, _, _, _ -> if (allGranted) onPermissionsGranted() }
                        .request()
                }
            }
        }
    }

    // 保存推广图到相册
    fun onPermissionsGranted() {
        // drawToBitmap needs layoutShare to be laid out; a null uri from saveBitmap is reported as
        // a failed save.
        val uri = binding.layoutShare.drawToBitmap().saveBitmap(this, "share.jpg")
        ToastUtil.show(if (uri == null) R.string.save_fail else R.string.save_success)
    }
}
