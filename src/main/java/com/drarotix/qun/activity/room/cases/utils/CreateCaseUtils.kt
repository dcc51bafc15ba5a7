/*
 * Runs a two-request flow for creating a case from a chapter. start stores the activity weakly,
 * along with the course and chapter ids, and fetches the user's class list; that request's success
 * handler builds a dialog around a ContentViewHelper. The helper binds the dialog views and tracks
 * two choices: the class choice in selectedIndex (-1 none, -2 a typed name, otherwise an index
 * into qunList), and a duration picked from a string array or typed as a number. It enables the
 * confirm button only when both choices are usable. submitCase validates the helper and posts the
 * save request; on success it shows a QR display built from the returned case and posts a
 * ChapterChangedFlag event.
 */
package com.drarotix.qun.activity.room.cases.utils

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.fragment.model.ChapterChangedFlag
import com.drarotix.qun.activity.live.fragment.outline.CaseHelper
import com.drarotix.qun.activity.room.cases.widget.MyEditJudgeCourseFrameLayout
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.protocol.scheme.CaseDetail
import com.drarotix.qun.protocol.scheme.QrDisplay
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.XnwEditText
import com.drarotix.qun.view.common.MyAlertEditDialog
import com.drarotix.qun.widget.recycle.MyRecycleView
import java.lang.ref.WeakReference
import org.json.JSONObject

class CreateCaseUtils {

    /**
     * Held weakly so this object does not keep the activity alive. start replaces it only when it
     * is empty or its activity has been collected, so a later start with another activity keeps
     * the first one while it is still alive.
     */
    private var activityRef: WeakReference<BaseActivity?>? = null

    /**
     * Sent as string request parameters; start overwrites both before any request is made. For
     * example, an item whose courseBean is null gives courseId "0".
     */
    private var courseId = "0L"
    private var chapterId = "0L"

    /**
     * Built on the first successful save and reused for every later one.
     */
    private val qrDisplay by lazy { createQrDisplay() }

    /**
     * Success handler for the class-list request: it turns the response into ClassData rows and
     * opens the selection dialog.
     */
    private val onListLsn = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // A missing or empty "qun_list" leaves list empty, but the dialog still opens, so the
            // user can only type a class name.
            val jsonArray = SJ.optJSONArray(json, "qun_list")
            // 处理数据
            val list = arrayListOf<ClassData>()
            if (T.isNonEmptyJsonArray(jsonArray)) {
                for (i in 0 until jsonArray!!.length()) {
                    val classData = ClassData()
                    val item = jsonArray.optJSONObject(i)
                    classData.name = SJ.optString(item, "name")
                    classData.id = SJ.optLong(item, "id")
                    list.add(classData)
                }
            }
            // If the activity has been collected, the result is dropped and no dialog appears.
            activityRef?.get()?.let {
                val dialog = MyAlertEditDialog(it)
                // The dialog holds text fields, so dismissing it also hides the keyboard for the
                // cached activity.
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface?) {
                        dialog.hideKeyboard(activityRef?.get())
                    }
                })
                val view = dialog.createView(R.layout.dialog_edit_judge_course_outer, false, true)
                val params = view.layoutParams
                // Centering applies only when the created view carries FrameLayout params; other
                // param types keep their own placement.
                if (params is FrameLayout.LayoutParams) {
                    params.gravity = Gravity.CENTER
                }
                dialog.setAllowEmpty(true)

                // 第一步：绑定 view
                val contentViewHelper = ContentViewHelper(object : ContentViewHelper.DataSource {
                    override fun getActivity(): Activity? {
                        return activityRef?.get()
                    }
                })
                // bindView wires every view and adapter, so setQunList, called next, can refresh
                // an adapter that is already attached.
                contentViewHelper.bindView(view)

                // 第二步：设置数据
                contentViewHelper.setQunList(list)

                contentViewHelper.setCloseListener(View.OnClickListener {
                    dialog.dismiss()
                })

                // 第三步：设置 positive 事件
                dialog.setPositiveListener(View.OnClickListener {
                    // The dialog is not dismissed here, so on invalid input it stays open while
                    // submitCase shows a toast.
                    submitCase(contentViewHelper)
                })

                dialog.show()
            }

        }
    }

    /**
     * Asks for the classes linked to the current course and chapter; it does nothing once the
     * activity is gone.
     */
    private fun requestClassList() {
        val builder = ApiEnqueue.Builder("/v2/course/my/class/qun")
        builder.addString("course_id", courseId)
        builder.addString("chapter_id", chapterId)
        activityRef?.get()?.let {
            ApiWorkflow.request(it, builder, onListLsn, true)
        }
    }

    interface CallBack {

    }

    private var callBack: CallBack? = null

    /**
     * Entry point: it must run before any request, because the ids and the activity reference are
     * set only here.
     */
    fun start(activity: BaseActivity, item: ChapterItem, callBack: CallBack?) {
        this.callBack = callBack
        // 缓存 activity
        if (activityRef == null || activityRef?.get() == null) {
            activityRef = WeakReference(activity)
        }
        // 设置数据
        courseId = "${item.courseBean?.id ?: 0L}"
        // A null chapter id becomes "0"; the save handler later parses this value with toLong.
        chapterId = item.id ?: "0"
        // 启动任务
        requestClassList()
    }

    private fun createQrDisplay(): QrDisplay {
        return QrDisplay()
    }

    /**
     * A fresh listener object is created for each submit, and no field holds it.
     */
    private fun createCaseListener(): OnWorkflowListener {
        return object : OnWorkflowListener() {
            /**
             * Returns false here, while onListLsn keeps the base behaviour of OnWorkflowListener.
             */
            override fun isWeak(): Boolean {
                return false
            }

            override fun onSuccessInUiThread(json: JSONObject) {
                val copy = json
                val caseJson = copy.optJSONObject("case")
                // With no "case" object in the response, nothing is shown and no event is posted.
                caseJson?.let {
                    val caseId = SJ.optLong(it, "id")
                    val caseUrl: String = CaseDetail.caseUrl(caseId)
                    val displayName: String = SJ.optString(it, "name")
                    val displayUserName: String = SJ.optString(SJ.optJSONObject(it, "user"), "name")
                    val displayQunName: String = SJ.optString(SJ.optJSONObject(it, "class_qun"), "name")
                    val displayStartTime = SJ.optInt(it, "start_time")
                    val displayEndTime = SJ.optInt(it, "end_time")

                    // The display payload is built from the case name, the owner's name, the class
                    // name, and the start and end times read as ints.
                    val displayJson = CaseHelper.buildCaseJson(
                        displayName, displayUserName, displayQunName,
                        displayStartTime, displayEndTime
                    )

                    // Combines the case detail URL, the "case" type and the display JSON into the
                    // string that qrDisplay handles.
                    val qrDataUrl: String = QrDisplay.buildDisplayUrl(caseUrl, null, "case", displayJson)

                    activityRef?.get()?.let {
                        qrDisplay.handle(it, qrDataUrl)
                        // Tells listeners that this chapter changed; it needs chapterId to be
                        // numeric, which start ensures whenever item.id is numeric.
                        EventBusUtils.post(ChapterChangedFlag(chapterId.toLong()))
                    }

                }
            }
        }
    }

    /**
     * Called from the dialog's positive button. Validation comes first, so an empty choice only
     * shows a toast and sends no request.
     */
    fun submitCase(helper: ContentViewHelper) {
        if (helper.isInputInvalid()) { // 判断是否有效，如果不合法，则提示
            AppUtils.showShortToastRes(Xnw.getInstance(), R.string.bnwk_str)
            return
        }
        val builder = ApiEnqueue.Builder("/v2/teaching/personal/case/save")
        // Adds qun_name and possibly qid according to selectedIndex, then the chapter, a fixed
        // as_item of 0, and the duration in seconds.
        helper.fillRequest(builder)
        builder.addString("chapter_id", chapterId)
        builder.addInt("as_item", 0)
        // Can be 0 when the label matches no preset or the custom number does not parse.
        builder.addLong("duration", helper.getJudgeTimeSeconds())
        activityRef?.get()?.let {
            ApiWorkflow.request(it, builder, createCaseListener(), true)
        }

    }

    /**
     * Used by both lists. Class rows use id, name and selected; duration rows use only name, plus
     * id 100 on the last entry to mark it.
     */
    class ClassData {
        var id = 0L
        var name = ""
        var selected = false
    }

    /**
     * Owns the dialog's views and selection state. bindView must run first, because every other
     * method reads the views it finds and does nothing while they are null.
     */
    class ContentViewHelper(
        private val dataSource: DataSource?
    ) {

        private var positiveBtn: TextView? = null
        private var editIcon: ImageView? = null
        private var editText: XnwEditText? = null
        private var closeIcon: ImageView? = null
        private var recyclerView: MyRecycleView? = null
        private var contentLayout: LinearLayout? = null
        private var closeListener: View.OnClickListener? = null

        // 已选时间
        private var judgeTimeText: TextView? = null
        private var numberEditText: XnwEditText? = null
        private var numberTimeLayout: LinearLayout? = null
        private var judgeTimeLimitLayout: FrameLayout? = null
        private var bottomLayout: FrameLayout? = null
        private var bottomRecycler: RecyclerView? = null

        /**
         * Pixel height given to the duration list, worked out once in initJudgeTime.
         */
        private var listHeight = 0

        /**
         * Filled by setQunList; both adapters read these lists directly, so changes need a
         * notifyDataSetChanged to show.
         */
        val qunList = arrayListOf<ClassData>()
        val judgeTimeList = arrayListOf<ClassData>()

        // 已选择的qunList.index
        private var selectedIndex = -1


        interface DataSource {
            fun getActivity(): Activity?
        }

        /**
         * Returns the chosen duration in seconds. It reads the typed number when the custom layout
         * is visible, otherwise it matches the label text against the array.
         */
        fun getJudgeTimeSeconds(): Long {
            var seconds = 0L
            // 自定义
            val isCustom = numberTimeLayout?.visibility == View.VISIBLE
            if (isCustom) {
                val custom = numberEditText?.text?.toString() ?: "0"

                seconds = try {
                    // A non-numeric value returns 0 at once, skipping the multiplication below.
                    custom.toLong()
                } catch (e: Exception) {
                    return 0L
                }

                // The typed value is counted in hours: "3" becomes 3 × 60 × 60 = 10800 seconds.
                seconds *= 60L
                seconds *= 60L
            } else {
                // 2h 24h 7d 30d 自定义
                judgeTimeText?.let {
                    val array = it.context.resources.getStringArray(R.array.array_judge_time)
                    // Every entry is compared, but only the one equal to the shown label sets
                    // seconds; a label that matches nothing leaves 0. Matching index 1 gives 24 ×
                    // 3600 = 86400.
                    array.forEachIndexed { index, item ->
                        if (item == it.text) {
                            when (index) {
                                0 -> { // 2h
                                    seconds = 2L * 60L * 60L
                                }
                                1 -> { // 24h
                                    seconds = 24L * 60L * 60L
                                }
                                2 -> { // 7d
                                    seconds = 7L * 24L * 60L * 60L
                                }
                                3 -> { // 30d
                                    seconds = 30L * 24L * 60L * 60L
                                }
                                else -> {
                                    seconds = 0L
                                }
                            }
                        }
                    }
                }
            }

            return seconds
        }

        /**
         * Walks up the parent chain and records each FrameLayout ancestor, innermost first. It
         * stops at a null parent or at a non-View parent.
         */
        private fun collectParents(view: View?, parents: ArrayList<ViewParent?>) {
            val viewParent = view?.parent
            when (viewParent) {
                is FrameLayout -> {
                    parents.add(viewParent)
                }
                else -> {
                    viewParent ?: return
                    if (viewParent !is View) return
                }
            }
            collectParents(viewParent as View, parents)
        }

        /**
         * Builds the duration entries, wires the number input, and creates the drop-down panel in
         * the outermost FrameLayout ancestor, so the panel can overlay the whole dialog.
         */
        private fun initJudgeTime(view: View?) {
            view?.let {
                val array = it.context.resources.getStringArray(R.array.array_judge_time)
                for (index in array.indices) {
                    val item = array[index]
                    val myBean = ClassData()
                    myBean.name = item
                    // Only the last entry gets id 100, which MyJudgeTimeAdapter uses to show a
                    // spacer above it.
                    if (index == (array.size - 1)) {
                        myBean.id = 100L
                    }
                    this.judgeTimeList.add(myBean)
                }
            }

            this.judgeTimeText = view?.findViewById(R.id.tv_judge_time)
            this.judgeTimeLimitLayout = view?.findViewById(R.id.fl_judge_time_limit)
            this.numberEditText = view?.findViewById(R.id.edit_text_number)
            // Touching the number field closes the drop-down; returning true is passed to
            // setMmyOnTouchListener as written.
            numberEditText?.setMmyOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    val action = event?.action ?: -1
                    if (MotionEvent.ACTION_DOWN == action) {
                        setBottomVisibility(false)
                    }
                    return true
                }
            })
            // Every edit re-checks the custom number, so the confirm button follows what the user
            // types.
            numberEditText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateConfirmButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            this.numberTimeLayout = view?.findViewById(R.id.ll_number_time)
            // The duration row toggles the drop-down; with no panel found, bottomLayout is null
            // and the click changes nothing.
            this.judgeTimeLimitLayout?.setOnClickListener {
                if (bottomLayout?.visibility == View.VISIBLE) {
                    setBottomVisibility(false)
                } else {
                    setBottomVisibility(true)
                }
            }
            val parents = arrayListOf<ViewParent?>()
            collectParents(view, parents)
            val parent = if (T.isNonEmptyArrayList(parents)) {
                val size = parents.size
                // The last element is the outermost FrameLayout found; the list is cleared after
                // use.
                val p = parents[size - 1] as ViewGroup?
                parents.clear()
                p
            } else {
                null
            }
            parent?.let {
                LayoutInflater.from(it.context).inflate(R.layout.dialog_edit_judge_course_bottom, null).let { v ->
                    it.addView(v)
                }
            }
            // Both are looked up in the ancestor that received the inflated panel; without a
            // FrameLayout ancestor they stay null.
            bottomLayout = parent?.findViewById<FrameLayout>(R.id.fl_bottom)
            bottomRecycler = parent?.findViewById<RecyclerView>(R.id.rv_bottom)

            view?.let {
                bottomRecycler?.layoutManager = LinearLayoutManager(it.context)

                val itemView = LayoutInflater.from(it.context).inflate(R.layout.dialog_edit_judge_course_time_item, null)
                // Measures a sample row with no size limits to get its natural height before any
                // row is attached.
                itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val itemWidth = itemView.measuredWidth
                val itemHeight = itemView.measuredHeight

                if (itemHeight > 0) {
                    // Room for six rows plus two fixed gaps: a row measured at 100 px gives 600 px
                    // plus the pixel values of 7 and 10 dip.
                    listHeight = itemHeight * 6 + DensityUtil.dip2px(it.context, 7.0F) + DensityUtil.dip2px(it.context, 10.0F)
                } else {
                    // Fallback when the row measures 0: half the screen height, capped at 200 dip,
                    // and the cap is used if the result is not positive.
                    listHeight = ScreenUtils.getScreenHeight(it.context) / 2

                    val max = DensityUtil.dip2px(it.context, 200.0F)

                    if (listHeight <= 0) {
                        listHeight = max
                    } else if (listHeight > max) {
                        listHeight = max
                    }
                }

                val layoutParams = bottomRecycler?.layoutParams
                layoutParams?.height = listHeight

                bottomRecycler?.layoutParams = layoutParams

                val adapter = MyJudgeTimeAdapter(this, object : MyJudgeTimeAdapter.OnItemClickLsn {
                    override fun onItemClick(view: View?, position: Int) {
                        // Any pick closes the drop-down. Picking the last entry leaves the label
                        // text unchanged.
                        setBottomVisibility(false)
                        if (position in judgeTimeList.indices) {
                            if (position != judgeTimeList.size - 1) {
                                val myBean = judgeTimeList[position]
                                judgeTimeText?.text = myBean.name
                            }

                            // Only the second-to-last entry shows the custom number input. Any
                            // other choice except the last clears the typed number and hides it, so
                            // getJudgeTimeSeconds goes back to matching presets.
                            if (position == judgeTimeList.size - 2) {
                                numberTimeLayout?.visibility = View.VISIBLE
                            } else if (position != judgeTimeList.size - 1) {
                                numberEditText?.setText("")
                                numberTimeLayout?.visibility = View.GONE
                            }
                        }
                        // Runs for every click, so the button state always reflects the current
                        // duration choice.
                        updateConfirmButton()
                    }
                })

                bottomRecycler?.adapter = adapter
            }
        }

        /**
         * Toggles selection of the typed class name.
         */
        private fun onEditIconClick(view: View?) {
            handleSelection(1, -1)
        }

        private fun onCloseClick(view: View?) {
            closeListener?.onClick(view)
        }

        /**
         * Enables the confirm button only when a class is chosen and any visible custom number is
         * valid. Valid means non-empty, not "0", parseable, and not negative: "5" passes, while
         * "-1", "abc" and "" fail.
         */
        private fun updateConfirmButton() {
            // 2h 24h 7d 30d 自定义 // 需判断自定义值的合法性
            var isValid = true
            if (numberTimeLayout?.visibility == View.VISIBLE) {
                val customValue = numberEditText?.text.toString()
                isValid = "0" != customValue && T.isNonEmpty(customValue)
                try {
                    if (customValue.toLong() < 0L) {
                        isValid = false
                    }
                } catch (e: Exception) {
                    isValid = false
                }
            }

            // Both -2 (typed name) and any list index count as chosen; only -1 disables the
            // button.
            if (selectedIndex != -1 && isValid) {
                positiveBtn?.isEnabled = true
            } else {
                positiveBtn?.isEnabled = false
            }
        }

        private fun setBottomVisibility(visible: Boolean) {
            if (visible) {
                bottomLayout?.visibility = View.VISIBLE
                // Raises the panel above its siblings in the ancestor it was added to, so the list
                // is not hidden behind dialog content.
                bottomLayout?.bringToFront()
            } else {
                bottomLayout?.visibility = View.GONE
            }
        }

        /**
         * @param type 1：点击输入框的编辑图标 2: 输入框文本变化 3：选择了班级列表中的一项
         */
        private fun handleSelection(type: Int, position: Int) {
            when (type) {
                1 -> {
                    val text = editText?.text?.toString()
                    if (!T.isNonEmpty(text)) {
                        selectedIndex = -1
                        editIcon?.setImageResource(R.drawable.icon_unselected_link_qun)
                    } else {
                        // Each click with text present flips between chosen (-2, tag true) and not
                        // chosen (-1, tag false).
                        if (editIcon?.tag is Boolean && editIcon?.tag == true) {
                            selectedIndex = -1
                            editIcon?.setImageResource(R.drawable.icon_unselected_link_qun)
                            editIcon?.tag = false
                        } else {
                            selectedIndex = -2
                            editIcon?.setImageResource(R.drawable.icon_selected_link_qun)
                            editIcon?.tag = true
                        }

                        // Choosing or unchoosing the typed name clears every list item's
                        // selection.
                        qunList.forEach {
                            it.selected = false
                        }
                    }
                }
                2 -> {
                    val text = editText?.text?.toString()
                    // Typing non-empty text always selects the typed name; clearing the text
                    // resets selectedIndex to -1.
                    if (!T.isNonEmpty(text)) {
                        selectedIndex = -1
                        editIcon?.setImageResource(R.drawable.icon_unselected_link_qun)
                    } else {
                        selectedIndex = -2

                        editIcon?.setImageResource(R.drawable.icon_selected_link_qun)
                        editIcon?.tag = true
                    }

                    qunList.forEach {
                        it.selected = false
                    }
                }
                3 -> {
                    // 重置编辑框，解除焦点
                    editIcon?.setImageResource(R.drawable.icon_unselected_link_qun)
                    editIcon?.tag = false
                    // An out-of-range position still resets the icon, but it leaves selectedIndex
                    // as it was.
                    if (position in qunList.indices) {
                        val classData = qunList[position]
                        val selected = classData.selected // 记录位置 position 处 item 的选中情况
                        qunList.forEach {
                            it.selected = false // 重置所有 item 的选中情况
                        }
                        // Single selection with toggle: clicking a selected row unselects it (-1),
                        // and clicking another row moves the selection to that row.
                        classData.selected = !selected // 设置点击位置 item 的选中情况

                        if (classData.selected) { // 记录被选中的当前下标
                            selectedIndex = position
                        } else {
                            selectedIndex = -1
                        }

                        // 解除编辑框焦点
                        dataSource?.getActivity()?.let {
                            editText?.clearFocus()
                            SoftInputUtil.hideSoftInputFromView(it, editText)
                        }
                    }

                }
                else -> {

                }
            }

            updateConfirmButton()

            recyclerView?.adapter?.notifyDataSetChanged()
        }


        /**
         * Reports invalid only when nothing is chosen and the text field is empty; submitCase then
         * stops before sending.
         */
        fun isInputInvalid(): Boolean {
            val text = editText?.text?.toString() ?: ""
            return if (selectedIndex == -1 && !T.isNonEmpty(text)) {
                true
            } else {
                false
            }
        }

        fun setCloseListener(listener: View.OnClickListener?) {
            this.closeListener = listener
        }

        /**
         * -2 sends the typed text as qun_name only, or nothing if the text is empty. A list index
         * sends that class's name and qid. -1 adds neither.
         */
        fun fillRequest(builder: ApiEnqueue.Builder) {
            // 选择的是已关联班级
            // 选择的是未关联班级
            if (selectedIndex == -2) {
                val qunName = editText?.text?.toString() ?: ""
                if (T.isNonEmpty(qunName)) {
                    builder.addString("qun_name", qunName)
                }
            } else if (selectedIndex in qunList.indices) {
                val item = qunList[selectedIndex]
                builder.addString("qun_name", item.name)
                builder.addLong("qid", item.id)
            }
        }

        /**
         * Copies the entries into qunList, so later changes to the caller's list do not reach the
         * adapter.
         */
        fun setQunList(list: ArrayList<ClassData>) {
            qunList.clear()
            if (T.isNonEmptyArrayList(list)) {
                qunList.addAll(list)
            }
            recyclerView?.adapter?.notifyDataSetChanged()
        }

        /**
         * Sizes the content root to the dialog width, finds and wires every view, and builds both
         * lists. The duration panel is created here too, so this should run once per view.
         */
        fun bindView(view: View?) {
            view?.let {
                val layout = it.findViewById<RelativeLayout>(R.id.rl_content_root)
                val layoutParams = layout?.layoutParams
                layoutParams?.width = MyAlertEditDialog.getDialogWidth(it.context)

                layout?.layoutParams = layoutParams
            }
            this.positiveBtn = view?.findViewById(R.id.positive_btn)
            // Starts disabled; only updateConfirmButton enables it, after a valid choice.
            positiveBtn?.isEnabled = false
            this.editIcon = view?.findViewById(R.id.iv_edit_text)
            editIcon?.setOnClickListener {
                onEditIconClick(it)
            }
            this.editText = view?.findViewById(R.id.edit_text)
            editText?.setMmyOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    val action = event?.action ?: -1
                    if (MotionEvent.ACTION_DOWN == action) {
                        setBottomVisibility(false)
                    }
                    return true
                }
            })
            // Each text change runs the type-2 selection path, which can switch selectedIndex
            // between -1 and -2.
            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    handleSelection(2, -1)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            this.closeIcon = view?.findViewById(R.id.iv_close)
            this.contentLayout = view?.findViewById(R.id.ll_content)

            this.recyclerView = view?.findViewById(R.id.rcy_view)

            recyclerView?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                val adapter = MyAdapter(this, object : MyAdapter.OnItemClickLsn {
                    override fun onItemClick(view: View?, position: Int) {
                        handleSelection(3, position)
                    }
                })
                it.adapter = adapter
            }

            closeIcon?.setOnClickListener {
                onCloseClick(it)
            }

            // Must run after the views above are found. It needs view attached under a FrameLayout
            // ancestor for the drop-down to exist.
            initJudgeTime(view)

            // Only this custom root receives an empty data source and a layout refresh; other root
            // types skip this.
            if (view is MyEditJudgeCourseFrameLayout) {
                view.setDataSource(object : MyEditJudgeCourseFrameLayout.DataSource {})

                view.refreshLayout()
            }
        }

        /**
         * Adapter for the duration drop-down; it reads judgeTimeList from the helper on every
         * bind.
         */
        class MyJudgeTimeAdapter(private val helper: ContentViewHelper, lsn: OnItemClickLsn?) : RecyclerView.Adapter<MyJudgeTimeAdapter.MyViewHolder>() {
            /**
             * Wraps the nullable listener so each holder gets a non-null one; with a null lsn,
             * clicks are ignored.
             */
            private val mOnItemClickLsn = object : OnItemClickLsn {
                override fun onItemClick(view: View?, position: Int) {
                    lsn?.onItemClick(view, position)
                }
            }

            override fun getItemCount(): Int {
                return helper.judgeTimeList.size
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                if (position in 0 until helper.judgeTimeList.size) {
                    val judgeTime = helper.judgeTimeList[position]
                    holder.bind(position, judgeTime)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dialog_edit_judge_course_time_item, parent, false)
                val viewHolder = MyViewHolder(view)
                viewHolder.setItemClickListener(mOnItemClickLsn)
                return viewHolder
            }


            /**
             * Keeps the position from its last bind, which is the index reported on click.
             */
            class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
                private var itemClickListener: OnItemClickLsn? = null
                private var data: ClassData? = null
                private var position = 0
                private var spaceView: View? = itemView.findViewById(R.id.v_top_space)

                private var timeText: TextView? = itemView.findViewById(R.id.tv_name)

                init {
                    itemView.setOnClickListener {
                        onItemViewClick(it)
                    }
                }

                fun bind(position: Int, data: ClassData) {
                    this.position = position
                    this.data = data

                    timeText?.text = data.name
                    // Only the entry marked with id 100 shows the spacer; every other row hides
                    // it, because recycled holders are reused.
                    if (data.id == 100L) {
                        spaceView?.visibility = View.VISIBLE
                    } else {
                        spaceView?.visibility = View.GONE
                    }
                }

                private fun onItemViewClick(view: View?) {
                    itemClickListener?.onItemClick(view, position)
                }

                fun setItemClickListener(mOnItemClickLsn: OnItemClickLsn) {
                    this.itemClickListener = mOnItemClickLsn
                }
            }

            interface OnItemClickLsn {
                fun onItemClick(view: View?, position: Int)
            }
        }

        /**
         * Adapter for the class list; a tap on the row or on its icon both report the bound
         * position to handleSelection.
         */
        class MyAdapter(private val helper: ContentViewHelper, lsn: OnItemClickLsn?) : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

            private val mOnItemClickLsn = object : OnItemClickLsn {
                override fun onItemClick(view: View?, position: Int) {
                    lsn?.onItemClick(view, position)
                }
            }

            override fun getItemCount(): Int {
                return helper.qunList.size
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                if (position in 0 until helper.qunList.size) {
                    val classData = helper.qunList[position]
                    holder.bind(position, classData)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dialog_edit_judge_course_item, parent, false)
                val viewHolder = MyViewHolder(view)
                viewHolder.setItemClickListener(mOnItemClickLsn)
                return viewHolder
            }


            class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
                private var itemClickListener: OnItemClickLsn? = null
                private var data: ClassData? = null
                private var position = 0
                private var contentLayout: LinearLayout? = itemView.findViewById(R.id.ll_item_content)

                private var nameText: TextView? = itemView.findViewById(R.id.tv_name)

                private var selectIcon: ImageView? = itemView.findViewById(R.id.iv_select)

                private var margin = 0

                private var padding = 0

                /**
                 * The row and the selection icon share one handler, so either target toggles the
                 * same entry.
                 */
                init {
                    itemView.setOnClickListener {
                        onItemViewClick(it)
                    }
                    selectIcon?.setOnClickListener {
                        onSelectClick(it)
                    }
                    // Converted once per holder, so bind only applies the stored pixel values.
                    margin = DensityUtil.dip2px(itemView.context, 8.0F)
                    padding = DensityUtil.dip2px(itemView.context, 15.0F)
                }

                fun bind(position: Int, data: ClassData) {
                    this.position = position
                    this.data = data

                    nameText?.text = data.name

                    // The icon mirrors ClassData.selected, which handleSelection changes before
                    // calling notifyDataSetChanged.
                    updateSelectIcon(this.data?.selected ?: false)

                    // Spacing and text size are adjusted only when the context is a BaseActivity:
                    // 15 dip margins and 15 dip text on large screens, otherwise 8 dip and 12 dip.
                    if (itemView.context is BaseActivity) {
                        val fr = ViewUtility.isLargeScreen(itemView)
                        if (fr) {
                            val layoutParams = contentLayout?.layoutParams
                            if (layoutParams is LinearLayout.LayoutParams) {
                                layoutParams.bottomMargin = padding
                                layoutParams.topMargin = padding
                                contentLayout?.layoutParams = layoutParams
                            }
                            nameText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F)
                        } else {
                            val layoutParams = contentLayout?.layoutParams
                            if (layoutParams is LinearLayout.LayoutParams) {
                                layoutParams.bottomMargin = margin
                                layoutParams.topMargin = margin
                                contentLayout?.layoutParams = layoutParams
                            }
                            nameText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F)
                        }
                    }

                }

                private fun updateSelectIcon(selected: Boolean) {
                    if (selected) {
                        selectIcon?.setImageResource(R.drawable.icon_selected_link_qun)
                    } else {
                        selectIcon?.setImageResource(R.drawable.icon_unselected_link_qun)
                    }
                }

                private fun onItemViewClick(view: View?) {
                    itemClickListener?.onItemClick(view, position)
                }

                private fun onSelectClick(view: View?) {
                    itemClickListener?.onItemClick(view, position)
                }

                fun setItemClickListener(mOnItemClickLsn: OnItemClickLsn) {
                    this.itemClickListener = mOnItemClickLsn
                }
            }

            interface OnItemClickLsn {
                fun onItemClick(view: View?, position: Int)
            }
        }
    }

    companion object

}
