/*
 * Shows a searchable note list per user, built on CourseNoteListByUserSearchFragment, which gets
 * its grid sizes from this activity through IPageGrid. onCreate adds the fragment, binds the views
 * and only then computes column count and item width from the screen width. A configuration change
 * recomputes those sizes first and then calls regroupPages. The search icon switches the title bar
 * into search mode, cancel switches it back, and each edit of the search text reaches the
 * fragment's setKeyword through setFilter only when the keyword changed.
 */
package com.drarotix.qun.activity.room.pen

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.pen.fragment.CourseNoteListByUserSearchFragment
import com.drarotix.qun.activity.room.pen.fragment.data.IPageGrid
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils

class CourseNoteListByUserSearchActivity : BaseActivity(), View.OnClickListener, IPageGrid {
    private var rightFrame: FrameLayout? = null
    private var searchIconLayout: LinearLayout? = null
    private var fakeSearchLayout: RelativeLayout? = null
    private var searchText: EditText? = null
    private var titleText: TextView? = null
    private var cancelText: TextView? = null
    /**
     * Holds the keyword last passed to setKeyword; it starts as null so the first edit is always
     * sent.
     */
    private var filterKey: String? = null
    private var fragment: CourseNoteListByUserSearchFragment? = null

    /**
     * Default grid values returned through IPageGrid until updateColumnLayout first runs.
     */
    private var columnCount = 3
    private var itemWidth = 114

    /**
     * Hands back the item width in pixels under the name getRowCount.
     */
    override fun getRowCount(): Int = itemWidth

    override fun getColumnCount(): Int = columnCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_member_course_note_list_new)
        fragment = CourseNoteListByUserSearchFragment()
        addFragment(R.id.frame_fragment, fragment!!)
        initView()
        updateColumnLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateColumnLayout()
        // Sizes are updated before regroupPages so the regrouping works from the current screen
        // width.
        fragment?.regroupPages()
    }

    // 根据屏幕宽度计算列数(3~10)和每项宽度
    private fun updateColumnLayout() {
        val width = ScreenUtils.getScreenWidth(this)
        val marginItem = DensityUtil.dpToPx(this, 6f)
        val padding = DensityUtil.dpToPx(this, 10f)
        val stdMargin = DensityUtil.dpToPx(this, 14f)
        // Shadows the itemWidth field; the results are stored through this.itemWidth.
        val itemWidth = DensityUtil.dpToPx(this, 120f)
        val remain = width - stdMargin

        // Integer count of 120dp columns fitting in the screen width less 14dp.
        var columns = remain / itemWidth

        val remainer = 1.0 * remain / itemWidth - columns
        // A fraction up to 0.15 keeps the count and anything above adds a column, clamped to
        // 3..10. At 1px per dp, a 560px screen gives 546/120 = 4.55, so 5 columns of (560-20-24)/5
        // = 103px.
        if (0.0 <= remainer && remainer <= 0.15) {
            this.columnCount = columns
            if (columns > 10) {
                columns = 10
            } else if (columns < 3) {
                columns = 3
            }
            this.columnCount = columns
            this.itemWidth = (width - padding * 2 - (columns - 1) * marginItem) / columns
        } else if (remainer > 0.15 && remainer < 1) {
            columns++
            this.columnCount = columns
            if (columns > 10) {
                columns = 10
            } else if (columns < 3) {
                columns = 3
            }
            this.columnCount = columns
            this.itemWidth = (width - padding * 2 - (columns - 1) * marginItem) / columns
        }

        // Replaces a zero or negative width, which appears when the screen is too narrow for the
        // forced columns and margins.
        if (this.itemWidth <= 0) {
            this.itemWidth = DensityUtil.dpToPx(this, 114f)
        }
    }

    private fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            //点击搜索按钮

            //左对齐并垂直居中
            val titleLayout = titleText?.layoutParams as FrameLayout.LayoutParams
            titleLayout.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            titleText?.layoutParams = titleLayout

            //右框修改宽度
            val rightLayout = rightFrame?.layoutParams as LinearLayout.LayoutParams
            // Width is max(148dp, screen*3/8); for a 720px screen at 2px per dp, 296px beats
            // 270px.
            rightLayout.width = DensityUtil.dpToPx(this, 148f)
            val width = ScreenUtils.getScreenWidth(this) * 3 / 8//当前宽度的3/8 适中
            if (width > rightLayout.width) {
                rightLayout.width = width
            }
            rightFrame?.layoutParams = rightLayout

            //显示取消按钮并隐藏搜索按钮
            searchIconLayout?.visibility = View.GONE
            fakeSearchLayout?.visibility = View.VISIBLE
        } else {
            //点击取消按钮
            searchText?.setText("")
            searchIconLayout?.visibility = View.VISIBLE
            fakeSearchLayout?.visibility = View.GONE
            val titleLayout = titleText?.layoutParams as FrameLayout.LayoutParams
            titleLayout.gravity = Gravity.CENTER
            titleText?.layoutParams = titleLayout


            //右框修改宽度
            val rightLayout = rightFrame?.layoutParams as LinearLayout.LayoutParams
            // Lets the right frame shrink back to its content when leaving search mode.
            rightLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT
            rightFrame?.layoutParams = rightLayout
        }
    }

    private fun initView() {
        titleText = findViewById(R.id.tv_title)
        rightFrame = findViewById(R.id.fl_right)
        // Reads name from the "bundle" extra and falls back to the qr_unknown string when either
        // is missing.
        val b = intent.getBundleExtra("bundle")
        // The !! needs tv_title to exist in the layout.
        var title = titleText!!.context.getString(R.string.qr_unknown)
        if (b != null && titleText != null) {
            title = b.getString("name", title)
        }
        titleText?.setText(title)
        cancelText = findViewById(R.id.tv_cancel)
        searchIconLayout = findViewById(R.id.ll_search_icon)
        fakeSearchLayout = findViewById(R.id.rl_group_search_fake)
        searchText = findViewById(R.id.et_search_text)
        searchIconLayout?.setOnClickListener(this) //搜索按钮
        fakeSearchLayout?.setOnClickListener(this)
        cancelText?.setOnClickListener(this) //取消搜索
        searchText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Whitespace followed by a keyword, e.g. "  ab", is trimmed; anything else is
                // passed as typed.
                if (s.toString().matches("^\\s+\\S[\\s\\S]*".toRegex())) {
                    setFilter(s.trim { it <= ' ' }.toString())
                } else {
                    setFilter(s.toString())
                }
            }
        })
    }

    override fun onClick(view: View?) {
        // Requires a non-null view; ids other than the search icon and cancel text leave the mode
        // unchanged.
        when (view!!.id) {
            R.id.ll_search_icon //搜索按钮
            -> setSearchMode(true)
            R.id.tv_cancel //取消搜索
            -> setSearchMode(false)
            else -> {
            }
        }
    }

    fun setFilter(key: String) {
        try {
            // Skips repeated keys, so "ab" and " ab" in a row lead to a single setKeyword call.
            if (this.filterKey == null || this.filterKey != key) {
                this.filterKey = key
                this.fragment?.setKeyword(key)
            }
        } catch (e: NullPointerException) {
        }
    }
}
