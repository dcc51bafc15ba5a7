/*
 * Shows a full-screen dialog for picking an international mobile code and reports the chosen code
 * through a listener. Once the view exists, it requests the code list. On success it rebuilds the
 * groups and installs a new adapter. A click on an entry sends that entry's code to the listener
 * and closes the dialog.
 */
package com.drarotix.qun.activity.login.code

import com.drarotix.qun.activity.login3.code.ChildBean
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class InternationalCodeDialog : DialogFragment() {
    /**
     * Rebuilt on each successful response; the adapter holds this same list, and row clicks read
     * from it.
     */
    val groups = ArrayList<GroupBean>()
    private var selectListener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener?) {
        selectListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title bar has to be dropped before the content view is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.layout_i_code, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs after the dialog window exists: it stretches the window to full width and height
        // and clears its background, so the layout draws its own.
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Reached only once the view exists, so updateList can find the recycler view when the
        // reply comes.
        requestCodeList()
    }

    private fun requestCodeList() {
        val rr = ApiEnqueue.Builder("/v1/tool/get_country_mobile_code_list", false)
        // The host activity must be a BaseActivity, or the cast throws.
        ApiWorkflow.request(activity as BaseActivity, rr, listListener)
    }

    /**
     * Property initializers run at construction, so this listener exists before onViewCreated
     * calls requestCodeList.
     */
    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(model: ListResponse) {
            groups.clear()
            // The hot list comes first, under a fixed label, and must be present in the response
            // because of the non-null assertion.
            groups += GroupBean("\u70ed\u95e8", model.hotMobileCodeList!!)
            // One group per leading letter, in sorted order
            val map = model.mobileCodeList?.groupBy { it.pinyin.firstOrNull() }!!
            // Entries with an empty pinyin fall under the null key, which is dropped; keys {'B',
            // null, 'A'} give groups A then B.
            map.keys.filterNotNull().toSortedSet().forEach { key ->
                groups += GroupBean(key.toString(), map.getValue(key))
            }
            // Called once the hot group and any letter groups are in place, with groups as the
            // list.
            updateList(groups)
        }
    }

    private fun updateList(list: List<GroupBean>) {
        // If the view is gone, for example after dismissal, the result is dropped.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = CodeAdapter(requireContext(), list)
        adapter.setOnChildItemClickListener { _, groupPosition, childPosition ->
            val item = groups[groupPosition].list[childPosition]
            selectListener?.onSelect(item.code)
            dismiss()
        }
        recyclerView.adapter = adapter
    }

    interface OnSelectListener {
        fun onSelect(value: String)
    }

    /**
     * Both lists are nullable so a reply that lacks a field still parses; onSuccess then decides
     * how that case is handled.
     */
    data class ListResponse(
        @SerializedName("hot_mobile_code_list")
        val hotMobileCodeList: List<ChildBean>? = null,

        @SerializedName("mobile_code_list")
        val mobileCodeList: List<ChildBean>? = null
    ) : ApiResponse()
}
