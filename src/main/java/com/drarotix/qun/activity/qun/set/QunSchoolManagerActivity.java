/*
 * Shows the school's groups as a drag-sortable list and saves the order the user picks. On create
 * it queues a handler message and asks the shared manager to refresh. When the message is handled,
 * it copies the manager's list into groups, minus a leading "-1" entry and the last entry, and
 * broadcasts a group change. While dragging, drag events shift rows in the adapter, and the drop
 * itself reorders groups. Tapping the right text sends the qids in list order; on success the
 * manager is refreshed again and the screen closes.
 */
package com.drarotix.qun.activity.qun.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.QunSchoolManagerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunBySchoolManager;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.DragableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public final class QunSchoolManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows in display order: filled by the handler, reordered by each drop and read by saveOrder,
     * with notifyDataSetChanged after each change.
     */
    private final ArrayList<QunGroupInfo> groups = new ArrayList<>();

    private DragableListView listView;
    private QunSchoolManagerAdapter adapter;

    private QunBySchoolManager schoolManager;

    /**
     * Time of the last drop in milliseconds; posted drag moves read it to skip any that run within
     * 500 ms of a drop.
     */
    private long lastDropTime;

    private final CbHandler handler = new CbHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_team_manager);
        schoolManager = QunBySchoolManager.getInstance(this);
        initViews();
        loadData();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            schoolManager.updateHomeData(QunSchoolManagerActivity.this);
            finish();
        }
    };

    private void loadData() {
        // The message is only queued here and is handled after onCreate returns, so the refresh
        // call below is started before groups is filled.
        handler.sendEmptyMessage(0);
        schoolManager.updateHomeData(this);
    }

    private void initViews() {
        final TextView rightText = findViewById(R.id.right_txt);
        rightText.setOnClickListener(this);

        listView = findViewById(R.id.lvp_qunItemList);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.listview_line_2));
        listView.setDragListener(dragListener);
        listView.setDropListener(dropListener);

        if (adapter == null) {
            adapter = new QunSchoolManagerAdapter(this, groups);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.right_txt) {
            saveOrder();
        }
    }

    private final DragableListView.DragListener dragListener = new DragableListView.DragListener() {

        @Override
        public void drag(final int fromPosition, final int toPosition) {
            log2sd("drag from " + fromPosition + " to " + toPosition);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // ignore drag moves arriving right after a drop
                    if (lastDropTime + 500 > System.currentTimeMillis()) {
                        return;
                    }
                    // List positions count header views, so these are subtracted to get adapter
                    // indexes; with one header, positions 3 to 1 become 2 to 0.
                    final int listOffset = listView.getHeaderViewsCount();
                    adapter.moveItem(fromPosition - listOffset, toPosition - listOffset);
                }
            });
        }
    };

    private final DragableListView.DropListener dropListener = new DragableListView.DropListener() {

        @Override
        public void drop(final int fromPos, final int toPos) {
            log2sd("drop from " + fromPos + " to " + toPos);
            // Clears the adapter's in-drag shift before the real reorder below, and the time stamp
            // makes drag moves still queued be skipped.
            adapter.resetMove();
            lastDropTime = System.currentTimeMillis();
            if (fromPos == toPos) {
                adapter.notifyDataSetChanged();
                return;
            }

            int from = fromPos - listView.getHeaderViewsCount();
            int to = toPos - listView.getHeaderViewsCount();
            // The target is clamped to the last row, and a move up first lowers it by one so that
            // the +1 at the insert cancels it out. With five rows and no header: 3 to 1 gives to 0
            // and inserts at 1; 1 to 3 inserts at 3; 1 to 7 clamps to 4, which after the removal
            // is the end.
            if (to >= groups.size()) {
                to = groups.size() - 1;
            } else if (to < from) {
                -- to;
            }
            final QunGroupInfo item = groups.get(from);
            groups.remove(from);
            groups.add(to < from ? to + 1 : to, item);
            adapter.notifyDataSetChanged();
        }
    };

    private void saveOrder() {
        final StringBuilder builder = new StringBuilder();
        // Joins the qids with commas and no trailing comma, so qids 12, 7 and 30 give "12,7,30",
        // and an empty list gives an empty string.
        for (int i = 0; i < groups.size(); i++) {
            builder.append(groups.get(i).getQid());
            if (i != groups.size() - 1) {
                builder.append(",");
            }
        }
        final ApiEnqueue.Builder bd = new ApiEnqueue.Builder("/v1/weibo/set_school_list_order");
        bd.put("qid_list_str", builder.toString());
        ApiWorkflow.request(this, bd, workflowListener, true);
    }

    /**
     * Static and holding only a weak reference to the activity, so a queued message does not keep
     * a closed activity alive; it returns at once if the activity is gone.
     */
    private static class CbHandler extends Handler {
        final WeakReference activityRef;

        CbHandler(final QunSchoolManagerActivity activity) {
            super();
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final QunSchoolManagerActivity activity = (QunSchoolManagerActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            // Cleared before the copy so each message replaces the rows instead of adding to them;
            // when the manager's list is empty, groups stays empty.
            activity.groups.clear();

            if(ValueUtil.isNonEmptyArrayList(activity.schoolManager.getList())){
                activity.groups.addAll(activity.schoolManager.getList());

                // leave out a leading "-1" entry and the trailing entry
                if ("-1".equals(activity.groups.get(0).getQid())){
                    activity.groups.remove(0);
                }
                // This removes the last entry even after the "-1" entry was taken off. If the list
                // held only that "-1" entry, groups is then empty and nothing more is removed.
                if (!activity.groups.isEmpty()) {
                    activity.groups.remove(activity.groups.size() - 1);
                }
            }

            activity.adapter.notifyDataSetChanged();
            // Sent after every handled message, even when no rows were loaded.
            activity.broadcastUpdate();
        }
    }

    private void broadcastUpdate(){
        final Intent intent = new Intent(Constants.QUN_CHANGED_ACTION);
        sendBroadcast(intent);
    }
}
