/*
 * Renders a Teacher item as an avatar image plus two text lines in the course intro list.
 * LiveIntroAdapter routes Teacher entries here. createViewHolder inflates item_teacher and caches
 * the three views, and bindViewHolder copies three of the teacher's string getters into them.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Teacher;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

/**
 * 授课老师介绍
 */
public final class TeacherAdapterDelegate {
    private final LayoutInflater inflater;
    private final int viewType;

    public TeacherAdapterDelegate(Context context, int viewType) {
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForPosition(List items, int position) {
        return items.get(position) instanceof Teacher;
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder) {
        Teacher teacher = (Teacher) items.get(position);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        // All three views are overwritten on every bind, so a recycled holder keeps nothing from
        // the teacher it showed before. A default icon resource is passed alongside the image URL.
        viewHolder.avatar.setImageUrl(teacher.getName(), R.drawable.img_default_icon);
        viewHolder.nameText.setText(teacher.getTitle());
        viewHolder.introText.setText(teacher.getAvatar());
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TitleViewHolder holder = new TitleViewHolder(inflater.inflate(R.layout.item_teacher,
                parent, false));
        return holder;
    }

    /**
     * Private to this delegate and separate from the title delegate's holder of the same name. It
     * caches the avatar and two text views by id.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        AsyncImageView avatar;
        TextView nameText;
        TextView introText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.async);
            nameText = itemView.findViewById(R.id.tv_name);
            introText = itemView.findViewById(R.id.tv_intro);
        }

    }
}
