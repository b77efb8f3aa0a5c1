/*
 * Account retrieval entry point. The scan button requests camera permission with one
 * RetrieveCallback, and scanLauncher, registered with another RetrieveCallback, receives the
 * scanner's result.
 */
package com.media.blued_app.ui.mine

import android.Manifest
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.PermissionUtils
import com.media.blued_app.R
import com.media.blued_app.databinding.ActRetrieveBinding
import com.media.blued_app.ext.click
import com.media.common.base.core.BaseActivity

/**
 * 找回账号：扫描账号凭证二维码（ScanActivity），user/findQrcode 换回该账号。
 */
class RetrieveActivity : BaseActivity<ActRetrieveBinding>() {

    /**
     * Registered as a field so it exists before the activity starts, as the activity result API
     * requires.
     */
    val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RetrieveCallback(this))

    override fun initView() {
        setTitleText(getString(R.string.mine_info_retrieve))
        bodyBinding {
            btnScan.click {
                PermissionUtils.permission(Manifest.permission.CAMERA)
                    .callback(RetrieveCallback(this@RetrieveActivity))
                    .request()
            }
        }
    }
}
