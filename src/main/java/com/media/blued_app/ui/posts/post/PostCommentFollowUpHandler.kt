package com.media.blued_app.ui.posts.post

import com.media.blued_app.bean.FocusEvent
import com.media.blued_app.entity.PostItem
import com.media.blued_app.entity.ResultBean
import com.media.common.base.eventbus.FlowBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class PostCommentFollowUpHandler(
    private val item: PostItem?,
    private val fragment: PostCommentFragment
) :
    (ResultBean) -> Unit {
    override fun invoke(bean: ResultBean) {
        // Both updates are null-safe, so a missing item or userInfo skips the local change but the
        // event is still sent.
        item?.userInfo?.following = bean.following
        item?.userInfo?.notifyChange()
        // postItemArg.value must be a PostItem, or this throws before anything is broadcast. The
        // event carries the post's user, as the listeners compare it with user ids.
        val event = FocusEvent(
            (fragment.postItemArg.value as PostItem).userId,
            bean.following
        )
        // Broadcasts the follow state on the "EVENT_FOCUS" bus
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            (FlowBus.with("EVENT_FOCUS").sharedFlow.value as MutableSharedFlow<Any>)
                .emit(event)
        }
    }
}
