/*
 * Lists evaluation levels as icon-and-name rows and keeps at most one row selected, shown in a
 * different text colour. The constructor marks the starting row. A tap moves the selection to the
 * tapped row, redraws every row and then tells the OnItemClickListener. Icons come from the
 * icon_remark resource array by row index, so levels and that array must line up in order.
 */
package com.drarotix.qun.activity.qun.evaluation.remark.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.remark.Level;

import java.util.ArrayList;
import java.util.List;

public final class RankAdapter extends RecyclerView.Adapter<RankAdapter.PhotoHolder> {

    private final Context context;
    private final List<Level> levels;
    private final List<Boolean> selected;
    private OnItemClickListener onItemClickListener;
    private ViewGroup parentGroup;

    /**
     * levels must not be null. When it is non-empty, selectPosition must lie between 0 and
     * levels.size() - 1, since ArrayList.set throws otherwise. An empty list skips the selection.
     */
    public RankAdapter(Context context, List<Level> list, int selectPosition) {
        this.context = context;
        this.levels = list;
        selected = new ArrayList<>();
        for (int i = 0; i < levels.size(); ++i) {
            selected.add(false);
        }
        if (selected.size() > 0) {
            selected.set(selectPosition, true);
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        // The typed array is obtained and recycled on every bind. The resource id is read before
        // recycle because the array must not be used after it.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.icon_remark);
        String nameLevel = getLevelName(position);
        int iconRes = typedArray.getResourceId(position, 0);
        typedArray.recycle();
        holder.imageView.setBackgroundResource(iconRes);
        holder.textView.setText(nameLevel);
        // The selected row's text uses bg_ffaa33 and all others use txt_666666. Both branches set
        // a colour because holders are reused.
        if (selected.get(position)) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.txt_666666));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps do nothing, not even moving the selection. With
                // three levels and a tap on row 2, selected becomes [false, false, true], all rows
                // rebind, and the listener receives position 2.
                if (onItemClickListener != null) {
                    for (int i = 0; i < levels.size(); ++i) {
                        if (i == position) {
                            selected.set(i, true);
                        } else {
                            selected.set(i, false);
                        }
                    }
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(parentGroup, position);
                }
            }
        });
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentGroup = parent;
        return new PhotoHolder(context, parent);
    }

    /**
     * Returns null only for a null or empty list; otherwise position must lie within the list.
     */
    public String getLevelName(int position) {
        if (levels == null || levels.size() == 0) {
            return null;
        }
        return levels.get(position).name;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;

        public PhotoHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(
                    R.layout.remark_rank_item, parent, false));
            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parentGroup, int position);
    }
}
