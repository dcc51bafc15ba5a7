/*
 * Shows a weekly class timetable for one qun and lets the user switch between its term schedules
 * and add, edit or remove lessons. Start-up reads the qun id and readonly flag from the intent,
 * then requests the schedule list; its reply picks the current term, draws any cached syllabus
 * from CurriculumStore and requests a fresh one. Syllabus replies fill the courses SparseArray and
 * lessonIntervals list given to CurriculumTableAdapter, and updateDayRows then shows or hides the
 * weekend rows and redraws. Each cell index encodes a weekday and a lesson slot, and results from
 * the add, edit and term screens update the same courses map.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.curriculum.task.CurriculumSchedule4QunTask;
import com.drarotix.qun.activity.qun.curriculum.task.CurriculumScheduleLlist4QunTask;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, schedule-picker and course-cell listener, so all UI events come back to
 * this one instance.
 */
public final class CurriculumTableActivity extends BaseActivity implements View.OnClickListener,
        CurriculumScheduleView.OnSelectedListener, CurriculumTableAdapter.onCourseListener,
        CurriculumScheduleView.OnTopDismissListener {

    private ImageView backButton;
    private TextView rightText;
    private TextView titleText;
    private TextView subTitleText;
    private View titleBar;
    private LinearLayout titleLayout;
    private ImageView arrowImage;
    private ListView listView;
    private View sundayRow;
    private View saturdayRow;
    private View fridayRow;
    private View thursdayRow;
    private View wednesdayRow;
    private View tuesdayRow;
    private View mondayRow;

    private CurriculumTableAdapter tableAdapter;
    private String qunId;
    private boolean readonly;
    /**
     * Request codes for the child screens; onActivityResult matches on them, and refreshRequest
     * reloads the whole schedule list.
     */
    private final int refreshRequest = 1;
    private final int addCourseRequest = 2;
    private final int reservedRequest = 3;
    private final int editCourseRequest = 4;
    private int selectedIndex; // current selected index which in CurriculumSchedule list
    private boolean exitOnBack;
    /**
     * CurriculumSchedule objects in server order; selectedIndex and the picker's indexes refer to
     * positions here.
     */
    private final ArrayList schedules = new ArrayList();
    /**
     * Lessons keyed by cell index, where index % 7 is the weekday and index / 7 the lesson slot;
     * the adapter receives this map and is redrawn through updateDayRows after each change.
     */
    private final SparseArray courses = new SparseArray<>();
    private final List lessonIntervals = new ArrayList<>();
    /**
     * Passed to the adapter; the weekend rows start hidden and only updateDayRows reveals them,
     * from the adapter's own day count.
     */
    private final int displayDays = 6;
    /**
     * -1 means no schedule chosen yet; the schedule list reply then adopts the first entry flagged
     * current_term 1.
     */
    private int currentScheduleId = -1;
    private int editMode = 0; // 0 = view mode, 1 = edit mode
    private final ArrayList modifyLogs = new ArrayList();
    /**
     * Turns each change_list entry into a ModifyLog and appends it to modifyLogs; a reply without
     * change_list changes nothing.
     */
    private final OnWorkflowListener modifyLogListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray jsonArray = json.optJSONArray("change_list");
            if (jsonArray == null) {
                return;
            }
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                ModifyLog modifyLog = new ModifyLog();
                // ModifyLog keeps the edit time, the entry id and the change text (as its new
                // value); the entry's qid and author account have no field there.
                modifyLog.setModifyTime(jsonObj.optLong("ctime"));
                modifyLog.setNewValue(jsonObj.optString("info"));
                modifyLog.setCourseId(jsonObj.optString("id"));
                modifyLogs.add(modifyLog);
            }
        }
    };

    /**
     * Replaces the slot times with the time_list entries in order, so position n gives the start
     * and end of lesson slot n. A null or empty array keeps the previous slots, and non-object
     * entries are skipped without leaving a gap, which shifts later slots down by one.
     */
    private void loadLessonIntervals(JSONArray jsonArray) {

        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        lessonIntervals.clear();

        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }

            LessonInterval lessonInterval = new LessonInterval();
            lessonInterval.setStart(jsonObject.optString("start"));
            lessonInterval.setEnd(jsonObject.optString("end"));

            lessonIntervals.add(lessonInterval);
        }
    }

    /**
     * Handles a syllabus reply for currentScheduleId: stores the reply's ts and caches
     * syllabus_map under that schedule, rebuilds courses and slot times, then refreshes rows.
     * Without syllabus_map the courses already drawn from cache stay on screen.
     */
    private final OnWorkflowListener syllabusListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            int ts = json.optInt("ts");
            // The timestamp is stored per qun id only, so it is shared by every schedule of the
            // qun; Long.valueOf requires qid to be a decimal number.
            CurriculumStore.saveTimestamp(ts, Long.valueOf(qunId));

            JSONObject jsonCourses = json.optJSONObject("syllabus_map");
            if (jsonCourses != null) {
                CurriculumStore.saveSyllabus(String.valueOf(currentScheduleId), jsonCourses.toString(), Long.valueOf(qunId));
                loadCourses(jsonCourses);
            }
            JSONArray lessonIntervals = json.optJSONArray("time_list");
            loadLessonIntervals(lessonIntervals);

            updateDayRows();
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
        }
    };

    /**
     * Binds a syllabus request to the schedule it was sent for and passes the reply on only if
     * that schedule is still current. Example: the user picks schedule 12, then 15 before 12's
     * reply arrives; currentScheduleId is now 15, so 12's syllabus is dropped instead of being
     * cached and drawn under 15.
     */
    private OnWorkflowListener syllabusListenerFor(final int scheduleId) {
        return new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the workflow keeps it strongly.
                isWeak = false;
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                if (scheduleId == currentScheduleId) {
                    syllabusListener.onSuccessInUiThread(json);
                }
            }
        };
    }

    /**
     * Rebuilds schedules from curriculum_schedule_list; a reply without that array leaves
     * everything as it was.
     */
    private final OnWorkflowListener scheduleListListener = new OnWorkflowListener() {
        public void onSuccessInUiThread(JSONObject json) {
            JSONArray jsonReusult = json.optJSONArray("curriculum_schedule_list");
            if (jsonReusult == null) {
                return;
            }
            schedules.clear();
            int currentTerm = 0;
            for (int i = 0, length = jsonReusult.length(); i < length; i++) {
                CurriculumSchedule curriculumSchedule = new CurriculumSchedule();
                JSONObject jsonObject = jsonReusult.optJSONObject(i);
                curriculumSchedule.setId(jsonObject.optInt("id"));
                curriculumSchedule.setStartTime(jsonObject.optLong("start_time"));
                curriculumSchedule.setEndTime(jsonObject.optLong("end_time"));
                curriculumSchedule.setTerm(jsonObject.optInt("term"));
                curriculumSchedule.setYear(jsonObject.optString("cyear"));
                currentTerm = jsonObject.optInt("current_term");
                schedules.add(curriculumSchedule);

                // Only the first entry flagged current_term 1 is adopted, and only while nothing
                // is chosen, so a reload after the user picked another term keeps that choice. If
                // no entry is flagged, currentScheduleId stays -1 and that value is used for the
                // cache lookup and request below.
                if (currentScheduleId == -1 && currentTerm == 1) {
                    selectedIndex = i;
                    currentScheduleId = jsonObject.optInt("id");
                    setHeader(
                            String.format(getResources().getString(
                                    R.string.str_start_to_end),
                                    TimeUtil.formatDate(curriculumSchedule.getStartTime()),
                                    TimeUtil.formatDate(curriculumSchedule.getEndTime())),
                            String.format(getResources().getString(
                                            R.string.str_term),
                                    getTermName(curriculumSchedule.getTerm())));
                }
            }
            // Shows the arrow and enables the title, the two entry points of the schedule picker.
            arrowImage.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);

            // Draws the cached syllabus at once, then asks for changes since the stored qun
            // timestamp; the reply goes through syllabusListenerFor, which checks it is still for
            // the current schedule.
            json = CurriculumStore.getSyllabus(String.valueOf(currentScheduleId), Long.valueOf(qunId));
            if (json != null) {
                loadCourses(json);
            }
            long lastTs = CurriculumStore.getTimestamp(Long.valueOf(qunId));
            CurriculumSchedule4QunTask reqTask = new CurriculumSchedule4QunTask("",
                    false, CurriculumTableActivity.this, syllabusListenerFor(currentScheduleId), qunId,
                    String.valueOf(currentScheduleId), String.valueOf(lastTs));
            reqTask.execute();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
        }
    };

    /**
     * Flips editMode between 0 and 1 and relabels the right-hand button; any other value is left
     * as it is.
     */
    private void toggleEditMode() {
        if (editMode == 1) {
            // edit mode -> view mode
            editMode = 0;
            rightText.setText(R.string.edit_tip);
        } else if (editMode == 0) {
            // view mode -> edit mode
            editMode = 1;
            rightText.setText(R.string.XNW_AddQuickLogActivity_37);
        }
    }

    /**
     * Colours today's weekday row; the Saturday and Sunday rows may still be hidden then, but keep
     * the colour for when updateDayRows shows them.
     */
    private void highlightToday() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();// 获得当前时间
        calendar.setTime(date);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                sundayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.MONDAY:
                mondayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.TUESDAY:
                tuesdayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.WEDNESDAY:
                wednesdayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.THURSDAY:
                thursdayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.FRIDAY:
                fridayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
            case Calendar.SATURDAY:
                saturdayRow.setBackgroundResource(R.color.bg_curriculum_03);
                break;
        }
    }


    /**
     * Opens the term picker anchored to titleBar at full screen width with the current selection
     * and readonly flag; it reports back through onSelected and onTopDismiss. The arrow points up
     * while it shows and turns down again in onTopDismiss.
     */
    private void showSchedulePopup() {
        CurriculumScheduleView popupWaitingList = new CurriculumScheduleView(this, titleBar,
                ScreenUtils.getScreenWidth(this), schedules, readonly, selectedIndex);
        popupWaitingList.setOnSelectedListener(this);
        popupWaitingList.setOnTopDismissListener(this);
        mPopupWindowMenu = popupWaitingList;
        popupWaitingList.show();
        if (popupWaitingList.isShowing()) {
            arrowImage.setImageResource(R.drawable.img_arrow_to_up);
        }
    }

    private void initView() {
        tuesdayRow = findViewById(R.id.rl_2);
        wednesdayRow = findViewById(R.id.rl_3);
        thursdayRow = findViewById(R.id.rl_4);
        fridayRow = findViewById(R.id.rl_5);
        saturdayRow = findViewById(R.id.rl_6);
        sundayRow = findViewById(R.id.rl_7);
        mondayRow = findViewById(R.id.rl_1);
        // Weekend rows start hidden; updateDayRows shows them once the adapter counts enough days.
        saturdayRow.setVisibility(View.GONE);
        sundayRow.setVisibility(View.GONE);

        backButton = findViewById(R.id.iv_back);
        rightText = findViewById(R.id.tv_right);
        titleText = findViewById(R.id.tv_title);
        subTitleText = findViewById(R.id.tv_sub_title);
        titleBar = findViewById(R.id.rl_title);
        titleLayout = findViewById(R.id.layout_title);
        arrowImage = findViewById(R.id.iv_arrow_up_down);
        // The arrow and the title both open the schedule picker; the right-hand text switches
        // modes.
        arrowImage.setOnClickListener(this);

        listView = findViewById(R.id.lv);

        titleLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);


    }

    /**
     * readonly hides the right-hand button, so edit mode can never be entered.
     */
    private void initData() {
        Intent data = getIntent();
        qunId = data.getStringExtra("qid");
        readonly = data.getBooleanExtra("readonly", false);
        if (readonly) {
            rightText.setVisibility(View.GONE);
        }

        onRefresh();
        tableAdapter = new CurriculumTableAdapter(this, courses, lessonIntervals,
                displayDays);
        tableAdapter.setCourseListener(this);
        listView.setAdapter(tableAdapter);
    }

    private void onRefresh() {
        CurriculumScheduleLlist4QunTask reqTask = new CurriculumScheduleLlist4QunTask(
                "", false, this, scheduleListListener, qunId);
        reqTask.execute();

    }

    /**
     * Term 1 maps to str_1; every other value, including 0 from a missing term field, maps to
     * str_2.
     */
    private String getTermName(int term) {
        if (term == 1) {
            return getResources().getString(R.string.str_1);
        } else {
            return getResources().getString(R.string.str_2);
        }
    }

    /**
     * Lets the adapter recount from courses, then shows Saturday when it reports at least 6 days
     * and Sunday at 7; for example a count of 6 shows Saturday and hides Sunday. Call it after
     * every change to courses or lessonIntervals so rows and cells stay in step.
     */
    private void updateDayRows() {
        tableAdapter.updateCounts();
        int days = tableAdapter.getDayCount();
        saturdayRow.setVisibility(days >= 6 ? View.VISIBLE : View.GONE);
        sundayRow.setVisibility(days >= 7 ? View.VISIBLE : View.GONE);
        tableAdapter.notifyDataSetChanged();
    }

    /**
     * Same row update as updateDayRows, but hands editMode to the adapter instead of calling
     * notifyDataSetChanged; onClick follows it with updateDayRows, which redraws.
     */
    private void applyMode() {
        tableAdapter.updateCounts();
        int days = tableAdapter.getDayCount();
        saturdayRow.setVisibility(days >= 6 ? View.VISIBLE : View.GONE);
        sundayRow.setVisibility(days >= 7 ? View.VISIBLE : View.GONE);
        tableAdapter.setMode(editMode);
    }

    /**
     * The returned course's own index picks its cell, overwriting any lesson already there.
     */
    private void addCourse(final Course course) {
        courses.put(course.getIndex(), course);
        updateDayRows();
    }

    private void removeCourse(final Course course) {
        courses.remove(course.getIndex());
        updateDayRows();
    }

    private void onDataLoaded() {
    }

    /**
     * Keeps the cell at the course's index but takes every field from the edited course.
     */
    private void replaceCourse(final Course course) {
        final int index = course.getIndex();
        courses.remove(index);
        courses.put(index, course);
        updateDayRows();
    }

    /**
     * Rebuilds courses from an object keyed by cell index strings; only keys "0" up to length - 1
     * are read, and missing or empty entries leave their cell empty. Null input keeps the current
     * courses. Example: key "9" becomes a course with index 9, on weekday 9 % 7 = 2 in slot 9 / 7
     * = 1.
     */
    private void loadCourses(JSONObject json) {
        if (json == null) {
            return;
        }
        courses.clear();
        for (int i = 0, len = json.length(); i < len; i++) {
            JSONObject jsonObject = json.optJSONObject(String.valueOf(i));
            if (jsonObject == null || jsonObject.length() == 0) {
                continue;
            }

            Course course = new Course();

            course.setId(jsonObject.optString("id", ""));
            course.setName(jsonObject.optString("name", ""));
            course.setMemo(jsonObject.optString("memo", ""));
            course.setAddress(jsonObject.optString("address", ""));
            course.setStartTime(jsonObject.optLong("start_time", 0));
            course.setEndTime(jsonObject.optLong("end_time", 0));
            course.setTeacherName(jsonObject.optString("teacher_name", ""));


            course.setQunItem(QunsContentProvider.parseQunJSON(jsonObject.optJSONObject("qun")));

            course.setTeacher(Teacher.fromJson(jsonObject.optJSONObject("teacher")));

            // The stored index travels with the course to the child screens, so their results land
            // back in the same cell.
            course.setIndex(i);

            courses.put(i, course);
        }
    }

    private void setHeader(String first, String second) {
        titleText.setText(first);
        subTitleText.setText(second);
    }

    @Override
    public void onCourseClicked(Course course, int index) {

        // index is the clicked cell; index / 7 picks the lesson slot whose start-end text is
        // passed on, empty when there is no such slot. Example: index 16 uses slot 2 and weekday
        // entry 16 % 7 = 2.
        int lessonIntervalIndex = index / 7;
        String startEnd = "";
        if (lessonIntervals.size() > 0 && lessonIntervalIndex >= 0 && lessonIntervalIndex < lessonIntervals.size()) {
            startEnd = ((LessonInterval) lessonIntervals.get(lessonIntervalIndex)).getStart()
                    + "-"
                    + ((LessonInterval) lessonIntervals.get(lessonIntervalIndex)).getEnd();
        }

        // Readonly users may only view filled cells; empty cells do nothing.
        if (readonly) {
            if (course != null) {

                // Weekday name from index % 7 and slot label from class_th_array at index / 7;
                // both arrays need an entry for every index the grid can produce.
                String day = getResources().getStringArray(R.array.weekly_array)[course
                        .getIndex() % 7];
                String chap = String.format(getString(R.string.str_class_th),
                        getResources().getStringArray(R.array.class_th_array)[course
                                .getIndex() / 7]);
                CurriculumUtil.openQunCurriculumDetailOnly(this, course, qunId, day + " " + chap, startEnd);
            }
        } else {
            // In edit mode an empty cell opens the add screen with this cell index and the filled
            // one opens the editable detail; in view mode only filled cells respond.
            if (editMode != 0) {

                if (course == null) {
                    CurriculumUtil.startAddCurriculum(this, addCourseRequest, index, qunId, String.valueOf(currentScheduleId), startEnd);
                } else {
                    String day = getResources().getStringArray(R.array.weekly_array)[course
                            .getIndex() % 7];
                    String chap = String.valueOf(course.getIndex() / 7 + 1);
                    String chapTh = String.format(getString(R.string.str_class_th),
                            getResources().getStringArray(R.array.class_th_array)[course
                                    .getIndex() / 7]);
                    CurriculumUtil.openQunCurriculumDetail(this, editCourseRequest, course, String.valueOf(currentScheduleId), qunId, day + " " + chapTh, startEnd);
                }
            } else {
                if (course != null) {

                    String day = getResources().getStringArray(R.array.weekly_array)[course
                            .getIndex() % 7];
                    String chap = String.valueOf(course.getIndex() / 7 + 1);
                    String chapTh = String.format(getString(R.string.str_class_th),
                            getResources().getStringArray(R.array.class_th_array)[course
                                    .getIndex() / 7]);
                    CurriculumUtil.openQunCurriculumDetail(CurriculumTableActivity.this, editCourseRequest, course, String.valueOf(currentScheduleId), qunId, day + " " + chapTh, startEnd);
                }
            }
        }

    }

    /**
     * Any result other than RESULT_OK is ignored. Add and edit results carry the course as the
     * Parcelable "course" extra and change only the local map, without a new request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == refreshRequest) {
                onRefresh();
                return;
            }

            if (requestCode == addCourseRequest) {
                Course course = data.getParcelableExtra("course");
                if (course != null) {
                    addCourse(course);
                }
            }

            if (requestCode == editCourseRequest) {
                // A missing action yields -1, which matches neither branch and leaves courses
                // unchanged.
                int action = data.getIntExtra("action", -1);

                // 1 = course deleted
                if (action == 1) {
                    Course course = data.getParcelableExtra("course");
                    if (course != null) {
                        removeCourse(course);
                    }
                }
                // 0 = course edited
                if (action == 0) {
                    Course course = data.getParcelableExtra("course");
                    if (course != null) {
                        replaceCourse(course);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Finishes only in view mode with exitOnBack set; otherwise the same button
                // switches modes.
                if (editMode == 0 && exitOnBack) {
                    finish();
                } else {
                    // toggle between view mode and edit mode
                    toggleEditMode();
                    // The mode is flipped first so the title lock, adapter mode and row redraw all
                    // see the new value.
                    updateTitleEnabled();
                    applyMode();
                    updateDayRows();
                    onDataLoaded();
                }

                break;
            case R.id.iv_arrow_up_down:
            case R.id.layout_title:
                showSchedulePopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_table);
        initView();
        initData();

        highlightToday();
        disableAutoFit();
    }

    @Override
    public void onTopDismiss() {
        arrowImage.setImageResource(R.drawable.img_arrow_to_down);

    }

    /**
     * A valid index switches to that schedule; -1 opens the term editor for the current schedule,
     * whose OK result reloads the list through refreshRequest.
     */
    @Override
    public void onSelected(int index) {
        if (index >= 0 && index < schedules.size()) {
            selectedIndex = index;
            CurriculumSchedule curriculumSchedule = (CurriculumSchedule) schedules
                    .get(index);
            // Entries with id 0 are not switched to.
            if (curriculumSchedule != null && curriculumSchedule.getId() != 0) {
                JSONObject cached = CurriculumStore.getSyllabus(String.valueOf(curriculumSchedule.getId()), Long.valueOf(qunId));
                // Without a cached syllabus the grid is cleared and 0 is sent as the timestamp;
                // with a cache the qun-wide stored timestamp is sent.
                long lastTs = 0;
                if (cached != null) {
                    loadCourses(cached);
                    lastTs = CurriculumStore.getTimestamp(Long.valueOf(qunId));
                } else {
                    courses.clear();
                }
                updateDayRows();
                CurriculumSchedule4QunTask reqTask = new CurriculumSchedule4QunTask("",
                        false, CurriculumTableActivity.this, syllabusListenerFor(curriculumSchedule.getId()), qunId, String.valueOf(curriculumSchedule.getId()),
                        String.valueOf(lastTs));
                reqTask.execute();
                // Replies are compared with currentScheduleId when they arrive, which from here
                // names this schedule, so a late reply for the previous one is dropped.
                currentScheduleId = curriculumSchedule.getId();
                setHeader(
                        String.format(getResources().getString(
                                R.string.str_start_to_end),
                                TimeUtil.formatDate(curriculumSchedule
                                        .getStartTime()),
                                TimeUtil.formatDate(curriculumSchedule
                                        .getEndTime())),
                        String.format(getResources().getString(
                                R.string.str_term),
                                getTermName(curriculumSchedule.getTerm())));
            }
        } else if (index == -1 && selectedIndex < schedules.size()) {
            // Manages the current schedule only while selectedIndex is still valid for schedules.
            CurriculumUtil.startModifyTerm(this, refreshRequest,
                    qunId, (CurriculumSchedule) schedules.get(selectedIndex));
        }
    }

    /**
     * While editing, the title stops opening the picker and the arrow is made INVISIBLE, keeping
     * its space in the layout; view mode restores both.
     */
    private void updateTitleEnabled() {
        if (editMode == 1) {
            titleLayout.setEnabled(false);
            arrowImage.setVisibility(View.INVISIBLE);
        } else if (editMode == 0) {
            arrowImage.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        }

    }
}
