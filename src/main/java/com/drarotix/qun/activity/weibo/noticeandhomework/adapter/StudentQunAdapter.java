/*
 * Binds QunInfo4Selection items to rows of item_qun_selection and reads each member count straight
 * from the item. A row is inflated once and reused through a ViewHolder stored as its tag, and
 * getView resets every field from the current item so no state leaks between positions. Check
 * images only reflect isSelected. The constructor's listener receives clicks on the check image.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.noticeandhomework.QunInfo4Selection;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.List;

public final class StudentQunAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show on the next getCount, getItem or
     * getView.
     */
    private final List items;
    private final MultiImageView.OnMultiClickListener clickListener;

    public StudentQunAdapter(Context context, List items, MultiImageView.OnMultiClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // The check image gets its three state images and is made non-clickable only here, at
            // inflation. Recycled rows keep these settings.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_qun_selection, null);
            BaseActivityUtils.setupView(view, null);
            holder = new ViewHolder();
            holder.checkView = view.findViewById(R.id.cb_qun_select);
            holder.iconView = view.findViewById(R.id.iv_member_icon);
            holder.typeView = view.findViewById(R.id.iv_identify);
            holder.nameView = view.findViewById(R.id.tv_qun_name);
            holder.countView = view.findViewById(R.id.tv_qun_number);
            holder.checkView.setStateImages(R.drawable.img_id_not_checked, R.drawable.img_id_not_checked, R.drawable.img_id_checked);
            view.setTag(holder);
            holder.checkView.setClickable(false);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        QunInfo4Selection item = (QunInfo4Selection) getItem(i);
        String remark = item.getRemark();
        String name = item.getName();
        // A non-empty remark is handed to the async icon view as its picture. Otherwise the
        // default user image replaces any recycled icon.
        if (T.isNotEmpty(remark)) {
            holder.iconView.setPicture(remark);
        } else {
            holder.iconView.setImageResource(R.drawable.user_default);
        }
        holder.nameView.setText(name);
        int count = item.getMemberCount();
        holder.countView.setText(String.valueOf(count));
        holder.checkView.setTag(item);
        // The listener is cleared before setState and attached again after it, so setState never
        // runs with clickListener attached. State 2 marks a selected item, 0 an unselected one.
        holder.checkView.setOnMultiClickListener(null);
        holder.checkView.setState(item.isSelected() ? 2 : 0);
        holder.checkView.setOnMultiClickListener(clickListener);
        // The checked or unchecked image is also set directly from isSelected, in addition to
        // setState.
        if (item.isSelected()) {
            holder.checkView.setImageResource(R.drawable.img_id_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.img_id_not_checked);
        }
        QunSrcUtil.setQunIcon(holder.typeView, item.getExtra());
        return view;
    }

    /**
     * Cache of one row's child views. Only checkView is public, for use outside the adapter.
     */
    public static class ViewHolder {
        public MultiImageView checkView; //选中
        AsyncImageView iconView; //图标
        ImageView typeView; //类型
        TextView nameView; //名字
        TextView countView; //人数
    }
}
