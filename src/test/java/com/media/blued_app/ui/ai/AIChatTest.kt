/*
 * Drives the AI tab's chat page against the stub held by PostsRig. The test shows the home
 * fragment, waits for its chat child, picks a model from the dialog, and sends one message twice:
 * first with no coins, then with a balance of 5. rig.user() is the stub's live user JSON. The test
 * writes to it to grant coins and reads it afterwards to check what the server stored and charged.
 */
package com.media.blued_app.ui.ai

import com.media.blued_app.net.shown
import com.media.blued_app.net.waitFor
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.media.blued_app.R
import com.media.blued_app.entity.AIMessage
import com.media.blued_app.ui.posts.PostsRig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AIChatTest {
    /**
     * Created per test in setUp and stopped in tearDown, so every rig.user() call in a test reads
     * that test's stub state.
     */
    private lateinit var rig: PostsRig

    @Before
    fun setUp() {
        rig = PostsRig()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun aiTabChatLoadsConfigsChoosesAModelAndSendsForACoin() {
        val home = shown(AiHomeFragment())

        // The AI tab: its pages' titles, the chat page first
        val tabs = home.binding.homeTab
        assertEquals(listOf("AI对话", "图片换脸", "视频换脸", "AI换装", "AI表情"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // The pager creates its child fragments asynchronously, so the chat fragment is waited for
        // before first() looks it up.
        waitFor { home.childFragmentManager.fragments.any { it is AIChatFragment && it.view != null } }
        val fragment = home.childFragmentManager.fragments.first { it is AIChatFragment } as AIChatFragment
        assertEquals(0, home.binding.vp.currentItem)

        // ai/configs: the price line and the first model
        waitFor { fragment.binding.chooseModel.text.toString() == "基础模型" }
        assertEquals("每条消息 1 金币", fragment.binding.tvPrice.text.toString())
        // Send is still disabled at this point, before any text has been typed into the input.
        assertFalse(fragment.binding.btnSend.isEnabled)

        // The model dialog: pick the second model and confirm
        fragment.binding.chooseModel.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val rv = dialog.findViewById<RecyclerView>(R.id.rv)
        // The dialog's list binds its rows after it shows; position 1 is the second model, whose
        // name the chooser displays once confirm is pressed.
        waitFor { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.btn).performClick()
        assertEquals("高级模型", fragment.binding.chooseModel.text.toString())

        // A message costs 1 coin: refused without coins
        fragment.binding.ed.setText("你好")
        fragment.binding.btnSend.performClick()
        waitFor { ShadowToast.showedToast("金币不足，请先充值") }
        // No _ai_messages key on the user shows the refused send never reached the server.
        assertFalse(rig.user().has("_ai_messages"))

        // Send: the server keeps the message under the chosen model and takes its coin, the list
        // reloads with its answer
        rig.user().addProperty("balance", 5)
        Thread.sleep(600) // past the button's repeat-click guard
        fragment.binding.btnSend.performClick()
        val list = fragment.listFragment.binding.list
        // The list reloads from the server after the send, so a single model here is the one
        // stored message with its answer.
        waitFor { list.bindingAdapter.models?.size == 1 }
        val message = rig.user().getAsJsonArray("_ai_messages").single().asJsonObject
        assertEquals("你好", message.get("question").asString)
        assertEquals("高级模型：已收到“你好”", (list.bindingAdapter.models!!.single() as AIMessage).answer)
        assertEquals("", fragment.binding.ed.text.toString())
        // A balance of 5 less the 1-coin price gives 4; it is read as a double because the stub
        // holds JSON numbers.
        assertEquals(4.0, rig.user().get("balance").asDouble, 0.0)
    }
}
