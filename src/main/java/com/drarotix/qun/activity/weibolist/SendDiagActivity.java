/*
 * Runs a network diagnosis on a background thread and lists each line it reports, with a button
 * that copies every line to the clipboard. Lines arrive as Messages on MyHandler, which appends
 * them to logs and rebinds the list. When the diagnosis returns, the handler is also given to
 * AutoSend, unless the activity has been destroyed by then. The destroyed flag is read and written
 * only while holding the activity's lock, so the handler is either never set or is cleared again
 * in onDestroy.
 */
package com.drarotix.qun.activity.weibolist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.utils.NetDiag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SendDiagActivity extends BaseActivity {
    private ArrayAdapter adapter;
    private final ArrayList logs = new ArrayList();
    private final MyHandler handler = new MyHandler(this);
    private boolean destroyed;
    /**
     * The handler is created during field setup on the main thread, so it binds to that looper.
     * Lines posted from the diagnosis thread are therefore handled on the UI thread.
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a finished activity alive.
         */
        final WeakReference activityRef;

        MyHandler(SendDiagActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SendDiagActivity activity = (SendDiagActivity) activityRef.get();
            if (activity != null) {

                try {

                    // Only non-null message objects are appended, and each is taken as a String.
                    if (msg.obj != null) {
                        activity.logs.add((String) msg.obj);
                        activity.refreshList();
                    }
                } catch (final NullPointerException e) {
                }
            }
        }
    }

    private void copyLogsToClipboard() {
        StringBuilder buffer = new StringBuilder();
        for (Object log : logs) {
            buffer.append((String) log);
            // Every line ends with CRLF, including the last one.
            buffer.append("\r\n");
        }
        try {
            ClipboardManager myClipboard = (ClipboardManager) getApplicationContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy logs", buffer.toString());
            myClipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.XNW_ChatAdapter_2, Toast.LENGTH_SHORT).show();
        } catch (final NullPointerException e) {
        }
    }

    private ListView listView;

    private void initViews() {
        listView = findViewById(R.id.listview_sending);
        listView.setDivider(null);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, logs);
        listView.setAdapter(adapter);
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLogsToClipboard();
            }
        });
    }

    private void refreshList() {
        // Setting the same adapter again makes the list show the updated logs.
        listView.setAdapter(adapter);
    }

    private void startNetworkDiag() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the AutoSend setup below waits until it returns.
                NetDiag.getInstance().diagnose(handler, "diag send");
                synchronized (SendDiagActivity.this) {
                    if (!destroyed) {
                        AutoSend.setMessageHandler(handler);
                    }
                }
                // This runs whether or not the activity was destroyed.
                AutoSend.restartIfReady();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_diag);
        initViews();
        startNetworkDiag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            AutoSend.setMessageHandler(null);
        }
    }

}
