package com.drarotix.qun.adapter;

import android.content.Context;
import android.database.Cursor;

import com.drarotix.qun.activity.qun.inviteletter.InvitationSelectionAdapter;

/**
 * The chat list's cursor adapter under the name the chat pages use; the rows are those of
 * InvitationSelectionAdapter, which re-queries its cursor on changes (CursorAdapter.FLAG_AUTO_REQUERY).
 */
public class ChatListAdapter extends InvitationSelectionAdapter {

    public ChatListAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public ChatListAdapter(Context context, Cursor c, int flags) {
        super(context, c);
    }
}
