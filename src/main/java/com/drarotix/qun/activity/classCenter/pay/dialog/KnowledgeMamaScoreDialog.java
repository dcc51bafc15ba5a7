/*
 * Lets the user choose whether points apply to an order and sends that choice to the order update
 * endpoint. The toggle starts on when the order already has a points discount above zero, and the
 * icon is redrawn each time the toggle flips. The title shows the larger of the discount and the
 * points money, and the body shows the larger of the valid points and the discounted points, both
 * with two decimals. Confirming posts use_points with the order code. A successful reply is parsed
 * with Gson and passed to the pay listener as an OrderFlag with 60, then the dialog closes.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.AbstractMyAlertDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONObject;

public final class KnowledgeMamaScoreDialog extends AbstractMyAlertDialog implements View.OnClickListener {

    private final BaseActivity activity;
    private final OrderBean order;
    /**
     * Current toggle state; it is read when confirming and when choosing the icon.
     */
    private boolean usePoints;

    private ImageView pointsIcon;

    /**
     * If this is unset, a successful update neither notifies anyone nor dismisses the dialog.
     */
    private IPayDialogSucc payListener;

    public KnowledgeMamaScoreDialog(BaseActivity activity, OrderBean order) {
        super(activity);
        this.activity = activity;
        this.order = order;
    }

    /**
     * Sends 1 or 0 for use_points together with the order code; the reply arrives in
     * updateListener.
     */
    private void submitOrder(int usePoints) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/order/update");
        builder.addInt("use_points", usePoints);
        builder.addString("order_code", order.getOrder_code());
        ApiWorkflow.request(activity, builder, updateListener, true);
    }

    /**
     * Picks the drawable from usePoints alone, so it must be called after every change to the
     * flag.
     */
    private void refreshPointsIcon(Context ctx) {
        pointsIcon.setImageDrawable(ContextCompat.getDrawable(ctx, usePoints ? R.drawable.zsmm_points_selected : R.drawable.zsmm_points_normal));
    }

    /**
     * Binds the confirm and toggle views, seeds usePoints from the existing discount, then fills
     * both texts.
     */
    @Override
    public void onViewCreated(View view) {
        View tvOK = view.findViewById(R.id.tv_ok);
        pointsIcon = view.findViewById(R.id.iv_use);
        tvOK.setOnClickListener(this);
        pointsIcon.setOnClickListener(this);

        TextView title = view.findViewById(R.id.title_price);
        TextView content = view.findViewById(R.id.tv_use_score);

        // A discount of exactly 0.00 starts the toggle off; any positive value starts it on.
        usePoints = order.getPointsDiscountPrice() > 0.00D;
        refreshPointsIcon(view.getContext());

        if (order != null) {
            NumberFormat df = new DecimalFormat("0.00");
            // Shows the larger amount; for example, a discount of 0 and points money of 3.5
            // display 3.50.
            title.setText(String.format(view.getContext().getString(R.string.knowledge_mama_score_format), df.format(Math.max(order.getPointsDiscountPrice(), order.getZsmmPointsMoney()))));
            // The point count is also formatted with two decimals, e.g. 120 displays as 120.00.
            content.setText(String.format(view.getContext().getString(R.string.knowledge_mama_use_score_format), df.format(Math.max(order.getZsmmValidPoints(), order.getPointsDiscountNum()))));
        } else {
            title.setText("");
            content.setText("");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_zsmm_points_money;
    }

    public void setPayListener(IPayDialogSucc listener) {
        payListener = listener;
    }

    /**
     * Confirm sends the current flag; tapping the icon only flips the flag locally and makes no
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                submitOrder(usePoints ? 1 : 0);
                break;
            case R.id.iv_use:
                usePoints = !usePoints;
                refreshPointsIcon(v.getContext());
                break;
        }
    }

    /**
     * On success, the whole reply is mapped onto OrderDetailResp, and its order is wrapped with
     * flag 60.
     */
    private final OnWorkflowListener updateListener = new GetQunInfoWorkflow.OnGetQunListener() {

        @Override
        public void onSuccessInUiThread(JSONObject data) {
            OrderDetailResp resp = new Gson().fromJson(data.toString(), OrderDetailResp.class);
            if (payListener != null) {
                OrderFlag orderFlag = new OrderFlag(resp.order, 60);
                payListener.onPaySuccess(orderFlag);
                dismiss();
            }
        }
    };

}
