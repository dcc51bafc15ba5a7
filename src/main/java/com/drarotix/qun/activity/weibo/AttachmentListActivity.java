/*
 * Lists the attachments passed as a JSON array string in the "array" extra, which open puts there.
 * onCreate builds the RecyclerView, parses the array into Attachment objects and gives them to a
 * new adapter. It then listens for AttachmentFlag events and rebinds every row when one arrives
 * with value 0, so each row re-checks whether its file is cached.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.Attachment;
import com.drarotix.qun.activity.weibo.model.AttachmentFlag;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentListActivity extends BaseActivity {

    private AttachmentListAdapter adapter;

    private RecyclerView recyclerView;

    private void loadAttachments() {
        final List items = parseAttachments(getIntent().getStringExtra("array"));
        setupAdapter(items);
    }

    /**
     * Takes the raw JSON text, which is parsed only when the activity is created.
     */
    public static void open(Context context, String json) {
        final Intent intent = new Intent();
        intent.setClass(context, AttachmentListActivity.class);
        intent.putExtra("array", json);
        context.startActivity(intent);
    }

    private List parseAttachments(String json) {
        final List list = new ArrayList();

        // Null, empty or malformed text yields an empty list, because the parse error is caught
        // before any item is added.
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONArray array = new JSONArray(json);
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    // Elements that are not objects are skipped. Missing keys give an empty name
                    // or path and size 0.
                    final JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        final Attachment attachment = new Attachment();
                        attachment.setName(object.optString("filename"));
                        attachment.setSize(object.optLong("file_size"));
                        // The "file_path" value becomes the file id used for the cache check,
                        // opening and downloading.
                        attachment.setFileId(object.optString("file_path"));
                        list.add(attachment);
                    }
                }
            } catch (JSONException e) {
                // do nothing
            }
        }

        return list;
    }

    private void setupAdapter(List items) {
        adapter = new AttachmentListAdapter();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_list);
        // Must run before loadAttachments, because setupAdapter attaches the adapter to
        // recyclerView.
        initRecyclerView();
        loadAttachments();

        // Registered after the adapter exists, since the event handler uses it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentFlag event) {
        // Any other value is ignored.
        if (event.value == 0) {
            adapter.notifyDataSetChanged();
        }
    }
}
