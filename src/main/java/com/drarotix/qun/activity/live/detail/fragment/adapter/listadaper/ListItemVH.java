/*
 * Holds references to the views of a lesson list row, looked up by id once when the holder is
 * created. The fields are package-private, so code in this package such as ListAdapterDelegate can
 * set their text, visibility and listeners directly.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

class ListItemVH extends RecyclerView.ViewHolder {

    TextView lessonText;
    TextView sectionText;
    TextView dateText;
    TextView timeText;
    TextView durationText;
    TextView statusText;
    LinearLayout mainLayout;
    LinearLayout fileLayout;
    View groupView;
    View replayView;

    /**
     * date text view
     */
    TextView dateLabelText;

    /**
     * findViewById returns null for an id the inflated layout lacks. Binding code that touches
     * such a field would then throw a NullPointerException.
     */
    public ListItemVH(View itemView) {
        super(itemView);
        durationText = itemView.findViewById(R.id.tv_duration);
        dateText = itemView.findViewById(R.id.tv_date);
        statusText = itemView.findViewById(R.id.tv_status);
        sectionText = itemView.findViewById(R.id.tv_section);
        timeText = itemView.findViewById(R.id.tv_time);
        mainLayout = itemView.findViewById(R.id.ll_main);
        lessonText = itemView.findViewById(R.id.tv_lesson);
        fileLayout = itemView.findViewById(R.id.ll_file);
        groupView = itemView.findViewById(R.id.group1);
        replayView = itemView.findViewById(R.id.cons_replay);
        dateLabelText=itemView.findViewById(R.id.tvDate);
        dateLabelText = itemView.findViewById(R.id.tvDate);

    }
}
