/*
 * Shows one member's homework records. A pager across the top holds the launching list, and a
 * table below lists the work for the selected homework's course. launch packs a bundle, the list
 * and a start index as extras, and onCreate reads them back. It opens the pager at that index,
 * loads once for it, and then reloads each time a page is selected. Each load posts the bundle's
 * uid and qid plus the course name. The reply's data_list is parsed into ResponseData and its rows
 * replace the table's contents.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.widget.HomeworkTable02
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

class HomeworkActivity : BaseActivity() {

    private var archivesBundle: ArchivesBundle? = null
    private lateinit var tableView: HomeworkTable02
    private var viewPager: ViewPager2? = null
    var list: ArrayList<Homework>? = null
    var homework: Homework? = null
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archives_homework)

        tableView = findViewById(R.id.table_view)
        viewPager = findViewById(R.id.view_pager)

        // A missing extra becomes a default bundle, so archivesBundle is never null after this
        // line.
        archivesBundle = intent.getParcelableExtra("ArchivesBundle") ?: ArchivesBundle()
        list = intent.getParcelableArrayListExtra("List")
        position = intent.getIntExtra("Position", 0)
        // The index must lie inside the list, e.g. index 3 of a two-item list throws here.
        homework = list?.get(position)

        // The list extra must be present; launch always puts one.
        val adapter = HomeworkTopViewPager2Adapter(list!!)
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager?.adapter = adapter
        viewPager?.setCurrentItem(position, false)
        viewPager?.registerOnPageChangeCallback(onPageChangeListener)

        tableView.setHeader(1)

        // The first page is loaded here explicitly, and later selections reload through the page
        // callback.
        loadWorkList()
    }

    override fun onDestroy() {
        // Unregistering before super keeps page events from reaching the activity once it is torn
        // down.
        viewPager?.unregisterOnPageChangeCallback(onPageChangeListener)
        super.onDestroy()
    }

    /**
     * It is built as the activity is constructed, so it exists before onCreate registers it.
     */
    private val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The pager index picks the homework whose course drives the next request.
            homework = list!![position]
            loadWorkList()
        }
    }

    private fun loadWorkList() {
        val builder = ApiEnqueue.Builder("/v1/qun/get_member_work_list")
            .apply {
                archivesBundle?.let {
                    addLong("uid", it.uid).addLong("qid", it.qid)
                    // This throws if the selected homework or its course is null.
                    addString("course_name", homework?.course!!)
                        .addString("page", "1")
                        .addString("limit", "1000")
                }
            }
        ApiWorkflow.request(this, builder, requestListener, true)
    }


    private val requestListener: OnWorkflowListener =
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                val responseData = Xson().fromJsonClass(json.toString(),
                    ResponseData::class.java)

                responseData?.let {
                    // If the reply has no data_list, this throws instead of clearing the table.
                    tableView.showItems(it.getDataList()!!, { view ->
                        onTableCellClick(view)
                    }, 1)
                }
            }

            // Table cell taps are routed here but currently do nothing.
            private fun onTableCellClick(view: View) {
            }
        }

    companion object {

        fun launch(context: Context?, archivesBundle: ArchivesBundle, list: ArrayList<Homework>, position: Int) {
            val intent = Intent(context, HomeworkActivity::class.java).apply {
                putExtra("ArchivesBundle", archivesBundle)
                putExtra("List", list)
                putExtra("Position", position)
            }
            // With a null context, no activity is started.
            context?.startActivity(intent)
        }

    }

    /**
     * The parsed reply, whose only field is the JSON data_list array; equality and hash depend on
     * that list alone.
     */
    class ResponseData {
        @SerializedName("data_list")
        private var dataList: ArrayList<Homework>? = null

        fun getDataList(): ArrayList<Homework>? {
            return dataList
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseData) return false

            if (dataList != other.dataList) return false

            return true
        }

        override fun hashCode(): Int {
            return dataList?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ResponseData(list=$dataList)"
        }
    }
}
