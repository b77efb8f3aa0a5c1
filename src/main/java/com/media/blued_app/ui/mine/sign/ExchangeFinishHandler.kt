/*
 * Clears the pending mark only when it still holds this goodsId, so a newer pending goods is left
 * alone.
 */
package com.media.blued_app.ui.mine.sign

internal class ExchangeFinishHandler(
    private val activity: SignCenterActivity,
    private val goodsId: String,
) : () -> Unit {
    override fun invoke() {
        // 请求结束后，若仍是这条商品则清除待处理标记，让按钮重新可点
        if (activity.message == goodsId) activity.message = null
    }
}
