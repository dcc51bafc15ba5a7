/*
 * Parses the remark_list array of a JSON object into ExplainPointBean items and binds them to an
 * ExplainListLayout. When nothing is parsed, both the layout and a separate spacer view are
 * hidden. The constructor installs the click listener, so taps work for any data bound later. The
 * listener creates its JumpCourseByIdsUtil on the first tap and reuses it after that.
 */
package com.drarotix.qun.activity.live.test.wrong.view

import android.view.View

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.wrong.utils.JumpCourseByIdsUtil
import com.drarotix.qun.utils.SJ

import org.json.JSONArray
import org.json.JSONObject

class ExplainListLayoutPresenterImpl(private val layout: ExplainListLayout, private val spaceView: View) {
    init {
        setupClickListener()
    }

    private fun setupClickListener() {
        this.layout.setOnClickItemListener(object : ExplainListLayout.OnClickItemListener {
            private var listener: JumpCourseByIdsUtil? = null

            override fun onItemClick(view: View?, item: ExplainPointBean) {
                if (listener == null) {
                    // Created only once, on the first tap. The layout's context must be a
                    // BaseActivity for this cast.
                    listener = JumpCourseByIdsUtil(layout.getContext() as BaseActivity)
                }
                listener?.onClickItem(view, item)
            }
        })
    }

    fun bindData(jsonObject: JSONObject) {
        //解析
        val list: MutableList<ExplainPointBean> = ArrayList()
        // A missing remark_list becomes an empty array. The list then stays empty, and both views
        // end up hidden.
        val array = jsonObject.optJSONArray("remark_list") ?: JSONArray()
        for (i in 0 until array.length()) {
            // Only JSONObject entries become beans. Null entries pass this test but are dropped by
            // the continue below, and any other type is skipped.
            if (array[i] == null || (array[i] is JSONObject)) {
                val item = array[i] as JSONObject?
                if (item == null) {
                    continue
                }
                val courseId = SJ.optLong(item, "course_id")
                val chapterId = SJ.optLong(item, "chapter_id")
                // The point's own id comes from the "id" key, next to its course and chapter ids.
                val knowledgeId = SJ.optLong(item, "id")
                val content = SJ.optString(item, "content")
                list.add(ExplainPointBean(courseId, chapterId, knowledgeId, content))
            }
        }

        //赋值
        layout.setData(list)

        //显示或隐藏
        layout.setVisibility(if (list.isEmpty()) View.GONE else View.VISIBLE)
        spaceView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }
}
