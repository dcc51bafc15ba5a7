/*
 * Shows the emotion shop as a list backed by EmotionShopAdapter and keeps it current from two
 * sources. A broadcast receiver registered for Constants.ACTION_EMOTION_SHOP redraws the rows when
 * an emotion is added or removed, and calls adapter.refresh() for any other notify value. A
 * database-load listener handed to EmoShopListTask redraws the list once loading succeeds.
 * onCreate registers the receiver and builds the adapter before starting the load, and onDestroy
 * unregisters the receiver.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo.EmotionShopAdapter;
import com.drarotix.qun.activity.chat.emotion.emotionshop.task.EmoShopListTask;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.utils.Constants;

/**
 * 表情商店界面
 */
@SuppressLint("InflateParams")
public class EmotionShopActivity extends BaseActivity {

    private EmotionShopAdapter adapter;
    private EmoShopListTask listTask;

    // 通知
    private final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Constants.ACTION_EMOTION_SHOP.equals(action)) {
                String notify = intent.getStringExtra("notify");
                // A missing "notify" extra gives null, which matches neither value and falls to
                // the refresh branch.
                if ("notify_add".equals(notify)
                        || "notify_remove".equals(notify)) {
                    // For "notify_add" or "notify_remove" the existing rows are only redrawn,
                    // without asking the adapter to refresh.
                    adapter.notifyDataSetChanged();
                } else {
                    intent.getIntExtra("progress", 0);
                    adapter.refresh();
                }
            }
        }
    };

    private final EmotionShopMgr.OnDbLoadListener dbLoadListener = new EmotionShopMgr.OnDbLoadListener() {

        @Override
        public void onSuccess() {

            // The adapter change is posted with runOnUiThread because list views must be updated
            // on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    private void initReceiver() {

        final IntentFilter filter = new IntentFilter(Constants.ACTION_EMOTION_SHOP);
        registerReceiver(notifyReceiver, filter);
    }

    private void initView() {

        final ListView listView = findViewById(R.id.lv_list);

        adapter = new EmotionShopAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_shop);

        initReceiver();
        initView();

        // The listener is attached before loadList is called, so a load that finishes at once is
        // still reported.
        listTask = new EmoShopListTask(this);

        listTask.setDbLoadListener(dbLoadListener);
        listTask.loadList(true, true);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the listener held by the EmotionShopMgr singleton, so the singleton no longer
        // points at this activity's adapter.
        EmotionShopMgr.getInstance().setOnDbLoadListener(null);
        unregisterReceiver(notifyReceiver);
    }
}
