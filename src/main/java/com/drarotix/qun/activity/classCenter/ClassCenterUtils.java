/*
 * Static entry points for the class center: most methods build an intent or call a screen's own
 * start method, and many first drop the call when BaseActivityUtils reports a fast repeated click.
 * The purchase flow runs through several of them in order. requestChildAddressList asks the server
 * for the buyer's addresses, then GetAddressListener either opens address selection or calls
 * placeOrder. PlaceOrderListener then sends the order either to the payment screen or straight to
 * a success screen. requestWithLocation attaches the saved grade, city and location to any request
 * before sending it.
 */
package com.drarotix.qun.activity.classCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.chat.ChatData;
import com.drarotix.qun.activity.classCenter.chat.CourseCenterSystemMsgSetActivity;
import com.drarotix.qun.activity.classCenter.city.CityStore;
import com.drarotix.qun.activity.classCenter.city.LocationStore;
import com.drarotix.qun.activity.classCenter.course.SelectAddressActivity;
import com.drarotix.qun.activity.classCenter.course.SelectClassActivity;
import com.drarotix.qun.activity.classCenter.detail.CourseDetails3TabActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.TaCourseActivity;
import com.drarotix.qun.activity.classCenter.event.EventDetailActivity;
import com.drarotix.qun.activity.classCenter.listeningtry.ListeningListActivity;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.activity.classCenter.model.course.ChilAndAddressListResp;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo;
import com.drarotix.qun.activity.classCenter.order.CancellationActivity;
import com.drarotix.qun.activity.classCenter.order.CommentActivity;
import com.drarotix.qun.activity.classCenter.order.DetailActivity;
import com.drarotix.qun.activity.classCenter.order.DrawbackActivity;
import com.drarotix.qun.activity.classCenter.order.MyOrderActivity;
import com.drarotix.qun.activity.classCenter.order.StudentInfoActivity;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.OrgCategoriseActivity;
import com.drarotix.qun.activity.classCenter.pay.NonLiveFreePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.pay.PayActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClassCenterUtils {


    public static void startCourseDetail(Context context, @NonNull String courseId, String classId) {
        // A second tap in quick succession returns here without opening another detail screen; the
        // other start methods with this guard behave the same way.
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, CourseDetails3TabActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    public static void startOrgCategorise(Context context, String oid) {
        Bundle bundle = new Bundle();
        // startOrgCategoriseDefault reaches this with an empty org id.
        bundle.putString("org_id", oid);
        StartActivityUtils.startActivity(context, bundle, OrgCategoriseActivity.class);
    }

    public static void openOrgDetailPage(Context context, String oid) {
        // MessageFormat just joins the two parts. For example, oid "42" gives the web host
        // followed by /h5/org/detail.html?orgId=42.
        String url = MessageFormat.format("{0}{1}", PathUtil.getWebHost() + "/h5/org/detail.html?orgId=", oid);
        StartActivityUtils.openWebWithPassport(context, url);
    }

    public static void startTaCourse(Context context, String oid, String teacherUid) {
        Intent taCourseActivity = new Intent(context, TaCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("org_id", oid);
        bundle.putString("teacher_uid", teacherUid);
        taCourseActivity.putExtras(bundle);
        context.startActivity(taCourseActivity);
    }

    public static void startSearchHome(@NonNull Context context, String keyword) {
        Intent intent = new Intent(context, SearchHomeActivity.class);
        // The keyword is sent under the "category" extra.
        intent.putExtra("category", keyword);
        context.startActivity(intent);
    }

    // Adds the saved grade, city and current location to the request before sending it
    public static void requestWithLocation(Activity activity, ApiEnqueue.Builder builder, OnWorkflowListener listener,
                                           boolean showProgress) {
        // The level parameter is added only when a grade has been saved. Unlike city_code, it is
        // left out entirely rather than sent empty.
        GradeItem gradeItem = CenterStore.loadGradeItem(activity);
        if (gradeItem != null) {
            builder.put("level", gradeItem.getId());
        }
        CityItem cityItem = CenterStore.loadCity(activity);
        // With no saved city, city_code is sent as an empty string.
        builder.put("city_code", cityItem != null ? cityItem.getCode() : "");
        builder.put("current_city_code", CityStore.getCityCode(activity));
        builder.put("current_city", LocationStore.getCity(activity));
        // The array from LocationStore must hold at least two entries, read as longitude at index
        // 0 and latitude at index 1.
        String[] lonLat = LocationStore.getLonLat(activity);
        builder.put("lon", lonLat[0]);
        builder.put("lat", lonLat[1]);
        // Every parameter is already on the builder before this call, so all of them go with the
        // request.
        ApiWorkflow.request(activity, builder, listener, showProgress);
    }

    public static void startMyOrder(Context context) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        MyOrderActivity.start(context);
    }

    public static void startComment(Context context, @NonNull String ctime) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        // CommentActivity has no ctime entry; the value goes in as the order code it loads by.
        CommentActivity.launchWithOrderCode(context, ctime);
    }

    public static void startCommentForOrder(Context context, OrderBean orderBean) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        CommentActivity.launchWithOrder(context, orderBean);
    }

    public static void startDrawback(Context context, String orderCode, String classId, float refund_amount, float fee_amount) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        DrawbackActivity.start(context, orderCode, classId, refund_amount, fee_amount);
    }

    public static void startCancellation(Context context, String orderCode, String classId) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, CancellationActivity.class);
        intent.putExtra("order_code", orderCode);
        // The class id is passed under the "type" key, not "class_id".
        intent.putExtra("type", classId);
        context.startActivity(intent);
    }

    public static void startStudentInfo(Context context, StudentInfo studentInfo) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        StudentInfoActivity.start(context, studentInfo);
    }

    public static void startOrderDetail(Context context, String orderCode, String classId) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        DetailActivity.start(context, orderCode, classId);
    }

    public static void startPay(Activity activity, OrderBean order, boolean isCancel, int requestCode) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        PayActivity.start(activity, order, isCancel, requestCode);
    }

    public static void startPaySuccess(Activity activity, @NonNull long ctime, @NonNull String oCode, @NonNull String type, @NonNull String oid, @NonNull String id, @NonNull boolean isCancel) {
        Intent intent;
        // isCancel picks the screen: true opens NonLiveFreePaySuccessActivity and false opens
        // NonLivePaySuccessActivity. Both get the same extras.
        if (isCancel) {
            intent = new Intent(activity, NonLiveFreePaySuccessActivity.class);
        } else {
            intent = new Intent(activity, NonLivePaySuccessActivity.class);
        }
        intent.putExtra("ctime", ctime);
        intent.putExtra("order_code", oCode);
        intent.putExtra("org_id", oid);
        intent.putExtra("course_id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }



    /**
     * Handles the server reply to order creation. It keeps the product and free flag from
     * placeOrder so it can choose the next screen.
     */
    static class PlaceOrderListener extends OnWorkflowListener {
        private final Activity activity;
        @NonNull
        private final String productId;
        @NonNull
        private final String productType;
        private final boolean freeFlag;

        public PlaceOrderListener(Activity activity, @NonNull String productId, @NonNull String productType
                , boolean freeFlag) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.freeFlag = freeFlag;
            this.isWeak = false;
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Reads the order's time, code and class id, and the id of its org, from the nested
            // order object of the reply.
            JSONObject order = SJ.optJSONObject(json, "order");
            long ctime = SJ.optLong(order, "ctime");
            String ocode = SJ.optString(order, "order_code");
            String classId = SJ.optString(order, "class_id");
            // Passes the class id and order code to PopupBuyClass before any screen is opened.
            PopupBuyClass.handleOrder(classId, ocode);
            JSONObject org = SJ.optJSONObject(order, "org");
            String orgId = SJ.optString(org, "id");
            // When freeFlag is true, the whole reply goes to handleOrderDetail, which opens the
            // payment screen. Otherwise routeAfterPay runs with freeFlag false, so a non-live
            // product reaches startPaySuccess with isCancel true and opens
            // NonLiveFreePaySuccessActivity.
            if (freeFlag) {
                handleOrderDetail(activity, json, productType);
            } else {
                routeAfterPay(activity, productId, productType, orgId, ctime, ocode, freeFlag);
            }
        }
    }

    /**
     * Creates an order for the product at the given address, which is null when the buyer has
     * none. The reply goes to PlaceOrderListener.
     */
    private static void placeOrder(Activity activity, @NonNull String productId, @NonNull String productType
            , boolean freeFlag, String addressId) {
        String apiPath = "/v3/order/create";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(apiPath);
        builder.put("product_id", productId);
        builder.put("product_type", productType);
        builder.put("address_id", addressId);
        // The behavior reporter gets the builder before the request is sent, so anything it adds
        // to the builder goes out with the order.
        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, builder);
        ApiWorkflow.request(activity, builder, new PlaceOrderListener(activity, productId, productType, freeFlag), true);
    }

    /**
     * Receives the child and address list fetched by requestChildAddressList and decides whether
     * the buyer must pick an address before the order is placed.
     */
    private static class GetAddressListener extends OnWorkflowListener {

        private final Activity activity;
        @NonNull
        private final String productId;
        @NonNull
        private final String productType;
        private final boolean freeFlag;

        public GetAddressListener(Activity activity, @NonNull String productId, @NonNull String productType, boolean freeFlag) {
            this.activity = activity;
            this.productId = productId;
            this.productType = productType;
            this.freeFlag = freeFlag;
            this.isWeak = false;
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // The JSON reply is turned back into text and parsed by Gson into the response model.
            ChilAndAddressListResp chilAndAddressListResp = new Gson().fromJson(json.toString(), ChilAndAddressListResp.class);
            ArrayList<AddressBean> addressList = chilAndAddressListResp.address_list;
            // Two or more addresses open SelectAddressActivity, which gets the same product and
            // flag to carry on from there. A single address has its id sent directly, and an empty
            // list places the order with a null address id.
            if (Macro.isNotEmpty(addressList) && addressList.size() > 1) {
                SelectAddressActivity.launch(activity, productId, productType, freeFlag, addressList);
            } else {
                String addressId = Macro.isNotEmpty(addressList) ? addressList.get(0).id : null;
                placeOrder(activity, productId, productType, freeFlag, addressId);
            }
        }

    }

    public static void requestChildAddressList(Context context, @NonNull String productId,
                                               @NonNull String productType,
                                               boolean freeFlag) {
        // The context must be an Activity: the cast fails otherwise, and the listeners need an
        // Activity to start screens.
        Activity activity = (Activity) context;
        String serverPath = "/v3/course/get_child_buy_list";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(serverPath);
        builder.put("product_id", productId);
        // The reply goes to GetAddressListener, which continues the purchase flow.
        ApiWorkflow.request(activity, builder,
                new GetAddressListener(activity, productId, productType, freeFlag), true);
    }

    private static void routeAfterPay(Activity activity, @NonNull String productId,
                             @NonNull String productType, String orgId,
                             long ctime, String orderCode, boolean freeFlag) {
        // Live and recorded courses go to the live success screen with id 0. Every other product
        // type goes to startPaySuccess, which receives !freeFlag as isCancel.
        if (TextUtils.equals(productType, "live_course") || TextUtils.equals(productType, "record_course")) {
            startLivePaySuccess(activity, ctime, orderCode, 0, productType);
        } else {
            startPaySuccess(activity, ctime, orderCode, productType, orgId, productId, !freeFlag);
        }
    }

    private static void handleOrderDetail(Activity activity, JSONObject order_detail, @NonNull String productType) {
        try {
            Gson gson = new Gson();
            // The whole reply is parsed as OrderDetailResp, and its order field is handed to the
            // payment screen.
            OrderDetailResp orderDetailResp = gson.fromJson(order_detail.toString(), OrderDetailResp.class);

            // isCancel is true only when the product type is exactly "live_course". Any exception
            // from parsing or starting PayActivity is caught and ignored, leaving the current
            // screen as it was.
            startPay(activity, orderDetailResp.order, productType.equals("live_course"), 10);
        } catch (Exception e) {

        }
    }

    public static void startLivePaySuccess(Activity activity, @NonNull long ctime, @NonNull String oCode, int id, String type) {
        // The int id is turned into text, so the 0 from routeAfterPay arrives as "0".
        LivePaySuccessActivity.launch(activity, ctime, oCode, String.valueOf(id), type);
    }

    public static void startCenterHome(Activity activity) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, CenterHomeActivity.class);
        activity.startActivity(intent);
    }

    public static void startCourseListBySubject(BaseActivity activity, String selectedOid, String subjectId, String subjectName) {
        // Only the id and name are set on the subject passed to the course list.
        SubjectItem subjectItem = new SubjectItem();
        subjectItem.setId(subjectId);
        subjectItem.setName(subjectName);
        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("subject", subjectItem);
        intent.putExtra("oid", selectedOid);
        activity.startActivity(intent);
    }

    public static void startEventDetail(Context context, @NonNull String id) {
        if (BaseActivityUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startListeningList(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ListeningListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startSelectClass(Context context, @NonNull String id, ClassInfo info, final int requestCode) {
        Intent intent = new Intent(context, SelectClassActivity.class);
        // The context must be an Activity, since the result is requested through
        // startActivityForResult on a cast.
        intent.putExtra("id", id);
        intent.putExtra("classInfo", info);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startOrgCategoriseDefault(Context context) {
        startOrgCategorise(context, "");
    }

    public static void startCourseCenterSystemMsgSet(Context context, Bundle bundle, int requestCode) {
        StartActivityUtils.startActivityForResultWithBundle(context, bundle, CourseCenterSystemMsgSetActivity.class, requestCode);
    }

    /**
     * Routes a chat message to the screen for its target type. Courses go by course type,
     * activities to event detail, trials to course detail and comments to the comment screen; any
     * other type does nothing.
     */
    public static void handleChatData(Activity context, ChatData msg) {
        Bundle bundle = new Bundle();
        bundle.putString("id_org", msg.targetId);
        bundle.putString("id_goods", msg.targetId);

        if ("course".equals(msg.targetType)) {
            if (msg.courseType == 2) {//直播
                LiveCourseUtils.startLiveCourse(context, msg.targetId);
            } else if (msg.courseType == 4) {//录播
                LiveCourseUtils.startRecordCourse(context, msg.targetId);
            } else {
                ClassCenterUtils.startCourseDetail(context, msg.targetId, "");
            }
        } else if ("activity".equals(msg.targetType)) {
            startEventDetail(context, msg.targetId);
        } else if ("trial".equals(msg.targetType)) {
            startCourseDetail(context, msg.targetId, "");
        } else if ("comment".equals(msg.targetType)) {
            // startComment passes the message's ctime on as the order code.
            startComment(context, msg.ctime);
        }
    }
}
