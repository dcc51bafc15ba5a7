/*
 * Drops the row in the adapter's pendingPosition once unregistering succeeds and refreshes the
 * list. The bounds check skips -1 or stale positions, and resetting to -1 keeps a repeated success
 * from removing another row.
 */
package com.drarotix.qun.activity.courseselector;

import androidx.annotation.NonNull;

import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

class UnregisterSuccessListener extends OnWorkflowListener {
    CourseAdapter adapter;

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
        if (adapter.pendingPosition >=0 && adapter.pendingPosition < adapter.getCount()) {
            adapter.items.remove(adapter.pendingPosition);
            adapter.pendingPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }
}
