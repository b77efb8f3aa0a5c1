/*
 * Banner adapter for VIP plans that starts with no items; each page shows the plan name and the
 * price formatted through vip_price.
 */
package com.media.blued_app.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.media.blued_app.R
import com.media.blued_app.entity.VipItem
import com.youth.banner.adapter.BannerAdapter

/**
 * 会员套餐卡片：名称与价格。
 */
class VipBannerAdapter : BannerAdapter<VipItem, VipBannerAdapter.Holder>(emptyList()) {

    /**
     * Looks up both text views once per holder, so binding only has to set text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val price: TextView = view.findViewById(R.id.tvPrice)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_banner, parent, false))

    override fun onBindView(holder: Holder, data: VipItem, position: Int, size: Int) {
        holder.name.text = data.name
        holder.price.text = holder.itemView.context.getString(R.string.vip_price, data.price)
    }
}
