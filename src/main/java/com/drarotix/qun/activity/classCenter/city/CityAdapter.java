/*
 * Binds each CityItem's name into a text cell. The cell whose code equals the selected code gets
 * the highlight color and the selected state; all others are reset, so recycled cells carry no
 * stale highlight. Taps are forwarded to the onItemClickListener inherited from MyRecycleAdapter,
 * with the bound position. The item list is the caller's own list, held by reference, so the
 * caller must notify this adapter after changing it.
 */
package com.drarotix.qun.activity.classCenter.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class CityAdapter extends MyRecycleAdapter {
    // 布局解析工具
    private final Context context;
    private final List<CityItem> items;
    /**
     * Stays null until setSelectedCode is called, and onBindViewHolder dereferences it, so it must
     * be set before the first bind.
     */
    private String selectedCode;

    public CityAdapter(Context context, List<CityItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedCode(String selectedCode) {
        // Null becomes "", so afterwards only an item whose code is "" would match.
        this.selectedCode = selectedCode == null? "": selectedCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.nameView.setText(items.get(position).getName());
        // The comparison starts from selectedCode, so an item with a null code simply does not
        // match.
        if (selectedCode.equals(items.get(position).getCode())) {
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
            viewHolder.nameView.setSelected(true);
        } else {
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.txt_313131));
            viewHolder.nameView.setSelected(false);
        }
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener must have been set through setOnItemClickListener before any
                // tap reaches this line.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_city_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.nameView = view.findViewById(R.id.name_txt);
        return holder;
    }

    /**
     * nameView is filled in by onCreateViewHolder right after construction, not by the
     * constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
