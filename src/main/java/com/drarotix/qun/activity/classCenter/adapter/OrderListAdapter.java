/*
 * Binds a list of OrderBean objects to one row layout, with one row per order. buildTitle builds
 * each row's title, adding a coloured badge span chosen first by group-buy and then by order type.
 * onBindViewHolder fills the status line, price line and picture. It then decides which of the
 * action button, refund label and state label is visible, using the commented flag, the status
 * code and the gift (handsel) flag; updateHandselState handles gift orders. Row taps go to
 * OnItemClickListener and button taps to OnActionListener, neither null-checked, so both must be
 * set before the list is shown.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanExKt;
import com.drarotix.qun.activity.classCenter.utils.TextStringUtil;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.CustomVerticalCenterSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class OrderListAdapter extends XnwRecyclerAdapter {

    private final Context context;
    /**
     * May be null, giving zero rows; no setter replaces it, so the caller changes this same list
     * and notifies the adapter itself.
     */
    private final List orders;
    private OnItemClickListener itemClickListener;
    private OnActionListener actionListener;

    public OrderListAdapter(Context context, List orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class; onCreateViewHolder ignores the view type and always inflates
        // the order row.
        return super.getItemViewType(position);
    }

    public void setItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(final OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns an empty builder for a null, empty or unlisted type; every badge starts at index 0,
     * so each span runs from 0 to the badge string's length.
     */
    public SpannableStringBuilder buildTitle(final OrderBean orderBean) {
        String type = orderBean.getType();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A non-null group wins over any type: group-buy orders always get the str_pin badge and
        // the product name.
        if (orderBean.getGroup() != null) {//团购
            final String id = Xnw.getInstance().getString(R.string.str_pin);
            builder.append(id);
            builder.append(" ");
            int startColor = Color.parseColor("#FF7E3E");
            int endColor = Color.parseColor("#FF5500");
            int textColor = Color.parseColor("#FFFFFF");
            // 12 and 5 pass straight to CustomVerticalCenterSpan together with the start, end and
            // text colours.
            CustomVerticalCenterSpan span = new CustomVerticalCenterSpan(12, startColor, endColor, textColor, 5);
            // The span ends at id.length(), so the space appended after the badge stays unstyled
            // and separates it from the name.
            builder.setSpan(span, 0, id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Returns early, so the type switch is never reached for group-buy orders.
            return builder.append(orderBean.getProductName(false));
        } else {
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case Type.UNION_COURSE:
                        final String str = Xnw.getInstance().getString(R.string.str_lianbao);
                        builder.append(str).append(" ");
                        CustomVerticalCenterSpan span1 = new CustomVerticalCenterSpan(12, Color.parseColor("#FF7E3E"), Color.parseColor("#FF5500"), Color.parseColor("#FFFFFF"), 5);
                        builder.setSpan(span1, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(orderBean.getCourse().name);
                        return builder;
                    case Type.ACTIVITY:
                        return builder.append(orderBean.getActivityBean().name);
                    case Type.APPOINT_COURSE:
                        return builder.append(orderBean.getProductName(false));
                    case Type.LIVE_COURSE:
                        // Only xtype 1 adds the str_miao_sha badge; any other value shows the
                        // course name alone.
                        if (1 == orderBean.getXtype()) {
                            final String id = Xnw.getInstance().getString(R.string.str_miao_sha);
                            builder.append(id).append(" ");
                            CustomVerticalCenterSpan span = new CustomVerticalCenterSpan(12, Color.parseColor("#FF7E3E"), Color.parseColor("#FF5500"), Color.parseColor("#FFFFFF"), 5);
                            builder.setSpan(span, 0, id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        builder.append(orderBean.getCourse().name);
                        return builder;
                    case Type.RECORD_COURSE:
                        if (1 == orderBean.getXtype()) {
                            final String id = Xnw.getInstance().getString(R.string.str_miao_sha);
                            builder.append(id).append(" ");
                            CustomVerticalCenterSpan span = new CustomVerticalCenterSpan(12, Color.parseColor("#FF7E3E"), Color.parseColor("#FF5500"), Color.parseColor("#FFFFFF"), 5);
                            builder.setSpan(span, 0, id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        builder.append(orderBean.getCourse().name);
                        return builder;
                    case Type.COURSE_UNIT:
                    case Type.COURSE_CHAPTER:
                    case Type.SERIES_COURSE:
                        return builder.append(orderBean.getProductName(false));
                    case Type.EVALUATION:
                        // Wraps the evaluation label in 【】 before the exam name; this type and
                        // SCHOOL_SMS get no span.
                        return builder.append("【" + Xnw.getInstance().getString(R.string.str_evaluation) + "】" + orderBean.getExam().getName());
                    case Type.SCHOOL_SMS:
                        return builder.append("【" + Xnw.getInstance().getString(R.string.str_info_reminder_service) + "】"
                                + orderBean.getSchool_qun().getName());
                    case Type.COURSE:
                    case Type.TRIAL_COURSE:
                        return builder.append(orderBean.getCourse().name);
                    case Type.XCOURSE:
                        // Here the name is appended before the span is set, and the four-argument
                        // CustomVerticalCenterSpan form is used; the span still covers only 0 to
                        // id.length(). The break falls through to the shared return below.
                        final String id = Xnw.getInstance().getString(R.string.course_select);
                        builder.append(id).append(" ");
                        builder.append(orderBean.getXcourse().getCourseName());
                        CustomVerticalCenterSpan span = new CustomVerticalCenterSpan(9, Color.parseColor("#ffaa33"), Color.parseColor("#FFFFFF"), 5);
                        builder.setSpan(span, 0, id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
            }
            return builder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderBean bean = (OrderBean) orders.get(position);
        OrderlistViewHolder viewHolder = (OrderlistViewHolder) holder;
        // Listeners are set again on every bind because holders are recycled; they capture this
        // bind's position and bean, and action is 1 when the order has been commented, otherwise
        // 0.
        OrderlistViewHolder.getActionButton(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(position, bean.hasCommented() ? 1 : 0);
            }
        });
        OrderlistViewHolder.getNameView(viewHolder).setText(buildTitle(bean));
        boolean isShowStatus = false;
        // Status line priority: a non-empty group-buy status text comes first, then union courses
        // show their counts, and every other order hides the line.
        if (!TextUtils.isEmpty(bean.getGroupBuyStatue())) {
            // expired group-buy orders hide the status line
            isShowStatus = 5 != bean.getStatus();
            OrderlistViewHolder.getStatusView(viewHolder).setTextColor(ContextCompat.getColor(this.context, R.color.color_ff5500));
            OrderlistViewHolder.getStatusView(viewHolder).setText(bean.getGroupBuyStatue());
        } else if (TextUtils.equals(bean.getType(), Type.UNION_COURSE)) {
            isShowStatus = true;
            OrderlistViewHolder.getStatusView(viewHolder).setTextColor(ContextCompat.getColor(this.context, R.color.gray_99));
            // The first format string receives the course's subCourseNum and the second the size
            // of the sub-course list; the two are joined by a full-width space.
            String one = String.format(this.context.getString(R.string.str_include_num), bean.getCourse().subCourseNum);
            String two = String.format(this.context.getString(R.string.str_ordered_num), bean.getSubCourses().size());
            String statusText = one + "　" + two;
            SpannableString spannableString = new SpannableString(statusText);
            // Both spans cover the whole text: grey colour and a 14dp size converted to pixels
            // with DensityUtil.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.gray_99)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this.context, 14)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            OrderlistViewHolder.getStatusView(viewHolder).setText(spannableString);
        }
        // One visibility call after all branches, so a recycled row that showed a status line is
        // hidden again when the new order needs none.
        OrderlistViewHolder.getStatusView(viewHolder).setVisibility(isShowStatus ? View.VISIBLE : View.GONE);
        // Price line priority: an exchange order shows its exchange code, a free order shows the
        // open label, and anything else shows the total label plus pay_money formatted by
        // TextStringUtil with 11 and 15.
        if (OrderBeanExKt.isExchange(bean)) {
            String strExchange = T.getStringById(R.string.str_exchange_code) + "：" + bean.getCash_code();
            OrderlistViewHolder.getPriceView(viewHolder).setText(strExchange);
        } else if (bean.isFree()) {
            OrderlistViewHolder.getPriceView(viewHolder).setText(this.context.getString(R.string.open));
        } else {
            OrderlistViewHolder.getPriceView(viewHolder).setText(new SpannableStringBuilder()
                    .append(this.context.getString(R.string.total))
                    .append(TextStringUtil.formatPrice(bean.getPay_money(), 11, 15)));
        }
        OrderlistViewHolder.getProductImage(viewHolder).setPicture(bean.getPicture(), R.color.bg_f8f8f8);
        // Commented orders skip the status switch: only the action button shows, labelled
        // wait_comment, and its tap sends action 1.
        if (bean.hasCommented()) {
            OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
            OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
            OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.GONE);
            OrderlistViewHolder.getActionButton(viewHolder).setText(this.context.getResources().getString(R.string.wait_comment));
        } else {
            // Reset to grey first, because updateHandselState may have left the orange colour on
            // this recycled view.
            OrderlistViewHolder.getStateView(viewHolder).setTextColor(ContextCompat.getColor(this.context, R.color.gray_999999));
            // Each case sets the visibility of the button, the refund label and the state label.
            // Status codes with no case here, and status 10 with a handsel value other than 0 or
            // 1, leave these views as the previous bind left them.
            switch (bean.getStatus()) {
                case 0:
                    // Status 0 shows only the pay button, labelled goto_pay; its tap sends action
                    // 0.
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getActionButton(viewHolder).setText(this.context.getResources().getString(R.string.goto_pay));
                    break;
                case 1:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    // Status 1 reads exchange success for exchange orders and payed otherwise.
                    if (OrderBeanExKt.isExchange(bean)) {
                        OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.str_exchange_success));
                    } else {
                        OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.payed));
                    }
                    break;
                case 2:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    // Status 2 shows only the refund label; its text is not set here.
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.GONE);
                    break;
                case 3:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.refunded));
                    break;
                case 4:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.cancelled));
                    break;
                case 5:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.expired));
                    break;
                case 6:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.order_deleted));
                    break;
                case 7:
                    OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                    OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                    //兑换券的状态
                    if (OrderBeanExKt.isExchange(bean)) {
                        OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.str_exchange_success));
                    } else {
                        // A gift flag of 1 hands off to updateHandselState; any other value shows
                        // order_enlisted.
                        int isHandle = bean.isHandsel();
                        if (isHandle == 1) {
                            updateHandselState(bean, viewHolder);
                        } else {
                            OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.order_enlisted));
                        }
                    }
                    break;
                case 10:
                    // In status 10, handsel 0 shows order_completed and 1 shows the gift state.
                    int handsel = bean.isHandsel();
                    if (handsel == 0) {
                        OrderlistViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
                        OrderlistViewHolder.getRefundView(viewHolder).setVisibility(View.GONE);
                        OrderlistViewHolder.getStateView(viewHolder).setVisibility(View.VISIBLE);
                        OrderlistViewHolder.getStateView(viewHolder).setText(this.context.getResources().getString(R.string.order_completed));
                    } else if (handsel == 1) {
                        updateHandselState(bean, viewHolder);
                    }
                    break;
            }
        }
        // Whole-row tap reports the position captured at bind time; itemClickListener must be set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
        // The tag image is hidden on every bind.
        OrderlistViewHolder.getTagView(viewHolder).setVisibility(View.GONE);
    }

    /**
     * Both branches hide the button and refund label and show the state label. A handselStatus of
     * 1 shows str_presenting in orange, and any other value shows str_presented in grey. The
     * colour is set in both branches, so the grey reset in onBindViewHolder is overridden or
     * reapplied.
     */
    private void updateHandselState(final OrderBean bean, final OrderlistViewHolder holder) {
        String tip;
        if (bean.getHandselStatus() == 1) {
            OrderlistViewHolder.getActionButton(holder).setVisibility(View.GONE);
            OrderlistViewHolder.getRefundView(holder).setVisibility(View.GONE);
            OrderlistViewHolder.getStateView(holder).setVisibility(View.VISIBLE);
            OrderlistViewHolder.getStateView(holder).setTextColor(ContextCompat.getColor(this.context, R.color.txt_ffaa33));
            tip = this.context.getResources().getString(R.string.str_presenting);
            OrderlistViewHolder.getStateView(holder).setText(tip);
        } else {
            OrderlistViewHolder.getActionButton(holder).setVisibility(View.GONE);
            OrderlistViewHolder.getRefundView(holder).setVisibility(View.GONE);
            OrderlistViewHolder.getStateView(holder).setVisibility(View.VISIBLE);
            OrderlistViewHolder.getStateView(holder).setTextColor(ContextCompat.getColor(this.context, R.color.gray_999999));
            tip = this.context.getResources().getString(R.string.str_presented);
            OrderlistViewHolder.getStateView(holder).setText(tip);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; viewType is ignored because there is one row
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new OrderlistViewHolder(view);
    }

    /**
     * Kept only at source level; the constants are the type strings that buildTitle and
     * onBindViewHolder compare against OrderBean.getType().
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String COURSE = "course";
        String ACTIVITY = "activity";
        String LIVE_COURSE = "live_course";//直播课程
        String RECORD_COURSE = "record_course";//录播课程
        String APPOINT_COURSE = "appoint_course";//约课课程
        String COURSE_UNIT = "course_unit";//单课购买
        String COURSE_CHAPTER = "course_chapter";//章购买
        String SERIES_COURSE = "series_course";//系列课
        String TRIAL_COURSE = "trial";
        String XCOURSE = "xcourse";
        String EVALUATION = "evaluation";//测评
        String SCHOOL_SMS = "school_sms";
        String UNION_COURSE = "union_course";
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnActionListener {
        /**
         * action is 1 for a commented order and 0 otherwise, as sent by the action button in
         * onBindViewHolder.
         */
        void onAction(int position, int action);
    }

    /**
     * The static getters expose the views found once in the constructor, so binding never calls
     * findViewById again.
     */
    public static final class OrderlistViewHolder extends RecyclerView.ViewHolder {
        private final AsyncImageView productImage;
        private final ImageView tagView;
        private final TextView nameView;
        private final TextView statusView;
        private final TextView priceView;
        private final Button actionButton;
        private final TextView refundView;
        private final TextView stateView;

        public OrderlistViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product_img);
            tagView = itemView.findViewById(R.id.tag_view);
            nameView = itemView.findViewById(R.id.tv_object_name);
            statusView = itemView.findViewById(R.id.tv_course_statue);
            priceView = itemView.findViewById(R.id.tv_order_price);
            actionButton = itemView.findViewById(R.id.bt_action);
            refundView = itemView.findViewById(R.id.tv_wait_refund);
            stateView = itemView.findViewById(R.id.tv_order_state);
        }

        static TextView getNameView(OrderlistViewHolder holder) {
            return holder.nameView;
        }

        static AsyncImageView getProductImage(OrderlistViewHolder holder) {
            return holder.productImage;
        }

        static TextView getStateView(OrderlistViewHolder holder) {
            return holder.stateView;
        }

        static TextView getPriceView(OrderlistViewHolder holder) {
            return holder.priceView;
        }

        static ImageView getTagView(OrderlistViewHolder holder) {
            return holder.tagView;
        }

        static TextView getStatusView(OrderlistViewHolder holder) {
            return holder.statusView;
        }

        static TextView getRefundView(OrderlistViewHolder holder) {
            return holder.refundView;
        }

        static Button getActionButton(OrderlistViewHolder holder) {
            return holder.actionButton;
        }
    }
}
