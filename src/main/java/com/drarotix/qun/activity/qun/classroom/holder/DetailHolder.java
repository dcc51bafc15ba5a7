/*
 * Row holder for a list of comments. It finds the avatar, name and comment views once, and bind
 * fills them from a record's student and remark.
 */
package com.drarotix.qun.activity.qun.classroom.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 展示评论
 */
public final class DetailHolder extends RecyclerView.ViewHolder {
    private final AsyncImageView avatar;
    private final TextView nameView;
    private final TextView commentView;

    public DetailHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        commentView = itemView.findViewById(R.id.tv_comment);
    }

    public void bind(CrmRecord record) {
        // A null record leaves the row showing its previous content, since RecyclerView reuses
        // holders.
        if (record == null) {
            return;
        }
        // The default user drawable is given along with the avatar URL.
        avatar.setImageUrl(record.student.avatar, R.drawable.user_default);
        nameView.setText(record.student.name);
        commentView.setText(record.remark);
    }
}
