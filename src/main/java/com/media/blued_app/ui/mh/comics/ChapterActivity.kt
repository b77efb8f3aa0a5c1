/*
 * Shows the chapter list of one comic or novel, picked by the "is_comics" extra, and lets the user
 * unlock paid chapters. initView tracks the page view, wires the order toggle and the
 * RecyclerView, then calls loadData. loadData requests the detail, decodes each response body
 * through VideoDetailCollector and submits its chapters to the adapter. A tap on a locked row
 * opens a dialog, and confirming a coin purchase calls buy, which decodes through
 * ResultBeanCollector and then calls loadData again. The toggle and the RecyclerView share one
 * layoutManager instance, so flipping it reorders the visible list in place.
 */
package com.media.blued_app.ui.mh.comics

import androidx.recyclerview.widget.LinearLayoutManager
import com.datapluse.analyticssdk.annotation.PageRoute
import com.media.blued_app.R
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.databinding.ActivityChapterBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.entity.ChapterItem
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.onSingleClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PageRoute(key = "/comic_chapter_list", name = "漫画章节页")
class ChapterActivity: BaseActivity<ActivityChapterBinding>() {

    companion object

    /**
     * A missing extra defaults to true, so the page is treated as comics.
     */
    private val comicsFlag by lazy {
        intent.getBooleanExtra("is_comics", true)
    }
    private val chapterId by lazy {
        // The "!!" throws on first access if the "id" extra is absent, which happens in initView
        // when the adapter is built.
        intent.getStringExtra("id")!!
    }
    private val titleText: String? by lazy {
        intent.getStringExtra("title")
    }
    private val chapterAdapter by lazy {
        // A locked row does what the detail's read button does: a coin chapter asks before it is
        // bought, a VIP chapter offers VIP.
        ChapterAdapter(chapterId, supportFragmentManager, isComics(), callback =  {
            when (it.payType) {
                "money" -> BaseDialog(null).apply {
                    setTitle("温馨提示")
                    // The price shown in the dialog comes from the tapped item.
                    setContent("支付${it.price}金币解锁观看。", false, true)
                    setNegativeButton("取消") {}
                    setPositiveButton("立即购买") { buy(it) }
                }.showDialog(supportFragmentManager, "official")

                "vip" -> BaseDialog(null).apply {
                    setTitle("温馨提示")
                    setContent("开通VIP观看。", false, true)
                    setNegativeButton("取消") {}
                    setPositiveButton("立即开通") { VipActivity.start(this@ChapterActivity) }
                }.showDialog(supportFragmentManager, "official")
            }
        })
    }

    /**
     * Posts the chapter's id to the comics or novel buy endpoint, matching the detail endpoint
     * chosen in loadData, then reloads the list.
     */
    private fun buy(it: ChapterItem) {
        val url = if (isComics()) "comics/doBuy" else "novel/doBuy"
        // A null chapter id is sent as an empty string.
        val params = hashMapOf<String, Any>("id" to (it.id ?: ""))
        val flow = RequestRepository.request(url, params)
        // Wrapping the request flow sends each emitted body through ResultBeanCollector before the
        // lifecycle callback sees it.
        val resultFlow = object : Flow<ResultBean> {
            override suspend fun collect(collector: FlowCollector<ResultBean>) {
                flow.collect(ResultBeanCollector(collector))
            }
        }
        // After the result arrives, the detail is fetched again so the list reflects the purchase.
        resultFlow.lifecycle(this) { loadData() }
    }
    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    fun isComics() = comicsFlag

    override fun initView() {
        bodyBinding {
            // Novels pass an explicit route and name because the class annotation describes the
            // comic chapter page.
            if (!isComics()) {
                AnalyticsHelper.trackPageView(null, "/novel_chapter_list", "小说章节页", pageLoadTime().toInt())
            } else {
                AnalyticsHelper.trackPageViewByClass(ChapterActivity::class.java, pageLoadTime().toInt())
            }
        }
        setTitleText(titleText)
        titleBinding?.apply {
            titleRight.setBackgroundResource(R.drawable.icon_chapter_order)
            // 切换章节正序/倒序
            titleRight.onSingleClick {
                layoutManager.reverseLayout = !layoutManager.reverseLayout
                // Keeping stackFromEnd equal to reverseLayout keeps the reversed list aligned to
                // the top. With chapters 1 to 50, toggling shows 50 first.
                layoutManager.stackFromEnd = layoutManager.reverseLayout
                // Only the order changes, not the data, so the adapter is forced to rebind every
                // row.
                chapterAdapter.notifyDataSetChanged()
            }
        }
        with(binding().rv) {
            layoutManager = this@ChapterActivity.layoutManager
            adapter = chapterAdapter
            // This starts at the first row in whichever order is active.
            scrollToPosition(0)
        }
        loadData()
    }

    override fun loadData() {
        val url = if (isComics()) "comics/detail" else "novel/detail"
        val params = hashMapOf<String, Any>("id" to chapterId)
        val flow = RequestRepository.request(url, params)
        val detailFlow = object : Flow<VideoDetail> {
            override suspend fun collect(collector: FlowCollector<VideoDetail>) {
                flow.collect(VideoDetailCollector(collector))
            }
        }
        detailFlow.lifecycle(this) {
            // isAudio is set before submitList so that rows bound from the new list already see
            // the flag.
            chapterAdapter.isAudio = mediaType == "audio"
            chapterAdapter.submitList(chapters)
        }
    }
}
