/*
 * Shows the group-buy state of a paid order read from the "orderBean" argument: a member strip, a
 * status title, a countdown with remaining-count text, and a share button. onViewCreated fills the
 * member list first and then switches on the group status. Status 1 waits with a countdown, 4
 * waits for sharing, and 3 shows success in one of two forms chosen by the group type. When the
 * countdown ends, it posts "refresh_order" through EventBusUtils instead of reloading itself. The
 * share button builds share info from the group's share block.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.GroupMemberAdapter;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDivider;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerBuilder;
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Every display method reads orderBean.getGroup() without a null check, so only an order that
 * carries a group can be shown here.
 */
public final class OrderPinFragment extends BaseFragment {
    private View rootView;
    private OrderBean orderBean;
    private Button shareButton;
    private TextView groupText;
    private TextView lackNumText;
    private TextView nameText;
    private AsyncImageView avatarImage;
    private ImageView mainImage;
    private ImageView starsImage;
    private TextView leftNumText;
    private CountdownView countdownView;
    private RecyclerView memberRecyclerView;

    /**
     * Stores the order under "orderBean", the key onCreate reads back.
     */
    public static OrderPinFragment newInstance(OrderBean orderBean) {
        Bundle bundle = new Bundle();
        OrderPinFragment fragment = new OrderPinFragment();
        bundle.putParcelable("orderBean", orderBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_order_pin_paid, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        shareButton = rootView.findViewById(R.id.bt_course_share);
        groupText = rootView.findViewById(R.id.tv_group);
        lackNumText = rootView.findViewById(R.id.tv_lack_num);
        nameText = rootView.findViewById(R.id.tv_name);
        avatarImage = rootView.findViewById(R.id.img);
        mainImage = rootView.findViewById(R.id.iv_group_main);
        starsImage = rootView.findViewById(R.id.iv_group_stars);
        // Bound to the same id as lackNumText, so both fields point at one view, and showing or
        // hiding either changes it.
        leftNumText = rootView.findViewById(R.id.tv_lack_num);
        countdownView = rootView.findViewById(R.id.countdownview);
        memberRecyclerView = rootView.findViewById(R.id.recyclerView);
        // This vertical manager is replaced by a horizontal one in setupMemberList, which runs
        // from onViewCreated.
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // When clicked, this requires the order to carry a course and a group share block. The ids
        // go through String.valueOf and back through Long.parseLong, so they must print as
        // numbers.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String course_id = String.valueOf(orderBean.getCourse_id());
                String title = orderBean.getCourse().name;
                String share_url = orderBean.getGroup().share.url;
                String share_title = orderBean.getGroup().share.title;
                String share_desc = orderBean.getGroup().share.desc;
                String classid = String.valueOf(orderBean.getClass_id());
                String classname = orderBean.getCourseClass() == null ? null : orderBean.getCourseClass().name;
                String imageId = orderBean.getGroup().share.icon;
                XnwShareInfo info = new XnwShareInfo(share_url, share_title, share_desc, 1, Long.parseLong(classid), classname, Long.parseLong(course_id), title,imageId);
                ShareManager manager = new ShareManager(getContext(), info);
                manager.addItem(APPInfo.WechatMoments)
                        .addItem(APPInfo.WeChat)
                        .addItem(APPInfo.QQ)
                        .addItem(APPInfo.SinaWeibo);
                manager.show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after initViews has bound the views, since every step writes to them.
        updateGroupState();
    }

    /**
     * For status 3, the countdown and remaining-count view are hidden before branching. Group type
     * 1 shows the plain success title, and any other type uses showMianpinSuccess. Statuses other
     * than 1, 3 and 4 leave everything as inflated, apart from the member list.
     */
    private void updateGroupState() {
        setupMemberList();
        switch (orderBean.getGroup().status) {
            case 1:
                showWaitingCountdown();
                break;
            case 4:
                showShareState();
                break;
            case 3:
                countdownView.setVisibility(View.GONE);
                lackNumText.setVisibility(View.GONE);
                if (orderBean.getGroup().type == 1) {
                    showPinSuccess();
                } else {
                    showMianpinSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status 4 swaps the button and title text and hides the single-member card. The countdown and
     * remaining-count view are hidden only when waitPayNum is above zero; at zero they keep their
     * inflated visibility.
     */
    private void showShareState() {
        shareButton.setText(R.string.str_good_share);
        groupText.setText(R.string.str_wait_share);
        nameText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.GONE);
        starsImage.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);

        if (orderBean.getGroup().waitPayNum > 0) {
            leftNumText.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * With exactly one member, the strip is hidden and a single card shows that member's nick and
     * avatar, plus the leader badge when role is 1. With zero or several members, the strip is
     * shown and the card is hidden. memberList must be non-null.
     */
    private void showMianpinSuccess() {
        List<GroupBuyBean.MemberListBean> memberList = orderBean.getGroup().memberList;
        groupText.setText(R.string.str_mianpin_success_);
        if (memberList.size() == 1) {
            memberRecyclerView.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            starsImage.setVisibility(View.VISIBLE);
            GroupBuyBean.MemberListBean memberListBean = memberList.get(0);
            nameText.setText(memberListBean.nick);

            if (memberListBean.role == 1) {
                mainImage.setVisibility(View.VISIBLE);
            } else {
                mainImage.setVisibility(View.GONE);
            }
            avatarImage.setPicture(memberListBean.icon);
        } else {
            memberRecyclerView.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            mainImage.setVisibility(View.GONE);
            starsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Used for group type 1. It hides the single-member card and the countdown views but leaves
     * the member strip as setupMemberList built it.
     */
    private void showPinSuccess() {
        groupText.setText(R.string.str_pin_success_);
        nameText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
        starsImage.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        lackNumText.setVisibility(View.GONE);
    }


    /**
     * The remaining count fills the str_left_num format string. The countdown starts only for a
     * positive time; at zero or below, the view stays visible without running and no end listener
     * is attached.
     */
    private void showWaitingCountdown() {
        groupText.setText(R.string.str_wait_share);
        shareButton.setText(R.string.str_auto_0082);
        leftNumText.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);
        leftNumText.setText(String.format(getContext().getString(R.string.str_left_num), orderBean.getGroup().leftNum));

        long countdownTime = orderBean.getGroup().getCountdownTime();
        if (countdownTime > 0) {
            countdownView.start(countdownTime);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd() {
                    // Posts "refresh_order" so that a subscriber elsewhere can reload the order
                    // once time runs out.
                    EventBusUtils.post("refresh_order");
                }
            });
        }
        nameText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.GONE);
        starsImage.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
    }

    /**
     * Works on a copy of the list, so the order's own memberList is not changed. One placeholder
     * per leftNum is appended, but only while the group status is 1. For example, 2 members with
     * leftNum 3 give 5 items, the last 3 being placeholders, while status 4 gives just the 2
     * members.
     */
    private void setupMemberList() {
        GroupBuyBean group = orderBean.getGroup();
        ArrayList<GroupBuyBean.MemberListBean> memberListBeans = new ArrayList<>(group.memberList);

        for (int i = 0; i < group.leftNum && group.status == 1; i++) {
            GroupBuyBean.MemberListBean memberListBean = new GroupBuyBean.MemberListBean();
            memberListBean.isPlaceholder = true;
            memberListBeans.add(memberListBean);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        memberRecyclerView.setLayoutManager(linearLayoutManager);
        GroupMemberAdapter adapter = new GroupMemberAdapter(getContext(), memberListBeans);
        memberRecyclerView.setAdapter(adapter);
        // Gives every item a right-side divider with fixed sizes built by XDividerBuilder.
        memberRecyclerView.addItemDecoration(new XDividerItemDecoration(getContext()) {
            @Override
            public XDivider getDivider(int position) {
                return new XDividerBuilder()
                        .setRight(true, 0, 10f, 12f, 0)
                        .create();
            }
        });
    }

    /**
     * A missing argument bundle leaves orderBean null, and updateGroupState reads it without a
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        orderBean = bundle.getParcelable("orderBean");
    }
}
