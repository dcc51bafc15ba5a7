/*
 * Presenter behind the service-buy screens: it loads fee terms through MsgFeeMgr, pushes up to
 * three products of a term to an IFeeView, and runs the network tasks for ordering, paying and
 * phone binding. The context it gets is cast to Activity to start screens for results, run tasks
 * and finish, so it must be an Activity. An order goes either straight through payOrder, or
 * through requestBindCode and then verifyBindMobile, whose success places the same order. Both
 * paths end in payOrderListener, which hands the order to the PayFragment. The product, qun,
 * payFragment and mobile fields carry a pending order from the call to its asynchronous callback.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.order.MyOrderActivity;
import com.drarotix.qun.activity.classCenter.pay.PayFragment;
import com.drarotix.qun.activity.classCenter.task.SmsOrderTask;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsOrderInfo;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgFee;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgFeeMgr;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;
import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;
import com.drarotix.qun.activity.messageservice.servicefill.order.SmsPaySuccessActivity;
import com.drarotix.qun.activity.settings.modify.task.CodeBindChangeTask;
import com.drarotix.qun.activity.settings.modify.task.CodeVerifyBindChangeTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class BuyPresenter implements MsgFeeMgr.OnFeeListener {

    private MsgFeeMgr feeMgr;
    private WeakReference<Context> weakContext;
    private Context context;
    private IFeeView feeView;
    private int selectedFeeIndex = 1;
    private final int countdownSeconds = 30;
    /**
     * Public because the activity compares request codes against it. It equals the request code
     * openSchoolList uses.
     */
    public final int defaultFeeIndex = 1;
    /**
     * Pending order state, set by payOrder or verifyBindMobile and read by the task listeners when
     * a reply arrives.
     */
    private MsgProduct product;
    private Qun qun;
    private PayFragment payFragment;
    private String mobile;
    /**
     * Set by requestBindCode. It is told to start counting down only after the server accepts the
     * request.
     */
    private OnCodeListener codeListener;

    public BuyPresenter(Context context, IFeeView feeView) {
        this.context = context;
        // The manager calls back onFeeLoaded on this presenter when loading finishes.
        feeMgr = new MsgFeeMgr(context, this);
        weakContext = new WeakReference<>(context);
        this.feeView = feeView;
    }

    public void loadFees() {
        feeMgr.load();
    }

    public void openSchoolList() {
        Intent intent = new Intent();
        intent.setClass(context, SchoolListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public void showTermDialog(final TimeSelectedListener listener) {
        // The list is null until fees load, so the dialog cannot open before then.
        List<MsgFee> feeList = feeMgr.getFeeList();
        if (feeList == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        String time = null;
        // Two lists are built in step. builder holds each term's title followed by its formatted
        // date range for display, and sb holds the bare title. Both are comma-joined and then
        // split, so the tapped index picks the matching title; for example, two terms give
        // "A<range>,B<range>,", which splits into two items.
        for (int i = 0; i < feeList.size(); i++) {
            MsgFee msgFee = feeList.get(i);
            time = String.format(context.getString(R.string.str_term_time),
                    TimeUtil.format(msgFee.getStartTime() * 1000L, "yyyy.MM.dd"),
                    TimeUtil.format(msgFee.getEndTime() * 1000L, "yyyy.MM.dd"));
            builder.append(msgFee.getTitle());
            builder.append(time);
            builder.append(",");
            sb.append(msgFee.getTitle());
            sb.append(",");
        }
        final String[] timeValue = sb.toString().split(",");
        String[] timeType = builder.toString().split(",");
        new MyAlertDialog.Builder(context).setTitle("select time").setItems(timeType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onTimeSelected(0, timeValue[which]);
                }
                // Switch the term first, then refresh the tiles and select the first tile of the
                // new term.
                feeMgr.setSelectedIndex(which);
                updateFeeViews(which);
                // The first tile is selected and reported only when the new term has at least one
                // product.
                if (feeMgr.getFee(which).getProducts().size() > 0) {
                    feeView.setFirstFeeSelected(true);
                    selectFee(0);
                }
            }
        }).create().showDialog();
    }

    public void openAgreement(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MsgAgreementActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The values are stored before the task starts, so payOrderListener and the pay callbacks can
     * use them. If qun or product is null, no request is sent.
     */
    public void payOrder(final MsgProduct product, final Qun qun, final PayFragment payFragment, final String mobile) {
        this.product = product;
        this.qun = qun;
        this.payFragment = payFragment;
        if (this.qun != null && this.product != null) {
            new SmsOrderTask(((Activity) context), payOrderListener, this.product.getId(), this.qun.getId(), mobile).execute();
        }
    }

    private OnWorkflowListener payOrderListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            // Stops quietly when there is no pay fragment or the reply has no order object.
            if (payFragment == null) {
                return;
            }
            if (json.optJSONObject("order") == null) {
                return;
            }
            JSONObject orderJson = json.optJSONObject("order");
            if (orderJson == null) {
                return;
            }
            // order_code and type identify the order, both for paying and for opening its detail
            // later.
            final String orderCode = orderJson.optString("order_code");
            final String orderType = orderJson.optString("type");
            payFragment.pay(orderCode, orderType);
            // The listener is attached right after payment starts. Both of its outcomes finish the
            // buy screen.
            payFragment.setPayListener(new PayFragment.onPayListener() {

                @Override
                public void onPaySuccess() {
                    if (SJ.getJSONObject(json, "order") == null) {
                        return;
                    }
                    // The success screen gets an MsOrderInfo built from the same order JSON.
                    MsOrderInfo orderInfo = new MsOrderInfo(SJ.getJSONObject(json, "order"));
                    openPaySuccess(orderInfo);
                    finishActivity();
                }

                @Override
                public void onPayFailed(String message) {
                    // On failure the user lands on the order list with this order's detail opened
                    // over it, so the unpaid order can still be found.
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    context.startActivity(intent);
                    ClassCenterUtils.openOrderDetail(context, orderCode, orderType);
                    finishActivity();
                }
            });
        }
    };


    private void finishActivity() {
        ((Activity) context).finish();
    }

    public void openPaySuccess(MsOrderInfo orderInfo) {
        Intent intent = new Intent();
        intent.setClass(context, SmsPaySuccessActivity.class);
        intent.putExtra("order_info", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Checks the code with the server before ordering. The pending order is stored so
     * bindMobileListener can place it.
     */
    public void verifyBindMobile(String mobile, String code, MsgProduct product, Qun qun, PayFragment fragment) {
        this.mobile = mobile;
        this.product = product;
        this.qun = qun;
        this.payFragment = fragment;
        new CodeVerifyBindChangeTask("", false,
                ((Activity) context),
                bindMobileListener, "bind_mobile",
                mobile, code).execute();
    }

    private OnWorkflowListener bindMobileListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            // The broadcast and the cached preference record the newly bound number for other
            // screens and for this account.
            context.sendBroadcast(new Intent(Constants.ACTION_MOBILE_CHANGED).putExtra("mobile", BuyPresenter.this.mobile));
            CacheMyAccountInfo.putStringPref(context, Xnw.getAccountId(), "mobile", mobile);
            if (qun != null && product != null) {
                // The same order task as payOrder, sent with the number just bound.
                new SmsOrderTask(((Activity) context), payOrderListener, product.getId(), qun.getId(), mobile).execute();
            }
        }
    };


    public void requestBindCode(String mobile, OnCodeListener listener) {
        codeListener = listener;
        new CodeBindChangeTask("", true, ((Activity) context),
                verifyCodeListener,
                mobile, "bind_mobile").execute();
    }

    private OnWorkflowListener verifyCodeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            // org.json's optInt returns 0 when the key is missing, so a reply without errcode also
            // starts the countdown.
            if (codeListener != null && json.optInt("errcode") == 0) {
                codeListener.startCountdown();
            }
        }
    };


    public void selectFee(int position) {
        // Does nothing until fees have loaded. Assumes the current term has at least one product;
        // otherwise this throws. A position past the end falls back to the last product, for
        // example position 2 with 2 products gives index 1.
        if (feeMgr.getFeeList() == null) {
            return;
        }
        int size = feeMgr.getFeeList().get(feeMgr.getSelectedIndex()).getProducts().size();
        int pos = position >= size ? size - 1 : position;
        MsgProduct product = feeMgr.getFeeList().get(feeMgr.getSelectedIndex()).getProducts().get(pos);
        feeView.showSelectedProduct(product);
    }

    @Override
    public void onFeeLoaded() {
        updateFeeViews(0);
        feeView.setFirstFeeSelected(true);
        MsgProduct product = feeMgr.getFeeList().get(feeMgr.getSelectedIndex()).getProducts().get(0);
        feeView.showSelectedProduct(product);
    }

    private void updateFeeViews(int position) {
        // Does nothing when there are no fees. It fills only as many tiles as the term has
        // products, at most three; tiles beyond that keep their earlier text, so a term with two
        // products leaves the third tile unchanged.
        if (feeMgr.getFeeList() != null && feeMgr.getFeeList().size() > 0) {
            if (feeMgr.getFee(position).getProducts().size() > 0) {
                feeView.showFirstProduct(feeMgr.getFee(position).getProducts().get(0));
            }
            if (feeMgr.getFee(position).getProducts().size() > 1) {
                feeView.showSecondProduct(feeMgr.getFee(position).getProducts().get(1));
            }
            if (feeMgr.getFee(position).getProducts().size() > 2) {
                feeView.showThirdProduct(feeMgr.getFee(position).getProducts().get(2));
            }
        }
    }

    /**
     * Implemented by the bind-mobile screen to start its resend countdown.
     */
    interface OnCodeListener {
        void startCountdown();
    }
}
