/*
 * Draws the rows of SelectScoreTypeActivity from the list that activity owns and changes: each row
 * shows the type's display name, and its image shows whether that type is selected. Rows are
 * recycled through a holder kept in the view's tag.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class SelectSubjectAdapter02 extends BaseAdapter {
    private final Context context;
    private final List subjects;

    public SelectSubjectAdapter02(Context context, List subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    public int getCount() {
        return subjects.size();
    }

    public Object getItem(int position) {
        return subjects.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when entries are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Selection is shown only through the image's selected state; taps are handled by the
     * ListView's listeners in the activity, not here.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_select_subject_layou02, null);
            holder = new MyViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_view);
            holder.nameTxt = convertView.findViewById(R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        ScoreSubject subject = (ScoreSubject) subjects.get(position);
        holder.nameTxt.setText(subject.getTypeName(context));
        holder.imageView.setSelected(subject.isSelected());
        return convertView;
    }

    class MyViewHolder {
        ImageView imageView;
        TextView nameTxt;
    }
}
