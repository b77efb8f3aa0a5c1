/*
 * Hosts a novel chapter reader: the intent names a novel and a starting chapter, and `retry` loads
 * the novel detail and then that chapter's content into one scrolling text view. Chapter changes
 * come from the drawer list and the previous/next buttons. Both go through `fetchChapter`, which
 * moves `chapterIndex` only after the content arrives, and `showPreOrNext` then hides buttons that
 * would step past either end of `chapters`. The settings controls only change local view state:
 * brightness, auto scroll, night mask, text size, text color and background. Reading events go to
 * analytics through `reportReadBehavior`, which needs `detail` to be loaded first.
 */
package com.media.blued_app.ui.mh.novel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import androidx.media3.datasource.cache.b_2
import com.datapluse.analyticssdk.annotation.PageRoute
import com.datapluse.analyticssdk.enums.ReadBehaviorEnum
import com.drake.brv.utils.linear
import com.media.blued_app.R
import com.media.blued_app.adapter.ChapterAdapter
import com.media.blued_app.databinding.ActivityNovelReadBinding
import com.media.blued_app.dialog.ShareKlDialog
import com.media.blued_app.entity.ChapterItem
import com.media.blued_app.entity.NovelItem
import com.media.blued_app.entity.VideoDetail
import com.media.blued_app.ext.clickNoRecurrent
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.mh.comics.TouchConsumer
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.NovelDownload
import com.media.blued_app.utils.buildContentTaxonomy
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/novel_read", name = "小说阅读页")
class NovelReadActivity : BaseActivity<ActivityNovelReadBinding>() {

    companion object {

        /**
         * Puts the starting chapter id under "id" and the novel id under "parent"; these are the
         * keys that `vid` and `parentId` read back.
         */
        fun start(context: Context, id: String, parent: String) {
            val i = Intent(context, NovelReadActivity::class.java)
            i.putExtra("id", id)
            i.putExtra("parent", parent)
            context.startActivity(i)
        }
    }

    var menuShown = false
    var nightMode = false
    var blackBackground = false
    /**
     * Id of the first chapter to open; it is used only until a chapter index is known.
     */
    val vid by lazy { intent.getStringExtra("id") }
    val parentId by lazy { intent.getStringExtra("parent") }
    var detail: VideoDetail? = null
    var textSize = 14
    /**
     * Position in `chapters` of the chapter on screen; -1 until `fetchChapter` completes once.
     */
    var chapterIndex = -1
    val chapters: MutableList<ChapterItem> by lazy {
        mutableListOf()
    }
    /**
     * Values 1 to 5 select a text color in `updateTextColor`.
     */
    var textColorIndex = 1
    var loadingIndex = -1
    val mAdapter by lazy {
        // `parentId!!` throws when the adapter is first built, in `initView`, if the intent has no
        // "parent" extra.
        ChapterAdapter(parentId!!, isVideo = false, isNovel = true) {}.apply {
            onClick(R.id.root) {
                val clickedItem = getModel<ChapterItem>()
                // A tap on the chapter shown now does nothing. Before a chapter index is known,
                // the intent's "id" extra stands in for it.
                if (clickedItem.id == (chapters.getOrNull(chapterIndex)?.id ?: vid)) {
                    return@onClick
                }
                this@NovelReadActivity.binding.drawerLayout.closeDrawer(Gravity.RIGHT)
                // The adapter position is used as the index into `chapters`, so the list shown
                // must be in the same order as `chapters`.
                fetchChapter(absoluteAdapterPosition)
            }
        }
    }

    override fun isDarkStatusBar(): Boolean = false

    /**
     * Does nothing until `detail` has loaded and has both an id and a title. Callers pass `page`
     * as a 1-based chapter number, so `chapterIndex + 1` means the current chapter.
     */
    fun reportReadBehavior(readBehaviorEnum: ReadBehaviorEnum, page: Int, progress: Int) {
        val detail = detail ?: return
        val novelId = detail.id.orEmpty()
        val contentTitle = detail.title.orEmpty()
        if (novelId.isEmpty() || contentTitle.isEmpty()) {
            return
        }
        val effectiveProgress = if (progress > 0) {
            progress
        } else {
            val scroll = binding.scroll
            val scrollY = scroll.scrollY
            val contentHeight = scroll.getChildAt(0).measuredHeight - scroll.measuredHeight
            // Example: scrollY 500, child height 3000 and view height 1000 give 500 * 100 / 2000 =
            // 25 percent. Content that fits without scrolling reports 0.
            if (contentHeight > 0) (scrollY * 100 / contentHeight).coerceIn(0, 100) else 0
        }
        val taxonomyLabels = buildContentTaxonomy(detail.categoryId, detail.categoryName, detail.tags)
        // Falls back to the intent's chapter id, and then to an empty string, when no chapter
        // index is set yet.
        val resolvedChapterId = chapters.getOrNull(chapterIndex)?.id
            ?: vid ?: ""
        // The scroll percent goes in as `chapterIndex`, the page number as `chapterCount`, and the
        // chapter id as `readSource`.
        AnalyticsHelper.trackNovelRead(
            novelId = novelId,
            novelName = contentTitle,
            novelTypeId = taxonomyLabels.typeId,
            novelTypeName = taxonomyLabels.typeName,
            novelTagKey = taxonomyLabels.tagKey,
            novelTagName = taxonomyLabels.tagName,
            chapterIndex = effectiveProgress,
            chapterCount = page,
            readBehavior = readBehaviorEnum,
            readSource = resolvedChapterId
        )
    }

    override fun bindEvent() {
        bodyBinding {
            brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Changing the window attributes changes brightness for this window only, not
                    // the system setting.
                    val lp = this@NovelReadActivity.window.attributes
                    // progress 0..100 scaled to the 0..1 window brightness range
                    lp.screenBrightness = progress / 100.0f * 255 * 0.003921569f
                    this@NovelReadActivity.window.attributes = lp
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
            btnAuth.clickNoRecurrent {
                val setAutoRead = { speed: Int, enabled: Boolean ->
                    if (enabled) {
                        btnAuth.isSelected = true
                        btnAuth.text = "关闭自动"
                        val scroll = binding.scroll
                        // A higher speed gives a shorter delay. The button always passes 1, which
                        // gives a delay of 10.
                        scroll.scrollDelay = 11L - speed
                        scroll.setAutoRun(true)
                        scroll.startAutoScroll()
                    } else {
                        btnAuth.isSelected = false
                        btnAuth.text = "自动阅读"
                        val scroll = binding.scroll
                        // Stopping clears both flags and removes the pending runnable, so no
                        // scroll step already queued can run after the toggle.
                        scroll.setAutoRun(false)
                        scroll.isRunning = false
                        scroll.removeCallbacks(scroll.scrollRunnable)
                    }
                }
                // toggles auto scrolling
                setAutoRead(1, !btnAuth.isSelected)
            }
            btnDayOrNight.clickNoRecurrent {
                nightMode = !nightMode
                // Night mode only shows an overlay; it does not change the text or background
                // colors.
                darkMask.visibility = if (nightMode) View.VISIBLE else View.GONE
                btnDayOrNight.isSelected = nightMode
                btnDayOrNight.text = if (nightMode) "夜间" else "日间"
            }
            btnSettings.clickNoRecurrent {
                // The font panel takes the place of the title bar until `ivDismiss` swaps them
                // back.
                titleRoot.visibility = View.GONE
                fontSize.visibility = View.VISIBLE
                ivDismiss.visibility = View.VISIBLE
            }
            ivDismiss.clickNoRecurrent {
                fontSize.visibility = View.GONE
                ivDismiss.visibility = View.GONE
                titleRoot.visibility = View.VISIBLE
            }
            txtAdd.clickNoRecurrent {
                // Each tap changes the size by one sp, and `updateTextSize` applies it to the text
                // and its label.
                textSize++
                updateTextSize()
            }
            txtReduce.clickNoRecurrent {
                textSize--
                updateTextSize()
            }
            ivSwitch.clickNoRecurrent {
                blackBackground = !blackBackground
                ivSwitch.isSelected = blackBackground
                root.setBackgroundColor(if (blackBackground) Color.BLACK else Color.WHITE)
                // The switch sets the text to white or black directly and leaves `textColorIndex`
                // as it is, so the next color tap overrides it.
                txt.setTextColor(
                    resources.getColor(
                        if (blackBackground) {
                            R.color.white
                        } else {
                            R.color.black
                        },
                        theme
                    )
                )
            }
            color1.clickNoRecurrent {
                textColorIndex = 1
                updateTextColor()
            }
            color2.clickNoRecurrent {
                textColorIndex = 2
                updateTextColor()
            }
            color3.clickNoRecurrent {
                textColorIndex = 3
                updateTextColor()
            }
            color4.clickNoRecurrent {
                textColorIndex = 4
                updateTextColor()
            }
            color5.clickNoRecurrent {
                textColorIndex = 5
                updateTextColor()
            }
        }
    }

    override fun showLoading(): Boolean = false

    override fun isFullScreen(): Boolean = true

    override fun initView() {
        bodyBinding {
            // Page-view tracking runs before the rest of the setup and the first content request.
            AnalyticsHelper.trackPageViewByClass(NovelReadActivity::class.java, loadDuration().toInt())
        }
        bodyBinding {
            scroll.setSpeed(10L)

            titleLeftIcon.clickNoRecurrent {
                finish()
            }
            titleRight.clickNoRecurrent {
                // Does nothing until `retry` has loaded `detail`.
                detail?.let { detail ->
                    ShareKlDialog(detail.shareText).showDialog(supportFragmentManager, "kouling")
                }

            }
            rvChapter.linear()
            rvChapter.adapter = mAdapter
            btnList.clickNoRecurrent {
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            txt.clickNoRecurrent {
                menuShown = !menuShown
                toggleMenu(menuShown)
            }
            scroll.setOnScrollChangeListener(NovelScrollListener(this, this@NovelReadActivity))
            progress.setOnTouchListener(TouchConsumer())
            btnPrevious.clickNoRecurrent {
                // The page passed is the 1-based number of the target chapter. Example: with
                // `chapterIndex` 3, previous reports 3 (index 2) and next reports 5 (index 4).
                reportReadBehavior(ReadBehaviorEnum.PAGE_PREV, chapterIndex, 0)
                fetchChapter(chapterIndex - 1)
            }
            btnNext.clickNoRecurrent {
                reportReadBehavior(ReadBehaviorEnum.PAGE_NEXT, chapterIndex + 2, 0)
                fetchChapter(chapterIndex + 1)
            }
        }
        retry()
    }

    override fun retry() {
        // The requests run in order: novel detail, chapter content for `vid`, and then the
        // conversion. Each step starts only after the one before it emits.
        post<VideoDetail>("novel/detail", "id" to parentId)
            .flatMapConcat { videoDetail ->
                detail = videoDetail
                // UI work is handed to the main thread from inside the flow. The analytics call
                // that follows reads `chapterIndex` as it stands at that moment.
                runOnUiThread(ChapterUiTask(videoDetail, this@NovelReadActivity))
                reportReadBehavior(ReadBehaviorEnum.VIEW, chapterIndex + 1, 0)
                post<NovelItem>("novel/chapterDetail", "id" to vid)
            }
            .flatMapConcat { item ->
                runOnUiThread(ChapterUiTask(this@NovelReadActivity, item.chapter?.title, 2))
                // An empty string is converted when the response has no chapter or no content.
                NovelDownload().convertNovel(item.chapter?.content ?: "")
            }
            .lifecycle(this) {
                // Inside this block `this` is the converted string from `convertNovel`, and it is
                // rendered as HTML.
                binding.txt.text = Html.fromHtml(this)
                binding.tvTip.visibility = View.GONE
                showPreOrNext()
            }
    }

    /**
     * Requests [url] with the non-null [params] and decodes every response body as [T].
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> post(url: String, vararg params: Pair<String, Any?>): Flow<T> {
        // Null values are dropped, so a missing id extra sends the request without that key rather
        // than failing here.
        val map = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) {
                map[key] = value
            }
        }
        // Each response body is decoded with the reified type `T`, so one helper serves both
        // `VideoDetail` and `NovelItem`.
        return RequestRepository.request(url, map).map { body ->
            AesResponseBodyConverter<T>(
                b_2.h(T::class.java, Configs.gson),
                typeOf<T>().javaType
            ).convert(body) as T
        }
    }

    /**
     * Only the title bar is toggled; the font panel keeps its own visibility.
     */
    private fun toggleMenu(show: Boolean) {
        bodyBinding {
            titleRoot.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun updateTextColor() {
        bodyBinding {
            txt.setTextColor(
                resources.getColor(
                    when (textColorIndex) {
                        1 -> {
                            R.color.white
                        }

                        2 -> {
                            R.color.color2
                        }

                        3 -> {
                            R.color.color3
                        }

                        4 -> {
                            R.color.color4
                        }

                        else -> {
                            R.color.color5
                        }
                    }, theme
                )
            )
        }
    }

    private fun showPreOrNext() {
        bodyBinding {
            // Example: with 5 chapters and `chapterIndex` 4, previous shows and next hides. With
            // an empty list and index -1, both hide, because -1 <= 0 and -1 equals size - 1.
            if (chapters.size == 1) {
                btnPrevious.visibility = View.GONE
                btnNext.visibility = View.GONE
            } else {
                btnPrevious.visibility = if (chapterIndex <= 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                btnNext.visibility = if (chapterIndex == chapters.size - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private fun updateTextSize() {
        bodyBinding {
            txtSize.text = textSize.toString()
            // The size is set in sp, so it follows the user's system font scale.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        }
    }

    /** Loads the chapter at [index]; the index moves to it once the chapter loads. */
    private fun fetchChapter(index: Int) {
        loadingIndex = -1
        // The index must be within `chapters`. The buttons meet this because `showPreOrNext` hides
        // them at the ends, and drawer taps pass a list position.
        post<NovelItem>("novel/chapterDetail", "id" to chapters[index].id!!)
            .flatMapConcat { item ->
                runOnUiThread(ChapterUiTask(this@NovelReadActivity, item.chapter?.title, 2))
                val d = NovelDownload().convertNovel(item.chapter?.content ?: "")
                d
            }
            .lifecycle(this) {
                binding.tvTip.visibility = View.GONE
                binding.txt.text = Html.fromHtml(this)
                // The index changes only when content arrives, so a failed request leaves the
                // buttons and analytics pointing at the chapter still shown.
                chapterIndex = index
                showPreOrNext()
                // The VIEW event comes after the text and buttons update, using the loaded index.
                reportReadBehavior(ReadBehaviorEnum.VIEW, chapterIndex + 1, 0)
            }
    }
}
