/*
 * Lists emotion-shop entries through EmotionShopAdapter and keeps the list in step with
 * ACTION_EMOTION broadcasts. Add and remove notices redraw the list and update the top divider
 * line, and any other notice calls adapter.refresh(). The receiver is registered in onCreate and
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
import com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo.EmotionShopAdapter;
import com.drarotix.qun.utils.BroadcastActions;

@SuppressLint("InflateParams")
public class EmotionShopActivity extends BaseActivity {

    private EmotionShopAdapter adapter;
    private View topLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_shop);
        // The receiver is registered before the adapter exists. This works because
        // registerReceiver without a handler delivers on the main thread, which only happens after
        // onCreate returns.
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
        adapter = new EmotionShopAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Initialized as a field, so it is already non-null when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.ACTION_EMOTION.equals(action)) {
                String type = intent.getStringExtra("notify");
                // A missing "notify" extra is null and falls to the else branch.
                if ("notify_add".equals(type) || "notify_remove".equals(type)) {
                    adapter.notifyDataSetChanged();
                    updateTopLineVisibility();
                } else {
                    int progress = intent.getIntExtra("progress", 0);
                    // The adapter shows the download state of its rows, so they are redrawn (as
                    // the chat package's shop screen does).
                    adapter.refresh();
                }
            }
        }
    };

    /**
     * INVISIBLE, not GONE, so the list keeps its place whether or not the divider shows.
     */
    private void updateTopLineVisibility() {
        if (adapter.getCount() <= 0) {
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
    }
}
