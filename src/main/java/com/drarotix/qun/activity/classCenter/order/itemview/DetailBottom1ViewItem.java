/*
 * Binds the bottom action bar of an order detail row, with buttons to comment, delete, refund,
 * pay, cancel, cancel registration and invite friends to a Pindan group. convert looks up the
 * views and stores them in fields. It attaches click handlers that either start other screens or
 * confirm with the user and then call the server, and it finally calls updateButtons, which picks
 * the visible buttons from the order's comment flag, status, type and group state. Delete and
 * cancel requests go through ApiWorkflow, and their listeners parse the reply with Gson as a
 * BaseResponse. The show and hide methods act on whichever views the latest convert stored.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;
import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.event.CancelEvent;
import com.drarotix.qun.activity.classCenter.order.event.DeleteEvent;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class DetailBottom1ViewItem implements IWeiboItemKernal<OrderBean> {
   /**
    * Set on each convert call and read by every show and hide method, so those methods need a
    * prior convert.
    */
   private View bottomButtonGroup;
   private Button waitCommentButton;
   private Button deleteOrderButton;
   private Button drawbackButton;
   private Button waitPayButton;
   private Button cancelButton;
   private Button cancelRegistrationButton;
   private View invitePindanView;

    @Override
    public boolean isForViewType(OrderBean orderBean, int position) {
        // Only beans flagged as the bottom section use this item view.
        return orderBean.isBottom();
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, final OrderBean orderBean, int position) {
        // Several handlers below cast this context to Activity, so the holder's views must belong
        // to an Activity.
        final Context context = holder.getRootView().getContext();
        bottomButtonGroup = holder.getViewById(R.id.include_buttom_button);
        waitCommentButton = (Button) holder.getViewById(R.id.btn_wait_comment);
        // Starting the comment screen also finishes the current activity; the pay button below
        // does the same after starting payment.
        waitCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startCommentForOrder(context, orderBean);
                ((Activity) context).finish();
            }
        });
        deleteOrderButton = (Button) holder.getViewById(R.id.btn_delete_order);
        deleteOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms; the negative button just dismisses
                // the dialog.
                new MyAlertDialog.Builder(context)
                        .setMessage(R.string.sure_delete_order)
                        .setCancelable(true).setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder((Activity) context, orderBean.getOrder_code(), orderBean.getType());
                            }
                        })
                        .create().showDialog();
            }
        });
        drawbackButton = (Button) holder.getViewById(R.id.btn_drawback);
        drawbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startDrawback(context, orderBean.getOrder_code(),
                        orderBean.getType(), orderBean.getPay_money(), orderBean.getRefund_money());
            }
        });
        waitPayButton = (Button) holder.getViewById(R.id.bt_wait_pay);
        waitPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startPay((Activity) context, orderBean, false, 256);
                ((Activity) context).finish();
            }
        });
        cancelButton = (Button) holder.getViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertDialog.Builder(context)
                        .setMessage(R.string.sure_cancel_order)
                        .setCancelable(true).setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike delete, a successful cancel does not finish the activity;
                                // cancelListener only notifies CancelEvent and shows the message.
                                cancelOrder((Activity) context, orderBean.getOrder_code(), orderBean.getType());
                            }
                        })
                        .create().showDialog();

            }
        });
        cancelRegistrationButton = (Button) holder.getViewById(R.id.btn_cancel_registration);
        // This button is shown only for status 7 orders whose type is not union_course, through
        // showCancelRegistrationButton.
        cancelRegistrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startCancellation(context, orderBean.getOrder_code(), orderBean.getType());
            }
        });
        invitePindanView = holder.getViewById(R.id.tv_invite_friends_pindan);
        // This view is made visible only by showGroupButtons, for an open group with places left.
        invitePindanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String courseId = String.valueOf(orderBean.getCourse_id());
                    // getCourse() is not null-checked either, so a null course also ends in the
                    // catch below.
                    String courseName = orderBean.getCourse().name;
                    String url = orderBean.getGroup().share.url;
                    String title = orderBean.getGroup().share.title;
                    String describe = orderBean.getGroup().share.desc;
                    String classId = String.valueOf(orderBean.getClass_id());
                    String className = (orderBean.getCourseClass() != null) ? orderBean.getCourseClass().name : null;
                    String icon = orderBean.getGroup().share.icon;
                    // courseId and classId come from String.valueOf and are parsed straight back
                    // with Long.parseLong. A null group or share anywhere in this chain throws,
                    // and the share is not opened; the user is told it failed.
                    XnwShareInfo shareInfo = new XnwShareInfo(url,title,describe ,1,Long.parseLong(classId),className , Long.parseLong(courseId),courseName,icon);
                    ShareManager shareManager = new ShareManager(context,shareInfo);
                    shareManager.addItem(APPInfo.WechatMoments).addItem(APPInfo.WeChat).addItem(APPInfo.QQ).addItem(APPInfo.SinaWeibo);
                    shareManager.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.share_erre_expetion, 0);
                }
            }
        });
        // Runs on every bind, so the row's visibility is recomputed for this bean; buttons the
        // chosen branch does not touch keep their previous state.
        updateButtons(orderBean);
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_bottom1_view_item;
    }

    @Override
    public int onUpdateItem(OrderBean bean, Object payload) {
        // Returns 1000 for every bean and payload.
        return 1000;
    }

    private void updateButtons(OrderBean orderBean) {
        // An order that allows commenting shows only the bar and the comment button and skips the
        // status switch; the other buttons keep their previous visibility.
        if (orderBean.getAllow_comment() == 1) {
            bottomButtonGroup.setVisibility(View.VISIBLE);
            waitCommentButton.setVisibility(View.VISIBLE);
            return;
        }
        // Each branch sets only some buttons: status 0 leaves delete, refund, comment and
        // cancel-registration as they were, and status 3 sets only the bar, delete and invite.
        // Status 4 and 5 leave delete as the only visible button, status 2 and 10 hide the bar and
        // the invite view, and any other status changes nothing.
        switch (orderBean.getStatus()) {
            case 0://待付款,显示待付款和取消
                showWaitPayButtons();
                break;
            case 1:
                showGroupButtons(orderBean);
                break;
            case 2:
                //已完成
                hideButtons();
                break;
            case 3://已取消, 显示删除按钮
              showDeleteButtons();
                break;
            case 4:
                showCancelButtons();
                break;
            case 5://已结业
                showCompletedButtons();
                break;
            case 7://报名中（待验证）
                showCancelRegistrationButton(orderBean);
                break;
            case 10://派遣中
                bottomButtonGroup.setVisibility(View.GONE);
                invitePindanView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public void hideButtons() {
        bottomButtonGroup.setVisibility(View.GONE);
        invitePindanView.setVisibility(View.GONE);
    }

    public void showWaitPayButtons() {
        bottomButtonGroup.setVisibility(View.VISIBLE);
        waitPayButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        invitePindanView.setVisibility(View.GONE);
    }

    /**
     * 显示取消报名按钮
     */
    public void showCancelRegistrationButton(OrderBean bean) {
        bottomButtonGroup.setVisibility(View.VISIBLE);
        // union_course orders keep the bar visible but without the cancel-registration button.
        if (TextUtils.equals("union_course", bean.getType())) {
            cancelRegistrationButton.setVisibility(View.GONE);
        } else {
            cancelRegistrationButton.setVisibility(View.VISIBLE);
        }
        invitePindanView.setVisibility(View.GONE);
    }

    /**
     * 显示已取消订单按钮
     */
    public void showCancelButtons() {
        // Status 4 uses this method and status 5 uses showCompletedButtons; both set the same
        // buttons, with delete the only one visible.
        bottomButtonGroup.setVisibility(View.VISIBLE);
        deleteOrderButton.setVisibility(View.VISIBLE);
        waitPayButton.setVisibility(View.GONE);
        waitCommentButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelRegistrationButton.setVisibility(View.GONE);
        drawbackButton.setVisibility(View.GONE);
        invitePindanView.setVisibility(View.GONE);
    }

    /**
     * 显示已完成订单按钮
     */
    public void showCompletedButtons() {
        bottomButtonGroup.setVisibility(View.VISIBLE);
        deleteOrderButton.setVisibility(View.VISIBLE);
        waitCommentButton.setVisibility(View.GONE);
        waitPayButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelRegistrationButton.setVisibility(View.GONE);
        drawbackButton.setVisibility(View.GONE);
        invitePindanView.setVisibility(View.GONE);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(Activity activity, @NonNull String orderCode, @NonNull String type) {
        // The activity is stored as the listener's tag so that a successful delete can finish it.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/delete_order");
        builder.addParam("order_code", orderCode);
        builder.addParam("type", type);
        // deleteListener is one field per item view, so its tag is the activity from the most
        // recent delete request.
        deleteListener.setTag(activity);
        ApiWorkflow.request(activity, builder, deleteListener, true);
    }

    private OnWorkflowListener deleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            BaseResponse baseResponse = new Gson().fromJson(json.toString(), BaseResponse.class);
            // Any other errcode only shows the server message; on 0 the message is shown,
            // DeleteEvent is notified with null, and the tagged activity, if set, is finished.
            if (baseResponse.errcode == 0) {
                ToastUtil.show(baseResponse.msg, 0);
                DeleteEvent.getInstance().notifyChanged(null);
                if (getTag()!= null) {
                    ((Activity)getTag()).finish();
                }
            } else {
                ToastUtil.show(baseResponse.msg, 0);
            }
        }
    };

    /**
     * 显示等待成团，邀请好友和退款按钮
     */
    public void showGroupButtons(OrderBean orderBean) {
        bottomButtonGroup.setVisibility(View.VISIBLE);
        waitCommentButton.setVisibility(View.GONE);
        waitPayButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        cancelRegistrationButton.setVisibility(View.GONE);
        GroupBuyBean groupBuyBean = orderBean.getGroup();
        // Group status 1 or 4 counts as an open group here, and the invite view follows leftNum:
        // with leftNum 2 it shows, with 0 it hides. Refund and delete are hidden either way.
        if (groupBuyBean != null && ((orderBean.getGroup().status == 1) || (orderBean.getGroup().status == 4))) {
            if (orderBean.getGroup().leftNum != 0) {
                invitePindanView.setVisibility(View.VISIBLE);
            } else {
                invitePindanView.setVisibility(View.GONE);
            }
            drawbackButton.setVisibility(View.GONE);
            deleteOrderButton.setVisibility(View.GONE);
        } else {
            // Without an open group, union_course orders hide the whole bar.
            if (TextUtils.equals(orderBean.getType(), "union_course")) {
                drawbackButton.setVisibility(View.GONE);
                bottomButtonGroup.setVisibility(View.GONE);
                invitePindanView.setVisibility(View.GONE);
                return;
            }
            invitePindanView.setVisibility(View.GONE);
            // Example: a "course" order that is refundable with mail status 0 shows refund and
            // hides delete, and the same order when not refundable hides refund and shows delete.
            // course_chapter and course_unit orders never show refund, and a mail status of 1 also
            // hides it.
            boolean hideRefund = TextUtils.equals("course_chapter", orderBean.getType()) ||
                    TextUtils.equals("course_unit", orderBean.getType());
            hideRefund = hideRefund || !orderBean.checkRefundable() || orderBean.getMaterial_mail_status() == 1;
            drawbackButton.setVisibility(hideRefund ? View.GONE : View.VISIBLE);
            deleteOrderButton.setVisibility(orderBean.checkRefundable() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示仅删除订单按钮
     */
    public void showDeleteButtons() {
        bottomButtonGroup.setVisibility(View.VISIBLE);
        deleteOrderButton.setVisibility(View.VISIBLE);
        invitePindanView.setVisibility(View.GONE);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(Activity activity, @NonNull String orderCode, @NonNull String type) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/cancel_order");
        builder.addParam("order_code", orderCode);
        builder.addParam("type", type);
        // No tag is set on cancelListener, so nothing is finished when a cancel succeeds.
        ApiWorkflow.request(activity, builder, cancelListener, true);
    }

    private OnWorkflowListener cancelListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            BaseResponse baseResponse = new Gson().fromJson(json.toString(), BaseResponse.class);
            // The message is shown only when non-empty, on success and failure alike; only errcode
            // 0 notifies CancelEvent.
            if (baseResponse.errcode == 0) {
                CancelEvent.getInstance().notifyChanged();
                if (!TextUtils.isEmpty(baseResponse.msg)) {
                    ToastUtil.show(baseResponse.msg, 0);
                }
            } else {
                if (!TextUtils.isEmpty(baseResponse.msg)) {
                    ToastUtil.show(baseResponse.msg, 0);
                }
            }
        }
    };
}
