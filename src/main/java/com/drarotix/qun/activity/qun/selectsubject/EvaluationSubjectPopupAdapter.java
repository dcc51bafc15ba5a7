/*
 * List adapter that shows the name of each SubjectItem in the caller's list. The row layout
 * depends on whether a header name was given: item_select_subject without one,
 * item_select_subject_level2 with one. Each row's selected icon is hidden when the row is
 * inflated, and this adapter never shows it.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;

public final class EvaluationSubjectPopupAdapter extends XnwBaseAdapter {

    /**
     * Must hold only SubjectItem elements, because getView casts each one.
     */
    private final ArrayList items;
    private final Context context;
    private String headerName;

    public EvaluationSubjectPopupAdapter(Context context, String headerName, ArrayList items) {
        this.context = context;
        this.items = items;
        this.headerName = headerName;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectedIcon;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // headerName is set only in the constructor, so every row of one adapter uses the same
            // layout and recycled views always match.
            if (headerName == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context,
                        R.layout.item_select_subject, null);
            } else {
                convertView = BaseActivityUtils.inflateWithFontScale(context,
                        R.layout.item_select_subject_level2, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_subject_name);
            viewHolder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_selected);
            // The icon is hidden only once, at inflation. Recycled rows stay hidden because
            // nothing here shows the icon again.
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String subjectName = ((SubjectItem) items.get(position))
                .getName();
        viewHolder.nameView.setText(subjectName);
        return convertView;
    }
}
