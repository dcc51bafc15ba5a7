/*
 * Static entry points for the class center: most methods build an Intent or call a screen's start
 * method, and many first return without doing anything when BaseActivityUtils.isTooFastTap reports
 * a rapid repeat tap. The purchase path is chained through network callbacks. requestChildBuyList
 * fetches the address list, and GetAddressListener either opens address selection or calls
 * createOrder. PlaceOrderListener then sends the new order either to payment or to a pay-success
 * page. requestWithLocation adds the stored grade, city and position to any request, and
 * routeChatMessage dispatches system chat messages by business type.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.classCenter.chat.ChatData;
import com.drarotix.qun.activity.classCenter.chat.CourseCenterSystemMsgSetActivity;
import com.drarotix.qun.activity.classCenter.city.CityStore;
import com.drarotix.qun.activity.classCenter.city.LocationStore;
import com.drarotix.qun.activity.classCenter.course.SelectAddressActivity;
import com.drarotix.qun.activity.classCenter.course.SelectClassActivity;
import com.drarotix.qun.activity.classCenter.detail.CourseDetails3TabActivity;
import com.drarotix.qun.activity.classCenter.detail.TaCourseActivity;
import com.drarotix.qun.activity.classCenter.event.EventDetailActivity;
import com.drarotix.qun.activity.classCenter.listeningtry.ListeningListActivity;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.model.course.ChilAndAddressListResp;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo;
import com.drarotix.qun.activity.classCenter.order.CancellationActivity;
import com.drarotix.qun.activity.classCenter.order.CommentActivity;
import com.drarotix.qun.activity.classCenter.order.DetailActivity;
import com.drarotix.qun.activity.classCenter.order.DrawbackActivity;
import com.drarotix.qun.activity.classCenter.order.StudentInfoActivity;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.OrgCategoriseActivity;
import com.drarotix.qun.activity.classCenter.pay.NonLiveFreePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.pay.PayActivity;
import com.drarotix.qun.activity.h5.WebViewSimpleActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.xson.Xson;

import java.text.MessageFormat;

import org.json.JSONObject;

public final class ClassCenterUtils {

    /**
     * The url argument is overwritten with the fixed list page under the site's web base url, so
     * callers such as routeChatMessage can pass any value.
     */
    public static void openQuanList(Context context, String url) {
        url = SiteHelper.getWebBaseUrl() + "/h5v3/quan/list/m";
        WebViewSimpleActivity.launch(context, url);
    }

    public static void openSearch(Context context, String category) {
        Intent intent = new Intent(context, SearchHomeActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
     * picked class comes back through the caller's onActivityResult under reqCode.
     */
    public static void openSelectClass(Context context, String orderCode, ClassInfo classInfo,
                                              int reqCode) {
        Intent intent = new Intent(context, SelectClassActivity.class);
        intent.putExtra("id", orderCode);
        intent.putExtra("classInfo", classInfo);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    /**
     * First step of the purchase chain: the reply goes to GetAddressListener, which carries
     * productId, productType and isFree on to the order request. The context must be an Activity
     * because of the cast.
     */
    public static void requestChildBuyList(Context context,
                                           String productId, String productType, boolean isFree) {
        Activity activity = (Activity) context;
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/get_child_buy_list");
        builder.addString("product_id", productId);
        ApiWorkflow.request(activity, builder,
                new GetAddressListener(activity, productId, productType, isFree), true);
    }

    public static void openStudentInfo(Context context, StudentInfo studentTop) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        StudentInfoActivity.start(context, studentTop);
    }

    /**
     * The subject is rebuilt from id and name only, and the org id goes under "oid", the key
     * CourseListActivity reads.
     */
    public static void openCourseList(
            BaseActivity context, String oid, String id, String name) {
        final SubjectItem item = new SubjectItem();
        item.setId(id);
        item.setName(name);
        final Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("subject", item);
        intent.putExtra("oid", oid);
        context.startActivity(intent);
    }

    public static void openTaCourse( Context context,
                                             String orgId, String teacherUid) {
        Intent intent = new Intent(context, TaCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("org_id", orgId);
        bundle.putString("teacher_uid", teacherUid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openListeningList(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ListeningListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private static class GetAddressListener extends OnWorkflowListener {
        private final Activity activity;
        private final String productId;
        private final String productType;
        private final boolean isFree;

        public GetAddressListener(Activity activity,
                                  String productId, String productType, boolean isFree) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.isFree = isFree;
            isWeak = false;
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorType, String errorMsg) {
            super.onFailedInUiThread(json, errorType, errorMsg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            final Gson gson = new Gson();
            final ChilAndAddressListResp resp = gson.fromJson(json.toString(),
                    ChilAndAddressListResp.class);
            // With two or more addresses the user picks one on SelectAddressActivity. With exactly
            // one, its id is used without showing a selection screen. With an empty or missing
            // list, the order is created with a null address id.
            if (Macro.isNotEmptyArrayList(resp.address_list) && resp.address_list.size() > 1) {
                SelectAddressActivity.launch(activity, productId, productType, isFree, resp.address_list);
            } else {
                String addressId = null;
                if (Macro.isNotEmptyArrayList(resp.address_list)) {
                    addressId = resp.address_list.get(0).id;
                }
                createOrder(activity, productId, productType, isFree, addressId);
            }
        }
    }

    /**
     * Posts the order with product id, type and the chosen address id; the parameter named
     * addressList holds a single id or null. The behavior reporter receives the same builder
     * before ApiWorkflow.request sends it.
     */
    private static void createOrder(Activity activity, String productId, String productType,
                                    boolean isFree, String addressList ){
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/order/create");
        builder.addString("product_id", productId);
        builder.addString("product_type", productType);
        builder.addString("address_id", addressList);
        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
        ApiWorkflow.request(activity, builder,
                new PlaceOrderListener(activity, productId, productType, isFree), true);
    }

    /**
     * Handles the order-created reply; like GetAddressListener it keeps the purchase context from
     * the first request.
     */
    static class PlaceOrderListener extends OnWorkflowListener {
        private final Activity activity;
        private final String productId;
        private final String productType;
        private final boolean isFree;

        public PlaceOrderListener(Activity activity,
                                  String productId, String productType, boolean isFree) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.isFree = isFree;
            isWeak = false;
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Reads the order fields from the nested "order" object and the org id from
            // "order.org". handleOrder gets the class id and order code before the branch, so it
            // runs for every created order.
            final JSONObject order = SafeJson.getJSONObject(json, "order");
            long ctime = SafeJson.getLong(order, "ctime");
            String orderCode = SafeJson.getString(order, "order_code");
            String classId = SafeJson.getString(order, "class_id");
            PopupBuyClass.handleOrder(classId, orderCode);
            JSONObject org = SafeJson.getJSONObject(order, "org");
            String qid = SafeJson.getString(org, "id");
            // When isFree is true the whole reply is parsed again as an order detail and sent to
            // PayActivity; otherwise the pay-success page opens at once.
            if (isFree) {
                payFromDetail(activity, json, productType);
            } else {
                openPaySuccessPage(activity, productId, productType, qid, ctime, orderCode, isFree);
            }
        }
    }

    /**
     * Only "live_course" and "record_course" take the live success page, with type 0; every other
     * product type takes the non-live page. This is called only from PlaceOrderListener when
     * isFree is false, so the !isFree passed on is true and openNonLivePaySuccess starts
     * NonLiveFreePaySuccessActivity.
     */
    private static void openPaySuccessPage( Activity activity, String productId, String productType,
                                                   String qid, long ctime, String orderCode, boolean isFree) {
        if (TextUtils.equals(productType, "live_course")
                || TextUtils.equals(productType, "record_course")) {
            openLivePaySuccess(activity, ctime, orderCode,0,productType);

        } else {
            openNonLivePaySuccess(activity, ctime, orderCode, productType, qid, productId, !isFree);
        }
    }
    public static void openLivePaySuccess(Activity activity, long ctime, String orderCode, int type, String productType) {
        // The numeric type is handed over as a string, so 0 becomes "0".
        LivePaySuccessActivity.launch(activity, ctime, orderCode, String.valueOf(type),productType);
    }

    public static void openNonLivePaySuccess(Activity activity, long ctime,
                                             String orderCode, String productType, String qid, String productId, boolean isFree) {
        if (isFree) {
            NonLiveFreePaySuccessActivity.start(activity, ctime, orderCode, productType, qid, productId);
        } else {
            NonLivePaySuccessActivity.start(activity, ctime, orderCode, productType, qid, productId);
        }
    }

    /**
     * isLive is true only for "live_course", so a "record_course" order goes to payment as
     * non-live, and request code 10 is passed to PayActivity.start. A null productType would throw
     * NullPointerException at the equals call, and a failed parse that yields null opens nothing.
     */
    private static void payFromDetail(Activity activity, JSONObject json, String productType) {
        final OrderDetailResp resp = (OrderDetailResp) new Xson().fromJsonClass(json.toString(),
                OrderDetailResp.class);
        if (resp != null) {
            payOrder(activity, resp.order, productType.equals("live_course"), 10);
        }
    }

    public static void openOrderDetail( Context context,
                                               String orderCode, String type) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        DetailActivity.start(context, orderCode, type);
    }

    /**
     * Passes an empty org id, which openOrgCategories stores under "org_id" like any other value.
     */
    public static void openAllOrgCategories(Context context) {
        openOrgCategories(context, "");
    }


    public static void openOrgCategories(Context context, String orgId) {
        final Bundle bundle = new Bundle();
        bundle.putString("org_id", orgId);
        StartActivityUtils.startActivityWithBundle(context, bundle, OrgCategoriseActivity.class);
    }

    public static void openOrgDetail(Context context, String orgId) {
        String orgDetailUrl = SiteHelper.getWebBaseUrl()+"/h5v3/m/org/detail/";
        String url = MessageFormat.format("{0}{1}", orgDetailUrl, orgId);
        StartActivityUtils.openWebWeibo(context, url);
    }

    /**
     * Adds the shared location filters to a request before sending it; CourseListActivity sends
     * its course search through here.
     */
    public static void requestWithLocation(Activity activity,
                                           ApiEnqueue.Builder builder, OnWorkflowListener listener, boolean isProgress) {
        final GradeItem grade = CenterStore.getGrade(activity);
        // The level parameter is sent only when a grade is stored, while city_code is always sent
        // and is empty when no city has been chosen.
        if (grade != null) {
            builder.addInt("level", grade.getId());
        }
        final CityItem cityItem = CenterStore.getCity(activity);
        String cityCode = "";
        if (cityItem != null) {
            cityCode = cityItem.getCode();
        }
        builder.addString("city_code", cityCode); // 选择的城市
        builder.addString("current_city_code", CityStore.getCityCode(activity));
        builder.addString("current_city", LocationStore.getAddress(activity)); // 当前实时定位的城市
        // Index 0 is read as longitude and index 1 as latitude, so the array must hold at least
        // two entries.
        final String[] latlon = LocationStore.getLonLat(activity);
        builder.addString("lon", latlon[0]);
        builder.addString("lat", latlon[1]);
        ApiWorkflow.request(activity, builder, listener, isProgress);
    }

    public static void payOrder( Activity activity,
                                        OrderBean order, boolean isLive, int reqCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        PayActivity.start(activity, order, isLive, reqCode);
    }

    public static void openCancellation( Context context, String id, String category) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CancellationActivity.class);
        intent.putExtra("order_code", id);
        intent.putExtra("type", category);
        context.startActivity(intent);
    }

    public static void openDrawback(Context context, String orderCode,
                                           String id, float price, float num) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        DrawbackActivity.start(context, orderCode, id, price, num);
    }

    /**
     * Unlike payFromDetail, this also checks that the parsed order is present, and it skips the
     * fast-tap check.
     */
    public static void payOrderFromJson(
            Activity activity, JSONObject json, boolean isLive, int reqCode) {
        OrderDetailResp resp = (OrderDetailResp) new Xson().fromJsonClass(json.toString(),
                OrderDetailResp.class);
        if (resp != null && resp.order != null) {
            PayActivity.start(activity, resp.order, isLive, reqCode);
        }
    }

    public static void openComment( Context context, OrderBean order) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        CommentActivity.launchWithOrder(context, order);
    }

    public static void openCommentById( Context context, String orderCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        CommentActivity.launchWithOrderCode(context, orderCode);
    }

    public static void openCenterHome(Activity activity) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(activity, CenterHomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Copies the system message fields into ChatData: sysStyle becomes the numeric code, remark
     * the target id, subtitle the business type and sysNote the link. extraImage is not set here,
     * yet routeChatMessage passes it as the course id for comment jumps.
     */
    public static void openChatMessage(Activity activity, ChatSystemData systemData,
                                       ClassCenterCommentJumpControl classCommentJumpControl) {
        final ChatData chatData = new ChatData();
        chatData.extraCount = systemData.sysStyle;
        chatData.extraText2 = systemData.remark;
        chatData.bizType = systemData.subtitle;
        chatData.extraLink = systemData.sysNote;
        routeChatMessage(activity, chatData,classCommentJumpControl);
    }

    public static void routeChatMessage( Activity activity, ChatData chatData,
                                                ClassCenterCommentJumpControl classCommentJumpControl) {
        BaseBundle bundle = new Bundle();
        bundle.putString("id_org", chatData.extraText2);
        bundle.putString("id_goods", chatData.extraText2);
        // Dispatches on bizType; an unknown or null type does nothing. For course messages, code 2
        // opens a live course and 4 a recorded course, the same values CourseListActivity sends as
        // category for live and record-only lists. Any other code opens the course detail with no
        // org id.
        if ("course".equals(chatData.bizType) || "unit_buy_remind".equals(chatData.bizType)) {
            if (chatData.extraCount == 2) {
                LiveCourseUtils.openLiveCourse(activity, chatData.extraText2);
            }else if(chatData.extraCount == 4){
                LiveCourseUtils.openRecordCourse(activity, chatData.extraText2);
            } else {
                openCourseDetail(activity, chatData.extraText2, "");
            }
        } else if ("quan_delivery".equals(chatData.bizType) || "quan_lose".equals(chatData.bizType)) {
            // openQuanList ignores the id passed here.
            openQuanList(activity, chatData.extraText2);
        } else if ("activity".equals(chatData.bizType)) {
            openEventDetail(activity, chatData.extraText2);
        } else if ("trial".equals(chatData.bizType)) {
            openCourseDetail(activity, chatData.extraText2, "");
        } else if("comment".equals(chatData.bizType)) {
            // With a jump control, the comment is checked over the network first, and the activity
            // must be a BaseActivity or the cast throws. Without one, the comment screen opens
            // directly with the link as order code.
            if(classCommentJumpControl != null){
                classCommentJumpControl.jumpToComment((BaseActivity)activity,chatData.extraLink,chatData.extraImage);
            }else {
                openCommentById(activity,chatData.extraLink);
            }
        } else if ("send_study_report".equals(chatData.bizType)) {
            openStudyReport(activity, chatData.extraText2);
        } else if ("send_study_report_detail".equals(chatData.bizType)) {
            try {
                // A non-numeric report id is dropped silently and no screen opens.
                long reportId = Long.parseLong(chatData.extraText2);
                openStudyReportDetail(activity, reportId);
            } catch (NumberFormatException e) {
            }
        }
    }

    public static void openSystemMsgSet(Context context, Bundle bundle, int reqCode) {
        StartActivityUtils.startActivityForResultWithBundle(context, bundle,
                CourseCenterSystemMsgSetActivity.class, reqCode);
    }

    public static void openCourseDetail(Context context, String courseId, String orgId) {
        // openCourseDetailTab makes the fast-tap check.
        openCourseDetailTab(context, courseId, orgId, null);
    }

    /**
     * The org id travels under the "class_id" extra, and sale_chapter_id is added only when
     * non-empty, so openCourseDetail's null leaves it out.
     */
    public static void openCourseDetailTab(Context context, String courseId, String orgId, String saleChapterId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CourseDetails3TabActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", orgId);
        if(ValueUtil.isNotEmpty(saleChapterId)){
            intent.putExtra("sale_chapter_id", saleChapterId);
        }
        context.startActivity(intent);
    }

    /**
     * Both report pages open in WebWeiboActivity with the same load-type arguments; only the url
     * builder differs.
     */
    public static void openStudyReport(Context context, String courseId) {
        String url = PathH5Util.getLearningReportByCourseUrl(courseId);
        WebWeiboActivity.startWithLoadType(context, url, 0, 2);
    }

    public static void openStudyReportDetail(Context context, long reportId) {
        String url = PathH5Util.getLearningReportDetailUrl(reportId);
        WebWeiboActivity.startWithLoadType(context, url, 0, 2);
    }

    public static void openEventDetail(Context context, String eventId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("id", eventId);
        context.startActivity(intent);
    }

}
