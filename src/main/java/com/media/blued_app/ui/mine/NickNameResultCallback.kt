/*
 * Shows the nickname returned from NickNameActivity in txtName; other result codes leave the text
 * unchanged, while a missing extra clears it.
 */
package com.media.blued_app.ui.mine

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * NickNameActivity 返回 RESULT_OK 时，把 "resultData" 中的新昵称显示出来。
 */
class NickNameResultCallback(private val activity: MineInfoActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.requireBinding().txtName.text = result.data?.getStringExtra("resultData")
        }
    }
}
