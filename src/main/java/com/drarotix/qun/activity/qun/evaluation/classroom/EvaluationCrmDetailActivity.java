/*
 * Shows a class's classroom evaluation roster for one day, either as a new record built from the
 * locally stored member list or as a saved record fetched from the server by detail id. onCreate
 * binds views, reads the launching bundle, which decides the mode, and then takes one of two
 * paths. On the record path it starts GetDetailWorkflow, whose success callback fills the adapter
 * through onDetailLoaded; on the new-record path it loads local records and builds the seat form
 * manager. The three status columns switch the adapter's list, and the date row opens a picker
 * whose labels live in parallel lists. Save turns the adapter's records into a status JSON posted
 * by SaveWorkflow, and the seat-form mode is stored per class when the page is left through back
 * or a successful save.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.tencent.mm.sdk.platformtools.NetStatusUtil;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceSharedPreferencesUtil;
import com.drarotix.qun.activity.qun.evaluation.ClassRoomDetailListUtil;
import com.drarotix.qun.activity.qun.evaluation.classroom.seatform.CrmEvaluationSeatFormMgr;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.activity.qun.seatform.model.OnSeatFormModeChangeListener;
import com.drarotix.qun.activity.qun.seatform.utils.AttAndCrmCommUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.domain.AttendanceRecordsList;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewScreenAdaptationUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：课堂评价记录管理
 */
@SuppressLint("InflateParams")
public class EvaluationCrmDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A non-empty detailId marks the page as viewing an existing record; header visibility, seat
     * form use and which statuses get posted all branch on it.
     */
    private String detailId;
    private String qunId;
    private String itemId;
    private RelativeLayout barLayout;
    private TextView subjectNameText;
    private TextView saveText;
    private RelativeLayout headerContainer;
    private LinearLayout learnPeriodLayout;
    private ImageView arrowIcon;
    private TextView attendanceCountText;
    private TextView lateCountText;
    private TextView leaveCountText;
    private ImageView attendanceIcon;
    private ImageView lateIcon;
    private ImageView leaveIcon;
    private TextView learnPeriodText;
    private View maskView;
    private DatePickerView<String> datePicker;
    /**
     * Month labels for the twelve months ending with the current one, oldest first. With a current
     * month of 3, it holds months 4 to 12 of last year and then 1 to 3 of this year.
     */
    private final ArrayList<String> yearMonthLabels = new ArrayList<>();
    /**
     * Always 31 day labels, whatever month is chosen; option2 from the picker indexes this list
     * directly.
     */
    private final ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Day counts kept index for index with yearMonthLabels. The last entry is today's day number
     * instead of the current month's length.
     */
    private final ArrayList<Integer> monthDayCounts = new ArrayList<>();
    private ListView listView;    // 考勤数据列表视图
    private EvaluationCrmDetailAdapter adapter;    // 考勤数据列表适配器
    private String commentPrefix;
    private String subjectId;
    /**
     * Set once a date is picked; together with adapter.isChanged() it makes back ask before
     * leaving.
     */
    private boolean hasChanges = false;
    private LinearLayout attendanceLayout;
    private LinearLayout lateLayout;
    private LinearLayout leaveLayout;
    /**
     * The record's user_list from the server, kept as the baseline buildChangedJson compares the
     * adapter's statuses against.
     */
    private JSONArray userList;
    /**
     * Only created in loadLocalRecords, so it stays null while a saved record is viewed; every use
     * checks for null.
     */
    private CrmEvaluationSeatFormMgr seatFormMgr;
    /**
     * Both header views are inflated in addListHeaders and handed to the seat form manager along
     * with the list and adapter.
     */
    private View headerView;
    private View spaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindViews must run first because the adapter takes the count TextViews,
        // and readIntentExtras writes to views and calls adapter.setLayoutMode, so it needs both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_classroom_records_page);
        bindViews();
        commentPrefix = getString(R.string.attendance_comments);
        adapter = new EvaluationCrmDetailAdapter(this, attendanceCountText, lateCountText, leaveCountText);
        // readIntentExtras fills detailId, which picks the branch below.
        readIntentExtras();
        if (EmptyCheckUtil.isNotEmpty(detailId)) {
            //记录详情查询，隐藏顶栏、学期居中
            centerLearnPeriod();
            barLayout.setVisibility(View.GONE);
            // The list stays empty until the response reaches onDetailLoaded, which fills the
            // adapter and shows the bar again.
            new GetDetailWorkflow(this, qunId, itemId, detailId).execute();
        } else {
            loadLocalRecords();
        }
        adjustLayoutForScreen();
        // The "all" column starts selected, matching the full list shown first.
        attendanceIcon.setSelected(true);
        // Must come after the branch above, since seatFormMgr exists only once loadLocalRecords
        // has run.
        if (canUseSeatForm()) {
            seatFormMgr.switchToSeatForm();
        } else {
            listView.setAdapter(adapter);
        }
        disableAutoFit();
    }

    /**
     * Seat form is used only when the stored mode for this class under qun_crm_eva is 1, no saved
     * record is being viewed, the manager exists and the class has students. If any check fails,
     * the plain list adapter is used.
     */
    private boolean canUseSeatForm() {
        int mode = AttendanceSharedPreferencesUtil.getAttendanceMode(qunId, "qun_crm_eva");
        boolean isRecord = EmptyCheckUtil.isNotEmpty(detailId);
        return mode == 1 && !isRecord && seatFormMgr != null && AttAndCrmCommUtil.checkHasStudents(this, qunId, false);
    }

    /**
     * Swaps the three status icons between the status-background selector in view mode and black,
     * green and red diamond selectors in edit mode; only the drawables change, so the selected
     * state set by setStatusSelected stays as it was.
     */
    private OnSeatFormModeChangeListener seatFormListener = new OnSeatFormModeChangeListener() {
        @Override
        public void onViewMode() {
            attendanceIcon.setImageResource(R.drawable.selector_attendance_status_bg);
            lateIcon.setImageResource(R.drawable.selector_attendance_status_bg);
            leaveIcon.setImageResource(R.drawable.selector_attendance_status_bg);
        }

        @Override
        public void onEditMode() {
            attendanceIcon.setImageResource(R.drawable.selector_diamond_black);
            lateIcon.setImageResource(R.drawable.selector_diamond_green);
            leaveIcon.setImageResource(R.drawable.selector_diamond_red);
        }
    };

    /**
     * Stores 1 while the manager is in seat form mode and 0 otherwise, the value canUseSeatForm
     * reads on the next open. Does nothing on the record path, where no manager exists.
     */
    private void saveSeatFormState() {
        if (seatFormMgr != null) {
            AttendanceSharedPreferencesUtil.setAttendanceMode(qunId, "qun_crm_eva", seatFormMgr.isSeatFormMode() ? 1 : 0);
        }
    }

    /**
     * Runs inside onCreate before the first layout pass, so changing the existing params in place
     * is enough.
     */
    private void centerLearnPeriod() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) learnPeriodLayout.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    /**
     * Fills the adapter from the locally stored member list and builds the count texts. With 30
     * records the English text is the label, a space and 30; other languages join label, 30 and a
     * suffix with no space. The positive and to-correct counts start from fixed zero strings.
     */
    private void loadLocalRecords() {
        List<EvaluationCrmRecord> records = ClassRoomDetailListUtil.getMemberRecords(this, qunId);
        adapter.setAllRecords(records);
        if (TimeUtil.isEnglish(this)) {
            String text = String.format(Locale.getDefault(), "%s%s%d",
                    getString(R.string.XNW_ClassAttendanceRecordsActivity_1), " ", Integer.valueOf(records.size()));
            attendanceCountText.setText(text);
        } else {
            String text = String.format(Locale.getDefault(), "%s%d%s",
                    getString(R.string.XNW_ClassAttendanceRecordsActivity_1), Integer.valueOf(records.size()),
                    getString(R.string.XNW_ClassAttendanceListActivity_3));
            attendanceCountText.setText(text);
        }
        lateCountText.setText(getString(R.string.zero_positive));
        leaveCountText.setText(getString(R.string.zero_wait_correct));
        learnPeriodLayout.setVisibility(View.VISIBLE);
        showStatusColumns();
        // Built last, after the adapter already holds the records it will lay out.
        seatFormMgr = new CrmEvaluationSeatFormMgr(this, qunId, listView, adapter, headerView, spaceView);
        seatFormMgr.setModeChangeListener(seatFormListener);
    }


    /**
     * @Description 获取启动当前Activity 的Intent中的数据
     */
    private void readIntentExtras() {
        // With no bundle nothing is set, so qunId and detailId stay null and onCreate takes the
        // new-record path.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            qunId = bundle.getString("qid");
            detailId = bundle.getString("detail_id");
            if (!EmptyCheckUtil.isNotEmpty(detailId)) {
                // New record: the item and subject come in as parcelables, and a missing subject
                // name shows as an empty string.
                EvaluationItem item = bundle.getParcelable("item");
                if (item != null) {
                    itemId = item.getId();
                }
                SubjectItem subject = bundle.getParcelable("subject");
                if (subject != null) {
                    subjectId = subject.getId();
                    String subjectName = subject.getName();
                    if (!EmptyCheckUtil.isNotEmpty(subjectName)) {
                        subjectName = "";
                    }
                    subjectNameText.setText(subjectName);
                } else { // the class's subject list hands on the chosen subject's id and name
                    subjectId = bundle.getString("subject_id");
                    subjectNameText.setText(bundle.getString("subject_name"));
                }
                headerContainer.setVisibility(View.VISIBLE);
                // Layout mode 1 is used for a new record.
                adapter.setLayoutMode(1);
                learnPeriodLayout.setVisibility(View.VISIBLE);
            } else {
                // The adapter ends this branch in layout mode 2, the value set last.
                adapter.setLayoutMode(1);
                headerContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the save button's space in the bar.
                saveText.setVisibility(View.INVISIBLE);
                EvaluationItem item = bundle.getParcelable("item");
                if (item != null) {
                    itemId = item.getId();
                }
                String subjectName = bundle.getString("subject_name");
                if (!EmptyCheckUtil.isNotEmpty(subjectName)) {
                    subjectName = "";
                }
                subjectNameText.setText(subjectName);
                // A saved record is read-only: date picking and item clicks are turned off.
                lockViewing();
                headerContainer.setVisibility(View.GONE);
                adapter.setLayoutMode(2);
            }
        }
    }

    /**
     * 初始化页面
     */
    private void bindViews() {
        barLayout = findViewById(R.id.rl_bar);
        subjectNameText = findViewById(R.id.tv_btn_text);
        saveText = findViewById(R.id.tv_right);
        saveText.setOnClickListener(this);
        learnPeriodLayout = findViewById(R.id.ll_learn_period);
        arrowIcon = findViewById(R.id.iv_arrow);
        arrowIcon.setVisibility(View.VISIBLE);
        attendanceCountText = findViewById(R.id.tv_attendance);    // 全部人数
        lateCountText = findViewById(R.id.tv_late);    // 正能量人数
        leaveCountText = findViewById(R.id.tv_leave);    // 待纠正人数
        attendanceIcon = findViewById(R.id.iv_attendance);
        lateIcon = findViewById(R.id.iv_late);
        leaveIcon = findViewById(R.id.iv_leave);
        attendanceLayout = findViewById(R.id.ll_attendance);
        lateLayout = findViewById(R.id.ll_late);
        leaveLayout = findViewById(R.id.ll_leave);
        attendanceLayout.setOnClickListener(this);
        lateLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        learnPeriodText = findViewById(R.id.tv_learn_period);
        long now = System.currentTimeMillis();
        // The date row starts at today, and that text is what gets posted if the picker is never
        // used.
        learnPeriodText.setText(TimeUtil.formatDate(now));
        learnPeriodLayout.setOnClickListener(this);
        initDatePicker();
        listView = findViewById(R.id.lv_attendance);
        // Headers are added here, before onCreate sets any adapter, which older ListView versions
        // require.
        addListHeaders();
    }

    /**
     * Sets each icon only when its state differs; onClick always passes exactly one true, so one
     * column is highlighted at a time.
     */
    private void setStatusSelected(boolean attendance, boolean late, boolean leave) {
        if (attendanceIcon.isSelected() != attendance) {
            attendanceIcon.setSelected(attendance);
        }

        if (lateIcon.isSelected() != late) {
            lateIcon.setSelected(late);
        }

        if (leaveIcon.isSelected() != leave) {
            leaveIcon.setSelected(leave);
        }
    }

    private void initDatePicker() {
        maskView = findViewById(R.id.vMasker);
        datePicker = new DatePickerView<>(this);
        //时间选择器
        int nowYear = TimeUtil.getCurrentYear();
        int lastYear = nowYear - 1;
        String nowYearTxt = String.valueOf(nowYear) + getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        String lastYearTxt = String.valueOf(nowYear - 1) + getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        int nowMonth = TimeUtil.getCurrentMonth();
        // 初始化年月份集合
        String month = getString(R.string.XNW_ClassAttendanceRecordsActivity_11);
        // The month label is appended right after the month number, e.g. last year's text, then
        // 11, then the month suffix.
        for (int i = nowMonth + 1; i <= 12; i++) {
            yearMonthLabels.add(lastYearTxt + i + month);
        }
        for (int i = 1; i <= nowMonth; i++) {
            yearMonthLabels.add(nowYearTxt + i + month);
        }
        // 初始化日份集合
        dayLabels.clear();
        for (int j = 1; j <= 31; j++) {
            dayLabels.add(j + getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }
        // 初始化月天数集合
        monthDayCounts.clear();
        // Same twelve months as the labels, with lengths taken from the right year. With a current
        // month of 3, this adds 9 lengths for months 4 to 12 of last year and 2 for months 1 and 2
        // of this year, and the line after the loops adds a twelfth entry.
        for (int m = nowMonth + 1; m <= 12; m++) {
            int dayCount = TimeUtil.getDaysOfMonth(lastYear, m);
            monthDayCounts.add(dayCount);
        }
        for (int m = 1; m < nowMonth; m++) {
            int dayCount = TimeUtil.getDaysOfMonth(nowYear, m);
            monthDayCounts.add(dayCount);
        }
        // The current month gets today's day number as its count, which keeps this list the same
        // length as yearMonthLabels.
        monthDayCounts.add(TimeUtil.getCurrentDay());
        datePicker.a(yearMonthLabels, dayLabels, monthDayCounts);
        datePicker.a("");
        datePicker.a(false, true, true);
        datePicker.a();
        // monthDayCounts.size() - 1 is the current month's index, and getCurrentDay() - 1 turns
        // today into a zero-based index into dayLabels.
        datePicker.a(monthDayCounts.size() - 1, TimeUtil.getCurrentDay() - 1, 0);
        datePicker.a(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Hides the mask that onClick showed before opening the picker.
                maskView.setVisibility(View.GONE);
            }
        });
        datePicker.a(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int option2, int options3) {
                // Picking any date counts as a change, so back will then ask before leaving.
                hasChanges = true;
                // options1 indexes yearMonthLabels and option2 indexes dayLabels; options3 is not
                // used.
                String month = yearMonthLabels.get(options1);
                String day = dayLabels.get(option2);
                String date = "";
                boolean isEN = TimeUtil.isEnglish(EvaluationCrmDetailActivity.this);
                // English joins the month and day labels with a slash; other languages join them
                // directly.
                if (isEN) {
                    date = month + "/" + day;
                } else {
                    date = month + day;
                }
                // This text is later reduced to its digits by extractNumbers when saving.
                learnPeriodText.setText(date);
                maskView.setVisibility(View.GONE);
                datePicker.a(options1, option2);
            }
        });
    }

    //从String中提取所有数字，以"-"连接
    private String extractNumbers(String content) {
        // Each match starts with a non-zero digit, so leading zeros are dropped and a lone 0 is
        // skipped. For "x12y03z4" the matches are 12, 3 and 4, giving "12-3-4"; text with no such
        // digits gives an empty string.
        Pattern p = Pattern.compile("([1-9]\\d*)");// 正则表达式
        Matcher m = p.matcher(content);
        StringBuilder strNumbers = new StringBuilder();
        while (m.find()) {
            strNumbers.append(m.group()).append("-");
        }
        if (strNumbers.length() > 0) {
            // Removes the trailing dash left after the last number.
            strNumbers.deleteCharAt(strNumbers.length() - 1);
        }
        return strNumbers.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back-key press is consumed here when datePicker.f() is true, so it never reaches
        // onBackPressed and its discard prompt.
        if (datePicker.f() == true && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            datePicker.g();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a JSON array text of {uid, status} objects with statuses in server form. On a saved
     * record with a loaded user_list, only members whose server status differs from the adapter's
     * status are sent. Otherwise every record with local status 1, 2 or 3 is sent. With nothing to
     * send, the result is "[]".
     */
    public String buildChangedJson() {
        JSONArray changedList = new JSONArray();
        try {
            // A separate list, so moving matched records out of it leaves the adapter's own list
            // untouched.
            List<EvaluationCrmRecord> allList = new ArrayList<>();
            List<EvaluationCrmRecord> changeList = new ArrayList<>();
            List<EvaluationCrmRecord> adapterList = adapter.getAllRecords();
            if (adapterList != null) {
                allList.addAll(adapterList);
            }
            // 记录详情：只提交状态与服务器不同的成员
            if (EmptyCheckUtil.isNotEmpty(detailId) && EmptyCheckUtil.isNotEmpty(userList)) {
                int size = userList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jo = userList.optJSONObject(i);
                    String userId = jo.optString("id");
                    int status = jo.optInt("status");
                    for (int j = 0; j < allList.size(); j++) {
                        EvaluationCrmRecord r = allList.get(j);
                        if (userId.equals(r.uid)) {
                            // Both sides are compared in server form, so the local status goes
                            // through toServerStatus first.
                            if (status != AttendanceRecordsList.toServerStatus(r.status)) {
                                // Moves the record out of allList, so a later user_list entry
                                // cannot match it again.
                                changeList.add(allList.remove(j));
                            }
                        }
                    }
                }
                if (EmptyCheckUtil.isNotEmpty(changeList)) {
                    size = changeList.size();
                    for (int i = 0; i < size; i++) {
                        EvaluationCrmRecord r = changeList.get(i);
                        if (r != null) {
                            JSONObject jo = new JSONObject();
                            jo.put("uid", r.uid);
                            jo.put("status", AttendanceRecordsList.toServerStatus(r.status));
                            changedList.put(jo);
                        }
                    }
                }
            } else {
                if (EmptyCheckUtil.isNotEmpty(adapterList)) {
                    int size = adapterList.size();
                    for (int i = 0; i < size; i++) {
                        EvaluationCrmRecord r = adapterList.get(i);
                        if (r != null) {
                            // Only local statuses 1, 2 and 3 are posted; any other status is left
                            // out of the request.
                            switch (r.status) {
                                case 1:
                                case 2:
                                case 3:
                                    JSONObject jo = new JSONObject();
                                    jo.put("uid", r.uid);
                                    jo.put("status", AttendanceRecordsList.toServerStatus(r.status));
                                    changedList.put(jo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSONException the array built so far is still returned.
            e.printStackTrace();
        }
        return changedList.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations recompute the grid for the new width; any other orientation value
        // leaves it as it was.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                adjustLayoutForScreen();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                adjustLayoutForScreen();
                break;
            default:
                break;
        }
    }

    /**
     * The seat grid's columns and spacing follow the current screen width, inside size_18 on both
     * sides (as the attendance detail grid).
     */
    private void adjustLayoutForScreen() {
        ViewScreenAdaptationUtil.ViewScreenAdaptationParam param = new ViewScreenAdaptationUtil.ViewScreenAdaptationParam();
        param.leftInset = param.rightInset = ViewScreenAdaptationUtil.getDimenPixelSize(EvaluationCrmDetailActivity.this, R.dimen.size_18);
        adapter.applyScreenParam(ViewScreenAdaptationUtil.computeColumnLayout(EvaluationCrmDetailActivity.this, param));
    }

    private void addListHeaders() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        headerView = inflater.inflate(R.layout.attendance_or_classroom_detail_header_view, null);
        // headerContainer sits inside this header, so readIntentExtras can toggle it only after
        // this has run.
        headerContainer = headerView.findViewById(R.id.rl_header_container);
        listView.addHeaderView(headerView);
        spaceView = inflater.inflate(R.layout.attendance_header_space, null);
        listView.addHeaderView(spaceView);
    }

    /**
     * @param object:记录详情的json数据
     * @Described:设置记录列表的一些数据初始值
     */
    public void onDetailLoaded(JSONObject object) {
        // Shows the bar that onCreate hid while the detail was loading.
        barLayout.setVisibility(View.VISIBLE);
        // Kept as the baseline buildChangedJson compares against when saving.
        userList = object.optJSONArray("user_list");
        learnPeriodLayout.setVisibility(View.VISIBLE);
        //设置考勤人数的文字
        if (TimeUtil.isEnglish(this)) {
            StringBuilder attendanceTextBuilder = new StringBuilder();
            attendanceTextBuilder.append(getString(R.string.record_classroom_all));
            attendanceTextBuilder.append(" ");
            attendanceTextBuilder.append(SJ.getString(object, "student_total"));
            attendanceCountText.setText(attendanceTextBuilder.toString());

            StringBuilder lateTextBuilder = new StringBuilder();
            lateTextBuilder.append(getString(R.string.record_classroom_positive));
            lateTextBuilder.append(" ");
            lateTextBuilder.append(SJ.getString(object, "positive_total"));
            lateCountText.setText(lateTextBuilder.toString());

            StringBuilder leaveTextBuilder = new StringBuilder();
            leaveTextBuilder.append(getString(R.string.record_classroom_no_correct));
            leaveTextBuilder.append(" ");
            leaveTextBuilder.append(SJ.getString(object, "promote_total"));
            leaveCountText.setText(leaveTextBuilder.toString());
        } else {
            StringBuilder attendanceTextBuilder = new StringBuilder();
            attendanceTextBuilder.append(getString(R.string.record_classroom_all));
            attendanceTextBuilder.append(SJ.getString(object, "student_total"));
            attendanceTextBuilder.append(getString(R.string.XNW_ClassAttendanceListActivity_3));
            attendanceCountText.setText(attendanceTextBuilder.toString());
            StringBuilder lateTextBuilder = new StringBuilder();
            lateTextBuilder.append(getString(R.string.record_classroom_positive));
            lateTextBuilder.append(SJ.getString(object, "positive_total"));
            lateTextBuilder.append(getString(R.string.XNW_ClassAttendanceListActivity_3));
            lateCountText.setText(lateTextBuilder.toString());
            StringBuilder leaveTextBuilder = new StringBuilder();
            leaveTextBuilder.append(getString(R.string.record_classroom_no_correct));
            leaveTextBuilder.append(SJ.getString(object, "promote_total"));
            leaveTextBuilder.append(getString(R.string.XNW_ClassAttendanceListActivity_3));
            leaveCountText.setText(leaveTextBuilder.toString());
        }
        showStatusColumns();
        String date = SJ.getString(object, "a_date");
        // The server's dashed a_date is turned into the localized display form before being shown.
        date = formatDateText(date);
        learnPeriodText.setText(date);

        SJ.getString(object, "memo");
        // The three lists come from the same user_list with filters -1, 1 and 2 and are handed to
        // the adapter in the order all, positive, to-correct.
        List<EvaluationCrmRecord> allRecords = ClassRoomDetailListUtil
                .parseRecords(userList, -1);
        List<EvaluationCrmRecord> positiveRecords = ClassRoomDetailListUtil
                .parseRecords(userList, 1);
        List<EvaluationCrmRecord> correlateRecords = ClassRoomDetailListUtil
                .parseRecords(userList, 2);
        adapter.setRecordLists(allRecords, positiveRecords, correlateRecords);
        // Matches the "all" icon that onCreate selected.
        adapter.showAll();
    }

    private void showStatusColumns() {
        attendanceLayout.setVisibility(View.VISIBLE);
        lateLayout.setVisibility(View.VISIBLE);
        leaveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the listeners keeps the date row and subject title from reacting, and the arrow
     * hint is hidden to match.
     */
    private void lockViewing() {
        arrowIcon.setVisibility(View.GONE);
        adapter.setClickable(false);
        learnPeriodLayout.setOnClickListener(null);
        subjectNameText.setOnClickListener(null);
    }

    /**
     * Splits a dashed year-month-day string and adds a unit or slash after each part, dropping one
     * leading zero from month and day. For parts 04 and 07, English gives year/4/7. A null or
     * empty input is returned unchanged, and parts after the third are ignored.
     */
    private String formatDateText(String date) {
        StringBuilder dateBuilder = new StringBuilder();
        if (EmptyCheckUtil.isNotEmpty(date)) {
            String[] dates = date.split("-");
            for (int i = 0; i < dates.length; i++) {
                switch (i) {
                    case 0:
                        if (TimeUtil.isEnglish(this)) {
                            dateBuilder.append(String.format("%s%s", dates[i], "/"));
                        } else {
                            dateBuilder.append(String.format("%s%s", dates[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_5)));
                        }
                        break;
                    case 1:
                        // The length check keeps a lone "0" as it is and strips only one leading
                        // zero.
                        if (dates[i].length() > 1 && dates[i].startsWith("0")) {
                            dates[i] = dates[i].substring(1);
                        }
                        if (TimeUtil.isEnglish(this)) {
                            dateBuilder.append(String.format("%s%s", dates[i], "/"));
                        } else {
                            dateBuilder.append(String.format("%s%s", dates[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_6)));
                        }
                        break;
                    case 2:
                        if (dates[i].length() > 1 && dates[i].startsWith("0")) {
                            dates[i] = dates[i].substring(1);
                        }
                        if (TimeUtil.isEnglish(this)) {
                            dateBuilder.append(String.format("%s", dates[i]));
                        } else {
                            dateBuilder.append(String.format("%s%s", dates[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_7)));
                        }
                        break;
                    default:
                        break;
                }
            }
            date = dateBuilder.toString();
        }
        return date;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_learn_period:
                // The mask is shown first; the picker's dismiss and select callbacks hide it
                // again.
                maskView.setVisibility(View.VISIBLE);
                datePicker.e();
                break;
            case R.id.ll_attendance:
                // Each column click highlights its own icon and switches the adapter to that list.
                setStatusSelected(true, false, false);
                adapter.showAll();
                break;
            case R.id.ll_late:
                setStatusSelected(false, true, false);
                adapter.showPositive();
                break;
            case R.id.ll_leave:
                setStatusSelected(false, false, true);
                adapter.showNoCorrect();
                break;
            case R.id.tv_right:
                // Without a network a toast is shown and nothing is built or sent.
                if (!NetStatusUtil.isConnected(this)) {
                    Xnw.showToast(this, com.drarotix.qun.R.string.net_status_tip, false);
                    return;
                }
                String statusJson = buildChangedJson();
                String date = learnPeriodText.getText().toString();
                // The displayed date is reduced to its digits joined by dashes before it is posted
                // as a_date.
                date = extractNumbers(date);
                // The comment argument is an empty string here.
                SaveWorkflow workflow = new SaveWorkflow(EvaluationCrmDetailActivity.this, date,
                        "", statusJson, itemId, subjectId);
                workflow.execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A picked date or an adapter edit leads to a confirm dialog. Confirming stores the seat
        // mode and finishes without posting, and cancelling stays on the page. Without changes,
        // the seat mode is stored and back proceeds as normal.
        if (hasChanges || adapter.isChanged()) {
            new MyAlertDialog.Builder(this).setTitle(R.string.account_cancel).setMessage(R.string.exit_attenance_tip)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveSeatFormState();
                            finish();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            saveSeatFormState();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 10 returns seat data in a bundle. An empty json_str resets the manager
            // and returns to the plain list; otherwise the seat map is applied and seat form is
            // shown.
            if (requestCode == 10) {
                Bundle b = data.getBundleExtra("bundle");
                if (b != null) {
                    String mapStr = b.getString("seat_map");
                    if (seatFormMgr != null) {
                        seatFormMgr.jsonStr = b.getString("json_str");
                        if (!EmptyCheckUtil.isNotEmpty(seatFormMgr.jsonStr)) {
                            seatFormMgr.updateJson(null);
                            seatFormMgr.switchToNormal();
                        } else {
                            seatFormMgr.updateJson(mapStr);
                            seatFormMgr.switchToSeatForm();
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the day's statuses for this class, item and subject; on success it stores the seat
     * mode, notifies listeners and closes the page with RESULT_OK.
     */
    private class SaveWorkflow extends ApiWorkflow {
        private String seatMap;
        private String comment;
        private String statusJson;
        private String itemId;
        private String subjectId;

        public SaveWorkflow(Activity activity, String date, String comment, String statusJson,
                            String itemId, String subjectId) {
            super("", false, activity);
            // seatMap holds the date digits passed as date and is posted as a_date.
            seatMap = date;
            // Strips the commentPrefix string from the start of the comment, so a comment of that
            // prefix plus "abc" is sent as "abc"; any other comment is kept as given.
            if (EmptyCheckUtil.isNotEmpty(comment) && comment.startsWith(commentPrefix)) {
                StringBuilder sb = new StringBuilder(comment);
                sb.delete(0, commentPrefix.length());
                this.comment = sb.toString();
            } else {
                this.comment = comment;
            }
            this.statusJson = statusJson;
            this.itemId = itemId;
            this.subjectId = subjectId;
        }

        @Override
        public void execute() {
            super.execute();
            // The class-performance twin of save_attendance (the family get_class_perform_list /
            // get_class_perform_detail_list / remove_class_perform mirrors the attendance one);
            // endpoint and field names follow ClassAttendanceDetailActivity's save (guess).
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/save_class_perform");
            // Only qid is always sent; each other field is added only when its T.isNotEmpty check
            // passes.
            builder.addString("qid", qunId);
            if (T.isNotEmpty(seatMap)) {
                builder.addString("a_date", seatMap);
            }
            if (T.isNotEmpty(statusJson)) {
                builder.addString("status_list", statusJson);
            }
            if (T.isNotEmpty(itemId)) {
                builder.addString("item_id", itemId);
            }
            if (T.isNotEmpty(subjectId)) {
                builder.addString("subject_id", subjectId);
            }
            if (T.isNotEmpty(comment)) {
                builder.addString("memo", comment);
            }
            pushCall(ApiEnqueue.enqueue(builder, mCallback));
        }

        @Override
        protected void onSuccessInBackground(@NonNull JSONObject response) {
            super.onSuccessInBackground(response);
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject response) {
            super.onSuccessInUiThread(response);
            // Order matters: the seat mode is stored and the broadcast sent before setResult, and
            // setResult must come before finish for RESULT_OK to reach the caller.
            saveSeatFormState();
            EvaluationCrmDetailActivity.this.sendBroadcast(new Intent(Constants.ACTION_EVALUATION_SAVED));
            EvaluationCrmDetailActivity.this.setResult(Activity.RESULT_OK);
            EvaluationCrmDetailActivity.this.finish();
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int code, String errMsg) {
            // On failure nothing else happens here, so the page stays open with its edits.
            super.onFailedInUiThread(response, code, errMsg);
        }
    }

    /**
     * Loads one saved record by class, item and detail id and hands the response to
     * onDetailLoaded.
     */
    private class GetDetailWorkflow extends ApiWorkflow {
        /**
         * These fields shadow the activity's fields of the same names and hold the values passed
         * in.
         */
        private String qunId;
        private String itemId;
        private String detailId;

        public GetDetailWorkflow(Activity activity, String qunId, String itemId, String detailId) {
            super("", false, activity);
            this.qunId = qunId;
            this.itemId = itemId;
            this.detailId = detailId;
        }

        @Override
        public void execute() {
            super.execute();
            // The class-performance twin of get_attendance_detail (qid, item_id, id), as
            // ClassAttendanceDetailActivity loads a roll call (endpoint name: guess).
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_class_perform_detail");
            builder.addString("qid", qunId);
            if (T.isNotEmpty(itemId)) {
                builder.addString("item_id", itemId);
            }
            if (T.isNotEmpty(detailId)) {
                builder.addString("id", detailId);
            }
            pushCall(ApiEnqueue.enqueue(builder, mCallback));
        }

        @Override
        protected void onSuccessInBackground(@NonNull JSONObject response) {
            super.onSuccessInBackground(response);
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject response) {
            super.onSuccessInUiThread(response);
            // Runs on the UI thread, which onDetailLoaded needs because it updates views and the
            // adapter.
            onDetailLoaded(response);
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int code, String errMsg) {
            super.onFailedInUiThread(response, code, errMsg);
        }
    }
}
