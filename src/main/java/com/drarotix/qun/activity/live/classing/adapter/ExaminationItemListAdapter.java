package com.drarotix.qun.activity.live.classing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.classing.model.ExaminationItemListItem;
import com.drarotix.qun.activity.live.classing.model.ExaminationItemListPageEntity;

/**
 * The questions of an exam, one row each: type and title. A tap on the row carries its position
 * in the R.id.decode_failed tag (open the question); when questions are being picked (from 4) the
 * check box carries it in the R.id.decode_succeeded tag (toggle the choice). Both go to the page's
 * onItemClickListener.
 */
public final class ExaminationItemListAdapter extends RecyclerView.Adapter<ExaminationItemListAdapter.ItemHolder> {

    private final Context context;
    private final ExaminationItemListPageEntity pageEntity;

    public ExaminationItemListAdapter(Context context, ExaminationItemListPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
    }

    @Override
    public int getItemCount() {
        return pageEntity.itemList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_examination_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ExaminationItemListItem item = pageEntity.itemList.get(position);
        holder.typeText.setText(item.typeName);
        holder.titleText.setText(item.title);
        holder.itemView.setTag(R.id.decode_failed, position);
        holder.itemView.setOnClickListener(pageEntity.onItemClickListener);

        boolean picking = pageEntity.from == 4;
        holder.selectView.setVisibility(picking ? View.VISIBLE : View.GONE);
        // A question already used in the lesson shows as chosen and cannot be unchosen.
        holder.selectView.setSelected(item.style.selected || item.style.liveUsed);
        holder.selectView.setEnabled(!item.style.liveUsed);
        holder.selectView.setTag(R.id.decode_succeeded, position);
        holder.selectView.setOnClickListener(picking && !item.style.liveUsed ? pageEntity.onItemClickListener : null);
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView typeText;
        final TextView titleText;
        final View selectView;

        ItemHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_type);
            titleText = itemView.findViewById(R.id.tv_title);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
