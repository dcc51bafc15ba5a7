/*
 * Vertical view that inflates its own layout and exposes three groups: an uploading panel with a
 * tip and count, a failure panel with retry and cancel, and five clickable items. Each constructor
 * inflates the children and wires every click to the single OnClickLayoutListener field, so a
 * listener set later still receives clicks, and with none set, clicks do nothing. Callers drive
 * the panels only through the visibility and text setters.
 */
package com.drarotix.qun.activity.room.note.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

/**
 * 笔记中上传图片/视频的进度与操作布局
 */
class NotePictureUploadLayout : LinearLayout {

    /**
     * With no primary constructor, the property initializers run after super and before each
     * constructor body, so the views found in initViews are not reset to null.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    //上传中
    private var loadingLayout: RelativeLayout? = null //文字说明容器
    private var uploadingTip: TextView? = null //上传过程中 说明
    private var uploadingNum: TextView? = null //上传数量说明

    //上传失败
    private var uploadFailLayout: RelativeLayout? = null
    private var uploadFailTip: TextView? = null //上传失败的信息
    private var retryView: TextView? = null //重试按钮
    private var cancelView: TextView? = null // 取消按钮

    private var item01Layout: LinearLayout? = null
    private var item01Icon: ImageView? = null
    private var item01Text: TextView? = null

    private var preLayout: LinearLayout? = null
    private var preIcon: ImageView? = null
    private var preText: TextView? = null

    private var item02Layout: LinearLayout? = null
    private var item02Icon: ImageView? = null
    private var item02Text: TextView? = null

    private var nextLayout: LinearLayout? = null
    private var nextIcon: ImageView? = null
    private var nextText: TextView? = null

    private var item03Layout: LinearLayout? = null
    private var item03Icon: ImageView? = null
    private var item03Text: TextView? = null

    private var listener: OnClickLayoutListener? = null

    /**
     * Each method receives the clicked view; retry and cancel come from the failure panel, the
     * other five from the item row.
     */
    interface OnClickLayoutListener {
        fun onItem01Click(view: View)
        fun onPreClick(view: View)
        fun onItem02Click(view: View)
        fun onNextClick(view: View)
        fun onItem03Click(view: View)
        fun onRetryClick(view: View)
        fun onCancelClick(view: View)
    }


    /**
     * 加载view并绑定事件
     */
    private fun initViews(context: Context) {
        this.orientation = VERTICAL
        // Inflating with this as parent and attach true places the layout under this LinearLayout;
        // an id missing from it leaves its field null, and the ?. calls then skip it.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_note_picture_upload, this, true
        )
        loadingLayout = view.findViewById(R.id.rl_loading)
        uploadingTip = view.findViewById(R.id.tv_uploading_tip)
        uploadingNum = view.findViewById(R.id.tv_uploading_num)
        uploadFailLayout = view.findViewById(R.id.rl_upload_fail)
        uploadFailTip = view.findViewById(R.id.tv_upload_fail_tip)
        retryView = view.findViewById(R.id.tv_upload_fail_retry)
        cancelView = view.findViewById(R.id.tv_upload_fail_cancel)

        item01Layout = view.findViewById(R.id.ll_01)
        item01Icon = view.findViewById(R.id.iv_01)
        item01Text = view.findViewById(R.id.tv_01)

        preLayout = view.findViewById(R.id.ll_pre)
        preIcon = view.findViewById(R.id.iv_pre)
        preText = view.findViewById(R.id.tv_pre)

        item02Layout = view.findViewById(R.id.ll_02)
        item02Icon = view.findViewById(R.id.iv_02)
        item02Text = view.findViewById(R.id.tv_02)
        nextLayout = view.findViewById(R.id.ll_next)
        nextIcon = view.findViewById(R.id.iv_next)
        nextText = view.findViewById(R.id.tv_next)
        item03Layout = view.findViewById(R.id.ll_03)
        item03Icon = view.findViewById(R.id.iv_03)
        item03Text = view.findViewById(R.id.tv_03)
        // Must follow the lookups, since it binds only views already found.
        bindClicks()
    }

    /**
     * 设置事件
     */
    private fun bindClicks() {
        // listener is read at click time, so replacing it later takes effect without rebinding.
        cancelView?.setOnClickListener { view ->
            listener?.onCancelClick(
                view
            )
        }
        retryView?.setOnClickListener { view ->
            listener?.onRetryClick(
                view
            )
        }
        item01Layout?.setOnClickListener { view ->
            listener?.onItem01Click(
                view
            )
        }
        preLayout?.setOnClickListener { view -> listener?.onPreClick(view) }
        item02Layout?.setOnClickListener { view ->
            listener?.onItem02Click(
                view
            )
        }
        nextLayout?.setOnClickListener { view -> listener?.onNextClick(view) }
        item03Layout?.setOnClickListener { view ->
            listener?.onItem03Click(
                view
            )
        }
    }

    /**
     * 是否正在显示上传中
     */
    fun isLoadingShown(): Boolean {
        // A missing layout counts as hidden.
        return View.VISIBLE == (loadingLayout?.visibility ?: View.GONE)
    }

    /**
     * 用于显示上传进度
     */
    fun setUploadProgress(current: Int, total: Int, isPicture: Boolean) {
        //判断是上传图片还是上传视频
        uploadingTip?.text = context.getString(
            if (isPicture) R.string.uploading_picture else R.string.uploading_video
        )
        // Values are shown as given, e.g. 2 and 5 give 2/5, with no range check.
        uploadingNum?.text = "$current/$total"
    }


    /**
     * 设置上传失败布局是否显示
     */
    fun setUploadFailVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        uploadFailLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnClickLayoutListener(listener: OnClickLayoutListener?) {
        // Passing null stops click forwarding.
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setUploadFailedText(num: Int) {
        // The count is placed in front of the resource text, e.g. 3 followed by the failure
        // message.
        uploadFailTip?.text = num.toString() + context.getString(R.string.format_upload_failed)
    }

    /**
     * 设置上传中布局是否显示
     */
    fun setLoadingVisible(visible: Boolean) {
        // Independent of the failure panel, so both can be visible at once.
        loadingLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
