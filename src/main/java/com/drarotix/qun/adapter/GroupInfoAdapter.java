/*
 * Lists GroupInfo entries as a colour swatch, a name and a check mark. The check mark appears on
 * the entry whose name equals the one given to setSelectedName. In team mode the swatch is a round
 * drawable built by TeamAdapter. The name in team mode also gets the count appended, and the
 * ungrouped label from QunTeamManager replaces an empty name. The selection only shows after the
 * list redraws its rows.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

/**
 * 选择群组的adapter
 *
 */
public final class GroupInfoAdapter extends XnwBaseAdapter {
    private final Context context;
    private final List groups;
    /**
     * Compared with each group's name on every bind. It stays null until setSelectedName is
     * called.
     */
    private String selectedName;
    private final boolean teamMode;

    public GroupInfoAdapter(Context context, List groups, boolean teamMode) {
        this.context = context;
        this.groups = groups;
        this.teamMode = teamMode;
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView colorView;
        TextView nameView;
        ImageView checkView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_group_color, null);

            holder = new ViewHolder();
            holder.colorView = convertView.findViewById(R.id.tv_color);
            holder.nameView = convertView.findViewById(R.id.tv_group);
            holder.checkView = convertView.findViewById(R.id.iv_choosed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Team mode builds a fresh round drawable; otherwise the layout's own GradientDrawable is
        // recoloured, and an unparsable color string clears it to transparent.
        if (teamMode) {
            GroupInfo info = (GroupInfo) groups.get(position);
            String value = info.getColor();
            Drawable sd = TeamAdapter.createRoundDrawable(context, value);
            holder.colorView.setBackgroundDrawable(sd);
        } else {
            // Assumes the layout's background is a GradientDrawable. If it is null, setColor
            // throws inside the try and the null check stops the catch from throwing again.
            GradientDrawable myGrad = (GradientDrawable) holder.colorView.getBackground();
            try {
                myGrad.setColor(Color.parseColor(((GroupInfo) groups.get(position)).getColor()));
            } catch (Exception e) {
                if (myGrad != null) {
                    myGrad.setColor(Color.TRANSPARENT);
                }
            }
        }
        // The item is fetched again here because the earlier variable only exists inside the team
        // branch.
        GroupInfo info = (GroupInfo) groups.get(position);
        boolean selected = false;
        try {
            if (teamMode) {
                String groupName = info.getName();
                if (!ValueUtil.isNotEmpty(groupName)) {
                    groupName = QunTeamManager.INSTANCE.getUnGroupName(context);
                }
                // Example: an empty name with a count of 5 shows the ungrouped label followed by
                // "(5)".
                groupName += "(" + info.getCount() + ")";
                holder.nameView.setText(groupName);
            } else {
                holder.nameView.setText(info.getName());
            }
            // While no name is selected, this throws a NullPointerException after the name text is
            // already set. The catch leaves selected false, so no check mark shows.
            selected = selectedName.equals(info.getName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned whether
        // or not the row is selected.
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
