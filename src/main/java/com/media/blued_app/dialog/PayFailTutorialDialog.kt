/*
 * Plays one tutorial video full screen over a translucent window dimmed by half. The player is
 * configured with its title, back and start buttons hidden and touch control turned off, and
 * playback waits until the user taps the mask over it. The dismiss listener is attached last, so
 * it fires for any dismissal.
 */
package com.media.blued_app.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.media.blued_app.databinding.DialogPayFailTutorialBinding
import com.media.blued_app.ext.setSafeClick

/**
 * 支付失败时的视频教程弹窗
 */
class PayFailTutorialDialog(context: AppCompatActivity, private val videoUrl: String) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    lateinit var binding: DialogPayFailTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call comes before setContentView because a window feature has to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogPayFailTutorialBinding.inflate(
            LayoutInflater.from(context),
        )
        setContentView(binding.root)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setDimAmount(0.5f)
            // Clears the decor background so that only the dim shows around the content.
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }

        binding.btnClose.setSafeClick { dismiss() }

        // 当前只接入单个视频
        try {
            binding.player.apply {
                titleTextView?.visibility = android.view.View.GONE
                backButton?.visibility = android.view.View.GONE
                startButton?.visibility = android.view.View.GONE
                setIsTouchWiget(false)
                setUp(videoUrl, true, "")
            }
        } catch (e: Exception) {
            // If adjusting the optional controls throws, the video is still set up, just without
            // that styling.
            binding.player.setUp(videoUrl, true, "")
        }
        binding.playMask.setSafeClick {
            // 隐藏遮罩并开始播放
            binding.playMask.visibility = android.view.View.GONE
            try {
                binding.player.apply {
                    // 显示播放器自带的开始按钮
                    startButton?.visibility = android.view.View.VISIBLE
                    // 真正开始播放
                    startPlayLogic()
                }
            } catch (e: Exception) {
                binding.player.startPlayLogic()
            }
        }
        // 当 Dialog 被关闭（包括外部 dismiss）时，停止并释放播放器
        setOnDismissListener(PayDialogDismissListener(this, 0))
    }


}
