/*
 * Title bar variant that inflates its own layout and writes the XML title into the upper title
 * line and the XML text into the right button. setTitleMargin, also reached through reset, pads
 * the title area so it stays clear of a sibling container in the same FrameLayout parent.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

class AppTitleBarAnalyseScore @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int
        = 0) : ConstraintLayout(context, attrs, defStyle) {
    val titleTop: TextView
    val titleBottom: TextView

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar)
        val title = array.getString(R.styleable.AppTitleBar_fc_title)
        val rightText = array.getString(R.styleable.AppTitleBar_fc_btnRightText)
        array.recycle()
        tag = 0
        val view = LayoutInflater.from(context).inflate(R.layout.layout_app_title_bar_analyse_score, this, true)
        titleTop = findViewById(R.id.tv_title_top)
        titleBottom = findViewById(R.id.tv_title_bottom)

        if (title != null) {
            titleTop.text = title
        }
        if (rightText != null) {
            view.findViewById<Button>(R.id.btn_right).text = rightText
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    /** Same as setTitleMargin. */
    fun reset() = setTitleMargin()

    /**
     * Acts only when the parent is a FrameLayout with at least two children, taking its second
     * child as the right container. Padding is applied in the first global layout pass where that
     * child has a positive width. The listener then removes itself, so later layouts do not pad
     * again.
     */
    fun setTitleMargin() {
        val wrapLayout = parent
        if (wrapLayout is FrameLayout) {
            if (wrapLayout.childCount > 1) {
                val mRightContainer = wrapLayout.getChildAt(1)
                mRightContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        //mRightContainer宽度可以获取时设置标题内边距，并移除监听
                        if (mRightContainer.width > 0) {
                            val flTitleContent = findViewById<LinearLayout>(R.id.ll_title_content)
                            // Both sides get the same padding so the title stays centered: if
                            // dip2px yields 30 and the container is 120 wide, the left and right
                            // padding are each 150.
                            flTitleContent?.setPadding(DensityUtil.dip2px(context, 15f) + mRightContainer.width, 0, DensityUtil.dip2px(context, 15f)
                                    + mRightContainer.width, 0)
                            mRightContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }
}
