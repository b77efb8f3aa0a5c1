/*
 * Shows one comic chapter as a list of page images that scrolls vertically or pages horizontally,
 * with a side drawer listing the comic's chapters. At start, retry fetches the comic detail by the
 * parent id and fills the drawer from it. It then fetches the launching chapter and finds its
 * position in that list. After that, fetchChapter loads other chapters by position, from the
 * drawer or the previous/next buttons. The chapters list, currentChapterIndex and videoDetail are
 * shared by both loaders, the button visibility logic and the analytics reporter, which sends
 * nothing until videoDetail is set. Scrolling drives the page counter, the progress bar and
 * read-progress events.
 */
package com.media.blued_app.ui.mh.comics

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.datapluse.analyticssdk.entity.ComicEvent
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.media.blued_app.R
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.databinding.ActivityComicsReadBinding
import com.media.blued_app.databinding.ItemReadComicsBinding
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.entity.ChapterItem
import com.media.blued_app.entity.ComicsImage
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.onClick
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.buildContentTaxonomy
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import kotlin.math.abs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

@PageRoute(key = "/comic_read", name = "漫画阅读页")
class ComicsReadActivity : BaseActivity<ActivityComicsReadBinding>() {

    companion object {
        /**
         * The id extra is the chapter to open first and is matched against chapter ids. The parent
         * extra is the comic whose detail supplies the chapter list.
         */
        fun start(context: Context, id: String, parent: String) {
            context.startActivity(Intent(context, ComicsReadActivity::class.java).apply {
                putExtra("id", id)
                putExtra("parent", parent)
            })
        }
    }

    override fun shouldShowTitleBar(): Boolean = false

    private val comicId by lazy { intent.getStringExtra("id") }
    private val parentId by lazy { intent.getStringExtra("parent") }
    /**
     * Flipped by each tap on a page image to show or hide the top and bottom bars.
     */
    var menuVisible = false

    var videoDetail: VideoDetail? = null
    var totalPages = 0
    /**
     * Stays -1 until the launching chapter is found in chapters. It is -1 again if indexOfFirst
     * finds no match.
     */
    var currentChapterIndex = -1
    var verticalMode = true

    /**
     * Last percentage sent as a VIEW event. It starts at -1, so the first report comes only once
     * progress reaches 9 percent (9 minus -1 is 10).
     */
    private var lastProgress: Int = -1

    override fun isBindingEnabled() = true

    private val chapters by lazy {
        mutableListOf<ChapterItem>()
    }

    private val chapterAdapter by lazy {
        // Forces parentId non-null, so building the drawer adapter throws if the parent extra is
        // missing.
        ChapterAdapter(parentId!!, inReader = true, onItemClick = {}).apply {
            onClick(R.id.root) {
                val item = getModel<ChapterItem>()
                // Tapping the chapter already open does nothing, and the drawer stays open.
                if (item.id == chapters.getOrNull(currentChapterIndex)?.id) return@onClick
                binding.drawerLayout.closeDrawer(Gravity.RIGHT)
                // Drawer positions equal indexes into chapters because the adapter's models are
                // set to that same list in retry.
                fetchChapter(absoluteAdapterPosition)
            }
        }
    }

    /** Loads the chapter at [index]; the index moves to it once the chapter loads. */
    @OptIn(ExperimentalStdlibApi::class)
    private fun fetchChapter(index: Int) {
        // Resetting the threshold lets a new chapter report progress from its top instead of
        // waiting for a 10-point move from the old chapter's value.
        lastProgress = -1
        val params = HashMap<String, Any>().apply { put("id", chapters[index].id!!) }
        val flow = RequestRepository.request("comics/chapterDetail", params)
            .map { body ->
                val adapter = Configs.gson.getAdapter(ChapterItem::class.java)
                // Turns the raw response body into a ChapterItem through AesResponseBodyConverter
                // with the Gson adapter for that class.
                AesResponseBodyConverter<ChapterItem>(adapter, typeOf<ChapterItem>().javaType)
                    .convert(body) as ChapterItem
            }
        flow.lifecycle(this, {
            val data = this
            // The index changes only when the request succeeds, so after a failure the buttons and
            // analytics still refer to the previous chapter.
            currentChapterIndex = index
            bodyBinding {
                tvTitle.text = data.detail?.name
                imageAdapter.models = data.detail?.content
                // Resets the scroll so the new chapter opens at its first image.
                rv.scrollToPosition(0)
                totalPages = data.detail?.content?.size ?: 0
                tvTotal.text = totalPages.toString()
                showPreviousNextButtons()
            }
            // Page number is 1-based. For example, index 2 reports chapter 3. Progress 0 makes
            // trackReadBehavior measure the scroll offset itself.
            trackReadBehavior(ReadBehaviorEnum.VIEW, currentChapterIndex + 1, 0)
        })
    }

    private fun showPreviousNextButtons() {
        bodyBinding {
            val maxIndex = chapters.size
            // A single chapter hides both buttons. Otherwise Previous needs an index above 0, and
            // Next needs an index that is not the last. With 5 chapters and index 4, only Previous
            // shows.
            if (maxIndex == 1) {
                btnPrevious.isVisible = false
                btnNext.isVisible = false
            } else {
                btnPrevious.isVisible = currentChapterIndex > 0
                btnNext.isVisible = currentChapterIndex != maxIndex - 1
            }
        }
    }

    private val imageAdapter by lazy {
        object : BindingAdapter() {
            init {
                addType<ComicsImage>(R.layout.item_read_comics)
                onBind {
                    val binding = getBinding<ItemReadComicsBinding>()
                    // horizontal paging: each page fills the list height
                    if (!verticalMode) {
                        // Vertical mode leaves the row height from the item layout, so tall pages
                        // stack in one continuous strip.
                        binding.root.updateLayoutParams {
                            height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }
                    val image = getModel<ComicsImage>()
                    binding.iv.loadImage(image.url, fitWidth = true)
                }

                onClick(R.id.root) {
                    menuVisible = !menuVisible
                    toggleMenu(menuVisible)
                }
            }
        }
    }

    private fun toggleMenu(show: Boolean) {
        bodyBinding {
            layoutTop.isVisible = show
            layoutBottom.isVisible = show
        }
    }

    /**
     * The button is updated through the passed binding, while scrolling uses the activity's own
     * rv. initView passes speed 1, which gives a scrollDelay of 10.
     */
    private fun autoReadToggle(
        binding: ActivityComicsReadBinding,
        speed: Int,
        checked: Boolean
    ) {
        val rv = this.binding.rv
        if (checked) {
            binding.btnAuth.isSelected = true
            binding.btnAuth.text = "关闭自动"
            // higher speed level means a shorter delay between scroll steps
            rv.scrollDelay = 11L - speed
            rv.setAutoRun(true)
            rv.start()
        } else {
            binding.btnAuth.isSelected = false
            binding.btnAuth.text = "自动阅读"
            // Clearing the running flag and removing the queued autoRunTask stops a step that is
            // already scheduled from firing after auto-read is switched off.
            rv.setAutoRun(false)
            rv.isRunning = false
            rv.removeCallbacks(rv.autoRunTask)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun retry() {
        // The comic detail is requested by parentId. The chapter below is requested by comicId.
        val params = HashMap<String, Any>().apply { parentId?.let { put("id", it) } }
        val flow = RequestRepository.request("comics/detail", params)
            .map { body ->
                val adapter = Configs.gson.getAdapter(VideoDetail::class.java)
                AesResponseBodyConverter<VideoDetail>(adapter, typeOf<VideoDetail>().javaType)
                    .convert(body) as VideoDetail
            }
            .flatMapLatest { detail ->
                videoDetail = detail
                // The drawer list and its adapter are changed on the UI thread because this block
                // runs inside the flow rather than in the result callback.
                runOnUiThread {
                    // fill the chapter drawer from the comic detail
                    chapters.clear()
                    detail.chapters?.let { chapters.addAll(it) }
                    chapterAdapter.models = chapters
                }
                // At this point currentChapterIndex is usually still -1, so pageNumber is 0 and
                // the chapter id in the event falls back to comicId.
                trackReadBehavior(ReadBehaviorEnum.VIEW, currentChapterIndex + 1, 0)
                val chapterParams = HashMap<String, Any>().apply { comicId?.let { put("id", it) } }
                RequestRepository.request("comics/chapterDetail", chapterParams)
                    .map { body ->
                        val adapter = Configs.gson.getAdapter(ChapterItem::class.java)
                        AesResponseBodyConverter<ChapterItem>(adapter, typeOf<ChapterItem>().javaType)
                            .convert(body) as ChapterItem
                    }
            }
        // Unlike fetchChapter, this path does not scroll to the top or reset lastProgress.
        flow.lifecycle(this, {
            val data = this
            bodyBinding {
                tvTitle.text = data.detail?.name
                imageAdapter.models = data.detail?.content
                totalPages = data.detail?.content?.size ?: 0
                tvTotal.text = totalPages.toString()
                // Locate the launch chapter so previous/next step from it.
                currentChapterIndex = chapters.indexOfFirst { it.id == comicId }
                showPreviousNextButtons()
            }
        })
    }

    override fun initView() {
        bodyBinding {
            // Sends the page-view event before any content is loaded.
            AnalyticsHelper.trackPageViewByClass(ComicsReadActivity::class.java, pageDuration.toInt())
            setImageAdapter()
            vertical.isSelected = true
            titleLeftIcon.onClick {
                finish()
            }
            titleRight.onClick {
                videoDetail?.let {
                    showDialog(ShareKlDialog(it.shareUrl), supportFragmentManager, "kouling")
                }
            }
            vertical.onClick {
                verticalMode = true
                setImageAdapter()
            }
            horizontal.onClick {
                verticalMode = false
                setImageAdapter()
            }

            // 漫画页右侧扒拉式目录
            rvChapter.linear()
            rvChapter.adapter = chapterAdapter
            btnList.onClick {
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            btnAuth.onClick {
                // A speed level of 1 is always used. The new state is the opposite of the button's
                // current selection.
                autoReadToggle(this, 1, !btnAuth.isSelected)
            }

            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The item count is at least 1, so the page math never multiplies by zero
                    // images.
                    val itemCount = (rv.bindingAdapter.models?.size ?: 1).coerceAtLeast(1)
                    val itemSize: Int
                    val total: Int
                    val extend: Int
                    if (verticalMode) {
                        extend = recyclerView.computeVerticalScrollExtent()
                        // total is the scrollable distance (full range minus the visible extent),
                        // and itemSize is really the scroll offset.
                        total = recyclerView.computeVerticalScrollRange() - extend
                        itemSize = recyclerView.computeVerticalScrollOffset()
                    } else {
                        extend = recyclerView.computeHorizontalScrollExtent()
                        total = recyclerView.computeHorizontalScrollRange() - extend
                        itemSize = recyclerView.computeHorizontalScrollOffset()
                    }
                    val current = if (total > 0) {
                        // Maps the offset onto page numbers, rounded to a whole number. For
                        // example, 20 images, total 10000 and offset 5000 give "10". At the end
                        // the offset equals total, so the value matches tvTotal.
                        String.format("%.0f", itemSize.toFloat() * itemCount / total)
                    } else {
                        "0"
                    }
                    tvCurrent.text = current
                    progress.max = total
                    progress.progress = itemSize

                    // 阅读进度 engagement 上报（VIEW 事件携带 progress）
                    if (total > 0) {
                        // Uses integer division. For example, offset 2550 of 10000 gives 25, and
                        // that is reported only if it differs from the last report by at least 10.
                        val pct = (itemSize * 100 / total).coerceIn(0, 100)
                        if (abs(pct - lastProgress) >= 10) {
                            lastProgress = pct
                            trackReadBehavior(ReadBehaviorEnum.VIEW, currentChapterIndex + 1, pct)
                        }
                    }
                }
            })
            // the progress bar only displays the position and takes no touch input
            progress.setOnTouchListener { _, _ -> true }
            btnPrevious.onClick {
                // Chapters are reported 1-based. From index 3 (chapter 4), Previous reports 3 and
                // Next reports 5, the chapter being moved to.
                trackReadBehavior(ReadBehaviorEnum.PAGE_PREV, currentChapterIndex, 0)
                fetchChapter(currentChapterIndex - 1)
            }
            btnNext.onClick {
                trackReadBehavior(ReadBehaviorEnum.PAGE_NEXT, currentChapterIndex + 2, 0)
                fetchChapter(currentChapterIndex + 1)
            }
        }
        retry()
    }

    private fun trackReadBehavior(rbe: ReadBehaviorEnum, pageNumber: Int, progressArg: Int) {
        // Events are dropped until the comic detail has loaded, and also when its comic or parent
        // id is empty.
        val detail = videoDetail ?: return
        val contentId = detail.comicId.orEmpty()
        val contentType = detail.parentId.orEmpty()
        if (contentId.isEmpty() || contentType.isEmpty()) return

        // Only a positive argument is used as given. A value of 0 makes the method recompute the
        // percentage from the list's current scroll offset, using the same formula as the scroll
        // listener.
        val progress = if (progressArg > 0) {
            progressArg
        } else {
            val rv = binding.rv
            val totalRange: Int
            val scrollExtent: Int

            if (verticalMode) {
                totalRange = rv.computeVerticalScrollRange()
                scrollExtent = rv.computeVerticalScrollExtent()
            } else {
                totalRange = rv.computeHorizontalScrollRange()
                scrollExtent = rv.computeHorizontalScrollExtent()
            }

            val scrollRange = totalRange - scrollExtent
            val offset = if (verticalMode) rv.computeVerticalScrollOffset() else rv.computeHorizontalScrollOffset()

            if (scrollRange > 0) (offset * 100 / scrollRange).coerceIn(0, 100) else 0
        }
        val ct = buildContentTaxonomy(detail.typeId, detail.typeName, detail.tags)
        // Uses the open chapter's id, then the launch id, then an empty string.
        val currentChapterId = chapters.getOrNull(currentChapterIndex)?.id ?: comicId ?: ""

        AnalyticsSdk.getInstance().track(
            ComicEvent(
                contentId, contentType,
                ct.typeId, ct.typeName, ct.tagKey, ct.tagName,
                progress, pageNumber, rbe,
                currentChapterId, ""
            )
        )
    }

    private fun setImageAdapter() {
        bodyBinding {
            vertical.isSelected = verticalMode
            horizontal.isSelected = !verticalMode
            rv.setSpeed(10)
            rv.setScrollVertical(verticalMode)
            // Replacing the layout manager and setting the adapter again makes every row bind
            // afresh, so onBind applies the new verticalMode height rule.
            rv.linear(if (verticalMode) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL)
            rv.adapter = imageAdapter
        }
    }
}
