/*
 * Binds a list of QunInfo4Selection groups to selectable rows built from item_qun_selection.
 * getView inflates a row once, keeps its child views in a ViewHolder stored as the row's tag, and
 * on each call refills the icon, name, member count, type icon and check image from the item at
 * that position. Selection is only read here, through isSelected. Clicks on the check image go to
 * the listener passed to the constructor.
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

public final class SchoolQunAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * getCount and getItem read this list live. Every element must be a QunInfo4Selection, or the
     * cast in getView throws.
     */
    private final List items;
    private final MultiImageView.OnMultiClickListener clickListener;

    public SchoolQunAdapter(Context context, List items, MultiImageView.OnMultiClickListener clickListener) {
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with a null root, so the inflater applies no parent layout
            // params. The holder set as the tag lets recycled rows skip the findViewById lookups.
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
            // A recycled row keeps whatever the previous item set, so every field below is
            // reassigned.
            holder = (ViewHolder) convertView.getTag();
        }

        QunInfo4Selection item = (QunInfo4Selection) getItem(i);
        String remark = item.getRemark();
        String name = item.getName();
        // An empty remark falls back to the default image, so a reused row never shows the
        // previous group's icon.
        if (T.isNotEmpty(remark)) {
            holder.iconView.setPicture(remark);
        } else {
            holder.iconView.setImageResource(R.drawable.user_default);
        }
        holder.nameView.setText(name);
        int count = getMemberCount(item);
        holder.countView.setText(String.valueOf(count));
        // The item rides on the check view's tag, so code holding that view can reach the row's
        // group.
        holder.checkView.setTag(item);
        // setState runs with no listener attached, and the listener is restored right after it.
        // Selected items get state 2, all others 0.
        holder.checkView.setOnMultiClickListener(null);
        holder.checkView.setState(item.isSelected() ? 2 : 0);
        holder.checkView.setOnMultiClickListener(clickListener);
        if (item.isSelected()) {
            holder.checkView.setImageResource(R.drawable.img_id_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.img_id_not_checked);
        }
        // QunSrcUtil picks the type icon from the item's extra value.
        QunSrcUtil.setQunIcon(holder.typeView, item.getExtra());
        return view;
    }

    /**
     * Public static hook for the member count; it returns the item's count unchanged.
     */
    public static int getMemberCount(QunInfo4Selection item) {
        return item.getMemberCount();
    }

    /**
     * Caches one row's child views. Only checkView is public.
     */
    public static class ViewHolder {

        AsyncImageView iconView; //图标
        ImageView typeView; //类型
        public MultiImageView checkView;
        TextView nameView; //名字
        TextView countView; //人数
    }
}
