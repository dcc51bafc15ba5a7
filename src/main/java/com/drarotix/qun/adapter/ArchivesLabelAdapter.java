package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of the record label list. Each label is a JSON object with "id" and "name". In the
 * settings mode ("from_archives_settings") a row leads to the rename screen and shows an arrow;
 * in the filing mode ("from_Archives_filing") a row shows a check mark when its id is among the
 * selected labels.
 */
public final class ArchivesLabelAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String fromType;
    private List<?> labels;
    private List<?> selectedLabels;

    public ArchivesLabelAdapter(Context context, String fromType) {
        this.inflater = LayoutInflater.from(context);
        this.fromType = fromType;
    }

    public void setLabels(List<?> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void setSelectedLabels(List<?> selectedLabels) {
        this.selectedLabels = selectedLabels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(JSONObject label) {
        if (selectedLabels == null) {
            return false;
        }
        int id = SJ.getInt(label, "id");
        for (Object o : selectedLabels) {
            if (o instanceof JSONObject && SJ.getInt((JSONObject) o, "id") == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_archives_label, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.checkView = convertView.findViewById(R.id.iv_choosed);
            holder.arrowView = convertView.findViewById(R.id.iv_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject label = (JSONObject) getItem(position);
        holder.nameView.setText(SJ.getString(label, "name"));
        boolean settings = "from_archives_settings".equals(fromType);
        holder.arrowView.setVisibility(settings ? View.VISIBLE : View.GONE);
        holder.checkView.setVisibility(!settings && isSelected(label) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class ViewHolder {
        TextView nameView;
        ImageView checkView;
        ImageView arrowView;
    }
}
