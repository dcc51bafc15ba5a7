/*
 * Binds trial-lesson entries from a raw list to item_listen rows, showing time, duration, address,
 * enlisted and maximum counts, price, and a select button. The adapter keeps the list reference it
 * receives, so the owner can append to that list and call notifyDataSetChanged. A tap on an
 * enabled select button passes the row's adapter position to the listener set through
 * setOnSelectChangeListener.
 */
package com.drarotix.qun.activity.classCenter.listeningtry;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.listen.ListenTry;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

public final class ListenListAdapter extends XnwRecyclerAdapter {
    private final Activity activity;
    /**
     * Every element is cast to ListenTry when bound, so any other element type throws
     * ClassCastException.
     */
    private final List listenTries;
    private OnSelectChangeListener selectChangeListener;

    public ListenListAdapter(final Activity activity, final List listenTries) {
        this.activity = activity;
        this.listenTries = listenTries;
    }

    @Override
    public int getItemCount() {
        return listenTries.size();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvholder, int pos) {
        ViewHolder holder = (ViewHolder) rvholder;
        // The start time is multiplied by 1000 before formatting, as in the event screen.
        holder.timeView.setText(TimeUtil.formatTime(((ListenTry) listenTries.get(pos)).getStartTime() * 1000));
        holder.durationView.setText(String.format(activity.getString(R.string.str_lesson_time),
                ((ListenTry) listenTries.get(pos)).getDuration()));
        holder.addressView.setText(((ListenTry) listenTries.get(pos)).getAddress());
        holder.enlistedCountView.setText(((ListenTry) listenTries.get(pos)).getEnlistedCount() + "");
        holder.totalView.setText(String.format(activity.getString(R.string.str_slash_total),
                ((ListenTry) listenTries.get(pos)).getTotalCount() + ""));
        // Recomputed on every bind, so a recycled row never keeps the previous item's enabled
        // state.
        updateActionButton(pos, holder.checkView);
        PriceFreeUtil.bindPriceText(activity, holder.priceView, ((ListenTry) listenTries.get(pos)).
                getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(BaseActivityUtils.inflateWithFontScaleAttach(activity, R.layout
                .item_listen, parent, false));
    }

    private void updateActionButton(int pos, TextView checkView) {
        int count = ((ListenTry) listenTries.get(pos)).getEnlistedCount();
        int total = ((ListenTry) listenTries.get(pos)).getTotalCount();
        // Full when count >= total. Example: 10 of 10 shows str_reg_full and disables the button;
        // 9 of 10 shows str_selection and enables it. A total of 0 always counts as full.
        if (count >= total) {
            checkView.setText(R.string.str_reg_full);
            checkView.setEnabled(false);
        } else {
            checkView.setText(R.string.str_selection);
            checkView.setEnabled(true);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnSelectChangeListener {
        void onSelect(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView durationView;
        TextView addressView;
        TextView priceView;
        TextView enlistedCountView;
        TextView totalView;
        TextView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            durationView = itemView.findViewById(R.id.tv_duration);
            addressView = itemView.findViewById(R.id.tv_address);
            enlistedCountView = itemView.findViewById(R.id.tv_enlisted_count);
            totalView = itemView.findViewById(R.id.tv_total);
            priceView = itemView.findViewById(R.id.tv_price);
            checkView = itemView.findViewById(R.id.tv_check);
            // The listener is read at click time, so setting it after the holder is created still
            // works. getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row no longer
            // bound to a position, and that value is passed on unchanged.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectChangeListener != null) {
                        selectChangeListener.onSelect(getAdapterPosition());
                    }
                }
            });
        }
    }
}
