/*
 * Binds the top item of an order-detail list for a group-buy order, showing the group's members, a
 * status text and icon chosen by the group's status, a countdown, and a share button. convert
 * copies the member list, pads it with placeholder entries for open slots, and gives it to a
 * horizontal member list. It then branches on the group status to one of three bind helpers. The
 * helpers reuse the memberRecyclerView field set by convert, so they must run after convert has
 * assigned it.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.GroupMemberAdapter;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDivider;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerBuilder;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果-拼团ItemView
 */
public class DetailTopPindanViewItem implements IWeiboItemKernal<OrderBean> {

    /**
     * Reassigned from the holder on every convert; bindFreePinSuccess reads it to hide or show the
     * member list.
     */
    private RecyclerView memberRecyclerView;
    private GroupMemberAdapter memberAdapter;
    /**
     * Recomputed on every bind as joined members plus open slots; the initial 3 holds only before
     * the first bind.
     */
    private int memberCount = 3;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top_pindan_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean data, int position) {
        // Matches only a top item with a non-zero order status and a non-null group, which lets
        // convert read the group without a null check.
        return data.getStatus() != 0 && data.isTop() && data.getGroup() != null;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, final OrderBean data, int position) {
        final Context context = holder.getRootView().getContext();
        memberRecyclerView = holder.getViewById(R.id.member_list);
        GroupBuyBean bean = data.getGroup();
        // The cast requires memberList to be an ArrayList; clone gives a separate list, so the
        // placeholders added below do not go into the group's own member list.
        ArrayList<GroupBuyBean.MemberListBean> memberListBeans = (ArrayList<GroupBuyBean.MemberListBean>) bean.memberList;
        // For example, 2 joined members and leftNum 3 give memberCount 5.
        memberCount = memberListBeans.size() + bean.leftNum;
        ArrayList<GroupBuyBean.MemberListBean> newBeans = (ArrayList<GroupBuyBean.MemberListBean>) memberListBeans.clone();
        // 占位数量
        for (int i = 0; i < bean.leftNum && bean.status == 1; i++) {
            GroupBuyBean.MemberListBean memberListBean = new GroupBuyBean.MemberListBean();
            memberListBean.isPlaceholder = true;
            newBeans.add(memberListBean);
        }

        // The adapter, layout manager and divider are set up only on the first bind of this list
        // view, so the decoration is not added again on each bind; later binds only give the
        // list view a new adapter holding this bind's members.
        if (memberRecyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            memberRecyclerView.setLayoutManager(layoutManager);
            memberAdapter = new GroupMemberAdapter(context, newBeans);
            memberRecyclerView.setAdapter(memberAdapter);
            memberRecyclerView.addItemDecoration(new XDividerItemDecoration(context) {
                @Nullable
                @Override
                public XDivider getDivider(int position) {
                    return new XDividerBuilder().setRight(true, 0, 10f, 12f, 0f).create();
                }
            });
        } else {
            memberAdapter = new GroupMemberAdapter(context, newBeans);
            memberRecyclerView.setAdapter(memberAdapter);
        }
        // Statuses 1 and 4 share the ongoing layout, 3 is success, and 2 only hides the countdown
        // and open-slot count; any other status sets nothing, so a reused view keeps whatever a
        // previous bind left.
        int status = data.getGroup().status;
        switch (status) {
            case 1:
            case 4: {
                bindOngoingGroup(holder, bean);
                break;
            }
            case 3: {
                // Type 1 gets the plain success layout; every other type takes the free-group
                // path, which can show a single member's details.
                if(data.getGroup().type == 1) {
                    bindPinSuccess(holder);
                }else {//免费拼
                    bindFreePinSuccess(holder, bean);
                }
                break;
            }
            case 2: {
                holder.getViewById(R.id.countdownview).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_lack_num).setVisibility(View.GONE);
                break;
            }
        }
        holder.getViewById(R.id.bt_course_share).setOnClickListener(v -> {
            // Any failure while building the share info, such as a null share object or course,
            // tells the user the share failed.
            try {
                String courseId = String.valueOf(data.getCourse_id());
                String courseName = data.getCourse().name;
                String url = data.getGroup().share.url;
                String title = data.getGroup().share.title;
                String desc = data.getGroup().share.desc;
                String classId = String.valueOf(data.getClass_id());
                // The class name may be null when the order has no course class, unlike the course
                // and share fields, whose absence ends in the catch below.
                String className = data.getCourseClass() != null ? data.getCourseClass().name : null;
                String icon = data.getGroup().share.icon;
                XnwShareInfo xnwShareInfo = new XnwShareInfo(url, title, desc, 1, Long.parseLong(classId),
                        className, Long.parseLong(courseId), courseName, icon);
                ShareManager shareManager = new ShareManager(context, xnwShareInfo);
                shareManager.addItem(APPInfo.WechatMoments)
                        .addItem(APPInfo.WeChat)
                        .addItem(APPInfo.QQ)
                        .addItem(APPInfo.SinaWeibo);
                shareManager.show();
            } catch (Exception e) {
                ToastUtil.show(R.string.share_erre_expetion, 0);
            }
        });
    }

    @Override
    public int onUpdateItem(OrderBean info, Object object) {
        return 1000;
    }

    /**
     * For a free group with exactly one member, the list is hidden and that member's nickname,
     * avatar and star are shown instead; with any other count the list is shown and those
     * single-member views are hidden.
     */
    private void bindFreePinSuccess(WeiboTypeViewHolder holder, GroupBuyBean bean) {
        List<GroupBuyBean.MemberListBean> memberListBeans = bean.memberList;
        TextView tvStatus = holder.getViewById(R.id.group_status);
        TextView tvTips = holder.getViewById(R.id.tv_tips);
        ImageView ivStatus = holder.getViewById(R.id.tv_status_icon);
        TextView tvGroupStatus = holder.getViewById(R.id.tv_gruop);

        tvStatus.setText(R.string.str_mianpin_success);
        tvTips.setText(R.string.str_class_on_time);
        tvGroupStatus.setText(R.string.str_mianpin_success_);
        ivStatus.setImageResource(R.drawable.on_time_icon);
        TextView tvNick = holder.getViewById(R.id.tv_nick);
        AsyncImageView img_head = holder.getViewById(R.id.img);
        ImageView ivGroupMain = holder.getViewById(R.id.iv_group_main);
        ImageView ivGroupStars = holder.getViewById(R.id.iv_group_stars);

        holder.getViewById(R.id.countdownview).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_lack_num).setVisibility(View.GONE);
        if (memberListBeans.size() == 1) {
            memberRecyclerView.setVisibility(View.GONE);
            tvNick.setVisibility(View.VISIBLE);
            img_head.setVisibility(View.VISIBLE);
            ivGroupStars.setVisibility(View.VISIBLE);

            GroupBuyBean.MemberListBean memberListBean = memberListBeans.get(0);
            tvNick.setText(memberListBean.nick);

            // Role 1 shows the iv_group_main badge next to the single member; any other role hides
            // it, so a reused view doesn't keep a stale badge.
            if (memberListBean.role == 1) {
                ivGroupMain.setVisibility(View.VISIBLE);
            } else {
                ivGroupMain.setVisibility(View.GONE);
            }
            img_head.setPicture(memberListBean.icon);
        } else {
            memberRecyclerView.setVisibility(View.VISIBLE);
            tvNick.setVisibility(View.GONE);
            img_head.setVisibility(View.GONE);
            ivGroupMain.setVisibility(View.GONE);
            ivGroupStars.setVisibility(View.GONE);
        }
    }

    /**
     * The plain success state hides every single-member view, the countdown and the open-slot
     * count, so only the status texts, icon and member list remain.
     */
    private void bindPinSuccess(WeiboTypeViewHolder holder) {
        TextView tvStatus = holder.getViewById(R.id.group_status);
        TextView tvTips = holder.getViewById(R.id.tv_tips);
        ImageView ivStatus = holder.getViewById(R.id.tv_status_icon);
        TextView tvGroupStatus = holder.getViewById(R.id.tv_gruop);

        tvStatus.setText(R.string.str_pin_success);
        tvTips.setText(R.string.str_class_on_time);
        ivStatus.setImageResource(R.drawable.on_time_icon);
        tvGroupStatus.setText(R.string.str_pin_success_);

        holder.getViewById(R.id.tv_nick).setVisibility(View.GONE);
        holder.getViewById(R.id.img).setVisibility(View.GONE);
        holder.getViewById(R.id.iv_group_main).setVisibility(View.GONE);
        holder.getViewById(R.id.iv_group_stars).setVisibility(View.GONE);
        holder.getViewById(R.id.countdownview).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_lack_num).setVisibility(View.GONE);
    }

    /**
     * Shows the group as still forming, with one of two tips: an unpaid-members message when no
     * slots are left, or the open-slot count with a countdown.
     */
    private void bindOngoingGroup(WeiboTypeViewHolder holder, GroupBuyBean bean) {
        Context context = holder.getRootView().getContext();
        TextView tvStatus = holder.getViewById(R.id.group_status);
        TextView tvTips = holder.getViewById(R.id.tv_tips);
        ImageView ivStatus = holder.getViewById(R.id.tv_status_icon);
        TextView tvGroupStatus = holder.getViewById(R.id.tv_gruop);

        tvStatus.setText(R.string.str_on_pin);
        ivStatus.setImageResource(R.drawable.time_count_down);
        tvGroupStatus.setText(R.string.str_wait_share);
        TextView tvLeftNum = holder.getViewById(R.id.tv_lack_num);
        CountdownView mCvCountdownView = holder.getViewById(R.id.countdownview);
        holder.getViewById(R.id.tv_nick).setVisibility(View.GONE);
        holder.getViewById(R.id.img).setVisibility(View.GONE);
        holder.getViewById(R.id.iv_group_stars).setVisibility(View.GONE);
        holder.getViewById(R.id.iv_group_main).setVisibility(View.GONE);
        // For example, leftNum 0 and waitPayNum 2 show the wait-pay tip formatted with 2 and hide
        // the countdown; leftNum 0 with waitPayNum 0 falls to the else branch and shows 0 open
        // slots.
        if (bean.leftNum == 0 && bean.waitPayNum > 0) {
            tvLeftNum.setVisibility(View.GONE);
            mCvCountdownView.setVisibility(View.GONE);
            tvTips.setText(String.format(context.getString(R.string.str_wait_pay_num), bean.waitPayNum));
        } else {// 有名额
            tvLeftNum.setVisibility(View.VISIBLE);
            mCvCountdownView.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.str_to_pin);
            tvLeftNum.setText(String.format(context.getString(R.string.str_left_num), bean.leftNum));
            long countdownTime = bean.getCountdownTime();
            // The countdown starts only for a positive remaining time; when it ends it posts the
            // "refresh_order" event so listeners can reload the order.
            if (countdownTime > 0) {
                mCvCountdownView.start(countdownTime);
                mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd() {
                        EventBusUtils.post("refresh_order");
                    }
                });
            }
        }
    }
}
