/*
 * Binds a list of menu items to single TextView rows in a RecyclerView and forwards row clicks to
 * the inherited onItemClickListener. The constructor copies the elements into its own list, so
 * later adds or removes on the caller's list are not seen. Each element must be a MenuItem,
 * because binding casts it to read its title.
 */
package com.drarotix.qun.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;

public final class ItemAdapter extends MyRecycleAdapter {

    private final ArrayList items = new ArrayList<>();
    private final Context context;

    /**
     * Adds nothing to the base holder; binding reads the row straight from itemView.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder{


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public ItemAdapter(Context context,ArrayList mylist) {
        this.context = context;
        items.addAll(mylist);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The root of the item layout must be a TextView, since the inflated view is cast to one
        // here.
        TextView textView = (TextView) holder.itemView;
        textView.setText(((MenuItem) items.get(position)).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position captured at bind time is passed, so it is the index the row had
                    // when it was last bound.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return  viewHolder;
    }
}
