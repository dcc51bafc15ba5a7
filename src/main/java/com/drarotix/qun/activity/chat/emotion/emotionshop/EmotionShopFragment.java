/*
 * Shows the emotion shop list in a ListView and keeps it up to date from two sources. One is a
 * load task started once the view exists, whose database-load callback redraws the adapter on the
 * UI thread. The other is a broadcast receiver for the emotion-shop action. The adapter and the
 * receiver registration both come into being in onViewCreated. onDestroy clears the manager's
 * listener and unregisters the receiver.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo.EmotionShopAdapter;
import com.drarotix.qun.activity.chat.emotion.emotionshop.task.EmoShopListTask;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.utils.Constants;

@SuppressLint("InflateParams")
public final class EmotionShopFragment extends BaseFragment {

    private EmoShopListTask listTask;
    private EmotionShopAdapter adapter;

    /**
     * Posts the redraw through runOnUiThread so the adapter is touched on the main thread whatever
     * thread calls onSuccess; nothing happens once getActivity returns null.
     */
    private final EmotionShopMgr.OnDbLoadListener dbLoadListener = new EmotionShopMgr.OnDbLoadListener() {
        @Override
        public void onSuccess() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };


    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_EMOTION_SHOP.equals(action)) {
                String loopback = intent.getStringExtra("notify");
                // Add and remove notices only redraw the existing rows; any other notify value,
                // including a missing extra, calls refresh. For example, notify_add leads to
                // notifyDataSetChanged, while a null extra leads to refresh.
                if ("notify_add".equals(loopback) || "notify_remove".equals(loopback)) {
                    adapter.notifyDataSetChanged();
                } else {
                    intent.getIntExtra("progress", 0);
                    adapter.refresh();
                }
            }
        }
    };

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_EMOTION_SHOP);
        // Registration is skipped while detached, and onDestroy checks getActivity the same way
        // before unregistering.
        if (getActivity() != null) {
            getActivity().registerReceiver(updateReceiver, filter);
        }
    }

    public static EmotionShopFragment newInstance() {
        EmotionShopFragment fragment = new EmotionShopFragment();
        return fragment;
    }

    private void initView(View view) {
        ListView lvList = view.findViewById(R.id.lv_list);
        adapter = new EmotionShopAdapter(view.getContext());
        lvList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layoutView = inflater.inflate(R.layout.activity_emotion_shop, container, false);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener held by the EmotionShopMgr singleton so that it stops pointing back
        // into this destroyed fragment.
        EmotionShopMgr.getInstance().setOnDbLoadListener(null);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView runs before the receiver is registered, so the adapter exists before onReceive
        // can use it.
        initView(view);
        registerReceiver2();

        // The cast requires the hosting context to be a BaseActivity, which EmotionShopTabActivity
        // is.
        listTask = new EmoShopListTask((BaseActivity) view.getContext());
        listTask.setDbLoadListener(dbLoadListener);
        listTask.loadList(true, true);
    }
}
