/*
 * Lets the user add a new course entry or edit an existing one, sends it to the add_syllabus or
 * modify_syllabus endpoint, and returns the updated Course to the caller. launch packs the course,
 * student id and mode into the Intent, and onCreate reads them back, finds the views and fills
 * them from the course. The name comes from SelectCourseActivity under request code 1. Dates come
 * from a two-column picker whose choice is written both to the text views and to the course
 * object. On save the form is checked and copied into course; a successful response returns it
 * with RESULT_OK, while backing out asks first and returns RESULT_CANCELED.
 */
package com.drarotix.qun.activity.qun.curriculum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.DatePickerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.common.MyAlertDialog

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

class CurriculumForPortalActivity : BaseActivity(), View.OnClickListener {
    /**
     * True when creating a new entry; it picks the endpoint, the title, the default dates and
     * whether the response id is copied into course.
     */
    private var addMode = false
    /**
     * Holds the form's values; handlers write into it with !!, so it must be non-null once
     * onCreate has run.
     */
    private var course: Course? = null
    private var studentId: String? = null

    private var titleView: TextView? = null
    private var courseNameView: TextView? = null
    private var teacherLayout: LinearLayout? = null
    private var teacherEdit: EditText? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var addressEdit: EditText? = null
    private var notesEdit: EditText? = null
    private var saveView: TextView? = null

    private var exitDialog: MyAlertDialog? = null

    private var maskView: View? = null
    private var datePicker: DatePickerView<*>? = null
    /**
     * The three lists are rebuilt together by fillPickerItems; each index in daysInMonth belongs
     * to the same index in yearMonthItems.
     */
    private val yearMonthItems = ArrayList<String>()
    private val dayItems = ArrayList<String>()
    private val daysInMonth = ArrayList<Int>()

    companion object {
        @JvmStatic
        fun launch(
            activity: Activity,
            requestCode: Int,
            course: Course,
            studentId: String?,
            addMode: Boolean,
        ) {
            // The extra keys must match those read in readIntentExtras.
            val intent1 = Intent(activity, CurriculumForPortalActivity::class.java).apply {
                putExtra("course", course)
                putExtra("student_id", studentId)
                putExtra("action", addMode)
            }
            activity.startActivityForResult(intent1, requestCode)
        }
    }

    private fun readIntentExtras() {
        // A missing "action" extra counts as add mode.
        addMode = intent.getBooleanExtra("action", true)
        course = intent.getParcelableExtra("course")
        studentId = intent.getStringExtra("student_id")
    }

    private fun initTitleBar() {
        titleView = findViewById(R.id.tv_title)
        findViewById<View>(R.id.rl_right).visibility = View.VISIBLE
        saveView = findViewById(R.id.tv_right)
        saveView!!.setText(R.string.save_tip)
        saveView!!.setOnClickListener(this)
        saveView!!.visibility = View.VISIBLE
        // Save starts disabled and is turned on only by updateSaveEnabled.
        saveView!!.isEnabled = false
    }

    private fun updateSaveEnabled() {
        val name = courseNameView!!.text.toString()
        // Enabled exactly when the shown course name is non-empty according to ValueUtil.
        saveView!!.isEnabled = ValueUtil.isNotEmpty(name)
    }

    private fun initView() {
        initTitleBar()
        // addMode must already be read here, so readIntentExtras has to run before initView.
        titleView!!.setText(if (!addMode) R.string.course_edit_title else R.string.course_add_title)

        courseNameView = findViewById(R.id.tv_course_name)
        courseNameView!!.setOnClickListener(this)

        teacherLayout = findViewById(R.id.ll_course_teacher)
        teacherEdit = findViewById(R.id.et_portal_teacher)

        startTimeView = findViewById(R.id.tv_course_start_time)
        startTimeView!!.setOnClickListener(this)

        endTimeView = findViewById(R.id.tv_course_end_time)
        endTimeView!!.setOnClickListener(this)

        addressEdit = findViewById(R.id.et_course_address)

        notesEdit = findViewById<EditText>(R.id.et_course_notes).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Leading and trailing whitespace is dropped, and the result is cut with
                    // TextUtil.truncateToWidth at 50.
                    val edit = s.toString().trim { it <= ' ' }
                    val trimmed = TextUtil.truncateToWidth(edit, 50)
                    // The check compares against the trimmed text, so typed trailing spaces stay
                    // unless truncation also happens. The early return on equal text is what stops
                    // setText from re-entering this callback forever.
                    if (TextUtils.isEmpty(trimmed) || trimmed == edit) return
                    notesEdit!!.setText(trimmed)
                    notesEdit!!.setSelection(trimmed.length)
                }
            })
        }
    }

    private fun pickCourse() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(Intent(this, SelectCourseActivity::class.java), 1)
    }

    private fun applyCourseFromResult(course: Course) {
        // Only the name is taken from the chosen course; id, times and other fields of the edited
        // course stay as they were.
        this.course!!.name = course.name
        courseNameView!!.text = course.name
        updateSaveEnabled()
    }

    private fun showDatePicker(pickerType: Int) {
        setupDatePicker(pickerType)
        datePicker!!.p()
    }

    private fun bindCourseToViews() {
        // With no course extra the form stays blank.
        val c = course ?: return
        courseNameView!!.text = c.name
        updateSaveEnabled()

        if (c.teacherName != null) {
            teacherEdit!!.setText(c.teacherName)
        }
        addressEdit!!.setText(c.address)
        notesEdit!!.setText(c.memo)

        // Edit mode shows the stored times. Add mode puts the current time into both fields and
        // into course, so a new entry starts and ends on today until the user picks dates.
        if (!addMode) {
            val start = c.startTime
            startTimeView!!.text = TimeUtil.formatDay(start)
            val end = c.endTime
            endTimeView!!.text = TimeUtil.formatDay(end)
        } else {
            val default = System.currentTimeMillis()
            startTimeView!!.text = TimeUtil.formatDay(default)
            c.startTime = default
            endTimeView!!.text = TimeUtil.formatDay(default)
            c.endTime = default
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // tv_right is the save button set up in initTitleBar.
            R.id.tv_right -> if (addMode) addCourse() else updateCourse()
            R.id.tv_course_name -> pickCourse()
            R.id.tv_course_start_time -> {
                // The keyboard is hidden first so it does not cover the picker.
                hideKeyboard()
                showDatePicker(0)
            }
            R.id.tv_course_end_time -> {
                hideKeyboard()
                showDatePicker(1)
            }
        }
    }

    private fun updateCourse() {
        val name = courseNameView!!.text.toString()
        val address = addressEdit!!.text.toString()
        val notes = notesEdit!!.text.toString()
        val teacher = teacherEdit!!.text.toString()

        val builder = ApiEnqueue.Builder("${SiteHelper.getApiBaseUrl()}/v1/weibo/modify_syllabus")
        // The id is added before any check, but the request is sent only if every check below
        // passes.
        builder.addString("id", course!!.id)

        if (!ValueUtil.isNotEmpty(name)) {
            ToastUtil.showRes(R.string.course_name_not_null, 0)
            return
        }

        builder.addString("name", name)
        // Each field is copied into course as it is accepted, so after a successful response the
        // returned course matches what was sent.
        course!!.name = name

        builder.addString("teacher_name", teacher)
        course!!.teacherName = teacher

        // Stored times are in milliseconds and the API takes seconds, for example 86400000 becomes
        // 86400.
        val startSec = course!!.startTime / 1000
        val endSec = course!!.endTime / 1000
        // Start must be strictly earlier than end in whole seconds, so the same instant for both
        // is rejected here.
        if (startSec >= endSec) {
            ToastUtil.showRes(R.string.course_time_not_errer, 0)
            return
        }

        // child_uid is sent only when a student id was passed to launch.
        if (ValueUtil.isNotEmpty(studentId)) {
            builder.addString("child_uid", studentId!!)
        }
        builder.addLong("start_time", startSec)
        builder.addLong("end_time", endSec)

        course!!.address = address
        builder.addString("address", address)

        course!!.memo = notes
        builder.addString("memo", notes)

        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    private fun addCourse() {
        val name = courseNameView!!.text.toString()
        val teacher = teacherEdit!!.text.toString()
        val address = addressEdit!!.text.toString()
        val notes = notesEdit!!.text.toString()

        val builder = ApiEnqueue.Builder("${SiteHelper.getApiBaseUrl()}/v1/weibo/add_syllabus")

        if (!ValueUtil.isNotEmpty(name)) {
            ToastUtil.showRes(R.string.course_name_not_null, 0)
            return
        }

        course!!.name = name
        builder.addString("name", name)

        val c = course!!
        // Unlike updateCourse, this compares the dates parsed from the two text views, and only
        // start after end fails, so both on the same day is accepted.
        if (getStartTimeMillis() > getEndTimeMillis()) {
            ToastUtil.showRes(R.string.course_time_not_errer, 0)
            return
        }
        builder.addLong("start_time", c.startTime / 1000)
        builder.addLong("end_time", c.endTime / 1000)

        // teacher_name is left out of the request entirely when empty, and course keeps its
        // previous teacher name.
        if (ValueUtil.isNotEmpty(teacher)) {
            builder.addString("teacher_name", teacher)
            c.teacherName = teacher
        }

        if (ValueUtil.isNotEmpty(studentId)) {
            builder.addString("child_uid", studentId!!)
        }

        c.address = address
        builder.addString("address", address)

        c.memo = notes
        builder.addString("memo", notes)

        // A negative index means none, and the field is omitted.
        if (c.index >= 0) {
            builder.addInt("index", c.index)
        }

        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val msg = json.optString("msg")
            // Only a newly added course takes its id from the response; optString yields an empty
            // string when "id" is missing.
            if (addMode) {
                val id = json.optString("id")
                course!!.id = id
            }
            ToastUtil.show(msg, 0)
            val intent = Intent().apply {
                putExtra("course", course)
            }
            // The caller receives the modified course under the same "course" key that launch
            // used.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // The first picker column counts months starting from January of last year.
    private fun formatDate(yearMonthIndex: Int, dayIndex: Int): String {
        // Example: yearMonthIndex 13 and dayIndex 4 give the current year, month 13 % 12 + 1 = 2
        // and day 5, written as yyyy-02-05.
        val year = TimeUtil.currentYear() - 1
        val month = yearMonthIndex % 12 + 1
        val day = dayIndex + 1
        return String.format(Locale.ENGLISH, "%4d-%02d-%02d", year + yearMonthIndex / 12, month, day)
    }

    private fun getStartTimeMillis(): Long {
        val dateText = startTimeView!!.text.toString()
        // An empty field yields 0 instead of calling TimeUtil.parseDate.
        return if (ValueUtil.isNotEmpty(dateText)) TimeUtil.parseDate(dateText) else 0L
    }

    private fun getEndTimeMillis(): Long {
        val dateText = endTimeView!!.text.toString()
        return if (ValueUtil.isNotEmpty(dateText)) TimeUtil.parseDate(dateText) else 0L
    }

    private fun hideKeyboard() {
        try {
            // Clears focus from whatever is focused under the teacher row's parent. With nothing
            // focused, findFocus returns null, the dereference throws, and the catch below turns
            // the call into a no-op.
            val view = (teacherLayout!!.parent as View).findFocus()
            val imm = view.context.applicationContext
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            view.clearFocus()
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // While datePicker's l() returns true, back calls e() on it instead of showing the exit
        // dialog.
        if (datePicker?.l() == true) {
            datePicker!!.e()
            return
        }
        showExitConfirm()
    }

    private fun showExitConfirm() {
        // The dialog is built once and reused on later back presses.
        if (exitDialog == null) {
            val builder = MyAlertDialog.Builder(this)
            builder.setTitle(R.string.cancal_option_title)
            builder.setPositiveButton(R.string.XNW_AddAllFriendActivity_4) { dialog, _ ->
                dialog?.dismiss()
                // Confirming leaves without saving and tells the caller nothing changed.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
            exitDialog = builder.create()
        }
        exitDialog!!.show()
    }

    override fun finish() {
        if (datePicker?.l() == true) {
            datePicker!!.e()
        }
        // Both the picker and the dialog are closed before the activity goes, so no dialog window
        // outlives it.
        if (exitDialog?.isShowing == true) {
            exitDialog!!.dismiss()
        }
        super.finish()
    }

    private fun fillPickerItems() {
        val curYear = TimeUtil.currentYear()
        // Years run from last year up to but not including curYear + 4, so 5 years times 12 months
        // gives 60 entries. This matches formatDate, which counts index 0 as January of last year.
        val startYear = curYear - 1
        val endYear = curYear + 4

        val yearS = getString(R.string.XNW_ClassAttendanceRecordsActivity_5)
        val monthS = getString(R.string.XNW_ClassAttendanceRecordsActivity_11)

        yearMonthItems.clear()
        for (y in startYear until endYear) {
            for (m in 1..12) {
                yearMonthItems += "$y$yearS$m$monthS"
            }
        }

        dayItems.clear()
        for (d in 1..31) {
            // 31 day labels are always listed; daysInMonth holds the real length of each month.
            dayItems += d.toString() + getString(R.string.XNW_ClassAttendanceRecordsActivity_7)
        }

        daysInMonth.clear()
        for (y in startYear until endYear) {
            for (m in 1..12) {
                daysInMonth += TimeUtil.daysInMonth(y, m)
            }
        }
    }

    /**
     * A new picker is created on each call, and its lists are refilled before they are handed to
     * t().
     */
    @Suppress("UNCHECKED_CAST")
    private fun setupDatePicker(pickerType: Int) {
        maskView = findViewById(R.id.vMasker)

        datePicker = DatePickerView<Any>(this)
        datePicker!!.apply {
            fillPickerItems()
            t(yearMonthItems, dayItems, daysInMonth)
            r(false, true, true)
            q()
            w(resources.getString(
                if (pickerType == 1) R.string.str_polling_finish_time
                else R.string.str_auto_0133
            ))
        }

        // pickerType 1 is the end field and any other value is the start field; this split is
        // repeated in the title text and in the selection handler.
        val base = if (pickerType == 1) getEndTimeMillis() else getStartTimeMillis()
        // Falls back to the current time when the chosen field is empty.
        val pickerTime = if (base > 0L) base else System.currentTimeMillis() / 1000
        val startYear = TimeUtil.getMonth(pickerTime)
        val endYear = TimeUtil.getYear(pickerTime) + 1
        val chooseYear = startYear + (endYear - TimeUtil.currentYear()) * 12
        val chooseMonth = TimeUtil.getDay(pickerTime) - 1

        datePicker!!.v(chooseYear, chooseMonth, 0)

        // The mask view is hidden when the picker's o() callback fires, and again after a
        // selection.
        datePicker!!.o { _ ->
            maskView?.visibility = View.GONE
        }

        datePicker!!.s { yearMonth, day, _ ->
            val dateStr = formatDate(yearMonth, day)
            // If parsing fails, ts stays 0 and that value is still stored in course.
            var ts = 0L
            try {
                // SimpleDateFormat uses the device's default time zone, so ts is local midnight of
                // the picked day in milliseconds.
                val sf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val parsed = sf.parse(dateStr)
                if (parsed != null) {
                    ts = parsed.time
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (pickerType == 1) {
                endTimeView!!.text = dateStr
                course!!.endTime = ts
            } else {
                startTimeView!!.text = dateStr
                course!!.startTime = ts
            }
            maskView?.visibility = View.GONE
            datePicker!!.u(yearMonth, day)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curriculum_for_portal)
        // Order matters: extras set addMode and course, initView finds the views, and only then
        // can bindCourseToViews fill them.
        readIntentExtras()
        initView()
        bindCourseToViews()
        disableAutoFit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A null result Intent or a missing "course" extra leaves the form unchanged.
            val c = data?.getParcelableExtra<Course>("course")
            if (c != null) {
                applyCourseFromResult(c)
            }
        }
    }
}
