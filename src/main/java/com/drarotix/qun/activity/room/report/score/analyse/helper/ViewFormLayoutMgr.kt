/*
 * Builds and binds a scrollable analysis table whose left column, header row and body grid each
 * read their items live from the shared PageEntity through IAdapterSource callbacks. The
 * constructor wires the three RecyclerViews once, and bind() fills the top-left cell, rebuilds the
 * grid adapters and sets the table and empty-text visibility. When the page offers extra
 * dimensions, tapping the top-left cell opens a popup. Picking an item writes that choice into the
 * entity and asks the activity to reload.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotix.formlayoutmanager.FormLayoutManager
import com.prirotix.formlayoutmanager.helper.FormScrollHelper
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.util.PopupWindowPlus5
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.adapter.MonsterHAdapterByType
import com.drarotix.qun.activity.room.report.score.analyse.adapter.SelectDimensionAdapter
import com.drarotix.qun.activity.room.report.score.analyse.adapter.TitleAdapterbyType
import com.drarotix.qun.activity.room.report.score.analyse.adapter.TitleLeftAdapter
import com.drarotix.qun.activity.room.report.score.analyse.entity.ColumnData
import com.drarotix.qun.activity.room.report.score.analyse.entity.DimensionsType
import com.drarotix.qun.activity.room.report.score.analyse.entity.IAdapterSource
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.activity.room.report.score.analyse.entity.RowData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ValueUtil
import java.util.ArrayList

class ViewFormLayoutMgr(
        private val activity: AnalyseFormActivity,
        private val views: ActivityViews,
        private val entity: PageEntity) {

    /**
     * Kept as fields so that refresh() can notify the existing header and left-column adapters.
     */
    private var titleLeftAdapter: TitleLeftAdapter? = null
    private var titleAdapter: TitleAdapterbyType? = null

    private var monsterAdapter: MonsterHAdapterByType? = null

    /**
     * Replaced on every initGridAdapters() call, because its column count is fixed when it is
     * created.
     */
    private var formLayoutManager: FormLayoutManager? = null

    init {

        initLeftColumn()
    }

    /**
     * With no top-left title or subtitle, the table is made INVISIBLE, which keeps its layout
     * space, and the empty text is shown. With a title but no usable data, both are visible.
     */
    private fun updateButtonVisibility() {
        val hasTop = ValueUtil.isNotEmpty(entity.leftTopColumn.title) || ValueUtil.isNotEmpty(entity.leftTopColumn.subtitle)
        // Row headers and cell rows must both be non-empty and equal in length. For example, 5
        // rowColumns with 4 cellData rows gives hasData false.
        val hasData = ValueUtil.isNonEmptyArrayList(entity.rowColumns)
                && ValueUtil.isNonEmptyArrayList(entity.cellData)
                && entity.rowColumns.size == entity.cellData.size
        if (hasTop && !hasData) {
            views.formLayout.visibility = View.VISIBLE
            views.emptyText.visibility = View.VISIBLE
        } else if (hasTop && hasData) {
            views.formLayout.visibility = View.VISIBLE
            views.emptyText.visibility = View.GONE
        } else {
            views.formLayout.visibility = View.INVISIBLE
            views.emptyText.visibility = View.VISIBLE
        }
    }

    private fun initLeftColumn() {
        views.leftTitleRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // getItems() returns entity.rowColumns on each call, so a list the entity later replaces
        // is picked up on the next notify.
        titleLeftAdapter = TitleLeftAdapter(object : IAdapterSource<ColumnData> {
            override fun entity(): PageEntity {
                return this@ViewFormLayoutMgr.entity
            }

            override fun getItems(): ArrayList<ColumnData> {
                return this@ViewFormLayoutMgr.entity.rowColumns
            }
        })
        views.leftTitleRecycler.adapter = titleLeftAdapter

        initGridAdapters()

        // The same helper instance receives all three recyclers: body grid, header row and left
        // column.
        val formScrollHelper = FormScrollHelper()
        formScrollHelper.b(views.horizontalRecycler)
        formScrollHelper.b(views.titleRecycler)
        formScrollHelper.b(views.leftTitleRecycler)
    }

    private fun onDimensionSelected(type: DimensionsType) {
        // Only the entity is updated here. The table is not redrawn until the activity's reload
        // path runs.
        entity.currentPage = type.id
        entity.title = type.name

        views.leftTopTitle.text = entity.leftTopColumn.title
        views.leftTopTitle.text = entity.title

        activity.loadIfReady(false, false, false)
    }


    private fun initGridAdapters() {
        views.titleRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        titleAdapter = TitleAdapterbyType(object : IAdapterSource<ColumnData> {
            override fun entity(): PageEntity {
                return this@ViewFormLayoutMgr.entity
            }

            override fun getItems(): ArrayList<ColumnData> {
                return this@ViewFormLayoutMgr.entity.dataColumns
            }
        })
        views.titleRecycler.adapter = titleAdapter

        // Uses the number of dataColumns at this moment. A column-count change needs this method
        // to run again, as refresh() does.
        formLayoutManager = FormLayoutManager(entity.dataColumns.size, views.horizontalRecycler)
        views.horizontalRecycler.layoutManager = formLayoutManager
        monsterAdapter = MonsterHAdapterByType(activity, object : IAdapterSource<RowData> {
            override fun entity(): PageEntity {
                return this@ViewFormLayoutMgr.entity
            }

            override fun getItems(): ArrayList<RowData> {
                return this@ViewFormLayoutMgr.entity.cellData
            }
        })
        views.horizontalRecycler.adapter = monsterAdapter

    }


    /**
     * Notifies the header and left adapters, then rebuilds the grid layout manager and body
     * adapter so that the current column count applies.
     */
    fun refresh() {
        titleAdapter?.notifyDataSetChanged()
        titleLeftAdapter?.notifyDataSetChanged()
        initGridAdapters()
    }

    fun bind() {
        // The dimension picker is enabled only when extraTypes is non-empty and pageNumber equals
        // 3L.
        if(ValueUtil.isNonEmptyArrayList(entity.extraTypes ) && entity.pageNumber == 3L) {
            views.arrowDownIcon.visibility = View.VISIBLE
            views.leftTopContainer.setOnClickListener {
                val context = it.context
                showDimensionPopup(context, entity.extraTypes, entity.currentPage)
            }
        }else {
            // Clearing the listener stops a picker wired by an earlier bind() from staying active
            // on a page that no longer qualifies.
            views.leftTopContainer.setOnClickListener(null)
            views.arrowDownIcon.visibility = View.GONE
        }

        // A title chosen from the dimension popup takes priority over the column's default title.
        if(ValueUtil.isNotEmpty(entity.title)) {
            views.leftTopTitle.text  = entity.title
        } else {
            views.leftTopTitle.text  = entity.leftTopColumn.title
        }

        views.leftTopSecondTitle.text = entity.leftTopColumn.subtitle

        // Adapters are rebuilt before visibility is decided, and both steps read the same entity
        // state.
        refresh()
        updateButtonVisibility()
    }

    //维度选择弹窗
    fun showDimensionPopup(context: Context, list: ArrayList<DimensionsType>, selectedId: Int) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_select_dimesion_type, null)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The popup width is cached in entity.pageSize. It is computed only while that value is
        // zero or negative, and later popups reuse it.
        if(entity.pageSize <=0 ) {
            // popup width: 6.5 times the measured text plus padding
            val charWidth = DensityUtil.dip2px(context, 14f)
            val lengthToShow = context.getString(R.string.zheng)
            val width = TextUtil.measureTextWidth(charWidth, lengthToShow)
            entity.pageSize = (width * 6.5).toInt() + DensityUtil.dip2px(context, 30f)
        }

        val adapter = SelectDimensionAdapter(context, list)
        adapter.setSelectedId(selectedId)
        recyclerView.adapter = adapter

        val popupWindow = PopupWindowPlus5(popupView, entity.pageSize)

        popupWindow.showAsDropDown(views.anchorPopView)

        // The click handler is attached after the popup is shown, and each click passes through
        // the companion helper with this manager.
        adapter.setOnItemClickListener { view -> onPopupItemClick(popupWindow, this, view) }
    }


    companion object {

        private fun onPopupItemClick(popupWindow: PopupWindowPlus5, mgr: ViewFormLayoutMgr, v: View) {
            popupWindow.dismiss()
            // The clicked row's tag must be a DimensionsType; any other tag makes this cast throw
            // ClassCastException.
            val type = v.tag as DimensionsType
            mgr.onDimensionSelected(type)
        }


    }

}
