package com.drarotix.qun.activity.portal.function

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TextUtil
import kotlin.math.max
import kotlin.math.min

/**
 * Reads the list it is given on every bind, so whoever changes that list must notify this adapter
 * afterwards.
 */
class FunctionAdapter(private val items: List<FunctionBean>) :
    RecyclerView.Adapter<FunctionAdapter.MyHolderView>(), PortalContract.Wallpaper {
    /**
     * Placeholders until updateLayoutSize sets the real pixel sizes and column counts.
     */
    private var iconSize = 1
    private var itemHeight = 1
    private var lightMode: Boolean = false
    private var portraitColumns = 4
    private var landscapeColumns = 8

    fun getColumnCount(isPortrait: Boolean): Int {
        return if (isPortrait) portraitColumns else landscapeColumns
    }

    fun updateLayoutSize(context: Context) {
        val large = BaseActivityUtils.isLargeScreenLayout(context)
        // Large-screen layouts get 60dp icons and five portrait columns, others get 50dp and four.
        iconSize = DensityUtil.dip2px(context, (if (large) 60 else 50).toFloat())
        itemHeight = DensityUtil.dip2px(context, (if (large) 180 else 100).toFloat())
        portraitColumns = if (large) 5 else 4
        // Example: 4 portrait columns on a 1080x2340 screen gives 4 * 2340 / 1080 = 8, since
        // integer division drops the .66.
        val width = ScreenUtils.getScreenWidth(context)
        val height = ScreenUtils.getScreenHeight(context)
        // Landscape shows proportionally more columns, scaled by the screen's aspect ratio
        landscapeColumns = portraitColumns * max(height, width) / min(width, height)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val context: Context = holder.itemView.context ?: return
        val item = items[position]
        with(FunctionUtil) { holder.icon.loadIcon(item) }
        // Holders are recycled and iconSize can change after updateLayoutSize, so the size is
        // reapplied on every bind.
        holder.updateIconSize()
        val name = FunctionUtil.getDisplayName(holder.itemView.context, item)
        holder.nameView.text = name
        // With a wallpaper behind the grid, names are white with a gray shadow and icons get a
        // backdrop. The else branch must undo all three, because a recycled holder keeps the old
        // styling.
        if (lightMode) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.nameView.setShadowLayer(
                3f, 1.5f, 1.5f,
                ContextCompat.getColor(context, R.color.gray_a0)
            )
            holder.icon.setBackgroundResource(R.drawable.shape_55_ffffff_radius_4)
        } else {
            holder.nameView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_313131
                )
            )
            holder.nameView.setShadowLayer(
                0f, 0f, 0f,
                ContextCompat.getColor(context, R.color.txt_313131)
            )
            // Resource 0 clears the backdrop set in light mode.
            holder.icon.setBackgroundResource(0)
        }

        holder.itemView.setOnClickListener { openFunction(context, item, it) }
        val count = FunctionUtil.getUnreadCount(context, item.func)
        TextUtil.updateUnreadView(holder.unreadView, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_function_item, parent, false)
        return MyHolderView(view)
    }

    /**
     * Every visible cell changes style, so the whole set is rebound.
     */
    fun setLightMode(lightMode: Boolean) {
        this.lightMode = lightMode
        notifyDataSetChanged()
    }

    inner class MyHolderView(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val unreadView: TextView = itemView.findViewById(R.id.tv_unread)

        fun updateIconSize() {
            val layoutParams: ViewGroup.LayoutParams = icon.layoutParams ?: return
            // Params are only reassigned when the size differs, which avoids a layout request on
            // every bind.
            if (layoutParams.width != iconSize) {
                layoutParams.width = iconSize
                layoutParams.height = iconSize
                icon.layoutParams = layoutParams
            }
        }
    }

    companion object {

        private fun openFunction(context: Context, item: FunctionBean, view: View) {
            // The item view's context must be a BaseActivity, otherwise the cast throws.
            FunctionUtil.openFunction(context as BaseActivity, item)
        }
    }
}
