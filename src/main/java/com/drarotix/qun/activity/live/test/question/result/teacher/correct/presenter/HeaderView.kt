/*
 * Manages the top header of the correction screen, and looks up its views from the activity rather
 * than from rootView. On start it may hide the little-class frame. In that case it pins the header
 * root to the distance between two anchor views once the submit frame has been laid out. The title
 * bar calls setHeaderVisible and setContentVisible on tab switches to toggle the header content.
 * These calls also swap the root between the pinned height with its background and a white layout
 * that wraps its content. The getters hand inner frames to other views; for example, the container
 * from getBackView hosts the submit counts.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.utils.ValueUtil

/**
 * 包含 submitView 和 searchView
 */
class HeaderView(private val context: ICorrectActivityContext?) : BaseViewImpl(), HeaderInteract.IView {

    //顶层的id
    private var headerRoot: RelativeLayout? = null//Top

    //标题栏
    private var titleBar: FrameLayout? = null// 标题栏

    //包含小班
    private var headerContent: LinearLayout? = null
    private var searchLayout: FrameLayout? = null// 搜索栏
    private var littleClassLayout: FrameLayout? = null// 小班
    private var submitContainer: RelativeLayout? = null// 包含提交
    private var submitLayout: FrameLayout? = null// 提交

    //根部布局高度是否自适应内容
    private var autoHeight = true

    /**
     * Last pinned header height in pixels, -1 until measured. setContentVisible uses it only while
     * autoHeight is false, which is set once the little-class frame is gone.
     */
    private var lastHeight = -1
    /**
     * Returns before finding any view when the start presenter or its model is missing, which
     * leaves headerRoot null.
     */
    private fun adjustHeaderHeight() {
        // 确保全局或从全局传来的数据不能为空
        val startPresenter =
            context?.getPresenter(100) as CorrectStartInteract.IPresenter?
        val model = startPresenter?.getModel() ?: return
        context?.getActivity()?.run {
            headerRoot = findViewById(R.id.rl_top)
            titleBar = findViewById(R.id.fl_title_bar)
            headerContent = findViewById(R.id.ll_header_content)
            searchLayout = findViewById(R.id.fl_search)
            littleClassLayout = findViewById(R.id.fl_little_class)
            submitContainer = findViewById(R.id.rl_submit_container)
            submitLayout = findViewById(R.id.fl_submit)
            //2个锚点
            val anchor01View = findViewById<View>(R.id.v_anchor01)
            val anchor02View = findViewById<View>(R.id.v_anchor02)
            val qunModel = CourseQunSource.getModel(model.getCourseId())
            // The little-class frame is hidden in three cases: the course has no group model; a
            // positive qunId has no positive childId and no non-empty childClassList; or qunId is
            // not positive. Otherwise the frame keeps its layout visibility.
            if (null == qunModel) {
                littleClassLayout?.visibility = View.GONE
            } else if (qunModel.qunId > 0 && qunModel.childId <= 0 && !ValueUtil.isNonEmptyArrayList(qunModel.childClassList)) {
                littleClassLayout?.visibility = View.GONE
            } else if (qunModel.qunId <= 0) {
                littleClassLayout?.visibility = View.GONE
            }
            // This is also true if the frame was already gone in the layout. A missing frame
            // leaves autoHeight true, and no listener is added.
            if (littleClassLayout?.visibility == View.GONE) {
                autoHeight = false
                submitLayout?.viewTreeObserver?.run {
                    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Waits until the submit frame has a height, so a real layout pass has
                            // run before anchor positions are read.
                            if ((submitLayout?.height ?: 0) > 0) {
                                val intLocation1 = IntArray(2)
                                val intLocation2 = IntArray(2)
                                anchor01View.getLocationOnScreen(intLocation1)
                                //位置2
                                anchor02View.getLocationOnScreen(intLocation2)
                                // For example, anchor01 at screen y 120 and anchor02 at y 480 give
                                // a 360 px header. A zero or negative result keeps the listener
                                // for the next layout pass. A positive result is applied once, and
                                // then the listener is removed.
                                val headerHeight = intLocation2[1] - intLocation1[1]
                                if (headerHeight > 0) {
                                    val lp = headerRoot?.layoutParams
                                    lp?.height = headerHeight
                                    lastHeight = headerHeight
                                    headerRoot?.layoutParams = lp
                                    submitLayout?.viewTreeObserver?.let {
                                        //当前页面只初始化一次
                                        it.removeOnGlobalLayoutListener(this)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun getHeaderView(): View? {
        return headerContent
    }

    override fun getContentView(): View? {
        return searchLayout
    }

    override fun getSubmitView(): View? {
        return littleClassLayout
    }

    override fun setSubmitVisible(isVisible: Boolean) {
        littleClassLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun getBackView(): View? {
        return submitContainer
    }

    override fun getSearchView(): View? {
        return titleBar
    }

    override fun setHeaderVisible(isVisible: Boolean) {
        headerContent?.run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Inside run, context is the header root's own Android Context, not the activity context
     * field.
     */
    override fun setContentVisible(isLeft: Boolean) {
        headerRoot?.run {
            if (isLeft) {
                background = ContextCompat.getDrawable(context, R.drawable.bg_correct_start_header)
                // Restores the measured height only after it has been pinned once, because the
                // right tab replaced it with WRAP_CONTENT.
                if (!autoHeight && lastHeight > 0) {
                    val layoutParams = layoutParams
                    val oldValue = layoutParams.height
                    if (oldValue != lastHeight) {
                        layoutParams.height = lastHeight
                        setLayoutParams(layoutParams)
                    }
                }
            } else {
                // The right side wraps its content regardless of autoHeight.
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                val layoutParams = layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setLayoutParams(layoutParams)
            }
        }
    }

    override fun start() {
        adjustHeaderHeight()
        this.isVisible = headerRoot == null
    }

    companion object {
        fun create(view: ICorrectActivityContext): HeaderView {
            return HeaderView(view)
        }
    }
}
