/*
 * Lets the user edit one single- or multiple-choice question: its title, its options (added from a
 * footer and reordered by dragging), an answered switch and, for multiple choice, minimum and
 * maximum limits. Launch arguments arrive in a "bundle" extra. onCreate reads them into a
 * QuestionnaireChoiceMgr, builds the list with a header and footer, then fills the fields. Every
 * edit is written straight into the manager's data and marks it changed. submit validates that
 * data and returns it in the same bundle form, which the companion ResultContract packs and
 * unpacks for callers.
 */
package com.drarotix.qun.activity.qun.questionnaire

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.questionnaire.control.QuestionnaireChoiceMgr
import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.DragableListView
import com.drarotix.qun.view.common.MyAlertDialog

class QuestionnaireChoiceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the edited QuestionnaireData and the changed flag; the adapter, the drag and drop
     * listeners and every field watcher all work on this one instance.
     */
    private var questionnaireMgr: QuestionnaireChoiceMgr? = null
    /**
     * Holds the views that the listeners reach later; fields stay null until initViews, initHeader
     * and initFooter find them.
     */
    private val viewBind: ViewBind = ViewBind()
    private var choiceAdapter: QuestionnaireChoiceAdapter? = null

    private var extraBundle: Bundle? = null
    private var questionnaireData: QuestionnaireData? = null

    /**
     * Time of the last drop, in milliseconds; dragListener ignores moves for 500 ms after it.
     */
    private var lastDropTime: Long = 0

    data class ViewBind(
            var lvList: DragableListView? = null,
            var tvSortOrEdit: TextView? = null,
            var ivSwitch: ImageView? = null,
            var tvTitle: TextView? = null,
            var ivAdd: ImageView? = null,
            var etTitle: EditText? = null,
            var rlAdd: RelativeLayout? = null,
            var etMin: EditText? = null,
            var etMax: EditText? = null
    )

    /**
     * Positions from the list count header rows, so they are shifted by headerViewsCount before
     * the adapter sees them. The work is posted to the list and skipped within 500 ms of a drop,
     * so a late drag callback cannot move rows again after dropListener has already reordered the
     * options.
     */
    private val dragListener = DragableListView.DragListener { from, to ->
        log2sd("drag from $from to $to")
        viewBind.lvList!!.post {
            if (lastDropTime + 500 > System.currentTimeMillis()) return@post
            val offset = viewBind.lvList!!.headerViewsCount
            val f = from - offset
            val t = to - offset
            choiceAdapter!!.moveItem(f, t)
        }
    }
    /**
     * Commits a drag by moving one entry in the manager's options list. The adapter's positions
     * are reset first, and the drop time is stored so that pending drag callbacks are ignored.
     */
    private val dropListener = DragableListView.DropListener { from, to ->
        log2sd("drop from $from to $to")
        choiceAdapter!!.resetPositions()
        lastDropTime = System.currentTimeMillis()
        // Dropping a row where it started changes no data and only redraws.
        if (from == to) {
            choiceAdapter!!.notifyDataSetChanged()
            return@DropListener
        }
        val offset = viewBind.lvList!!.headerViewsCount
        val f = from - offset
        var t = to - offset
        // A target past the last option is clamped to the last index. Any other target ends at
        // index t once the t-- below is undone by t + 1. Example with one header row and five
        // options: from=3, to=1 gives f=2 and t=0; t becomes -1, and the item is inserted at 0.
        if (t >= questionnaireMgr!!.options.size) {
            t = questionnaireMgr!!.options.size - 1
        } else {
            if (t < f) {
                t--
            }
        }
        val data = questionnaireMgr!!.options[f]
        questionnaireMgr!!.options.removeAt(f)
        questionnaireMgr!!.options.add(if (t < f) t + 1 else t, data)
        choiceAdapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire_choice)
        // The manager must exist before readIntentData writes dataType into it. initFooter reads
        // that type, so readIntentData must run before initViews, and bindData needs the views
        // that initViews creates.
        questionnaireMgr = QuestionnaireChoiceMgr(this)
        readIntentData()
        initViews()
        bindData()
    }

    override fun onStart() {
        super.onStart()
        setBackOnClickListener { onBackPressed() }
    }

    private fun readIntentData() {
        // Without the launch bundle the activity finishes and nothing further is read.
        extraBundle = intent.getBundleExtra("bundle") ?: run {
            finish()
            return
        }
        // type 1: single choice, 2: multiple choice
        questionnaireMgr!!.data.dataType = extraBundle!!.getInt("type", 2)
        questionnaireData = extraBundle!!.getSerializable("data") as QuestionnaireData?
    }

    private fun initViews() {
        findViewById<TextView>(R.id.right_txt).setOnClickListener(this)
        viewBind.tvTitle = findViewById(R.id.tv_title)

        if (choiceAdapter == null) {
            // Deleting an option frees a slot, so the add row is shown again.
            choiceAdapter = QuestionnaireChoiceAdapter(this, questionnaireMgr!!)
        }
        choiceAdapter!!.setOnDeleteItemListener(object : QuestionnaireChoiceAdapter.OnDeleteItemListener {
            override fun onDelete() {
                viewBind.rlAdd!!.visibility = View.VISIBLE
            }
        })

        val lv: DragableListView? = findViewById(R.id.lvp_qunItemList)
        if (null != lv) {
            lv.setDragListener(dragListener)
            lv.setDropListener(dropListener)
            // Writes the title of the list entry at position into the given view; negative or
            // out-of-range positions and an empty list are ignored.
            lv.setOnUpdateQuestionnaireListener { tvTitle, position ->
                if (position >= 0) {
                    if (T.isNonEmptyArrayList(questionnaireMgr!!.data.list)) {
                        if (position < questionnaireMgr!!.data.list.size) {
                            val item: InnerItemData = questionnaireMgr!!.data.list[position]
                            tvTitle.text = item.title
                        }
                    }
                }
            }
            lv.adapter = choiceAdapter
            lv.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    // The keyboard is hidden as soon as the user starts a touch scroll, so the
                    // fields being edited don't stay focused under the finger.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        BaseActivityUtils.hideSoftInputFromActivity(this@QuestionnaireChoiceActivity)
                    }
                }

                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                }

            })
        }
        // initHeader and initFooter add their views through viewBind.lvList, so it must be set
        // before they run.
        viewBind.lvList = lv
        initHeader()
        initFooter()
    }

    private fun bindData() {
        // The header title is the caller's prefix followed by the single- or multi-choice label.
        // Any other type leaves just the prefix.
        val titleHead = extraBundle?.getString("title_pre") ?: ""
        var typeString = ""
        if (questionnaireMgr!!.data.dataType == 1) {
            typeString = getString(R.string.question_single)
        } else if (questionnaireMgr!!.data.dataType == 2) {
            typeString = getString(R.string.question_multi)
        }
        val title = titleHead + typeString
        viewBind.tvTitle!!.text = title

        questionnaireData?.let {
            // Data passed by the caller replaces the manager's blank data. The add row is hidden
            // when the options are already full.
            questionnaireMgr!!.data = it
            choiceAdapter!!.notifyDataSetChanged()
            viewBind.etTitle!!.setText(it.title)
            setSwitchIcon(questionnaireMgr!!.isAnswered)
            viewBind.rlAdd!!.visibility = if (questionnaireMgr!!.isOptionsFull()) View.GONE else View.VISIBLE
            viewBind.etMin?.setText(it.minLimit)
            viewBind.etMax?.setText(it.maxLimit)
        } ?: run {
            // New questions start with limits 1 and 2. The fields are null outside multiple-choice
            // mode, so nothing is set then.
            viewBind.etMin?.setText("1")
            viewBind.etMax?.setText("2")
        }
        // The setText calls above fire the watchers, which set changed to true. It is cleared
        // last, so an unedited question can leave without the discard prompt.
        questionnaireMgr!!.changed = false
    }

    private fun setSwitchIcon(isOpen: Boolean) {
        viewBind.ivSwitch!!.setBackgroundResource(if (isOpen) R.drawable.noticeset_on_btn else R.drawable.noticeset_off_btn)
    }

    private fun addOption() {
        // Toasts and adds nothing once the manager reports the options full. After a successful
        // add, the add row is hidden if that filled the last slot.
        if (questionnaireMgr!!.isOptionsFull()) {
            AppUtils.showShortToastRes(this, R.string.hint_input_option_limit)
            return
        }
        questionnaireMgr!!.addOption()
        if (questionnaireMgr!!.isOptionsFull()) {
            viewBind.rlAdd!!.visibility = View.GONE
        }
        choiceAdapter!!.notifyDataSetChanged()
    }

    private fun onExpandClick() {

    }

    private fun onSortClick() {
        // Toggles the adapter between mode 2 (sorting, label "finish") and mode 1 (the fixed
        // mode), then redraws so the rows switch layout.
        if (choiceAdapter!!.isFixedMode) {
            choiceAdapter!!.setMode(2)
            viewBind.tvSortOrEdit!!.setText(R.string.finish)
        } else {
            viewBind.tvSortOrEdit!!.setText(R.string.questionnaire_sort)
            choiceAdapter!!.setMode(1)
        }
        choiceAdapter!!.notifyDataSetChanged()
    }

    private fun toggleSwitch() {
        questionnaireMgr!!.isAnswered = !questionnaireMgr!!.isAnswered
        setSwitchIcon(questionnaireMgr!!.isAnswered)
    }

    private fun submit() {
        // Checks run in a fixed order, and each failure shows one toast and returns: empty title,
        // content too long, an unfilled option, then the limit check. Only when all pass is the
        // data returned.
        if (!T.isNotEmptyString(questionnaireMgr!!.data.title)) {
            AppUtils.showShortToastRes(this, R.string.hint_add_title)
            return
        }
        val titleTooLong = questionnaireMgr!!.isContentTooLong()
        if (titleTooLong) {
            AppUtils.showShortToastRes(this, R.string.new_questionnaire_hint)
            return
        }

        val allFill = questionnaireMgr!!.allOptionsFilled()
        if (!allFill) {
            AppUtils.showShortToastRes(this, R.string.hint_input_option_content)
            return
        }

        if (questionnaireMgr!!.isSingleChoice) {
            // Only when the manager reports single choice does validateChose run. Statuses 1 to 4
            // each block with their own message; any other value lets the submit go on.
            val status = questionnaireMgr!!.validateChose()
            if (status == 1) {
                AppUtils.showShortToastRes(this, R.string.hint_floor_upper_limit)
                return
            } else if (status == 2) {
                AppUtils.showShortToastRes(this, R.string.hint_floor_upper_limit_3)
                return
            } else if (status == 3) {
                AppUtils.showShortToastRes(this, R.string.hint_floor_upper_limit_2)
                return
            } else if (status == 4) {
                AppUtils.showShortToastRes(this, R.string.hint_floor_upper_limit_4)
                return
            }
        }

        val intent = Intent()
        val b = Bundle()
        // Stored under "data" in a "bundle" extra, the form that ResultContract.parseResult reads.
        b.putParcelable("data", questionnaireMgr!!.data)
        intent.putExtra("bundle", b)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // With unsaved changes, the dialog asks before leaving. Its positive button finishes
        // without setting a result, and its negative button only closes the dialog.
        if (questionnaireMgr!!.isChanged()) {
            MyAlertDialog.Builder(this).setTitle(R.string.account_cancel).setMessage(R.string.tip_questionnaire_back)
                    .setPositiveButton(R.string.XNW_AddQuickLogActivity_41) { dialog, which ->
                        onExitConfirm(dialog, which)
                    }.setNegativeButton(R.string.XNW_AddQuickLogActivity_40) { dialog, which ->
                        onCancelDialog(dialog, which)
                    }.show()
        } else {
            super.onBackPressed()
        }
    }

    private fun onCancelDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onExitConfirm(dialog: DialogInterface, which: Int) {
        this@QuestionnaireChoiceActivity.finish()
        dialog.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_txt -> submit()
            // The expand handler has no body, so this click does nothing.
            R.id.tv_questionnaire_expand -> onExpandClick()
            else -> {
            }
        }
    }

    private fun initHeader() {
        val layoutInflater = LayoutInflater.from(this)
        val headerView = layoutInflater.inflate(R.layout.layout_questionnaire_choice_header, null)

        val et: EditText? = headerView.findViewById(R.id.et_title)
        if (et != null) {
            // Every edit of the header title is copied into data.title and marks the data changed.
            et.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    questionnaireMgr!!.changed = true
                    val text = s.toString()
                    questionnaireMgr!!.data.title = text
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
        }
        viewBind.etTitle = et
        val sort = headerView.findViewById<TextView>(R.id.tv_sort_or_edit)
        sort?.setOnClickListener {
            onSortClick()
        }
        viewBind.tvSortOrEdit = sort
        viewBind.lvList!!.addHeaderView(headerView)
    }

    private fun initFooter() {
        val layoutInflater = LayoutInflater.from(this)
        val footerView = layoutInflater.inflate(R.layout.layout_questionnaire_choice_footer, null)

        viewBind.ivAdd = footerView.findViewById(R.id.iv_add)
        // Adding an option marks the data changed, even when addOption then refuses because the
        // list is full.
        viewBind.ivAdd?.setOnClickListener {
            questionnaireMgr!!.changed = true
            addOption()
        }
        viewBind.rlAdd = footerView.findViewById(R.id.rl_add)

        footerView.findViewById<RelativeLayout>(R.id.rl_time)?.setOnClickListener {

        }
        viewBind.ivSwitch = footerView.findViewById(R.id.iv_switch)
        // Flips isAnswered and updates its icon to match.
        viewBind.ivSwitch?.setOnClickListener {
            questionnaireMgr!!.changed = true
            toggleSwitch()
        }
        viewBind.lvList!!.addFooterView(footerView)

        // The min/max limit row is shown and wired only for multiple choice; etMin and etMax stay
        // null otherwise.
        if (questionnaireMgr!!.data.dataType == 2) { // 多选限定
            val llMultiChoseLimit = footerView.findViewById<LinearLayout>(R.id.ll_multi_limit)
            llMultiChoseLimit.visibility = View.VISIBLE

            val etMin = llMultiChoseLimit.findViewById<EditText>(R.id.et_min)
            if (etMin != null) {
                etMin.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        questionnaireMgr!!.changed = true
                        // A typed "0" is replaced with "1", and the cursor is put after it. That
                        // setText fires this watcher again with "1", which is stored as-is. Any
                        // other text, including empty, is stored unchanged.
                        if ("0" == s.toString()) {
                            questionnaireMgr!!.data.minLimit = "1"
                            etMin.setText("1")
                            etMin.setSelection(1)
                        } else {
                            questionnaireMgr!!.data.minLimit = s.toString()
                        }
                    }
                })
            }
            viewBind.etMin = etMin

            val etMax = llMultiChoseLimit.findViewById<EditText>(R.id.et_max)
            if (etMax != null) {
                etMax.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        questionnaireMgr!!.changed = true
                        // Same rule as the minimum: "0" becomes "1"; other text is stored
                        // unchanged.
                        if ("0" == s.toString()) {
                            questionnaireMgr!!.data.maxLimit = "1"
                            etMax.setText("1")
                            etMax.setSelection(1)
                        } else {
                            questionnaireMgr!!.data.maxLimit = s.toString()
                        }
                    }
                })
            }
            viewBind.etMax = etMax
        }

    }

    companion object {
        /**
         * Launch arguments: the title prefix, the question type (1 single, 2 multiple) and the
         * data to edit.
         */
        data class Input(val titlePre: String, val type: Int, val data: QuestionnaireData)

        /**
         * Packs Input into the "bundle" extra that readIntentData expects, and unpacks the edited
         * data that submit returns.
         */
        class ResultContract : ActivityResultContract<Input, QuestionnaireData?>() {
            override fun createIntent(context: Context, input: Input): Intent {
                val intent = Intent(context, QuestionnaireChoiceActivity::class.java)
                val b = Bundle()
                b.putString("title_pre", input.titlePre)
                b.putInt("type", input.type)
                b.putParcelable("data", input.data)
                intent.putExtra("bundle", b)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): QuestionnaireData? {
                // A cancelled result, or a result without the bundle, gives null.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    val b = intent.getBundleExtra("bundle")
                    if (b != null) {
                        return b.getParcelable("data") as QuestionnaireData?
                    }
                }
                return null
            }
        }
    }
}
