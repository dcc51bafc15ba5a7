/*
 * Lists outgoing items stored in DbSending along with their send state. A long press can remove
 * items that are unsent, failed, or album uploads that did not succeed. onCreate binds a
 * SendingAdapter over the same db, registers SentReceiver for Constants.z to refresh the view, and
 * restarts AutoSend. A confirmed delete posts the item to MyHandler, which deletes it by localid,
 * restarts sending and refreshes the list.
 */
package com.drarotix.qun.activity.weibolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.set.LogSetActivity;
import com.drarotix.qun.activity.weibolist.adapter.SendingAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendingActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * The adapter and MyHandler both read and change this same store.
     */
    private final DbSending db = new DbSending();

    private LinearLayout emptyView;
    private BroadcastReceiver sentReceiver;

    private final MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        final WeakReference activityRef;

        MyHandler(SendingActivity activity) {
            // The main looper ensures deletes and view updates run on the UI thread.
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        // msg.obj is the item to delete, read when its dialog was opened
        @Override
        public void handleMessage(Message msg) {
            SendingActivity activity = (SendingActivity) activityRef.get();
            try {
                if (activity != null) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject != null) {
                        // A missing localid throws JSONException, which the catch below logs. A
                        // localid of zero or less is ignored.
                        long localid = jsonObject.getLong("localid");
                        if (localid > 0) {
                            // The item is removed first, then sending resumes, then the list and
                            // the empty view are refreshed.
                            activity.db.notifyDelete(localid);
                            AutoSend.startSend();
                            activity.updateView();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private SendingAdapter adapter;

    private void onMoreClick(View v) {
        LogSetActivity.jump(this);
    }

    /**
     * The three delete handlers behave the same; they differ only in which dialog calls them.
     */
    private void onDeleteUploadAlbum(JSONObject item, DialogInterface dialog, int which) {
        handler.obtainMessage(0, item).sendToTarget();
        dialog.dismiss();
    }

    private void onDeleteFailed(JSONObject item, DialogInterface dialog, int which) {
        handler.obtainMessage(0, item).sendToTarget();
        dialog.dismiss();
    }

    private void onDeletePending(JSONObject item, DialogInterface dialog, int which) {
        handler.obtainMessage(0, item).sendToTarget();
        dialog.dismiss();
    }


    /**
     * Refreshes db, then the adapter, then sets the empty view from the refreshed adapter count.
     */
    private void updateView() {
        db.notifyChanged();
        refreshAdapter();
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter() {
        adapter.refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sendingpage);
        View moreView = findViewById(R.id.btn_more);
        moreView.setOnClickListener(this::onMoreClick);
        // Tapping the title bar makes the more button visible.
        findViewById(R.id.rl_title).setOnClickListener(v -> {

            moreView.setVisibility(View.VISIBLE);
        });
        ListView listView = findViewById(R.id.listview_sending);
        listView.setDivider(null);
        emptyView = findViewById(R.id.ll_no_sending);
        adapter = new SendingAdapter(db);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        sentReceiver = new SentReceiver();

        IntentFilter filter = new IntentFilter(Constants.z);
        registerReceiver(sentReceiver, filter);

        updateView();

        // The executor is reset before sending starts again.
        AutoSend.resetExecutor();
        AutoSend.startSend();
    }

    private final class SentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ValueUtil.isNotEmpty(action) && action.equals(Constants.z)) {
                updateView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sentReceiver);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JSONObject jsonObject = db.getItem(position);
            if (jsonObject == null) {
                return false;
            }
            // A missing "commit" throws JSONException, which is logged, and the method returns
            // false.
            String result = jsonObject.getString("commit");
            if (DbSending.isUploadAlbum(jsonObject)) {
                if (!"success".equals(result)) {
                    new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_SendingActivity_1))
                            .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41),
                                    (dialog, which) -> onDeleteUploadAlbum(jsonObject, dialog, which))
                            .setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_40),
                                    (dialog, which) -> dialog.dismiss()).create()
                            .showDialog();
                    // Returning true consumes the long press once a dialog is shown.
                    return true;
                }
            } else if ("failed".equals(result)) {
                new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_SendingActivity_2))
                        .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_4),
                                (dialog, which) -> onDeleteFailed(jsonObject, dialog, which))
                        .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                                (dialog, which) -> dialog.dismiss()).create()
                        .showDialog();
                return true;
            } else if (!"success".equals(result)) {
                new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_SendingActivity_3))
                        .setPositiveButton(getString(R.string.XNW_SendingActivity_4),
                                (dialog, which) -> onDeletePending(jsonObject, dialog, which))
                        .setNegativeButton(getString(R.string.XNW_SendingActivity_5),
                                (dialog, which) -> dialog.dismiss()).create()
                        .showDialog();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
