/*
 * One-method contract: callers pass a SwitchType and the page rearranges itself.
 */
package com.media.common.base.abs

/**
 * 可在网格/单列间切换布局的列表页。
 */
interface SwitchAble {
    fun switchLayout(type: SwitchType)
}
