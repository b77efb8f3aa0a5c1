/*
 * Decides when to show a payment-failure feedback dialog for an order kept as JSON in mmkv, and
 * also supplies the reason list and an order-number extractor. showPendingFeedback shows the order
 * only after FEEDBACK_DELAY_MS have passed since its timestamp, only while isStarted is true and
 * no dialog is showing, and only over a VipActivity or WalletActivity. If the delay has not yet
 * passed, it re-posts itself on mainHandler. Client ids already prompted are remembered, up to
 * MAX_REMINDED_IDS, so an order is not prompted twice. Reasons are fetched on IO and cached in
 * cachedReasons, which prefetchReasons and awaitReasons share.
 */
package com.media.blued_app.utils

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.media.blued_app.dialog.PayDialogDismissListener
import com.media.blued_app.dialog.PayFailFeedbackDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.mine.VipActivity
import com.media.blued_app.ui.mine.WalletActivity
import com.media.common.base.Configs
import com.media.common.base.util.mmkv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference

object PayErrorFeedbackHelper {

    private const val KEY_PENDING_ORDER = "pay_error_pending"
    private const val KEY_REMINDED_ORDERS = "pay_error_reminded"
    /**
     * Example: an order saved at t=1000 and checked at t=5000 has elapsed 4000, so the check is
     * re-posted for 4000 ms later.
     */
    private const val FEEDBACK_DELAY_MS = 8000L
    private const val MAX_REMINDED_IDS = 50
    /**
     * Recursion stops once depth exceeds 6, so a search starting at depth 0 can follow at most
     * seven nested decodings.
     */
    private const val ORDER_SEARCH_DEPTH = 6

    /**
     * A second dialog is not created while this one is still showing.
     */
    internal var feedbackDialog: PayFailFeedbackDialog? = null

    internal val mainHandler = Handler(Looper.getMainLooper())

    internal fun showPendingFeedback() {
        // Drops any delayed re-check first, so calls from resume, start and the timer leave at
        // most one scheduled task.
        mainHandler.removeCallbacks(pendingCheckTask)

        if (feedbackDialog?.isShowing == true) return
        feedbackDialog = null
        if (!isStarted) return

        // Missing or unparsable JSON ends the check with nothing shown, and the stored value is
        // left in place.
        val order = mmkv().decodeString(KEY_PENDING_ORDER)
            ?.let { json -> try { Configs.gson.fromJson(json, PendingPayOrder::class.java) as PendingPayOrder? } catch (_: Exception) { null } }
            ?: return

        // An order whose client id was already reminded is discarded rather than shown again.
        if (order.clientId in getRemindedIds()) {
            mmkv().removeValueForKey(KEY_PENDING_ORDER)
            return
        }

        val elapsed = System.currentTimeMillis() - order.timestamp
        if (elapsed < FEEDBACK_DELAY_MS) {
            mainHandler.postDelayed(pendingCheckTask, FEEDBACK_DELAY_MS - elapsed)
            return
        }

        // If the top screen is not a usable VIP or wallet activity, the order stays stored, so a
        // later resume of one of those screens can still show it.
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity !is VipActivity && activity !is WalletActivity) return
        if (activity !is AppCompatActivity) return

        // Removed before showing so that a later check cannot show the same order again; it is
        // restored below if show() throws.
        mmkv().removeValueForKey(KEY_PENDING_ORDER)

        val clientId = order.clientId
        if (clientId.isNotBlank()) {
            getRemindedIds().toMutableList().also { ids ->
                if (clientId !in ids) {
                    ids.add(clientId)
                    // The oldest ids go first: with 50 stored, adding a 51st removes index 0.
                    while (ids.size > MAX_REMINDED_IDS) ids.removeAt(0)
                    mmkv().encode(KEY_REMINDED_ORDERS, Configs.gson.toJson(ids))
                }
            }
        }

        val dialog = PayFailFeedbackDialog(
            order.orderNo,
            activity,
            order.bizType,
            order.payUrl
        )
        feedbackDialog = dialog
        dialog.setOnDismissListener(PayDialogDismissListener(dialog, 1))
        var failed = false
        try {
            dialog.show()
        } catch (_: Exception) {
            failed = true
        }
        // Restoring both writes lets the next resume, start or timer retry show the order again.
        if (failed) {
            feedbackDialog = null
            // 弹窗未成功显示，将订单重新暂存
            mmkv().encode(KEY_PENDING_ORDER, Configs.gson.toJson(order))
            // 同时从已处理ID中移除（如果本次新加入的）
            if (clientId.isNotBlank()) {
                val updated = getRemindedIds().toMutableList()
                if (updated.remove(clientId)) {
                    mmkv().encode(KEY_REMINDED_ORDERS, Configs.gson.toJson(updated))
                }
            }
        }
    }

    /**
     * Posted and removed by identity, so it must remain this single instance for removeCallbacks
     * to cancel it.
     */
    internal val pendingCheckTask = Runnable { showPendingFeedback() }

    // 依次从正则匹配、URL 解码、查询参数、片段、路径段及 Base64 内容中递归查找订单号
    fun findOrderId(seen: HashSet<Int>, text: String, depth: Int): String? {
        // The depth limit and the set of visited text hashes stop the recursion when decoding
        // keeps returning text already searched.
        if (depth > ORDER_SEARCH_DEPTH || text.isEmpty()) return null
        if (!seen.add(text.hashCode())) return null

        // For example, order_no=AB12345 matches the first pattern, which allows up to 12 separator
        // characters, and yields AB12345, since group 1 needs at least 6 characters.
        val orderPatterns = listOf(
            Regex("""(?:merchant_order_no|out_trade_no|order_no|orderNo|orderSn|order_sn|oid)[^A-Za-z0-9]{0,12}([A-Za-z0-9_\-]{6,})""", RegexOption.IGNORE_CASE),
            Regex("""\b(MP[A-Za-z0-9]{10,})\b"""),
            Regex("""\b(VIP[A-Za-z0-9]{8,})\b"""),
            Regex("""\b(CM[A-Za-z0-9]{10,})\b""")
        )
        // A regex hit on the raw text wins over every decoding step below.
        text.findFirst(orderPatterns, 6)?.let { return it }

        try {
            // Recurses only when decoding changed the text, e.g. order_no%3DAB12345 becomes
            // order_no=AB12345 at depth+1. Malformed escapes throw and are ignored.
            val decodedQuery = URLDecoder.decode(text, "UTF-8")
            if (decodedQuery != text) {
                findOrderId(seen, decodedQuery, depth + 1)?.let { return it }
            }
        } catch (_: Exception) { }

        try {
            val uri = Uri.parse(text)
            // Values under these known keys are returned with no length or pattern check. Other
            // parameter values, then the fragment, then the path segments are searched recursively
            // in that order.
            listOf("order_sn", "order_no", "orderSn", "orderNo", "oid", "out_trade_no", "merchant_order_no")
                .firstNotNullOfOrNull { uri.getQueryParameter(it)?.takeIf { v -> v.isNotBlank() } }
                ?.let { return it }
            uri.queryParameterNames?.forEach { name ->
                uri.getQueryParameter(name)?.let { value ->
                    findOrderId(seen, value, depth + 1)?.let { return it }
                }
            }
            uri.fragment?.let { frag -> findOrderId(seen, frag, depth + 1)?.let { return it } }
            for (segment in uri.pathSegments) {
                // The part after a segment's last dot (or the whole segment if it has no dot)
                // counts as an id when it is 10 to 40 letters, digits, '_' or '-' with at least
                // one letter and one digit, e.g. pay.AB12CD34EF gives AB12CD34EF.
                segment.substringAfterLast('.').takeIf { it.isNotBlank() }?.let { candidate ->
                    if (candidate.length in 10..40 &&
                        candidate.all { c -> c.isLetterOrDigit() || c == '_' || c == '-' } &&
                        candidate.any { c -> c.isDigit() } &&
                        candidate.any { c -> c.isLetter() }) return candidate
                }
                decodeBase64Url(segment)?.let { decoded -> findOrderId(seen, decoded, depth + 1)?.let { return it } }
            }
        } catch (_: Exception) { }

        // As a last resort, the whole text is read as URL-safe Base64.
        decodeBase64Url(text)?.let { decoded -> findOrderId(seen, decoded, depth + 1)?.let { return it } }
        return null
    }

    /**
     * Returns group 1, or the whole match if a pattern has no group. Shorter values are skipped,
     * and the next pattern is tried.
     */
    private fun String.findFirst(patterns: List<Regex>, minGroupLength: Int): String? {
        for (pattern in patterns) {
            val match = pattern.find(this) ?: continue
            val value = match.groupValues.getOrNull(1) ?: match.value
            if (value.length >= minGroupLength) return value
        }
        return null
    }

    private fun decodeBase64Url(s: String): String? {
        return try {
            // Maps '-' and '_' to '+' and '/', then pads with '=' to a multiple of 4, so a
            // 7-character input gains one '='. Decode errors and blank results give null.
            var b64 = s.trim().replace('-', '+').replace('_', '/')
            while (b64.length % 4 != 0) b64 += "="
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            val decoded = String(bytes, StandardCharsets.UTF_8).trim()
            decoded.takeIf { it.isNotEmpty() }
        } catch (_: Exception) { null }
    }

    /**
     * Written by PayErrorLifecycleObserver on start and stop; showPendingFeedback does nothing
     * while it is false.
     */
    @Volatile internal var isStarted: Boolean = false
    @Volatile internal var isPaymentFlowActive: Boolean = false
    /**
     * awaitReasons joins this job, and prefetchReasons starts no second fetch while it is active.
     */
    @Volatile internal var prefetchJob: Job? = null
    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope for later launches.
     */
    private val compressScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Stays null until a fetch yields at least one non-blank reason; it is never set to an empty
     * list.
     */
    private val cachedReasons = AtomicReference<List<String>?>(null)

    /**
     * Missing or corrupt JSON reads as an empty list, so the reminder history simply restarts
     * instead of failing.
     */
    private fun getRemindedIds(): List<String> {
        val json = mmkv().decodeString(KEY_REMINDED_ORDERS) ?: return emptyList()
        return try {
            (Configs.gson.fromJson(json, Array<String>::class.java) as Array<String>?)?.toList() ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    internal fun prefetchReasons() {
        if (cachedReasons.get() != null) return
        if (prefetchJob?.isActive == true) return
        prefetchJob = compressScope.launch {
            try {
                val bean = PrefetchReasonsFlow(
                    RequestRepository.request("pay/error/reasons", HashMap<String, Any>())
                ).first()
                val reasons = bean.list?.filter { it.isNotBlank() }
                if (!reasons.isNullOrEmpty()) cachedReasons.set(reasons)
            } catch (_: Exception) {
                // 预拉取失败时静默处理，不影响后续流程
            }
        }
    }

    /**
     * Tries the cache, then starts or joins the prefetch, checks the cache again, and finally
     * makes one direct request. If all of these fail or find no non-blank reason, it returns an
     * empty list.
     */
    suspend fun awaitReasons(): List<String> {
        cachedReasons.get()?.takeIf { it.isNotEmpty() }?.let { return it }
        prefetchReasons()
        // A finished or cancelled job returns from join immediately.
        prefetchJob?.join()
        cachedReasons.get()?.takeIf { it.isNotEmpty() }?.let { return it }

        // 预拉取失败或未完成，再直接请求一次
        return try {
            val bean = AwaitReasonsFlow(
                RequestRepository.request("pay/error/reasons", HashMap<String, Any>())
            ).first()
            val list = bean.list?.filter { it.isNotBlank() }.orEmpty()
            if (list.isNotEmpty()) cachedReasons.set(list)
            list
        } catch (_: Exception) {
            emptyList()
        }
    }
}
