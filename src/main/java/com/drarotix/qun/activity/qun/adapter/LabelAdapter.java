package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunHome5Activity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The group home's label tab: the group's labels in rows of {@link #setColumnCount(int)} cells
 * (4 unless the screen sets more, as the group's app grid). A label with sub-labels, other than an
 * album, hands them to the {@link OnLabelClickListener} (the home shows them in its popup); the
 * function channels that the home opens itself go to its handler as the WHAT_GO_ message of
 * QunHome5Activity; any other label opens through QunUtils.openChannel with its name and
 * sub-labels, as the app grid's items do (an album opens as the list of its albums).
 */
public final class LabelAdapter extends XnwBaseAdapter {

    public interface OnLabelClickListener {
        void onLabelClick(List<QunLabelData> labels, String qunId, boolean isTeacher);
    }

    private final Context context;
    private final List<QunLabelData> labels;
    private final String qunId;
    private final Handler handler;
    private QunPermission permission;
    private OnLabelClickListener listener;
    private int columnCount = 4;

    public LabelAdapter(Context context, List<QunLabelData> labels, String qunId, String qunName, Handler handler) {
        this.context = context;
        this.labels = labels;
        this.qunId = qunId;
        this.handler = handler;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public void setPermission(QunPermission permission) {
        this.permission = permission;
    }

    /** The label list was refilled by the home. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (labels.size() + columnCount - 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position * columnCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columnCount) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columnCount; ++i) {
                View cell = View.inflate(context, R.layout.label_tab_2_item, null);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < columnCount; ++i) {
            View cell = row.getChildAt(i);
            int index = position * columnCount + i;
            if (index < labels.size()) {
                final QunLabelData label = labels.get(index);
                ((TextView) cell.findViewById(R.id.tv_label_name)).setText(label.getName());
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLabelClick(label);
                    }
                });
            } else {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
            }
        }
        return row;
    }

    private void onLabelClick(QunLabelData label) {
        if (label.hasChildren() && !label.isAlbumSet()) {
            if (listener != null) {
                listener.onLabelClick(label.children, qunId, permission != null && permission.isMaster);
            }
            return;
        }
        int what = getHomeMessage(label.channelId);
        if (what > 0) {
            handler.sendEmptyMessage(what);
            return;
        }
        try {
            JSONArray children = new JSONArray(); // an album's sub-albums, which its album list reads
            for (int i = 0; label.hasChildren() && i < label.children.size(); i++) {
                children.put(new JSONObject().put("channel_id", label.children.get(i).channelId).put("custom_name", label.children.get(i).name));
            }
            QunUtils.openChannel(context, Long.parseLong(qunId), new JSONObject().put("channel_id", label.channelId)
                    .put("custom_name", label.name).put("child_list", children));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** The channel ids of QunUtils.dispatchChannel that the home opens through its own handler. */
    private static int getHomeMessage(String channelId) {
        if (channelId == null) {
            return 0;
        }
        switch (channelId) {
            case "notify":
                return QunHome5Activity.WHAT_GO_NOTICE;
            case "work":
                return QunHome5Activity.WHAT_GO_HOMEWORK;
            case "exam_report":
                return QunHome5Activity.WHAT_GO_SCORE;
            case "course":
                return QunHome5Activity.WHAT_GO_TIMETABLE;
            case "activity":
                return QunHome5Activity.WHAT_GO_PARTY;
            case "vote":
                return QunHome5Activity.WHAT_GO_VOTE;
            case "class_perform":
                return QunHome5Activity.WHAT_GO_CLASS_SHOW;
            case "evaluation":
                return QunHome5Activity.WHAT_GO_EVALUATION;
            case "attendance":
                return QunHome5Activity.WHAT_GO_ATTDANCE_LIST;
            default:
                return 0;
        }
    }
}
