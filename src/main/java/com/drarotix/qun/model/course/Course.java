/*
 * Places course orders and routes the user from the order response to the matching payment or
 * purchase-success screen. Subclasses implement addOrder to send their own order request, then
 * pass the JSON reply to goToPay. That method either opens payment for an unpaid order or picks
 * one of several success pages from the order's group-buy data, a pending linked-course sale in a
 * WebWeiboActivity, and the order type.
 */
package com.drarotix.qun.model.course;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.pay.NonLiveFreePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.h5.LinkH5Course;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

abstract public class Course {
    /**
     * Decides which non-live success screen opens, the free one or the paid one.
     */
    final boolean isFreeable;
    final String productId;
    final String type;
    /**
     * Passed to the payment flow so the calling activity can match the payment result.
     */
    private final int requestCode;

    public Course(String type, boolean isFreeable, String productId, int requestCode) {
        this.type = type;
        this.isFreeable = isFreeable;
        this.productId = productId;
        this.requestCode = requestCode;
    }

    /**
     * Sends the order request; addressId may be null or empty, and each subclass decides what that
     * means.
     */
    public abstract void addOrder(Activity activity, @Nullable String addressId);

    /**
     * Does nothing when the response has no "order" object. The local type shadows the field, so
     * the order's own type, not the course's, chooses the success page.
     */
    protected void goToPay(Activity activity, @NonNull JSONObject json) {
        JSONObject jsonObj = json.optJSONObject("order");
        if (jsonObj != null) {
            String type = jsonObj.optString("type");
            String orgId = jsonObj.optString("org_id");
            String orderCode = jsonObj.optString("order_code");
            String classId = SJ.getString(jsonObj, "class_id");
            PopupBuyClass.handleOrder(classId, orderCode);

            long ctime = jsonObj.optLong("ctime");
            int studentId = jsonObj.optInt("student_id");
            int status = SJ.getInt(jsonObj, "status");
            // A status of 0 sends the whole response to payment; any exception there is only
            // printed, leaving the user on the current screen.
            if (status == 0) {
                try {
                    ClassCenterUtils.payOrderFromJson(activity, json, true, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //小拼
                JSONObject group_buy = SJ.getJSONObject(jsonObj, "group_buy");
                // When the order carries a group buy with a positive id and a status other than 3,
                // the group success page opens and the other checks are skipped. For example, id
                // 12 with status 1 opens it, while status 3 falls through.
                int id = SJ.getInt(group_buy, "id");
                int group_status = SJ.getInt(group_buy, "status", 3);
                if (id > 0 && group_status != 3) {
                    //小拼和拼团成功，去跳到成功的拼单页面
                    LivePaySuccessActivity.launchWithLearn(activity, ctime, orderCode, String.valueOf(studentId), type, false);
                    return;
                }
                // A matching linked-course sale ends routing here with no screen launched.
                boolean b = buyLinkCourseSuccess(activity, jsonObj);
                if (b) {
                    return;
                }
                //不是小拼,去跳到成功的页面
                goToSuccess(activity,type,orgId,studentId,ctime,orderCode);
            }
        }
    }

    /**
     * True only when the activity is a WebWeiboActivity whose linkCourse holds both a pending
     * chapter id and a pending course id, and both equal the ids of the order's chapter and course
     * objects.
     */
    private boolean buyLinkCourseSuccess(Activity activity, JSONObject jsonObj) {
        if (activity instanceof WebWeiboActivity) {
            WebWeiboActivity webWeiboActivity = (WebWeiboActivity) activity;
            LinkH5Course linkCourse = webWeiboActivity.linkCourse;
            if (T.isNotEmpty(linkCourse.getTmpSaleChapterId()) && T.isNotEmpty(linkCourse.getTmpSaleCourseId())) {
                JSONObject chapter = jsonObj.optJSONObject("chapter");
                JSONObject course = jsonObj.optJSONObject("course");

                String id = String.valueOf(SJ.getLong(chapter, "id", -1));
                String courseId = String.valueOf(SJ.getLong(course, "id", -1));
                return linkCourse.getTmpSaleChapterId().equals(id) && linkCourse.getTmpSaleCourseId().equals(courseId);
            }
        }
        return false;
    }

    private void goToSuccess(Activity activity, @NonNull String type, String orgId, int studentId, long ctime, String orderCode) {
        // These five order types open the live success page; every other type, including an empty
        // one, opens a non-live page.
        if (TextUtils.equals(type, "live_course")
                || TextUtils.equals(type, "record_course")
                || TextUtils.equals(type, "appoint_course")
                || TextUtils.equals(type, "course_chapter")
                || TextUtils.equals(type, "course_unit")) {
            //各种直播小课，去直播的购买成功页面
            jumpLiveSuccessPage(activity, ctime, orderCode, studentId, type);
        } else {
            // The course's productId is sent as course_id, so the success page refers to the
            // product that was ordered.
            jumpNonLiveSuccessPage(activity, ctime, orderCode, type, orgId, productId, isFreeable);
        }
    }

    /**
     * Free courses get the free success activity and paid ones the paid activity; both receive the
     * same five extras.
     */
    private void jumpNonLiveSuccessPage(Activity activity, long ctime, @NonNull String orderCode, @NonNull String type, @NonNull String orgId, @NonNull String courseId, boolean isFreeable) {
        Intent intent;
        if (isFreeable) {
            intent = new Intent(activity, NonLiveFreePaySuccessActivity.class);
        } else {
            intent = new Intent(activity, NonLivePaySuccessActivity.class);
        }
        intent.putExtra("ctime", ctime);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("org_id", orgId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    private void jumpLiveSuccessPage(Activity activity, long ctime, @NonNull String orderCode, int studentId, String type) {
        LivePaySuccessActivity.launch(activity, ctime, orderCode, String.valueOf(studentId), type);
    }
}
