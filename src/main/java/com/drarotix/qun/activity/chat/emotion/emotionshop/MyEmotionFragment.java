/*
 * Lists the user's own emotions through MyEmotionAdapter and redraws that list when an
 * emotion-shop broadcast reports an add or a remove. The receiver is registered in onViewCreated
 * and unregistered in onDestroy, each only while an activity is attached. Unlike the shop
 * fragment, it starts no load task, and other notify values cause no redraw.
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
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo.MyEmotionAdapter;
import com.drarotix.qun.utils.Constants;

@SuppressLint("InflateParams")
public final class MyEmotionFragment extends BaseFragment {

    private MyEmotionAdapter adapter;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_EMOTION_SHOP.equals(action)) {
                String loopback = intent.getStringExtra("notify");
                // Only notify_add and notify_remove redraw the rows; a progress broadcast or a
                // missing notify extra leaves the list as it is.
                if ("notify_add".equals(loopback) || "notify_remove".equals(loopback)) {
                    adapter.notifyDataSetChanged();
                } else {
                    intent.getIntExtra("progress", 0);
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_EMOTION_SHOP);
        // When no activity is attached the receiver is not registered, and onDestroy then also
        // skips unregistering it.
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(updateReceiver, filter);
        }
    }

    public static MyEmotionFragment newInstance() {
        MyEmotionFragment fragment = new MyEmotionFragment();
        return fragment;
    }

    /**
     * The inflated layout must contain lv_list; the adapter is built from the view's context and
     * replaced on each new view.
     */
    private void initView(View view) {
        ListView lvList = view.findViewById(R.id.lv_list);
        adapter = new MyEmotionAdapter(view.getContext());
        lvList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View layoutView = inflater.inflate(R.layout.activity_my_emotion, container, false);

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded the same way as registering, so a detached fragment makes no
        // unregister call.
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registerReceiver();
        initView(view);
    }
}
