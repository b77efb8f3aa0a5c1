/*
 * Coin balance value plus the callback that delivers it with a code and message.
 */
package com.zb.live.sdk

/** The viewer's coin balance. */
data class WalletBalance(val availableCoins: Long, val frozenCoins: Long)

interface WalletBalanceCallback {
    fun onResult(code: Int, message: String, balance: WalletBalance)
}
