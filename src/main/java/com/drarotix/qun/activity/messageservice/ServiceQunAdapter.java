/*
 * Binds a list of groups to RecyclerView rows that show name, member count, icon and a checkbox,
 * and reports row taps to a listener by position. The adapter reads the list it was given by
 * reference, so the row count and check marks follow whatever changes are made to that list once
 * the view rebinds. A tap only calls the listener; the checkbox shows the entry's state as of the
 * last bind.
 */
package com.drarotix.qun.activity.messageservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class ServiceQunAdapter extends XnwRecyclerAdapter {
    private final Context context;
    private final List items;
    private final OnRecyclerItemClickListener listener;

    public ServiceQunAdapter(Context context, List arrayList, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = onRecyclerItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        // Entries that are not ServiceQunInfo are skipped, which leaves a recycled holder's views
        // as they were.
        if (items.get(pos) instanceof ServiceQunInfo) {
            ServiceQunInfo serviceQunInfo = (ServiceQunInfo) items.get(pos);
            Holder holder = (Holder) viewHolder;
            Holder.getNameView(holder).setText(serviceQunInfo.getName());
            // The count is wrapped in brackets, so a member_count of "25" shows as "(25)".
            Holder.getCountView(holder).setText("(" + serviceQunInfo.getMemberCount() + ")");
            Holder.getIcon(holder).setPicture(serviceQunInfo.getIcon());
            // The checkbox is set from the entry on every bind, so a recycled row does not keep
            // the previous row's check mark.
            Holder.getCheckBox(holder).setChecked(((IChecked) items.get(pos)).isChecked());
            // A new listener is set on each bind and replaces the one from the row this holder
            // showed before; it reports pos as captured at bind time.
            Holder.getLayout(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps are ignored.
                    if (ServiceQunAdapter.getListener(ServiceQunAdapter.this) != null) {
                        ServiceQunAdapter.getListener(ServiceQunAdapter.this).onItemClick(pos);
                    }
                }


            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_service_qun, viewGroup, false));
    }

    /**
     * Static accessor through which the click listener reaches the listener field.
     */
    static OnRecyclerItemClickListener getListener(ServiceQunAdapter with) {
        return with.listener;
    }

    /**
     * Looks up the row's views once per inflated view, so binding does not repeat findViewById.
     */
    private final class Holder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final AsyncImageView icon;
        private final TextView countView;
        private final TextView nameView;
        private final LinearLayout layout;

        public Holder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            icon = view.findViewById(R.id.iv_icon);
            nameView = view.findViewById(R.id.tv_name);
            countView = view.findViewById(R.id.tv_count);
            layout = view.findViewById(R.id.llayout);

        }

        static AsyncImageView getIcon(Holder with) {
            return with.icon;
        }


        static LinearLayout getLayout(Holder with) {
            return with.layout;
        }

        static TextView getCountView(Holder with) {
            return with.countView;
        }

        static TextView getNameView(Holder with) {
            return with.nameView;
        }

        static CheckBox getCheckBox(Holder with) {
            return with.checkBox;
        }


    }
}
