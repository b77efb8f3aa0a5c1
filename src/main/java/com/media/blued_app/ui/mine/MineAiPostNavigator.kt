package com.media.blued_app.ui.mine

import com.media.blued_app.bean.PostType
import com.media.blued_app.ui.MainActivity

// region AI发图
internal val MineFragment.MineAiPostNavigator: () -> Unit get() = { (activity as MainActivity).jumpToPost(PostType.AI.index) }
