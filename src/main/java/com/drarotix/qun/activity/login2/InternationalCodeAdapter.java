/*
 * Binds InternationalCode entries to item_code rows, showing each entry's numeric area code and
 * its code string, and reports row taps through an OnRecyclerItemClickListener by adapter
 * position. The given list is copied at construction, so later changes to the caller's list do not
 * reach the rows.
 */
package com.drarotix.qun.activity.login2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.ArrayList;

/**
 * 国际区号列表适配器
 */
public class InternationalCodeAdapter extends XnwRecyclerAdapter {
    private ArrayList<InternationalCode> items = new ArrayList<>();
    private       Context                context;
    private OnRecyclerItemClickListener itemClickListener;

    public InternationalCodeAdapter(Context context, ArrayList<InternationalCode> items) {
        this.context = context;
        // addAll copies the element references into the private list; a null argument throws
        // NullPointerException.
        this.items.addAll(items);
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_code, parent, false);
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A new click listener is attached on every bind, and with no item listener set, taps are
        // ignored.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The int is joined with "" because setText(int) would treat it as a string resource id;
        // an area code of 86 becomes the text "86".
        viewHolder.areaCodeText.setText(items.get(position).getAreaCode()+"");
        viewHolder.codeText.setText(items.get(position).getCode());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mainLayout;
        private TextView areaCodeText;
        private TextView codeText;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            areaCodeText = itemView.findViewById(R.id.tv_area);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }
}
