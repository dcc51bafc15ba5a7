/*
 * Lets the user switch the analysis type through a dropdown anchored below the type label. The
 * label's click listener opens a popup listing entity.analyseTypes. Picking one stores its id and
 * name in the shared entity, updates the label and asks the activity to reload.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.util.PopupWindowPlus4
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.adapter.SelectTypeAdapter
import com.drarotix.qun.activity.room.report.score.analyse.entity.AnalyseType
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.utils.ValueUtil

class ViewTypeSelectLayoutMgr(
        private val activity: AnalyseFormActivity,
        private val views: ActivityViews,
        private val entity: PageEntity) {

    init {

        // The lambda reads analyseTypes and pageNumber at click time, so each popup reflects the
        // entity's current state.
        views.typeLayout.setOnClickListener { showTypePopup(activity, entity.analyseTypes, entity.pageNumber) }
    }

    private fun onTypeSelected(type: AnalyseType) {
        // pageNumber is also what ViewFormLayoutMgr.bind() checks to decide whether the dimension
        // picker is enabled.
        entity.pageNumber = type.id
        entity.keyword = type.name
        updateTypeText()
        activity.loadIfReady(false, false, false)
    }

    fun updateTypeText() {
        // The name is looked up from pageNumber only when keyword is empty, so a name set by
        // onTypeSelected is kept as is.
        if (!ValueUtil.isNotEmpty(entity.keyword)) {
            entity.keyword = entity.findTypeName(entity.pageNumber)
        }
        views.typeNameText.text = entity.keyword
    }

    /**
     * A new popup and adapter are created on every call, and the currently selected id is passed
     * in.
     */
    fun showTypePopup(context:Context, list:List<AnalyseType>, selectedId:Long) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_select_exam, null)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = SelectTypeAdapter(context, list)
        adapter.setSelectedId(selectedId)
        recyclerView.adapter = adapter

        val popupWindow = PopupWindowPlus4(popupView)
        popupWindow.showAsDropDown(views.typeLayout)

        adapter.setOnItemClickListener { view -> onPopupItemClick(popupWindow, this, view) }
    }

    companion object {

        private fun onPopupItemClick(popupWindow: PopupWindowPlus4, mgr: ViewTypeSelectLayoutMgr, v: View) {
            popupWindow.dismiss()
            // Each clicked item view must carry an AnalyseType as its tag, or this cast throws
            // ClassCastException.
            val type = v.tag as AnalyseType
            mgr.onTypeSelected(type)
        }
    }

}
