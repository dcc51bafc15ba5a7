/*
 * Hosts the received-homework list and the sent-homework list as tabs. Custom header buttons
 * switch tabs and mark which one is selected, and a write button opens the compose screen. One
 * receiver updates the unread badge and reacts to homework edits. HomeworkGotActivity registers
 * itself through setGotActivity, so that returning to tab "1" refreshes it.
 */
package com.drarotix.qun.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.AddQuickLogActivity;
import com.drarotix.qun.activity.BaseTabActivity;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import java.lang.ref.WeakReference;

public class HomeworkTabActivity extends BaseTabActivity implements View.OnClickListener {
    private lava mApp;
    private MyReceiver mReceiver;
    /**
     * A weak reference, so the child activity is not kept alive by this one; it may be unset or
     * already cleared.
     */
    public WeakReference<HomeworkGotActivity> mTabGot;
    private RelativeLayout rl_recv;
    private RelativeLayout rl_sent;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_tab);
        mApp = (lava) this.getApplication();
        mApp.activityRegister(this);
        initView();
        addNewTopTab("最近作业", 0, HomeworkGotActivity.class, "1");
        tvCount = findViewById(R.id.tvCount);
        addNewTopTab("我布置的", 0, HomeworkSentActivity.class, "2");
        // The third tab, index 2 with tag "3", has no label and is the one that changeTab(2)
        // selects.
        addNewTopTab("", 0, HomeworkSentActivity.class, "3");
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_NOTIFY);
        filter.addAction(Constants.ACTION_MODIFY_HOMEWORK);
        registerReceiver(mReceiver, filter);
        // The same receiver also gets the unread broadcasts, which onReceive checks with
        // UnreadMgr.isAction.
        UnreadMgr.registerUnreadFilter(this, mReceiver);
        // Runs before initListener attaches the tab-change listener, so the first selection does
        // not trigger a refresh.
        change_tab(0);
        initListener();
    }

    private void initView() {
        rl_recv = findViewById(R.id.rl_recv);
        rl_sent = findViewById(R.id.rl_sent);
        TextView tv_recv = findViewById(R.id.tv_recv);
        TextView tv_sent = findViewById(R.id.tv_write);
        tv_recv.setText(R.string.zuoye_tip);
        tv_sent.setText(R.string.send_zuoye_str);
    }

    public void updateNumbers() {
        int count = UnreadMgr.getWork(this);
        TextUtil.isVisibleCount(tvCount, count);
    }

    public void changeTab(int index) {
        getTabHost().setCurrentTab(index);
    }

    public void setGotActivity(HomeworkGotActivity act) {
        mTabGot = new WeakReference<HomeworkGotActivity>(act);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // A non-zero result marks an unread-count broadcast, so the badge is refreshed
            // whatever the action.
            if (0 != UnreadMgr.isAction(intent)) {
                updateNumbers();
            }

            if (T.valid(action)) {
                if (action.equals(Constants.ACTION_MODIFY_HOMEWORK)) {
                    // This switches the tab host directly and leaves the header buttons' selected
                    // state unchanged.
                    changeTab(2);
                } else if (action.equals(Constants.ACTION_NOTIFY)) {
                    updateNumbers();
                }
            }

        }

    }

    private void initListener() {
        getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                if ("1".equals(tabId)) {
                    // Covers both a reference that was never set and an activity that has since
                    // been collected.
                    HomeworkGotActivity act = (null != mTabGot) ? mTabGot.get() : null;
                    if (null != act) {
                        act.onRefresh();
                    }
                }
            }
        });

        findViewById(R.id.rl_recv).setOnClickListener(this);
        findViewById(R.id.rl_sent).setOnClickListener(this);
        findViewById(R.id.rl_write).setOnClickListener(this);
    }

    private void change_tab(int tabNum) {
        switch (tabNum) {
            case 0: {
                getTabHost().setCurrentTab(0);
                rl_recv.setSelected(true);
                rl_sent.setSelected(false);
                break;
            }
            case 1: {
                getTabHost().setCurrentTab(1);
                rl_recv.setSelected(false);
                rl_sent.setSelected(true);
                break;
            }
            // Index 2 has no header button, so nothing is changed here.
            case 2: {
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recv: {
                change_tab(0);
                break;
            }
            case R.id.rl_sent: {
                change_tab(1);
                break;
            }
            case R.id.rl_write: {
                // Rapid repeat taps are ignored, so the compose screen is not opened twice.
                if (NotMoreCheckUtil.isFastDoubleClick()) {
                    return;
                }
                // Posted on the view so it runs on the UI thread a second later, leaving the sent
                // tab showing after the compose screen opens.
                rl_sent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        change_tab(1);
                    }
                }, 1000);

                final Intent addlog = new Intent(this, AddQuickLogActivity.class);
                addlog.putExtra("channel", "work");
                addlog.putExtra("operation_type", 0);
                // Unlike HomeworkHolderUtils.writeHomework, which sends a homework id with type 6,
                // this opens a new entry on the "work" channel with type 1.
                addlog.putExtra("weibo_type", 1);
                startActivity(addlog);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

}
