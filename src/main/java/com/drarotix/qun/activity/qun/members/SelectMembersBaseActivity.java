/*
 * Base screen for choosing members of one group, leaving what happens with the choice to
 * subclasses through onConfirm. onCreate reads qid, builds the list adapter over the shared
 * members and memberIds lists, registers a receiver that reloads on member changes, and starts
 * QunMemberListTask. That task reads the members from the local database in the background, may
 * drop the current user, and hands them to showMembers. Picks are kept in selectedFriends, which
 * the list adapter, the icon strip and subclasses all work on, and the confirm button is enabled
 * only while it is non-empty.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.QunMemberAdapter;
import com.drarotix.qun.adapter.UserIconAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SelectMembersBaseActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Filled in place by showMembers; the adapter and the search filter both work on this same
     * list object.
     */
    private final List<JSONObject> members = new ArrayList<>();
    private final List<Integer> memberIds = new ArrayList<>();
    /**
     * Shared by the member adapter and the HorSelect icon strip; subclasses read it in onConfirm.
     */
    protected final ArrayList<FriendData> selectedFriends = new ArrayList<>();
    private QunMemberAdapter adapter;
    protected String qid;

    private EditText searchEdit;
    private Button confirmButton;
    private BroadcastReceiver refreshReceiver;
    private View bottomBar;
    private boolean isMaster;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.group_member);
        // A missing qid returns before any view is wired, so the receiver stays null and no load
        // starts.
        if (checkQid()) {
            Xnw.showToast(this, R.string.err_data_tip);
            return;
        }
        // initViews must come first because it creates the adapter that setupSelectListener and
        // showMembers use.
        initViews();
        registerRefreshReceiver();
        loadMembers();
        setupSelectListener();

        this.disableAutoFit();
    }


    /**
     * 注册刷新群成员状态
     */
    private void registerRefreshReceiver() {
        // The receiver object is created once and reused if registration runs again.
        if (this.refreshReceiver == null) {
            this.refreshReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Constants.ACTION_QUN_MEMBER_CHANGED.equals(action)) {
                        String mQid = intent.getStringExtra("qid");
                        // Only a change to this same group with err 0 triggers a reload; a null
                        // qid extra never matches.
                        if (qid.equals(mQid) && intent.getIntExtra("err", -1) == 0) {
                            new QunMemberListTask(SelectMembersBaseActivity.this, qid).execute();
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_QUN_MEMBER_CHANGED);
        this.registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate returned early, so there is nothing to unregister
        // then.
        if (this.refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
        }
    }

    private void setupSelectListener() {
        adapter.setOnSelectChanged(new QunMemberAdapter.OnSelectChanged() {
            @Override
            public void onSelectionChanged() {
                // The bottom bar shows only while at least one member is selected.
                bottomBar.setVisibility(selectedFriends.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void loadMembers() {
        QunMemberListTask task = new QunMemberListTask(
                SelectMembersBaseActivity.this, qid);
        task.execute();
    }

    /**
     * Static so it does not capture the activity; it reaches the activity through the context it
     * was built with.
     */
    private static class QunMemberListTask extends CC.AsyncQueryTask {
        private List<JSONObject> members;
        private long qunId;

        QunMemberListTask(Context context, String qid) {
            super(context, "");
            try {
                // A qid that is not a valid long prints the stack trace and leaves qunId at 0.
                this.qunId = Long.parseLong(qid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return queryMembers(params);
        }

        protected Integer queryMembers(Void... params) {
            long me = OnlineData.getUid();

            // Reads the members of qunId for the signed-in user from the local database; the
            // result code is always 0.
            members = DbQunMember.getMemberList(mContext, me, qunId, null);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The cast requires the task to have been built with a SelectMembersBaseActivity as
            // its context.
            final SelectMembersBaseActivity activity = (SelectMembersBaseActivity) mContext;
            if (!activity.isFinishing()) {
                // When isMaster is set, only the first entry whose id equals the current uid is
                // removed, and the loop stops right after the removal.
                if (activity.isMaster) {
                    long me = OnlineData.getUid();
                    for (int i = 0; i < members.size(); ++i) {
                        long id = SJ.optLong(members.get(i), "id");
                        if (me == id) {
                            members.remove(i);
                            break;
                        }
                    }
                }
                activity.showMembers(this.members);
            }
        }
    }

    /**
     * Returns true when qid fails the check, so a true result means onCreate must stop.
     */
    protected boolean checkQid() {
        qid = getIntent().getStringExtra("qid");
        return !T.isNotEmpty(qid);
    }

    protected abstract void onConfirm();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_qun_close) {
            // Clearing the text fires the TextWatcher, which filters again with the empty string.
            searchEdit.setText("");
        } else if (id == R.id.btn_ok_create) {
            onConfirm();
        }
    }

    private void initViews() {
        ListView listView = findViewById(R.id.lv_group_member);
        adapter = new QunMemberAdapter(this, memberIds, members,
                Long.parseLong(qid));
        adapter.setSelectMode(true);
        bottomBar = findViewById(R.id.include_bottom);
        confirmButton = findViewById(R.id.btn_ok_create);
        confirmButton.setOnClickListener(this);
        TouchUtil.setTouchEffect(this, this.confirmButton);

        // The selection starts empty, so the confirm button starts disabled.
        selectedFriends.clear();
        confirmButton.setEnabled(false);
        UserIconAdapter userIconAdapter = new UserIconAdapter(this, selectedFriends);

        GridView select_gv = findViewById(R.id.gv_members);

        HorSelect hs = new HorSelect(confirmButton, select_gv,
                userIconAdapter, new HorSelect.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                // Valid positions run from 0 to size inclusive, and size itself clears everything:
                // with three selected, position 3 empties the list while position 1 removes only
                // the second pick.
                if (position < 0
                        || position > selectedFriends.size()) {
                    return;
                }
                if (position == selectedFriends.size()) {
                    selectedFriends.clear();
                } else {
                    selectedFriends.remove(position);
                }
                // The confirm button stays enabled exactly while some member remains selected.
                if (selectedFriends.size() == 0) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        hs.setMode(1);
        adapter.setConfirmButton(confirmButton);
        // The adapter gets the same selectedFriends list and strip, so row taps and strip removals
        // change one shared selection.
        adapter.bindSelection(selectedFriends, hs);
        hs.refresh();

        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);

        View button = findViewById(R.id.btn_qun_close);
        button.setOnClickListener(this);
        TouchUtil.setTouchEffect(this, button);

        searchEdit = findViewById(R.id.et_search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Each keystroke passes memberIds, members and the typed text to
                // CqObjectUtils.filter on the nickname field, then redraws the list.
                CqObjectUtils.filter(memberIds, members, "nickname",
                        text);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
            }
        });
    }

    private void showMembers(List<JSONObject> members) {
        // Contents are replaced in place because the final field is the same object handed to the
        // adapter in initViews; a null result just leaves the list empty.
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        adapter.resetFilter();
        adapter.notifyDataSetChanged();
    }
}
