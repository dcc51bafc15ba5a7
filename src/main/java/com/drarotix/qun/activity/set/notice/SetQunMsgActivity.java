/*
 * Lists quns with a per-qun push switch in one of two modes, chosen by the is_qun_rizhi intent
 * extra. In log mode QunMsgTask asks the server for subscribed and unsubscribed quns. In chat mode
 * GetQunChatTask reads the local chat list and sorts quns with PushStatusMgr.canPush. Both fill
 * msgs, a flat list shared with QunMsgAdapter, in the order first section label, pushed quns,
 * second label, then the rest. A choice in a qun's dialog runs SetQunPushTask, which on success
 * records the change and reloads the list the same way.
 */
package com.drarotix.qun.activity.set.notice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.domain.QunMsg;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class SetQunMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set once in onCreate from the intent; it picks the URLs, request calls and status strings
     * used everywhere else.
     */
    private boolean qunLogMode;

    private ListView listView;
    private QunMsgAdapter adapter;
    private TextView titleView;
    /**
     * Flat row list: rows with a null or empty title are section labels, and the others are quns
     * whose title is sent as the qid.
     */
    private List msgs;
    /**
     * Only log mode sets this; it stays empty in chat mode, where the list comes from the local
     * database.
     */
    private String queryUrl = "";
    private String pushUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_qun_msg);
        initView();
        msgs = new ArrayList();
        qunLogMode = getIntent().getBooleanExtra("is_qun_rizhi", false);
        if (qunLogMode) { // 班级日志
            queryUrl = "/v1/weibo/get_weibo_push_status";
            pushUrl = "/v1/weibo/set_qlog_push_status";
            titleView.setText(R.string.qun_rizhi_set);
        } else {
            pushUrl = "/v1/weibo/set_chat_push_status";
            titleView.setText(R.string.qun_msg_set);
        }
        adapter = new QunMsgAdapter(this, msgs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (qunLogMode) { // 班级日志
            new QunMsgTask(queryUrl).execute();
        } else {
            loadChatList();
        }
    }

    private void loadChatList() {
        new GetQunChatTask(this).execute();
    }

    private void initView() {
        listView = findViewById(R.id.qunmsg_list);
        titleView = findViewById(R.id.tv_qun_set_title);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        final QunMsg item = (QunMsg) msgs.get(position);
        final String title = item.getTitle();
        // isUnread marks a row from the pushed section and picks the preselected dialog choice.
        final boolean isSub = item.isUnread();
        // Section label rows have no title and open no dialog.
        if (title != null && !"".equals(title)) {
            Log.e("jk", "sub,," + isSub);
            String[] dialogItems = {
                    getString(R.string.XNW_SetQunMsgActivity_3),
                    getString(R.string.XNW_SetQunMsgActivity_4)
            };
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.XNW_SetQunMsgActivity_5))
                    .setSingleChoiceItems(dialogItems, isSub ? 0 : 1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 turns push on and choice 1 turns it off: log mode sends sub
                            // or unsub, chat mode sends 1 or 0. The request is sent even when the
                            // choice matches the current state.
                            if (which == 0) {
                                new SetQunPushTask(title, qunLogMode ? "sub" : "1", pushUrl)
                                        .execute();
                            } else if (which == 1) {
                                new SetQunPushTask(title, qunLogMode ? "unsub" : "0", pushUrl)
                                        .execute();
                            }
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    private final class ViewHolder {
        AsyncImageView iconView;
        TextView nameView;
        RelativeLayout bgLayout;
        ImageView arrowView;
    }

    private final class QunMsgAdapter extends BaseAdapter {
        private final List msgs;
        private final LayoutInflater inflater;

        public QunMsgAdapter(Context context, List msgs) {
            this.inflater = LayoutInflater.from(context);
            this.msgs = msgs;
        }

        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (msgs == null || msgs.size() <= 0) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.setqunmsg_item, null);
                holder.iconView = convertView.findViewById(R.id.setqunmsg_icon);
                holder.nameView = convertView.findViewById(R.id.tv_qunmsg_name);
                holder.bgLayout = convertView.findViewById(R.id.rl_qunmsg_bg);
                holder.arrowView = convertView.findViewById(R.id.iv_qunmsg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QunMsg item = (QunMsg) msgs.get(position);
            // getContent carries the icon URL and getText the shown name.
            String icon = item.getContent();
            String title = item.getTitle();
            // Qun rows get an icon, an arrow and a clickable background, while label rows hide
            // these and use the label colour. Both branches set visibility, colour and background
            // again because holders are reused across both kinds of row.
            if (title != null && !"".equals(title)) {
                holder.iconView.setImageUrl(icon, R.drawable.icon_lava1_blue);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.bgLayout.setBackgroundResource(R.drawable.my_set_item_top_selector);
                holder.nameView.setTextColor(Color.BLACK);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.qunmsg_color));
                holder.arrowView.setVisibility(View.GONE);
                holder.bgLayout.setBackgroundDrawable(null);
            }
            BaseActivityUtils.applyFontScale(holder.iconView, null);
            BaseActivityUtils.applyFontScale(holder.nameView, null);
            BaseActivityUtils.applyFontScale(holder.arrowView, null);
            String text = item.getText();
            holder.nameView.setText(text);
            return convertView;
        }
    }

    /**
     * Log-mode loader: queries the server with the current uid, then rebuilds msgs on the UI
     * thread.
     */
    private final class QunMsgTask extends CC.QueryTask {
        private final String url;

        private QunMsgTask(String url) {
            super(SetQunMsgActivity.this, "");
            this.url = url;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String uid = Long.toString(AppUtils.getCurrentUid());
            return get(WeiBoData.queryGroupSimpleInfo(uid, url));
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only a zero code replaces the rows; on any other code the old rows stay.
            if (code == 0) {
                try {
                    msgs.clear();
                    JSONObject qliJson = mJson.optJSONObject("qun_list");
                    // When qun_list is missing or empty, msgs stays cleared and the screen shows
                    // no rows, not even the labels.
                    if (ValueUtil.isNonEmptyJsonObject(qliJson)) {
                        JSONArray arrayPush = qliJson.optJSONArray("sub");
                        QunMsg title = new QunMsg(getString(R.string.XNW_SetQunMsgActivity_1), true);
                        msgs.add(title);
                        // Each array element is read as an object; if one is not, the
                        // NullPointerException below ends the build with the rows added so far.
                        if (arrayPush != null && arrayPush.length() > 0) {
                            for (int i = 0; i < arrayPush.length(); i++) {
                                final JSONObject pushJson = arrayPush.optJSONObject(i);
                                String id = pushJson.optString("id");
                                String icon = pushJson.optString("icon");
                                String name = pushJson.optString("name");
                                // The last argument marks the row as subscribed, which onItemClick
                                // uses for the preselected choice.
                                QunMsg msg = new QunMsg(id, icon, name, true);
                                msgs.add(msg);
                            }
                        }
                        QunMsg msgTitle = new QunMsg(getString(R.string.XNW_SetQunMsgActivity_2), false);
                        msgs.add(msgTitle);
                        JSONArray unPushJson = qliJson.optJSONArray("unsub");
                        if (unPushJson != null && unPushJson.length() > 0) {
                            for (int j = 0; j < unPushJson.length(); j++) {
                                final JSONObject subJson = unPushJson.optJSONObject(j);
                                String id = subJson.optString("id");
                                String icon = subJson.optString("icon");
                                String name = subJson.optString("name");
                                QunMsg msg = new QunMsg(id, icon, name, false);
                                msgs.add(msg);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends one qun's push status, then on success updates local state and reloads the list.
     */
    private final class SetQunPushTask extends CC.QueryTask {
        private final String status;
        private final String qid;
        private final String url;

        public SetQunPushTask(String qid, String status, String url) {
            super(SetQunMsgActivity.this, "", true);
            this.qid = qid;
            this.status = status;
            this.url = url;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String uid = Long.toString(AppUtils.getCurrentUid());
            int code;
            if (qunLogMode) { // 班级日志
                // Log and chat mode use different request calls, but both return a code where zero
                // means success.
                code = get(WeiBoData.performQunAction(uid, url, qid, status));
            } else {
                code = get(WeiBoData.setQunStatus(uid, url, qid, status));
            }
            // Local side effects run here on the background thread, and only after the server
            // accepted the change.
            if (code == 0) {
                if (qunLogMode) { // 班级日志
                    HomeDataManager.syncHomeData(mContext, AppUtils.getCurrentUid());
                } else {
                    // Chat status "0" means push off, so the qun joins the local no-push record
                    // that GetQunChatTask reads through canPush; any other status removes it. qid
                    // must parse as a long, which holds for chat rows built from cursor target
                    // values.
                    if ("0".equals(status)) {
                        PushStatusMgr.addNoPush(mContext, 3, Long.parseLong(qid));
                    } else {
                        PushStatusMgr.removeNoPush(mContext, 3, Long.parseLong(qid));
                    }
                }
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Reloading from this mode's source moves the qun into its new section.
            if (code == 0) {
                if (!qunLogMode) {
                    loadChatList();
                } else {
                    // queryUrl is set whenever qunLogMode is true, so this branch always has a
                    // URL.
                    if (ValueUtil.isNotEmpty(queryUrl)) {
                        new QunMsgTask(queryUrl).execute();
                    }
                }
            }
        }
    }

    /**
     * Chat-mode loader: builds the rows off the UI thread from the local chat list, then swaps
     * them into msgs.
     */
    private final class GetQunChatTask extends CC.AsyncQueryTask {
        private List chats;

        private GetQunChatTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Rows are built in a separate list so msgs changes only on the UI thread, in
            // onPostExecute.
            chats = new ArrayList();
            QunMsg title = new QunMsg(getString(R.string.XNW_SetQunMsgActivity_1), true);
            chats.add(title);
            QunMsg titleSub = new QunMsg(getString(R.string.XNW_SetQunMsgActivity_2), false);
            chats.add(titleSub);
            // Selects chat rows for the current user with type 0, ordered by the pinyin column.
            String where = "gid=" + AppUtils.getCurrentUid() + " AND type=0";
            Cursor cursor = mContext.getContentResolver()
                    .query(Uri.parse(ChatListContentProvider.URI_CHATLIST),
                            ChatListContentProvider.ChatColumns.PROJECTION, where,
                            null, "pinyin");
            int idxTargetId = cursor.getColumnIndex("target");
            int idxJson = cursor.getColumnIndex("json");
            cursor.moveToFirst();
            // Insert position for pushed quns, just after the first label at index 0. It moves
            // forward with each insert, so pushed quns keep cursor order ahead of the second
            // label. E.g. rows A pushed, B not, C pushed give [L1,L2] then [L1,A,L2] then
            // [L1,A,L2,B] then [L1,A,C,L2,B].
            int startIndex = 1;
            while (!cursor.isAfterLast()) {
                long target = cursor.getLong(idxTargetId);
                String json = cursor.getString(idxJson);

                // A row whose json fails to parse, or throws a NullPointerException, is skipped.
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String icon = jsonObj.optString("icon");
                    String name = jsonObj.optString("name");
                    boolean bPush = PushStatusMgr.canPush(mContext, 3, target);
                    if (!bPush) {
                        // Quns without push go at the end, after the second label.
                        QunMsg msg = new QunMsg(target + "", icon, name, false);
                        chats.add(msg);
                    } else {
                        // pushed groups go right after the first section title
                        QunMsg msg = new QunMsg(target + "", icon, name, true);
                        chats.add(startIndex++, msg);
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cursor.moveToNext();
            }
            cursor.close();
            // Always reports success, so onPostExecute replaces msgs after every load.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 0) {
                try {
                    msgs.clear();
                    msgs.addAll(chats);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
