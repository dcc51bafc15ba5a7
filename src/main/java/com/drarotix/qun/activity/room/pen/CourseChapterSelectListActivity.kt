/*
 * Shows a course chapter or child selection list in CourseChapterOrUserSelectFragment, with a
 * search box and an ordering popup above it. The title and layout come from the intent's bundle
 * extra. oneChild hides the side areas and centres the title; otherwise the mode switch is shown.
 * Each edit of the search box goes through setFilter, which passes only changed keys on to the
 * fragment. The popup reapplies the current key under ordering 1 or 2. Back and the close button
 * clear the search text, which sends an empty key through the same watcher.
 */
package com.drarotix.qun.activity.room.pen

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.main.util.PopupWindowPlus
import com.drarotix.qun.activity.room.pen.fragment.CourseChapterOrUserSelectFragment
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T

class CourseChapterSelectListActivity : BaseActivity(), View.OnClickListener {

    private var searchText: EditText? = null
    private var titleLayout: LinearLayout? = null
    private var modeTitle: TextView? = null
    private var upDownIcon: ImageView? = null
    /**
     * The last key sent to the fragment. It is null until the first edit, so the first key, even
     * an empty one, is always sent.
     */
    private var filterKey: String? = null
    private var selectFragment: CourseChapterOrUserSelectFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_chapter_select_list)

        initView()

        // The fragment is attached after initView, and the watcher and popup reach it only through
        // the nullable selectFragment.
        val fragment = CourseChapterOrUserSelectFragment()
        selectFragment = fragment
        addFragment(R.id.frame_fragment, fragment)
    }

    private fun initView() {

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val bundle = intent.getBundleExtra("bundle")
        val title = bundle?.getString("courseName", "")
        if (T.isNotEmpty(title) && tvTitle != null) {
            tvTitle.text = title
        }
        // A missing bundle or key counts as false, which shows the mode switch.
        val oneChild = bundle?.getBoolean("oneChild", false) ?: false

        val ivClose = findViewById<View>(R.id.btn_qun_close)
        ivClose.setOnClickListener(this)

        searchText = findViewById(R.id.et_search_text)
        titleLayout = findViewById(R.id.ll_title)

        if (oneChild) {
            val flLeftSpace = findViewById<View>(R.id.fl_left_space)
            flLeftSpace?.visibility = View.GONE
            val flRight = findViewById<View>(R.id.fl_right)
            flRight?.visibility = View.GONE

            // With the side areas gone, equal 35 dp padding on both sides centres the title. So
            // does CENTER_HORIZONTAL, which replaces the left/right rules.
            val dp35 = DensityUtil.dp2px(this, 35f)
            tvTitle?.setPadding(dp35, 0, dp35, 0)

            val tvParams = tvTitle?.layoutParams
            if (tvParams is RelativeLayout.LayoutParams) {
                tvParams.removeRule(RelativeLayout.LEFT_OF)
                tvParams.removeRule(RelativeLayout.RIGHT_OF)
                tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tvTitle.layoutParams = tvParams
            }
        } else {
            titleLayout?.visibility = View.VISIBLE
        }

        modeTitle = findViewById(R.id.tv_mode_title)
        modeTitle?.setText(R.string.order_by_course_chapter)

        upDownIcon = findViewById(R.id.iv_up_down)
        searchText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val filter = s.toString()
                // Text that starts with whitespace before visible characters is trimmed before
                // filtering; all other text is used as typed.
                if (filter.matches(Regex("(?s)^\\s+\\S.*"))) {
                    // Characters with code 32 or lower are stripped. The loop moves start forward
                    // past leading ones, flips flag at the first visible character, then moves end
                    // back past trailing ones. Example: "  ab " gives start 2 and end 3, so the
                    // key is "ab". "ab " does not match the regex and is sent unchanged, trailing
                    // space included.
                    var k = s.toString()
                    var start = 0
                    var end = k.length - 1
                    var flag = false
                    while (start <= end) {
                        var trim = k[if (!flag) start else end]
                        if (trim.code <= 32) {
                            if (!flag) {
                                start++
                            } else {
                                end--
                            }
                        } else if (!flag) {
                            flag = true
                        } else {
                            break
                        }
                    }
                    k = k.subSequence(start, end + 1).toString()
                    setFilter(k)
                } else {
                    setFilter(s.toString())
                }
            }
        })

        titleLayout?.setOnClickListener {
            showModePopup()
        }
    }

    /**
     * Both rows dismiss the popup, relabel the mode and reapply the current filterKey: 1 orders by
     * course chapter, 2 orders by child.
     */
    private fun showModePopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_course_note_mode_select_pop_dialog, null)
        val ll01 = view.findViewById<View>(R.id.ll_01)
        val ll02 = view.findViewById<View>(R.id.ll_02)
        val popWidow = PopupWindowPlus(this, view!!, titleLayout!!)
        ll01.setOnClickListener {
            popWidow.dismiss()
            modeTitle?.setText(R.string.order_by_course_chapter)
            selectFragment?.applyFilter(1, filterKey)
        }
        ll02.setOnClickListener {
            popWidow.dismiss()
            modeTitle?.setText(R.string.order_by_child)
            selectFragment?.applyFilter(2, filterKey)
        }
        popWidow.show()
    }

    fun setFilter(key: String) {
        try {
            // An unchanged key is not sent again, so repeated identical edits start no new search.
            if (filterKey == null || filterKey != key) {
                filterKey = key
                selectFragment?.searchByKey(key)
            }
        } catch (e: NullPointerException) {
            // a failed filter update is ignored
        }
    }

    /**
     * Back with text in the search box only clears it, which also resets the filter through the
     * watcher. Back on an empty box gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val key = searchText?.text?.toString()
            if (!TextUtils.isEmpty(key)) {
                searchText?.setText("")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        // The close button clears the search text; it does not finish the activity.
        if (v!!.id == R.id.btn_qun_close) {
            searchText?.setText("")
        }
    }
}
