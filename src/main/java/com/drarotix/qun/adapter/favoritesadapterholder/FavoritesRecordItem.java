/*
 * Fills a row for a favorited recorded course from its JSON, using the live row's layout and the
 * same Holder-in-tag reuse in getView. Only "class" items are bound; for other types the row keeps
 * whatever it showed before. The teacher line shows the formatted zjls_str text when a name is
 * present and is hidden otherwise.
 */
package com.drarotix.qun.adapter.favoritesadapterholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONObject;

public final class FavoritesRecordItem {

    public static class Holder {
        public AsyncImageView logo;
        public TextView typeView;
        public TextView titleView;
        public TextView classNameView;
        public TextView teacherView;
    }

    public static void bindViews(View view, Holder holder) {
        holder.logo = view.findViewById(R.id.iv_logo);
        holder.typeView = view.findViewById(R.id.tv_type);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.classNameView = view.findViewById(R.id.tv_class_name);
        holder.teacherView = view.findViewById(R.id.tv_class_teacher);
    }

    public static void bindItem(Holder holder, JSONObject json) {
        String favType = json.optString("fav_type");
        if ("class".equals(favType)) {
            final String recordName = "" + json.optString("course_name");
            final String logoUrl = json.optString("cover");
            final String teacherName = "" + json.optString("teacher_name");

            holder.titleView.setText(recordName);
            holder.logo.setPicture(logoUrl);
            // The label is given its text and colour background but is then set to GONE, so none
            // of it shows unless something later makes it visible.
            holder.typeView.setText(R.string.spk_str);
            holder.typeView.setBackgroundResource(R.color.color_4796ff);
            holder.typeView.setVisibility(View.GONE);
            // INVISIBLE, not GONE, so the class-name line still takes its space in the layout.
            holder.classNameView.setVisibility(View.INVISIBLE);

            if (ValueUtil.isNotEmpty(teacherName)) {
                final String txt = holder.teacherView.getContext()
                        .getString(R.string.zjls_str);
                final String text = String.format(Locale.getDefault(), txt, teacherName);
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText(text);
            } else {
                holder.teacherView.setVisibility(View.GONE);
            }
        }
    }

    public static View getView(Context context, View convertView, JSONObject json) {
        final FavoritesRecordItem.Holder holder;
        if (convertView == null) {
            // This inflates the live-row layout, so every id looked up in bindViews must exist in
            // that layout.
            convertView = BaseActivityUtils.inflateWithFontScale(context,
                    R.layout.favorites_weibo_item_live, null);
            holder = new Holder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindItem(holder, json);
        return convertView;
    }
}
