/*
 * Shows a list of QunLabelData as rows of text, where each row takes its text from the label's
 * name and its color from the item's selected flag, so a selected label stands out. Rows reuse a
 * ViewHolder kept in the view's tag. The list given to the constructor is held by reference and
 * read directly on every call.
 */
package com.drarotix.qun.activity.qun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;

import java.util.List;

public final class LabelAdapter extends XnwBaseAdapter {

    private List<QunLabelData> labelList;
    private Context context;

    public LabelAdapter(Context context, List<QunLabelData> labelList) {
        this.context = context;
        this.labelList = labelList;
    }

    @Override
    public QunLabelData getItem(int position) {
        return labelList.get(position);
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the length of the item's name, with 0 for a null item or name; for example
        // "Math" gives 4, so two names of equal length share an id.
        final ChannelData item = getItem(position);
        if (item == null) {
            return 0;
        }

        final String name = item.getName();
        return name != null ? name.length() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View v;
        // A new row inflates the layout once and keeps its TextView in the tag; a recycled row
        // gets it back from the tag without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.label_tab_2_item, null);

            holder.nameView = v.findViewById(R.id.tv_label_name);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final QunLabelData item = getItem(position);
        holder.nameView.setText(item.getName());

        int color = ContextCompat.getColor(this.context,
                item.selected ? R.color.bg_ffaa33 : R.color.black_666666);
        holder.nameView.setTextColor(color);

        return v;
    }


    class ViewHolder {

        TextView nameView;
    }

 }
