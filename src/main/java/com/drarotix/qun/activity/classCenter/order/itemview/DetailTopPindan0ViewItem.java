/*
 * Binds the top row of an order detail list for top-section orders with status 0 that belong to a
 * group: a horizontal list of group members padded with placeholder slots, a countdown and a share
 * button. Each convert builds a fresh member list from the group, gives the member list view a new
 * GroupMemberAdapter, restarts the countdown and sets a share click handler that builds an
 * XnwShareInfo and opens a ShareManager sheet with four targets. The list view, adapter and member
 * count are kept in fields of this one item object, so each bind overwrites the values left by the
 * previous bind.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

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
import com.drarotix.qun.widget.recycle.xitemdecoration.XDivider;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerBuilder;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerItemDecoration;

import java.util.ArrayList;

/**
 * 拼单-待付款
 */
public class DetailTopPindan0ViewItem implements IWeiboItemKernal<OrderBean> {

    /**
     * Holds the member list view of the most recently bound holder; it is reassigned at the start
     * of every convert.
     */
    private RecyclerView memberListView;
    /**
     * The adapter most recently created for that view; each bind replaces it with a new one.
     */
    private GroupMemberAdapter memberAdapter;
    /**
     * Starts at 3 and is replaced on each bind by the member count plus leftNum, so 2 members and
     * a leftNum of 1 give 3.
     */
    private int totalMemberCount = 3;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.detail_top_pindan0_view_item;
    }

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // getGroup() is non-null whenever this matches, which convert relies on when it reads the
        // group without a null check.
        return bean.getStatus() == 0 && bean.isTop() && bean.getGroup() != null;
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final OrderBean bean, int position) {
        final Context context = holder.getRootView().getContext();

        memberListView = holder.getViewById(R.id.member_list);
        GroupBuyBean groupInfo = bean.getGroup();
        // The cast needs memberList to be an ArrayList at run time; any other list type throws
        // ClassCastException here.
        ArrayList<GroupBuyBean.MemberListBean> memberList = (ArrayList<GroupBuyBean.MemberListBean>) groupInfo.memberList;
        totalMemberCount = memberList.size() + groupInfo.leftNum;
        // ArrayList.clone makes a shallow copy, so adding placeholders changes only the copy and
        // the bean's own member list stays as it was.
        ArrayList<GroupBuyBean.MemberListBean> placeholderlist = (ArrayList<GroupBuyBean.MemberListBean>) memberList.clone();

        //补齐占位符，用来显示剩余空位
        for (int i = 0; i < groupInfo.leftNum && groupInfo.status == 1; i++) {
            GroupBuyBean.MemberListBean member = new GroupBuyBean.MemberListBean();
            member.isPlaceholder = true;
            placeholderlist.add(member);
        }

        // The first bind of a list view sets it up; later binds hand it a new adapter.
        if (memberListView.getAdapter() == null) {
            // Members are laid out in a single horizontal row, not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            memberListView.setLayoutManager(linearLayoutManager);
            memberAdapter = new GroupMemberAdapter(context, placeholderlist);
            memberListView.setAdapter(memberAdapter);

            // The divider is added only in this first-bind branch, so repeated binds do not stack
            // decorations on the same view.
            memberListView.addItemDecoration(new XDividerItemDecoration(context) {
                @Nullable
                @Override
                public XDivider getDivider(int itemPosition) {
                    XDividerBuilder build = new XDividerBuilder();
                    return build.setRight(true, 0, 10f, 12f, 0f).create();
                }
            });

        } else {
            // A new adapter carries the newly built placeholder list for this bind.
            memberAdapter = new GroupMemberAdapter(context, placeholderlist);
            memberListView.setAdapter(memberAdapter);
        }

        CountdownView countdown_time = holder.getViewById(R.id.countdownview);
        // The countdown restarts from the bean's value on every bind, and its end listener is set
        // again each time.
        countdown_time.start(bean.getCountdownTime());

        countdown_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd() {
                EventBusUtils.post("refresh_order");
            }
        });


        holder.getViewById(R.id.bt_course_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building share data, such as a null course or share field or
                // an unparsable id, is printed and the user is told the share failed.
                try {
                    String courseId = String.valueOf(bean.getCourse_id());
                    String courseName = bean.getCourse().name;

                    String shareUrl = bean.getGroup().share.url;
                    String shareTitle = bean.getGroup().share.title;
                    String shareDesc = bean.getGroup().share.desc;
                    String classId = String.valueOf(bean.getClass_id());
                    // A missing course class yields a null class name rather than a failure.
                    String className = (bean.getCourseClass()!=null) ? bean.getCourseClass().name : null;
                    String shareIcon = bean.getGroup().share.icon;

                    // Both ids are parsed to long here, so an id whose string form is not numeric
                    // throws NumberFormatException and ends in the catch below.
                    XnwShareInfo shareInfo = new XnwShareInfo(shareUrl, shareTitle, shareDesc, 1, Long.parseLong(classId), className, Long.parseLong(courseId), courseName, shareIcon);

                    ShareManager shareUtil = new ShareManager(context, shareInfo);
                    // The share sheet gets its targets in the order added: WechatMoments, WeChat,
                    // QQ, then SinaWeibo.
                    shareUtil.addItem(APPInfo.WechatMoments).addItem(APPInfo.WeChat).addItem(APPInfo.QQ).addItem(APPInfo.SinaWeibo);
                    shareUtil.show();
                } catch (Exception e) {
                    System.out.println(e.toString());
                    ToastUtil.show(R.string.share_erre_expetion, 0);
                }
            }
        });

    }

    @Override
    public int onUpdateItem(OrderBean applyInfo, Object newItem) {
        // Returns the constant 1000 for every update.
        return 1000;
    }
}
