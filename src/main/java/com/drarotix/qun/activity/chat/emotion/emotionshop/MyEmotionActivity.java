/*
 * Lists the user's own emotions through MyEmotionAdapter and shows a top line view only while that
 * list has entries. A receiver for Constants.ACTION_EMOTION_SHOP redraws the list and rechecks the
 * line when an emotion is added or removed. Other notify values leave the screen unchanged. The
 * line's visibility is set once in onCreate after the adapter is built, and again after each add
 * or remove.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop;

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
import com.drarotix.qun.utils.Constants;

/**
 * 我的表情界面
 */
@SuppressLint("InflateParams")
public class MyEmotionActivity extends BaseActivity {

    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Constants.ACTION_EMOTION_SHOP.equals(action)) {
                String notify = intent.getStringExtra("notify");
                if ("notify_add".equals(notify)
                        || "notify_remove".equals(notify)) {
                    adapter.notifyDataSetChanged();
                    // The row count may have changed, so the top line's visibility is recomputed
                    // right after the redraw.
                    updateTopLineVisibility();
                } else {
                    intent.getIntExtra("progress", 0);
                }
            }
        }
    };
    private View topLine;
    private MyEmotionAdapter adapter;

    private void initReceiver() {

        final IntentFilter filter = new IntentFilter(Constants.ACTION_EMOTION_SHOP);
        registerReceiver(notifyReceiver, filter);
    }

    private void initView() {

        final ListView listView = findViewById(R.id.lv_list);
        topLine = findViewById(R.id.v_top_line);

        adapter = new MyEmotionAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * With 0 items the line becomes INVISIBLE, which keeps its layout space so the list does not
     * shift; with 1 or more items it is VISIBLE.
     */
    private void updateTopLineVisibility() {

        if (adapter.getCount() > 0) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_emotion);

        initReceiver();
        initView();

        // Needs both topLine and adapter from initView, so this call must come after it.
        updateTopLineVisibility();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the receiver registered in onCreate so it does not outlive the activity.
        unregisterReceiver(notifyReceiver);
    }
}
