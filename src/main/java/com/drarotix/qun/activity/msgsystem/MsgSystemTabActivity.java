package com.drarotix.qun.activity.msgsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.TextUtil;

public final class MsgSystemTabActivity extends BaseActivity {

    private RelativeLayout recvTab;
    private RelativeLayout sentTab;
    private TextView unreadCountView;
    private MyReceiver receiver;

    /**
     * Index 0 shows the "left" list and 1 the "right" untreated list; any other index changes no
     * selection and commits an empty transaction.
     */
    private void selectTab(int tabIndex) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        // If either tagged fragment is missing from the manager, both are added again through
        // initFragments and no switch runs here.
        final Fragment left= fm.findFragmentByTag("left");
        if(left == null){
            initFragments(tabIndex);
            return;
        }
        final Fragment right= fm.findFragmentByTag("right");
        if(right == null){
            initFragments(tabIndex);
            return;
        }

        switch (tabIndex) {
            case 0:
                // Tapping the tab that is already selected returns before commit, so the other
                // fragment's visibility is left as it is.
                if (recvTab.isSelected())
                    return;
                recvTab.setSelected(true);
                sentTab.setSelected(false);
                transaction.hide(right);
                transaction.show(left);

                break;
            case 1:
                if (sentTab.isSelected())
                    return;
                recvTab.setSelected(false);
                sentTab.setSelected(true);

                transaction.hide(left);
                transaction.show(right);
                ((MsgSystemUntreatedFragment)right).onRefresh();

                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void initFragments(int tabIndex) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        final MsgSystemFragment left = MsgSystemFragment.newInstance();
        final MsgSystemUntreatedFragment right = MsgSystemUntreatedFragment.newInstance();

        // Both fragments go into the same container under fixed tags; selectTab finds them by
        // these tags, so the two must stay in step.
        transaction.add(R.id.fl_content, left, "left");
        transaction.add(R.id.fl_content, right, "right");
        // Only the tab that is not chosen is hidden; the chosen one stays visible after the add.
        if (tabIndex == 0) {
            recvTab.setSelected(true);
            sentTab.setSelected(false);
            transaction.hide(right);
        } else {
            recvTab.setSelected(false);
            sentTab.setSelected(true);
            transaction.hide(left);
        }
        transaction.commit();
    }

    private void bindClickListeners() {
        findViewById(R.id.rl_recv).setOnClickListener(v -> onRecvTabClick(v));
        findViewById(R.id.rl_sent).setOnClickListener(v -> onSentTabClick(v));
    }

    private void onRecvTabClick(View v) {
        selectTab(0);
    }

    private void initView() {
        recvTab = findViewById(R.id.rl_recv);
        sentTab = findViewById(R.id.rl_sent);
    }

    private void onSentTabClick(View v) {
        selectTab(1);
    }

    /**刷新通知消息条数*/
    public void refreshUnreadCount() {
        final int notifyCount = UnreadMgr.getNotifyCount(this);
        TextUtil.updateUnreadView(unreadCountView, notifyCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_system_tab);
        initView();

        unreadCountView = findViewById(R.id.tvCount);
        // The receiver is created once and registered both for the unread refresh action and
        // through UnreadMgr; onDestroy unregisters it once.
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter(
                Constants.ACTION_REFRESH_UNREAD);
        registerReceiver(receiver, intentFilter);
        UnreadMgr.registerUnreadReceiver(this, receiver);

        // Fragments are added before click listeners are bound, so a tap never finds the tags
        // missing on first launch.
        initFragments(0);
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver)
            unregisterReceiver(receiver);
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final int refreshType = UnreadMgr.getRefreshType(intent);
            // A nonzero refresh type or the unread refresh action triggers a refresh; an intent
            // that matches both refreshes twice.
            if ((refreshType != 0))
                refreshUnreadCount();
            if (Constants.ACTION_REFRESH_UNREAD.equals(action)) {
                refreshUnreadCount();
            }
        }
    }
}
