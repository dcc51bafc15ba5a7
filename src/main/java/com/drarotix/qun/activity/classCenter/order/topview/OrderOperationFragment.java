/*
 * Shows the action row and refund status for one order, which onCreate reads from the "orderBean"
 * argument. Once the view is inflated, initViews hides every button, and refreshStatusViews then
 * fills in the refund amount, status text and hint and picks which buttons to show from the
 * numeric order status. Clicks either confirm in a dialog or hand off to ClassCenterUtils. Delete
 * and cancel go to the server through ApiWorkflow; on success their listeners finish the host or
 * ask a DetailActivity host to reload. From onCreate until onDestroy the fragment observes
 * CancelEvent, DrawbackEvent and PayEvent, and for some event types it reloads the detail screen.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.DetailActivity;
import com.drarotix.qun.activity.classCenter.order.event.BaseEvent;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.activity.classCenter.order.event.DeleteEvent;
import com.drarotix.qun.activity.classCenter.order.event.DrawbackEvent;
import com.drarotix.qun.activity.classCenter.order.event.PayEvent;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Every status method reads both orderBean and the views bound in initViews, so the order has to
 * arrive through newInstance before the view is created.
 */
public final class OrderOperationFragment extends BaseFragment implements Observer {
    private View rootView;
    private OrderBean orderBean;
    private LinearLayout operationLayout;
    private View refundLayout;
    private TextView refundIsText;
    private TextView statusText;
    private TextView hintText;
    private TextView cancelText;
    private TextView deleteText;
    private TextView payText;
    private TextView withdrawText;
    private TextView unenrollText;
    private TextView inviteText;

    /**
     * Stores the order as a Parcelable under "orderBean", the key onCreate reads back. Creating
     * the fragment any other way leaves orderBean null, and the status methods dereference it on
     * first use.
     */
    public static OrderOperationFragment newInstance(OrderBean orderBean) {
        Bundle bundle = new Bundle();
        OrderOperationFragment fragment = new OrderOperationFragment();
        bundle.putParcelable("orderBean", orderBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.view_operation_status, container, false);
        initViews();
        return rootView;
    }

    /**
     * Binds the views and their click listeners, then hides all six buttons and the whole
     * operation row. This way updateButtonsByStatus starts from an all-hidden state and mostly
     * only has to turn views on.
     */
    private void initViews() {
        operationLayout = rootView.findViewById(R.id.layoutOperation);
        refundLayout = rootView.findViewById(R.id.rlayout);
        refundIsText = rootView.findViewById(R.id.tvRefundIs);
        statusText = rootView.findViewById(R.id.tvStatus);
        hintText = rootView.findViewById(R.id.tvHint);
        cancelText = rootView.findViewById(R.id.tvCancel);
        deleteText = rootView.findViewById(R.id.tvDelete);
        payText = rootView.findViewById(R.id.tvPay);
        withdrawText = rootView.findViewById(R.id.tvWithdraw);
        unenrollText = rootView.findViewById(R.id.tvUnenroll);
        inviteText = rootView.findViewById(R.id.tvInvite);
        cancelText.setOnClickListener(cancelListener);
        deleteText.setOnClickListener(deleteListener);
        payText.setOnClickListener(payListener);
        withdrawText.setOnClickListener(withdrawListener);
        unenrollText.setOnClickListener(unenrollListener);
        inviteText.setOnClickListener(inviteListener);
        cancelText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        payText.setVisibility(View.GONE);
        withdrawText.setVisibility(View.GONE);
        unenrollText.setVisibility(View.GONE);
        inviteText.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has bound the views, and needs the order already read in
        // onCreate, since every step reads both.
        refreshStatusViews();
    }

    /**
     * Each step reads orderBean.getStatus() on its own. The refund text and hint only react to
     * statuses 2 and 3, while the buttons use the full status switch.
     */
    private void refreshStatusViews() {
        showRefundInfo();
        showHint();
        updateButtonsByStatus();
    }

    private void showRefundInfo() {
        // The amount is formatted by OrderBean.Companion.formatPrice with the currency string
        // appended. It is set for every status, even when refundLayout is hidden below.
        refundIsText.setText(OrderBean.Companion.formatPrice(orderBean.getRefund_money()) +
                getContext().getResources().getString(R.string.yuan));
        refundIsText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // Status 2 shows the awaiting-refund text in red and status 3 shows the refunded text. Any
        // other status hides refundLayout, so only these two display a refund state.
        if (2 == orderBean.getStatus()) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.f61313));
            statusText.setText(R.string.wait_refund);
        } else if (3 == orderBean.getStatus()) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_ffaa33));
            statusText.setText(R.string.refunded);
        } else {
            refundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the same two status values as showRefundInfo, so a hint appears exactly when a refund
     * state is displayed.
     */
    private void showHint() {
        if (2 == orderBean.getStatus()) {
            hintText.setText(getContext().getString(R.string.refund_hint));
            hintText.setVisibility(View.VISIBLE);
        } else if (3 == orderBean.getStatus()) {
            hintText.setText(getContext().getString(R.string.refunded_hint));
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 shows cancel and pay, and 1 works out the refund options. Statuses 3, 4 and 5 show
     * delete, and 2 and 10 hide the row. Status 7 hides unenroll unless the type is
     * "union_course". Any other value, such as 6, keeps the all-hidden state from initViews.
     */
    private void updateButtonsByStatus() {
        switch (orderBean.getStatus()) {
            case 0:
                showPayOperations();
                break;
            case 1:
                showRefundableOperations();
                break;
            case 2:
                hideOperationLayout();
                break;
            case 3:
                showDeleteButton();
                break;
            case 4:
                showUnenrollState();
                break;
            case 5:
                showDeleteButtonOnly();
                break;
            case 7:
                hideUnenrollOperations();
                break;
            case 10:
                hideOperationsForCancel();
                break;
            default:
                break;
        }
    }

    /**
     * For a "union_course" order nothing changes here, so the row stays as initViews or earlier
     * steps left it.
     */
    private void hideUnenrollOperations() {
        if (!TextUtils.equals("union_course", orderBean.getType())) {
            unenrollText.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
        }
    }

    private void hideOperationsForCancel() {
        hideOperationLayout();
    }

    private void showUnenrollState() {
        showDeleteButton();
    }

    private void showDeleteButtonOnly() {
        showDeleteButton();
    }

    /**
     * Delete appears only when the order is not refundable. When the group has status 1 or 4, the
     * refund button is never offered; invite shows instead while leftNum is non-zero. For example,
     * a refundable order in a status-1 group with leftNum 2 gets invite only. The same order with
     * no group, type "course" and mail status 0 gets the refund button only.
     */
    private void showRefundableOperations() {
        if (!orderBean.checkRefundable()) {
            deleteText.setVisibility(View.VISIBLE);
        }
        if (orderBean.getGroup() != null && (orderBean.getGroup().status == 1 || orderBean.getGroup().status == 4)) {

            if (orderBean.getGroup().leftNum != 0) {
                inviteText.setVisibility(View.VISIBLE);
            }
        } else {
            // The refund button needs a refundable order that is neither "course_chapter" nor
            // "course_unit" and whose material mail status is not 1.
            if (!TextUtils.equals("course_chapter", orderBean.getType()) && !TextUtils.equals("course_unit", orderBean.getType()) && orderBean.checkRefundable() && orderBean.getMaterial_mail_status() != 1) {
                withdrawText.setVisibility(View.VISIBLE);
            }
        }
        // The row appears only if at least one of the three buttons ended up visible. A refundable
        // order in a status-1 group with leftNum 0 shows none of them and keeps the row hidden.
        if (deleteText.getVisibility() == View.VISIBLE || withdrawText.getVisibility() == View.VISIBLE || inviteText.getVisibility() == View.VISIBLE) {
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 always gets both cancel and pay, with no further checks on the order.
     */
    private void showPayOperations() {
        cancelText.setVisibility(View.VISIBLE);
        payText.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by statuses 3, 4 and 5. It also has to make the row visible, because initViews hid
     * it.
     */
    private void showDeleteButton() {
        deleteText.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.VISIBLE);
    }

    private void hideOperationLayout() {
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * Cancel and delete clicks only open a confirmation dialog; the request itself is sent from
     * the dialog's positive button.
     */
    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCancelDialog();
        }
    };
    private final View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }
    };
    private final View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // request code 256 is handled in onActivityResult
            ClassCenterUtils.payOrder((Activity) getContext(), orderBean, false, 256);
            getActivity().finish();
        }
    };
    private final View.OnClickListener withdrawListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClassCenterUtils.openDrawback(getContext(), orderBean.getOrder_code(), orderBean.getType(), orderBean.getPay_money(), orderBean.getRefund_money());
        }
    };
    private final View.OnClickListener unenrollListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClassCenterUtils.openCancellation(getContext(), orderBean.getOrder_code(), orderBean.getType());
        }
    };

    /**
     * The negative button has a null listener, so it just dismisses the dialog. Only the positive
     * button sends the cancel request with this order's code and type.
     */
    private void showCancelDialog() {
        new MyAlertDialog.Builder(getContext())
                .setMessage(R.string.sure_cancel_order)
                .setCancelable(true)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelOrder((Activity) getContext(), orderBean.getOrder_code(), orderBean.getType());
                    }
                })
                .create()
                .show();
    }

    private void showDeleteDialog() {
        new MyAlertDialog.Builder(getContext())
                .setMessage(R.string.sure_delete_order)
                .setCancelable(true)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeleteOrder((Activity) getContext(), orderBean.getOrder_code(), orderBean.getType());
                    }
                })
                .create()
                .show();
    }

    /**
     * Posts order_code and type to the delete endpoint using the single deleteWorkflowListener
     * field. The activity is stored as that listener's tag so the success handler can finish it; a
     * later call overwrites the tag.
     */
    public void requestDeleteOrder(final Activity activity, String code, String type) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/delete_order");
        builder.addString("order_code", code);
        builder.addString("type", type);
        deleteWorkflowListener.setTag(activity);
        ApiWorkflow.request(activity, builder, deleteWorkflowListener, true);
    }

    /**
     * Unlike delete, no tag is set: a successful cancel keeps the screen open and reloads it
     * through notifyDetailActivity.
     */
    private void requestCancelOrder(Activity activity, String code, String type) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/cancel_order");
        builder.addString("order_code", code);
        builder.addString("type", type);
        ApiWorkflow.request(activity, builder, cancelWorkflowListener, true);
    }

    /**
     * Parses the reply into BaseResponse, where errcode 0 means success. The message is toasted in
     * both branches, even if empty. On success, DeleteEvent is notified with a null argument
     * before the tagged activity is finished.
     */
    private final OnWorkflowListener deleteWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            BaseResponse response = new Gson().fromJson(json.toString(), BaseResponse.class);
            if (response.errcode == 0) {
                ToastUtil.show(response.msg,0);
                DeleteEvent.getInstance().notifyChanged(null);
                if (getTag() != null) {
                    ((Activity) getTag()).finish();
                }
            } else {
                ToastUtil.show(response.msg,0);
            }
        }
    };

    /**
     * On errcode 0 the detail screen reloads before any toast. In both branches a message is
     * toasted only when it is non-empty.
     */
    private final OnWorkflowListener cancelWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            BaseResponse response = new Gson().fromJson(json.toString(), BaseResponse.class);
            if (response.errcode == 0) {
                notifyDetailActivity();
                if (!TextUtils.isEmpty(response.msg)) {
                    ToastUtil.show(response.msg,0);
                }
            } else if (!TextUtils.isEmpty(response.msg)) {
                ToastUtil.show(response.msg,0);
            }
        }
    };

    /**
     * Does nothing when the fragment is detached, so getActivity() returns null, or when the host
     * is not a DetailActivity. Otherwise it asks the host to fetch the order again.
     */
    private void notifyDetailActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DetailActivity) {
            ((DetailActivity) activity).requestOrderDetail();
        }
    }

    /**
     * Called from update for event type 0. It shows a one-button tip only for orders of type
     * "school_sms", and the button just dismisses it.
     */
    public void showRefundTips() {
        if (TextUtils.equals(orderBean.getType(), "school_sms")) {
            new MyAlertDialog.Builder(getContext())
                    .setMessage(R.string.tips_for_applying_for_refund)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Handles only RESULT_OK for request code 256 and ignores a null Intent. A true "payState"
     * extra notifies PayEvent and forwards every extra to NonLivePaySuccessActivity. Otherwise the
     * order detail is opened for the "orderCode" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 256) {
            if (data != null) {
                if (data.getBooleanExtra("payState", false)) {
                    PayEvent.getInstance().notifyChanged();
                    // 支付成功。。。。。。
                    Intent intent = new Intent(getContext(), NonLivePaySuccessActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                } else {
                    String orderCode = data.getStringExtra("orderCode");
                    AppUtils.startOrderDetail(getContext(), orderCode, false);
                }
            }
        }
    }

    /**
     * The observers are added before the arguments check, so they are registered even when no
     * order was passed. onDestroy removes the same three, so the shared getInstance() objects stop
     * holding this fragment once it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CancelEvent.getInstance().addObserver(this);
        DrawbackEvent.getInstance().addObserver(this);
        PayEvent.getInstance().addObserver(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        orderBean = bundle.getParcelable("orderBean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CancelEvent.getInstance().deleteObserver(this);
        DrawbackEvent.getInstance().deleteObserver(this);
        PayEvent.getInstance().deleteObserver(this);
    }

    /**
     * The observable is cast to BaseEvent, so every registered observable must be one, and the
     * event argument is ignored. Type 0 shows the refund tips and reloads the detail, types 2 and
     * 3 only reload, and other types do nothing.
     */
    @Override
    public void update(Observable observable, Object event) {
        if (observable != null) {
            switch (((BaseEvent) observable).getEventType()) {
                case 0:
                    showRefundTips();
                    notifyDetailActivity();
                    break;
                case 2:
                    notifyDetailActivity();
                    break;
                case 3:
                    notifyDetailActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds share info from the order's group share block and course, passing 1 as the fourth
     * argument. The class and course ids are turned into strings and parsed back to long. Four
     * share targets are added before the sheet is shown.
     */
    private final View.OnClickListener inviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String course_id = String.valueOf(orderBean.getCourse_id());
                String title = orderBean.getCourse().name;
                String share_url = orderBean.getGroup().share.url;
                String share_title = orderBean.getGroup().share.title;
                String share_desc = orderBean.getGroup().share.desc;
                String classid = String.valueOf(orderBean.getClass_id());
                String classname = orderBean.getCourseClass() == null ? null : orderBean.getCourseClass().name;
                String imageId = orderBean.getGroup().share.icon;
                // Long.parseLong throws on a non-numeric id string. Like a missing group, course
                // or share block, that lands in the catch below, and no share sheet is shown.
                XnwShareInfo info = new XnwShareInfo(share_url, share_title, share_desc, 1, Long.parseLong(classid), classname, Long.parseLong(course_id), title,imageId);
                ShareManager manager = new ShareManager(getContext(), info);
                manager.addItem(APPInfo.WechatMoments)
                        .addItem(APPInfo.WeChat)
                        .addItem(APPInfo.QQ)
                        .addItem(APPInfo.SinaWeibo);
                manager.show();
            } catch (Exception e) {
                // share is skipped when order data is incomplete
            }
        }
    };
}
