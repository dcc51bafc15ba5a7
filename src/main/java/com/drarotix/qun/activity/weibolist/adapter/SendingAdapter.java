/*
 * Shows the pending sends stored in DbSending as list rows and lets the user pause or resume each
 * one. refreshList replaces the whole item list with the database's sending list and redraws.
 * getView binds each SendingData's JSON and progress to a reused row, then stores the item's local
 * id, album flag and status on the row's action button. A click on that button uses those stored
 * values to resume or pause the task through AutoSend and then reloads the list. Status binding
 * receives the handler, so a later message 1 can redraw the rows.
 */
package com.drarotix.qun.activity.weibolist.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.ad.TooFastUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SendingAdapter extends XnwBaseAdapter {

    /**
     * Holds SendingData entries and is filled only by refreshList, so it stays empty until that is
     * first called.
     */
    private final ArrayList items = new ArrayList();
    private final DbSending dbSending;

    public SendingAdapter(DbSending dbSending) {
        this.dbSending = dbSending;
    }

    /**
     * Tag kept on each row's action button and rewritten at every bind, so a recycled button
     * carries the current row's values.
     */
    private static class ClickHolder extends WeiboItem.BaseHolder {
        long localId;
        boolean isAlbum;
        String status;
    }

    /**
     * Redraws the list on message 1; it holds the adapter weakly, so queued messages don't keep a
     * discarded adapter reachable.
     */
    private static class MyHandler extends Handler {
        final WeakReference adapterRef;

        MyHandler(SendingAdapter adapter) {
            adapterRef = new WeakReference(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            SendingAdapter adapter = (SendingAdapter) adapterRef.get();
            if (adapter != null) {
                if (msg.what == 1) adapter.notifyDataSetChanged();
            }
        }
    }

    private final MyHandler handler = new MyHandler(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        private final TooFastUtil tooFastUtil = new TooFastUtil();

        @Override
        public void onClick(View v) {
            if (tooFastUtil.isTooFast()) return;
            ClickHolder holder = (ClickHolder) v.getTag();
            // Ids of 0 or less are ignored, including a missing localid, for which optLong gives
            // 0.
            if (holder != null && holder.localId > 0) {
                // Off Wi-Fi, a task stored as Wi-Fi only has its send mode reset to 0 before it is
                // resumed or paused below.
                if (!NetCheck.isWifi() && dbSending.isSendModeOnlyWifi(holder.localId)) {
                    dbSending.setSendMode(holder.localId, 0);
                }
                boolean isPaused = isPausedStatus(holder.status);
                // Flips the label at once, before the list reloads: a failed, paused or
                // not_wifi_paused task gets label 2 because it is about to run, and any other gets
                // label 1.
                setButtonText((TextView) v, !isPaused);
                // failed and paused resume according to their kind, with album tasks going through
                // resendTaskAgain; not_wifi_paused always uses resendTask; every other status is
                // paused.
                if ("failed".equalsIgnoreCase(holder.status)
                        || "paused".equalsIgnoreCase(holder.status)) {
                    if (holder.isAlbum) {
                        AutoSend.resendTaskAgain(holder.localId);
                    } else {
                        AutoSend.resendTask(holder.localId);
                    }
                } else if ("not_wifi_paused".equalsIgnoreCase(holder.status)) {
                    AutoSend.resendTask(holder.localId);
                } else {
                    if (holder.isAlbum) {
                        AutoSend.pauseSend2(holder.localId);
                    } else {
                        AutoSend.pauseSendById(holder.localId);
                    }
                }

                // Reloads from the database, so the next bind stores the new status in the
                // ClickHolder.
                refreshList();
            }
        }
    };

    /**
     * True for the three statuses whose button offers resend; matching ignores case, and null
     * gives false.
     */
    private boolean isPausedStatus(String status) {
        return "failed".equalsIgnoreCase(status)
                || "paused".equalsIgnoreCase(status)
                || "not_wifi_paused".equalsIgnoreCase(status);
    }

    private static void setButtonText(TextView button, boolean isResend) {
        if (isResend) {
            button.setText(R.string.XNW_SendingAdapter_1);
        } else {
            button.setText(R.string.XNW_SendingAdapter_2);
        }
    }

    // 列表项数量
    @Override
    public int getCount() {
        return items.size();
    }

    // 列表项
    @Override
    public Object getItem(int position) {
        int size = items.size();
        if (position >= 0 && position < size)
            return items.get(position);
        return null;
    }

    // 列表项id
    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 列表项显示的view
    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        Object o = getItem(position);
        // Out-of-range positions give back the supplied view unchanged, which may be null.
        if (o == null) return view;
        SendingData data = (SendingData) o;
        Context context = parent.getContext();
        ViewHolder holder;
        // A recycled row already carries its ViewHolder tag; a new row is inflated, wired once to
        // the shared click listener, and tagged.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sending_item, null);
            holder = new ViewHolder();
            WeiboItem.initViews(view, holder, 0);
            holder.actionView = view.findViewById(R.id.iv_pause_redo);
            holder.actionView.setOnClickListener(clickListener);
            view.setTag(holder);
        }

        long localId = data.json.optLong("localid");
        // The full item is rebound only when the id is missing or differs from the row's last one.
        // For example, a progress update for id 42 on a row already showing 42 skips bindWeiboItem
        // and refreshes only the status.
        if (localId <= 0 || localId != holder.localId)
            WeiboItem.bindWeiboItem(context, holder, data.json);
        holder.localId = localId;

        // Status is rebound on every call, and the handler with value 1 lets it trigger a later
        // redraw through MyHandler.
        WeiboItem.bindSendingStatus(holder, data, handler, 1);
        holder.uploadText.setTextColor(context.getResources().getColor(R.color.yellow));
        holder.sendTime.setVisibility(View.GONE);

        String status = data.progress.status;
        // INVISIBLE rather than GONE keeps the button's space in the layout for finished sends.
        holder.actionView.setVisibility("success".equalsIgnoreCase(status) ? View.INVISIBLE : View.VISIBLE);
        boolean isResend = isPausedStatus(status);
        setButtonText(holder.actionView, isResend);

        Object ch = holder.actionView.getTag();
        ClickHolder clickHolder = (null == ch) ? new ClickHolder() : (ClickHolder) ch;
        clickHolder.localId = localId;
        clickHolder.isAlbum = DbSending.isUploadAlbum(data.json);
        clickHolder.status = status;
        holder.actionView.setTag(clickHolder);

        return view;
    }

    // 刷新列表
    public void refreshList() {
        items.clear();
        items.addAll(dbSending.getSendingList());
        notifyDataSetChanged();
    }

    /**
     * localId remembers which item this row last bound in full, so repeat bindWeiboItem calls can
     * be skipped.
     */
    private static class ViewHolder extends WeiboItem.BaseHolder {
        TextView actionView;
        long localId;
    }
}
