/*
 * Lists subjects with their name, a selected state and their score type name. Tapping the type
 * text or the right image opens SelectScoreTypeActivity for that subject with request code 1, so
 * the hosting activity receives the chosen type through onActivityResult. The qid given at
 * construction is passed on so the type screen queries the same group. Rows are recycled through a
 * view holder kept in each row's tag.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class SelectSubjectAdapter01 extends BaseAdapter {
    /**
     * Must be an Activity rather than a plain context, because it also starts the type screen for
     * a result.
     */
    private final Activity activity;
    /**
     * List of ScoreSubject items, held as given; getView casts each element to ScoreSubject.
     */
    private final List subjects;
    private final String qid;

    public SelectSubjectAdapter01(Activity activity, List subjects, String qid) {
        this.activity = activity;
        this.subjects = subjects;
        this.qid = qid;
    }

    public int getCount() {
        return subjects.size();
    }

    public Object getItem(int position) {
        return subjects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a fresh row, inflated with font scaling, whose child views are
     * cached in its tag; otherwise the cached holder is reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(activity, R.layout.item_select_subject_layou01, null);
            holder = new MyViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_view);
            holder.nameTxt = convertView.findViewById(R.id.name_txt);
            holder.rightTxt = convertView.findViewById(R.id.right_txt);
            holder.rightImage = convertView.findViewById(R.id.right_image);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ScoreSubject subject = (ScoreSubject) subjects.get(position);
        holder.nameTxt.setText(subject.getName());
        holder.imageView.setSelected(subject.isSelected());
        holder.rightTxt.setText(subject.getTypeName(activity));
        // Both listeners are set again on every bind, because a recycled row would otherwise open
        // the screen for the subject it showed before.
        holder.rightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectScoreTypeActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("data", subject);
                activity.startActivityForResult(intent, 1);
            }
        });
        holder.rightTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectScoreTypeActivity.class);
                intent.putExtra("qid", qid);
                intent.putExtra("data", subject);
                activity.startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up only once per inflated row.
     */
    class MyViewHolder {
        ImageView imageView;
        TextView nameTxt;
        TextView rightTxt;
        ImageView rightImage;
    }
}
