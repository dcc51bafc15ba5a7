/*
 * Backs a ListView that shows only the class entries whose positions appear in selectedIndexes.
 * Each row position maps to an index into qunItems, so the row order follows selectedIndexes. Each
 * entry's isVisible and isSelected flags set the checkbox image and whether the row is enabled.
 * Both lists are held by reference and are changed in place by selectAll, so the caller must
 * refresh the view afterwards.
 */
package com.drarotix.qun.activity.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.QunItem;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

/**
 * 选择班级adapter
 */
public final class WeiboSelectorQunTransferAdapter extends BaseAdapter {

    /**
     * These are raw lists; qunItems holds QunItem values and selectedIndexes holds Integer indexes
     * into qunItems.
     */
    protected List qunItems;
    protected List selectedIndexes;

    private final Context context;

    public WeiboSelectorQunTransferAdapter(Context context, final List selectedIndexes, final List qunItems) {
        this.context = context;
        this.selectedIndexes = selectedIndexes;
        this.qunItems = qunItems;
    }

    public void selectAll() {
        if (null == selectedIndexes || null == qunItems) {
            return;
        }
        // After this, selectedIndexes is 0..n-1, so every class entry is shown in its original
        // order. The adapter is not notified, so redrawing is left to the caller.
        selectedIndexes.clear();
        for (int i = 0; i < qunItems.size(); ++i) {
            selectedIndexes.add(i);
        }
    }


    private void bindCheckBox(QunItem item, ViewHolder holder) {
        // Hidden entries keep the disabled image that getView set.
        if (!item.isVisible) {
            return;
        }
        if (item.isSelected) {
            holder.checkBox.setButtonDrawable(R.drawable.img_member_checked);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.img_member_not_checked);
        }
    }

    /**
     * Updates only the checkbox of a row already drawn, with no full rebind; itemView must come
     * from getView so that its tag is a ViewHolder.
     */
    public void refreshItemView(int position, View itemView) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        QunItem qunItem = (QunItem) getItem(position);
        bindCheckBox(qunItem, holder);
    }

    @Override
    public int getCount() {
        // The row count follows selectedIndexes, not qunItems. For example, with 5 entries and
        // indexes [3, 0], there are 2 rows: row 0 shows entry 3 and row 1 shows entry 0.
        int size = 0;
        if (T.isNonEmptyList(selectedIndexes)) {
            size = selectedIndexes.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (!T.isNonEmptyList(selectedIndexes)) {
            return null;
        }
        // An out-of-range position or index leaves index at -1 or outside qunItems, so the method
        // returns null instead of throwing.
        int index = -1;
        if (0 <= position && position < selectedIndexes.size()) {
            index = (Integer) selectedIndexes.get(position);
        }
        if (0 <= index && index < qunItems.size()) {
            return qunItems.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // With a null root, the layout params from a parent are not applied to the inflated
            // row.
            view = LayoutInflater.from(context).inflate(R.layout.item_qun_group_hmpg, null);
            BaseActivityUtils.applyFontScale(view, null);
            holder.checkBox = view.findViewById(R.id.cb_qun_select);
            holder.icon = view.findViewById(R.id.iv_qun_icon);
            holder.nameView = view.findViewById(R.id.tv_qun_name);
            holder.publicLabel = view.findViewById(R.id.tv_public);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item must not be null here, since sequence is read straight away; positions come
        // from getCount, which matches selectedIndexes.
        final QunItem item = (QunItem) getItem(position);
        // Sequence 0 shows the formatted class title with its own icon; sequence 1 shows the name
        // with the public label and the logged-in account's avatar. Any other value leaves the
        // text, icon and label unchanged, so a recycled row keeps what it showed before.
        switch (item.sequence) {
            case 0:
                holder.nameView.setText(QunListAdapter.Companion.formatTitle(item));
                holder.icon.setImageUrl(item.icon, R.drawable.icon_lava1_blue);
                holder.icon.setVisibility(View.VISIBLE);
                holder.publicLabel.setVisibility(View.GONE);
                break;
            case 1:
                holder.nameView.setText(item.name);
                holder.icon.setVisibility(View.VISIBLE);
                holder.publicLabel.setVisibility(View.VISIBLE);
                holder.icon.setImageUrl(AppUtils.getMyAccountInfo(context, AppUtils.getLoginUid()), R.drawable.icon_lava1_blue);
                break;
            default:
                break;
        }
        // A hidden entry gets the disabled image and a disabled row, so it cannot be toggled.
        if (!item.isVisible) {
            holder.checkBox.setButtonDrawable(R.drawable.img_member_disabled);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            if (item.isSelected) {
                holder.checkBox.setButtonDrawable(R.drawable.img_member_checked);
            } else {
                holder.checkBox.setButtonDrawable(R.drawable.img_member_not_checked);
            }
        }
        bindCheckBox(item, holder);
        return view;
    }

    private static class ViewHolder {

        CheckBox checkBox;
        AsyncImageView icon;
        TextView nameView;
        TextView publicLabel;
    }

}
