package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.videoplay.FlagOrientation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The group home that QunUtils opens: the home of QunHome5Activity, started with the group id as
 * the long extra "qid", and with "is_chat" going on to the group's chat.
 */
public class QunHome6Activity extends QunHome5Activity {

    public static void startQunHome(Context context, long qunId, boolean isChat) {
        Intent intent = new Intent(context, QunHome6Activity.class);
        intent.putExtra("qid", qunId);
        // Exactly one of "is_chat" or "prefer_home" is set, as in QunUtils.openQunHomeWithBuilder.
        if (isChat) {
            intent.putExtra("is_chat", true);
        } else {
            intent.putExtra("prefer_home", true);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, long qunId, boolean isChat) {
        startQunHome(activity, qunId, isChat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // QunHome5Activity reads the group id as the string extra "id".
        Intent intent = getIntent();
        long qunId = intent.getLongExtra("qid", 0);
        if (qunId > 0 && intent.getStringExtra("id") == null) {
            intent.putExtra("id", String.valueOf(qunId));
        }
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        if (savedInstanceState == null && qunId > 0 && intent.getBooleanExtra("is_chat", false)) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("type", 0).putExtra("qid", qunId));
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /** Shows or hides the title bar and the write button around a child page's own search bar. */
    public void setTopAndBottomVisible(boolean visible) {
        View title = findViewById(R.id.qun_title);
        if (title != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View write = findViewById(R.id.fab_dock_write);
        if (write != null) {
            write.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A video page left landscape: the home goes back to its fixed portrait orientation. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagOrientation flag) {
        if (!flag.enabled) {
            setMobileFixOrientation();
        }
    }
}
