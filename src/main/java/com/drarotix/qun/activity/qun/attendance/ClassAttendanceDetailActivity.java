/*
 * Runs a class roll-call screen that either records a new attendance sheet for a qun or shows, and
 * optionally edits, an existing sheet picked by a detail id in the launch bundle. Launch extras
 * are unpacked into one shared DetailPageEntity, which the AttendanceDetailAdapter also receives
 * and which later supplies every save parameter. A new sheet fills the list from local member
 * records and can switch to a seat-form layout. An existing sheet is fetched from the server and
 * shown read-only with per-status tabs; a first tap on the right button makes it editable and a
 * second tap submits. Saving turns the statuses into a JSON array and converts the shown date back
 * to the server format, then posts a save or modify request and finishes with RESULT_OK and two
 * broadcasts.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetMeasurePointList;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.attendance.model.AttendanceStatus;
import com.drarotix.qun.activity.qun.attendance.model.DetailPageEntity;
import com.drarotix.qun.activity.qun.attendance.seatform.AttendanceSeatFormMgr;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceSharedPreferencesUtil;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.activity.qun.seatform.model.OnSeatFormModeChangeListener;
import com.drarotix.qun.activity.qun.seatform.utils.AttAndCrmCommUtil;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectModifyPopupwindow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.domain.AttendanceRecordsList;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewScreenAdaptationUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.MySetItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名册
 */
@SuppressLint("InflateParams")
public final class ClassAttendanceDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Parallel lists behind the date picker. mDateTextList holds one label per month over twelve
     * months ending with the current one, and mDayTextList the day labels 1 to 31. mDayList holds
     * the number of selectable days for each month entry, so index i in mDateTextList and in
     * mDayList describe the same month.
     */
    private final ArrayList<String> mDateTextList = new ArrayList<>();
    private final ArrayList<String> mDayTextList = new ArrayList<>();
    private final ArrayList<Integer> mDayList = new ArrayList<>();

    /**
     * Shared state for the whole screen. The same instance goes to the adapter; its generically
     * named fields hold the launch values set in readIntentExtras and the server rows used to find
     * edits.
     */
    private final DetailPageEntity pageEntity = new DetailPageEntity();
    private AttendanceDetailAdapter mAdapter;

    private RelativeLayout mHeaderContainer;
    private TextView mCourseTV;
    private RelativeLayout mTitleBar;
    private LinearLayout mTitleContainer;
    private RelativeLayout mTitleLayout;
    private TextView mTitleTV;
    private ImageView mTitleArrow;
    private TextView mLearnPeriodTV;
    private ImageView mLearnPeriodArrow;
    private TextView mQunNameTV;
    private LinearLayout mQunNameLayout;
    private TextView mNoticeParentTV;
    private TextView mRightTV;
    private MySetItemView mEvaMsv;
    private TabLayout mTabLayout;
    private LinearLayout mLearnPeriodLayout;

    private DatePickerView<String> mDatePickerView;
    private ListView mListView;
    private View mVMasker;
    /**
     * Created on the first tap on the title and reused after that.
     */
    private ClassSubjectModifyPopupwindow mClassSubjectPopupwindow;
    private View mHeaderView;
    private View mHeaderSpace;
    /**
     * True from the end of onCreate until the first measure-point result arrives, so that first
     * result can leave the evaluation entry alone on an existing sheet.
     */
    private boolean mIsInit;
    private final boolean mCanSavedInDB = true;
    /**
     * Created only by showRecordsPage, so it stays null while an existing sheet is viewed or
     * edited; each use checks it for null first.
     */
    private AttendanceSeatFormMgr mSeatFormMgr;
    /**
     * 0 for a new sheet, 1 for an existing sheet as loaded, 2 once the modify tap has made an
     * existing sheet editable; onDetailLoaded branches on 0 and 1.
     */
    private int mPageMode;

    /**
     * Copies the launch bundle into pageEntity: title takes the evaluation item id, subtitle the
     * qun id, note the detail id, modeText and modeName the subject name and id, checkable
     * from_portal and statusText qun_name. Returns false only when the intent or its bundle is
     * missing; a NullPointerException while reading is logged and still yields true.
     */
    private boolean readIntentExtras() {
        try {
            final Intent intent = getIntent();
            if (null == intent) {
                return false;
            }

            final Bundle b = intent.getBundleExtra("bundle");
            if (null == b) {
                return false;
            }
            // showStatus is set only when an EvaluationItem came in; saveAttendance then sends an
            // explicit item_id of 0 on a modify that drops the link.
            EvaluationItem item = b.getParcelable("item");
            if(item != null){
                pageEntity.title = (item.getId());
                pageEntity.showStatus = true;
            }
            pageEntity.subtitle = (b.getString("qid"));// qunId
            pageEntity.note = b.getString("detail_id");
            // A non-empty detail id marks an existing sheet: subject text and id arrive as plain
            // strings, and enableModify decides whether the right button is shown. Without one the
            // sheet is new and always selectable.
            if (T.isNotEmpty(pageEntity.note)) {
                pageEntity.modeText = b.getString("subject_name");
                pageEntity.modeName = b.getString("subject_id");
                pageEntity.selectable = b.getBoolean("enableModify");
            } else {
                pageEntity.selectable = true;
                // The subject_name key may hold a SubjectItem parcelable; when it does not, the
                // same key is read again as a plain string together with subject_id.
                SubjectItem subjectItem = b.getParcelable("subject_name");
                if(subjectItem != null){
                    pageEntity.modeText = (subjectItem.getName());
                    pageEntity.modeName = (subjectItem.getId());
                }else {
                    pageEntity.modeText = b.getString("subject_name");
                    pageEntity.modeName = b.getString("subject_id");
                }
                // With no subject the title shows a placeholder text and visible is cleared;
                // submitAttendance later sends that placeholder as an empty course.
                if (!T.isNotEmpty(pageEntity.modeText)) {
                    pageEntity.modeText = getString(R.string.not_select_subject);
                    pageEntity.visible = false;
                }
            }

            // is_zp seeds showRecord; the evaluation checkbox and a subject change overwrite it
            // later.
            pageEntity.showRecord = b.getBoolean("is_zp", false);
            pageEntity.checkable = b.getBoolean("from_portal", false);
            pageEntity.statusText = b.getString("qun_name");
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Recomputes the grid column layout for both portrait and landscape; any other orientation
     * value keeps the current layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                applyScreenAdaptation();
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                applyScreenAdaptation();
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_attendance_records_page);
        // Holds a prefix that submitAttendance strips from the start of a memo before sending.
        pageEntity.date = (getString(R.string.attendance_comments));

        // Stops here when there is no launch bundle, before any view is looked up.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        // initView must run first. It finds the list and tab views that initHeaderViews and the
        // adapter constructor use, and it builds the date picker.
        initView();
        initHeaderViews();
        mAdapter = new AttendanceDetailAdapter(this, pageEntity, mTabLayout);
        mAdapter.setDataChangeListener(mDataChangeListener);
        // An existing sheet hides the title bar until the detail request returns, and
        // onDetailLoaded shows it again. A new sheet is filled at once from local members.
        if (T.isNotEmpty(pageEntity.note)) {
            //编辑模式
            enterEditMode();
            mTitleBar.setVisibility(View.GONE);
            mPageMode = 1;
            loadAttendanceDetail();
        } else {
            //显示初始化界面
            showRecordsPage();
            mPageMode = 0;
        }
        mTitleTV.setText(pageEntity.modeText);
        mCourseTV.setText(pageEntity.modeText);
        mRightTV.setVisibility(pageEntity.selectable ? View.VISIBLE : View.INVISIBLE);

        // Uses mAdapter, so it can only run after the adapter is created above.
        applyScreenAdaptation();
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(0).select();
        }

        // Seat-form mode replaces the plain list. Otherwise the adapter is set on the list after
        // initHeaderViews has already added the header views.
        if (shouldUseSeatForm()) {
            mSeatFormMgr.switchToSeatFormMode();
        } else {
            mListView.setAdapter(mAdapter);
        }

        // Set before loadMeasurePoints so that its first callback can tell it is the initial load.
        mIsInit = true;
        loadMeasurePoints();
        disableAutoFit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes back from seat-form editing. A non-empty json_str keeps seat form
        // with the returned seat map; an empty one clears the map and falls back to the normal
        // list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:// 座位表编辑
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (null == bundle) {
                        return;
                    }
                    String seatMap = bundle.getString("seat_map");
                    if (mSeatFormMgr != null) {
                        mSeatFormMgr.seatFormJson = (bundle.getString("json_str"));
                        if (T.isNotEmpty(mSeatFormMgr.seatFormJson)) {
                            mSeatFormMgr.setSeatMapJson(seatMap);
                            mSeatFormMgr.switchToSeatFormMode();
                        } else {
                            mSeatFormMgr.setSeatMapJson(null);
                            mSeatFormMgr.showNormalMode();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When the picker check passes, a first back key press (repeat count 0) goes to the picker
        // and is consumed, so the activity stays open.
        if (mDatePickerView.l()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                mDatePickerView.e();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An open subject popup is closed first, and nothing else happens on that press.
        if (mClassSubjectPopupwindow != null && mClassSubjectPopupwindow.isShowing()) {
            mClassSubjectPopupwindow.dismiss();
            return;
        }

        // Leaving with unsaved work needs confirmation. editable is set by the data-change
        // listener or by a date pick, and the adapter reports its own changes. Both exit paths
        // store the current seat-form mode before finishing.
        if (pageEntity.editable || mAdapter.isChanged()) {
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.account_cancel);
            builder.setMessage(R.string.exit_attenance_tip);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    saveSeatFormState();
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            saveSeatFormState();
            super.onBackPressed();
        }
    }

    /**
     * Builds a twelve-entry month range ending at the current month. With current month 4, the
     * entries are months 5 to 12 of last year (8) and then months 1 to 4 of this year (4).
     * mDayList gets the day counts of last year's months 5 to 12 and this year's months 1 to 3,
     * then today's day number for month 4, so the current month cannot go past today.
     */
    private void initDatePicker() {
        mVMasker = findViewById(R.id.vMasker);
        mVMasker.setOnClickListener(this);

        mDatePickerView = new DatePickerView<>(this);
        int curYear = TimeUtil.getCurrentYear();
        int lastYear = curYear - 1;
        // Each month label is the year, a string resource, the month number and another resource;
        // the year switches from last year to this year at month 1.
        String preYear = lastYear + getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        String nextYear = curYear + getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        int curMonth = TimeUtil.getCurrentMonth();
        String month = getString(R.string.XNW_ClassAttendanceRecordsActivity_11);
        for (int i = curMonth + 1; i <= 12; i++) {
            mDateTextList.add(preYear + i + month);
        }
        for (int i = 1; i <= curMonth; i++) {
            mDateTextList.add(nextYear + i + month);
        }
        mDayTextList.clear();
        mDayList.clear();
        // Day labels are always 1 to 31; the limit for each month comes from mDayList, not from
        // this list.
        for (int i = 1; i <= 31; i++) {
            mDayTextList.add(i + getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }
        for (int k = curMonth + 1; k <= 12; k++) {
            mDayList.add(TimeUtil.getDaysOfMonth(lastYear, k));
        }
        for (int i = 1; i < curMonth; i++) {
            mDayList.add(TimeUtil.getDaysOfMonth(curYear, i));
        }
        mDayList.add(TimeUtil.getCurrentDay());

        mDatePickerView.t(mDateTextList, mDayTextList, mDayList);
        mDatePickerView.w("");
        mDatePickerView.r(false, true, true);
        mDatePickerView.q();
        // Passes the last month entry (the current month) and today's day as a zero-based index;
        // day 5 gives index 4.
        mDatePickerView.v(mDayList.size() - 1, TimeUtil.getCurrentDay() - 1, 0);
        mDatePickerView.o(new OnDismissListener() {
            @Override
            public void onDismiss(final Object o) {
                mVMasker.setVisibility(View.GONE);
            }
        });
        mDatePickerView.s(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(final int options1, final int options2, final int options3) {
                // Picking a date counts as an edit, so a later back press asks for confirmation.
                pageEntity.editable = true;
                mDataChangeListener.onDataChanged();

                String year = mDateTextList.get(options1);
                String day = mDayTextList.get(options2);

                String tv;
                // In English the month label and the day label are joined with a slash; other
                // locales concatenate them. submitAttendance later reads year, month and day back
                // out of this text by its digit runs.
                if (TimeUtil.isEnglish(ClassAttendanceDetailActivity.this)) {
                    tv = year + "/" + day;
                } else {
                    tv = year + day;
                }
                mLearnPeriodTV.setText(tv);
                mVMasker.setVisibility(View.GONE);
                mDatePickerView.u(options1, options2);
            }
        });
    }

    /**
     * Both side insets use the size_18 dimension before the column layout is computed for the
     * current screen; this runs at start-up and on each orientation change.
     */
    private void applyScreenAdaptation() {
        ViewScreenAdaptationUtil.ViewScreenAdaptationParam param = new ViewScreenAdaptationUtil.ViewScreenAdaptationParam();
        param.leftInset = param.rightInset = ViewScreenAdaptationUtil.getDimenPixelSize(this, R.dimen.size_18);
        int[] res = ViewScreenAdaptationUtil.computeColumnLayout(this, param);
        // computeColumnLayout gives {columns, spacing, height}; the adapter takes them in that order.
        mAdapter.setGridLayout(res[0], res[1], res[2]);
    }

    private void initHeaderViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, hence the InflateParams suppression, and added as list
        // headers. Both this view and the spacer below are also handed to the seat-form manager.
        mHeaderView = inflater.inflate(R.layout.attendance_or_classroom_detail_header_view, null);
        mHeaderContainer = mHeaderView.findViewById(R.id.rl_header_container);
        mCourseTV = mHeaderView.findViewById(R.id.tv_course);
        mListView.addHeaderView(mHeaderView);

        //添加列表头部距顶部的间距
        mHeaderSpace = inflater.inflate(R.layout.attendance_header_space, null);
        mListView.addHeaderView(mHeaderSpace);

    }

    private void initView() {
        mTitleContainer = findViewById(R.id.ll_title);
        mTitleArrow = findViewById(R.id.iv_up_down);
        mTitleLayout = findViewById(R.id.rl_title);
        mNoticeParentTV = findViewById(R.id.tv_notice_parent);
        mTitleTV = findViewById(R.id.tv_title);
        mRightTV = findViewById(R.id.tv_right);
        mRightTV.setOnClickListener(this);
        mTitleBar = findViewById(R.id.rl_bar);
        mQunNameTV = findViewById(R.id.tv_qun_name);
        mQunNameLayout = findViewById(R.id.ll_qun_name);
        mLearnPeriodLayout = findViewById(R.id.ll_learn_period);
        mLearnPeriodArrow = findViewById(R.id.iv_arrow);
        mTabLayout = findViewById(R.id.tab_layout);
        // Tab positions follow the order in which tabs are built from pageEntity.list: 0 all, 1
        // late, 2 leave, 3 absent. Any other position also shows all records.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 1:
                        mAdapter.showLateRecords();
                        break;
                    case 2:
                        mAdapter.showLeaveRecords();
                        break;
                    case 3:
                        mAdapter.showAbsentRecords();
                        break;
                    default:
                        mAdapter.showAllRecords();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mLearnPeriodTV = findViewById(R.id.tv_learn_period);
        // Starts with today's formatted date. onDetailLoaded replaces it with the sheet's date,
        // and a picker selection replaces it with the chosen one.
        mLearnPeriodTV.setText(TimeUtil.formatDate(System.currentTimeMillis()));
        initDatePicker();
        mListView = findViewById(R.id.lv_attendance);
        mEvaMsv = findViewById(R.id.evaluation_layout);
        // The checkbox drives showRecord, which decides whether saveAttendance sends the item_id.
        mEvaMsv.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pageEntity.showRecord = isChecked;
            }
        });
    }

    /**
     * Seat form is used only when the stored mode for this qun is 1, a detail id is present, the
     * manager exists and the qun has students. The local isEmpty holds the non-empty result of the
     * detail id.
     */
    private boolean shouldUseSeatForm() {
        boolean seatForm = AttendanceSharedPreferencesUtil.getAttendanceMode(pageEntity.subtitle, "qun_attendance") == 1;
        boolean isEmpty = T.isNotEmpty(pageEntity.note);
        return seatForm && !isEmpty && mSeatFormMgr != null && AttAndCrmCommUtil.checkHasStudents(this, pageEntity.subtitle, false);
    }

    /**
     * A non-empty detail id selects the modify endpoint and is sent as id; otherwise the save
     * endpoint is used. Every other parameter is added only when it is non-empty.
     */
    private void saveAttendance(final String qid, final String detailId, final String date, final String statusList, final String itemId, final String subjectName, final String comment) {
        boolean has = T.isNotEmpty(detailId);
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(has ? "/v1/weibo/modify_attendance" : "/v1/weibo/save_attendance");
        if (T.isNotEmpty(qid)) {
            b.addParam("qid", qid);
        }
        if (T.isNotEmpty(detailId)) {
            b.addParam("id", detailId);
        }
        if (T.isNotEmpty(date)) {
            b.addParam("a_date", date);
        }
        if (T.isNotEmpty(statusList)) {
            b.addParam("status_list", statusList);
        }
        // item_id rules. A new sheet sends it only when showRecord is on and an id exists. On a
        // modify with showStatus set, an unlinked sheet sends item_id 0 instead of leaving it out;
        // without showStatus it is simply left out.
        if (!has) {
            if (pageEntity.showRecord && T.isNotEmpty(itemId)) {
                b.addParam("item_id", itemId);
            }
        } else {
            if (pageEntity.showStatus) {
                if (pageEntity.showRecord && T.isNotEmpty(itemId)) {
                    b.addParam("item_id", itemId);
                } else {
                    b.addInt("item_id", 0);
                }
            } else {
                if (pageEntity.showRecord && T.isNotEmpty(itemId)) {
                    b.addParam("item_id", itemId);
                }
            }
        }

        if (T.isNotEmpty(subjectName)) {
            b.addParam("course", subjectName);
        }
        if (T.isNotEmpty(comment)) {
            b.addParam("memo", comment);
        }
        // The result goes to saveListener, which closes the screen on success.
        ApiWorkflow.request(this, b, saveListener, true);
    }

    /**
     * Stores the layout mode, returns RESULT_OK, announces the update through two broadcasts and
     * then finishes.
     */
    OnWorkflowListener saveListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            saveSeatFormState(); //保存当前布局形式
            setResult(RESULT_OK);
            sendBroadcast(new Intent(Constants.ACTION_ATTENDANCE_UPDATED));
            sendBroadcast(new Intent(Constants.ACTION_REFRESH_LIST));
            finish();
        }
    };

    /**
     * Puts an existing sheet into read-only form: list style 2, adapter not editable, summary
     * header hidden and the date text invisible until the detail arrives. The right button reads
     * modify_tip, and onClick compares against that text to tell the first tap from the save tap.
     */
    private void enterEditMode() {
        mAdapter.setListStyle(2);
        mLearnPeriodLayout.setVisibility(View.VISIBLE);
        mHeaderContainer.setVisibility(View.GONE);
        mLearnPeriodTV.setVisibility(View.INVISIBLE);
        mLearnPeriodArrow.setVisibility(View.GONE);
        mAdapter.setEditable(false);
        mRightTV.setText(R.string.modify_tip);
        showQunNameIfNeeded();
    }

    /**
     * Requests the stored sheet by qun id, item id and detail id, each added only when non-empty;
     * the answer reaches onDetailLoaded on the UI thread.
     */
    private void loadAttendanceDetail() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/get_attendance_detail");
        if (T.isNotEmpty(pageEntity.subtitle)) {
            b.addParam("qid", pageEntity.subtitle);
        }
        if (T.isNotEmpty(pageEntity.title)) {
            b.addParam("item_id", pageEntity.title);
        }
        if (T.isNotEmpty(pageEntity.note)) {
            b.addParam("id", pageEntity.note);
        }
        ApiWorkflow.request(this, b, detailListener, true);
    }

    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            onDetailLoaded(json);
        }
    };

    /**
     * Produces the status_list value as a JSON array of objects holding uid and server status.
     * When an existing sheet has loaded server rows, only records whose converted status differs
     * from the row's attendance_status are sent. Otherwise, for a new sheet or when no rows are
     * loaded, every record with a local status from 0 to 3 is sent.
     */
    public String buildAttendanceStatusJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            List<StudentAttendanceRecord> saveAllList = new ArrayList<>();
            List<StudentAttendanceRecord> changedList = new ArrayList<>();

            // Copied into saveAllList so that matched records can be removed from the copy without
            // touching the list returned here.
            List<StudentAttendanceRecord> allRecordList = mAdapter.getRecords();
            if (allRecordList != null) {
                saveAllList.addAll(allRecordList);
            }

            // Finding changes needs both a detail id and server rows loaded by onDetailLoaded.
            if (T.isNotEmpty(pageEntity.note) && T.isNonEmptyJsonArray(pageEntity.rowsJson)) {
                // 编辑点名册时，只保存有状态变化的记录
                int len = pageEntity.rowsJson.length();
                for (int index = 0; index < len; index++) {
                    JSONObject json = pageEntity.rowsJson.optJSONObject(index);
                    String uid = json.optString("id");
                    int s_status = json.optInt("attendance_status");
                    for (int i = 0; i < saveAllList.size(); i++) {
                        StudentAttendanceRecord record = saveAllList.get(i);
                        // A row with id 7 and attendance_status 2, set against a local record for
                        // uid 7 whose status converts to 3, is a change. That record moves out of
                        // saveAllList into changedList.
                        if (uid.equals(record.uid) && s_status != AttendanceRecordsList.toServerStatus(record.status)) {
                            changedList.add(saveAllList.remove(i));
                        }
                    }
                }
                if(T.isNonEmptyList(changedList)) {
                    int size = changedList.size();
                    for (int i = 0; i < size; i++) {
                        StudentAttendanceRecord item = changedList.get(i);
                        if (item != null) {
                            JSONObject json = new JSONObject();
                            json.put("uid", item.uid);
                            json.put("status", AttendanceRecordsList.toServerStatus(item.status));
                            jsonArray.put(json);
                        }
                    }
                }
            } else {
                //添加新记录，保存所有的记录
                if (T.isNonEmptyList(allRecordList)) {
                    int size = allRecordList.size();
                    for (int i = 0; i < size; i++) {
                        StudentAttendanceRecord record = allRecordList.get(i);
                        // Records with any other local status value are left out of a new sheet.
                        if (record != null
                                && (record.status == 0
                                || record.status == 1
                                || record.status == 2
                                || record.status == 3)) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("uid", record.uid);
                            jsonObject.put("status", AttendanceRecordsList.toServerStatus(record.status));
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSON error the array keeps whatever entries were added before it.
        return jsonArray.toString();
    }

    private void showTabLayout() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only an existing sheet can notify parents; the result goes to notifyParentListener.
     */
    public void notifyParent() {
        if (T.isNotEmpty(pageEntity.note)) {
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/attendance_notify_parent");
            b.addParam("attendance_id", pageEntity.note);
            ApiWorkflow.request(this, b, notifyParentListener, true, true);
        }
    }

    private final OnWorkflowListener notifyParentListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // On success the button becomes a plain, non-clickable notified label with 5dp
            // vertical padding, and the seat-form toggle is hidden.
            int padding = DensityUtil.dip2px(ClassAttendanceDetailActivity.this, 5.0f);
            mNoticeParentTV.setPadding(0, padding, 0, padding);
            mNoticeParentTV.setText(R.string.attendance_noticed_parent);
            mNoticeParentTV.setOnClickListener(null);
            mNoticeParentTV.setVisibility(View.VISIBLE);
            mNoticeParentTV.setBackgroundColor(ContextCompat.getColor(ClassAttendanceDetailActivity.this, R.color.white));
            if (mSeatFormMgr != null) {//通知过家长，座位表编辑按钮不显示
                if (mSeatFormMgr.modeToggleView != null) {
                    mSeatFormMgr.modeToggleView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Stores 1 for seat form or 0 for the list under the qun id and the qun_attendance key, the
     * same pair that shouldUseSeatForm reads. Nothing is stored when no manager exists.
     */
    private void saveSeatFormState() {
        if (mSeatFormMgr != null) {
            AttendanceSharedPreferencesUtil.setAttendanceMode(pageEntity.subtitle, "qun_attendance", mSeatFormMgr.isSeatFormMode() ? 1 : 0);
        }
    }

    /**
     * A subject selection clears the linked item id and both evaluation flags and unchecks the
     * checkbox. It then takes the new subject name and id and reloads measure points, which may
     * set a new item id.
     */
    private void showSubjectPopup() {
        if (mClassSubjectPopupwindow == null) {
            mClassSubjectPopupwindow = new ClassSubjectModifyPopupwindow(this, mTitleLayout, pageEntity.subtitle);
            mClassSubjectPopupwindow.setOnClassSubjectSelectListener(new ClassSubjectModifyPopupwindow.OnClassSubjectSelectListener() {
                @Override
                public void onSubjectSelected(SubjectBean subjectIm) {
                    pageEntity.title = null;
                    pageEntity.showRecord = false;
                    pageEntity.showDetail = false;
                    mEvaMsv.getCheckBox().setChecked(pageEntity.showRecord);
                    pageEntity.modeText = (subjectIm.getName());
                    pageEntity.modeName = (subjectIm.getId());
                    mTitleTV.setText(subjectIm.getName());
                    //请求学情数据
                    loadMeasurePoints();
                }
            });
            mClassSubjectPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTitleArrow.setBackgroundResource(R.drawable.img_arrow_to_down);
                }
            });
        }

        // The arrow points up while the popup shows and back down in its dismiss listener.
        if (!mClassSubjectPopupwindow.isShowing()) {
            mTitleArrow.setBackgroundResource(R.drawable.img_arrow_to_up);
            mClassSubjectPopupwindow.show();
        }
    }

    /**
     * Shows the qun name only for launches with from_portal set.
     */
    private void showQunNameIfNeeded() {
        if (pageEntity.checkable) {
            mQunNameTV.setText(pageEntity.statusText);
            mQunNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the screen from the detail response. A current_subject object, when present, overrides
     * subject name, id and item id. The totals become four tab labels, user_list is kept in
     * rowsJson for finding edits, and the rows are split into all, late, leave and absent groups
     * for the adapter.
     */
    public void onDetailLoaded(final JSONObject json) {

        if (mPageMode == 1) {
            // A missing has_notify_parent counts as already notified, because the default is 1.
            int has_notify_parent = SJ.optInt(json, "has_notify_parent", 1);
            // Padding is 5dp; the clickable button gets twice that on the sides, and the notified
            // label gets none on the sides.
            int padding = DensityUtil.dip2px(ClassAttendanceDetailActivity.this, 5.0f);
            if (has_notify_parent == 0) {//通知家长按钮显示
                mNoticeParentTV.setOnClickListener(this);
                mNoticeParentTV.setText(R.string.attendance_notice_parent);
                mNoticeParentTV.setBackgroundResource(R.drawable.bg_white_stroke_ffaa33);
                mNoticeParentTV.setPadding(padding * 2, padding, padding * 2, padding);
            } else {//已通知家长
                mNoticeParentTV.setPadding(0, padding, 0, padding);
                mNoticeParentTV.setText(R.string.attendance_noticed_parent);
                mNoticeParentTV.setOnClickListener(null);
            }
            // The seat-form toggle is hidden while an existing sheet is viewed and shown for a new
            // one.
            if (mSeatFormMgr != null) {
                if (mSeatFormMgr.modeToggleView != null) {
                    mSeatFormMgr.modeToggleView.setVisibility(View.GONE);
                }
            }
        } else if (mPageMode == 0) {
            if (mSeatFormMgr != null) {
                if (mSeatFormMgr.modeToggleView != null) {
                    mSeatFormMgr.modeToggleView.setVisibility(View.VISIBLE);
                }
            }
            mNoticeParentTV.setVisibility(View.GONE);
        }

        JSONObject currentSubjectJson = SJ.optJSONObject(json, "current_subject");
        if (T.isNonEmptyJsonObject(currentSubjectJson)) {
            pageEntity.modeText = (SJ.getStringOrDefault("", currentSubjectJson, "name"));
            pageEntity.modeName = (SJ.getStringOrDefault("", currentSubjectJson, "id"));
            pageEntity.title = (SJ.getStringOrDefault("", currentSubjectJson, "item_id"));
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mLearnPeriodTV.setVisibility(View.VISIBLE);
        mRightTV.setVisibility(pageEntity.selectable ? View.VISIBLE : View.INVISIBLE);
        // Each total falls back to 0 when its key is missing.
        int studentTotal = SJ.getIntByKeys(json, 0, "student_total");
        int lateTotal = SJ.getIntByKeys(json, 0, "late_total");
        int leaveTotal = SJ.getIntByKeys(json, 0, "leave_total");
        int absentTotal = SJ.getIntByKeys(json, 0, "absent_total");
        pageEntity.rowsJson = (json.optJSONArray("user_list"));

        final String total;
        final String late;
        final String leave;
        final String absent;
        // English puts a space between label and count. Other locales place the count between the
        // label and a suffix string.
        if (TimeUtil.isEnglish(this)) {
            total = String.format("%s%s%d", getString(R.string.XNW_ClassAttendanceRecordsActivity_1), " ", studentTotal);
            late = String.format("%s%s%d", getString(R.string.XNW_ClassAttendanceRecordsActivity_8), " ", lateTotal);
            leave = String.format("%s%s%d", getString(R.string.XNW_ClassAttendanceRecordsActivity_9), " ", leaveTotal);
            absent = String.format("%s%s%d", getString(R.string.XNW_ClassAttendanceRecordsActivity_10), " ", absentTotal);
        } else {
            total = String.format("%s%d%s", getString(R.string.XNW_ClassAttendanceRecordsActivity_1), studentTotal, getString(R.string.XNW_ClassAttendanceListActivity_3));
            late = String.format("%s%d%s", getString(R.string.XNW_ClassAttendanceRecordsActivity_8), lateTotal, getString(R.string.XNW_ClassAttendanceListActivity_3));
            leave = String.format("%s%d%s", getString(R.string.XNW_ClassAttendanceRecordsActivity_9), leaveTotal, getString(R.string.XNW_ClassAttendanceListActivity_3));
            absent = String.format("%s%d%s", getString(R.string.XNW_ClassAttendanceRecordsActivity_10), absentTotal, getString(R.string.XNW_ClassAttendanceListActivity_3));
        }

        // Status codes 0 to 3, added in this order, match the tab positions the tab listener
        // handles.
        pageEntity.list.clear();
        AttendanceStatus totalStatus = new AttendanceStatus();
        totalStatus.status = (0);
        totalStatus.count = (studentTotal);
        totalStatus.label = (total);
        pageEntity.list.add(totalStatus);

        AttendanceStatus lateStatus = new AttendanceStatus();
        lateStatus.status = (1);
        lateStatus.count = (lateTotal);
        lateStatus.label = (late);
        pageEntity.list.add(lateStatus);

        AttendanceStatus leaveStatus = new AttendanceStatus();
        leaveStatus.status = (2);
        leaveStatus.count = (leaveTotal);
        leaveStatus.label = (leave);
        pageEntity.list.add(leaveStatus);

        AttendanceStatus absentStatus = new AttendanceStatus();
        absentStatus.status = (3);
        absentStatus.count = (absentTotal);
        absentStatus.label = (absent);
        pageEntity.list.add(absentStatus);


        // One tab per status, labeled with its total.
        int size = pageEntity.list.size();
        for (int i = 0; i < size; i++) {
            AttendanceStatus item = (AttendanceStatus) pageEntity.list.get(i);
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(item.label);
            mTabLayout.addTab(tab);
        }

        showTabLayout();

        // a_date arrives dash-separated and is shown through formatDate; submitAttendance parses
        // the same text again on save.
        String a_date = SJ.optString(json, "a_date");
        String date = formatDate(a_date);
        mLearnPeriodTV.setText(date);

        // -1 is passed for the all group; 1, 2 and 3 match the late, leave and absent status codes
        // above.
        List<StudentAttendanceRecord> totalList = AttendanceRecordsList.filterAttendanceRecords(pageEntity.rowsJson, -1);
        List<StudentAttendanceRecord> lateList = AttendanceRecordsList.filterAttendanceRecords(pageEntity.rowsJson, 1);
        List<StudentAttendanceRecord> leaveList = AttendanceRecordsList.filterAttendanceRecords(pageEntity.rowsJson, 2);
        List<StudentAttendanceRecord> absentList = AttendanceRecordsList.filterAttendanceRecords(pageEntity.rowsJson, 3);
        mAdapter.setAllRecordGroups(totalList, lateList, leaveList, absentList);
        // Selecting the first tab together with showAllRecords puts the list on the all group.
        if (mTabLayout.getTabCount() >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
        mAdapter.showAllRecords();
        // The notify button shows only when the sheet has records.
        if (T.isNonEmptyList(mAdapter.getRecords())) {
            mNoticeParentTV.setVisibility(View.VISIBLE);
        } else {
            mNoticeParentTV.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for measure points of the qun and the current subject, but only when a qun id is
     * present. A non-empty result stores the first point's id as the item id and sets showDetail.
     */
    private void loadMeasurePoints() {
        if(T.isNotEmpty(pageEntity.subtitle)) {
            SolutionManager.getAttendance(this, Long.valueOf(pageEntity.subtitle), pageEntity.modeText, new IGetMeasurePointList() {
                @Override
                public void onMeasurePointList(List<MeasurePoint> list) {

                    if (T.isNonEmptyList(list)) {//若有获取到级课题详情数据则显示成绩查看入口
                        pageEntity.title = (list.get(0).getMeasurePointId());
                    }
                    pageEntity.showDetail = (T.isNonEmptyList(list));
                    // On the first load after onCreate, an existing sheet keeps the evaluation
                    // entry as laid out. Later loads, such as after a subject change, always show
                    // or hide it from showDetail.
                    if (mIsInit) {//第一次加载
                        // A non-empty note means an existing sheet; there onClick shows the entry
                        // when editing starts.
                        if(!T.isNotEmpty(pageEntity.note)) {//编辑点名册模式下不改变该入口
                            mEvaMsv.setVisibility(pageEntity.showDetail ? View.VISIBLE : View.GONE);
                        }
                        mIsInit = false;
                    } else {
                        mEvaMsv.setVisibility(pageEntity.showDetail ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Turns the shown date (e.g. "2024年3月5日", "2024/3/5" or "2024.03.05") back into the
     * server's "yyyy-MM-dd": the first three digit runs are year, month and day. Text with fewer
     * runs is returned unchanged.
     */
    private static String toServerDate(String shown) {
        if (shown == null) {
            return "";
        }
        // Collects at most three digit runs; separators and any unit text between them are
        // ignored.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(shown);
        String[] parts = new String[3];
        int n = 0;
        while (n < 3 && m.find()) {
            parts[n++] = m.group();
        }
        if (n < 3) {
            return shown;
        }
        // The year is kept as written, and month and day are zero-padded to two digits, so runs 3
        // and 5 give -03-05.
        return String.format(Locale.US, "%s-%02d-%02d", parts[0],
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /**
     * Turns the server's dash-separated date into display text. Each of the first three parts gets
     * a string-resource suffix, or in English a slash after year and month. Month and day lose one
     * leading zero, so 03 becomes 3 while 10 and 0 stay. An empty or null date is returned as
     * given.
     */
    private String formatDate(final String date) {
        StringBuilder stringBuilder = new StringBuilder();
        if(T.isNotEmpty(date)) {
            String[] separated = date.split("-");
            for (int i = 0; i < separated.length; i++) {
                switch (i) {
                    case 0:
                        if (!TimeUtil.isEnglish(this)) {
                            stringBuilder.append(String.format("%s%s", separated[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_5)));
                        } else {
                            stringBuilder.append(String.format("%s%s", separated[i], "/"));
                        }
                        break;
                    case 1:
                        if (separated[i].length() > 1 && separated[i].startsWith("0")) {
                            separated[i] = separated[i].substring(1);
                        }
                        if (!TimeUtil.isEnglish(this)) {
                            stringBuilder.append(String.format("%s%s", separated[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_6)));
                        } else {
                            stringBuilder.append(String.format("%s%s", separated[i], "/"));
                        }
                        break;
                    case 2:
                        if (separated[i].length() > 1 && separated[i].startsWith("0")) {
                            separated[i] = separated[i].substring(1);
                        }
                        if (!TimeUtil.isEnglish(this)) {
                            stringBuilder.append(String.format("%s%s", separated[i], getString(R.string.XNW_ClassAttendanceRecordsActivity_7)));
                        } else {
                            stringBuilder.append(separated[i]);
                        }
                        break;
                }
            }
            return stringBuilder.toString();
        }
        return date;
    }

    /**
     * Sets up a new sheet: list style 1, editable records taken from local members, and the
     * summary header shown. Of the four tabs only the total carries a count. Tabs are cleared
     * first and tagged with their index. The seat-form manager is created here with the list, the
     * adapter and both header views, and its toggle is shown.
     */
    private void showRecordsPage() {
        this.mLearnPeriodLayout.setVisibility(View.VISIBLE);
        this.mLearnPeriodArrow.setVisibility(View.INVISIBLE);
        this.mHeaderContainer.setVisibility(View.VISIBLE);
        this.mAdapter.setListStyle(1);
        if (!T.isNotEmpty(pageEntity.modeText)) {
            pageEntity.modeText = "";// 避免为null的情况
        }
        this.mCourseTV.setText(pageEntity.modeText);
        this.mTitleTV.setText(pageEntity.modeText);

        this.mAdapter.setEditable(true);

        List<StudentAttendanceRecord> list = AttendanceRecordsList.getMemberRecords(this, pageEntity.subtitle);
        this.mAdapter.setAllRecords(list);
        final String tv1;
        if (TimeUtil.isEnglish(this)) {
            tv1 = String.format(Locale.getDefault(), "%s%s%d", getString(R.string.XNW_ClassAttendanceRecordsActivity_1), " ", list.size());
        } else {
            tv1 = String.format(Locale.getDefault(), "%s%d%s", getString(R.string.XNW_ClassAttendanceRecordsActivity_1), list.size(), getString(R.string.XNW_ClassAttendanceListActivity_3));
        }
        final String tv2 = getString(R.string.XNW_ClassAttendanceRecordsActivity_2);
        final String tv3 = getString(R.string.XNW_ClassAttendanceRecordsActivity_3);
        final String tv4 = getString(R.string.XNW_ClassAttendanceRecordsActivity_4);

        AttendanceStatus totalStatus = new AttendanceStatus();
        totalStatus.status = (0);
        totalStatus.count = (0);
        totalStatus.label = (tv1);
        pageEntity.list.add(totalStatus);

        AttendanceStatus lateStatus = new AttendanceStatus();
        lateStatus.status = (1);
        lateStatus.count = (0);
        lateStatus.label = (tv2);
        pageEntity.list.add(lateStatus);

        AttendanceStatus leaveStatus = new AttendanceStatus();
        leaveStatus.status = (2);
        leaveStatus.count = (0);
        leaveStatus.label = (tv3);
        pageEntity.list.add(leaveStatus);

        AttendanceStatus absentStatus = new AttendanceStatus();
        absentStatus.status = (3);
        absentStatus.count = (0);
        absentStatus.label = (tv4);
        pageEntity.list.add(absentStatus);


        mTabLayout.removeAllTabs();
        int size = pageEntity.list.size();
        for (int i = 0; i < size; i++) {
            AttendanceStatus item = (AttendanceStatus) pageEntity.list.get(i);
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(item.label);
            tab.setTag(i);
            mTabLayout.addTab(tab);
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }

        showTabLayout();
        mSeatFormMgr = new AttendanceSeatFormMgr(this, pageEntity.subtitle, mListView, mAdapter, mHeaderView, mHeaderSpace);
        mSeatFormMgr.setModeChangeListener(seatFormModeListener);
        if (mSeatFormMgr != null) {
            if (mSeatFormMgr.modeToggleView != null) {
                mSeatFormMgr.modeToggleView.setVisibility(View.VISIBLE);
            }
        }
        mNoticeParentTV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.ll_title:
                showSubjectPopup();
                break;
            case R.id.ll_learn_period:
                mVMasker.setVisibility(View.GONE);
                mDatePickerView.p();
                break;
            case R.id.tv_notice_parent:
                notifyParent();
                break;
            case R.id.tv_right:// 编辑->保存
                // groupId stays 0 when the qun id is empty or not a number; it is used only for
                // the write-disabled check.
                long groupId = 0;
                try {
                    if (T.isNotEmpty(pageEntity.subtitle)) {
                        groupId = Long.valueOf(pageEntity.subtitle);
                    }
                } catch (final NumberFormatException e) {
                }
                if (DisableWriteMgr.isDisabled(groupId)) {
                    DisableWriteMgr.showDisabledTip(ClassAttendanceDetailActivity.this);
                    return;
                }

                // Works out preText for submitAttendance. For an existing modifiable sheet, the
                // first tap finds modify_tip, switches the button to save_tip, makes the title
                // open the subject popup and passes modify_tip, so submitAttendance only unlocks
                // editing. A later tap passes save_tip and saves. A new sheet passes the button's
                // current text.
                String preText = "";
                if (T.isNotEmpty(pageEntity.note) && pageEntity.selectable) {
                    // The evaluation entry appears only when measure points exist, and it is
                    // checked if showRecord was already on.
                    if (pageEntity.showDetail) {
                        mEvaMsv.setVisibility(View.VISIBLE);
                        if(pageEntity.showRecord){
                            mEvaMsv.getCheckBox().setChecked(true);
                        }
                    }
                    String tipText = getString(R.string.modify_tip);
                    if (tipText.equals(mRightTV.getText().toString())) {
                        mRightTV.setText(R.string.save_tip);
                        mTitleContainer.setOnClickListener(this);
                        mTitleArrow.setVisibility(View.VISIBLE);
                    } else {
                        tipText = getString(R.string.save_tip);
                    }
                    // Unless the title shows the not-selected placeholder, its text becomes the
                    // course name to send.
                    if (!getString(R.string.not_select_subject).equals(mTitleTV.getText().toString())) {
                        preText = mTitleTV.getText().toString();
                    }
                    pageEntity.modeText = preText;
                    preText = tipText;
                } else if (!T.isNotEmpty(pageEntity.note)) {
                    preText = mRightTV.getText().toString();
                }

                submitAttendance(preText);
                break;
            case R.id.vMasker:
                mVMasker.setVisibility(View.GONE);
                mDatePickerView.e();
                break;
        }
    }

    //上传点名册内容
    private void submitAttendance(final String preText) {
        // Without a network nothing changes, including the unlock step.
        if (!NetworkStateUtils.isNetworkAvailable(this)) {
            AppUtils.showToastRes(this, R.string.net_status_tip, false);
            return;
        }
        // The modify_tip case only unlocks editing: the list becomes editable in style 1, the
        // header returns, the page mode becomes 2 and the notify button hides. The date layout's
        // click listener is cleared, so the date stays fixed while editing, and nothing is sent.
        if (getString(R.string.modify_tip).equals(preText)) {
            mLearnPeriodLayout.setOnClickListener(null);
            mLearnPeriodArrow.setVisibility(View.GONE);
            mAdapter.setEditable(true);
            mAdapter.setListStyle(1);
            mAdapter.notifyDataSetChanged();
            mHeaderContainer.setVisibility(View.VISIBLE);
            mPageMode = 2;
            mNoticeParentTV.setVisibility(View.GONE);
            return;
        }

        // For an existing sheet status_list holds only changed records; for a new sheet it holds
        // every marked record.
        String statusList = buildAttendanceStatusJson();

        // The shown date is converted back through its digit runs; month 3 and day 5 become -03-05
        // after the year.
        String a_date = mLearnPeriodTV.getText().toString();
        a_date = toServerDate(a_date);
        // For a new roll call, or one that cannot be modified, the course sent is whatever the
        // title currently shows; the not-selected placeholder is sent as an empty course name.
        if (!T.isNotEmpty(pageEntity.note) || !pageEntity.selectable) {
            String titleText = mTitleTV.getText().toString();
            pageEntity.modeText = getString(R.string.not_select_subject).equals(titleText) ? "" : titleText;
        }

        String comment = "";
        if (T.isNotEmpty(comment) && comment.startsWith(pageEntity.date)) {
            StringBuilder sb = new StringBuilder(comment);
            sb.delete(0, pageEntity.date.length());
            comment = sb.toString();
        }
        saveAttendance(pageEntity.subtitle, pageEntity.note, a_date, statusList, pageEntity.title, pageEntity.modeText, comment);
    }

    /**
     * Sets pageEntity.editable on the first change only, and later calls do nothing. Both the
     * adapter and the date picker call it.
     */
    private final OnDataChangeListener mDataChangeListener = new OnDataChangeListener() {
        private boolean mChanged;

        @Override
        public void onDataChanged() {
            if (!mChanged) {
                mChanged = true;
                pageEntity.editable = true;
            }
        }
    };

    public interface OnDataChangeListener {
        void onDataChanged();
    }

    /**
     * Both callbacks are empty; showRecordsPage registers this listener on the seat-form manager.
     */
    private final OnSeatFormModeChangeListener seatFormModeListener = new OnSeatFormModeChangeListener() {

        @Override
        public void onViewMode() {
        }

        @Override
        public void onEditMode() {
        }

    };
}
