/*
 * Drives a collapsible search bar. The search button swaps itself for the bar, typed text is
 * pushed into the shared SearchLiveData, and cancel hides the bar, resets the query to an empty
 * string and clears the field. All wiring happens in init, so constructing the helper is enough.
 */
package com.drarotix.qun.activity.room.pen.controller

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarotix.qun.activity.room.pen.livedata.SearchLiveData
import com.drarotix.qun.databinding.FilterBarCourseNoteBinding

class SearchHelper(
        private val button: View,
        private val bar: FilterBarCourseNoteBinding,
        private val liveData: SearchLiveData
) {
    init {
        button.setOnClickListener { openSearch() }
        bar.tvCancel.setOnClickListener { closeSearch() }
        bar.btnClose.setOnClickListener { clearInput() }
        bar.etSearchText.addTextChangedListener(object : TextWatcher {
            // 以空白开头且后面有字符时，去掉首尾空白后再触发搜索
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                // Example: "  abc " matches and becomes "abc"; all-blank input does not match and
                // is sent unchanged, as is "abc " with no leading space.
                val regex = "^\\s+\\S".toRegex()
                if (content.contains(regex)) {
                    val text = s.toString().trim { it <= ' ' }
                    updateSearchValue(text)
                    return
                }
                updateSearchValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun closeSearch() {
        // 取消搜索关键字、列表显示全部数据
        liveData.value = ""
        bar.root.visibility = View.GONE
        // 恢复显示搜索按钮
        button.visibility = View.VISIBLE
        // 清空输入框
        clearInput()
    }

    private fun clearInput() {
        bar.etSearchText.setText("")
    }

    /**
     * Equal values are skipped so repeated text does not re-emit to observers.
     */
    private fun updateSearchValue(input: String) {
        val value = liveData.value
        if (input == value) {
            return
        }
        liveData.value = input
    }

    private fun openSearch() {
        button.visibility = View.GONE
        bar.root.visibility = View.VISIBLE
    }
}
