/*
 * Shows a qun's homework lists as stacked HomeworkListFragment instances in one container, with
 * tab strips choosing which one is visible. onCreate reads the intent extras first because
 * initView needs the role flags and allowSend, then builds the fragments, then registers a
 * broadcast receiver. Every fragment calls the same endpoint and differs only in its full_list
 * value. switchFragment hides the other fragments, shows the chosen one and records a mode number
 * that getMode hands out through IFragmentParam.
 */
package com.drarotix.qun.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.ad.TooFastUtil;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.fragment.HomeworkListFragment;
import com.drarotix.qun.activity.homework.fragment.IFragmentParam;
import com.drarotix.qun.activity.homework.model.ApiParams;
import com.drarotix.qun.activity.homework.view.Tabs2Layout;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;

import java.util.ArrayList;

public final class HomeworkTabActivity extends BaseActivity implements IFragmentParam {

    private long qunId;
    private boolean isStudent;
    private boolean isTeacher;
    private TextView sendView;
    private boolean allowSend;
    private MyReceiver receiver;

    private Tabs2Layout studentTabs;
    private Tabs2Layout bothTabs;

    private Fragment selfFragment;
    private Fragment allFragment;
    private Fragment uncommittedFragment;
    /**
     * These are compile-time constants, so switchFragment can use them as case labels; they are
     * tab indices, not the values stored in currentTab.
     */
    private final int tabIndexAll = 0;
    private final int tabIndexUncommitted = 1;
    private final int tabIndexSelf = 2;
    /**
     * Holds what getMode returns: 1 at start and for the self tab, 2 for the all tab, 3 for the
     * uncommitted tab.
     */
    private int currentTab = tabIndexUncommitted;

    /**
     * Each list is filled once in initFragment; running it again would append a second
     * channel_id/full_list pair.
     */
    private final ArrayList<ApiParams> selfParams = new ArrayList<>();
    private final ArrayList<ApiParams> allParams = new ArrayList<>();
    private final ArrayList<ApiParams> uncommittedParams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_tab);
        readIntentExtras();
        initView();
        initFragment();

        // The same receiver goes both to registerReceiver and to UnreadMgr, so both sources reach
        // one onReceive.
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_LIST);
        filter.addAction(Constants.ACTION_BADGE_COUNT);
        registerReceiver(receiver, filter);
        UnreadMgr.registerUnreadReceiver(this, receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only the registerReceiver registration made in onCreate.
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Self and all fragments are always created; the uncommitted one only for parents or students
     * of this qun, so it may stay null. Every fragment except self is hidden, so the self list is
     * what shows first.
     */
    private void initFragment() {

        selfParams.add(new ApiParams("channel_id", "work"));
        selfParams.add(new ApiParams("full_list", "myself"));
        selfFragment = HomeworkListFragment.Companion.newInstance("/v1/weibo/get_channel_weibo_list", qunId, selfParams);

        allParams.add(new ApiParams("channel_id", "work"));
        allParams.add(new ApiParams("full_list", "all"));
        allFragment = HomeworkListFragment.Companion.newInstance("/v1/weibo/get_channel_weibo_list", qunId, allParams);

        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction ft = sfm.beginTransaction();
        ft.add(R.id.frameContainer, selfFragment, "self");
        ft.add(R.id.frameContainer, allFragment, "all");
        ft.hide(allFragment);
        // Roles are looked up again here rather than read from the fields; the local isStudent
        // hides the field of that name.
        boolean isPartents = CacheMyAccountInfo.isParentOfQid(this, AppUtils.getLoginUid(), getQunId());
        boolean isStudent = CacheMyAccountInfo.isStudentOfQid(this, AppUtils.getLoginUid(), getQunId());
        if (isPartents ||
                isStudent
        ) {
            uncommittedParams.add(new ApiParams("channel_id", "work"));
            uncommittedParams.add(new ApiParams("full_list", "uncommitted"));
            uncommittedFragment = HomeworkListFragment.Companion.newInstance("/v1/weibo/get_channel_weibo_list", qunId, uncommittedParams);
            ft.add(R.id.frameContainer, uncommittedFragment, "to");
            ft.hide(uncommittedFragment);
        }

        // Stores 1, the same value switchFragment later stores for the self tab.
        currentTab = tabIndexUncommitted;

        ft.commit();
    }

    /**
     * The three-tab strip appears when the parent check or the student check in readIntentExtras
     * succeeded; otherwise the two-tab strip appears.
     */
    private void initView() {
        studentTabs = findViewById(R.id.tabs2LayoutStudent);
        bothTabs = findViewById(R.id.tabs2LayoutBoth);


        if (isStudent || isTeacher) {
            bothTabs.setVisibility(View.VISIBLE);
            bothTabs.getLeftView().performClick();
        } else {
            studentTabs.setVisibility(View.VISIBLE);
            studentTabs.getLeftView().performClick();
        }

        // Listeners are attached after the performClick calls above, so those clicks reach these
        // handlers only if Tabs2Layout routes them some other way.
        studentTabs.setOnTabClickListener(this::onStudentTabClick);
        bothTabs.setOnTabClickListener(this::onBothTabClick);

        sendView = findViewById(R.id.tv_send);
        sendView.setVisibility(allowSend ? View.VISIBLE : View.GONE);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooFastUtil fu = new TooFastUtil();
                // The send page opens only when this TooFastUtil reports the tap as not too fast.
                if (!fu.isTooFast()) {
                    onSendPageOpen();
                }
            }
        });
    }


    /**
     * The editor opens at once; the switch to the self list is posted 500 ms later on the main
     * thread through a view's handler.
     */
    private void onSendPageOpen() {
        studentTabs.getRightView().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchFragment(tabIndexSelf);
            }
        }, 500L);

        QunUtils.openSendHomework(this,
                qunId,
                WeiboEditViewHelper.queryQunType(this, qunId));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing qunid gives 0, and a missing allow_send shows the send button.
        qunId = intent.getLongExtra("qunid", 0);
        allowSend = intent.getBooleanExtra("allow_send", true);

        // isStudent holds the result of isParentOfQid and isTeacher holds the result of
        // isStudentOfQid; initView tests only whether either one is true.
        isStudent = CacheMyAccountInfo.isParentOfQid(this, AppUtils.getLoginUid(), getQunId());
        isTeacher = CacheMyAccountInfo.isStudentOfQid(this, AppUtils.getLoginUid(), getQunId());
    }

    /**
     * 学生tab点击事件
     */
    private void onStudentTabClick(View v) {
        // The two-tab strip has no uncommitted tab: left is self, right is all.
        if (v == studentTabs.getLeftView()) {
            switchFragment(tabIndexSelf);
        }
        if (v == studentTabs.getRightView()) {
            switchFragment(tabIndexAll);
        }
    }

    /**
     * 三个tab的点击事件
     */
    private void onBothTabClick(View v) {
        if (v == bothTabs.getLeftView()) {
            switchFragment(tabIndexSelf);
        }
        if (v == bothTabs.getMiddleView()) {
            switchFragment(tabIndexAll);
        }
        if (v == bothTabs.getRightView()) {
            switchFragment(tabIndexUncommitted);
        }
    }

    /**
     * @param index 全部(0)、未交(1)、我的(2)
     */
    private void switchFragment(int index) {

        FragmentManager sFm = getSupportFragmentManager();
        FragmentTransaction ft = sFm.beginTransaction();

        // Hides the two other fragments, with null checks because only the uncommitted one can be
        // null. For example, index 0 hides self and uncommitted, stores 2 and shows all.
        switch (index) {
            case tabIndexAll:
                if (selfFragment != null) {
                    ft.hide(selfFragment);
                }
                if (uncommittedFragment != null) {
                    ft.hide(uncommittedFragment);
                }
                currentTab = tabIndexAll + 2;
                ft.show(allFragment);

                break;
            case tabIndexUncommitted:
                if (selfFragment != null) {
                    ft.hide(selfFragment);
                }
                if (allFragment != null) {
                    ft.hide(allFragment);
                }
                currentTab = tabIndexUncommitted + 2;
                ft.show(uncommittedFragment);
                break;
            case tabIndexSelf:
                if (allFragment != null) {
                    ft.hide(allFragment);
                }
                if (uncommittedFragment != null) {
                    ft.hide(uncommittedFragment);
                }
                currentTab = 1;
                ft.show(selfFragment);
                break;

        }
        // Unlike commit, this does not throw when it runs after the activity state is saved, as
        // can happen with the delayed switch from onSendPageOpen.
        ft.commitAllowingStateLoss();
    }


    @Override
    public int getMode() {
        return currentTab;
    }

    public long getQunId() {
        return qunId;
    }


    /**
     * 广播接收器
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UnreadMgr.getRefreshType(intent);
            if (action.equals(Constants.ACTION_BADGE_COUNT)) {
            } else if (action.equals(Constants.ACTION_REFRESH_LIST)) {
            }
        }
    }
}
