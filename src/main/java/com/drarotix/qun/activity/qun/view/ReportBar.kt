/*
 * A horizontal bar that shows a class name and a report button. It appears only when the host
 * activity supplies a click listener, enableShow is true and the name is non-empty. On attach it
 * reads a Param from the activity if the activity implements IGetParam, then registers on the
 * event bus. publishClassName posts a Param, and onEvent applies its name on the main thread until
 * the bar detaches.
 */
package com.drarotix.qun.activity.qun.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportBar : LinearLayout {
    /**
     * Read only in bindParam during attach, so setEnableShow must be called before the bar is
     * attached to take effect.
     */
    private var enableShow = true
    private var reportVisible = false

    class Param(
        val className: String = "",
        val clickListener: View.OnClickListener? = null
    )

    interface IGetParam {
        fun getParam(): Param
    }

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_report_bar, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: Param) {
        updateClassName(flag.className)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val act = BaseActivityUtils.unwrapActivity(context)
        if (act != null && act is IGetParam) {
            bindParam(act.getParam())
        }
        // Registered on each attach and unregistered on each detach, so the pair stays balanced
        // when the view is re-attached.
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    fun setEnableShow(enableShow: Boolean) {
        this.enableShow = enableShow
    }

    private fun bindParam(param: Param) {
        // Fixed at attach time; later events change only the name, and their own click listener is
        // ignored.
        reportVisible = param.clickListener != null && enableShow
        updateClassName(param.className)
        findViewById<View>(R.id.tv_report).setOnClickListener(param.clickListener)
    }

    private fun updateClassName(className: String) {
        // For example, an empty name hides the bar even when reporting is allowed, and a non-empty
        // name stays hidden while reportVisible is false.
        ViewUtility.setVisible(this, className.isNotEmpty() && reportVisible)
        if (reportVisible) {
            findViewById<TextView>(R.id.tv_class_name).text = className
        }
    }

    companion object {
        /**
         * Posts a Param with a null listener; receivers use only its className.
         */
        fun publishClassName(className: String) {
            EventBusUtils.post(Param(className))
        }
    }
}
