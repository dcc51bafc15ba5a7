/*
 * Shows a centred dialog for adding or editing one short text entry (an id plus a name), with a
 * portrait and a landscape layout inflated together so that only one is visible for the current
 * orientation. showDialog must run first, because it stores the mode and data that bindData reads
 * once the view exists; onDialogViewCreated then wires views, text, listeners and a delayed
 * keyboard and layout pass. The right button copies the visible EditText into oftenData and posts
 * an add or update request. The workflow listeners report success to OnFragmentListener and
 * dismiss, or re-enable the buttons on failure. In portrait, adjustLayout enforces a minimum
 * container height and shrinks the dialog when it takes too much of the screen; the companion flag
 * and a preference remember that shrinking happened.
 */
package com.drarotix.qun.activity.room.note.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils
import com.drarotix.qun.activity.filemanager.utils.ViewUtil
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.qun.questionnaire.utils.InputFilterUtil
import com.drarotix.qun.activity.room.note.teacher2.model.OftenData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SharePreferenceUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.BaseCenterDialogFragment
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class OftenEditDialogFragment
    : BaseCenterDialogFragment(), View.OnClickListener {

    private var llContainerPortrait: LinearLayout? = null
    private var llContainerPortraitInner: LinearLayout? = null
    private var llContainerLandscape: LinearLayout? = null

    private var tvTitle: TextView? = null
    private var tvTitleLandscape: TextView? = null

    private var etText: EditText? = null
    private var etTextLandscape: EditText? = null

    private var tvLeftButton: TextView? = null
    private var tvRightButton: TextView? = null

    private var tvLeftButtonLandscape: TextView? = null
    private var tvRightButtonLandscape: TextView? = null

    private var listener: OnFragmentListener? = null
    // Holds the id and the name being edited; onClick overwrites the name with the visible
    // EditText's text just before a request is sent.
    private var oftenData = OftenData()
    private var mode = 1 //1:增加，2:编辑

    // Set by the first adjustLayout call that actually resizes, so later calls from the click
    // listener, the handler retry and the global layout listener all return early.
    private var layoutAdjusted = false

    // Posts to the main looper, so the TimerTask in scheduleInitialLayout can touch views from its
    // background thread only through this handler.
    private val handler = MyHandler(this)

    companion object {
        /** 是否已进行过缩放调整 */
        private var tipShown = false

        /**
         * 创建一个新的 OftenEditDialogFragment 实例
         *
         * @return OftenEditDialogFragment 实例
         */
        fun newInstance(): OftenEditDialogFragment {
            return OftenEditDialogFragment()
        }
    }

    // Add success hands the same oftenData instance to the listener, dismisses, and hides the
    // keyboard if the fragment is still attached.
    private val onAddWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            listener?.onAddSucceeded(this, oftenData)
            dismiss()
            activity?.let { EmoticonsKeyboardUtils.closeSoftKeyboard(it) }
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, msg: String?) {
            // The base class handles the failure first; then both right buttons are re-enabled,
            // because onClick disabled the one that was tapped.
            super.onFailedInUiThread(json, code, msg)

            enableButtons()
        }
    }

    // Used for the update request in mode 2; success is reported through onDelSucceeded.
    private val onDelWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            listener?.onDelSucceeded(this, oftenData)
            dismiss()
            activity?.let { EmoticonsKeyboardUtils.closeSoftKeyboard(it) }
        }

        override fun onFailedInUiThread(json: JSONObject, code: Int, msg: String?) {
            super.onFailedInUiThread(json, code, msg)

            enableButtons()
        }
    }

    // Re-enables both orientations' right buttons, since the failed request could have been sent
    // from either one.
    private fun enableButtons() {
        tvRightButton?.setEnabled(true)
        tvRightButtonLandscape?.setEnabled(true)
    }

    fun showDialog(activity: BaseActivity, data: OftenData?, mode: Int) {

        this.mode = mode
        // A null data gives id 0 and an empty name, which is the state for adding; names longer
        // than 500 characters are cut to 500.
        this.oftenData.setId(data?.getId() ?: 0L)
        this.oftenData.name = data?.name?.take(500) ?: ""

        // Show the dialog using the activity
        show(activity.supportFragmentManager, "OftenEditDialogFragment")
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public fun setOnFragmentListener(listener: OnFragmentListener?) {
        this.listener = listener
    }

    interface OnFragmentListener {
        // 新增
        fun onAddSucceeded(workflowListener: OnWorkflowListener, oftenData: OftenData)

        // 编辑
        fun onDelSucceeded(workflowListener: OnWorkflowListener, oftenData: OftenData)
    }

    override fun createCenterContent(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_often_edit, null)
    }


    override fun onDialogViewCreated(view: View, bundle: Bundle?) {
        initView(view)
        initLandscapeView(view)
        bindData(view)
        addLayoutListener(view)
        setListener()

        // 延迟200ms弹出键盘并调整布局
        scheduleInitialLayout()

    }

    /**
     * 调度初始布局调整
     * 竖屏时延迟200ms执行布局调整
     */
    private fun scheduleInitialLayout() {
        if (!isLandscape()) {
            // The Timer starts its own thread; cancelling it inside the task after the single run
            // lets that thread end instead of lingering.
            Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(0)
                        this@apply.cancel()
                    }
                }, 200)
            }
        }
    }


    // Holds the fragment weakly so a pending message does not keep a dismissed dialog alive; a
    // cleared reference makes both cases do nothing.
    class MyHandler(f: OftenEditDialogFragment) : Handler(Looper.getMainLooper()) {

        private val fragmentRef = WeakReference(f)
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            when (msg.what) {
                0 -> {
                    fragment?.showInput()
                    fragment?.adjustLayout()
                    
                    // 如果第一次调用没有效果，延迟100ms再次调用
                    if (fragment != null && !fragment.layoutAdjusted) {
                        sendEmptyMessageDelayed(1, 100)
                    }

                }

                1 -> {
                    fragment?.adjustLayout()
                }
            }
        }
    }

    private fun initView(view: View) {
        llContainerPortrait = view.findViewById(R.id.ll_container_portrait)
        llContainerPortraitInner = view.findViewById(R.id.ll_container_portrait_inner)

        tvTitle = view.findViewById(R.id.tv_title)

        etText = view.findViewById(R.id.edit_text)
        // After the first successful adjustment this call returns immediately, so repeated taps
        // cost nothing.
        etText?.setOnClickListener {
            // 点击输入框时尝试调整布局
            adjustLayout()
        }

        tvLeftButton = view.findViewById(R.id.tv_left_button)
        tvRightButton = view.findViewById(R.id.tv_right_button)

    }

    private fun initLandscapeView(view: View) {
        llContainerLandscape = view.findViewById(R.id.ll_container_landscape)

        tvTitleLandscape = view.findViewById(R.id.tv_title_landscape)
        etTextLandscape = view.findViewById(R.id.edit_text_landscape)
        // Only the landscape EditText gets this 500-length input filter; the portrait one relies
        // on the 500-character cut in showDialog for the initial text.
        etTextLandscape?.filters = arrayOf(InputFilterUtil.createByteLengthFilter(500))
        etTextLandscape?.setOnClickListener { }

        tvLeftButtonLandscape = view.findViewById(R.id.tv_left_button_landscape)
        tvRightButtonLandscape = view.findViewById(R.id.tv_right_button_landscape)

    }

    /**
     * 横竖屏切换时，同步EditText的文本到另一个EditText
     */
    private fun syncText(toLandscape: Boolean) {
        // Copies the text of the layout being left into the one being shown and puts the cursor at
        // the end; if the source EditText is missing, nothing is copied.
        if (toLandscape) {
            // Switching to Landscape
            val text = etText?.text?.toString()
            if (text != null) {
                etTextLandscape?.setText(text)
                etTextLandscape?.setSelection(text.length)
            }
        } else {
            // 切换为竖屏
            val text = etTextLandscape?.text?.toString()
            if (text != null) {
                etText?.setText(text)
                etText?.setSelection(text.length)
            }
        }
    }

    private fun addLayoutListener(view: View) {
        /** 已调整过或偏好中记录需要缩放时，才注册自适应监听。 */
        if (tipShown || SharePreferenceUtil.isScaleOftenContent(view.context)) {
            llContainerPortrait?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 只在竖屏模式下处理布局调整
                    if (!isLandscape() && (llContainerPortrait?.height ?: 0) > 0) {
                        adjustLayout() // 动态调整布局
                        // 移除监听器以避免重复触发
                        llContainerPortrait?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }


    private fun setListener() {
        tvLeftButton?.setOnClickListener(this)
        tvRightButton?.setOnClickListener(this)

        // Registered after bindData sets the initial text, so that first setText does not change
        // the button state; each watcher only acts on the EditText of the current orientation.
        etText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !isLandscape()) {
                    val content = s.toString()
                    tvRightButton?.isEnabled = ValueUtil.isNotEmpty(content)
                }
            }
        })

        tvLeftButtonLandscape?.setOnClickListener(this)
        tvRightButtonLandscape?.setOnClickListener(this)

        etTextLandscape?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && isLandscape()) {
                    val content = s.toString()
                    tvRightButtonLandscape?.isEnabled = ValueUtil.isNotEmpty(content)
                }
            }
        })
    }

    private fun bindData(view: View) {
        // Any mode other than 1 gets the edit title.
        if (mode == 1) {
            tvTitle?.text = view.context.getString(R.string.often_add_title)
            tvTitleLandscape?.text = view.context.getString(R.string.often_add_title)
        } else {
            tvTitle?.text = view.context.getString(R.string.often_eidt_title)
            tvTitleLandscape?.text = view.context.getString(R.string.often_eidt_title)
        }
        // Both EditTexts receive the same starting text so that switching orientation before
        // typing shows the same content.
        if (ValueUtil.isNotEmpty(oftenData.name)) {
            etText?.setText(oftenData.name)
            etText?.setSelection(etText?.text?.length ?: 0)

            etTextLandscape?.setText(oftenData.name)
            etTextLandscape?.setSelection(etTextLandscape?.text?.length ?: 0)
        } else {
            etText?.setText("")
            etTextLandscape?.setText("")
        }

        val screenWidth = ScreenUtils.getScreenWidth(view.context)
        val screenHeight = ScreenUtils.getScreenHeight(view.context)

        // A square screen counts as landscape here, whereas isLandscape() treats it as portrait.
        val isLandscape = screenHeight <= screenWidth

        updateLayoutMargins(isLandscape)

    }

    private fun submitAddRequest(view: View) {
        // An empty name only shows a toast; no request is sent.
        if (!ValueUtil.isNotEmpty(oftenData.name)) {
            AppUtils.showToast(view.context, view.context.getString(R.string.str_no_content), false)
            return
        }
        if (activity == null) return
        val builder = ApiEnqueue.Builder("/v2/course/video/add_common_words")
        builder.putStringParam("content", oftenData.name ?: "")
        // The success and failure callbacks of onAddWorkflowListener run on the UI thread, which
        // is why they can touch views directly.
        ApiWorkflow.request(this, builder, onAddWorkflowListener, true)
    }

    private fun submitUpdateRequest(view: View) {
        if (!ValueUtil.isNotEmpty(oftenData.name)) {
            AppUtils.showToast(view.context, view.context.getString(R.string.str_no_content), false)
            return
        }
        if (activity == null) return
        val builder = ApiEnqueue.Builder("/v2/course/video/update_common_words")
        // Unlike the add request, the update also sends the id that showDialog stored.
        builder.putParam("id", oftenData.getId())
        builder.putStringParam("content", oftenData.name ?: "")
        ApiWorkflow.request(this, builder, onDelWorkflowListener, true)
    }


    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {

            R.id.tv_left_button, R.id.tv_left_button_landscape -> {
                dismiss()
                EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
            }
            R.id.tv_right_button, R.id.tv_right_button_landscape -> {
                try {
                    // The network check comes before anything else, so with no connection the
                    // button stays enabled and oftenData keeps its old name.
                    if (!NetworkStateUtils.isNetworkAvailable(v.context)) {
                        AppUtils.showToast(v.context, v.context.getString(R.string.net_status_tip), false)
                        return
                    }
                    // The text comes from whichever layout is visible, so an edit made in the
                    // other orientation counts only if syncText has already copied it.
                    if (isLandscape()) {
                        oftenData.name = etTextLandscape!!.text.toString()
                    } else {
                        oftenData.name = etText!!.text.toString()
                    }
                    // Disabling the tapped button blocks double submission until a failure
                    // listener turns the buttons back on.
                    v.isEnabled = false

                    if (mode == 1) {
                        submitAddRequest(v)
                        return
                    }

                    // A mode other than 1 or 2 sends nothing; any exception in this branch,
                    // including a missing EditText hit by the !! operator, is caught and ignored.
                    if (mode == 2) {
                        submitUpdateRequest(v)
                        return
                    }

                } catch (e: java.lang.Exception) {

                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation values other than landscape and portrait are ignored, leaving both the text
        // and the visibility as they were.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                syncText(true)
                updateLayoutMargins(true)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                syncText(false)
                updateLayoutMargins(false)
            }
        }
    }


    private fun isLandscape(): Boolean {
        // This reads the live display metrics of the application's resources on every call, so the
        // answer follows the current rotation rather than the state when the dialog was built.
        return with(Xnw.getInstance().resources.displayMetrics) {
            widthPixels > heightPixels
        }
    }

    // In portrait this only swaps visibility; sizing in that case is left to adjustLayout.
    private fun updateLayoutMargins(isLandscape: Boolean) {

        llContainerPortrait?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        llContainerLandscape?.visibility = if (isLandscape) View.VISIBLE else View.GONE

        if (isLandscape) {
            llContainerLandscape?.let {
                val screenWidth = ScreenUtils.getScreenWidth(it.context)

                // 设置水平边距 25dp
                val horizontalMargin = DensityUtil.dpToPx(it.context, 25f)

                // 更新布局参数，宽度为屏幕宽度减去左右边距
                val layoutParams = llContainerLandscape?.layoutParams as (ViewGroup.MarginLayoutParams)
                layoutParams.apply {
                    leftMargin = horizontalMargin
                    rightMargin = horizontalMargin
                    // With a screen width of 2400 px and a density of 3, each margin is 75 px, so
                    // the width becomes 2400 − 150 = 2250 px.
                    width = screenWidth - leftMargin - rightMargin
                }
                llContainerLandscape?.layoutParams = layoutParams

            }

        }

    }


    // Uses the application context's input method service with SHOW_FORCED, and only targets the
    // portrait EditText, matching scheduleInitialLayout, which runs only in portrait.
    private fun showInput() {
        // 显示软键盘（推荐使用InputMethodManager显式显示）
        etText?.apply {
            // 获取输入法管理器
            val inputMethodManager =
                context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // 强制显示软键盘
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * 动态调整布局（针对手机高度>宽度的场景）
     */
    fun adjustLayout(): Boolean {
        // 检查容器高度是否已测量（避免初始为0的情况）
        if (llContainerPortrait!!.height <= 0 || layoutAdjusted) {
            // Returning false here lets MyHandler schedule its retry when the container has not
            // been measured yet.
            return false
        }

        // 获取屏幕尺寸
        val screenHeight = ScreenUtils.getScreenHeight(llContainerPortrait!!.context)
        val screenWidth = ScreenUtils.getScreenWidth(llContainerPortrait!!.context)

        // 仅处理高度>宽度的竖屏场景
        if (screenHeight <= screenWidth) {
            return false
        }

        // 获取当前容器高度（已测量的实际高度）
        val currentHeight: Int = llContainerPortrait!!.height

        // 计算目标高度：最小339dp
        val minHeight = DensityUtil.dpToPx(llContainerPortrait!!.context, 339f)
        // 当前高度不足时扩展到最小高度
        var targetHeight = if (currentHeight>= minHeight) currentHeight else minHeight
        // 应用高度调整
        val layoutParams: ViewGroup.LayoutParams = llContainerPortrait!!.layoutParams
        layoutParams.height = targetHeight
        llContainerPortrait!!.layoutParams = layoutParams

        // 标记为已调整，防止重复执行
        layoutAdjusted = true

        // 弹窗高度超过屏幕高度的47%时进一步缩小
        val dialogBottom = targetHeight * 1.0 / screenHeight
        // With a target height of 1017 and a screen height of 2000, the ratio is about 0.508. That
        // is above 0.47, so the dialog is scaled, and above 0.5, so the overflow is 0.0085 × 2000
        // = 17 px.
        if (dialogBottom > 0.47) {
            if (dialogBottom > 0.5) {
                val overflow = (dialogBottom - 0.5) * screenHeight

                val lp: ViewGroup.LayoutParams? = etText?.layoutParams
                lp?.let {
                    val originHeight = it.height
                    // A fixed EditText height of 300 exceeds 17, and its third (100) also exceeds
                    // 17, so it becomes 200. A height of 40 would drop only the overflow, to 23.
                    // Heights no greater than the overflow, including negative wrap or match
                    // constants, are left alone.
                    if(originHeight>overflow){
                        if(originHeight*1.0/3>overflow){
                            it.height = (originHeight*2)/3
                        }else{
                            it.height = (originHeight-overflow).toInt()
                        }
                    }
                }
                etText?.layoutParams = lp
            }

            // 缩放Dialog容器
            ViewUtil.scaleViewTree(llContainerPortrait, null, 0.9f)
            
            // 获取并修改LayoutParams（确保布局更新）
            val layoutParams = llContainerPortrait?.layoutParams
            layoutParams?.let {
                // Only positive sizes are reduced, so a height of 1017 becomes 915, while negative
                // wrap or match constants stay unchanged.
                if (it.height > 0) {
                    it.height = (it.height * 0.9).toInt()
                }
                if (it.width > 0) {
                    it.width = (it.width * 0.9).toInt()
                }
            }
            llContainerPortrait?.layoutParams = layoutParams
            // The first scaling in the process sets the shared flag and stores the preference, so
            // later dialogs register the global layout listener in addLayoutListener.
            if (!tipShown) {
                tipShown = true
                SharePreferenceUtil.setScaleOftenContent(llContainerPortrait!!.context, true)
            }
        }
        // True means the minimum height was applied, whether or not the dialog was also scaled.
        return true
    }

}
