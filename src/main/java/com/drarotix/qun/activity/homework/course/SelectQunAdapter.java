/*
 * Binds QunItem objects to recycled ListView rows that show the icon, vip badge, name and counted
 * member number. Each inflated row keeps a QunViewHolder in its tag, so later binds skip
 * findViewById. The holder also keeps the row's original background, so a recycled row can switch
 * between the bottom-row selector and its normal look.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class SelectQunAdapter extends XnwBaseAdapter {
    private final Context context;
    private final List qunItems;

    public SelectQunAdapter(Context context, List qunItems) {
        this.context = context;
        this.qunItems = qunItems;
    }

    @Override
    public int getCount() {
        return qunItems.size();
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QunViewHolder holder;
        // A row is inflated only when no recycled view is given; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            int layout = R.layout.item_select_qun;
            convertView = BaseActivityUtils.inflateWithFontScale(context, layout, null);
            holder = new QunViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.vipIcon = convertView.findViewById(R.id.iv_vip);
            holder.name = convertView.findViewById(R.id.name);
            holder.memberNumber = convertView.findViewById(R.id.member_number);
            // Saved once per inflated row, before any bind changes it, so the last-row background
            // can be undone later.
            holder.defaultBackground = convertView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (QunViewHolder) convertView.getTag();
        }

        QunItem qunItem = (QunItem) qunItems.get(position);
        holder.icon.setImageUrl(qunItem.getIcon(), R.drawable.icon_lava1_blue);
        QunSrcUtil.setQunIcon(holder.vipIcon, qunItem.getJsonObject());
        holder.name.setText(qunItem.getName());
        // Appending an empty string turns the int into text; setText with a bare int would treat
        // it as a string resource id.
        holder.memberNumber.setText(qunItem.getMemberNumber() + "");

        // Only the last row gets the bottom background; other rows get their inflated background back.
        if (position == qunItems.size() - 1) {
            convertView.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
        } else {
            convertView.setBackgroundDrawable(holder.defaultBackground);
        }
        return convertView;
    }

    class QunViewHolder {
        AsyncImageView icon;
        ImageView vipIcon;
        TextView name;
        TextView memberNumber;
        Drawable defaultBackground;
    }
}
