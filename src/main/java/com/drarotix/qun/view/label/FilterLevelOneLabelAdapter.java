/*
 * Binds each label of the shared list as a tappable row that toggles its isExpanded flag, then
 * sends the set of expanded labels to an OnMultiFilterListener. Expanded rows get the selected
 * background, text colour and a trailing delete icon. The list belongs to FilterLabelMgr, which
 * this adapter calls back to reset the bar and to record that a selection was confirmed.
 */
package com.drarotix.qun.view.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签本列管理
 */
public final
class FilterLevelOneLabelAdapter extends RecyclerView.Adapter<FilterLevelOneLabelAdapter.MyHolder>
        implements View.OnClickListener {
    /**
     * An unparameterised view of FilterLabelMgr's labelList; items are cast to QunLabelData on
     * use.
     */
    private final List labels;
    private OnMultiFilterListener listener;
    private final FilterLabelMgr filterMgr;

    public
    FilterLevelOneLabelAdapter(List labels, FilterLabelMgr filterMgr) {
        this.labels = labels;
        this.filterMgr = filterMgr;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // onClick uses this position tag to find the row's label, because one listener serves
        // every row.
        holder.itemView.setTag(R.id.decode, position);
        holder.itemView.setTag(R.id.decode, position);

        QunLabelData data = (QunLabelData) labels.get(position);
        holder.nameView.setText(data.getName());
        if (data.isExpanded) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.tag_delete);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
            holder.nameView.setBackgroundResource(R.drawable.bg_qun_label_item_sel);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.yellow_ffaa33));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_qun_label_item_nor);
            holder.nameView.setCompoundDrawables(null, null, null, null);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View convertView = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.item_level_one_select_tag, parent, false);
        convertView.setOnClickListener(this);
        return new MyHolder(convertView);
    }

    /**
     * When nothing is expanded, the manager is reset first, which empties the list, so the
     * listener is then sent an empty list. selectionConfirmed is set either way.
     */
    public void dispatchSelection() {
        // get latest selected.
        List<QunLabelData> finalSelected = new ArrayList<>();
        for (int i = 0, len = labels.size(); i < len; i++) {
            if (((QunLabelData) labels.get(i)).isExpanded) {
                finalSelected.add((QunLabelData) labels.get(i));
            }
        }
        if(finalSelected.isEmpty()){
            filterMgr.reset();
        }
        if (listener != null) {
            listener.onFilter(finalSelected);
        }
        filterMgr.selectionConfirmed = true;
    }

    public void setMultiFilterListener(OnMultiFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Toggles the tapped label and dispatches; when a listener is set, it also resets the bar
        // if exactly one label remains. Example: a single unselected label that is tapped becomes
        // expanded, onFilter gets [it], and then reset clears the bar. Tapped while expanded, it
        // is unselected, dispatch resets and empties the list, and the size check then sees 0.
        if (v.getTag(R.id.decode) instanceof Integer) {
            Integer pos = (Integer) v.getTag(R.id.decode);
            // A tag from an earlier bind can exceed the size after the list shrank; the toggle is
            // skipped then, but dispatch still runs.
            if (pos < labels.size()) {
                ((QunLabelData) labels.get(pos)).isExpanded = !((QunLabelData) labels.get(pos)).isExpanded;
            }
            dispatchSelection();
            if (listener != null) {
                if (labels.size() == 1) {
                    filterMgr.reset();
                }
            }
        }
    }

    public interface OnMultiFilterListener {
        void onFilter(List<QunLabelData> labels);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
