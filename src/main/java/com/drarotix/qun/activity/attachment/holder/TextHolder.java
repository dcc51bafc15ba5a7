/*
 * Extends BaseHolder with a summary text view and a RecyclerView together with the
 * TextDisplayRecyclerAdapter that lists text file contents.
 */
package com.drarotix.qun.activity.attachment.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.attachment.adapter.TextDisplayRecyclerAdapter;

public final class TextHolder extends BaseHolder {
    public TextView summaryView;
    public RecyclerView recyclerView;
    public TextDisplayRecyclerAdapter textAdapter;
}
