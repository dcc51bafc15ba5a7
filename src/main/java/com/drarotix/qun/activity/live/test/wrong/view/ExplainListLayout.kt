/*
 * Builds a vertical list of explanation points from a list of ExplainPointBean. setData stores the
 * list, styles the layout, clears old children, then inflates one header row followed by one row
 * per item. Each row is tagged with its list index and sends taps to onClick. onClick looks that
 * index up in the stored list and passes the row view and item to the registered
 * OnClickItemListener. Until setData runs, the data is null and taps deliver nothing.
 */
package com.drarotix.qun.activity.live.test.wrong.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarotix.qun.R

import floatingview.xnw.libs.utils.DensityUtil

class ExplainListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface OnClickItemListener {
        fun onItemClick(view: View?, item: ExplainPointBean)
    }

    /**
     * Holds the last list passed to setData. onClick reads items from it by row tag, so the list
     * and the rows are always replaced together.
     */
    private var data: List<ExplainPointBean>? = null
    private var onClickItemListener: OnClickItemListener? = null

    private var hasInitializedDimensions = false

    /**
     * 设置数据
     */
    fun setData(list: List<ExplainPointBean>) {
        this.data = list
        initDimensions()
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_wrong_point)
        // Bottom padding of 15dp, converted to pixels for the current screen density.
        setPadding(0, 0, 0, DensityUtil.dip2px(context, 15f))
        // Clearing first means a repeated setData call does not stack a second header or duplicate
        // rows.
        removeAllViews()
        addHeaderView()
        for (i in list.indices) {
            addPointView(i, list[i])
        }
    }

    /**
     * 设置点击监听
     */
    fun setOnClickItemListener(listener: OnClickItemListener?) {
        onClickItemListener = listener
    }

    /**
     * 添加头部
     */
    private fun addHeaderView() {
        val headerView = LayoutInflater.from(context).inflate(R.layout.item_point_header, null)
        addView(headerView)
    }

    /**
     * 添加一个知识点
     */
    private fun addPointView(index: Int, item: ExplainPointBean) {
        val pointView = LayoutInflater.from(context).inflate(R.layout.item_point, null)
        pointView.setOnClickListener(this)
        // The tag is the position in the data list, not the child index: child 0 is the header, so
        // item 0 is child 1.
        pointView.setTag(index)
        val contentView = pointView.findViewById<View>(R.id.tv_content) as TextView
        contentView.text = item.content
        addView(pointView)
    }

    private fun initDimensions() {
        if (hasInitializedDimensions) {
            return
        }
        hasInitializedDimensions = true
        // 只计算一次各尺寸，结果未使用
        DensityUtil.dip2px(context, 15f)
        DensityUtil.dip2px(context, 12f)
        DensityUtil.dip2px(context, 12f)
        DensityUtil.dip2px(context, 9f)
        DensityUtil.dip2px(context, 7f)
        DensityUtil.dip2px(context, 13f)
        DensityUtil.dip2px(context, 13f)
        DensityUtil.dip2px(context, 14f)
        DensityUtil.dip2px(context, 9f)
        DensityUtil.dip2px(context, 9f)
        DensityUtil.dip2px(context, 0f)
        DensityUtil.dip2px(context, 0f)
    }

    override fun onClick(v: View?) {
        val index = v?.tag
        // A tag that is not an Int, or falls outside the current data, is ignored. For example,
        // tag 3 with a 3-item list delivers nothing.
        if (index is Int && data != null && index in data!!.indices) {
            onClickItemListener?.onItemClick(v, data!![index])
        }
    }
}
