/*
 * Shows the user's exchange records. It sets up a single-type linear list and requests page 1 of
 * sign/exchangeRecords with 20 items per page. It then decrypts the reply through
 * SignRecordLoadRecordsFlow and binds the items, showing tvEmpty when there are none. Failures go
 * to SignRecordLoadRecordsErrorHandler.
 */
package com.media.blued_app.ui.mine.sign

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.media.app.res.main.R
import com.media.blued_app.databinding.ActSignRecordBinding
import com.media.blued_app.databinding.ItemSignRecordBinding
import com.media.blued_app.entity.sign.SignExchangeRecord
import com.media.blued_app.ext.loadImage
import com.media.blued_app.net.RequestRepository
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/** 兑换记录列表页。 */
@PageRoute(key = "/sign_exchange_record", name = "兑换记录")
class SignRecordActivity : BaseActivity<ActSignRecordBinding>() {
    override fun initView() {
        setPageTitle(getString(R.string.sign_exchange_record))

        binding.rv.linear()
        binding.rv.setup {
            addType<SignExchangeRecord>(R.layout.item_sign_record)
            onBind {
                val record = getModel<SignExchangeRecord>()
                val b = getBinding<ItemSignRecordBinding>()
                val snap = record.goods
                b.tvName.text = snap?.name
                // Uses pointsSpent only when it is positive, otherwise the goods snapshot's
                // pointsPrice, otherwise 0; for example, pointsSpent 0 and pointsPrice 50 shows
                // 50.
                val pts = record.pointsSpent.takeIf { it > 0 } ?: snap?.pointsPrice ?: 0
                b.tvCost.text = getString(R.string.sign_points_n, pts)
                b.tvValue.text = SignUiHelper.formatValue(snap?.originalValueCent)
                // OR adds strike-through while keeping the text view's other paint flags.
                b.tvValue.paintFlags = b.tvValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                b.ivIcon.loadImage(
                    snap?.icon,
                    6,
                    holder = R.drawable.sign_ic_coin_star,
                )
            }
        }
        // Request params; null values are skipped.
        val pairs = arrayOf<Pair<String, Any?>>("page" to 1, "pageSize" to 20)
        // Only non-null values are copied; with the current pairs the map holds page=1 and
        // pageSize=20.
        val map = HashMap<String, Any>()
        for ((key, value) in pairs) {
            if (value != null) map[key] = value
        }
        val flow: Flow<ResponseBody> = RequestRepository.request("sign/exchangeRecords", map)
        lifecycle(SignRecordLoadRecordsFlow(flow), this, {
            // A null items list is treated as empty, so the list is cleared and the empty view
            // shown.
            val list: List<SignExchangeRecord> = items.orEmpty()
            binding.rv.bindingAdapter.models = list
            binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }, error = SignRecordLoadRecordsErrorHandler)
    }

    companion object {
        /**
         * Launches this page from any Context.
         */
        fun start(context: Context) = context.startActivity(Intent(context, SignRecordActivity::class.java))
    }
}
