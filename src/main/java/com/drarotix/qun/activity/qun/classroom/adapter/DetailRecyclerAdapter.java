/*
 * Binds CrmRecord rows into DetailHolder views. pageEntity.items is the source list, and
 * pageEntity.rows holds the indices into it. Each bind stores the adapter position in the row's
 * tag. The adapter is also every row's click listener, reads that tag and forwards the position to
 * the registered OnItemClickListener.
 */
package com.drarotix.qun.activity.qun.classroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.holder.DetailHolder;
import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.OnItemClickListener;

public final class DetailRecyclerAdapter extends DetailFilterRecyclerAdapter<CrmRecord> implements View.OnClickListener {
  private final BaseActivity     activity;
  private OnItemClickListener listener;

  public DetailRecyclerAdapter(BaseActivity activity, BaseDetailPageEntity pageEntity) {
    super(pageEntity.items, pageEntity.rows);
    this.activity = activity;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof DetailHolder) {
      ((DetailHolder) holder).bind((CrmRecord) getItemAt(position));
      // The tag is rewritten on every bind because a recycled view takes a new position. onClick
      // relies on it.
      holder.itemView.setTag(position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_crm_detail, parent, false);
    // One listener, this adapter, serves all rows. It tells rows apart only by their tag.
    view.setOnClickListener(this);
    return new DetailHolder(view);
  }

  @Override
  public void onClick(View v) {
    // A view that has not yet been bound has no Integer tag and is ignored. The position passed on
    // is the adapter position, not the source index, and getSourceIndex or getItemAt map it to the
    // source entry.
    if (v.getTag() instanceof Integer) {
      int position = (int) v.getTag();
      if (listener != null) {
        listener.onItemClick(position);
      }
    }
  }
}
