/*
 * Binds the middle section of an order detail list for union_course orders: a summary line, a
 * nested list of sub courses, the shipping address block, a student row that opens a student info
 * screen, price and promo lines, the due or paid amount and a refund block. The list framework
 * uses isForViewType to pick this item, getItemViewLayoutId to inflate its layout and convert to
 * fill the views from one OrderBean. Because a holder may have shown another order before, convert
 * sets the text or visibility of most views on every bind instead of relying on what they held.
 * Several of those views are first reset and then changed by a later status check, so the order of
 * steps inside convert decides what the row finally shows.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.course.AddAddressActivity;
import com.drarotix.qun.activity.address.AddAddressLayout;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanExKt;
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo;
import com.drarotix.qun.activity.classCenter.order.UnionCourseListAdapter;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDivider;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerBuilder;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerItemDecoration;

public class DetailMiddle2ViewItem implements IWeiboItemKernal<OrderBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_middle2_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // Both conditions must hold, and TextUtils.equals returns false for a null type, so an
        // order without a type never uses this item.
        return bean.isMiddle() && TextUtils.equals(bean.getType(),"union_course");
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final OrderBean bean, int position) {
        // The context comes from the row's root view and serves for strings, the nested list and
        // starting activities; the address click later casts it to Activity, so the list must be
        // hosted in an Activity context for that tap to work.
        final Context context = holder.getRootView().getContext();
        TextView tv_simple = holder.getViewById(R.id.tv_simple);
        // The summary text is taken from getLianbaoCourseSimpleInfo, which is passed the context.
        tv_simple.setText(bean.getLianbaoCourseSimpleInfo(context));
        RecyclerView sub_recyclerView = holder.getViewById(R.id.sub_recyclerView);
        // The decoration is added only on the first bind, so a recycled holder keeps a single
        // bottom line.
        if (sub_recyclerView.getItemDecorationCount() == 0) sub_recyclerView.addItemDecoration(new XDividerItemDecoration(context) {
            @Nullable
            @Override
            public XDivider getDivider(int itemPosition) {
                XDividerBuilder build = new XDividerBuilder();
                return build.setBottom(true, 0xffdedfe0, 0.5f, 12, 12).create();
            }
        });


        final View ll_price_info = holder.getViewById(R.id.ll_price_info);
        final TextView tv_str_pay = holder.getViewById(R.id.tv_str_pay);
        final TextView tv_str_other_pay = holder.getViewById(R.id.tv_str_other_pay);
        final TextView tv_real_to_pay = holder.getViewById(R.id.tv_real_to_pay);
        final TextView tv_type_name = holder.getViewById(R.id.tv_type_name);
        final View rl_promo_info = holder.getViewById(R.id.rl_promo_info);
        final TextView tv_price_num = holder.getViewById(R.id.tv_price_num);
        final TextView tv_promo_price_num = holder.getViewById(R.id.tv_promo_price_num);
        final View ll_studentname = holder.getViewById(R.id.ll_studentname);
        final TextView tv_studentname = holder.getViewById(R.id.tv_studentname);
        final TextView tv_order_info = holder.getViewById(R.id.tv_order_info);
        final View include_buttom_refund = holder.getViewById(R.id.include_buttom_refund);
        final TextView tv_refund_amount = holder.getViewById(R.id.tv_refund_amount);
        final TextView tv_refund = holder.getViewById(R.id.tv_refund);
        final TextView tv_refunded = holder.getViewById(R.id.tv_refunded);
        final TextView tv_refund_hint = holder.getViewById(R.id.tv_refund_hint);
        final TextView tv_address= holder.getViewById(R.id.tv_address);
        // A new layout manager and a new adapter over getSubCourses() are set on every bind, so
        // the nested list shows the current order's sub courses and not those of a recycled
        // holder.
        sub_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        sub_recyclerView.setAdapter(new UnionCourseListAdapter(bean.getSubCourses()));
        final AddAddressLayout layout_address = holder.getViewById(R.id.layout_address);
        // The address block appears only when checkSendMaterial() is true; with a shipping address
        // it displays that address, and without one a tap on the block opens AddAddressActivity
        // for this order code.
        if(bean.checkSendMaterial()) {
            layout_address.setVisibility(View.VISIBLE);
            if (bean.getShipping_address() != null) {
                layout_address.setData(bean.getShipping_address());
            } else {
                layout_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast throws ClassCastException if the context is not an Activity;
                        // null is passed as the third argument.
                        AddAddressActivity.start((Activity) context, bean.getOrder_code(), null);
                    }
                });
            }
        }else {
            layout_address.setVisibility(View.GONE);
        }

        //地址
        if(bean.isliveCourse() && StringUtils.isNotEmpty(bean.getShipping_address_str())){
            tv_address.setText(bean.getShipping_address_str());
        } else {
            tv_address.setText("");
        }

        // Orders of type course, live_course or xcourse label the row with the student-name
        // string; any other type, union_course included, gets the apply-name string.
        if (TextUtils.equals("course",bean.getType()) || TextUtils.equals("live_course",bean.getType()) || TextUtils.equals("xcourse",bean.getType())) {
            tv_type_name.setText(context.getString(R.string.studentname));
        }else{
            tv_type_name.setText(context.getString(R.string.applyname));
        }

        // The student row is made visible here and may be hidden again by the status check further
        // down, so that later check decides its final visibility on each bind.
        ll_studentname.setVisibility(View.VISIBLE);
        tv_studentname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_sel, 0);
        ll_studentname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh StudentInfo from the bean's current fields; isXnw is
                // true only when is_new_account() returns 0.
                StudentInfo data = new StudentInfo();
                data.classAddress = (bean.getClassAddress());
                data.name = (bean.getStudent_name());
                data.phone = (bean.getStudent_mobile());
                data.account = (bean.getStudent_id());
                data.isXnw = (bean.is_new_account() == 0);
                data.type = bean.getType();

                ClassCenterUtils.startStudentInfo(context, data);

            }
        });

        // A null or empty student name is shown as an empty string.
        tv_studentname.setText(TextUtils.isEmpty(bean.getStudent_name()) ? "" : bean.getStudent_name());
        tv_order_info.setText(OrderBeanExKt.getOrderInfo(bean, context));


        // Free orders hide the whole price block, though the text views inside it are still filled
        // below.
        if (bean.isFree()) {
            ll_price_info.setVisibility(View.GONE);
        } else {
            ll_price_info.setVisibility(View.VISIBLE);
        }


        //课程价格
        tv_price_num.setText(String.format(context.getString(R.string.unit_rmb), OrderBean.Companion.formatPrice(bean.getPrice())));

        //优惠码
        if (bean.isPayByPromo()) {
            rl_promo_info.setVisibility(View.VISIBLE);
            // The promo amount comes from getPcode().price, so an order paid by promo needs a
            // non-null pcode; the minus format string wraps the formatted value.
            tv_promo_price_num.setText(String.format(context.getString(R.string.minus_unit_rmb), OrderBean.Companion.formatPrice(bean.getPcode().price)));
        } else {
            rl_promo_info.setVisibility(View.GONE);
        }


        // The other-pay label is shown only when isHelpPay() is true and hidden otherwise.
        tv_str_other_pay.setVisibility(bean.isHelpPay() ? View.VISIBLE : View.GONE);

        // Status 0, 4 or 5 labels the amount as still due and hides the student row for course and
        // live_course types; any other status labels it as paid and shows the row unless the type
        // is school_sms or evaluation.
        if (bean.getStatus() == 0 || bean.getStatus() == 5 || bean.getStatus() == 4) {
            tv_str_pay.setText(R.string.str_need_amount);
            if (TextUtils.equals(bean.getType(), "course") || TextUtils.equals(bean.getType(), "live_course")) {
                ll_studentname.setVisibility(View.GONE);
            }
        } else {
            tv_str_pay.setText(R.string.str_paid_amount);
            if (!(TextUtils.equals(bean.getType(), "school_sms") || TextUtils.equals(bean.getType(), "evaluation"))) {
                ll_studentname.setVisibility(View.VISIBLE);
            }
        }

        //实付款(元)
        tv_real_to_pay.setText(String.format(context.getString(R.string.unit_rmb), OrderBean.Companion.formatPrice(bean.getPay_money())));

        // The refund block starts hidden on every bind, so it stays hidden for every status other
        // than 2 and 3, even on a recycled holder.
        include_buttom_refund.setVisibility(View.GONE);
        //已退款(元)
        if (bean.getStatus() == 2) {
            // For status 2 a school_sms order keeps the block hidden; other types show tv_refund,
            // hide tv_refunded and use the refunded hint.
            if (TextUtils.equals(bean.getType(), "school_sms")) {
                include_buttom_refund.setVisibility(View.GONE);
            } else {
                include_buttom_refund.setVisibility(View.VISIBLE);
                tv_refund.setVisibility(View.VISIBLE);
                tv_refunded.setVisibility(View.GONE);

                tv_refund_hint.setText(context.getString(R.string.refunded_hint));
                // The amount text is the formatted refund money directly followed by the yuan
                // string, with no separator.
                tv_refund_amount.setText(OrderBean.Companion.formatPrice(bean.getRefund_money()) + context.getResources().getString(R.string.yuan));

            }
        }

        //退款审核中
        if (bean.getStatus() == 3) {
            // Status 3 mirrors status 2 but swaps which of tv_refund and tv_refunded is visible
            // and uses the refund hint string instead.
            if (TextUtils.equals(bean.getType(), "school_sms")) {
                include_buttom_refund.setVisibility(View.GONE);
            } else {
                include_buttom_refund.setVisibility(View.VISIBLE);
                tv_refund.setVisibility(View.GONE);
                tv_refunded.setVisibility(View.VISIBLE);
                tv_refund_hint.setText(context.getString(R.string.refund_hint));
                tv_refund_amount.setText(OrderBean.Companion.formatPrice(bean.getRefund_money()) + context.getResources().getString(R.string.yuan));
            }

        }
    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        // Returns the constant 1000 whatever the new item is.
        return 1000;
    }
}
