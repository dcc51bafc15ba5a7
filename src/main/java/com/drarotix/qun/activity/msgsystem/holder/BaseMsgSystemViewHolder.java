/*
 * Abstract RecyclerView row holder for system messages. The constructor calls initViews before any
 * subclass constructor body runs, so subclass fields are not yet assigned there. bind then fills
 * the row from one JSON object.
 */
package com.drarotix.qun.activity.msgsystem.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

public abstract class BaseMsgSystemViewHolder extends RecyclerView.ViewHolder {

    public BaseMsgSystemViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public abstract void bind(int position, JSONObject object, int totalCount);

    public abstract void initViews();
}
