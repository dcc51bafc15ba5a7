/*
 * ListView adapter for the left column of the category screen, with one row per grade showing its
 * gradeId text. A single selectedPosition marks the chosen row with a white background, a visible
 * divider and orange text. Every other row is transparent, with the divider gone and gray text.
 * The activity sets the position and then calls notifyDataSetChanged, since setSelectedPosition
 * alone redraws nothing.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.GradeItemData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class LeftAdapter extends XnwBaseAdapter {

    /**
     * Starts at 0 so the first grade is highlighted before any tap, matching RightAdapter's
     * initial selection.
     */
    private int selectedPosition = 0;

    private final Activity activity;
    /**
     * Held by reference: the activity fills this same list after its request returns, then
     * notifies.
     */
    private final List items;

    public LeftAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // Returns 0 unless T.isNonEmptyList accepts the list, so the ListView asks for no rows
        // before data arrives.
        return T.isNonEmptyList(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the ListView only asks for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A row is inflated only when convertView is null, and its holder is cached in the view's
        // tag, so recycled views skip the findViewById calls.
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(activity, R.layout.item_org_categorise_course_left, null);
            holder = new MyViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        GradeItemData item = (GradeItemData) items.get(position);
        // Shows gradeId, which parseGrade in OrgCategoriseActivity fills from the JSON "name"
        // field.
        holder.nameView.setText(item.gradeId);
        // Both branches set the background and the divider, because a recycled view may still
        // carry the other state.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.color.transparent);
            holder.divider.setVisibility(View.GONE);
        }
        if (selectedPosition == position)
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.txt_ffaa33));
        else
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.txt_999999));
        return convertView;
    }

    class MyViewHolder {

        TextView nameView;

        View divider;
    }
}
