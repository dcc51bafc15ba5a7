/*
 * Shows one order's details by fetching it from the server and stacking a set of fragments in one
 * container. onCreate reads the order code and type from the launch intent, sends the detail
 * request and registers on the event bus. The response listener parses the JSON into an
 * OrderDetailResp and copies its timestamp onto the order. It then removes the fragments added for
 * any earlier response and adds a fresh set chosen from the order's flags. A "refresh_order"
 * string event repeats the request, so the tags used when adding and when removing fragments must
 * stay in step.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanExKt;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.order.itemview.PresentViewFragment;
import com.drarotix.qun.activity.classCenter.order.topview.ExchangeFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderAddressFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderCourseFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderInfoFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderOperationFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderPinFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderPriceFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderStatusFragment;
import com.drarotix.qun.activity.classCenter.order.topview.OrderUnionFragment;
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.xson.Xson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class DetailActivity extends BaseActivity {

    /**
     * Filled from the launch intent by readIntentExtras, which must run before requestOrderDetail
     * sends them; either is null when the extra is missing.
     */
    private String orderCode;
    private String type;
    /**
     * Runs on the UI thread; if Xson yields null for the body, the screen is left as it was and no
     * fragments are touched.
     */
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Xson xson = new Xson();
            OrderDetailResp mEntityDetail = xson.fromJsonClass(json.toString(), OrderDetailResp.class);
            if (mEntityDetail == null) {
                return;
            }
            OrderBean order = mEntityDetail.order;
            log2sd(" checkSendMaterial=" + order.checkSendMaterial() + " show_shipping_address=" + order.getShow_shipping_address() + " " + order.getCourse());
            // The envelope's ts is copied onto the order before rendering, so the fragments built
            // from the bean can read it.
            order.setTs(mEntityDetail.ts);
            showOrder(order);
            // Rebound on each response, so after a refresh the title click uses the newest bean.
            bindTitleClick(order);
        }
    };

    /**
     * Adds every section in one transaction to R.id.orderView. Each uses its own tag, which
     * removeOrderFragments looks up. Status, union-or-course, price (unless skipped), info and
     * operation come from the flags below; address, group, exchange and present are optional.
     */
    private void addOrderFragments(OrderBean bean) {
        // 增加新的Fragment view
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 状态
        OrderStatusFragment statusFragment = OrderStatusFragment.newInstance(bean);
        ft.add(R.id.orderView, statusFragment,"status");

        if (bean.checkSendMaterial()) {
            OrderAddressFragment addressFragment = OrderAddressFragment.newInstance(bean);
            ft.add(R.id.orderView,addressFragment,"address");
        }
        if (bean.getGroup() != null) {
            if (!OrderBeanExKt.isPresent(bean)) {
                // 拼团信息
                int status = bean.getStatus();
                // The group section needs group data, an order that is not a present, and a status
                // of 1, 2, 3, 7 or 10; with status 4, for example, it is skipped.
                if (status == 1 || status == 2 || status == 3 || status == 7 || status == 10) {
                    OrderPinFragment fragment = OrderPinFragment.newInstance(bean);
                    ft.add(R.id.orderView, fragment,"pin");
                }
            }
        }

        // TextUtils.equals accepts null, so any type other than "union_course", null included,
        // gets the course section; exactly one of the two is always added.
        if (TextUtils.equals(bean.getType(),"union_course")) {
            // 联合商品详情
            OrderUnionFragment mOrderCourseBeanViewItem = OrderUnionFragment.newInstance(bean);
            ft.add(R.id.orderView, mOrderCourseBeanViewItem,"union");
        } else { // 课程
            OrderCourseFragment courseFragment = OrderCourseFragment.newInstance(bean);
            ft.add(R.id.orderView, courseFragment,"course");
        }
        // 置换商品
        if (OrderBeanExKt.isExchange(bean)) {
            ft.add(R.id.orderView, ExchangeFragment.Companion.newInstance(bean),"exchange");
        }

        // 价格
        if (!bean.isFree() || !OrderBeanExKt.isExchange(bean)) {
            ft.add(R.id.orderView, OrderPriceFragment.newInstance(bean),"price");
        }
        // 赠课
        if (OrderBeanExKt.isPresent(bean)) {
            ft.add(R.id.orderView, PresentViewFragment.newInstance(bean),"present");
        }
        // 订单信息
        ft.add(R.id.orderView, OrderInfoFragment.newInstance(bean),"info");

        // 操作项
        OrderOperationFragment fragment = OrderOperationFragment.newInstance(bean);
        ft.add(R.id.orderView,fragment,"operation");

        // Commits even if the activity's state was already saved, for example when a response
        // arrives after onSaveInstanceState; the change may then be lost on restore instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Does nothing unless PathUtil.isDebugMode() returns true; each call replaces the title's
     * click listener.
     */
    private void bindTitleClick(OrderBean bean) {
        if (!PathUtil.isDebugMode()) {
            return;
        }

        findViewById(R.id.rl_title).setOnClickListener(v -> onTitleClick(bean, v));
    }

    /**
     * Empties the CacheActivity singleton, but only when it reports cached content.
     */
    private void clearPendingCache() {
        if (CacheActivity.getInstance().hasCached()) {
            CacheActivity.getInstance().clearAll();
        }
    }


    /**
     * Passes the order's ctime, code, student id and type to LivePaySuccessActivity.
     */
    private void onTitleClick(OrderBean bean, View v) {
        LivePaySuccessActivity.launch(
                this,
                bean.getCtime(),
                bean.getOrder_code(),
                bean.getStudent_id(),
                bean.getType()
        );
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        type = intent.getStringExtra("type");
    }

    /**
     * Removes, in one transaction, every fragment found under the ten tags that addOrderFragments
     * uses. A new section tag must be added here too, or that section would appear twice after a
     * refresh.
     */
    private void removeOrderFragments() {
        // 移除上次的Fragment view
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment status = fragmentManager.findFragmentByTag("status");
        Fragment address = fragmentManager.findFragmentByTag("address");
        Fragment union = fragmentManager.findFragmentByTag("union");
        Fragment exchange = fragmentManager.findFragmentByTag("exchange");
        Fragment course = fragmentManager.findFragmentByTag("course");
        Fragment pin = fragmentManager.findFragmentByTag("pin");
        Fragment price = fragmentManager.findFragmentByTag("price");
        Fragment present = fragmentManager.findFragmentByTag("present");
        Fragment info = fragmentManager.findFragmentByTag("info");
        Fragment operation = fragmentManager.findFragmentByTag("operation");
        if (status != null) {
            ft.remove(status);
        }
        if (address != null) {
            ft.remove(address);
        }
        if (union != null) {
            ft.remove(union);
        }
        if (exchange != null) {
            ft.remove(exchange);
        }
        if (course != null) {
            ft.remove(course);
        }
        if (pin != null) {
            ft.remove(pin);
        }
        if (price != null) {
            ft.remove(price);
        }
        if (present != null) {
            ft.remove(present);
        }
        if (info != null) {
            ft.remove(info);
        }
        if (operation != null) {
            ft.remove(operation);
        }
        // Both transactions are committed on the same manager, and this one is committed first. So
        // the old sections are removed before the new ones with the same tags are added.
        ft.commitAllowingStateLoss();

    }

    private void renderOrder(OrderBean bean) {
        if (bean.getGroup() != null) {
            log2sd(" >>>> group_buy.status=" + bean.getGroup().status);
        } else {
            log2sd(" >>>> group_buy is null");
        }
        // Removal comes first so a refreshed response replaces the old sections rather than
        // stacking new ones under them.
        removeOrderFragments();
        addOrderFragments(bean);
    }

    /**
     * The extra keys must match those read in readIntentExtras.
     */
    public static void start(Context context, String orderCode, String type) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Sends the stored order_code and type to the detail endpoint; the result arrives in
     * detailListener. It is called from onCreate and again for each refresh event.
     */
    public void requestOrderDetail() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_order_detail");
        builder.addParam("order_code", orderCode);
        builder.addParam("type", type);
        ApiWorkflow.request(this, builder, detailListener, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        readIntentExtras();
        requestOrderDetail();
        clearPendingCache();
        // Registered here and unregistered in onDestroy, so the bus holds no reference to a
        // destroyed activity.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void showOrder(OrderBean bean) {
        renderOrder(bean);
    }

    /**
     * Delivered on the main thread; any string other than "refresh_order" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals("refresh_order", event)) {
            requestOrderDetail();
        }
    }

}
