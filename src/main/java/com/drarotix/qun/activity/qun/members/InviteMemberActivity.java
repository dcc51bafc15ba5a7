/*
 * Shows two invite entries, friends and phone contacts, and opens the matching picker with an
 * "invite_member_to_qun" action. A receiver registered for the whole lifetime of the activity
 * closes it when ACTION_FINISH_INVITE_MEMBER is broadcast, so a later screen can end the invite
 * flow.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.PhoneContactActivity;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.utils.Constants;

/**
 * 邀请成员页
 */
public final class InviteMemberActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout friendLayout, phoneLayout;
    private MyReceiver receiver;

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check passes for every broadcast
            // delivered here.
            if (intent.getAction().equals(Constants.ACTION_FINISH_INVITE_MEMBER)) {
                finish();
            }

        }
    }

    private void initView() {

        friendLayout = (RelativeLayout) findViewById(R.id.rl_invite_friend);
        friendLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_invite_phone);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent gets its target class from the switch and is started after it. No qun id
        // extra is added here.
        Intent intent = new Intent();
        intent.putExtra("action", "invite_member_to_qun");
        switch (v.getId()) {
        case R.id.rl_invite_friend:
            intent.setClass(this, QunFriendActivity.class);
            break;
        case R.id.rl_invite_phone:
            intent.setClass(this, PhoneContactActivity.class);
            break;
        default:
            break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitememberpage);
        initView();
        // The receiver is registered in onCreate and unregistered in onDestroy, so the pair runs
        // once per instance.
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_INVITE_MEMBER);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
