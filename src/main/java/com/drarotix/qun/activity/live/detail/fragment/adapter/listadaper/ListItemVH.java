package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

/**
 * Shared holder for lesson rows. It looks up every view once, so a missing id leaves that field
 * null.
 */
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

    public ListItemVH(View itemView) {
        super(itemView);
        durationText = (TextView) itemView.findViewById(R.id.tv_duration);
        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        statusText = (TextView) itemView.findViewById(R.id.tv_status);
        sectionText = (TextView) itemView.findViewById(R.id.tv_section);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
        lessonText = (TextView) itemView.findViewById(R.id.tv_lesson);
        fileLayout = (LinearLayout) itemView.findViewById(R.id.ll_file);
        groupView = itemView.findViewById(R.id.group1);
        replayView = itemView.findViewById(R.id.cons_replay);
        // Same id as tvDate in the layout.
        dateLabelText=(TextView) itemView.findViewById(R.id.tvDate);
        dateLabelText = (TextView) itemView.findViewById(R.id.tvDate);

    }
}
