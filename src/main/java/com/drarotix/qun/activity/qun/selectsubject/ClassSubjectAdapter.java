/*
 * List adapter that shows the name of each SubjectBean in a list it shares with its owner, one row
 * per element. The constructor keeps the caller's list reference, so owners refill that same list
 * and call notifyDataSetChanged to update the rows.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;

public final class ClassSubjectAdapter extends XnwBaseAdapter {

    /**
     * Raw list that must hold only SubjectBean elements, because getView casts each one and any
     * other type throws ClassCastException.
     */
    private final ArrayList subjects;
    private final Context context;

    public ClassSubjectAdapter(Context context, ArrayList subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    class ViewHolder {
        TextView nameView;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        if (subjects == null) {
            return 0;
        }
        return subjects.size();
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
        // The row is inflated only once and its TextView is cached in a tag-attached ViewHolder,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context,
                    R.layout.item_select_subject, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_subject_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String subjectName = ((SubjectBean) subjects.get(position))
                .getName();
        // A null name is shown as an empty string.
        viewHolder.nameView.setText(subjectName != null ? subjectName
                : "");
        return convertView;
    }
}
