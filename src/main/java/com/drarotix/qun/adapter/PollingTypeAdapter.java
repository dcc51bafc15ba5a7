package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.PollingType;

import java.util.List;

/**
 * Rows of the poll-type picker: each row shows a type's name and a check mark when it is the
 * selected one.
 */
public final class PollingTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PollingType> types;

    public PollingTypeAdapter(Context context, List<PollingType> types) {
        this.inflater = LayoutInflater.from(context);
        this.types = types;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public PollingType getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_polling_type, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.checkView = convertView.findViewById(R.id.iv_choosed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PollingType type = getItem(position);
        holder.nameView.setText(type.getName());
        holder.checkView.setVisibility(type.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }
}
