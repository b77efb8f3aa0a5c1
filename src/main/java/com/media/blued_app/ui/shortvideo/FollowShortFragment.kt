/*
 * Drives the following-feed screen. refreshData fetches and decrypts a FollowShort summary, then
 * uses followCount to choose one of two layouts. When followCount is positive, it shows the
 * followed-users strip and hosts a VideoListFragment for their media. Otherwise it lists
 * recommended users, each with a nested media list and a follow button. initViews sets up every
 * adapter before its first refreshData call assigns models to them, and each pull-to-refresh
 * repeats the same request.
 */
package com.media.blued_app.ui.shortvideo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.R
import com.media.blued_app.databinding.FragmentFollowShortBinding
import com.media.blued_app.databinding.ItemFollowUserItemBinding
import com.media.blued_app.entity.FollowShort
import com.media.blued_app.entity.ResultBean
import com.media.blued_app.entity.UserInfo
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.ui.common.VideoListFragment
import com.media.blued_app.ui.mine.UpActivity
import com.media.common.base.Configs
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@PageRoute(key = "/follow_short", name = "关注短视频")
class FollowShortFragment :
        BaseFragment<FragmentFollowShortBinding>() {

        /**
         * typeOf<T>().javaType is experimental stdlib API, hence the opt-in.
         */
        @OptIn(ExperimentalStdlibApi::class)
        fun refreshData() {
                // The request flow is bound to this fragment's lifecycle. Errors go to onError
                // with false, and onComplete finishes the refresh indicator.
                RequestRepository.request("movie/douyinFollow", HashMap())
                        .map {
                                // The raw response body is decrypted and parsed by
                                // AesResponseBodyConverter with a Gson adapter for FollowShort,
                                // and the result is cast back to FollowShort.
                                AesResponseBodyConverter(
                                        Configs.gson.getAdapter(FollowShort::class.java),
                                        typeOf<FollowShort>().javaType
                                ).convert(it) as FollowShort
                        }
                        .lifecycle(this, {
                                // The success block runs with the decoded FollowShort as its
                                // receiver.
                                val followShort = this
                                // rv and fl are shown together and rvUser is their complement. For
                                // example, followCount 3 shows rv and fl and hides rvUser, while
                                // followCount 0 hides rv and fl and shows rvUser.
                                binding.rv.visibility =
                                        if (followShort.followCount > 0) View.VISIBLE else View.GONE
                                binding.rvUser.visibility =
                                        if (followShort.followCount <= 0) View.VISIBLE else View.GONE
                                binding.fl.visibility =
                                        if (followShort.followCount <= 0) View.GONE else View.VISIBLE
                                if (followShort.followCount > 0) {
                                        // Followed users fill the horizontal strip configured in
                                        // initViews.
                                        binding.rv.models = followShort.followList
                                        // replace swaps any VideoListFragment left in fl by a
                                        // previous refresh, so repeated refreshes do not stack
                                        // fragments.
                                        childFragmentManager
                                                .beginTransaction()
                                                .replace(
                                                        R.id.fl,
                                                        VideoListFragment.newInstance(
                                                                followShort.mediaList,
                                                                itemLayout = R.layout.item_media_short
                                                        )
                                                )
                                                .commit()
                                } else {
                                        // Only the recommended list is assigned in this branch, so
                                        // rv keeps whatever models it held before while it is
                                        // hidden.
                                        binding.rvUser.models =
                                                followShort.recommendList
                                }
                        }, onError = { this@FollowShortFragment.onError(false, it) }, onComplete = { binding.refreshLayout.finish() })
        }

        /**
         * The opt-in covers the typeOf call in the follow-button handler below.
         */
        @OptIn(ExperimentalStdlibApi::class)
        override fun initViews() {
                bodyBinding {
                        // Pull-to-refresh reruns the same fetch and layout switch.
                        refreshLayout.onRefresh { refreshData() }
                        // Followed users scroll horizontally with an 8dp gap, which is converted
                        // to pixels before being passed to the divider.
                        rv.linear(RecyclerView.HORIZONTAL)
                                .dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.HORIZONTAL)
                                .setup {
                                        addType<UserInfo>(R.layout.item_up)
                                        // A tap opens UpActivity only when the user has a non-null
                                        // id.
                                        R.id.root.onClick {
                                                val userBean = getModel<UserInfo>()
                                                userBean.id?.run { UpActivity.start(requireContext(), this) }
                                        }
                                }
                        // The vertical list of recommended users is shown when the account follows
                        // nobody.
                        rvUser.linear().setup {
                                addType<UserInfo>(R.layout.item_follow_user_item)
                                // onCreate runs once per view holder, so each nested adapter is
                                // set up once and reused across binds.
                                onCreate {
                                        getBinding<ItemFollowUserItemBinding>().rv.setup(MediaItemSetup)
                                }
                                onBind {
                                        val bind = getBinding<ItemFollowUserItemBinding>()
                                        // On each bind, only the nested list's models are replaced
                                        // with this user's mediaList.
                                        bind.rv.models = getModel<UserInfo>().mediaList
                                }
                                R.id.iv_avatar.onClick {
                                        val userBean = getModel<UserInfo>()
                                        userBean.id?.run { UpActivity.start(requireContext(), this) }
                                }
                                // 关注
                                R.id.btn_focus.onClick {
                                        // The id is added to params only when it is non-null.
                                        val userBean = getModel<UserInfo>()
                                        val params = HashMap<String, Any>()
                                        userBean.id?.let { params["id"] = it }
                                        // The follow response is decoded into ResultBean with the
                                        // same AES converter, and a loading dialog is tied to this
                                        // fragment while the call runs.
                                        RequestRepository.request("user/doFollow", params)
                                                .map {
                                                        AesResponseBodyConverter(
                                                                Configs.gson.getAdapter(ResultBean::class.java),
                                                                typeOf<ResultBean>().javaType
                                                        ).convert(it) as ResultBean
                                                }
                                                .lifecycleLoadingDialog(this@FollowShortFragment, {
                                                        val result = this
                                                        // The returned status is written into the model, and
                                                        // notifyChange is called so the bound item can
                                                        // reflect the new followStatus.
                                                        userBean.followStatus = result.status
                                                        userBean.notifyChange()
                                                })
                                }
                        }
                }
                refreshData()
        }

        override fun initData() {
                refreshData()
        }
}
