/*
 * Shows details of a user passed in the "member" extra: description, friend group tag, last login
 * time and a horizontal list of the user's groups. onCreate hides the optional sections, reads the
 * user, reveals them when showRecommendSection's condition holds, then binds data. Tapping the
 * group row opens AddGroupActivity for a result. The returned name and colour are written into the
 * user's friend group and redrawn. On back press the user, with any group change, is posted on the
 * event bus.
 */
package com.drarotix.qun.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.activity.userinfo.adapter.TaRecommendedAdapter;
import com.drarotix.qun.activity.userinfo.model.FriendGroup;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag;
import com.drarotix.qun.model.qun.QunBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.MySetItemView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;

/**
 * 另一个用户信息
 */

public final class MoreDetailActivity extends BaseActivity {

    /**
     * Stays null when the intent has no member extra; onCreate then returns before binding, and
     * the group click handler does nothing.
     */
    private MyUserBean user;
    private TextView descriptionView;
    private LinearLayout groupLayout;
    private View groupTagView;
    private TextView groupNameView;
    private TextView recommendView;
    private RecyclerView recommendList;
    private MySetItemView lastLoginItem;
    TaRecommendedAdapter recommendAdapter;

    private void initView() {
        descriptionView = findViewById(R.id.tvDescription);
        groupLayout = findViewById(R.id.llGroup);
        groupTagView = findViewById(R.id.vGroupTag);
        groupNameView = findViewById(R.id.tvGroupName);
        lastLoginItem = findViewById(R.id.viewLoginLast);
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                openAddGroup();
            }
        });

        recommendView = findViewById(R.id.tvRecommend);
        recommendList = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);

        // All three sections start hidden; only showRecommendSection makes them visible.
        groupLayout.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);
        recommendList.setVisibility(View.GONE);
    }

    private void bindData() {
        String description = user.getDescription();
        // A null or empty description falls back to a placeholder string.
        if (TextUtils.isEmpty(description)) {
            description = getString(R.string.desp_no_tip);
        }
        descriptionView.setText(description);
        showGroup(user);
        showLastLogin(user);
        // The adapter and the click listener share this list, so a tapped position indexes the
        // same group that was shown.
        final ArrayList<QunBean> groups = user.getGroups();
        recommendAdapter = new TaRecommendedAdapter(this, groups);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                QunBean qunBean = groups.get(position);
                StartActivityUtils.startQunHome(MoreDetailActivity.this, String.valueOf(qunBean.getId()));
            }
        });
        boolean has = Macro.hasItems(groups);
        // Only the title is hidden when there are no groups; the list keeps the visibility
        // showRecommendSection gave it.
        if (!has) {
            recommendView.setVisibility(View.GONE);
        }
    }

    private void showGroup(MyUserBean user) {
        FriendGroup group = user.getFriendGroup();
        // A user without a friend group gets a default named group coloured grey. It is stored on
        // the user so that openAddGroup and onActivityResult can read and change it.
        if (group == null) {
            group = new FriendGroup();
            group.setName(getString(R.string.XNW_QunCardActivity_2));
            group.setId("#cccccc"); // FriendGroup keeps the group colour as its id (QunMemberParseUtil)
            user.setFriendGroup(group);
        }
        groupNameView.setText(group.getName());
        String color = group.getId();
        // The tag's background must be a GradientDrawable for this cast. An empty colour leaves
        // the previous colour, while a string Color.parseColor cannot read throws
        // IllegalArgumentException.
        GradientDrawable bgColorDrawable = (GradientDrawable) groupTagView.getBackground();
        if (Macro.hasText(color)) {
            bgColorDrawable.setColor(Color.parseColor(color));
        }
        groupTagView.setVisibility(View.VISIBLE);
    }

    private void showLastLogin(MyUserBean user) {
        long last = user.getLastActive();
        // A last-active time of zero shows "--" instead of a formatted date.
        if (last == 0) {
            lastLoginItem.setRightTxt("--");
        } else {
            final String time = TimeUtil.formatDateTime(last);
            lastLoginItem.setRightTxt(time);
        }
    }

    private void openAddGroup() {
        Intent intent = new Intent(this, AddGroupActivity.class);
        // Request code 1 is the one onActivityResult handles; the group name sent is set, since
        // showGroup filled in a default earlier.
        intent.putExtra("userid", String.valueOf(user.getId()));
        intent.putExtra("in_group", user.getFriendGroup().getName());
        intent.putExtra("isFromAddFriend", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String groupName = data.getStringExtra("group_name");
                        String groupColor = data.getStringExtra("groupColor");
                        // The returned name and colour replace the group's fields as received,
                        // then showGroup redraws the name and tag.
                        user.getFriendGroup().setName(groupName);
                        user.getFriendGroup().setId(groupColor);
                        showGroup(user);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling with flag 0, carrying the user object with any
        // group change made here.
        EventBusUtils.post(new UserBeanFlag(0, user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail);
        initView();
        user = getIntent().getParcelableExtra("member");
        if (user == null) {
            return;
        }
        showRecommendSection();
        bindData();

    }

    /**
     * Called only after the null check in onCreate, so user is set here.
     */
    private void showRecommendSection() {
        // only for another user whose friend status is 1 or 3
        if (AppUtils.getCurrentUserId() != user.getId()
                    && (user.getLevel() == 1 || user.getLevel() == 3)) {
            groupLayout.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The given user becomes the "member" extra that onCreate reads back.
     */
    public static void start(Context context, MyUserBean user) {
        Intent intent = new Intent();
        intent.setClass(context, MoreDetailActivity.class);
        intent.putExtra("member", user);
        context.startActivity(intent);
    }
}
