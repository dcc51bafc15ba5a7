/*
 * Binds a Tip item into a single text line of the course intro list. The line holds a playback
 * hint chosen by the tip's level and start time, and the tip's own text may be appended to it.
 * LiveIntroAdapter uses isForPosition to route Tip entries here, then calls createViewHolder and
 * bindViewHolder with the same view type.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Tip;

import java.util.List;

/**
 * 提示符
 */
public final class EnlistTipAdapterDelegate {

    /**
     * Kept because bindViewHolder reads string resources through it, while the inflater is taken
     * from the application context.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final int viewType;

    public EnlistTipAdapterDelegate(Context context, int viewType){
        this.context = context;
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType(){
        return viewType;
    }

    public boolean isForPosition(List items, int position){

        return items.get(position) instanceof Tip;
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder){
        Tip item = (Tip) items.get(position);
        TipViewHolder viewHolder = (TipViewHolder) holder;
        // A start time of zero or less shows the no-playback string. A positive start time clears
        // the text first, so only levels 2 and 4 put a hint in, and any other level leaves the
        // text empty. Clearing matters because a recycled holder still carries its previous text,
        // which the append below would otherwise extend.
        if (item.getStartTime() > 0) {
            viewHolder.tipText.setText("");
            if (item.getLevel() == 2) {
                String s=context.getString(R.string.str_playback_hint);
                // For example, level 2 with start time 15 formats str_playback_hint with 15 as its
                // only argument.
                viewHolder.tipText.setText(String.format(s, item.getStartTime()));
            } else if (item.getLevel() == 4) {
                String s=context.getString(R.string.str_playback_hint02);
                viewHolder.tipText.setText(String.format(s, item.getStartTime()));
            }
        }else{
            viewHolder.tipText.setText(R.string.str_no_playback);
        }
        if(item.isEnabled()) {
            // Reads back whatever the branches above wrote and adds a newline plus the tip's text.
            // When the level is neither 2 nor 4, the result is just a newline followed by the
            // text.
            String tip = viewHolder.tipText.getText().toString() + "\n" + item.getText();
            viewHolder.tipText.setText(tip);

        }

    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new TipViewHolder(inflater.inflate(R.layout.item_enlist_tip,
                parent, false));
    }

    /**
     * Caches the single TextView at creation so each bind avoids a view lookup.
     */
    private final class TipViewHolder extends RecyclerView.ViewHolder {
        
        private final TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }
}
