/*
 * Drives the class picker on the title bar. Tapping the title's bottom text opens a popup list of
 * pageEntity.extraList with the current classId preselected. Choosing a class clears the loaded
 * state, stores the new class and asks the activity to load again. The arrow on that text points
 * up while the popup is open, and down after dismissal or refreshTitle.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.util.PopupWindowPlus4
import com.drarotix.qun.activity.qun.archives.widget.setRightDrawable
import com.drarotix.qun.activity.room.report.ClassAdapter
import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.T

class ClassSelectMgr(
    private val activity: AnalyseFormActivity,
    private val views: ActivityViews,
    private val pageEntity: PageEntity
) {

    /**
     * The click listener is registered at construction. With a null or empty extraList, a tap does
     * nothing.
     */
    init {
        views.titleBar.titleBottom.setOnClickListener {
            if (T.isNonEmptyArrayList(pageEntity.extraList)) {
                //弹出班级选择框
                showClassPopup(views.titleBar.context,pageEntity.extraList!!, pageEntity.classId)
            }
        }
    }

    fun showClassPopup(context: Context, classList:List<QunBean>, curId: Long) {
        views.titleBar.titleBottom.setRightDrawable(R.drawable.img_arrow_to_up)

        val view = LayoutInflater.from(context).inflate(R.layout.pop_window_select_child_class, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = ClassAdapter(context, classList)
        adapter.setSelectedId(curId)
        recyclerView.adapter = adapter
        val popupWindow = PopupWindowPlus4(view)

        popupWindow.setOnDismissListener {
            views.titleBar.titleBottom.setRightDrawable(R.drawable.img_arrow_to_down)
        }
        popupWindow.showAsDropDown(views.titleBar)
        // The adapter must tag each clicked item view with its QunBean, or the cast throws.
        adapter.setOnItemClickListener { v: View ->
            popupWindow.dismiss()
            selectClass(v.tag as QunBean)
        }
    }

    fun selectClass(bean: QunBean){
        pageEntity.reset()
        // The new id and name are assigned after reset and clearFields, so those calls cannot wipe
        // them.
        pageEntity.clearFields(true, true, true, true)
        pageEntity.classId = bean.id
        pageEntity.className = bean.name
        //开启刷新
        activity.hideLoadingViews(false,false,false,false)
        activity.loadIfReady(false,false,false)
    }

    fun refreshTitle(){
        views.titleBar.titleBottom.text = pageEntity.className
        views.titleBar.titleBottom.setRightDrawable(R.drawable.img_arrow_to_down)
    }
}
