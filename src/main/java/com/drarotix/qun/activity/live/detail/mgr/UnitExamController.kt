/*
 * Shows a unit's exams in a RecyclerView. The init block sets the layout manager and an adapter
 * built over examList, then requests /v2/unit/exam/list for the unit. On success updateList
 * refills that same list in place and notifies the adapter. A child tap indexes the list to launch
 * an exam, and editing is on when canEdit is set or the scene type is two.
 */
package com.drarotix.qun.activity.live.detail.mgr

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.detail.UnitParams
import com.drarotix.qun.activity.live.detail.fileadapter.UnitExamListAdapter
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemUnitExam
import com.drarotix.qun.activity.live.detail.model.ResponseUnitExamList
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityUnitExamListBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class UnitExamController(private val activity: BaseActivity, private val binding: ActivityUnitExamListBinding, private val lessonParams: UnitParams,private val canEdit:Boolean) {
    private val examList = ArrayList<ItemUnitExam>()

    private var adapter:UnitExamListAdapter?=null

    private  val childClickListener = object : BaseExpandAdapter.OnChildItemClickListener {
        public override fun onChildItemClick(view: View, groupPosition: Int, childPosition: Int) {
            // Only childPosition is used, so the adapter's child positions must match examList
            // indexes.
            val item = examList[childPosition]
            openExam(item)

        }
    }

    private val listListener = object : BaseOnApiModelListener<ResponseUnitExamList>() {
        public override fun onSuccess(response: ResponseUnitExamList) {
            BaseActivityUtils.resetTooFastTimer()
            // A null list leaves the current rows and the empty text as they were, unlike an empty
            // list.
            if (response.list == null) {
               return
            }
            updateList(response.list)
        }
    }

    init {
        binding.recyclerView.layoutManager=LinearLayoutManager(activity)
        // The adapter holds examList itself, which is why updateList changes the list in place
        // instead of replacing it.
        adapter= UnitExamListAdapter(examList, canEdit|| lessonParams.isSceneTypeTwo())
        binding.recyclerView.adapter=adapter
        adapter!!.setOnChildItemClickListener(childClickListener)
        loadExamList()
    }

    private fun openExam(examItem:ItemUnitExam) {
        // The last argument is true only when isSubmit equals 1.
        LiveCourseUtils.startUnitExam(activity, examItem.id.toLong(), lessonParams.qunId,lessonParams.courseId, canEdit,examItem.isSubmit == 1)
    }

    private fun updateList(examItemList: ArrayList<ItemUnitExam>?) {
        examList.clear()
        // For an empty result the list is cleared and the adapter is notified so old rows are
        // removed from the screen.
        if(examItemList==null||examItemList.isEmpty()){
            binding.emptyTxt.visibility=View.VISIBLE
        }else{
            binding.emptyTxt.visibility=View.GONE
            examList.addAll(examItemList)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Public so callers can reload; each successful reply replaces the whole list.
     */
    fun loadExamList(){
        val builder=ApiEnqueue.Builder("/v2/unit/exam/list")
        builder.addLong("unit_id",lessonParams.unitId)
        ApiWorkflow.request(activity,builder,listListener)
    }
}
