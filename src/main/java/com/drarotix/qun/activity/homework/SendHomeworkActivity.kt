/*
 * Provides a screen for writing and sending homework to a group. It inflates a view binding and
 * reads three intent extras, then hands the screen logic to SendHomeworkPresenterImpl. The
 * presenter calls back through the IView setters and through the private callback object, which
 * supplies the send parameters and draft events. The order is fixed: readIntentExtras must run
 * before the presenter is built, because the presenter is given isFromPortal, qunType and qunId as
 * plain values. onPostCreate then builds the deadline dialog, wires the listeners and loads any
 * draft. onPause saves the draft and onDestroy clears the shared image list.
 */
package com.drarotix.qun.activity.homework

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.homework.Contract.SendHomeworkContract
import com.drarotix.qun.activity.homework.model.ContentExData
import com.drarotix.qun.activity.homework.model.SendHomeworkParams
import com.drarotix.qun.activity.homework.view.SendHomeworkBottomView
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.databinding.ActivitySendHomeworkBinding
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SendHomeworkActivity : BaseActivity(), SendHomeworkContract.IView, View.OnClickListener {

    private lateinit var binding: com.drarotix.qun.databinding.ActivitySendHomeworkBinding
    private lateinit var presenter: SendHomeworkContract.Presenter
    /**
     * Holds the deadline. Its calendar is the one source for both the button text and the deadline
     * that is sent. It stays null until onPostCreate.
     */
    private var timeDialog: HomeworkTimeDlg? = null
    private var remindDialog: BottomSheetDialog? = null
    /**
     * Only the two remind-sheet buttons set this, to 0 or 1. getParams passes it through
     * unchanged, and the default of 0 matches the "unremind" choice.
     */
    private var remindType: Int = 0
    private var isFromPortal: Boolean = false
    /**
     * Stays -1 when the extra is missing. A value of 2 changes how receivers are counted in
     * onPostCreate.
     */
    private var qunType: Int = -1
    /**
     * A value of 0 means no group was given. In portal mode that makes onCreate call
     * presenter.selectQun().
     */
    private var qunId: Long = 0L
    private var hasPendingInput = false
    /**
     * The touch listener calls delayNext on each ACTION_UP and the click listener then asks
     * isTooFast, so the two listeners share this object's timing state.
     */
    private val tooFastGuard = TooFastUtil()

    companion object {
        // The extra keys here must match the ones readIntentExtras reads, or the screen falls back
        // to -1, false and 0.
        fun start(context: Context, qunType: Int, isFromPortal: Boolean, qunId: Long) {
            val intent = Intent(context, SendHomeworkActivity::class.java)
            intent.putExtra("qun_type", qunType)
            intent.putExtra("is_from_portal", isFromPortal)
            intent.putExtra("qid", qunId)
            context.startActivity(intent)
        }
    }

    // Contract.IView implementation
    override fun handleResult(data: Intent?) {
        if (data != null) {
            // Null result intents are ignored. A non-null intent is passed whole to the label
            // view.
            binding.lsvSelectLabel.setSelectLabel(data)
        }
    }

    override fun showEvaluation(evaluation: String?) {
        binding.btnMoreEvaluation.text = evaluation
    }

    override fun setNeedSelfComment(needSelfComment: Boolean) {
        binding.cbSelfComment.isChecked = needSelfComment
    }

    override fun setSubmittedPublic(isPublic: Boolean) {
        binding.cbPublic.isChecked = isPublic
    }

    override fun setSendEnabled(enabled: Boolean) {
        binding.btnSendHw.isEnabled = enabled
        // Any call marks input as pending, even when enabled is false, because the flag is never
        // cleared here.
        hasPendingInput = true
    }

    override fun showReceivers(receivers: String?) {
        if (receivers != null) {
            binding.txReceiver.text = receivers
        }
    }

    override fun setQunId(qunId: String?) {
        if (qunId != null) {
            // The string id is parsed to a Long and stored. Later selectMembers calls and the
            // label view then use the new group.
            this.qunId = qunId.toLong()
            binding.lsvSelectLabel.setQunId(this.qunId)
        }
    }

    override fun setContentText(content: String, selectionStart: Int) {
        binding.etHwContent.setText(content)
        binding.etHwContent.setSelection(selectionStart)
    }

    override fun setRemind(remind: Boolean) {
        binding.btnRemind.setText(if (remind) R.string.remind_me_when_someone_submits else R.string.unreceive_notifications)
    }

    override fun showCourse(course: String?) {
        binding.btnMoreSubject.text = course
    }

    override fun setVisible(showEvaluation: Boolean) {
        binding.groupEvaluation.visibility = if (showEvaluation) View.VISIBLE else View.GONE
    }

    override fun setGuardianVisible(visible: Boolean) {
        binding.cbParents.isChecked = visible
    }

    override fun setDeadline(deadlineSecond: Long) {
        // The presenter gives the deadline in seconds, so it is multiplied by 1000; for example,
        // 3600 becomes 3,600,000 ms. Values of zero or below keep the default deadline.
        if (deadlineSecond > 0L) {
            timeDialog?.calendar?.timeInMillis = deadlineSecond * 1000
            updateTimeText()
        }
    }

    override fun setSingleQun(isSingleQun: Boolean) {
        binding.lsvSelectLabel.visibility = if (isSingleQun) View.VISIBLE else View.GONE
    }

    fun setAddIconVisible(vis: Boolean) {
        binding.ivAddIcon.visibility = if (vis) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendHomeworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        // The callback property is set up when the activity is constructed, so it is already
        // non-null when it is handed over here.
        presenter = SendHomeworkPresenterImpl(this, isFromPortal, qunType, qunId, this, callback)
        presenter.onCreate()
        // In portal mode with no group, the user is asked to pick one right away.
        if (isFromPortal && qunId == 0L) {
            presenter.selectQun()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        // getOrCreate hands out a shared instance, so clearing it here stops images from carrying
        // over to the next time this screen opens.
        OrderedImageList.getOrCreate().clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once setSendEnabled has run, hasPendingInput stays true for the life of the activity,
            // so back presses are routed to presenter.showSaveDraftMenu() instead of closing the
            // screen.
            if (hasPendingInput) {
                presenter.showSaveDraftMenu()
                return true
            }
            // A soft input mode of 0 is treated as the keyboard being shown: this back press only
            // hides it and sets the mode to hidden, so the next back press can reach
            // finish().
            if (0 == window.attributes.softInputMode) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                window.attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // A draft is saved only when the presenter reports a non-empty cache key.
        if (presenter.getCacheKey().isNotEmpty()) {
            presenter.saveCache()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The dialog is created before updateTimeText so the button shows the default deadline;
        // setDeadline before this point finds no dialog and changes nothing.
        initTimeDialog()
        updateTimeText()
        if (qunId > 0 && !isFromPortal) {
            // Members are read from the local database for the logged-in user and this group.
            val member = DbQunMember.getMemberList(this, AppUtils.getLoginUid(), qunId, null)
            // in qun type 2 only members with role 2 are counted
            val numberStudents = if (qunType == 2) {
                member.count { SJ.getInt(it, "role") == 2 }
            } else {
                member.size
            }
            // The label is a string resource followed by the count and ")". For example, 30
            // members gives the resource text then "30)".
            showReceivers(if (qunType == 2) "${T.getStringById(R.string.XNW_WeiboEditTargetsHelper_5)}$numberStudents)" else "${T.getStringById(R.string.XNW_WeiboEditTargetsHelper_3)}$numberStudents)")
        }
        binding.etHwContent.setOnClickListener {
            if (tooFastGuard.isTooFast()) {
                binding.bottomView.hideDots()
                binding.nestedScrollView.smoothScrollTo(0, binding.ctActionItems.height)
            } else if (isLandScape) {
                BaseActivityUtils.hideSoftInputFromActivity(this)
            }
        }
        binding.etHwContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendEnabled()
                presenter.setCacheSaved(false)
            }
        })
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself. Dragging (ACTION_MOVE) hides the keyboard.
        binding.etHwContent.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> BaseActivityUtils.hideSoftInputFromActivity(this@SendHomeworkActivity)
                MotionEvent.ACTION_UP -> {
                    tooFastGuard.delayNext()
                    val measuredHeight = binding.etHwContent.height
                    // A field shorter than tvSendParents' top is grown to its own top plus the
                    // scroll view's height. For example, a top of 200 and a scroll height of 1000
                    // give 1200 px, which leaves room to scroll the action items into view.
                    if (measuredHeight < binding.tvSendParents.top) {
                        val params = binding.etHwContent.layoutParams
                        params.height =
                            binding.etHwContent.top + binding.nestedScrollView.measuredHeight
                        binding.etHwContent.layoutParams = params
                    }
                    // The 300 ms delay lets the layout settle. If the action items are then
                    // visible, the view scrolls down by their visible height.
                    binding.etHwContent.postDelayed({
                        if (isVisibleOnScreen(binding.ctActionItems)) {
                            val rect = Rect()
                            binding.ctActionItems.getGlobalVisibleRect(rect)
                            binding.nestedScrollView.smoothScrollBy(0, rect.height())
                        }
                    }, 300)
                }
            }
            false
        }
        // The bottom view is given the text field. Its onChanged callback rechecks the send
        // button, just as the text watcher does.
        binding.bottomView.setContentView(binding.etHwContent)
        binding.bottomView.callback = object : SendHomeworkBottomView.ICallback {
            override fun onChanged() {
                updateSendEnabled()
            }
        }
        bindClickListener(binding.btnSendHw)
        bindClickListener(binding.txReceiver)
        bindClickListener(binding.ivAddIcon)
        bindClickListener(binding.btnMoreSubject)
        bindClickListener(binding.btnMoreEvaluation)
        bindClickListener(binding.btnTime)
        bindClickListener(binding.btnRemind)
        // The add icon is shown only for a known group when not in portal mode.
        setAddIconVisible(qunId > 0 && !isFromPortal)
        binding.lsvSelectLabel.setQunId(qunId)
        // The draft is loaded last so that the dialog already exists. Otherwise a setDeadline call
        // from the presenter would find no calendar.
        if (presenter.getCacheKey().isNotEmpty()) {
            presenter.loadCache()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both the bottom view and the presenter. Neither is filtered by
        // requestCode here.
        binding.bottomView.onActivityResult(requestCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    private fun readIntentExtras() {
        qunType = intent.getIntExtra("qun_type", -1)
        isFromPortal = intent.getBooleanExtra("is_from_portal", false)
        qunId = intent.getLongExtra("qid", 0L)
    }

    private fun initTimeDialog() {
        // The default deadline is tomorrow at 08:00:00; for example, from day 14 it becomes day 15
        // at 08:00. Calendar.set does not touch MILLISECOND, so the dialog calendar keeps whatever
        // milliseconds it already had.
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        // The dialog is reused once it exists, but the listener, createDialog and the default date
        // are applied again on every call.
        if (null == timeDialog) {
            timeDialog = HomeworkTimeDlg(this)
        }
        timeDialog?.let {
            it.setOnConfirmListener(timeConfirmListener)
            it.createDialog()
            it.calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], 8, 0, 0)
        }
    }

    private fun isVisibleOnScreen(view: View): Boolean {
        // Returns true when any part of the view is visible on screen. The rectangle itself is
        // thrown away.
        return view.getGlobalVisibleRect(Rect())
    }

    /**
     * Confirming only refreshes the button text. getParams reads the chosen time from the calendar
     * later.
     */
    private val timeConfirmListener: View.OnClickListener = View.OnClickListener { updateTimeText() }
    private val callback: SendHomeworkContract.ICallback = object : SendHomeworkContract.ICallback {
        override fun getContentEx(): ContentExData = binding.bottomView.data

        override fun getParams(): SendHomeworkParams {
                val tmpCalendar = Date()
                tmpCalendar.time = OnlineData.getServerTimeMillis()
                // This fallback of server time plus 3600 s is used only while no dialog exists.
                var deadline = OnlineData.getServerTimeMillis() / 1000 + 3600
                if (null != timeDialog) {
                    // A deadline already in the past becomes one hour after server time. For
                    // example, 1,000,000,000 ms becomes 1,000,000 + 3600 = 1,003,600 s.
                    val timeDate = if (timeDialog!!.calendar.time.before(tmpCalendar)) {
                        OnlineData.getServerTimeMillis() / 1000 + 3600
                    } else {
                        // Calendar millis are divided by 1000 because the deadline is sent in
                        // seconds, matching setDeadline, which multiplies by 1000 when reading it
                        // back.
                        timeDialog!!.calendar.timeInMillis / 1000
                    }
                    deadline = timeDate
                }
                // The two checkboxes are sent as 1 for checked and 0 otherwise.
                val sendToPar: Int = if (binding.cbParents.isChecked) 1 else 0
                val open: Int = if (binding.cbPublic.isChecked) 1 else 0
                // The content is trimmed, and the subject is sent exactly as the button displays
                // it.
                return SendHomeworkParams(binding.etHwContent.text.toString().trim(), binding.btnMoreSubject.text.toString(), deadline,
                        remindType, sendToPar, binding.lsvSelectLabel.getLabelList(), open, binding.bottomView.isBatchRawChecked(), binding.cbSelfComment.isChecked)
            }

        override fun onDraftSaved(cacheKey: String?) {
            // A null key becomes an empty string before the bottom view saves under it.
            binding.bottomView.cacheKeyName = cacheKey ?: ""
            binding.bottomView.saveCache()
        }

        // After a draft is loaded the bottom view reloads its own draft under the same key, and
        // the send button is rechecked against the restored content.
        override fun onDraftLoaded(cacheKey: String?) {
            binding.bottomView.cacheKeyName = cacheKey ?: ""
            binding.bottomView.loadCache()
            updateSendEnabled()
        }

    }

    private fun bindClickListener(view: View) {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == binding.txReceiver) {
            // Tapping the receiver text toggles between one ellipsized line and full wrapping.
            // More than one line means it is currently expanded.
            if (binding.txReceiver.lineCount > 1) {
                binding.txReceiver.ellipsize = TextUtils.TruncateAt.END
                binding.txReceiver.isSingleLine = true
            } else {
                binding.txReceiver.ellipsize = null
                binding.txReceiver.isSingleLine = false
            }
        } else if (v == binding.ivAddIcon) {
            presenter.selectMembers(qunId)
        } else if (v == binding.btnMoreSubject) {
            presenter.selectCourse()
        } else if (v == binding.btnMoreEvaluation) {
            presenter.selectEvaluation()
        } else if (v == binding.btnTime) {
            timeDialog?.show3()
        } else if (v == binding.btnRemind) {
            showRemindDialog()
        } else if (v == binding.btnSendHw) {
            // The keyboard is hidden before the presenter starts the submit.
            BaseActivityUtils.hideSoftInputFromActivity(this)
            presenter.submit()
        }
    }

    private fun updateTimeText() {
        if (null != timeDialog) {
            val calendar = timeDialog!!.calendar
            // Calendar.MONTH counts from zero, so 1 is added. Each field is padded to two digits;
            // for example, MONTH 2, day 5, hour 8 and minute 0 give "-03-05 08:00".
            val mon = calendar[Calendar.MONTH] + 1
            val monStr = if (mon > 9) mon.toString() else "0$mon"
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dayStr = if (day > 9) day.toString() else "0$day"
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val hourStr = if (hour > 9) hour.toString() else "0$hour"
            val min = calendar[Calendar.MINUTE]
            val minStr = if (min > 9) min.toString() else "0$min"
            val show = "${calendar[Calendar.YEAR]}-$monStr-$dayStr $hourStr:$minStr"
            binding.btnTime.text = show
        }
    }

    private fun showRemindDialog() {
        // The sheet is inflated once and then reused, with the same three button listeners.
        if (null == remindDialog) {
            remindDialog = BottomSheetDialog(this)
            val layout = LayoutInflater.from(this).inflate(R.layout.layout_remind, null)
            val btnUnremind = layout.findViewById<View>(R.id.btn_unremind)
            btnUnremind.setOnClickListener(btnUnremindListener)
            val btnRemind = layout.findViewById<View>(R.id.btn_remind)
            btnRemind.setOnClickListener(btnRemindListener)
            val cancelBtn = layout.findViewById<View>(R.id.btn_cancel)
            cancelBtn.setOnClickListener(btnCancelListener)
            remindDialog?.setContentView(layout)
        }
        // If the sheet is already showing, it is dismissed first and then shown again.
        if (remindDialog?.isShowing!!) {
            remindDialog?.dismiss()
        }
        remindDialog?.show()
    }

    private val btnUnremindListener: View.OnClickListener = View.OnClickListener {
        // Choosing "unremind" stores type 0, updates the button label and closes the sheet.
        remindType = 0
        setRemind(false)
        remindDialog?.dismiss()
    }
    private val btnRemindListener: View.OnClickListener = View.OnClickListener {
        // Choosing "remind" stores type 1, which getParams sends with the homework.
        remindType = 1
        setRemind(true)
        remindDialog?.dismiss()
    }
    private val btnCancelListener: View.OnClickListener = View.OnClickListener {
        remindDialog?.dismiss()
    }

    fun updateSendEnabled() {
        // Sending is enabled by text that is non-empty after trimming, by content in the bottom
        // view, or by any image in the shared list. Text made only of whitespace counts as empty.
        val context = binding.etHwContent.text.toString().trim()
        var enabled = false
        if (context.isNotEmpty()) {
            enabled = true
        } else if (binding.bottomView.data.hasContent()
            || OrderedImageList.getOrCreate().images.isNotEmpty()
        ) {
            enabled = true
        }
        setSendEnabled(enabled)
    }
}
