/*
 * initView sets up the message list and the send button, and initData loads the history from
 * chat/logs into the list in one go. Sending posts the trimmed text with the chat id and the
 * optional KEY_ORDER_SN extra. On success the returned ChatLog is appended and the input is
 * cleared, so a failed send keeps the typed text.
 */
package com.media.blued_app.ui.chat

import android.widget.TextView
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.ActChatBinding
import com.media.blued_app.entity.ChatLog
import com.media.blued_app.ext.click
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle

/**
 * 在线客服会话：KEY_CHAT_ID 为会话（"-1" 为在线客服），chat/logs 为历史消息，chat/send 发送一条。
 */
class ChatActivity : BaseActivity<ActChatBinding>() {

    private val chatId by lazy { intent.getStringExtra("KEY_CHAT_ID") ?: "-1" }

    override fun initView() {
        setTitleText(intent.getStringExtra("KEY_CHAT_TITLE"))
        bodyBinding {
            rv.linear().setup {
                // The layout is chosen per message from isSelf, so the user's own messages and the
                // other side's replies use separate layouts.
                addType<ChatLog> { if (isSelf) R.layout.item_chat_log_user else R.layout.item_chat_log_system }
                onBind {
                    val log = getModel<ChatLog>()
                    findView<TextView>(R.id.tv_time).text = log.time
                    findView<TextView>(R.id.tv_content).text = log.content
                }
            }
            btnSend.click {
                val content = edContent.text.toString().trim()
                // Input made only of whitespace trims to empty and sends nothing.
                if (content.isEmpty()) return@click
                RequestRepository.post<ChatLog>(
                    "chat/send",
                    "chat_id" to chatId,
                    "content" to content,
                    "order_sn" to intent.getStringExtra("KEY_ORDER_SN"),
                ).lifecycle(this@ChatActivity) {
                    edContent.setText("")
                    // Appends to the adapter's mutable list and notifies only the new last
                    // position instead of resetting models, so the existing rows are not rebound.
                    rv.bindingAdapter.mutable.add(this)
                    rv.bindingAdapter.notifyItemInserted(rv.bindingAdapter.modelCount - 1)
                }
            }
        }
    }

    override fun initData() {
        RequestRepository.post<List<ChatLog>>("chat/logs", "chat_id" to chatId).lifecycle(this) {
            binding.rv.models = this
        }
    }
}
