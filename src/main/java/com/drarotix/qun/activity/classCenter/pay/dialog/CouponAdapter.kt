/*
 * Binds a list of coupon beans into expandable RecyclerView rows showing price, threshold, name
 * and validity, plus scope and usage text when a row is expanded. onBindViewHolder fills the fixed
 * text, resets the row to collapsed, then calls updateItemState. updateItemState sets visibility,
 * background and selection from the detail view's Boolean tag. The detail click flips that tag and
 * calls updateItemState again. One selected index is set from outside, and row clicks go to a
 * listener that must be registered before any row is tapped.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.model.order.CouponBean
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

class CouponAdapter(
    private val context: Context,
    private val items: List<*>
) : MyRecycleAdapter() {

    private var listener: OnItemClickListener? = null
    /**
     * setSelectedPosition only stores this value and triggers no rebind, so a new highlight
     * appears only on rows bound afterwards.
     */
    private var selectedPosition: Int = -1  // -1表示未选中

    /**
     * Caches the row's views once per holder; the context is kept for the string lookups done
     * while binding.
     */
    private class CouponViewHolder(
        val context: Context,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_coupon_item, parent, false)
    ) {
        val tagView: TextView = itemView.findViewById(R.id.tvTag)
        val priceView: TextView = itemView.findViewById(R.id.tvPrice)
        val limitView: TextView = itemView.findViewById(R.id.tvLimit)
        val nameView: TextView = itemView.findViewById(R.id.tvName)
        val dateView: TextView = itemView.findViewById(R.id.tvDate)
        val detailView: TextView = itemView.findViewById(R.id.tvSeeDetail)
        val rangeView: TextView = itemView.findViewById(R.id.tvRange)
        val descView: TextView = itemView.findViewById(R.id.tvDesc)
        val containerView: View = itemView.findViewById(R.id.cons1)

        init {
            // The tag acts as the expanded flag; it is read with == true, so a missing tag also
            // counts as collapsed.
            detailView.tag = false  // 初始化tag为false
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CouponViewHolder
        // Every element must be a CouponBean, or this cast throws.
        val item = items[position] as CouponBean

        // 设置优惠券标签
        viewHolder.tagView.visibility = if (item.quan.form == 1) View.VISIBLE else View.GONE

        // 设置价格
        val price = TextUtil.formatPlainNumber(item.quan.worth) + if (item.quan.form != 1) {
            // For any form other than 1 the discount suffix follows the formatted worth and the
            // tag stays hidden; form 1 shows the tag and the bare amount.
            viewHolder.context.getString(R.string.str_discount)
        } else {
            ""
        }
        viewHolder.priceView.text = price

        // 设置使用限制
        val sill = item.quan.sill
        viewHolder.limitView.text = when {
            // A zero threshold shows the plain decrease label; otherwise the value sits between
            // the two strings, e.g. sill 100 gives full-string + 100 + usable-string.
            sill.toFloat() == 0f -> viewHolder.context.getString(R.string.str_decrease)
            else -> viewHolder.context.getString(R.string.str_full) + sill + viewHolder.context.getString(R.string.str_usable)
        }

        // 设置优惠券信息
        viewHolder.nameView.text = item.quan.name
        // Both validity bounds are converted to Long, formatted as dates and joined with a hyphen.
        viewHolder.dateView.text = "${TimeUtil.formatYmdDate(item.quan.valid_begin.toLong())}-${TimeUtil.formatYmdDate(item.quan.valid_end.toLong())}"

        // 设置使用范围
        var range = item.quan.range
        var useRange = ""
        // The numbered scope label is always present; a range outside 1 to 3 leaves only the
        // label.
        useRange += "1." + viewHolder.context.getString(R.string.str_scope) + "："
        when (range) {
            1 -> useRange += viewHolder.context.getString(R.string.str_usable_all)
            2 -> useRange += viewHolder.context.getString(R.string.str_usable_spec)
            3 -> useRange += viewHolder.context.getString(R.string.str_usable_excep)
        }
        viewHolder.rangeView.text = useRange
        // 设置使用说明
        viewHolder.descView.text = "2." + viewHolder.context.getString(R.string.tip_use) + "：" + item.quan.caption
        // 设置选中状态
        viewHolder.containerView.isSelected = selectedPosition == position
        // Holders are recycled, so the collapsed state and down arrow are reset here; otherwise a
        // reused row from an expanded coupon would open expanded.
        viewHolder.detailView.tag = false
        viewHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_red_down, 0)
        updateItemState(viewHolder, position)

        // 展开详情
        viewHolder.detailView.setOnClickListener {
            val isExpanded = viewHolder.detailView.tag == true
            if (!isExpanded) {
                viewHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_red_up, 0)
            } else {
                viewHolder.detailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_red_down, 0)
            }
            viewHolder.detailView.tag = !isExpanded
            // Uses the position captured at bind time.
            updateItemState(viewHolder, position)
        }

        viewHolder.itemView.setOnClickListener {
            // Throws if no listener was registered before the row is tapped.
            listener!!.onItemClick(it, position)
        }
    }

    /**
     * Derives all expansion-dependent UI from the tag, so bind and the detail toggle share one
     * code path.
     */
    private fun updateItemState(holder: CouponViewHolder, position: Int) {
        val item = items[position] as CouponBean
        val isExpanded = holder.detailView.tag == true

        // 更新可见性
        holder.rangeView.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // The usage text needs both expansion and a non-empty caption; the scope line needs only
        // expansion.
        holder.descView.visibility = if (!TextUtils.isEmpty(item.quan.caption) && isExpanded) View.VISIBLE else View.GONE

        // 更新背景
        val backgroundRes = if (isExpanded) {
            R.drawable.shape_round_color18_6dp
        } else {
            R.drawable.shape_round_white_6dp
        }
        // The expanded background goes on the whole row, while selection is shown on the inner
        // container.
        holder.itemView.setBackgroundResource(backgroundRes)

        // 更新选中状态
        holder.containerView.isSelected = selectedPosition == position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CouponViewHolder(context, parent)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }
}
