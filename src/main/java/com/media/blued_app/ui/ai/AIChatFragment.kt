/*
 * Runs the AI chat screen: it loads the AI config, shows the price and model choice, and posts the
 * typed message with the chosen model. initViews embeds the message list and requests the config,
 * and its result fills modelList and selectedModel. initEvents wires the send button to read that
 * same state, so until the config arrives the model picker does nothing and the request has no
 * ai_model. After a successful send the input is cleared and the list reloads from page 1.
 */
package com.media.blued_app.ui.ai

import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.media3.datasource.cache.b_2
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentAIChatBinding
import com.media.blued_app.dialog.ChooseAIDialog
import com.media.blued_app.entity.AIChatModel
import com.media.blued_app.entity.AIConfig
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.ext.onClick
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
@PageRoute(key = "/ai_chat_fragment", name = "AI对话页")
class AIChatFragment : BaseFragment<FragmentAIChatBinding>() {

    /**
     * Lazy, so the instance added to frag_content in initViews is the same one refreshed after
     * sending.
     */
    val listFragment by lazy {
        AIChatListFragment()
    }

    var modelList: List<AIChatModel> = arrayListOf()
    /**
     * Stays null until the config response arrives, and the chooseModel click is ignored while it
     * is null.
     */
    var selectedModel: AIChatModel? = null

    override fun initEvents() {
        bodyBinding {
            btnSend.onClick {
                // null values are left out of the request parameters
                val params = HashMap<String, Any>()
                for ((key, value) in arrayOf(
                    "ai_model" to selectedModel?.model,
                    "content" to ed.text.toString()
                )) {
                    if (value != null) {
                        params[key] = value
                    }
                }
                // The converted ResultBean is only used as a success signal; the block passed to
                // lifecycle clears the input and reloads the list.
                RequestRepository.request("post/sendAiMessage", params).map { body ->
                    // decrypt and parse the response body
                    val adapter = b_2.h(ResultBean::class.java, Configs.gson)
                    AesResponseBodyConverter(adapter, typeOf<ResultBean>().javaType).convert(body) as ResultBean
                }.lifecycle(this@AIChatFragment) {
                    bodyBinding {
                        ed.setText("")
                        // The index is set back to 1 before refresh so the reload starts again
                        // from the first page.
                        listFragment.binding.pager.setIndex(1)
                        listFragment.binding.pager.refresh()
                    }
                }
            }
        }

    }

    override fun initViews() {
        bodyBinding {
            // Starts disabled; the text listener below turns it on once the field has any text.
            btnSend.isEnabled = false
            childFragmentManager.beginTransaction()
                .add(R.id.frag_content, listFragment)
                .commit()

            chooseModel.onClick {
                selectedModel?.let { m ->
                    ChooseAIDialog(requireContext(), m, modelList) {
                        selectedModel = this
                        chooseModel.text = this.name
                    }.show()
                }
            }
            ed.addTextChangedListener(onTextChanged = { text, start, before, count ->
                btnSend.isEnabled = text?.isNotEmpty() ?: false
            })
        }

        RequestRepository.request("ai/configs", HashMap<String, Any>()).map { body ->
            // decrypt and parse the response body
            val adapter = b_2.h(AIConfig::class.java, Configs.gson)
            AesResponseBodyConverter(adapter, typeOf<AIConfig>().javaType).convert(body) as AIConfig
        }.lifecycle(this) {
            // The AI screens read the tips from here.
            GlobalData.aiConfig = this
            bodyBinding {
                tvPrice.text = this@lifecycle.price
                // An empty price string hides the label.
                tvPrice.isVisible = this@lifecycle.price.isNotEmpty()
                // first() needs at least one model and throws on an empty list; the first entry is
                // the default choice.
                selectedModel = this@lifecycle.models.first()
                chooseModel.text = selectedModel?.name
                this@AIChatFragment.modelList = this@lifecycle.models
            }
        }
    }
}
