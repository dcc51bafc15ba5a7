/*
 * Binds one order into the middle block of an order detail list: product picture and name, a
 * teacher or unit-price line, shipping address, organization and student rows, list price,
 * discount, amount due or paid, gift-course count and a refund block. convert stores the row's
 * context and student row in fields, which the helpers, the click handlers and the shared network
 * listener read later. Tapping the product area turns the order type string into a number and
 * opens the matching detail screen. Live and series courses opened from an Activity first ask the
 * server for buy status, and the listener picks the screen from the reply. The student row's
 * visibility is set in several passes, and each later pass can override an earlier one: first by
 * type, then by status, then by the gift flag.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.course.AddAddressActivity;
import com.drarotix.qun.activity.address.AddAddressLayout;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.ChapterBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanExKt;
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo;
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CourseSearchData;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class DetailMiddle1ViewItem implements IWeiboItemKernal<OrderBean> {
    /**
     * Reassigned on every convert, so it always refers to the student row of the most recently
     * bound order; hideStudentLayoutIfHandsel relies on convert having set it first.
     */
    View studentNameLayout;
    /**
     * Holds the context of the most recently bound row; the listener, the click handlers and the
     * formatting helpers all read this field rather than a parameter.
     */
    private Context context;

    /**
     * One listener instance is reused for every buy-status request, and the course data travels in
     * its tag, set in enqueueBuyStatusCheck. Both callbacks do nothing unless that tag is a
     * CourseSearchData and a context has been bound.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String error) {
            super.onFailedInUiThread(json, errorCode, error);
            // On a failed request the course detail page is opened as a fallback, so the tap still
            // leads somewhere.
            Object tag = getTag();
            if (tag instanceof CourseSearchData && context != null) {
                CourseSearchData data = (CourseSearchData) tag;
                LiveCourseUtils.startLiveCourseDetail(context, data.id);
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // A reply without "qid" reads as 0 and opens the detail page; for example {"qid": 12}
            // opens course data.id inside group 12 instead.
            long qid = SJ.getLong(json, "qid", 0L);
            Object tag = getTag();
            if (tag instanceof CourseSearchData && context != null) {
                CourseSearchData data = (CourseSearchData) tag;
                if (qid > 0) {
                    // When the search data has no course class, an empty string is passed as the
                    // class id.
                    LiveCourseUtils.startLiveCourseInQun(context, qid, data.id, data.courseClass != null ? data.courseClass.id : "");
                } else {
                    LiveCourseUtils.startLiveCourseDetail(context, data.id);
                }
            }
        }
    };

    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_middle1_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean item, int position) {
        // Takes middle items of every type except "union_course".
        return item.isMiddle() && !TextUtils.equals(item.getType(),"union_course");
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, final OrderBean order, int position) {
        // Stored before any other step, because the string lookups below and every click handler
        // read this field.
        this.context = holder.getRootView().getContext();
        TextView tv_org_name = (TextView) holder.getViewById(R.id.tv_org_name);
        AsyncImageView iv_product_img = (AsyncImageView) holder.getViewById(R.id.iv_product_img);
        ImageView imageView = (ImageView) holder.getViewById(R.id.tag_view);
        TextView tv_product_name = (AppCompatTextView) holder.getViewById(R.id.tv_product_name);//课程名称
        TextView tv_venue_time = (AppCompatTextView) holder.getViewById(R.id.tv_teachers);//讲师 + 价格
        TextView tv_product_msg = (TextView) holder.getViewById(R.id.tv_product_msg);//课程日期+时间
        View ll_price_info = holder.getViewById(R.id.ll_price_info);
        TextView tv_str_pay = (TextView) holder.getViewById(R.id.tv_str_pay);//金额标题
        TextView tv_count = (TextView) holder.getViewById(R.id.tvCount);//赠课数量
        TextView tv_str_other_pay = (TextView) holder.getViewById(R.id.tv_str_other_pay);
        TextView mTvRealPay = (TextView) holder.getViewById(R.id.tv_real_to_pay);
        TextView mTvApplyName = (TextView) holder.getViewById(R.id.tv_type_name);
        //优惠信息
        View mRlPriceInfo = holder.getViewById(R.id.rl_promo_info);
        TextView mTvPriceNum = (TextView) holder.getViewById(R.id.tv_price_num);
        TextView mTvPromoPriceNum = (TextView) holder.getViewById(R.id.tv_promo_price_num);
        studentNameLayout = holder.getViewById(R.id.ll_studentname);//学生信息
        TextView mTvStudentName = (TextView) holder.getViewById(R.id.tv_studentname);
        TextView mTvOrderInfo = (TextView) holder.getViewById(R.id.tv_order_info);
        View includeButtomRefund = holder.getViewById(R.id.include_buttom_refund);
        final TextView tv_refund_amount = (TextView) holder.getViewById(R.id.tv_refund_amount);
        final TextView tv_refund = (TextView) holder.getViewById(R.id.tv_refund);
        TextView tv_refunded = (TextView) holder.getViewById(R.id.tv_refunded);
        TextView tv_refund_hint = (TextView) holder.getViewById(R.id.tv_refund_hint);
        TextView tv_address = (TextView) holder.getViewById(R.id.tv_address);
        iv_product_img.setPicture(order.getPicture());
        tv_product_name.setText(order.getProductName(false));
        // The tag image is hidden for every order type.
        imageView.setVisibility(View.GONE);
        // With a course class, the line shows the tutor label plus the teacher list, or is hidden
        // when the list is empty.
        if (order.getCourseClass() != null) {//填充讲师姓名
            String mTeacherList = order.getCourseClass().getTeacherList();
            if (!TextUtils.isEmpty(mTeacherList)) {
                tv_venue_time.setText(Xnw.getInstance().getString(R.string.str_tutor) + mTeacherList);
                // The row is shown when teachers exist and hidden when the list is empty.
                tv_venue_time.setVisibility(View.VISIBLE);
                tv_venue_time.setTextColor(ContextCompat.getColor(tv_venue_time.getContext(), R.color.gray_99));
            } else {
                tv_venue_time.setVisibility(View.GONE);
            }
        } else {//单课程、单元显示单价
            // Without a course class, only chapter and unit orders show this line, as the
            // single-course label plus the order price formatted through unit_rmb; all other types
            // hide it.
            if ("course_chapter".equals(order.getType()) || "course_unit".equals(order.getType())) {
                tv_venue_time.setTextColor(ContextCompat.getColor(tv_venue_time.getContext(), R.color.f61313));
                tv_venue_time.setVisibility(View.VISIBLE);
                tv_venue_time.setText(T.getString(R.string.price_single_course) + String.format(context.getString(R.string.unit_rmb), String.valueOf(order.getPrice())));
            } else {
                tv_venue_time.setVisibility(View.GONE);
            }
        }
        AddAddressLayout layout_address = (AddAddressLayout) holder.getViewById(R.id.layout_address);
        // Only orders that send materials show the address block. With a saved address it displays
        // that address; otherwise a tap opens the add-address screen for this order code, and the
        // cast requires the bound context to be an Activity.
        if (order.checkSendMaterial()) {
            layout_address.setVisibility(View.VISIBLE);
            if (order.getShipping_address() != null) {
                layout_address.setData(order.getShipping_address());
            } else {
                layout_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddAddressActivity.start((Activity) context, order.getOrder_code(), null);
                    }
                });
            }
        } else {
            layout_address.setVisibility(View.GONE);
        }
        // The text is set to empty in the other case so a recycled row never keeps the address of
        // a previous order.
        if (order.isliveCourse() && T.isNotEmpty(order.getShipping_address_str())) {
            tv_address.setText(order.getShipping_address_str());
        } else {
            tv_address.setText("");
        }
        // Course, live course and xcourse orders label the person row as student name; every other
        // type uses the applicant label.
        if (TextUtils.equals("course", order.getType()) || TextUtils.equals("live_course", order.getType()) || TextUtils.equals("xcourse", order.getType())) {
            mTvApplyName.setText(context.getString(R.string.studentname));
        } else {
            mTvApplyName.setText(context.getString(R.string.applyname));
        }
        // SMS and evaluation orders skip the organization, product message and student sections;
        // the else branch below hides all of them along with the arrow.
        if ((!TextUtils.equals(order.getType(), "school_sms") && !TextUtils.equals(order.getType(), "evaluation"))) {
            if (T.isNotEmpty(order.getOrgName())) {
                tv_org_name.setVisibility(View.VISIBLE);
            } else {
                tv_org_name.setVisibility(View.GONE);
            }
            tv_org_name.setText(order.getOrgName());
            // 商品说明
            String productMsg = OrderBeanExKt.getProductMsg(order, context, tv_product_msg.getPaint());
            // An empty product message hides its view rather than leaving a blank line.
            tv_product_msg.setVisibility(TextUtils.isEmpty(productMsg) ? View.GONE : View.VISIBLE);
            tv_product_msg.setText(productMsg);
            studentNameLayout.setVisibility(View.VISIBLE);
            // xcourse orders show the student name without an arrow and without new click
            // handlers. Handlers left on a recycled view by another type are cleared here.
            if (TextUtils.equals(order.getType(), "xcourse")) {
                studentNameLayout.setOnClickListener(null);
                holder.getViewById(R.id.v_productMsg).setOnClickListener(null);
                holder.getViewById(R.id.iv_arrowRight).setVisibility(View.GONE);
                mTvStudentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.getViewById(R.id.iv_arrowRight).setVisibility(View.VISIBLE);
                mTvStudentName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_sel, 0);
                studentNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StudentInfo info = new StudentInfo();
                        info.classAddress = order.getClassAddress();
                        info.name = order.getStudent_name();
                        info.phone = order.getStudent_mobile();
                        info.account = order.getStudent_id();
                        info.isXnw = order.is_new_account() == 0;
                        info.type = order.getType();
                        ClassCenterUtils.startStudentInfo(context, info);
                    }
                });
                holder.getViewById(R.id.v_productMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types not listed keep -1, so neither switch matches and the tap does
                        // nothing, not even a dialog.
                        int type = -1;
                        String msg = "";
                        switch (order.getType()) {
                            case "course":
                                type = 0;
                                break;
                            case "trial":
                                type = 1;
                                break;
                            case "activity":
                                type = 2;
                                break;
                            case "course_chapter":
                                type = 3;
                                break;
                            case "course_unit":
                                type = 4;
                                break;
                            case "live_course":
                                type = 5;
                                break;
                            case "series_course":
                                type = 6;
                                break;
                            case "record_course":
                                type = 7;
                                break;
                            case "xcourse":
                                type = 8;
                                break;
                        }
                        switch (type) {
                            case 0://单一课程
                            case 1://旁听课程
                                // For a finished course or trial, a tip dialog replaces
                                // navigation; type 0 picks the course tip and type 1 the trial
                                // tip.
                                if (order.didfinished()) {
                                    String tip = type == 0 ? context.getResources().getString(R.string.tip_deadline_course) : context.getResources().getString(R.string.tip_deadline_trail);
                                    msg = tip;
                                } else {
                                    ClassCenterUtils.startCourseDetail(context, String.valueOf(order.getCourse_id()), String.valueOf(order.getClass_id()));
                                }
                                break;
                            case 2://活动
                                if (order.didfinished()) {
                                    msg = context.getResources().getString(R.string.tip_deadline_activity);
                                } else {
                                    ClassCenterUtils.startEventDetail(context, String.valueOf(order.getActivityBean().id));
                                }
                                break;
                            case 3://单课程
                                LiveCourseUtils.startChapter(context, String.valueOf(order.getCourse_id()),
                                        String.valueOf(order.getChapterBean().id), Integer.valueOf(order.getChapterBean().learnMethod));
                                break;
                            case 4://单元
                                // A unit order opens its first chapter; with an empty chapter list
                                // the tap does nothing.
                                if (order.getUnit().getChapterList().size() > 0) {
                                    ChapterBean bean = order.getUnit().getChapterList().get(0);
                                    LiveCourseUtils.startChapter(context, String.valueOf(order.getCourse_id()),
                                            String.valueOf(bean.id), Integer.valueOf(bean.learnMethod));
                                }
                                break;
                            case 5://直播课
                            case 6://系列课
                                // Inside an Activity the buy-status request decides the screen
                                // asynchronously; otherwise the choice is made here from the
                                // course class's group id and isInActiveGroup.
                                if (context instanceof Activity) {
                                    CourseSearchData courseSearchData = new CourseSearchData();
                                    courseSearchData.id = String.valueOf(order.getCourse_id());
                                    enqueueBuyStatusCheck((Activity) context, courseSearchData);
                                } else {
                                    if (order.getCourseClass() != null && order.getCourseClass().qid > 0 && isInActiveGroup(order)) {
                                        LiveCourseUtils.startLiveCourseInQun(context, order.getCourseClass().qid, String.valueOf(order.getCourse_id()), String.valueOf(order.getClass_id()));
                                    } else {
                                        LiveCourseUtils.startLiveCourseDetail(context, String.valueOf(order.getCourse_id()));
                                    }
                                }
                                break;
                            case 7://录播课
                                // Recorded courses open inside their group only when the class has
                                // a positive group id and isInActiveGroup passes; otherwise they
                                // open the plain detail page.
                                if (order.getCourseClass() != null && order.getCourseClass().qid > 0 && isInActiveGroup(order)) {
                                    LiveCourseUtils.startRecordCourseInQun(context, order.getCourseClass().qid, String.valueOf(order.getCourse_id()));
                                } else {
                                    LiveCourseUtils.startRecordCourseDetail(context, String.valueOf(order.getCourse_id()));
                                }
                                break;
                            case 8://学生选课
                                // This cast requires the bound context to be a BaseActivity.
                                CourseSelectorUtils.startCourseDetail(((BaseActivity)context), String.valueOf(order.getUid()), String.valueOf(order.getProductId()));
                                break;
                        }
                        // msg is set only in the finished cases above, so the dialog appears only
                        // for those.
                        if (!TextUtils.isEmpty(msg)) {
                            new MyAlertDialog.Builder(context).setMessage(msg).setCancelable(true).setPositiveButton(R.string.str_ok, null).create().show();
                        }
                    }
                });
            }
            // A null or empty student name is shown as an empty string.
            mTvStudentName.setText(TextUtils.isEmpty(order.getStudent_name()) ? "" : order.getStudent_name());
            //机构
            tv_org_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassCenterUtils.openOrgDetailPage(context, String.valueOf(order.getOrg_id()));
                }
            });
        } else {
            studentNameLayout.setVisibility(View.GONE);
            tv_product_msg.setVisibility(View.GONE);
            tv_org_name.setVisibility(View.GONE);
            holder.getViewById(R.id.iv_arrowRight).setVisibility(View.GONE);
        }
        mTvOrderInfo.setText(OrderBeanExKt.getOrderInfo(order, context));
        // Free orders hide the whole price section, although the price text is still filled in
        // below.
        if (order.isFree()) {
            ll_price_info.setVisibility(View.GONE);
        } else {
            ll_price_info.setVisibility(View.VISIBLE);
        }
        //显示原价（特价）
        showPrice(order, mTvPriceNum);
        // The total discount shows only when the order reports a saving, formatted through the
        // minus-amount string.
        if (order.isSave()) {
            mRlPriceInfo.setVisibility(View.VISIBLE);//总优惠区域
            mTvPromoPriceNum.setText(String.format(context.getString(R.string.minus_unit_rmb), OrderBean.Companion.formatPrice(order.getSaveMoney())));
        } else {
            mRlPriceInfo.setVisibility(View.GONE);//总优惠区域
        }
        tv_str_other_pay.setVisibility(order.isHelpPay() ? View.VISIBLE : View.GONE);
        // Statuses 0, 5 and 4 get the amount-due label, and course and live-course orders also
        // hide the student row here. Any other status gets the amount-paid label and shows the row
        // again for every type except SMS and evaluation, overriding the earlier type pass.
        if (order.getStatus() == 0 || order.getStatus() == 5 || order.getStatus() == 4) {
            tv_str_pay.setText(R.string.str_need_amount);
            if (TextUtils.equals(order.getType(), "course") || TextUtils.equals(order.getType(), "live_course")) { // 课程,直播课待支付状态隐藏听课人
                studentNameLayout.setVisibility(View.GONE);
            }

        } else {
            tv_str_pay.setText(R.string.str_paid_amount);
            if (!TextUtils.equals(order.getType(), "school_sms") && !TextUtils.equals(order.getType(), "evaluation")) {
                studentNameLayout.setVisibility(View.VISIBLE);
            }
        }
        // Visibility is reset before the text is filled, and the gift check runs last so that it
        // wins over the status pass for the student row.
        updateHandselVisibility(tv_count, order);
        //显示赠课金额
        showHandselSummary(tv_count, order);
        hideStudentLayoutIfHandsel(order);
        // The amount actually paid is formatted by OrderBean's own price formatter, inside the
        // unit_rmb pattern.
        mTvRealPay.setText(String.format(context.getString(R.string.unit_rmb), OrderBean.Companion.formatPrice(order.getPay_money())));

        // Status 2 shows the refund button with the hint, and status 3 shows the refunded label.
        // For other statuses the refund block is hidden.
        if (order.getStatus() == 2) {
            if (TextUtils.equals(order.getType(), "school_sms")) {
                includeButtomRefund.setVisibility(View.GONE);
            } else {
                includeButtomRefund.setVisibility(View.VISIBLE);
                tv_refund.setVisibility(View.VISIBLE);
                tv_refunded.setVisibility(View.GONE);
                tv_refund_hint.setText(context.getString(R.string.refunded_hint));
                // The refund amount is built by plain concatenation with the yuan suffix, with no
                // price formatting.
                tv_refund_amount.setText(order.getRefund_money() + context.getResources().getString(R.string.yuan));
            }
        }
        // Status 3 swaps the button for the refunded label; otherwise it mirrors the status 2
        // branch.
        if (order.getStatus() == 3) {
            if (TextUtils.equals(order.getType(), "school_sms")) {
                includeButtomRefund.setVisibility(View.GONE);
            } else {
                includeButtomRefund.setVisibility(View.VISIBLE);
                tv_refund.setVisibility(View.GONE);
                tv_refunded.setVisibility(View.VISIBLE);
                tv_refund_hint.setText(context.getString(R.string.refund_hint));
                tv_refund_amount.setText(order.getRefund_money() + context.getResources().getString(R.string.yuan));
            }
        }
        // Any status other than 2 or 3 hides the block, which also clears the block left visible
        // on a recycled row.
        if (order.getStatus() != 2 && order.getStatus() != 3) {
            includeButtomRefund.setVisibility(View.GONE);
        }

        // The present area receives the whole order and handles its own display.
        PresentView mPresentView = (PresentView) holder.getViewById(R.id.presentView);
        mPresentView.setOrder(order);
    }

    /**
     * Shows the special price when present. Otherwise it shows the unit price for unit orders, and
     * the class price for the rest. Without a course class, the order's own price is used.
     */
    private void showPrice(OrderBean bean, TextView textView) {
        // Worked cases: a special price "99" is shown as is. With no special price, no unit and a
        // class price "120", the text shows "120". With no course class and no unit, the order's
        // own price is used. With a unit and no special price, the unit price is used.
        String price = bean.getCourseClass() != null ? bean.getCourseClass().specialPrice : null;
        if (TextUtils.isEmpty(price)) {
            if (bean.getUnit() == null) {
                price = bean.getCourseClass() != null ? bean.getCourseClass().price : String.valueOf(bean.getPrice());
            } else {
                price = bean.getUnitPrice();
            }
        }
        textView.setText(String.format(context.getString(R.string.unit_rmb), price));
    }

    /*
    赠送课程时,隐藏听课人
     */
    private void hideStudentLayoutIfHandsel(OrderBean bean) {
        // Gift orders hide the student row. Because this runs after the status pass, it overrides
        // the row being shown there.
        if (bean.isHandsel() == 1) {
            studentNameLayout.setVisibility(View.GONE);
        }
    }

    /*
    赠送课程,单价x数量显示
     */
    private void showHandselSummary(TextView tvCount, OrderBean bean) {
        // Only gift orders with status 0, 5, 2 or 3 get text. For example, unit price "50" and a
        // gift count of 3 give the unit_rmb-formatted "50" followed by "x3". In all other cases
        // the text is left alone, but updateHandselVisibility hides the view then.
        if (bean.isHandsel() == 1 &&
                (bean.getStatus() == 0 || bean.getStatus() == 5 ||
                        bean.getStatus() == 2 || bean.getStatus() == 3)) {
            String countStr = "x" + bean.getHandselNum();
            tvCount.setText(String.format(context.getString(R.string.unit_rmb), bean.getUnitPrice()) + countStr);
        }
    }
    private void updateHandselVisibility(TextView handselTag, OrderBean bean) {
        // Hidden first so a recycled row starts from a known state, and shown again only under the
        // same gift and status rule as showHandselSummary.
        handselTag.setVisibility(View.GONE);
        if (bean.isHandsel() == 1
                && (bean.getStatus() == 0 || bean.getStatus() == 5
                || bean.getStatus() == 2 || bean.getStatus() == 3)) {
            handselTag.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInActiveGroup(OrderBean bean) {
        // Only statuses 1, 2, 7 and 10 can count as active. For those, an order with no group, or
        // with a group whose status is 3, returns true. For example, status 2 with group status 3
        // is true, and status 0 is always false.
        int status = bean.getStatus();

        if(status == 1
                || status == 2
                || status == 7
                || status == 10){
            return bean.getGroup() == null || bean.getGroup().status == 3;
        }

        return false;
    }

    @Override
    public int onUpdateItem(OrderBean mCurrentItem, Object payload) {
        // Returns the same value for every item and payload.
        return 1000;
    }

    private void enqueueBuyStatusCheck(Activity activity, CourseSearchData data) {

        // Asks the buy-status endpoint about this course as a live course, even when the order is
        // a series course.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
        builder.addParam("ctype", "live_course");
        builder.addParam("cid", data.id);
        // The tag must be set before the request so the callbacks can read the course data. A
        // second request before the first reply replaces it, and then both replies act on the
        // newer course.
        workflowListener.setTag(data);
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }
}
