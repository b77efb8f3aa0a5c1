package com.media.blued_app.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.media.blued_app.AdRouter
import com.media.blued_app.R
import com.media.blued_app.entity.KouLing
import com.media.blued_app.net.RequestRepository
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 输入口令：system/kouling 查询口令，打开口令对应的链接。
 */
class InputKlDialog(private val context: Context) {

    fun show() {
        val edit = EditText(context)
        edit.setHint(R.string.kouling_hint)
        AlertDialog.Builder(context)
            .setTitle(R.string.mine_kouling)
            .setView(edit)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.kouling_open) { _, _ ->
                val code = edit.text.toString().trim()
                if (code.isEmpty()) return@setPositiveButton
                CoroutineScope(Dispatchers.Main).launch {
                    RequestRepository.post<KouLing>("system/kouling", "code" to code)
                        .catch { ToastUtil.show(it.message) }
                        .collect { AdRouter.route(context, it.link) }
                }
            }
            .show()
    }
}
