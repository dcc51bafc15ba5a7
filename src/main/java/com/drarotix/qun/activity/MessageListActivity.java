package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;

/**
 * The old chat page of the first generation. The chat itself now lives in
 * {@link ChatActivity}; this screen only forwards its start to it, so the old callers that start
 * MessageListActivity with "id" (the chat target), "fullName" or "name" (the title) still reach a
 * chat. Old callers that use it as a picker result (setResult with this class) are unaffected.
 */
public class MessageListActivity extends BaseActivity {

    /**
     * The message list of the old page. The forwarding page shows no list, so this stays null;
     * old helpers that read it must check for null.
     */
    public ListView msgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent source = getIntent();
        final Bundle extras = source == null ? null : source.getExtras();
        final Intent chat = new Intent(this, ChatActivity.class);
        if (extras != null) {
            chat.putExtras(extras);
            final Object id = extras.get("id");
            if (id != null && !extras.containsKey("target")) {
                chat.putExtra("target", String.valueOf(id));
            }
            if (!extras.containsKey("name")) {
                final String title = extras.getString("fullName");
                if (title != null) {
                    chat.putExtra("name", title);
                }
            }
        }
        startActivity(chat);
        finish();
    }
}
