/*
 * Binds one subject item to a cell holding an icon and a name, and sets what tapping the cell
 * opens. Items with the ids "org", "activity" and "-3" get fixed drawables on a transparent
 * background and open the organisation list, the event list and all organisation categories. An
 * item with id "-4" shows no icon and has no click action. Every other item loads its own icon
 * over a coloured circle chosen by its position, and a tap opens the course list with the item
 * attached.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.center.CourseListActivity;
import com.drarotix.qun.activity.classCenter.center.EventListActivity;
import com.drarotix.qun.activity.classCenter.center.OrgListActivity;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.view.AsyncImageView;

public final class SubjectViewHolder extends RecyclerView.ViewHolder {


    private final Context context;
    public TextView nameView;
    public AsyncImageView iconView;

    public SubjectViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        nameView = itemView.findViewById(R.id.name_txt);

        iconView = itemView.findViewById(R.id.icon_view);
    }

    public void bind(final SubjectItem item) {
        // Reset on every bind because the "-4" case below hides the icon, and this holder may have
        // shown such an item before.
        iconView.setVisibility(View.VISIBLE);
        nameView.setText(item.getName());
        if ("org".equals(item.getId())) {
            iconView.setImageResource(R.drawable.jigou);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        } else if ("activity".equals(item.getId())) {
            iconView.setImageResource(R.drawable.huodong);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        } else if ("-3".equals(item.getId())) {
            iconView.setImageResource(R.drawable.quanbufenlei);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        } else if ("-4".equals(item.getId())) { //占位符
            // INVISIBLE rather than GONE keeps the icon's space, so the cell still lines up with
            // its neighbours.
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setPicture(item.getIcon());
            // The circle colour follows the item's own position value, not the adapter position of
            // this holder.
            iconView.setBackgroundResource(resolveBackground(item.getPosition()));
        }

        if ("-4".equals(item.getId())) {  //占位符
            // Clearing the listener drops any listener left over from an item previously bound to
            // this holder.
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("org".equals(item.getId())) {
                        Intent intent = new Intent(context, OrgListActivity.class);
                        context.startActivity(intent);
                    } else if ("activity".equals(item.getId())) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        context.startActivity(intent);
                    } else if ("-3".equals(item.getId())) {
                        ClassCenterUtils.openAllOrgCategories(context);
                    } else {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        // The whole SubjectItem goes into the intent under the key "subject",
                        // which is the key CourseListActivity must read it back from.
                        intent.putExtra("subject", item);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Maps a position onto seven background drawables in a repeating cycle. Values 0 to 6 map
     * directly, larger values subtract 7 and recurse, and negative values use the first drawable.
     * For 16 the calls go 16, 9, 2 and return bg_shape_yuan_03. Each call lowers the value by only
     * 7, so the call depth grows with the position.
     */
    private int resolveBackground(int position) {
        switch (position) {
            case 0:
                return R.drawable.bg_shape_yuan_01;
            case 1:
                return R.drawable.bg_shape_yuan_02;
            case 2:
                return R.drawable.bg_shape_yuan_03;
            case 3:
                return R.drawable.bg_shape_yuan_04;
            case 4:
                return R.drawable.bg_shape_yuan_05;
            case 5:
                return R.drawable.bg_shape_yuan_06;
            case 6:
                return R.drawable.bg_shape_yuan_07;
            default:
                if (position < 0) {
                    return resolveBackground(0);
                } else {
                    return resolveBackground(position - 7);
                }
        }
    }
}
