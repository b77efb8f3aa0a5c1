/*
 * Shows a category filter screen for one search type: a collapsible list of filter groups above a
 * list fragment picked by that type. The type comes from the "type" argument and selects both the
 * child list fragment and the filter endpoint. retry() loads the groups, preselects one option per
 * group, and hands the collected key/value pairs to the child as a query string. Later taps pass
 * only the tapped option to the child through SearchInterface.setFilter. Both paths cast the child
 * to SearchInterface, so every child picked here has to implement it.
 */
package com.media.blued_app.ui.search

import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.b
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.media.blued_app.R
import com.media.blued_app.bean.PostType
import com.media.blued_app.bean.SearchType
import com.media.blued_app.core.SearchInterface
import com.media.blued_app.databinding.FragmentFilterBinding
import com.media.blued_app.databinding.ItemCateMenuBinding
import com.media.blued_app.entity.FilterItem
import com.media.blued_app.ext.bindFastClick
import com.media.blued_app.ext.toQueryString
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.common.ComicsListFragment
import com.media.blued_app.ui.common.NovelListFragment
import com.media.blued_app.ui.common.SkitListFragment
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.posts.image.ImageFragment
import com.media.blued_app.ui.posts.post.HomePostItemFragment
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/video_category", name = "视频分类页")
class FilterFragment() : BaseFragment<FragmentFilterBinding>() {
    /**
     * Collapsed distance of the app bar in pixels, kept positive so it can drive the toolbar fade.
     */
    private var scrollOffset = 0f

    /**
     * Read once on first use. A missing "type" argument, or one that is not a SearchType, makes
     * the !! throw. API 33 and up use the typed getParcelable, and older levels cast the untyped
     * result.
     */
    private val searchType by lazy {
        val arguments = arguments
        val type = if (arguments == null) {
            null
        } else if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable("type", SearchType::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("type") as? SearchType
        }
        type!!
    }

    /**
     * Filled by retry() with each group's chosen key and value. Later taps do not write here.
     */
    private val filterParams = HashMap<String, Any?>()
    /**
     * A Lazy object rather than a delegate, so initViews, the checked callback and retry() all
     * reach the same child instance through .value. Video and Dark share one call that passes the
     * current type. The other video-like types set click = true. Any type not listed gets
     * ImageFragment with PostType.Game.
     */
    private val fragmentDelegate = lazy<Fragment> {
        when (searchType) {
            SearchType.Video, SearchType.Dark -> VideoListFragment.newInstance(
                fromPage = "",
                type = searchType,
                fromTabScroller = false,
            )

            SearchType.Douyin -> VideoListFragment.newInstance(
                fromPage = "",
                click = true,
                type = SearchType.Douyin,
                fromTabScroller = false,
            )

            SearchType.Bl -> VideoListFragment.newInstance(
                fromPage = "",
                click = true,
                type = SearchType.Bl,
                fromTabScroller = false,
            )

            SearchType.Movie -> VideoListFragment.newInstance(
                fromPage = "",
                click = true,
                type = SearchType.Movie,
                fromTabScroller = false,
            )

            SearchType.Comics -> ComicsListFragment.newInstance("", false)
            SearchType.Cartoon -> VideoListFragment.newInstance(
                fromPage = "",
                click = true,
                type = SearchType.Cartoon,
                fromTabScroller = false,
            )

            SearchType.Novel -> NovelListFragment.newInstance("", false)
            SearchType.Short -> SkitListFragment.newInstance("", false)
            SearchType.Posts -> HomePostItemFragment.newInstance("", PostType.Posts)
            SearchType.Bt -> HomePostItemFragment.newInstance("", PostType.Bt)
            SearchType.Image -> ImageFragment.newInstance("", PostType.Image)
            else -> ImageFragment.newInstance("", PostType.Game)
        }
    }

    override fun initViews() {
        bodyBinding {
            if (searchType == SearchType.Video) {
                // Only Video, Novel and Comics report a page view here, each using
                // analyticsValue() as its index. Other types report none.
                AnalyticsHelper.trackPageViewByClass(FilterFragment::class.java, analyticsValue().toInt())
            } else if (searchType == SearchType.Novel) {
                AnalyticsHelper.trackPageView(pageKey = "/novel_category", pageName = "小说分类页", pageIndex = analyticsValue().toInt())
            } else if (searchType == SearchType.Comics) {
                AnalyticsHelper.trackPageView(pageKey = "/comic_category", pageName = "漫画分类页", pageIndex = analyticsValue().toInt())
            }
            // The toolbar starts hidden and fades in as the app bar collapses.
            toolbar.alpha = 0f
            ablMine.addOnOffsetChangedListener { _, verticalOffset ->
                scrollOffset = -verticalOffset.toFloat()
                val threshold = 30f
                // Linear fade over the first 30 px. An offset of -15 gives scrollOffset 15 and
                // alpha 0.5. An offset of -45 or beyond caps the alpha at 1.
                val alpha = if (scrollOffset <= threshold) {
                    scrollOffset / threshold
                } else {
                    1f
                }
                toolbar.alpha = alpha

            }

            toolbar.bindFastClick {
                when (it) {
                    ivFilter -> {
                        // Toggles the filter list and flips the arrow icon to match.
                        if (rv.visibility == View.VISIBLE) {
                            rv.visibility = View.GONE
                            ivFilter.setImageResource(R.drawable.ic_filter_down)
                        } else {
                            rv.visibility = View.VISIBLE
                            ivFilter.setImageResource(R.drawable.ic_filter_up)
                        }
                    }
                }
            }

            // The outer list holds one Menu row per filter group, and each row holds its own
            // nested list of options.
            rv.linear().b(SizeUtils.dp2px(8f), DividerOrientation.VERTICAL).setup {
                addType<Menu>(R.layout.item_cate_menu)
                onCreate {
                    // The nested adapter is set up once per created row holder. A row bound again
                    // later reuses that adapter with new models.
                    getBinding<ItemCateMenuBinding>().rv.setup {
                        s()
                        addType<FilterItem>(R.layout.item_classify)
                        onFastClick(R.id.txt) {
                            val selected = getModel<FilterItem>().selected
                            // The click id is always R.id.txt here, so this flips the option: a
                            // selected option becomes unchecked and an unselected one becomes
                            // checked.
                            setChecked(layoutPosition, if (it == R.id.txt) !selected else selected)
                        }
                        onChecked { position, checked, _ ->
                            val model = getModel<FilterItem>(position)
                            model.selected = checked
                            // Only a check pushes a filter to the child. Unchecking just clears
                            // the flag and redraws the item.
                            if (checked) {
                                (fragmentDelegate.value as SearchInterface).setFilter(model.key, model.value)
                            }
                            model.notifyChange()
                        }
                    }
                }
                onBind {
                    val menu = getModel<Menu>()
                    val rv = getBinding<ItemCateMenuBinding>().rv
                    rv.models = menu.list
                    // Each bind re-checks the item currently flagged selected in the group, so it
                    // follows later taps.
                    val checkedIndex = menu.list.indexOfFirst { it.selected }
                    if (checkedIndex >= 0) rv.bindingAdapter.setChecked(checkedIndex, true)
                }
            }
        }

        retry()

        // Added after retry() starts the request. Both reach the child through the same
        // fragmentDelegate instance.
        childFragmentManager.beginTransaction().add(R.id.frag_content, fragmentDelegate.value).commit()
    }

    @OptIn(ExperimentalStdlibApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun retry() {
        // All video-like types share one endpoint. Comics and Novel have their own, and every
        // other type uses post/filter.
        val path = when (searchType) {
            SearchType.Video, SearchType.Cartoon, SearchType.Short, SearchType.Dark,
            SearchType.Movie, SearchType.Bl, SearchType.Douyin -> "movie/filter"
            SearchType.Comics -> "comics/filter"
            SearchType.Novel -> "novel/filter"
            else -> "post/filter"
        }
        val params = HashMap<String, Any>()
        val position: Any? = searchType.code
        // null values are left out of the request
        if (position != null) {
            params["position"] = position
        }
        RequestRepository.request(path, params)
            .map { body ->
                val type = typeOf<List<List<FilterItem>>>().javaType
                AesResponseBodyConverter(
                    Configs.gson().getAdapter(TypeToken.get(type)) as TypeAdapter<List<List<FilterItem>>>,
                    type
                ).convert(body) as List<List<FilterItem>>
            }
            .lifecycle(this@FilterFragment) {
                val menus = ArrayList<Menu>()
                forEach {
                    // Example: a group whose third item is flagged selected keeps index 2, and
                    // with none flagged, index 0 becomes selected. If several items are flagged,
                    // the first sets the index and the others keep their flags.
                    val filter = it.find { it.selected }
                    var index = if (filter == null) 0 else it.indexOf(filter)
                    it[index].selected = true
                    menus.add(Menu(it, index))
                    // If two groups share a key, the later group's value overwrites the earlier
                    // one.
                    filterParams[it[index].key] = it[index].value
                }
                // The child receives all chosen pairs at once, joined by toQueryString.
                binding.rv.models = menus
                (fragmentDelegate.value as SearchInterface).applyFilter(filterParams.toQueryString(), false)
            }
    }

    companion object

    /**
     * index is the option chosen when the groups loaded. Binding reads the selected flags instead,
     * so index does not follow later taps.
     */
    data class Menu(val list: List<FilterItem>, val index: Int)
}
