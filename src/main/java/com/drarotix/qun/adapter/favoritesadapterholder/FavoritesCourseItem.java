/*
 * Builds and fills the list row for a favorited course or activity from its JSON. getView inflates
 * the layout once, keeps the found views in a Holder stored as the view's tag, and takes the
 * Holder back from the tag when the row is reused. bindItem then chooses what to show from the
 * "fav_type" field. A "class" item shows course name, cover, class name and teacher; an "activity"
 * item shows name and poster and hides the class and teacher lines.
 */
package com.drarotix.qun.adapter.favoritesadapterholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class FavoritesCourseItem {

    public static class Holder {
        public AsyncImageView logo;
        public TextView typeView;
        public TextView titleView;
        public TextView classNameView;
        public TextView teacherView;
    }

    public static void bindViews(View view, FavoritesCourseItem.Holder holder) {
        holder.logo = view.findViewById(R.id.iv_logo);
        holder.typeView = view.findViewById(R.id.tv_type);
        holder.titleView = view.findViewById(R.id.tv_title);
        holder.classNameView = view.findViewById(R.id.tv_class_name);
        holder.teacherView = view.findViewById(R.id.tv_class_teacher);
    }

    /**
     * A bgId of zero or less means no drawable, so the label gets a white background instead, as
     * happens for unknown types.
     */
    private static void setTypeLabel(Context context, FavoritesCourseItem.Holder holder, String type, int bgId) {
        holder.typeView.setText(type);
        if (bgId > 0) {
            holder.typeView.setBackgroundResource(bgId);
        } else {
            holder.typeView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public static void bindItem(Context context, FavoritesCourseItem.Holder holder,
                                 JSONObject json) {
        final String favType = json.optString("fav_type");
        if ("class".equals(favType)) {
            // optString gives "" for a missing key, so these strings are not null, and the empty
            // checks below hide the matching line.
            final String courseName = "" + json.optString("course_name");
            final String logoUrl = json.optString("cover");
            final String teacherName = "" + json.optString("teacher_name");
            final String className = "" + json.optString("class_name");

            setTypeLabel(context, holder, context.getString(R.string.org_course),
                    R.drawable.bg_item_type_red);
            holder.titleView.setText(courseName);
            holder.logo.setPicture(logoUrl);

            // Rows are reused, so visibility is set in both branches; a shown or hidden state from
            // the previous item would otherwise stay.
            if (ValueUtil.isNotEmpty(className)) {
                holder.classNameView.setVisibility(View.VISIBLE);
                holder.classNameView.setText(className);
            } else {
                holder.classNameView.setVisibility(View.GONE);
            }

            if (ValueUtil.isNotEmpty(teacherName)) {
                holder.teacherView.setVisibility(View.VISIBLE);
                holder.teacherView.setText(teacherName);
            } else {
                holder.teacherView.setVisibility(View.GONE);
            }
        } else if ("activity".equals(favType)) {
            final String activityName = "" + json.optString("name");
            final String logoUrl = json.optString("poster");

            setTypeLabel(context, holder, context.getString(R.string.org_activity),
                    R.drawable.bg_item_type_green);
            holder.titleView.setText(activityName);
            holder.logo.setPicture(logoUrl);
            holder.classNameView.setVisibility(View.GONE);
            holder.teacherView.setVisibility(View.GONE);
        } else {
            // For any other type only the label is reset, to empty text on white. The title, logo
            // and the class and teacher lines are left as they were set earlier.
            setTypeLabel(context, holder, "", -1);
        }
    }

    public static View getView(Context context, View convertView, JSONObject json) {
        final FavoritesCourseItem.Holder holder;
        // convertView is null for a fresh row. Otherwise its tag must be the Holder set here, or
        // the cast fails.
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context,
                    R.layout.favorites_weibo_item_course_or_activity, null);
            holder = new FavoritesCourseItem.Holder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (FavoritesCourseItem.Holder) convertView.getTag();
        }
        bindItem(context, holder, json);
        return convertView;
    }

}
