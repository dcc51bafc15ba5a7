/*
 * Shows the header row of the lesson list with two counts, chapters and files. Each count is
 * formatted into its own localized string. LiveListAdapter tests this delegate before the lesson
 * delegate, and both TextViews are cached when the holder is created.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Amount;

import java.util.List;

/**
 * 显示课程、文件数目的item
 */
public final class AmountAdapterDelegate {

    /**
     * Kept for the string lookups in bindViewHolder.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final int viewType;


    public AmountAdapterDelegate(Context context, int viewType){
        this.context = context;
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType(){
        return viewType;
    }

    public boolean isForPosition(List items, int position){

        return items.get(position) instanceof Amount;
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder){
        Amount amount = (Amount) items.get(position);
        AmountViewHolder viewHolder = (AmountViewHolder) holder;
        // Each count is inserted into a localized format string. For example, a chapter count of 3
        // is formatted through str_course_count.
        viewHolder.courseCountText.setText(String.format(context.getString(R.string.str_course_count),
                amount.getChapterCount()));
        // The file count comes from getDatumCount and goes through str_file_count. String.format
        // ignores extra arguments, so a format string with no placeholder would drop the count
        // without any error.
        viewHolder.fileCountText.setText(String.format(context.getString(R.string.str_file_count),
                amount.getDatumCount()));
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching, so the RecyclerView can add the row itself.
        AmountViewHolder holder = new AmountViewHolder(inflater.inflate(R.layout.item_amount_title,
                parent, false));
        return holder;
    }

    private final class AmountViewHolder extends RecyclerView.ViewHolder {

        TextView courseCountText;
        TextView fileCountText;
        public AmountViewHolder(View itemView) {
            super(itemView);
            courseCountText = itemView.findViewById(R.id.tv_course_count);
            fileCountText = itemView.findViewById(R.id.tv_file_count);

        }

    }
}
