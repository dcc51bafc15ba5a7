/*
 * Shows a course detail screen with a collapsing header and three tabs (introduction, related
 * videos, comments), each backed by a fragment that is added once and then shown or hidden.
 * onCreate builds the views, reads class_id and course_id from the launching intent, then runs
 * CourseDetailXTask. Its success callback parses the "course_detail" object into the activity's
 * fields and pushes them into the header and the introduction fragment. Switching tabs copies the
 * current fields into that fragment's arguments and asks it to refresh, so a tab only sees what
 * the last load stored. Header buttons pick another class, share and toggle the favorite; bottom
 * buttons call the organization, open the listening list or start pre-purchase.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.adapter.OpenCourseAdapter;
import com.drarotix.qun.activity.classCenter.course.PrePurchaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.comment.CommentFragment;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.model.cover.Cover;
import com.drarotix.qun.activity.classCenter.model.event.EventInfo;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.model.org.Organization;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.activity.classCenter.model.teacherInfo.TeacherWithVideo;
import com.drarotix.qun.activity.classCenter.model.video.Video;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.activity.classCenter.task.AddFavTask;
import com.drarotix.qun.activity.classCenter.task.CourseDetailXTask;
import com.drarotix.qun.activity.classCenter.task.DeleteFavTask;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StatusBarUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情，3个tab
 */
public class CourseDetails3TabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Custom header that holds the cover, class summary, favorite and share buttons and the tab
     * strip; every header update in this class goes through it.
     */
    private CoordinatorTabLayout tabLayout;

    /**
     * These content fields stay null until the first successful detail response, so click handlers
     * check them and the tab refreshers pass them on as they are.
     */
    private String introduceUrl;
    private List<TeacherWithVideo> teacherVideos;
    private Cover cover;
    private Organization organization;
    private String guessesJson;
    private ClassInfo classInfo;

    /**
     * Order state written by handleOrder and read by openPaySuccess and openPaySuccessFromIntent.
     */
    private String orderType;
    private String orderCode;
    private long orderCtime;

    /**
     * Comment totals stay 0 until parseCommentCounts runs; updateCommentFragment hands them to the
     * comment tab under the keys "all", "good", "medium" and "bad".
     */
    private int allCommentCount;
    private int goodCommentCount;
    private int mediumCommentCount;
    private int badCommentCount;

    /**
     * Created once in initViews and only hidden or shown afterwards, so each fragment keeps its
     * state across tab switches.
     */
    private CommentFragment commentFragment;
    private CourseIntroductionFragment introFragment;
    private RelatedVideosFragment videoFragment;

    private TextView buyButton;

    /**
     * classId comes only from the intent; courseId starts from the intent and is replaced by the
     * response id in parseCover; orgId is set only by parseOrganization.
     */
    private String classId;
    private String courseId;
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_3tab);
        StatusBarUtil.setTransparentStatusBar(this);

        // initViews must run before loadCourseDetail because the load callback writes into
        // tabLayout and introFragment; readIntentExtras must run before it because the task takes
        // classId and courseId.
        initViews();
        readIntentExtras();
        loadCourseDetail();
    }

    private void initViews() {
        introFragment = new CourseIntroductionFragment();
        videoFragment = new RelatedVideosFragment();
        commentFragment = new CommentFragment();
        // The comment fragment starts hidden, so it is told up front that it is not visible to the
        // user.
        commentFragment.setUserVisibleHint(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // All three fragments share one container; hiding two in the same transaction leaves only
        // the introduction visible, which matches tab 0 being selected at start.
        ft.add(R.id.frame_frag, introFragment, "introFragment");
        ft.add(R.id.frame_frag, videoFragment, "videoFragment");
        ft.add(R.id.frame_frag, commentFragment, "commentFragment");
        ft.hide(videoFragment).hide(commentFragment);
        ft.commit();

        tabLayout = findViewById(R.id.coordinatortablayout);
        tabLayout.setSubjectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the class picker with request code 1; the chosen class comes back through
                // onActivityResult.
                ClassCenterUtils.startSelectClass(CourseDetails3TabActivity.this, courseId, classInfo, 1);
            }
        }).setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both the class and the cover from the detail response; taps before
                // the response arrives do nothing.
                if (classInfo == null) {
                    return;
                }

                if (cover == null) {
                    return;
                }

                // Ids arrive as strings, and an empty one is sent as 0 instead of reaching
                // Long.parseLong, which would throw on "". For example classId "42" gives 42, and
                // "" gives 0.
                XnwShareInfo xnwShareInfo = new XnwShareInfo(cover.getShareUrl(),
                                                             cover.getName(),
                                                             getCenterClassName(),
                                                             1,
                                                             TextUtils.isEmpty(classId) ? 0 : Long.parseLong(classId), //classId
                                                             classInfo.getName(), //className
                                                             TextUtils.isEmpty(classInfo.getCourseId()) ? 0 : Long.parseLong(classInfo.getCourseId()), //courseId
                                                             classInfo.getCourseName(),
                                                             cover.getCover());
                ShareManager shareManager = new ShareManager(CourseDetails3TabActivity.this, xnwShareInfo);
                // Four share targets are added in this order before the sheet is shown.
                shareManager.addItem(APPInfo.WechatMoments)
                            .addItem(APPInfo.WeChat)
                            .addItem(APPInfo.QQ)
                            .addItem(APPInfo.SinaWeibo);
                shareManager.show();

            }
        }).setFavoriteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cover == null) {
                    return;
                }
                // isFav above 0 means the course is already a favorite, so a tap toggles it: 1
                // cancels and 0 adds. The header and cover are only flipped later, in the
                // listeners, after the server call succeeds.
                if (cover.getIsFav() > 0) {
                    cancelFavorite();
                } else {
                    addFavorite();
                }
            }
        }).setupTabs(this.getString(R.string.str_intro),
                     this.getString(R.string.str_video_about),
                     this.getString(R.string.str_comment_self), new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        FragmentManager fm = CourseDetails3TabActivity.this.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Positions 0, 1 and 2 follow the order of the titles passed to setupTabs;
                        // each case hides the other two fragments and refreshes the shown one from
                        // the current fields.
                        switch (tab.getPosition()) {
                            case 0:
                                ft.hide(videoFragment).hide(commentFragment).show(introFragment);
                                updateIntroFragment();
                                break;
                            case 1:
                                ft.hide(introFragment).hide(commentFragment).show(videoFragment);
                                updateVideoFragment();
                                break;
                            case 2:
                                ft.hide(introFragment).hide(videoFragment).show(commentFragment);
                                updateCommentFragment();
                                break;
                        }

                        // One transaction is committed per tab selection, covering all three hide
                        // and show calls.
                        ft.commit();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });


        // All three bottom buttons route to this activity's onClick, which tells them apart by
        // view id.
        TextView contactTextView = findViewById(R.id.tv_contact);
        final TextView appointmentTextView = findViewById(R.id.tv_appointment);
        buyButton = findViewById(R.id.tv_buy_course);
        contactTextView.setOnClickListener(this);
        appointmentTextView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            // Request code 1 is the class picker started from the header; its "class" extra
            // replaces classInfo, and a missing extra clears the header's class section.
            if (requestCode == 1) {
                classInfo = data.getParcelableExtra("class");
                if (classInfo != null) {
                    tabLayout.setClassInfo(classInfo.getName(),
                                     classInfo.getTeacher(),
                                     classInfo.getPrice(), true);
                }else{
                    tabLayout.setClassInfo(null,null, null, false);
                }

                // The buy button depends on the chosen class's status and seat counts, so it is
                // re-evaluated after every pick.
                updateBuyButton();

                return;
            }
            if (requestCode == 1) {
                if (data != null) {
                    if(data.getBooleanExtra("payState", false)){
                        openPaySuccessFromIntent(data);
                    } else {
                        openOrderDetail(data);
                    }
                }
                return;
            }
            if (resultCode == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void openOrderDetail(Intent data) {
        // Opens the order detail screen for the order code returned in the result.
        String orderCode = data.getStringExtra("orderCode");
        Xnw.startOrderDetail(this, orderCode, false);
    }

    private void openPaySuccessFromIntent(Intent data){
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        // All extras of the returned result are copied first; org_id, course_id and type are then
        // set over them only when a class is known.
        intent.putExtras(data);
        if (classInfo != null) {
            intent.putExtra("org_id", classInfo.getOrgId());
            intent.putExtra("course_id", classInfo.getCourseId());
            intent.putExtra("type", orderType);
        }
        startActivity(intent);
        // Marks this screen as successful to its caller and closes it, so the back stack returns
        // past the detail screen.
        setResult(RESULT_OK);
        finish();
    }

    private void updateBuyButton() {
        // A missing class or a status of 0, 2, 6, -1 or 4 shows a disabled purchase button. Status
        // 3 shows a disabled waiting-for-registration label. Any other status depends on seats:
        // regCount 19 with regMax 20 enables purchase, while 20 with 20 shows the full label. A
        // regMax of 0 always reads as full.
        if (classInfo != null && classInfo.getStatus() != 0
                && classInfo.getStatus() != 2
                && classInfo.getStatus() != 6
                && classInfo.getStatus() != -1
                && classInfo.getStatus() != 4) {

            if (classInfo.getStatus() == 3) {
                buyButton.setText(R.string.course_wait_reg);
                buyButton.setEnabled(false);
            } else {
                if (classInfo.getRegCount() >= classInfo.getRegMax()) {
                    buyButton.setText(R.string.course_full);
                    buyButton.setEnabled(false);
                } else {
                    buyButton.setText(R.string.str_purchase_course);
                    buyButton.setEnabled(true);
                }
            }
        } else {
            buyButton.setText(R.string.str_purchase_course);
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than these three ids are ignored.
        switch (v.getId()) {
            case R.id.tv_contact:
                showContactDialog();
                break;
            case R.id.tv_appointment:
                openAppointment();
                break;
            case R.id.tv_buy_course:
                openPrePurchase();
                break;
        }
    }

    private void showContactDialog() {
        // Without a cover or a phone number no dialog is shown.
        if (cover == null) {
            return;
        }

        if (TextUtils.isEmpty(cover.getPhone())) {
            return;
        }

        // The dialog's message is the phone number itself; the positive button calls it, and the
        // negative button has no listener, so it only dismisses.
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(cover.getPhone());
        builder.setPositiveButton(R.string.org_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callOrganization();
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void callOrganization() {
        // Repeats the caller's checks so the method does not depend on being reached through
        // showContactDialog.
        if (cover == null) {
            return;
        }
        if (TextUtils.isEmpty(cover.getPhone())) {
            return;
        }
        StartActivityUtils.callPhone(this, cover.getPhone());
    }

    private void loadCourseDetail() {
        OnWorkflowListener listener = new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                // The parse order matters: parseCover sets cover and courseId, and
                // parseOrganization sets organization and orgId, before parseClassInfo reads
                // this.cover and this.organization to fill the class's course and org ids.
                cover = parseCover(json);
                introduceUrl = parseIntroduceUrl(json);
                organization = parseOrganization(json);
                List<EventInfo> eventList = parseEvents(json);
                // parseClassInfo also stores its result in this.classInfo, so info and the field
                // refer to the same object.
                ClassInfo info = parseClassInfo(json);
                guessesJson = parseInterestedCourses(json);
                teacherVideos = parseTeacherVideos(json);
                parseCommentCounts(json);
                // bindCourseData reads cover.getCommentTotal() and parses it as a number; a
                // response without "course_detail" leaves an empty Cover here, which keeps the
                // plain tab title.
                bindCourseData(cover, info, eventList);

                // The introduction tab is visible from the start and its tab-selected callback has
                // not fired, so it is refreshed directly once the data is in.
                updateIntroFragment();

            }
        };
        // Either id may be null when the launching intent omitted it; both are passed to the task
        // as they are.
        new CourseDetailXTask("", false, this, listener, classId, courseId).execute();
    }

    private List<TeacherWithVideo> parseTeacherVideos(JSONObject json) {
        // An empty list is returned instead of null when "course_detail" or "video_list" is
        // absent, and entries that are not JSON objects are skipped.
        List<TeacherWithVideo> teacherWithVideoList = new ArrayList<>();
        JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return teacherWithVideoList;
        }
        JSONArray videoListArray = courseDetailObj.optJSONArray("video_list");
        if (videoListArray == null) {
            return teacherWithVideoList;
        }
        for (int i = 0; i < videoListArray.length(); i++) {
            TeacherWithVideo teacherWithVideo = new TeacherWithVideo();
            JSONObject videoWithTeacherObj = videoListArray.optJSONObject(i);
            if (videoWithTeacherObj == null) {
                continue;
            }
            // The video is built from the whole entry, and the teacher from its nested "teacher"
            // object.
            Video video = new Video(videoWithTeacherObj);
            Teacher teacher = new Teacher();
            JSONObject teacherObj = videoWithTeacherObj.optJSONObject("teacher");
            teacher.setId(SJ.getInt(teacherObj, "id"));
            teacher.setName(SJ.getString(teacherObj, "name"));
            teacher.setIcon(SJ.getString(teacherObj, "icon"));
            teacherWithVideo.setTeacher(teacher);
            teacherWithVideo.setVideo(video);
            teacherWithVideoList.add(teacherWithVideo);
        }



        return teacherWithVideoList;
    }

    @NonNull
    private String parseInterestedCourses(JSONObject json) {
        // The interest list is kept as raw JSON text and handed to the introduction tab under
        // "guesses"; it is an empty string when absent.
        JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return "";
        }
        JSONArray interestCourseArray = courseDetailObj.optJSONArray("interested_course_list");
        if (interestCourseArray != null) {
            return interestCourseArray.toString();
        }
        return "";
    }

    @NonNull
    private ClassInfo parseClassInfo(JSONObject json) {
        // Returns null when "course_detail" or its "class" object is missing; bindCourseData
        // treats null by hiding the header's class section.
        ClassInfo classInfo = null;
        JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return classInfo;
        }
        JSONObject classObj = SJ.getJSONObject(courseDetailObj, "class");
        if (classObj == null) {
            return classInfo;
        }
        classInfo = new ClassInfo();
        // The course name comes from the course object, not from the class object.
        classInfo.setCourseName(SJ.getString(courseDetailObj, "name"));
        String id = SJ.getString(classObj, "id");
        String name = SJ.getString(classObj, "name");
        classInfo.setStatus(SJ.getInt(classObj, "status"));
        classInfo.setSuitableType(SJ.getInt(classObj, "suitable_type"));
        String price = SJ.getString(classObj, "price");
        int classHour = SJ.getInt(classObj, "class_hour");
        long regStartTime = SJ.getLong(classObj, "reg_start_time");
        long regEndTime = SJ.getLong(classObj, "reg_end_time");
        int suitableMin = SJ.getInt(classObj, "suitable_min");
        int suitableMax = SJ.getInt(classObj, "suitable_max");
        long startTime = SJ.getLong(classObj, "start_time");
        long endTime = SJ.getLong(classObj, "end_time");
        String address = SJ.getString(classObj, "address");
        String attention = SJ.getString(classObj, "attention");
        int regCount = SJ.getInt(classObj, "reg_count");
        int regMin = SJ.getInt(classObj, "reg_min");
        int regMax = SJ.getInt(classObj, "reg_max");

        JSONArray teachers = classObj.optJSONArray("teacher_list");
        // Teacher names are joined with commas and no trailing comma, so names A, B and C give
        // "A,B,C", and an absent list gives "".
        StringBuilder sb = new StringBuilder();
        if (teachers != null) {
            for (int i = 0; i < teachers.length(); i++) {
                JSONObject teacher = teachers.optJSONObject(i);
                String teacherName = teacher.optString("name");
                if (i < teachers.length() - 1) {
                    sb.append(teacherName).append(",");
                } else {
                    sb.append(teacherName);
                }
            }
        }

        JSONArray classTimeStringArray = classObj.optJSONArray("class_time_str");
        if (classTimeStringArray != null) {
            // The list is attached to classInfo before it is filled; when "class_time_str" is
            // absent no attendance list is set at all.
            List<AttendanceTime> attendanceTimeList = new ArrayList<>();
            classInfo.setAttendanceTimeList(attendanceTimeList);
            for (int index = 0; index < classTimeStringArray.length(); index++) {
                JSONObject classTimeStringObject = classTimeStringArray.optJSONObject(index);
                AttendanceTime attendanceTime = new AttendanceTime();

                String classTimeDate = classTimeStringObject.optString("date");
                String classTimeStartTime = classTimeStringObject.optString("start_time");
                String classTimeEndTime = classTimeStringObject.optString("end_time");
                attendanceTime.setDate(classTimeDate);
                attendanceTime.setStartTime(classTimeStartTime);
                attendanceTime.setEndTime(classTimeEndTime);
                attendanceTimeList.add(attendanceTime);
            }
        }

        classInfo.setId(id);
        classInfo.setTeacher(sb.toString());
        classInfo.setName(name);
        classInfo.setPrice(price);
        classInfo.setClassHour(classHour);
        classInfo.setRegStartTime(regStartTime);
        classInfo.setRegEndTime(regEndTime);
        classInfo.setSuitableMin(suitableMin);
        classInfo.setSuitableMax(suitableMax);
        classInfo.setStartTime(startTime);
        classInfo.setEndTime(endTime);
        classInfo.setAddress(address);
        classInfo.setAttention(attention);
        classInfo.setRegCount(regCount);
        classInfo.setRegMin(regMin);
        classInfo.setRegMax(regMax);
        // These ids come from fields set by parseOrganization and parseCover earlier in the same
        // callback; if those fields were null, the ids stay unset.
        if (organization != null) {
            classInfo.setOrgId(String.valueOf(organization.getId()));
        }
        if (cover != null) {
            classInfo.setCourseId(String.valueOf(cover.getId()));
        }
        // The school branch name is set only when the "school_qun" object has content.
        if (T.hasContent(SJ.getJSONObject(classObj, "school_qun"))) {
            classInfo.setSchoolBranch(SJ.getString(SJ.getJSONObject(classObj, "school_qun"), "name"));
        }

        this.classInfo = classInfo;
        return classInfo;
    }

    private void parseCommentCounts(JSONObject json) {
        final JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return;
        }
        // When "course_detail" is absent the counts keep their previous values, which are 0 on the
        // first load.
        allCommentCount = SJ.getInt(courseDetailObj, "comment_total");
        goodCommentCount = SJ.getInt(courseDetailObj, "comment_good");
        mediumCommentCount = SJ.getInt(courseDetailObj, "comment_middle");
        badCommentCount = SJ.getInt(courseDetailObj, "comment_bad");
    }

    @NonNull
    private List<EventInfo> parseEvents(JSONObject json) {
        // One EventInfo is built per array element; note the key mapping, such as "poster" to the
        // icon, "name" to the title and "suitable_min" and "suitable_max" to the age range.
        List<EventInfo> eventList = new ArrayList<>();
        final JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return eventList;
        }
        JSONArray actArray = courseDetailObj.optJSONArray("activity_list");
        if (actArray != null) {
            for (int index = 0; index < actArray.length(); index++) {
                JSONObject actObj = actArray.optJSONObject(index);
                EventInfo event = new EventInfo();
                event.setMinAge(SJ.getInt(actObj, "suitable_min"));
                event.setMaxAge(SJ.getInt(actObj, "suitable_max"));
                event.setIsFree(SJ.getInt(actObj, "is_free"));
                event.setPrice(SJ.getString(actObj, "price"));
                event.setStartTime(SJ.getLong(actObj, "start_time"));
                event.setEndTime(SJ.getLong(actObj, "end_time"));
                event.setTitle(SJ.getString(actObj, "name"));
                event.setId(SJ.getInt(actObj, "id"));
                event.setIcon(SJ.getString(actObj, "poster"));
                event.setSuitableType(SJ.getInt(actObj, "suitable_type"));
                eventList.add(event);
            }
        }
        return eventList;
    }

    @NonNull
    private Cover parseCover(JSONObject json) {
        // An empty Cover is returned instead of null so later getters can be called; in that case
        // courseId keeps the value from the intent.
        Cover cover = new Cover();
        final JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return cover;
        }
        {
            String averageStar = SJ.getString(courseDetailObj, "average_star");
            String buyerTotal = SJ.getString(courseDetailObj, "buyer_total");
            String commentTotal = SJ.getString(courseDetailObj, "comment_total");
            String content = courseDetailObj.optString("content");
            final int isFav = SJ.getInt(courseDetailObj, "is_fav");
            final int id = SJ.getInt(courseDetailObj, "id");
            final String name = SJ.getString(courseDetailObj, "name");
            final String phone = SJ.getString(courseDetailObj, "phone");
            String photo = SJ.getString(courseDetailObj, "cover");
            String shareUrl = SJ.getString(courseDetailObj, "share_url");

            // courseId is overwritten with the response's id text, which the comment tab and the
            // appointment screen then use.
            courseId = SJ.getString(courseDetailObj, "id");
            cover.setAverageStar(averageStar);
            cover.setBuyerTotal(buyerTotal);
            cover.setCommentTotal(commentTotal);
            cover.setIsFav(isFav);
            cover.setId(id);
            cover.setName(name);
            cover.setPhone(phone);
            cover.setCover(photo);
            cover.setShareUrl(shareUrl);
        }
        return cover;
    }

    private Organization parseOrganization(JSONObject json) {
        // Without "course_detail" an empty Organization is returned and orgId is left unchanged.
        Organization organization = new Organization();

        final JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return organization;
        }
        JSONObject orgObj = courseDetailObj.optJSONObject("org");
        String logoUrl = SJ.getString(orgObj, "logo");
        String orgName = SJ.getString(orgObj, "name");
        int courseCount = SJ.getInt(orgObj, "course_num");
        int orgId = SJ.getInt(orgObj, "id");
        organization.setLogo(logoUrl);
        organization.setName(orgName);
        organization.setCourseNum(courseCount);
        organization.setId(orgId);

        // The org id is also kept as a string for the bundles built in openAppointment,
        // updateVideoFragment and updateCommentFragment.
        this.orgId = SJ.getString(orgObj, "id");
        return organization;
    }

    private String parseIntroduceUrl(JSONObject json) {
        final JSONObject courseDetailObj = SJ.getJSONObject(json, "course_detail");
        if (courseDetailObj == null) {
            return "";
        }
        // This URL reaches the introduction tab through updateIntroFragment under "introduce_url".
        return SJ.getString(courseDetailObj, "introduce_url");
    }

    private void handleOrder(@NonNull JSONObject json) {
        // Does nothing when the response has no "order" object.
        final JSONObject courseOrJskOrder = json.optJSONObject("order");
        if (courseOrJskOrder == null) {
            return;
        }
        orderType = courseOrJskOrder.optString("type");
        final JSONObject course = courseOrJskOrder.optJSONObject("course");
        if (!TextUtils.isEmpty(orderType) && ("course".equals(orderType) || "trial".equals(orderType))
                && course != null) {
            String courseName = course.optString("name");
        }
        //课程类支付
        orderCode = courseOrJskOrder.optString("order_code");
        // The order code and creation time are kept for openPaySuccess, which passes them to the
        // result screen.
        orderCtime = courseOrJskOrder.optLong("ctime");

        // A positive price goes to payment: "99.00" parses to 99.0, so the whole response is
        // mapped by Gson to OrderDetailResp and its order is sent to startPay with request code 1.
        // A price of "0" parses to 0.0 and goes straight to the success screen. Any exception in
        // the mapping or the start is swallowed, and the screen stays as it is.
        if (T.isNotEmpty(classInfo.getPrice()) && Float.parseFloat(classInfo.getPrice()) > 0.0f) {
            try {
                Gson gson = new Gson();
                OrderDetailResp resp = gson.fromJson(json.toString(), OrderDetailResp.class);
                ClassCenterUtils.startPay(this, resp.order, false, 1);
            } catch (Exception ignored) {
            }
        } else {
            openPaySuccess();
        }
    }

    private void openPaySuccess() {
        // The result screen gets the stored order code and time, the class's org and course ids, a
        // fixed type of "course" and the enrollment title and tip strings.
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderCtime", orderCtime);
        bundle.putString("orderCode", orderCode);
        bundle.putString("org_id", classInfo.getOrgId());
        bundle.putString("course_id", classInfo.getCourseId());
        bundle.putString("type", "course");
        bundle.putString("top_title", getString(R.string.str_enlist_result));
        bundle.putString("tip", getString(R.string.str_enlist_success));
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void openAppointment() {
        // Both ids are needed; orgId is null until the detail load finishes, so early taps do
        // nothing.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(courseId)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("org_id", orgId);
        args.putString("course_id", courseId);
        ClassCenterUtils.startListeningList(this, args);
    }

    private void openPrePurchase() {
        Intent intent = new Intent();
        intent.setClass(CourseDetails3TabActivity.this, PrePurchaseActivity.class);
        // The cover image is added only once the cover is loaded; classInfo goes into the bundle
        // even when it is null.
        if (cover != null) {
            intent.putExtra("img", cover.getCover());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("class", classInfo);
        intent.putExtras(bundle);
        // Started without a request code, so no result comes back to onActivityResult from here.
        startActivity(intent);
    }

    private void updateIntroFragment() {
        // The values are merged into the fragment's existing arguments bundle only if it has one;
        // loadContent is called either way.
        Bundle args = new Bundle();
        args.putParcelable("org", organization);
        args.putString("guesses", guessesJson);
        args.putString("introduce_url", introduceUrl);
        Bundle arguments = introFragment.getArguments();
        if (arguments != null) {
            arguments.putAll(args);
        }
        introFragment.loadContent();
    }

    private void updateVideoFragment() {
        Bundle args = new Bundle();
        // The cast relies on teacherVideos being an ArrayList, which parseTeacherVideos produces;
        // before the first load the value put here is null.
        args.putParcelableArrayList("teacher_video_list",(ArrayList<? extends Parcelable>) teacherVideos);
        args.putString("orgId", orgId);
        Bundle arguments = videoFragment.getArguments();
        if (arguments != null) {
            arguments.putAll(args);
        }
        videoFragment.refreshData();
    }

    private void updateCommentFragment() {
        Bundle args = new Bundle();
        // The method returns before touching the fragment when either id is missing, so the
        // comment tab stays as it was until the detail load supplies both.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(orgId)) {
            return;
        }
        args.putString("course_id", courseId);
        args.putString("org_id", orgId);
        args.putInt("all", allCommentCount);
        args.putInt("good", goodCommentCount);
        args.putInt("medium", mediumCommentCount);
        args.putInt("bad", badCommentCount);
        Bundle arguments = commentFragment.getArguments();
        // setupFromArguments runs only when the fragment has an arguments bundle to merge into.
        if(arguments != null){
            arguments.putAll(args);
            commentFragment.setupFromArguments();
        }
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Either id may be null when the caller left it out.
        classId = intent.getStringExtra("class_id");
        courseId = intent.getStringExtra("course_id");
    }

    /**
     * The header and the cover's flag change only after the server confirms; cover is already set
     * here because the favorite click returns when it is null.
     */
    private OnWorkflowListener addFavListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            tabLayout.setFavorite(true);
            cover.setIsFav(1);
        }
    };

    private OnWorkflowListener delFavListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            tabLayout.setFavorite(false);
            cover.setIsFav(0);
            // Also posts a LiveCourseFlag built from 2 and the numeric class id on the event bus.
            EventBusUtils.post(new LiveCourseFlag(2,Long.valueOf(classId)));
        }
    };

    private void addFavorite() {
        // Favorites are keyed by class id, so without one nothing is sent; the same rule applies
        // to cancelFavorite.
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        new AddFavTask(this, addFavListener, "class_id", classId, "/v2/xcourse/add_fav").execute();
    }

    private void cancelFavorite() {
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        new DeleteFavTask(this, delFavListener, "class_id", classId, "/v2/xcourse/delete_fav").execute();
    }

    private String getCenterClassName() {
        return getString(R.string.str_center_class);
    }

    private void bindCourseData(Cover cover, ClassInfo classInfo, final List<EventInfo> eventList) {
        // The header receives the cover and events, and the adapter's click listener maps a tapped
        // position to an event detail screen.
        tabLayout.setCover(cover);
        tabLayout.setEventList(eventList);
        OpenCourseAdapter adapter = tabLayout.getAdapter();
        if (adapter != null) {
            adapter.setOnViewClickListener(new OpenCourseAdapter.OnViewClickListener() {
                @Override
                public void onViewClick(int position) {
                    // position indexes the same eventList that was handed to setEventList, so both
                    // must stay in the same order.
                    EventInfo eventInfo = eventList.get(position);
                    String id = String.valueOf(eventInfo.getId());
                    ClassCenterUtils.startEventDetail(CourseDetails3TabActivity.this, id);
                }
            });
        }
        if (classInfo != null) {
            String className = classInfo.getName();
            String teacher = classInfo.getTeacher();
            String price = classInfo.getPrice();
            tabLayout.setClassInfo(className,  teacher, price, true);
        }else {
            // A missing class clears the header's class section; the favorite and share buttons
            // below also show only for a class with a non-empty name.
            tabLayout.setClassInfo(null, null, null, false);
        }

        tabLayout.setFavoriteVisibility(classInfo != null && !TextUtils.isEmpty(classInfo.getName()));
        if(cover != null){
            // The header's favorite state mirrors the server's is_fav: 1 shows it as a favorite
            // and 0 shows it as not.
            if (cover.getIsFav() > 0) {
                tabLayout.setFavorite(true);
            } else {
                tabLayout.setFavorite(false);
            }
        }

        tabLayout.setShareVisibility(classInfo != null && !TextUtils.isEmpty(classInfo.getName()));
        // Re-evaluates purchase availability for the class that was just parsed.
        updateBuyButton();

        //更新tab对应的标题
        if(!TextUtils.isEmpty(cover.getCommentTotal()) && Double.parseDouble(cover.getCommentTotal()) > 0){
            // The count text is shown as it came from the server, and the number parse only
            // decides whether it appears: "12" parses to 12.0, which is above 0, so the comment
            // title includes "12", while "0" keeps the plain title.
            tabLayout.setTabTitles(this.getString(R.string.str_intro),
                                   this.getString(R.string.str_video_about),
                                   String.format(this.getString(R.string.str_comment), cover.getCommentTotal()));

        }else{
            tabLayout.setTabTitles(this.getString(R.string.str_intro),
                                   this.getString(R.string.str_video_about),
                                   this.getString(R.string.str_comment_self));
        }
    }
}
