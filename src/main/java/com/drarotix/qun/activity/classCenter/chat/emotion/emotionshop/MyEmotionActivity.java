/*
 * Lists the user's own emotions through MyEmotionAdapter and keeps the list in step with
 * ACTION_EMOTION broadcasts. Add and remove notices redraw the list and update the top divider
 * line, and other notices cause no change on screen. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.drarotix.qun.activity.classCenter.chat.emotion.emotionshop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo.MyEmotionAdapter;
import com.drarotix.qun.utils.BroadcastActions;

@SuppressLint("InflateParams")
public class MyEmotionActivity extends BaseActivity {

    private MyEmotionAdapter adapter;
    private View topLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_emotion);
        // Registering before initList works because the receiver is called on the main thread, and
        // that only happens after onCreate has finished.
        registerActionReceiver();
        initList();
        updateTopLineVisibility();
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_EMOTION);
        registerReceiver(receiver, filter);
    }

    private void initList() {
        ListView lv = findViewById(R.id.lv_list);
        topLine = findViewById(R.id.v_top_line);
        adapter = new MyEmotionAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * A field initializer, so the receiver exists before onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.ACTION_EMOTION.equals(action)) {
                String type = intent.getStringExtra("notify");
                // A missing "notify" extra is null and takes the else branch.
                if ("notify_add".equals(type) || "notify_remove".equals(type)) {
                    adapter.notifyDataSetChanged();
                    updateTopLineVisibility();
                } else {
                    intent.getIntExtra("progress", 0);
                }
            }
        }
    };

    /**
     * The divider is hidden whenever the adapter reports no rows, and INVISIBLE keeps the list
     * where it is.
     */
    private void updateTopLineVisibility() {
        if (adapter.getCount() <= 0) {
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
    }
}
