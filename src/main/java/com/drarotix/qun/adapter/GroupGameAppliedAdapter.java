/*
 * Presents one of two inner adapters through a single list, chosen by viewType. A value of 2 (the
 * default) selects the comment adapter and 1 selects the receipt adapter. Count, item, view and
 * click calls are all forwarded to the selected one. Nothing here sends a notification, so a
 * caller that changes the mode must refresh the list itself.
 */
package com.drarotix.qun.adapter;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 按类型在评论列表与回执列表之间切换显示
 *
 */
public final class GroupGameAppliedAdapter extends XnwBaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Both inner adapters are built once in the constructor from the lists passed in, and they
     * live as long as this adapter.
     */
    private final WeiboCommentAdapter commentAdapter;
    private final NotifyReceiptAdapter receiptAdapter;

    private int viewType;

    public GroupGameAppliedAdapter(WithCommentActivity activity, List comments, List users,
                                   long sid, JSONObject xnotice) {
        super();
        this.commentAdapter = new WeiboCommentAdapter(activity, comments, false, sid);
        this.receiptAdapter = new NotifyReceiptAdapter(activity, users, sid, xnotice);
        this.viewType = 2;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getCount() {
        // Any mode other than 1 or 2 gives an empty list.
        if (viewType == 2) {
            return commentAdapter.getCount();
        } else if (viewType == 1) {
            return receiptAdapter.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        if (viewType == 2) {
            return commentAdapter.getItem(position);
        } else if (viewType == 1) {
            return receiptAdapter.getItem(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Comments report type 0 and receipts type 1. The list therefore only hands a recycled
        // view back to the adapter that created it.
        if (viewType == 2) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every mode other than 2 goes to the receipt adapter. With the empty count of other
        // modes, this is only reached in mode 1.
        if (viewType == 2) {
            return commentAdapter.getView(position, convertView, parent);
        } else {
            return receiptAdapter.getView(position, convertView, parent);
        }

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("onItemClick", "view=" + view + "#position=" + position + "#id=" + id);
        // Taps in comment mode are only logged. Receipt rows pass the tap to their own adapter.
        if (viewType == 2) {
            return;
        } else {
            receiptAdapter.onItemClick(parent, view, position, id);
        }

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }
}
