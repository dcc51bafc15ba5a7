/*
 * Presents a single-select list of link groups with cancel and OK buttons and hands the chosen
 * groups to its parent fragment. The groups arrive as a Parcelable list in the arguments and are
 * wrapped into SelectBean entries in selectList. The adapter mutates that same list. The adapter's
 * selection callback enables OK, and OK collects the flagged entries for the parent's onSelected.
 */
package com.drarotix.qun.activity.live.link.selectlink

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.link.LinkQunBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.widget.recycle.MaxHeightLinearLayoutManager
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration

class LinkListChildFragment : BaseFragment() {
    private var callback: ICallback? = null
    private var adapter: LinkListAdapter? = null
    /**
     * Shared by reference with the adapter, so selections made in the list are visible here at
     * submit time.
     */
    private val selectList:ArrayList<SelectBean> = ArrayList()

    companion object {
        fun newInstance(list: ArrayList<LinkQunBean>): LinkListChildFragment {
            val fragment = LinkListChildFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in loadArguments.
                    putParcelableArrayList("param1", list)
                }
            }
            return fragment
        }
    }

    interface ICallback {
        fun onSelected(selected:ArrayList<LinkQunBean>)
        fun onClickCancel()
    }

    override fun onAttach(context: Context) {
        setChildFragment()
        super.onAttach(context)
        // The parent fragment must implement ICallback, or this cast throws.
        callback = parentFragment as ICallback?
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragemnt_link_list, container, false)
    }

    /**
     * Runs on each view creation and rebuilds the entries with isSelect false, so a recreated view
     * starts with no selection. Missing arguments or a missing list keep the previous entries.
     */
    private fun loadArguments() {
        val arguments=arguments ?: return
        val list = arguments.getParcelableArrayList<LinkQunBean>("param1") ?:return
        selectList.clear()
        for (item in list) {
            selectList.add(SelectBean(item))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        //取消
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(this::onCancelClicked)
        val tvOK = view.findViewById<View>(R.id.tv_ok).also {
            // Starts disabled because no entry is selected yet; the adapter callback toggles it.
            it.isEnabled = false
            it.setOnClickListener(this::onOkClicked)
        }

        // Without the list view the method returns here, leaving the adapter null and OK
        // permanently disabled.
        val recycleView = view.findViewById<RecyclerView?>(R.id.recycle_view) ?: return
        val layoutManager = MaxHeightLinearLayoutManager(requireContext()).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
            // Caps the list height at 225dp, converted to pixels for this device.
            setMaxHeight(DensityUtil.dp2px(requireContext(), 225f))
        }
        recycleView.layoutManager = layoutManager
        recycleView.addItemDecoration(GrayLineDecoration(view.context))
        adapter = LinkListAdapter(requireContext(), selectList, object : LinkListAdapter.ICallback{
            override fun onSelectChanged(selected: Boolean) {
                tvOK.isEnabled = selected
            }
        })
        recycleView.adapter = adapter
    }

    /** 提交选中的链接班 */
    private fun submitSelection(){
        val selected=ArrayList<LinkQunBean>()
        selectList.filter {
            it.isSelect
        }.forEach {
            selected.add(it.qunBean)
        }
        callback?.onSelected(selected)
    }

    private fun onCancelClicked(v:View){
        callback?.onClickCancel()
    }

    private fun onOkClicked(v:View){
        submitSelection()
    }
}
