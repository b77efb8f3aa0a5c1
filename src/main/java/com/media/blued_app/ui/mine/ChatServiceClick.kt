/*
 * Click handler that opens ChatActivity with a fixed chat id of "-1", the localized online-service
 * title as the chat title, and empty order, price and trade-detail extras.
 */
package com.media.blued_app.ui.mine

import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.media.blued_app.R
import com.media.blued_app.ui.chat.ChatActivity

internal class ChatServiceClick(private val owner: MineFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = owner.requireContext()
        val title = context.getString(R.string.online_service)
        context.startActivity(
            Intent(context, ChatActivity::class.java).apply {
                putExtra("KEY_CHAT_ID", "-1")
                putExtra("KEY_CHAT_TITLE", title)
                putExtra("KEY_ORDER_SN", "")
                putExtra("KEY_CHAT_PRICE", "")
                // Casting null to Parcelable? selects the Parcelable overload of putExtra, so the
                // key is stored with a null value instead of the call being ambiguous.
                putExtra("KEY_TRADE_DETAIL", null as Parcelable?)
            }
        )
    }
}
