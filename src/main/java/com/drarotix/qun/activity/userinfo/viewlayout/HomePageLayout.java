/*
 * Shows a user's friends as a horizontal strip and opens that user's home page on a tap.
 * setData2View stores the bean and builds a HomepageAdapter over bean.getFriends().
 * openOtherHomePage reads the stored bean whether the tap lands on the frame or on a row, because
 * rows report back through onItemClick. A tap before the first setData2View does nothing.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.adapter.HomepageAdapter;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.activity.weibo.OtherHomePageActivity;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;

/**
 * 个人主页最下面部分
 */
public final class HomePageLayout extends FrameLayout implements MyRecycleAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private final Context context;
    private MyUserBean userBean;

    public HomePageLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomePageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then attached by addView below, so the inflated root
        // becomes a child inside this frame.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_homepage_item, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        addView(v);
        // The frame itself is clickable as a whole, so a tap outside any row also opens the home
        // page.
        this.setOnClickListener(v1 -> openOtherHomePage());
    }

    private void openOtherHomePage() {
        if (userBean == null) {
            return;
        }
        // NameRuleUtil.ruleName gets the remark, both nickname fields, the account and the id
        // string, and returns the name shown on the opened page.
        String name = NameRuleUtil.ruleName(userBean.getRemark(),
                userBean.getNickname(), userBean.getNick(), userBean.getAccount(), String.valueOf(userBean.getId()));
        OtherHomePageActivity.start(context, String.valueOf(userBean.getId()), name,
                userBean.getIcon(), userBean.getRemark3()); // the home group id ("hqid")
    }


    @Override
    public void onItemClick(View view, int position) {
        openOtherHomePage();
    }

    public void setData2View(MyUserBean bean) {
        this.userBean = bean;
        // Raw ArrayList, so the element type is left to HomepageAdapter; MiddlePartLayout may
        // already have padded this list with placeholder Photo objects.
        ArrayList mFriendsList = bean.getFriends();
        MyRecycleAdapter adapter = new HomepageAdapter(context, mFriendsList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }
}
