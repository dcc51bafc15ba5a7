/*
 * Binds each student in a list to a row showing an avatar, a display name and the bound device
 * number, and reports row taps by position to an optional listener. The constructor stores the
 * list reference without copying it, so the caller's later edits show up once the caller notifies
 * the adapter.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StudentWithCard> students;
    private OnViewItemClickListener itemClickListener;
    /** The class whose students are listed. */
    private final long qunId;

    /**
     * students is the screen's own list, shown as it is (the screen fills it and notifies).
     */
    public DeviceListAdapter(Context context, long qunId, List<StudentWithCard> students) {
        this.context = context;
        this.qunId = qunId;
        this.students = students;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        // Can be set before or after binding, since the click handler reads this field at tap
        // time. A null listener makes taps do nothing.
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        deviceHolder.icon.setPicture(students.get(position).getIcon());
        // DisplayNameUtil picks the shown name from remark, name, nickname and account, passed in
        // that order.
        deviceHolder.nickView.setText(DisplayNameUtil.getDisplayName(students.get(position).getRemark(),
                students.get(position).getName(),
                students.get(position).getNickname(),
                students.get(position).getAccount()));
        // TextUtils.isEmpty treats null and "" alike, so a student with no device number shows the
        // not-bound string instead of a blank.
        deviceHolder.descView.setText(TextUtils.isEmpty(students.get(position).getDeviceNo()) ? context.getString(R.string.str_not_bind) : students.get(position).getDeviceNo());
        deviceHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    // Reports the position captured when this row was bound; the listener uses it
                    // to index the caller's list.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives.
        if(students == null) return 0;
        return students.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private AsyncImageView icon;
        private TextView nickView;
        private TextView descView;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_main);
            icon = itemView.findViewById(R.id.async_icon);
            nickView = itemView.findViewById(R.id.tv_nick);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public interface OnViewItemClickListener {
        void onItemClick(int position);
    }
}
