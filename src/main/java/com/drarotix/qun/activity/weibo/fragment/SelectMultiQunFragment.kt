/*
 * Lets the user pick several qun items from a searchable list, with at most 150 selected and an
 * optional select-all row. The fragment owns items and filteredIndices and hands both to the
 * adapter, so filtering and selection change these lists in place and then refresh the adapter.
 * Items arrive only through setItems. Row taps and the select-all row flip QunItem.isSelected and
 * report back through the host's ICallback, and getSelectedItems reads the result from the full
 * list.
 */
package com.drarotix.qun.activity.weibo.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.weibo.adapter.WeiboSelectorQunTransferAdapter
import com.drarotix.qun.activity.weibo.model.QunItem
import com.drarotix.qun.utils.TouchUtil
import com.drarotix.qun.utils.ValueUtil
import java.util.Locale

/**
 * 动态 多群选择
 */
class SelectMultiQunFragment : BaseFragment() {
    /**
     * Null until onViewCreated, so icon and visibility updates made earlier are skipped.
     */
    private var viewBind: ViewBind? = null
    private val items = ArrayList<QunItem>()
    /**
     * Positions into items for the rows currently shown, rebuilt on each search.
     */
    private val filteredIndices = ArrayList<Int>()
    private var adapter: WeiboSelectorQunTransferAdapter? = null
    private var callback: ICallback? = null
    private var enableHomepage: Boolean = false
    private var enableAll: Boolean = false
    /**
     * When enableHomepage is set, tracks whether the first item of the full list is selected.
     */
    var allChecked: Boolean = false
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ICallback.
        callback = context as ICallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            enableHomepage = arguments.getBoolean("enable_homepage")
            enableAll = arguments.getBoolean("enable_all")
        }
        // Created here rather than in onViewCreated, so setItems can reach the adapter once
        // onCreate has run, even before a view exists.
        adapter = WeiboSelectorQunTransferAdapter(requireContext(), filteredIndices, items)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_multi_qun, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vb = ViewBind(view)
        vb.closeButton.setOnClickListener {
            vb.searchText.setText("")
        }
        TouchUtil.expandTouchArea(vb.closeButton)
        vb.searchText.addTextChangedListener(searchWatcher)
        vb.listView.setAdapter(adapter)
        vb.listView.setOnItemClickListener { _, itemView, position, _ ->
            if (itemView.isEnabled) {
                val item = adapter!!.getItem(position) as QunItem
                // The cap only blocks selecting; deselecting is always allowed, so with 150
                // selected, a tap on an unselected row just calls onLimitReached.
                if (!item.isSelected && isSelectionFull()) {
                    callback?.onLimitReached()
                } else {
                    item.isSelected = !item.isSelected
                    // With enableHomepage, the first item of the full list mirrors allChecked,
                    // whatever row it is shown at.
                    if (enableHomepage && items.isNotEmpty() && item === items[0]) allChecked = item.isSelected
                    // Redraws only the tapped row instead of the whole list.
                    adapter!!.refreshItemView(position, itemView)
                    refreshSelectAllIcon()
                    callback?.onSelectionChanged(isNoneSelected())
                }
            }
        }
        vb.allLayout.setOnClickListener {
            if (items.isNotEmpty()) {
                // b is the state before the tap: if all items were selected, everything is cleared
                // and onSelectionChanged(true) reports that none are selected.
                val b = isAllSelected()
                updateSelectAllIcon(!b)
                setAllItemsChecked(!b)
                callback?.onSelectionChanged(b)
            }
        }
        viewBind=vb
        // The search box starts empty, so the select-all row is shown if enableAll allows it.
        updateAllVisibility(true)
        refreshSelectAllIcon()
    }


    /**
     * Scans the full list, so selected items hidden by the current search are included.
     */
    fun getSelectedItems(): ArrayList<QunItem> {
        val list = ArrayList<QunItem>()
        for (item in items) {
            if (item.isSelected) list.add(item)
        }
        return list
    }

    /**
     * Copies the references, so toggling selection later also changes the caller's QunItem
     * objects.
     */
    fun setItems(list: ArrayList<QunItem>) {
        items.clear()
        items.addAll(list)
        adapter?.selectAll()
        adapter?.notifyDataSetChanged()
        refreshSelectAllIcon()
        if (enableHomepage && list.isNotEmpty()) allChecked = list[0].isSelected
    }

    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Trimming with <= ' ' strips spaces and control characters at both ends.
            val key = s.toString().trim { it <= ' ' }
            filterItems(key)
            // The select-all row is hidden while a search key is in effect.
            updateAllVisibility(key.isEmpty())
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private fun isAllSelected(): Boolean {
        // An empty list counts as not all selected, so the icon shows unchecked.
        if (items.isEmpty()) return false
        for (i in items.indices) {
            val item = items[i]
            if (!item.isSelected) return false
        }
        return true
    }

    private fun isSelectionFull(): Boolean {
        var count = 0
        for (item in items) {
            if (!item.isSelected) continue
            // Stops counting at the 150th selected item, which is the cap checked before each new
            // selection.
            if (++count >= 150) return true
        }
        return false
    }

    private fun isNoneSelected(): Boolean {
        for (item in items) {
            if (item.isSelected) return false
        }
        return true
    }

    private fun filterItems(key: String) {
        filteredIndices.clear()
        if (key.isEmpty()) {
            adapter?.selectAll()
            adapter?.notifyDataSetChanged()
            return
        }
        // Key and pinyin are both uppercased with Locale.US, so matching ignores case and the
        // device locale; key "zh" matches pinyin "zhangsan". Only pinyin is searched, not the
        // name.
        val fKey = key.uppercase(Locale.US)
        for (i in items.indices) {
            val item = items[i]
            var spell = item.pinyin
            spell = spell?.uppercase(Locale.US)
            // key is non-empty here, so only the pinyin test decides; items with null or empty
            // pinyin never match.
            val selected = !ValueUtil.isNonEmptyString(fKey) ||
                (ValueUtil.isNonEmptyString(spell) && spell!!.contains(fKey))
            if (selected) filteredIndices.add(i)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Applies to every item, including those hidden by the current search.
     */
    private fun setAllItemsChecked(checked: Boolean) {
        for (item in items) {
            item.isSelected = checked
        }
        adapter?.notifyDataSetChanged()
    }

    private fun updateSelectAllIcon(isAll: Boolean) {
        val resId = if (isAll) R.drawable.img_member_checked else R.drawable.img_member_not_checked
        viewBind?.icon?.setBackgroundResource(resId)
    }

    private fun updateAllVisibility(visible: Boolean) {
        val vis = if (enableAll && visible) View.VISIBLE else View.GONE
        viewBind?.allLayout?.visibility = vis
    }

    private fun refreshSelectAllIcon() {
        val isAll = isAllSelected()
        updateSelectAllIcon(isAll)
    }

    /**
     * 私有静态类，ViewBind
     */
    private class ViewBind(view: View) {
        val searchText: EditText = view.findViewById(R.id.et_search_text)
        val closeButton: Button = view.findViewById(R.id.btn_qun_close)
        val listView: ListView = view.findViewById(R.id.lv_new_qun_name)
        val allLayout: LinearLayout = view.findViewById(R.id.ll_all)
        val icon: ImageView = view.findViewById(R.id.iv)
    }


    /**
     * onSelectionChanged receives true when no item is selected after the change.
     */
    interface ICallback {
        fun onLimitReached()
        fun onSelectionChanged(isNoneSelected: Boolean)
    }

    companion object {
        /**
         * These keys must match the ones read back in onCreate.
         */
        fun newInstance(enableHomepage: Boolean, enableAll: Boolean): SelectMultiQunFragment {
            val fragment = SelectMultiQunFragment()
            val args = Bundle().apply {
                putBoolean("enable_homepage", enableHomepage)
                putBoolean("enable_all", enableAll)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
