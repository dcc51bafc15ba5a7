/*
 * Shows queued outgoing posts, each a JSON object keyed by "localid", and lets the user pause or
 * resume them. getView rebinds the post content through WeiboItem only when a row is reused for a
 * different post, but it refreshes upload progress from DbSending and the commit state on every
 * call. Each pause/redo button carries in its tag a ClickHolder snapshot of its row's state. The
 * shared click listener reads that snapshot to choose between resending and pausing through
 * AutoSend, and then refreshes the list. MyHandler is passed to bindSendingStatus and refreshes
 * the list when it receives message 1.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.adapter.SendingData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class SendingAdapter extends XnwBaseAdapter {
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * adapter, so the adapter has to be created on a thread that has one, normally the main
     * thread.
     */
    private final MyHandler handler = new MyHandler(this);
    private final Context context;
    private final DbSending dbSending;
    private final List<JSONObject> items;

    /**
     * Set when a row is inflated and cleared only after the same-localid bind below. A fresh
     * holder's localId defaults to 0, so an item whose localid is also 0 would otherwise skip its
     * first bind.
     */
    private boolean needsBind;

    public SendingAdapter(Context ctx, List<JSONObject> lst, DbSending dbs) {
        context = ctx;
        items = lst;
        dbSending = dbs;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private static class ViewHolder extends WeiboItem.BaseHolder {
        TextView pauseButton;
        long localId;
    }

    @Override
    public Object getItem(int position) {
        final int size = items.size();

        if (position >= 0 && position < size) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View oConvertView = convertView;
        final JSONObject weiboInfo = (JSONObject) getItem(position);
        if (weiboInfo == null) {
            // For positions outside the list, the recycled view, which may be null, is returned
            // untouched.
            return oConvertView;
        }

        final ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            this.needsBind = true;
            convertView = LayoutInflater.from(context).inflate(R.layout.sending_item, null);

            holder = new ViewHolder();
            WeiboItem.initViews(convertView, holder, 0);
            holder.pauseButton = (Button) convertView.findViewById(R.id.iv_pause_redo);
            holder.pauseButton.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        // optLong yields 0 when "localid" is absent; that case is also rebound every time by the
        // has() check below.
        final long localid = weiboInfo.optLong("localid");
        if (!weiboInfo.has("localid") || localid != holder.localId) {
            WeiboItem.bindWeiboItem(context, holder, weiboInfo);
        } else {
            if (this.needsBind) {
                WeiboItem.bindWeiboItem(context, holder, weiboInfo);
                this.needsBind = false;
            }
        }
        holder.localId = localid;

        SendingData sendingData = new SendingData();
        sendingData.json = weiboInfo;
        sendingData.progress = dbSending.getProgress((int) localid);
        WeiboItem.bindSendingStatus(holder, sendingData, this.handler, 1);

        holder.uploadText.setTextColor(context.getResources().getColor(R.color.yellow));
        holder.sendTime.setVisibility(View.GONE);

        String commit = weiboInfo.optString("commit");

        // True only for the post AutoSend is sending right now, which decides whether a click
        // pauses or resends.
        final boolean isCurrent = (holder.localId == AutoSend.getSendingLocalID());
        boolean isSuccess = "success".equalsIgnoreCase(commit);
        final boolean isAlbum = DbSending.isUploadAlbum(weiboInfo);

        // Finished posts hide the button but keep its space with INVISIBLE.
        holder.pauseButton.setVisibility(!isSuccess ? View.VISIBLE : View.INVISIBLE);
        // The three stopped states (failed, paused, not_wifi_paused) take the first label, and
        // every other state takes the second.
        updateButtonText(holder.pauseButton, "failed".equalsIgnoreCase(commit)
                || "paused".equalsIgnoreCase(commit)
                || "not_wifi_paused".equalsIgnoreCase(commit));

        // The ClickHolder on the button is reused but overwritten on every bind, because a
        // recycled row may now show a different post.
        ClickHolder ch = (ClickHolder) holder.pauseButton.getTag();
        if (ch == null) {
            ch = new ClickHolder();
        }
        ch.localId = holder.localId;
        ch.isCurrent = isCurrent;
        ch.isAlbum = isAlbum;
        ch.commitState = commit;
        holder.pauseButton.setTag(ch);

        return convertView;
    }

    // 重试发送
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ClickHolder ch = (ClickHolder) view.getTag();
            if (ch == null) {
                return;
            }
            // When the post is limited to Wi-Fi and the device is not on Wi-Fi, its send mode is
            // set to 0 before it is resumed or paused.
            if (ch.localId > 0 && !NetCheck.isWifi() && dbSending.isSendModeOnlyWifi(ch.localId)) {
                dbSending.setSendMode(ch.localId, 0);
            }
            // Shows the expected label at once; notifyDataSetChanged at the end redraws it from
            // the stored commit state.
            updateButtonText((TextView) view, !ch.isCurrent);
            // For the post being sent, a failed or paused state resends it, not_wifi_paused
            // resends it, and any other state, for example one still uploading, pauses it; albums
            // use the task variants. Any post that is not current is always resent.
            if (ch.isCurrent) {
                if (("failed".equalsIgnoreCase(ch.commitState)
                        || "paused".equalsIgnoreCase(ch.commitState))
                        && ch.localId > 0) {
                    if (ch.isAlbum) {
                        AutoSend.resendTaskAgain(ch.localId);
                    } else {
                        AutoSend.resend(ch.localId);
                    }
                } else if ("not_wifi_paused".equalsIgnoreCase(ch.commitState) && ch.localId > 0) {
                    AutoSend.resend(ch.localId);
                } else {
                    if (ch.isAlbum) {
                        AutoSend.pauseSend2(ch.localId);
                    } else {
                        AutoSend.pauseSendById(ch.localId);
                    }
                }
            } else {
                if (ch.isAlbum) {
                    AutoSend.resendTaskAgain(ch.localId);
                } else {
                    AutoSend.resend(ch.localId);
                }
            }
            notifyDataSetChanged();
        }
    };

    // 更新按钮的文字
    private static void updateButtonText(@NonNull TextView text, boolean isCurrent) {
        // The argument means a stopped state in getView but means a non-current row in the click
        // listener; true selects the first string either way.
        if (isCurrent) {
            text.setText(R.string.XNW_SendingAdapter_1);
        } else {
            text.setText(R.string.XNW_SendingAdapter_2);
        }
    }

    private static class ClickHolder extends WeiboItem.BaseHolder {
        long localId;
        boolean isCurrent;
        boolean isAlbum;
        String commitState;
    }

    /**
     * Holds the adapter weakly so queued messages do not keep the adapter and its context alive
     * after the list is gone.
     */
    private static class MyHandler extends Handler {
        final WeakReference<SendingAdapter> adapterRef;

        MyHandler(SendingAdapter adapter) {
            adapterRef = new WeakReference<SendingAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            final SendingAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // Only message 1 is acted on; any other what value is ignored.
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
