/*
 * Three list kinds with no data. Their ordinals follow the declaration order: Topics, Daily, Free.
 */
package com.media.blued_app.bean

// 漫画首页按钮打开的列表：专题、每日更新、免费
enum class ComicsType {
    Topics, Daily, Free
}
