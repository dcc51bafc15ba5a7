/*
 * A full-screen dialog that fetches mobile dialing codes from the server, groups them and shows
 * them in an expandable list. Tapping an entry passes its code to onSelectListener and closes the
 * dialog. onViewCreated starts the request through ApiWorkflow, listListener rebuilds groups from
 * the response, and showGroups binds a fresh CodeAdapter to the RecyclerView. groups is shared
 * state: the click handler reads the chosen entry back from it by group and child position.
 */
package com.drarotix.qun.activity.login3.code

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.widget.recycle.BaseExpandAdapter

class InternationalCodeDialog : DialogFragment() {

    /**
     * Index 0 is the hot-codes group and later entries are letter groups, in the same order the
     * adapter shows them.
     */
    val groups = ArrayList<GroupBean>()
    var onSelectListener: OnSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog's content view is set (once this view is made),
        // as the window rejects feature requests after that.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.layout_i_code, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent background plus MATCH_PARENT size lets the inflated layout fill the whole
        // window.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

        // The list is fetched on every view creation; groups is cleared when it arrives.
        enqueueListCountriesCode()
    }

    private fun enqueueListCountriesCode() {
        val builder = ApiEnqueue.Builder("/v1/tool/get_country_mobile_code_list", false)
        // The cast requires the host activity to be a BaseActivity.
        val activity = activity as BaseActivity
        ApiWorkflow.request(activity, builder, listListener)
    }

    private val listListener = object : BaseOnApiModelListener<ListResponse>() {
        override fun onSuccess(mdl: ListResponse) {
            handleResponse(mdl)
        }

        // The hot list comes first under a fixed title; the full list is then bucketed by the
        // first character of each entry's pinyin. For example, pinyin "faguo", "deguo" and
        // "fenlan" give the groups hot, D [deguo], F [faguo, fenlan]. Within a bucket the server's
        // order is kept.
        fun handleResponse(model: ListResponse) {
            groups.clear()
            val hotCodeGroup = GroupBean("热门", model.hotMobileCodeList!!)
            groups.add(hotCodeGroup)
            val codeGroups = mutableMapOf<Char, MutableList<ChildBean>>()
            model.mobileCodeList!!.forEach {
                codeGroups.getOrPut(it.pinyin.first()) { mutableListOf() }.add(it)
            }
            // One group per initial letter, in alphabetical order
            codeGroups.keys.sorted().forEach {
                groups.add(GroupBean(it.toString(), codeGroups[it]!!))
            }
            showGroups(groups)
        }
    }

    fun showGroups(list: List<GroupBean>) {
        // The response can arrive after the view is destroyed or the fragment is detached; in that
        // case nothing is bound.
        if (view == null || context == null) return
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        val adapter = CodeAdapter(context!!, list)
        adapter.setOnChildItemClickListener(object : BaseExpandAdapter.OnChildItemClickListener {
            override fun onChildItemClick(view: View, groupPosition: Int, childPosition: Int) {
                // Positions index the same groups list the adapter was given, so groups must not
                // change between binding and the click.
                val childBean: ChildBean = groups[groupPosition].list[childPosition]
                onSelectListener?.onSelect(childBean.code)
                dismiss()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Response body mapped by the snake_case keys in SerializedName; hotMobileCodeList fills the
     * first group and mobileCodeList fills the letter groups.
     */
    data class ListResponse(
        @SerializedName("hot_mobile_code_list")
        val hotMobileCodeList: List<ChildBean>? = listOf(),
        @SerializedName("mobile_code_list")
        val mobileCodeList: List<ChildBean>? = listOf()
    ) : ApiResponse()
}
