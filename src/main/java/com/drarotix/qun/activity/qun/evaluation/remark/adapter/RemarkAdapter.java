/*
 * Shows a list of remark strings as rows, with at most one row highlighted. The selected list runs
 * parallel to the remarks, one flag per row. setRemarks swaps in a new list, resizes the flags and
 * selects the first entry. One shared click listener reads each row's position from its view tag,
 * moves the highlight and reports that position to the OnItemClickListener.
 */
package com.drarotix.qun.activity.qun.evaluation.remark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

import java.util.ArrayList;
import java.util.List;

public final class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.PhotoHolder> {
    private final Context context;
    /**
     * Raw list; getRemark casts each element to String.
     */
    private List remarks;
    private OnItemClickListener onItemClickListener;
    private ViewGroup parentGroup;
    private final List<Boolean> selected;

    /**
     * Shared by every row. The position comes from the tag that onBindViewHolder sets, so it
     * matches the row's latest binding. Without a listener a tap changes nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            if (onItemClickListener != null) {
                for (int i = 0; i < remarks.size(); ++i) {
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
    };

    /**
     * selected starts sized to the initial list with no row highlighted; setRemarks selects
     * the first entry.
     */
    public RemarkAdapter(Context context, List remarks) {
        this.context = context;
        this.remarks = remarks;
        selected = new ArrayList<>();
        if (remarks != null) {
            for (int i = 0; i < remarks.size(); ++i) {
                selected.add(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        String item = getRemark(position);
        holder.textView.setText(item);
        // Selected rows get the grey_ebebeb background and the others gray_f8. Both branches must
        // set a colour because recycled views keep their previous one.
        if (selected.get(position)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, com.drarotix.qun.R.color.grey_ebebeb));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, com.drarotix.qun.R.color.gray_f8));
        }
        holder.itemView.setOnClickListener(clickListener);
        // The tag carries the row index that clickListener reads back. Setting it on each bind
        // keeps it current after recycling.
        holder.itemView.setTag(position);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentGroup = parent;
        return new PhotoHolder(context, parent);
    }

    /**
     * Returns null only for a null or empty list; otherwise position must lie within the list.
     */
    public String getRemark(int position) {
        if (remarks == null || remarks.size() == 0) {
            return null;
        }
        return (String) remarks.get(position);
    }

    /**
     * Flags are rebuilt before the list is replaced, so the first bind after notifyDataSetChanged
     * finds one flag per remark; three remarks give [true, false, false]. remarks must not be null
     * here.
     */
    public void setRemarks(List remarks) {
        selected.clear();
        for (int i = 0; i < remarks.size(); ++i) {
            selected.add(false);
        }
        if (selected.size() > 0) {
            selected.set(0, true);
        }
        this.remarks = remarks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public PhotoHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(
                    R.layout.remark_remark_item, parent, false));
            textView = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parentGroup, int position);
    }
}
