/*
 * Shows a four-character group join code with a countdown, plus a four-per-row grid of users who
 * have joined with it. The launching intent supplies "code", "qid", "ttl" in seconds and
 * "member_total". One main-looper handler serves two sources: a background thread posts countdown
 * text (what 1), and PushDataMgr delivers join pushes (what 0). Each push from a new user is put
 * at the front of dataList, raises the member count and is broadcast. UsersEnteredTask appends
 * pages of joiners from view_code_invite, using the last entry's id as the cursor. On Back before
 * the countdown ends, a dialog either just finishes or closes the invite through
 * close_code_invite.
 */
package com.drarotix.qun.activity.qun.signal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SecretSignalCountDown extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener {
    private String code;
    private TextView codeView1;
    private TextView codeView2;
    private TextView codeView3;
    private TextView codeView4;
    private TextView countDownView;
    /**
     * Set by the countdown thread when its loop exits. After that, Back leaves without a dialog.
     */
    private boolean countDownFinished;
    /**
     * Written on the UI thread in onDestroy and read by the countdown thread on each loop pass,
     * which is why it is volatile.
     */
    private volatile boolean destroyed;
    /**
     * Runs on the main thread, so both push handling and countdown ticks can touch views and
     * dataList directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject pushData = (JSONObject) msg.obj;
                // Pushes for any other group are ignored.
                String qid = pushData.optString("qid");
                if (qid.equals(SecretSignalCountDown.this.qid)) {
                    String id = pushData.optJSONObject("user").optString("id");
                    int size = SecretSignalCountDown.this.dataList.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            // A user already in the list is not added again. Entries loaded from
                            // the server have no user object; their top-level "id" is compared.
                            JSONObject entry = (JSONObject) SecretSignalCountDown.this.dataList.get(i);
                            JSONObject entryUser = entry.optJSONObject("user");
                            if (id.equals(entryUser != null ? entryUser.optString("id") : entry.optString("id"))) {
                                return;
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                    // New joiners go to the front, so the list shows newest first. The paging
                    // cursor in onMore reads the last entry, so prepending does not change it.
                    SecretSignalCountDown.this.dataList.add(0, pushData);
                    SecretSignalCountDown.this.usersAdapter.notifyDataSetChanged();
                    // The shown count is the intent's member_total plus one per accepted push. For
                    // example, 12 becomes 13 and the label reads the resource text followed by
                    // "13)".
                    SecretSignalCountDown.this.memberTotal++;
                    SecretSignalCountDown.this.numbersView.setText(SecretSignalCountDown.this.getString(R.string.XNW_SecretSignalCountDown_1) + SecretSignalCountDown.this.memberTotal + ")");
                    Intent intent = new Intent();
                    intent.putExtra("qid", qid);
                    intent.setAction(Constants.ACTION_QUN_MEMBER_JOINED);
                    // Announces the join, with the group id, to any receiver registered for
                    // ACTION_QUN_MEMBER_JOINED.
                    SecretSignalCountDown.this.sendBroadcast(intent);
                }
            } else if (msg.what == 1) {
                // The text is already formatted on the countdown thread, so this only sets it.
                SecretSignalCountDown.this.countDownView.setText((String) msg.obj);
            }
        }
    };
    private TextView numbersView;
    private int memberTotal;
    private String qid;
    private Intent intent;
    private UsersEnteredAdapter usersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_signal_count_down);
        initViews();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super so the countdown thread stops at its next loop check. That
        // can take up to one second while it sleeps.
        this.destroyed = true;
        super.onDestroy();
    }

    private void initViews() {
        this.codeView1 = findViewById(R.id.tv_code1);
        this.codeView2 = findViewById(R.id.tv_code2);
        this.codeView3 = findViewById(R.id.tv_code3);
        this.codeView4 = findViewById(R.id.tv_code4);
        this.countDownView = findViewById(R.id.tv_countdonw);
        this.numbersView = findViewById(R.id.tv_numbers_in_qun);
        this.intent = getIntent();
        // The code extra must be present and at least four characters long, or the charAt calls
        // below throw.
        this.code = this.intent.getStringExtra("code");
        this.qid = this.intent.getStringExtra("qid");
        // A missing ttl defaults to 0. The loop then posts the text for 0 once, sleeps a second
        // and ends, marking the countdown finished.
        int ttl = this.intent.getIntExtra("ttl", 0);
        this.memberTotal = this.intent.getIntExtra("member_total", 0);
        this.codeView1.setText(String.valueOf(this.code.charAt(0)));
        this.codeView2.setText(String.valueOf(this.code.charAt(1)));
        this.codeView3.setText(String.valueOf(this.code.charAt(2)));
        this.codeView4.setText(String.valueOf(this.code.charAt(3)));
        this.numbersView.setText(getString(R.string.XNW_SecretSignalCountDown_1) + this.memberTotal + ")");
        // ttl is in seconds and the thread counts milliseconds. For example, ttl 90 gives 90000
        // ms, and ticks for 90000, 89000, … 0 make 91 messages about a second apart.
        startCountDown(ttl * 1000);
        // From here on, push data arrives at the handler as what 0 messages.
        PushDataMgr.registerHandler(this.handler);
        // The first page is requested with an empty cursor and an empty count. Its result is
        // handled after initViews returns, so usersAdapter and pullDownView are set by then.
        new UsersEnteredTask(this, "", this.qid, "").execute(new Void[0]);
        this.pullDownView = (PullDownView) findViewById(R.id.lv_users);
        this.usersAdapter = new UsersEnteredAdapter(this, this.dataList);
        ListView listView = this.pullDownView.getListView();
        listView.setDivider(null);
        listView.setAdapter(this.usersAdapter);
        this.pullDownView.setOnPullDownListener(this);
        // Auto fetch-more stays on until a page comes back empty in UsersEnteredTask.
        this.pullDownView.enableAutoFetchMore(true, 1);
    }

    /**
     * A background thread posts one tick per second and sleeps between ticks, so the UI thread
     * never blocks. An interrupt skips the decrement and repeats the same value. The thread ends
     * once the screen is destroyed.
     */
    private void startCountDown(final long ms) {
        new Thread() {
            @Override
            public void run() {
                long i = ms;
                // The test is i >= 0, so the final 0 value is still shown before the loop ends.
                while (i >= 0 && !SecretSignalCountDown.this.destroyed) {
                    try {
                        String s = DurationUtils.formatDuration(i);
                        Message msg = SecretSignalCountDown.this.handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = s;
                        SecretSignalCountDown.this.handler.sendMessage(msg);
                        Thread.sleep(1000);
                        i -= 1000;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                SecretSignalCountDown.this.countDownFinished = true;
            }
        }.start();
    }

    /**
     * Loads one page of users who accepted the code from view_code_invite. lastUserId is the
     * paging cursor and count is the page size, and both are passed as strings.
     */
    private final class UsersEnteredTask extends CC.QueryTask {
        private final String count;
        private final String lastUserId;
        private final String qid;

        public UsersEnteredTask(Context context, String lastUserId, String qid, String count) {
            super(context, "");
            this.qid = qid;
            this.lastUserId = lastUserId;
            this.count = count;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            return get(WeiBoData.searchQunKeyword(this.lastUserId, this.qid, this.count, "/v1/weibo/view_code_invite"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Both notifications are sent on every result, which ends whichever refresh or more
            // load was pending.
            SecretSignalCountDown.this.pullDownView.notifyDidMore();
            SecretSignalCountDown.this.pullDownView.notifyDidRefresh();
            // Zero is success. On any other result nothing is added and no message is shown here.
            if (result.intValue() == 0) {
                try {
                    JSONArray array = this.mJson.optJSONArray("user_list");
                    int size = array.length();
                    if (size == 0) {
                        // An empty page means there is nothing more to load, so auto fetch-more is
                        // turned off to stop further onMore calls.
                        SecretSignalCountDown.this.pullDownView.enableAutoFetchMore(false, 1);
                        return;
                    }
                    for (int i = 0; i < size; i++) {
                        // Entries are appended in server order, so the last one's id becomes the
                        // next cursor.
                        SecretSignalCountDown.this.dataList.add((JSONObject) array.opt(i));
                    }
                    SecretSignalCountDown.this.usersAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Asks the server to close the code invite for this group and code. The screen closes when the
     * reply comes, whatever the result.
     */
    private final class CloseInviteTask extends CC.QueryTask {
        private final String code;
        private final String qid;

        public CloseInviteTask(Context context, String qid, String code) {
            super(context, "", true);
            this.qid = qid;
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            return get(WeiBoData.verifyQunCode(this.qid, this.code, "/v1/weibo/close_code_invite"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // mDlg comes from the base task, which this constructor sets up with true. It is
            // dismissed before finishing so it is not left showing.
            if (this.mDlg.isShowing()) {
                this.mDlg.dismiss();
            }
            if (result.intValue() != 0) {
                // On failure the error text is shown as a toast, but the screen still finishes
                // below.
                AppUtils.showToast(SecretSignalCountDown.this, this.mErrMsg, false);
            }
            SecretSignalCountDown.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Any other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.countDownFinished) {
            finish();
            return true;
        }
        // The positive button only finishes and leaves the invite open. The negative button starts
        // CloseInviteTask, which finishes the screen when it completes.
        MyAlertDialog builder = new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddAllFriendActivity_3)).setMessage(getString(R.string.XNW_SecretSignalCountDown_2)).setPositiveButton(getString(R.string.XNW_SecretSignalCountDown_3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SecretSignalCountDown.this.finish();
            }
        }).setNegativeButton(getString(R.string.XNW_SecretSignalCountDown_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SecretSignalCountDown secretSignalCountDown = SecretSignalCountDown.this;
                secretSignalCountDown.new CloseInviteTask(secretSignalCountDown, secretSignalCountDown.qid, SecretSignalCountDown.this.code).execute(new Void[0]);
            }
        }).create();
        // Touching outside cannot dismiss the dialog.
        builder.setCanceledOnTouchOutside(false);
        builder.show();
        // Back is consumed, so the screen stays open until a dialog button is chosen.
        return true;
    }

    /**
     * items is the activity's own dataList, so both adding paths just call notifyDataSetChanged.
     */
    class UsersEnteredAdapter extends BaseAdapter {
        Context context;
        List items;

        public UsersEnteredAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        // Each row shows four users.
        @Override
        public int getCount() {
            // Rows are the item count divided by four, rounded up. For example, 9 items give 2
            // full rows plus 1 for the remainder, so 3 rows, while 8 give exactly 2.
            if (this.items.size() % 4 != 0) {
                return (this.items.size() / 4) + 1;
            }
            return this.items.size() / 4;
        }

        @Override
        public Object getItem(int position) {
            // A row holds up to four users, so there is no single item to return.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                int itemSize = (ScreenUtils.getScreenWidth(parent.getContext()) - 20) / 4;
                new LinearLayout.LayoutParams(itemSize, itemSize).setMargins(4, 0, 0, 4);
                holder = new Holder();
                View view = LayoutInflater.from(this.context).inflate(R.layout.item_users_entered_secret_qun, null);
                holder.pictureView1 = view.findViewById(R.id.aiv_1);
                holder.nameView1 = view.findViewById(R.id.tv_user1);
                holder.pictureView2 = view.findViewById(R.id.aiv_2);
                holder.nameView2 = view.findViewById(R.id.tv_user2);
                holder.pictureView3 = view.findViewById(R.id.aiv_3);
                holder.nameView3 = view.findViewById(R.id.tv_user3);
                holder.pictureView4 = view.findViewById(R.id.aiv_4);
                holder.nameView4 = view.findViewById(R.id.tv_user4);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Row n covers items 4n to 4n+3. For example, row 2 covers items 8 to 11.
            int index = position * 4;
            for (int column = 0; column < 4; column++, index++) {
                AsyncImageView pictureView;
                TextView nameView;
                if (column == 0) {
                    pictureView = holder.pictureView1;
                    nameView = holder.nameView1;
                } else if (column == 1) {
                    pictureView = holder.pictureView2;
                    nameView = holder.nameView2;
                } else if (column == 2) {
                    pictureView = holder.pictureView3;
                    nameView = holder.nameView3;
                } else {
                    pictureView = holder.pictureView4;
                    nameView = holder.nameView4;
                }
                if (index < this.items.size()) {
                    JSONObject item = (JSONObject) this.items.get(index);
                    String name;
                    String icon;
                    // Entries whose type is accept_code_invite take their name and icon from the
                    // nested user object. Other entries read nickname and icon from the top level.
                    if ("accept_code_invite".equals(item.optString("type"))) {
                        JSONObject user = item.optJSONObject("user");
                        name = user.optString("name");
                        icon = user.optString("icon");
                    } else {
                        name = item.optString("nickname");
                        icon = item.optString("icon");
                    }
                    // The tag joins the list index and the name with a comma. For example, index 5
                    // and name "x" give "5,x".
                    String tag = index + "," + name;
                    nameView.setText(name);
                    pictureView.setPicture(icon);
                    pictureView.setTag(tag);
                    pictureView.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    // Empty cells in a short last row are made INVISIBLE rather than GONE, so the
                    // remaining cells keep their four-column widths. Their tag is cleared as well.
                    pictureView.setVisibility(View.INVISIBLE);
                    nameView.setVisibility(View.INVISIBLE);
                    pictureView.setTag(null);
                }
            }
            return convertView;
        }

        private final class Holder {
            private AsyncImageView pictureView1;
            private AsyncImageView pictureView2;
            private AsyncImageView pictureView3;
            private AsyncImageView pictureView4;
            private TextView nameView1;
            private TextView nameView2;
            private TextView nameView3;
            private TextView nameView4;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing. It only ends the refresh indicator.
        this.pullDownView.notifyDidRefresh();
    }

    @Override
    public void onMore() {
        // The id of the last entry is the paging cursor. With an empty list there is no cursor,
        // so the more load ends at once.
        if (this.dataList.isEmpty()) {
            this.pullDownView.notifyDidMore();
            return;
        }
        String lastLid = ((JSONObject) this.dataList.get(this.dataList.size() - 1)).optString("id");
        // Following pages are requested 30 at a time, continuing after the cursor.
        new UsersEnteredTask(this, lastLid, this.qid, "30").execute(new Void[0]);
    }

    @Override
    public BaseAdapter getAdapter() {
        // The list's adapter is set directly on the ListView in initViews, not supplied through
        // this method.
        return null;
    }
}
