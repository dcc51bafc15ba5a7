/*
 * Shows one course's detail screen: a header with cover, class summary, favorite and share
 * buttons, and three tabs for introduction, related videos and comments, plus contact, appointment
 * and purchase buttons. onCreate builds the views, reads class_id, course_id and sale_chapter_id
 * from the intent, then starts one detail request. courseDetailListener splits the "course_detail"
 * JSON into fields that the tab update methods and click handlers read later. Call order matters:
 * cover and organization are parsed before the class info, which copies their ids. A class picked
 * on another screen comes back through onActivityResult and replaces the class info and the buy
 * button state.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.OpenCourseAdapter;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.course.PrePurchaseActivity;
import com.drarotix.qun.activity.classCenter.detail.comment.CommentFragment;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.model.cover.Cover;
import com.drarotix.qun.activity.classCenter.model.event.EventInfo;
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
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the parsed course state and passes it to three fragments sharing one
 * container; it also handles the clicks of the contact, appointment and buy buttons itself.
 */
public final class CourseDetails3TabActivity extends BaseActivity implements View
        .OnClickListener {

    /**
     * Comment counts from the detail response, filled by parseComments and only read when the
     * comment tab is selected.
     */
    private int commentTotal;
    private int commentGood;
    private int commentMiddle;
    private int commentBad;

    /**
     * All three fragments are created once in initViews and then shown or hidden, never replaced.
     */
    private CommentFragment commentFragment;
    private RelatedVideosFragment videoFragment;
    private CourseIntroductionFragment introFragment;

    /**
     * Holds TeacherWithVideo items; parseTeacherVideos builds it as an ArrayList, which the cast
     * in updateVideoFragment depends on.
     */
    private List teacherVideoList;
    /**
     * The raw JSON text of "interested_course_list", or an empty string when the response lacks
     * it.
     */
    private String guesses;
    /**
     * Read from "introduce_url" and passed to the introduction fragment along with the
     * organization.
     */
    private String introduceUrl;
    private Organization organization;

    private TextView buyButton;

    /**
     * Header view that carries the cover, class summary, favorite and share buttons and the tab
     * strip.
     */
    private CoordinatorTabLayout coordinatorTabLayout;

    /**
     * Order fields kept between an order response and the pay success screen opened from it.
     */
    private String orderType;
    private long orderCtime;
    private String orderCode;
    private String orgId;
    private String classId;
    private String courseId;
    private String saleChapterId;
    private Cover cover;
    private ClassInfo classInfo;

    /**
     * Parameter name under which classId is sent to both favorite tasks.
     */
    private final String classIdKey = "class_id";

    /**
     * After the server confirms, updates both the header icon and cover.isFav, so the next
     * favorite click goes to deleteFav.
     */
    private final OnWorkflowListener addFavListener = new OnWorkflowListener() { // 收藏
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            coordinatorTabLayout.setFavorite(true);
            cover.setIsFav(1);
        }
    };

    /**
     * Mirror of addFavListener that clears the favorite flag and also posts an event about the
     * class.
     */
    private final OnWorkflowListener deleteFavListener = new OnWorkflowListener() { // 取消收藏
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            coordinatorTabLayout.setFavorite(false);
            cover.setIsFav(0);
            // classId is non-empty here because deleteFav only sends the request when it is set; a
            // non-numeric id would make Long.valueOf throw.
            EventBusUtils.post(new LiveCourseFlag(2, Long.valueOf(classId)));
        }
    };

    private final OnWorkflowListener orderListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            handleOrderResponse(json);
        }
    };

    /**
     * Parses the detail response in a fixed order: cover and organization first, because
     * parseClassInfo copies their ids into the class info.
     */
    private final OnWorkflowListener courseDetailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // The cover is always assigned a new object, even when "course_detail" is missing, so
            // later code can read it without a null check.
            cover = parseCover(json);
            introduceUrl = parseIntroduceUrl(json);
            organization = parseOrganization(json);
            List list = parseEvents(json);
            // parseClassInfo also stores its result in the classInfo field; this local shadows
            // that field and is what bindCourse receives.
            ClassInfo classInfo = parseClassInfo(json);

            // guesses and teacherVideoList are only stored here; the video tab reads the list when
            // it is selected.
            guesses = getInterestedCourses(json);
            teacherVideoList = parseTeacherVideos(json);
            parseComments(json);
            // Binding the header runs before the intro fragment refresh, so the buy button and tab
            // titles reflect the new data first.
            bindCourse(cover, classInfo, list);
            // Only the introduction tab is refreshed right away, since it is the tab shown first;
            // the other two pull their data when selected.
            updateIntroFragment();
        }
    };

    /**
     * Does nothing without a phone number; otherwise asks for confirmation before dialing, and
     * cancelling just closes the dialog.
     */
    private void showCallDialog() {
        if (cover == null || TextUtils.isEmpty(cover.getPhone())) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(cover.getPhone());
        builder.setPositiveButton(R.string.org_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialPhone();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Checks the phone number again because the dialog button calls this later, after the cover
     * may have changed.
     */
    private void dialPhone() {
        if (cover != null && !TextUtils.isEmpty(cover.getPhone())) {
            StartActivityUtils.callPhone(this, cover.getPhone());
        }
    }

    /**
     * 请求课程详情
     */
    private void loadCourseDetail() {
        // Uses classId and courseId from the intent, so readIntent must run before this.
        new CourseDetailXTask("", false, this, courseDetailListener, classId, courseId)
                .execute();
    }

    /**
     * 添加收藏
     */
    private void addFavorite() {
        // Without a class id no request is sent and the favorite state stays as it is.
        if (!TextUtils.isEmpty(classId)) {
            new AddFavTask(this, addFavListener, classIdKey, classId, "/v2/xcourse/add_fav")
                    .execute();
        }
    }

    /**
     * 解析课程基本信息
     *
     * @param json 课程详情信息
     * @return ClassInfo
     */
    private ClassInfo parseClassInfo(final JSONObject json) {
        // Returns null when either "course_detail" or its "class" object is missing; bindCourse
        // then clears the class summary and the buy button stays disabled.
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject == null) {
            return null;
        }
        // The course name comes from the outer object while every other field comes from "class".
        JSONObject classJson = SJ.optJSONObject(jsonObject, "class");
        if (classJson == null) {
            return null;
        }
        ClassInfo classInfo = new ClassInfo();
        String courseName = SJ.optString(jsonObject, "name");
        classInfo.setCourseName(courseName);
        String id = SJ.optString(classJson, "id");
        String name = SJ.optString(classJson, "name");
        int status = SJ.optInt(classJson, "status");
        classInfo.setStatus(status);
        int suitableType = SJ.optInt(classJson, "suitable_type");
        classInfo.setSuitableType(suitableType);
        // Joins teacher names with commas and no trailing comma: names "A" and "B" give "A,B"; a
        // missing list gives an empty string.
        JSONArray teachers = classJson.optJSONArray("teacher_list");
        StringBuilder stringBuilder = new StringBuilder();
        if (null != teachers) {
            for (int i = 0; i < teachers.length(); i++) {
                String teacher = teachers.optJSONObject(i).optString("name");
                // A comma is added after every name except the one at the last index.
                if (i < teachers.length() - 1) {
                    stringBuilder.append(teacher).append(",");
                } else {
                    stringBuilder.append(teacher);
                }
            }
        }

        // The attendance list is only set when "class_time_str" is present, so a class without it
        // keeps whatever default ClassInfo has.
        JSONArray jsonArray = classJson.optJSONArray("class_time_str");
        if (jsonArray != null) {
            List<AttendanceTime> attendanceTimeList = new ArrayList<>();
            // The list is attached before it is filled; entries added in the loop below still land
            // in the class info.
            classInfo.setAttendanceTimeList(attendanceTimeList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                AttendanceTime attendanceTime = new AttendanceTime();
                String date = obj.optString("date");
                String startTime = obj.optString("start_time");
                String endTime = obj.optString("end_time");
                attendanceTime.setDate(date);
                attendanceTime.setStartTime(startTime);
                attendanceTime.setEndTime(endTime);
                attendanceTimeList.add(attendanceTime);
            }
        }
        String price = SJ.optString(classJson, "price");
        int classHour = SJ.optInt(classJson, "class_hour");

        long regStartTime = SJ.optLong(classJson, "reg_start_time");
        long regEndTime = SJ.optLong(classJson, "reg_end_time");
        int suitableMin = SJ.optInt(classJson, "suitable_min");
        int suitableMax = SJ.optInt(classJson, "suitable_max");

        long startTime = SJ.optLong(classJson, "start_time");
        long endTime = SJ.optLong(classJson, "end_time");

        String address = SJ.optString(classJson, "address");
        String attention = SJ.optString(classJson, "attention");

        int regCount = SJ.optInt(classJson, "reg_count");
        int regMin = SJ.optInt(classJson, "reg_min");
        int regMax = SJ.optInt(classJson, "reg_max");

        classInfo.setId(id);
        classInfo.setTeacher(stringBuilder.toString());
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
        // Relies on parseOrganization having run first in courseDetailListener.
        if (organization != null) {
            classInfo.setOrgId(String.valueOf(organization.getId()));
        }
        // The course id comes from the cover parsed just before; a missing cover leaves it unset.
        if (cover != null) {
            classInfo.setCourseId(String.valueOf(cover.getId()));
        }
        // The branch name is only set when "school_qun" is a non-empty object.
        if (T.isNonEmptyJsonObject(SJ.optJSONObject(classJson, "school_qun"))) {
            classInfo.setSchoolBranch(SJ.optString(SJ.optJSONObject(classJson, "school_qun"), "name"));
        }
        // Stores the result in the field too, so the buy button, share and purchase handlers see
        // the newest class.
        this.classInfo = classInfo;
        return classInfo;
    }

    /**
     * Leaves the previous counts untouched when "course_detail" is missing.
     */
    private void parseComments(final JSONObject json) {
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject == null) {
            return;
        }
        commentTotal = SJ.optInt(jsonObject, "comment_total");
        commentGood = SJ.optInt(jsonObject, "comment_good");
        commentMiddle = SJ.optInt(jsonObject, "comment_middle");
        commentBad = SJ.optInt(jsonObject, "comment_bad");
    }

    /**
     * Always returns a new Cover; with no "course_detail" its fields stay at their defaults and
     * courseId is not changed.
     */
    private Cover parseCover(final JSONObject json) {
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        Cover cover = new Cover();
        if (jsonObject != null) {
            String averageStar = SJ.optString(jsonObject, "average_star");
            String buyerTotal = SJ.optString(jsonObject, "buyer_total");
            String commentTotal = SJ.optString(jsonObject, "comment_total");
            String shareDesc = jsonObject.optString("content");
            int isFav = SJ.optInt(jsonObject, "is_fav");
            int id = SJ.optInt(jsonObject, "id");
            String name = SJ.optString(jsonObject, "name");
            String phone = SJ.optString(jsonObject, "phone");
            String img = SJ.optString(jsonObject, "cover");
            String shareUrl = SJ.optString(jsonObject, "share_url");

            cover.setAverageStar(averageStar);
            cover.setBuyerTotal(buyerTotal);
            cover.setCommentTotal(commentTotal);
            cover.setIsFav(isFav);
            cover.setId(id);
            cover.setName(name);
            cover.setPhone(phone);
            cover.setCover(img);
            cover.setShareUrl(shareUrl);
            // Replaces the course id from the intent with the one in the response, which the
            // comments, appointment and class selection then use.
            courseId = SJ.optString(jsonObject, "id");
        }
        return cover;
    }

    private String getCenterTitle() {
        return getString(R.string.str_center_class);
    }

    /**
     * Builds one EventInfo per "activity_list" entry in response order; the header list uses the
     * same order, so a click position maps straight to an entry.
     */
    private List parseEvents(JSONObject json) {
        List list = new ArrayList();
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject != null) {
            JSONArray activities = jsonObject.optJSONArray("activity_list");
            if (activities != null) {
                for (int i = 0; i < activities.length(); i++) {
                    JSONObject activity = activities.optJSONObject(i);
                    EventInfo eventInfo = new EventInfo();

                    int suitableMin = SJ.optInt(activity, "suitable_min"); //适宜成长,最小年龄
                    int suitableMax = SJ.optInt(activity, "suitable_max"); //适宜成长,最大年龄
                    int isFree = SJ.optInt(activity, "is_free"); //是否收费
                    String price = SJ.optString(activity, "price"); //价格
                    long startTime = SJ.optLong(activity, "start_time"); //开始时间
                    long endTime = SJ.optLong(activity, "end_time");
                    String title = SJ.optString(activity, "name");
                    int id = SJ.optInt(activity, "id"); //id
                    String icon = SJ.optString(activity, "poster"); //封面
                    int suitableType = SJ.optInt(activity, "suitable_type");
                    eventInfo.setMinAge(suitableMin);
                    eventInfo.setMaxAge(suitableMax);
                    eventInfo.setIsFree(isFree);
                    eventInfo.setPrice(price);
                    eventInfo.setStartTime(startTime);
                    eventInfo.setEndTime(endTime);
                    eventInfo.setTitle(title);
                    eventInfo.setId(id);
                    eventInfo.setIcon(icon);
                    eventInfo.setSuitableType(suitableType);
                    list.add(eventInfo);
                }
            }
        }
        return list;
    }

    /**
     * Returns an empty string rather than null when "course_detail" is missing.
     */
    private String parseIntroduceUrl(JSONObject json) {
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject != null) {
            return SJ.optString(jsonObject, "introduce_url");
        }
        return "";
    }

    /**
     * Always returns an Organization; orgId is only updated when "course_detail" exists.
     */
    private Organization parseOrganization(JSONObject json) {
        Organization organization = new Organization();
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject != null) {
            JSONObject o = jsonObject.optJSONObject("org");
            organization.setLogo(SJ.optString(o, "logo"));
            organization.setName(SJ.optString(o, "name"));
            organization.setCourseNum(SJ.optInt(o, "course_num"));
            organization.setId(SJ.optInt(o, "id"));
            // orgId is kept as the raw string, while the organization object stores the id as an
            // int.
            orgId = SJ.optString(o, "id");
        }
        return organization;
    }

    /**
     * Entries of "video_list" that are not objects are skipped, so the list can be shorter than
     * the array.
     */
    private List parseTeacherVideos(final JSONObject json) {
        List list = new ArrayList();
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject != null) {
            JSONArray videos = jsonObject.optJSONArray("video_list");
            if (videos != null) {
                for (int i = 0; i < videos.length(); i++) {
                    TeacherWithVideo teacherWithVideo = new TeacherWithVideo();
                    JSONObject jsonVideo = videos.optJSONObject(i);
                    // Each video is paired with the teacher object nested in the same entry.
                    if (jsonVideo != null) {
                        Video video = new Video(jsonVideo);
                        Teacher teacher = new Teacher();
                        JSONObject o = jsonVideo.optJSONObject("teacher");
                        teacher.setId(SJ.optInt(o, "id"));
                        teacher.setName(SJ.optString(o, "name"));
                        teacher.setIcon(SJ.optString(o, "icon"));
                        teacherWithVideo.setTeacher(teacher);
                        teacherWithVideo.setVideo(video);
                        list.add(teacherWithVideo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Shows the text stored under "orderCode" in the result intent as a message.
     */
    private void handleOrderResult(Intent data) {
        String errorMsg = data.getStringExtra("orderCode");
        AppUtils.showMessage(this, errorMsg, false);
    }

    /**
     * The extras may be missing; courseId is later replaced from the response by parseCover.
     */
    private void readIntent() {
        Intent intent = getIntent();
        classId = intent.getStringExtra("class_id");
        courseId = intent.getStringExtra("course_id");
        saleChapterId = intent.getStringExtra("sale_chapter_id");
    }

    /**
     * Adds all three fragments to one container and hides two, so switching tabs only changes
     * visibility and each fragment keeps its state.
     */
    private void initViews() {
        introFragment = new CourseIntroductionFragment();
        videoFragment = new RelatedVideosFragment();
        commentFragment = new CommentFragment();
        // Marks the comment fragment as not visible until its tab is chosen.
        commentFragment.setUserVisibleHint(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_frag, introFragment, "introFragment");
        transaction.add(R.id.frame_frag, videoFragment, "videoFragment");
        transaction.add(R.id.frame_frag, commentFragment, "commentFragment");

        // The introduction fragment stays visible because tab 0 is selected first.
        transaction.hide(videoFragment);
        transaction.hide(commentFragment);
        transaction.commit();

        coordinatorTabLayout = findViewById(R.id.coordinatortablayout);
        coordinatorTabLayout
                .setSubjectClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Request code 1 ties this screen to the first branch of onActivityResult,
                        // which reads the chosen class back.
                        ClassCenterUtils.openSelectClass(CourseDetails3TabActivity.this, courseId, classInfo, 1);
                    }
                }).setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sharing does nothing until the detail response has produced both a class and a
                // cover.
                if (classInfo != null && cover != null) {
                    // Empty ids become 0 for the share info; a non-numeric id would make
                    // Long.parseLong throw.
                    XnwShareInfo shareInfo = new XnwShareInfo(cover.getShareUrl(),
                            cover.getName(), getCenterTitle(), 1,
                            TextUtils.isEmpty(classId) ? 0L : Long.parseLong(classId),
                            classInfo.getName(),
                            !TextUtils.isEmpty(classInfo.getCourseId()) ? Long.parseLong(classInfo
                                    .getCourseId()) : 0L,
                            classInfo.getCourseName(), cover.getCover());
                    ShareManager shareManager = new ShareManager(CourseDetails3TabActivity.this,
                            shareInfo);
                    // The share sheet lists the four targets in this order.
                    shareManager.addItem(APPInfo.WechatMoments)
                            .addItem(APPInfo.WeChat)
                            .addItem(APPInfo.QQ)
                            .addItem(APPInfo.SinaWeibo);
                    shareManager.show();
                }
            }
        }).setFavoriteClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // isFav above 0 means already favorited, so the click removes it; 0 adds it.
                if (cover != null) {
                    if (cover.getIsFav() > 0) {// 已收藏
                        deleteFav();
                    } else {
                        addFavorite();
                    }
                }
            }
        }).setupTabs(getString(R.string.str_intro), getString(R.string.str_video_about),
                getString(R.string.str_comment_self), new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(final TabLayout.Tab tab) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                                .beginTransaction();
                        // Positions follow the order of the titles given to setupTabs: 0
                        // introduction, 1 videos, 2 comments.
                        switch (tab.getPosition()) {
                            case 0:
                                fragmentTransaction
                                        .hide(videoFragment)
                                        .hide(commentFragment)
                                        .show(introFragment);
                                updateIntroFragment();
                                break;
                            case 1:
                                fragmentTransaction
                                        .hide(introFragment)
                                        .hide(commentFragment)
                                        .show(videoFragment);

                                updateVideoFragment();
                                break;
                            case 2:
                                fragmentTransaction
                                        .hide(introFragment)
                                        .hide(videoFragment)
                                        .show(commentFragment);
                                updateCommentFragment();
                                break;
                            default:
                                break;
                        }
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onTabUnselected(final TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(final TabLayout.Tab tab) {

                    }
                });

        TextView contact = findViewById(R.id.tv_contact);
        TextView appointment = findViewById(R.id.tv_appointment);
        buyButton = findViewById(R.id.tv_buy_course);

        contact.setOnClickListener(this);
        appointment.setOnClickListener(this);
        buyButton.setOnClickListener(this);


    }

    /**
     * Needs both ids; if either is empty, nothing is updated and the fragment keeps its old
     * arguments.
     */
    private void updateCommentFragment() {
        Bundle bundle = new Bundle();
        // Both ids come from the detail response, so before it arrives selecting the comment tab
        // changes nothing.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(orgId)) {
            return;
        }
        bundle.putString("course_id", courseId);
        bundle.putString("org_id", orgId);
        bundle.putInt("all", commentTotal);
        bundle.putInt("good", commentGood);
        bundle.putInt("medium", commentMiddle);
        bundle.putInt("bad", commentBad);
        Bundle bundleRecv = commentFragment.getArguments();
        // Arguments are merged into the fragment's existing bundle, not replaced, and the fragment
        // only reloads when that bundle exists.
        if (bundleRecv != null) {
            bundleRecv.putAll(bundle);
            commentFragment.initFromArguments();
        }
    }

    /**
     * Unlike the comment tab, refreshData is called even when the fragment has no argument bundle
     * to merge into.
     */
    private void updateVideoFragment() {
        Bundle bundle = new Bundle();
        // Before the response arrives the list is null and a null list is put into the bundle.
        bundle.putParcelableArrayList("teacher_video_list", (ArrayList)
                teacherVideoList);
        bundle.putString("orgId", orgId);
        Bundle bundleRecv = videoFragment.getArguments();
        if (bundleRecv != null) {
            bundleRecv.putAll(bundle);
        }
        videoFragment.refreshData();
    }

    /**
     * Called both after loading and on each return to tab 0; before the response, the values are
     * null.
     */
    private void updateIntroFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("org", organization);
        bundle.putString("guesses", guesses);
        bundle.putString("introduce_url", introduceUrl);
        Bundle bundleRecv = introFragment.getArguments();
        if (bundleRecv != null) {
            bundleRecv.putAll(bundle);
        }
        introFragment.refreshData();
    }

    /**
     * Decides both label and enabled state from the class status and how many have registered.
     */
    private void updateBuyButton() {
        if (classInfo == null) {
            buyButton.setText(R.string.str_purchase_course);
            buyButton.setEnabled(false);
        } else {
            // These five status values all show the normal label but disable the button.
            if (classInfo.getStatus() == 0 || classInfo.getStatus() == 2
                    || classInfo.getStatus() == 6 || classInfo.getStatus() == -1
                    || classInfo.getStatus() == 4) {
                buyButton.setText(R.string.str_purchase_course);
                buyButton.setEnabled(false);
            } else if (classInfo.getStatus() == 3) {
                buyButton.setText(R.string.course_wait_reg);
                buyButton.setEnabled(false);
            } else if (classInfo.getRegCount() >= classInfo.getRegMax()) {
                buyButton.setText(R.string.course_full);
                buyButton.setEnabled(false);
            } else {
                buyButton.setText(R.string.str_purchase_course);
                buyButton.setEnabled(true);
            }
        }
    }

    /**
     * Binds the header from one detail response; the list must stay the same one given to the
     * adapter, because click positions index into it.
     */
    private void bindCourse(Cover cover, ClassInfo classInfo, List list) {
        coordinatorTabLayout.bindCover(cover);
        coordinatorTabLayout.setCourseList(list);
        OpenCourseAdapter adapter = coordinatorTabLayout.getAdapter();
        if (adapter != null) {
            // A tap on an activity row opens that event's detail screen by its id.
            adapter.setOnViewClickListener(new OpenCourseAdapter.OnViewClickListener() {
                @Override
                public void onViewClick(final int position) {
                    EventInfo item = (EventInfo) list.get(position);
                    String id = String.valueOf(item.getId());
                    ClassCenterUtils.openEventDetail(CourseDetails3TabActivity.this, id);
                }
            });
        }

        // Without a class the summary is cleared and its last argument is false.
        if (classInfo != null) {
            String className = classInfo.getName();
            String teacher = classInfo.getTeacher();
            String price = classInfo.getPrice();
            coordinatorTabLayout.bindClassInfo(className, teacher, price, true);
        } else {
            coordinatorTabLayout.bindClassInfo(null, null, null, false);
        }
        // Favorite and share buttons are only shown when the class has a non-empty name.
        coordinatorTabLayout.setFavoriteVisibility(classInfo != null && !TextUtils.isEmpty
                (classInfo.getName()));

        if (cover != null) {
            coordinatorTabLayout.setFavorite(cover.getIsFav() > 0);
        }

        coordinatorTabLayout.setShareVisibility(classInfo != null && !TextUtils.isEmpty
                (classInfo.getName()));
        updateBuyButton();

        // Parses the comment total as a double, so "12" shows "12" in the third tab title while
        // "0" keeps the plain title; cover is never null here because parseCover always returns an
        // object. A missing or empty total also keeps the plain title, while a non-numeric total
        // makes parseDouble throw.
        if (!TextUtils.isEmpty(cover.getCommentTotal())
                && Double.parseDouble(cover.getCommentTotal()) > 0) {
            coordinatorTabLayout.setTabTitles(getString(R.string.str_intro), getString(R.string
                            .str_video_about),
                    String.format(getString(R.string.str_comment), cover.getCommentTotal()));
        } else {
            coordinatorTabLayout.setTabTitles(getString(R.string.str_intro), getString(R.string
                            .str_video_about),
                    getString(R.string.str_comment_self));
        }
    }

    private void goToPrePurchase() {
        Intent intent = new Intent();
        intent.setClass(this, PrePurchaseActivity.class);
        if (cover != null) {
            intent.putExtra("img", cover.getCover());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("class", classInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Payment branch: a price above zero goes to the payment flow with the whole response,
     * otherwise straight to the success screen; a price of "0.00" gives 0 and skips payment.
     */
    private void handleOrderResponse(JSONObject jsonOrderRoot) {
        JSONObject jsonOrder = jsonOrderRoot.optJSONObject("order");
        if (jsonOrder == null) {
            return;
        }
        orderType = jsonOrder.optString("type");
        JSONObject jsonCourse = jsonOrder.optJSONObject("course");
        String className;
        if (!TextUtils.isEmpty(orderType) && ("course".equals(orderType) || "trial".equals
                (orderType)) && jsonCourse != null) {
            className = jsonCourse.optString("name");
        }
        orderCode = jsonOrder.optString("order_code");
        orderCtime = jsonOrder.optLong("ctime");
        // classInfo must be set here; a price that is not a number makes Float.parseFloat throw.
        if (T.isNotEmpty(classInfo.getPrice()) && (Float.parseFloat(classInfo
                .getPrice()) > 0)) {
            try {
                ClassCenterUtils.payOrderFromJson(this, jsonOrderRoot, false, 1);
            } catch (Exception e) {
            }
        } else {
            goToPaySuccess();
        }
    }

    /**
     * Used for free classes; the order code and time come from the order response just handled.
     */
    private void goToPaySuccess() {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        Bundle extras = new Bundle();
        extras.putLong("orderCtime", orderCtime);
        extras.putString("orderCode", orderCode);
        extras.putString("org_id", classInfo.getOrgId());
        extras.putString("course_id", classInfo.getCourseId());
        extras.putString("type", "course");
        extras.putString("top_title", getString(R.string.str_enlist_result));
        extras.putString("tip", getString(R.string.str_enlist_success));
        intent.putExtras(extras);
        startActivity(intent);
        // Returns RESULT_OK to the caller and closes this screen once the success screen is
        // started.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Forwards every extra of the result, then adds org, course and order type when a class is
     * known.
     */
    private void onPaySuccessResult(Intent data) {
        Intent intentPaySuccess = new Intent(this, NonLivePaySuccessActivity.class);
        // The pay result extras are copied first, so the three keys put after them replace any
        // values with the same names.
        intentPaySuccess.putExtras(data);
        if (classInfo != null) {
            intentPaySuccess.putExtra("org_id", classInfo.getOrgId());
            intentPaySuccess.putExtra("course_id", classInfo.getCourseId());
            intentPaySuccess.putExtra("type", orderType);
        }
        startActivity(intentPaySuccess);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Needs both the organization and course ids, which only exist after the detail response.
     */
    private void openAppointment() {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(courseId)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("org_id", orgId);
        extras.putString("course_id", courseId);
        // The trial-lesson list of the course is where an appointment is made.
        ClassCenterUtils.openListeningList(this, extras);
    }

    /**
     * 取消收藏
     */
    private void deleteFav() {
        // The same classIdKey parameter is used as for adding, with a different path.
        if (!TextUtils.isEmpty(classId)) {
            new DeleteFavTask(this, deleteFavListener, classIdKey, classId,
                    "/v2/xcourse/delete_fav").execute();
        }
    }

    /**
     * Keeps the interested course list as JSON text instead of parsing it, and passes it on to the
     * introduction fragment as is.
     */
    private String getInterestedCourses(final JSONObject json) {
        JSONObject jsonObject = SJ.optJSONObject(json, "course_detail");
        if (jsonObject == null) {
            return "";
        }
        JSONArray jsonArray = jsonObject.optJSONArray("interested_course_list");
        if (jsonArray != null) {
            return jsonArray.toString();
        }
        return "";
    }

    /**
     * The order below is required: views must exist before the response listener binds them, and
     * the intent ids must be read before the request.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_3tab);
        getOrientPresenter().getStatusBarUtil().setMode(1, 1);
        // Must come first because courseDetailListener writes to coordinatorTabLayout and the
        // fragments.
        initViews();
        // Sets classId and courseId, which loadCourseDetail sends with the request.
        readIntent();
        loadCourseDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Request code 1 returns the class chosen in the selection screen; it replaces
                    // the current class, and a null value clears the summary.
                    classInfo = data.getParcelableExtra("class");
                    if (classInfo != null) {
                        coordinatorTabLayout.bindClassInfo(classInfo.getName(), classInfo
                                .getTeacher(), classInfo.getPrice(), true);
                    } else {
                        coordinatorTabLayout.bindClassInfo(null, null, null, false);
                    }
                    updateBuyButton();
                    return;
                default:
                    break;
            }

            switch (requestCode) {
                case 1:
                    if (data != null) {
                        if (data.getBooleanExtra("payState", false)) {
                            onPaySuccessResult(data);
                        } else {
                            handleOrderResult(data);
                        }
                    }
                    break;
                default:
                    if (resultCode == RESULT_CANCELED) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Click handler for the three bottom buttons registered at the end of initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact:
                showCallDialog();
                break;
            case R.id.tv_appointment:
                openAppointment();
                break;
            case R.id.tv_buy_course:
                goToPrePurchase();
                break;
            default:
                break;
        }
    }
}
