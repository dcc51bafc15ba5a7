/*
 * Builds and fills the list row for a favorited live class from its JSON, reusing the view's
 * tagged Holder in the same way as the course row. Only items whose "fav_type" is "class" are
 * bound; for any other type bindItem changes nothing. The type label is hidden, and the class-name
 * line is kept invisible but still takes its space.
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

public final class FavoritesLiveItem {

    public static class Holder {
        public AsyncImageView logo;
        public TextView typeView;
        public TextView titleView;
        public TextView classNameView;
        public TextView teacherView;
    }

    public static void bindViews(View view, FavoritesLiveItem.Holder holder) {
        holder.logo = view.findViewById(R.id.iv_logo);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.typeView = view.findViewById(R.id.tv_type);
        holder.classNameView = view.findViewById(R.id.tv_class_name);
        holder.teacherView = view.findViewById(R.id.tv_class_teacher);
    }

    public static void bindItem(FavoritesLiveItem.Holder holder, JSONObject json) {
        String favType = json.optString("fav_type");
        if ("class".equals(favType)) {
            final String liveName = "" + json.optString("course_name");
            final String logoUrl = json.optString("cover");
            final String teacherName = "" + json.optString("teacher_name");

            holder.titleView.setText(liveName);
            holder.logo.setPicture(logoUrl);
            // INVISIBLE keeps the class-name line's space in the layout, unlike the GONE used for
            // the type label.
            holder.classNameView.setVisibility(View.INVISIBLE);
            holder.typeView.setVisibility(View.GONE);

            if (ValueUtil.isNotEmpty(teacherName)) {
                // The zjls_str resource is used as a format string with the teacher name as its
                // only argument. The context comes from the view, so bindItem needs none passed
                // in.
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

    /**
     * The context is used only to inflate a new row; binding takes everything from the holder and
     * the JSON.
     */
    public static View getView(Context context, View convertView, JSONObject json) {
        final FavoritesLiveItem.Holder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context,
                    R.layout.favorites_weibo_item_live, null);
            holder = new FavoritesLiveItem.Holder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindItem(holder, json);
        return convertView;
    }
}
