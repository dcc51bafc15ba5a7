/*
 * Shows each AudioInfo in a list it shares with its owner as a row holding the filename and a
 * voice view. Row clicks and long presses are passed to listeners as layout positions. Long
 * presses reach the listener only when the adapter was built selectable.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.voice.WeiboVoiceView;

import java.util.List;

public final class RecordingAdapter extends XnwRecyclerAdapter {
    /**
     * The same list instance the owner edits; rows change after the owner calls
     * notifyDataSetChanged.
     */
    private final List items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final Context context;
    /**
     * True only in the owner's editable mode; it gates long-press delivery.
     */
    private final boolean selectable;

    public RecordingAdapter(Context context, List audios, boolean select) {
        this.context = context;
        items = audios;
        selectable = select;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter.
        return items != null ? items.size() : 0;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AudioInfo audio = (AudioInfo) items.get(position);
        final RecordingViewHolder holder = (RecordingViewHolder) viewHolder;
        holder.nameView.setText(audio.filename);
        // Auto-stop is turned off on every bind, because recycled views may carry an earlier
        // setting.
        holder.voiceView.setAutoStop(false);
        holder.voiceView.bindAudio(0L, audio);
        final Resources res = context.getResources();
        holder.voiceView.setBackgroundColor(res.getColor(R.color.white));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_recording, viewGroup, false);
        return new RecordingViewHolder(itemView);
    }

    public final class RecordingViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final WeiboVoiceView voiceView;

        public RecordingViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            voiceView = view.findViewById(R.id.include_voice);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition gives the row as currently laid out, matching the
                        // index used by the owner's list.
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (selectable && itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(getLayoutPosition());
                    }
                    // Returning false leaves the long press unconsumed, so default long-press
                    // handling can still run.
                    return false;
                }
            });
        }
    }
}
