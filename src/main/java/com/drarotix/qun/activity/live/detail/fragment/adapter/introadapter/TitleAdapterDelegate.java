/*
 * Shows a Title item as one line of text in the course intro list. LiveIntroAdapter tests this
 * delegate first, so a Title entry is always matched here before any other type is checked.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;

import java.util.List;

public final class TitleAdapterDelegate{

    private final LayoutInflater inflater;
    private final int viewType;

    public TitleAdapterDelegate(Context context, int viewType){
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType(){
        return viewType;
    }

    public boolean isForPosition(List items, int position){

        return items.get(position) instanceof Title;
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder){
        Title title = (Title) items.get(position);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        // Replaces the text outright on each bind, so a recycled holder shows no stale title.
        viewHolder.titleText.setText(title.getTitle());
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
        TitleViewHolder holder = new TitleViewHolder(inflater.inflate(R.layout.item_teacher_title,
                parent, false));
        return holder;
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }

    }
}
