/*
 * Turns a TextView into a picker for the current activity's sub quns. Each click looks up the data
 * source afresh through the view's context. Only when the source holds more than one entry does it
 * show a drop-down list, with the current choice ticked and the arrow pointed up. Picking a row
 * closes the popup, stores the choice in the data source and writes its name into the label. Every
 * dismissal turns the arrow back down.
 */
package com.drarotix.qun.activity.room.subqun

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.util.PopupWindowPlus4
import com.drarotix.qun.activity.qun.archives.widget.setTextDrawable
import com.drarotix.qun.utils.BaseActivityUtils

class SelectSubQunMgr(private val textView: TextView) {

    init {
        textView.setOnClickListener {
            val dataSource = findDataSource()
            if (dataSource != null && dataSource.hasMultipleSubQuns) {
                showSubQunPopup(
                    textView.context,
                    dataSource.subQuns,
                    dataSource.selectedSubQun
                )
            }
        }
    }

    private fun findDataSource(): RoomSubQunDataSourceImpl? {
        // Clicks and selections do nothing when unwrapActivity returns null or the activity lacks
        // IGetRoomSubQunDataSource.
        val activity = BaseActivityUtils.unwrapActivity(textView.context) ?: return null
        return activity.fromActivity()
    }

    private fun onSubQunSelected(bean: SubQunBean) {
        val dataSource = findDataSource() ?: return
        // The data source callback runs before the label changes.
        dataSource.selectSubQun(bean)
        updateLabel(bean)
    }


    private fun updateLabel(bean: SubQunBean) {
        textView.text = bean.name
        textView.setTextDrawable(R.drawable.arrow_down_yellow_icon)
    }

    private fun showSubQunPopup(context: Context, subQuns: List<SubQunBean>, selectedSubQun: SubQunBean?) {
        textView.setTextDrawable(R.drawable.arrow_up_yellow_icon)
        val view = LayoutInflater.from(context).inflate(R.layout.pop_window_select_child_class, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = SubQunAdapter(subQuns)
        adapter.setSelectedBean(selectedSubQun)
        recyclerView.adapter = adapter
        val window = PopupWindowPlus4(view)
        // Resets the arrow on every dismissal, including the one a row click triggers.
        window.setOnDismissListener { textView.setTextDrawable(R.drawable.arrow_down_yellow_icon) }
        window.showAsDropDown(textView)
        // Rows read this listener in onBindViewHolder, so any row bound before this call would
        // keep a null listener.
        adapter.setItemClickListener(View.OnClickListener { v ->
            window.dismiss()
            // This is the bean the adapter bound to the row; for the first row it is the synthetic
            // all entry with id -1.
            val bean = v.tag as SubQunBean
            onSubQunSelected(bean)
        })
    }
}
