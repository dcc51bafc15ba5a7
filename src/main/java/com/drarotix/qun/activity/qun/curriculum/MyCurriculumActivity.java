/*
 * Shows a weekly timetable of 12 rows by 7 days for the signed-in user or a chosen child, with a
 * calendar dialog for picking the week and a popup for switching family member. Courses live in
 * courseMap, a SparseArray keyed by slot index row * 7 + day, which the adapter reads and this
 * activity rewrites. The map is filled from the per-member cache, then from the server response,
 * and is patched by add, edit or delete results returned from the detail and edit screens. Picking
 * a date only refilters the existing map, while switching member clears it and loads again.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.wdullaer.materialdatetimepicker.date.CalendarViewDialog;
import com.wdullaer.materialdatetimepicker.date.OnDateSetListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.activity.qun.curriculum.widget.MyCurriculumHeaderView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.date.DateUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyCurriculumActivity extends BaseActivity implements OnClickListener,
        MyCurriculumAdapter.OnCourseClick, OnDateSetListener, DialogInterface.OnDismissListener {

    private TextView titleText;

    private ImageView arrowImg;

    /**
     * Made visible by loadAccountInfo only when the account has at least one child; tapping it
     * opens the family member popup.
     */
    private AsyncImageView avatarView;

    /**
     * 时间表头视图
     */
    private MyCurriculumHeaderView headerView;

    /**
     * 课程信息表
     */
    private SparseArray courseMap;

    /**
     * Renders courseMap as 12 rows of 7 cells and reports cell taps back through OnCourseClick.
     */
    private MyCurriculumAdapter adapter;

    /**
     * 当前展示的日期集合
     */
    private List dates;

    /**
     * 是否主账号
     */
    private boolean isMainAccount;

    /**
     * 孩子数据列表
     */
    private List familyList;

    /**
     * 当前选中家庭成员
     */
    private FamilyItem currentFamily;

    /**
     * 当前选中日期
     */
    private Date selectedDate;


    /**
     * Uses the slot list filled by parseSchedule, creating it when no schedule has been parsed
     * yet.
     */
    private void addCourse(Course course) {
        List courseList = (List) courseMap.get(course.getIndex());
        if (courseList == null) {
            courseList = new ArrayList();
            courseMap.put(course.getIndex(), courseList);
        }
        courseList.add(course);
        // The refresh shows the new course only if its start to end range covers the adapter's
        // current date.
        adapter.notifyDataSetChanged();
    }


    private void switchFamily(FamilyItem family) {
        // Picking the member already shown returns here, so the grid is kept and no second request
        // is sent.
        if (currentFamily != null && currentFamily.getId().equals(family.getId())) {
            return;
        }
        currentFamily = family;
        avatarView.setPicture(family.getAvatar());
        // Emptied before loading so the previous member's courses never show under the new avatar.
        courseMap.clear();
        adapter.notifyDataSetChanged();
        // Group names are shown above course names only for a main account viewing its own
        // timetable.
        adapter.setShowNickname(isMainAccount && family.getId().equals(AppUtils.getCurrentUidString()));
        //取消点击选择
        adapter.clearSelection();
        requestSchedule();
    }


    /**
     * Deletes only the first course in its slot whose id matches; if none matches, the slot is
     * left as is but the grid still refreshes.
     */
    private void removeCourse(Course course) {
        List courseList = (List) courseMap.get(course.getIndex());
        for (int i = 0; i < courseList.size(); i++) {
            Course loopCourse = (Course) courseList.get(i);
            if (course.getId().equals(loopCourse.getId())) {
                courseList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns an empty string when the current member is the signed-in user and the member id
     * otherwise; this is the form passed to the detail and edit screens.
     */
    private String getChildUid() {
        if (currentFamily.getId().equals(AppUtils.getCurrentUidString())) {
            return "";
        }
        return currentFamily.getId();
    }


    /**
     * Requires currentFamily to be set already: a main account keeps that member, while any other
     * account with children switches to the first child. The avatar is shown only when the child
     * list is non-empty.
     */
    private void loadAccountInfo() {
        isMainAccount = CacheMyAccountInfo.hasAnyTeacherRelation(this, AppUtils.getCurrentUid());
        familyList = CacheMyAccountInfo.getChildList(this, AppUtils.getCurrentUid());
        if (familyList.size() > 0) {
            avatarView.setVisibility(View.VISIBLE);
            if (!isMainAccount) {
                currentFamily = (FamilyItem) familyList.get(0);
            }
            //显示头像
            avatarView.setPicture(currentFamily.getAvatar());
        }
    }


    /**
     * Puts the edited course at the same position as the first course with the same id, so cell
     * order is unchanged; an unmatched id changes nothing.
     */
    private void replaceCourse(Course course) {
        List courseList = (List) courseMap.get(course.getIndex());
        for (int i = 0; i < courseList.size(); i++) {
            Course loopCourse = (Course) courseList.get(i);
            if (course.getId().equals(loopCourse.getId())) {
                courseList.remove(i);
                courseList.add(i, course);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds all 84 slots, from 12 rows times 7 days, so every index has a list, possibly empty;
     * this is what lets removeCourse and replaceCourse skip null checks.
     */
    private void parseSchedule(JSONObject jsonObj) {
        // A null map leaves the current grid untouched rather than clearing it.
        if (jsonObj == null) {
            return;
        }
        // Slot i is row i / 7 and day i % 7; for example slot 15 is row 2 on the second day of the
        // week, the same key the adapter builds as position * 7 + column - 1.
        for (int i = 0; i < 84; i++) {
            List list = new ArrayList();
            courseMap.put(i, list);

            // Each slot's array is keyed by the slot number as a string; a missing key leaves that
            // cell empty.
            JSONArray array = jsonObj.optJSONArray(String.valueOf(i));
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    if (object != null) {
                        Course course = new Course();
                        course.setId(object.optString("id", ""));
                        course.setName(object.optString("name", ""));
                        course.setMemo(object.optString("memo", ""));
                        course.setAddress(object.optString("address", ""));
                        // Times arrive in seconds and are stored in milliseconds, e.g. 1000
                        // becomes 1000000, so the adapter can compare them with Date.getTime().
                        course.setStartTime(object.optLong("start_time", 0) * 1000L);
                        course.setEndTime(object.optLong("end_time", 0) * 1000L);
                        course.setTeacherName(object.optString("teacher_name", ""));
                        course.setIndex(i);
                        course.setQunItem(QunsContentProvider.parseQunJSON(object.optJSONObject("qun")));
                        Teacher teacher = Teacher.fromJson(object.optJSONObject("teacher"));
                        course.setTeacher(teacher);
                        list.add(course);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows the cached schedule for this member first, then asks the server for updates since this
     * member's stored timestamp.
     */
    private void requestSchedule() {
        JSONObject jsonObject = CurriculumStore.getMyPortalCurriculum(currentFamily.getId());
        if (jsonObject != null) {
            parseSchedule(jsonObject);
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_my_curriculum_schedule");
        // Sends this member's last stored ts, which workflowListener writes after each response.
        builder.addLong("ts", CurriculumStore.getMyPortalTimestamp(currentFamily.getId()));
        // child_uid is sent only when viewing someone other than the signed-in user.
        if (!currentFamily.getId().equals(String.valueOf(AppUtils.getCurrentUid()))) {
            builder.addString("child_uid", currentFamily.getId());
        }
        final String familyId = currentFamily.getId();
        // The final argument is true only while courseMap is empty, such as when no cached
        // schedule exists for this member.
        ApiWorkflow.request(this, builder, new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the workflow keeps it strongly.
                isWeak = false;
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                // Drops a response for a member the user has since switched away from, so it
                // cannot overwrite the new member's grid and cache.
                if (familyId.equals(currentFamily.getId())) {
                    workflowListener.onSuccessInUiThread(json);
                }
            }
        }, courseMap.size() == 0);
    }


    private void updateDateHeader() {
        // Both dates are formatted to the day, so the today suffix appears for any time on the
        // current day.
        final String currentDate = DateUtil.format2(new Date(), "yyyy.MM.dd");
        final String selected = DateUtil.format2(selectedDate, "yyyy.MM.dd");
        if (selected.equals(currentDate)) {
            titleText.setText(DateUtil.format2(selectedDate, getString(R.string.safe_xnw_date_format_2))
                    + "(" + getString(R.string.today_str) + ")");
        } else {
            titleText.setText(DateUtil.format2(selectedDate, getString(R.string.safe_xnw_date_format_2)));
        }

        //更新当前展示的时间表数据
        dates.clear();
        // Replaces the shown week with the week that contains selectedDate.
        dates.addAll(DateUtil.getWeekDatesOfWeek(selectedDate));

        //初始化时间行数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        final String[] monthArray = getResources().getStringArray(R.array.month_array);
        headerView.getMonthTxt().setText(monthArray[calendar.get(Calendar.MONTH)]);
        // Header child 0 carries the month, so children 1 to 7 map to dates[0] to dates[6].
        for (int i = 1; i < headerView.getChildCount(); i++) {
            View childView = headerView.getChildAt(i);
            MyCurriculumHeaderView.ViewHolder viewHolder = (MyCurriculumHeaderView.ViewHolder) childView.getTag();
            Date date = (Date) dates.get(i - 1);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            viewHolder.weekTxt.setText(DateUtil.getCurriculumWeekName(this, date));
            int day = cal.get(Calendar.DATE);
            // The first day of a month shows the month name instead of 1, marking where a month
            // boundary falls inside the week.
            if (day == 1) {
                viewHolder.dateTxt.setText(DateUtil.getMonthName(this, date));
            } else {
                viewHolder.dateTxt.setText(String.valueOf(day));
            }
            int colorResId = 0;
            // Compares exact millisecond values, so a cell is highlighted only when its week entry
            // equals selectedDate to the millisecond.
            if (selectedDate.getTime() == date.getTime()) {
                colorResId = R.color.bg_curriculum_02;
            } else {
                colorResId = R.color.bg_curriculum_01;
            }
            childView.setBackgroundResource(colorResId);
        }
    }


    /**
     * 展示家庭成员选择列表
     */
    private void showFamilyPopup() {
        // Local list with a self entry, labelled with the msg_atme string, placed first and the
        // cached children after it; the field itself is not changed.
        List familyList = new ArrayList();
        FamilyItem familyItem = CacheMyAccountInfo.createSelfFamilyItem();
        familyItem.setName(getString(R.string.msg_atme));
        familyList.add(familyItem);
        familyList.addAll(this.familyList);
        View contentView = View.inflate(this, R.layout.my_curriculum_pop_window, null);
        LinearLayout layout = contentView.findViewById(R.id.layout);
        // 创建弹出窗口
        final PopupWindow popup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        // 设置触摸外面不可消失
        popup.setOutsideTouchable(false);
        for (int i = 0; i < familyList.size(); i++) {
            final LinearLayout view = (LinearLayout) View.inflate(this, R.layout.my_curriculum_pop_window_item, null);
            AsyncImageView imageView = view.findViewById(R.id.icon);
            TextView nameTxt = view.findViewById(R.id.name_txt);
            ImageView selectImg = view.findViewById(R.id.select_img);
            final FamilyItem item = (FamilyItem) familyList.get(i);
            imageView.setPicture(item.getAvatar());
            nameTxt.setText(item.getName());
            // The check mark goes on the entry whose id matches the current member.
            if (item.getId().equals(currentFamily.getId())) {
                //显示选择
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换孩子
                    switchFamily(item);
                    popup.dismiss();
                }
            });
            layout.addView(view);
        }
        popup.showAsDropDown(avatarView);
    }


    private void showCourseDetail(Course course) {
        // Builds the label from the slot: the day name of dates[index % 7] plus the row label at
        // index / 7, e.g. slot 15 gives the second date of the week and row label 2.
        final String date = DateUtil.getWeekName(getApplication(), (Date) dates.get(course.getIndex() % 7))
                + getResources().getStringArray(R.array.curriculum_array_01)[course.getIndex() / 7];
        CurriculumUtil.openMyCurriculumDetail(this, 2, course, date, getChildUid());
    }


    /**
     * Lays out one 80 dp square tile per course in a dialog, with a 15 dp gap before every tile
     * after the first; tiles of courses linked to a group get a second background and, for main
     * accounts, the group name above the course name. Tapping a tile opens its detail and closes
     * the dialog.
     */
    private void showMultiCoursePopup(final List courses) {
        View view = View.inflate(this, R.layout.my_curriculum_pop_window_multi_course, null);
        LinearLayout layout = view.findViewById(R.id.layout);
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        dialog.setContentView(view);
        for (int i = 0; i < courses.size(); i++) {
            View itemView = View.inflate(this, R.layout.my_curriculum_pop_window_multi_course02, null);
            int w = DensityUtil.dip2px(this, 80f);
            LayoutParams params = new LayoutParams(w, w);
            if (i > 0) {
                params.leftMargin = DensityUtil.dip2px(this, 15f);
            }
            params.topMargin = 0;
            itemView.setLayoutParams(params);
            layout.addView(itemView);
            TextView nameTxt = itemView.findViewById(R.id.name_txt);

            final Course course = (Course) courses.get(i);
            if (isMainAccount && course.getQunItem() != null) {
                nameTxt.setText(course.getQunItem().getName() + "\n" + course.getName());
            } else {
                nameTxt.setText(course.getName());
            }

            if (course.getQunItem() != null) {
                itemView.setBackgroundResource(R.drawable.my_curriculum_multi_course_bg02);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCourseDetail(course);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }


    private void showCalendarDialog() {
        // Opens at selectedDate's year, month and day; Calendar.MONTH is zero-based and is passed
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        CalendarViewDialog dialog = CalendarViewDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show(getSupportFragmentManager(), "CalendarViewDialog");
        // 2 equals Calendar.MONDAY.
        dialog.setFirstDayOfWeek(2);
        dialog.setOnDateSetListener(this);
        dialog.setOnDismissListener(this);
        // The arrow points up while the dialog is open; onDismiss turns it back down.
        arrowImg.setImageResource(R.drawable.arrow_up_yellow_icon);
    }


    private void showGuideLayer() {
        // The guide overlay is shown only when CurriculumStore reports a first launch; a tap on
        // the overlay hides it.
        final boolean isFirst = CurriculumStore.isFirstLaunch();
        if (!isFirst) {
            return;
        }
        View view = findViewById(R.id.guide_layout);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onMultiCourseClick(List courses) {
        // One course opens its detail directly, several open the picker, and an empty list does
        // nothing.
        if (courses.size() == 1) {
            //进入教案详情
            showCourseDetail((Course) courses.get(0));
        } else if (courses.size() > 1) {
            //弹出展示列表
            showMultiCoursePopup(courses);
        }
    }


    @Override
    public void onDateSet(DialogFragment fragment, Date date) {
        // No request is made, because the adapter filters the existing map by the new date.
        selectedDate = date;
        updateDateHeader();
        adapter.setDate(date);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onEmptySlotClick(int index) {
        //进入添加
        CurriculumUtil.openPortalEdit(this, 1, index, getChildUid());
    }


    /**
     * Request 1 is an add. For request 2, RESULT_OK means edited, RESULT_CANCELED means deleted
     * and RESULT_FIRST_USER means added. Results without a course are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Course course = data.getParcelableExtra("course");
            if (course == null) {
                return;
            }
            // An add counts only with RESULT_OK; any other result for request 1 is ignored.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                //添加课程
                addCourse(course);
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    //修改课程
                    replaceCourse(course);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //删除课程
                    removeCourse(course);
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    addCourse(course);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_title_layout) {
            showCalendarDialog();
        } else if (id == R.id.top_right) {
            showFamilyPopup();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: currentFamily defaults to the signed-in user before loadAccountInfo reads
        // it, dates and selectedDate exist before updateDateHeader fills them, and courseMap and
        // the adapter exist before requestSchedule parses into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_curriculum);
        findViewById(R.id.top_title_layout).setOnClickListener(this);
        titleText = findViewById(R.id.top_title);
        arrowImg = findViewById(R.id.top_arrow_img);
        avatarView = findViewById(R.id.top_right);
        avatarView.setOnClickListener(this);
        headerView = findViewById(R.id.header_view);
        ListView listView = findViewById(R.id.list_view);
        currentFamily = CacheMyAccountInfo.createSelfFamilyItem();
        loadAccountInfo();
        //初始化日期
        dates = new ArrayList();
        selectedDate = new Date();
        updateDateHeader();
        courseMap = new SparseArray();
        adapter = new MyCurriculumAdapter(this, courseMap, this);
        // Matches switchFamily's rule at start-up, because a main account begins on its own
        // timetable.
        adapter.setShowNickname(isMainAccount);
        adapter.setDate(selectedDate);
        listView.setAdapter(adapter);
        requestSchedule();
        showGuideLayer();
        disableAutoFit();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        arrowImg.setImageResource(R.drawable.arrow_down_yellow_icon);
    }


    @Override
    public void onResume() {
        super.onResume();
        //重新注册事件监听器
        CalendarViewDialog dialog = (CalendarViewDialog) getSupportFragmentManager().findFragmentByTag("CalendarViewDialog");
        if (dialog != null) {
            dialog.setOnDateSetListener(this);
            dialog.setOnDismissListener(this);
        }
    }


    /**
     * Field initializers run at construction, so this listener exists before onCreate calls
     * requestSchedule. It stores the response ts for the next request and, when syllabus_map is
     * present, caches and parses it; a response without the map only advances the timestamp.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Keys by currentFamily at delivery time, which is the requesting member because
            // requestSchedule forwards only when the ids are equal.
            CurriculumStore.setMyPortalTimestamp(currentFamily.getId(), json.optInt("ts"));
            JSONObject jsonObject = json.optJSONObject("syllabus_map");
            if (jsonObject != null) {
                CurriculumStore.setMyPortalCurriculum(currentFamily.getId(), jsonObject.toString());
                parseSchedule(jsonObject);
            }
        }
    };
}
