/*
 * Shows the VIP membership page: it loads the available plans, lists them in a banner, and lets
 * the user buy the selected plan. retry fetches and decrypts the plan data, selects the first
 * plan, and attaches VipPageChangeListener. After that, the listener rewrites selectedIndex,
 * selectedItem, the benefits grid and the description each time the banner page changes. The buy
 * button reads selectedItem, opens a PaymentDialog, and on a chosen payment method requests an
 * order and hands it to PayUtils.pay. Entering the page also sends a tracking event and records a
 * page view.
 */
package com.media.blued_app.ui.mine

import android.content.Context
import android.content.Intent
import com.datapluse.analyticssdk.annotation.PageRoute
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.media.blued_app.GlobalData
import com.media.blued_app.R
import com.media.blued_app.databinding.ActivityVipBinding
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.dialog.PaymentDialog
import com.media.blued_app.entity.PayBean
import com.media.blued_app.entity.Right
import com.media.blued_app.entity.VipInfoBean
import com.media.blued_app.entity.VipItem
import com.media.blued_app.ext.click
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.showDialog
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.net.converter.AesResponseBodyConverter
import com.media.blued_app.utils.AnalyticsHelper
import com.media.blued_app.utils.PayUtils
import com.media.common.base.Configs
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycle
import com.media.common.base.ext.lifecycleLoadingDialog
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.map
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
@PageRoute(key = "/mine_vip", name = "会员中心页")
class VipActivity : BaseActivity<ActivityVipBinding>() {

    /**
     * Read from GlobalData once, on first access, so later changes to the stored user are not
     * picked up here.
     */
    val user by lazy { currentUser() }
    var paymentDialog: PaymentDialog? = null
    var orderNo: String? = null
    var selectedItem: VipItem? = null
    /**
     * Stays -1 until retry succeeds; selectedItem is null for the same period, which makes the buy
     * button do nothing.
     */
    var selectedIndex = -1

    private fun currentUser() = GlobalData.storedUserInfo2

    companion object{
        fun start(context: Context){
            val intent = Intent(context,VipActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Loading starts through retry, so the same request serves both the first load and any reload.
     */
    override fun initData() {
        retry()
    }

    override fun initView() {
        setToolbarTitle("会员中心")
        bodyBinding {

            user?.let {
                ivAvatar.loadImage(it.avatar, isCircle = true)
                txtName.text = it.nickname
            }
            banner.setAdapter(VipBannerAdapter())
            rv.grid(2)
            rv.setup {
                addType<Right>(R.layout.item_vip_qy)
            }

            btnExchange.click { ExchangeActivity.start(this@VipActivity) }

            btnBuy.click {
                // Each guard exits quietly: no plan loaded yet, a plan without payment methods, or
                // a payment dialog already on screen, which blocks duplicate dialogs and orders.
                val item = selectedItem ?: return@click
                val payments = item.payments ?: return@click
                if (paymentDialog?.isShowing == true) return@click
                val tv = getString(R.string.vip_payment_title,item.name,item.price)
                paymentDialog = PaymentDialog(
                    this@VipActivity,
                    "充值VIP",
                    tv,
                    payments,
                    {
                        // this is the payment option chosen in PaymentDialog; both ids must be
                        // non-empty, otherwise only an error toast is shown.
                        val groupId = item.id
                        val paymentId = this.id
                        if (!groupId.isNullOrEmpty() && !paymentId.isNullOrEmpty()) {
                            RequestRepository.request(
                                "user/doVip", hashMapOf<String, Any>(
                                    "group_id" to groupId,
                                    "payment_id" to paymentId,
                                )
                            )
                                .map { body ->
                                    AesResponseBodyConverter(
                                        Configs.gson.getAdapter(PayBean::class.java),
                                        typeOf<PayBean>().javaType
                                    ).convert(body) as PayBean
                                }
                                .lifecycleLoadingDialog(this@VipActivity) {
                                    // Runs after the decrypted PayBean arrives, while
                                    // lifecycleLoadingDialog ties the request to the activity and
                                    // shows a loading dialog.
                                    PayUtils.pay(
                                        this@VipActivity,
                                        this,
                                        "vip"
                                    ) {
                                        // The follow-up dialog shows the text that retry stored
                                        // from the response's tips field; both buttons get null
                                        // listeners.
                                        val dialog = BaseDialog(null)
                                        dialog.setContent(orderNo)
                                        dialog.setNegativeButton(getString(R.string.cancel), null)
                                        dialog.setPositiveButton(getString(R.string.pay_complete), null)
                                        dialog.showDialog(supportFragmentManager, "pay")
                                    }
                                }
                        } else {
                            ToastUtil.show(R.string.pay_error)
                        }
                    }
                )
                paymentDialog?.show()
            }

            // pageDuration is read here during view setup and truncated to Int for the tracker.
            AnalyticsHelper.trackPageViewByClass(VipActivity::class.java, pageDuration().toInt())
        }
        // Records entry to the purchase page; the decrypted result is discarded by the empty
        // block.
        RequestRepository.request("system/track", hashMapOf<String, Any>(
            "object_type" to "enter_buy_vip",
        ))
            .map { body ->
                AesResponseBodyConverter(
                    Configs.gson.getAdapter(Any::class.java),
                    typeOf<Any>().javaType
                ).convert(body) as Any
            }
            .lifecycle(this@VipActivity) {

            }
    }

    override fun retry() {
        // The response is decrypted with AesResponseBodyConverter into a VipInfoBean before the
        // block runs on the bean as receiver.
        RequestRepository.request("user/vip", hashMapOf())
            .map { body ->
                AesResponseBodyConverter(
                    Configs.gson.getAdapter(VipInfoBean::class.java),
                    typeOf<VipInfoBean>().javaType
                ).convert(body) as VipInfoBean
            }
            .lifecycle(this@VipActivity) {
                orderNo = tips
                // The banner receives the plans before index 0 is selected, so the first page and
                // the selected plan match.
                bodyBinding { banner.setDatas(this@lifecycle.vipList) }
                val list = vipList
                selectedIndex = 0
                // Assumes vipList holds at least one plan, since index 0 is read directly.
                selectedItem = list[0]
                binding.rv.models = list[selectedIndex].rights
                binding.tvDes.text = list[selectedIndex].desc
                initGroup(list)
            }
    }

    private fun initGroup(list: List<VipItem>) {
        bodyBinding {
            // The listener receives the same list as the banner, so each page position maps
            // straight to a plan.
            banner.addOnPageChangeListener(VipPageChangeListener(this@VipActivity, list))
        }
    }
}
