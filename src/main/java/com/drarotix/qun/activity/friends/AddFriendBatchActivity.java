/*
 * Shows the phone's contacts so the user can open a contact's page, send a phone invite, or switch
 * to multi-select mode, tick several contacts and pass their uids to FriendVerifyBatchActivity.
 * onCreate creates the shared lists, registers a broadcast receiver, builds the views and runs
 * CheckAddressTask. When the contacts query returns rows, that task starts ContactsTask, which
 * builds the ContactsSelector behind the list adapter. Broadcasts then reload the selector, record
 * invited mobiles and requested uids, and re-mark each contact's state code. The adapter is
 * constructed with the same selection lists that the receiver and the click handlers update.
 */
package com.drarotix.qun.activity.friends;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.FriendVerifyBatchActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.adapter.AllPersonAdapter;
import com.drarotix.qun.adapter.UserXnwIconAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.domain.ContactsSelector;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;

public final class AddFriendBatchActivity extends BaseActivity implements View.OnClickListener {
    private PinnedHeaderListView listView;
    private AllPersonAdapter adapter;
    private Button chooseFriendButton;
    /**
     * True while multi-select mode is on. In that mode checkboxes show, the bottom selection bar
     * is visible, and clicks on state-0 contacts toggle a checkbox instead of opening a page.
     */
    private boolean allSelected;
    private HorSelect horSelect;

    private ContactsSelector selector;
    /**
     * Set by the ACTION_CONTACTS_LOADED broadcast and polled by CheckAddressTask's background loop
     * so it can stop waiting early.
     */
    private boolean contactsReady;

    /**
     * Index-aligned with selectedIds: the strip's remove callback deletes the same position from
     * both, so the two lists must change together.
     */
    private final ArrayList<PhoneUser> selectedUsers = new ArrayList<>();
    private final ArrayList<String> selectedIds = new ArrayList<>();
    private UserXnwIconAdapter iconAdapter;
    private RelativeLayout bottomLayout;
    private Button okButton;

    private SideBar sideBar;
    private TextView hintView;
    private WindowManager windowManager;

    private EditText searchText;

    /**
     * Mobiles whose invite succeeded and uids that were sent a request or invited. The adapter
     * reads both to show each row's status.
     */
    private ArrayList<String> selectedMobiles;
    private ArrayList<Long> selectedUids;

    private MyReceiver receiver;

    /**
     * Starts the screen only when RequestPermission.checkContactPermission returns true; otherwise
     * nothing is launched from here.
     */
    public static void launch(final Activity activity) {
        if (RequestPermission.checkContactPermission(activity)) {
            Intent intent = new Intent(activity, AddFriendBatchActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Each action is tested with its own if. selector stays null until ContactsTask creates it, so
     * every reload is guarded.
     */
    private final class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Constants.ACTION_CONTACTS_REFRESH.equals(action)) {
                if (selector != null) {
                    selector.reloadContacts();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (Constants.ACTION_CONTACTS_LOADED.equals(action)) {
                contactsReady = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (Constants.ACTION_INVITE_RESULT.equals(action)) {
                // An err of 0 means the invite succeeded. A missing extra reads as -1 and counts
                // as failure, but the list is still redrawn.
                int result = intent.getIntExtra("err", -1);
                if (result == 0) {
                    String mobile = intent.getStringExtra("mobile");
                    selectedMobiles.add(mobile);
                    AppUtils.showToast(AddFriendBatchActivity.this, getString(R.string.XNW_ContactsofFriendActivity_2), false);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (Constants.ACTION_FRIEND_REQUEST_SENT.equals(action)) {
                if (selector != null) {
                    selector.reloadContacts();
                }
                // A missing uid extra reads as 0 and is not recorded.
                long id = intent.getLongExtra("uid", 0);
                if (id != 0) {
                    selectedUids.add(id);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (Constants.ACTION_FRIEND_CHANGED.equals(action)) {
                if (selector != null) {
                    selector.reloadContacts();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Clears the picks and flips allSelected exactly as the choose-friend button does,
            // updating its label, the bottom bar and the adapter's checkboxes. iconAdapter,
            // horSelect and adapter are used unguarded because initViews creates them in onCreate,
            // before any broadcast can arrive.
            if (Constants.ACTION_BATCH_ADD_DONE.equals(action)) {
                selectedUsers.clear();
                selectedIds.clear();
                iconAdapter.notifyDataSetChanged();
                horSelect.refresh();

                allSelected = !allSelected;
                if (allSelected) {
                    chooseFriendButton.setText(getString(R.string.XNW_AddAllFriendActivity_5));
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseFriendButton.setText(getString(R.string.XNW_AddFriendBatchActivity_1));
                    bottomLayout.setVisibility(View.GONE);
                }
                adapter.setShowCheckbox(allSelected);

                if (selector != null) {
                    int total = selector.getCount();

                    String followedUids = intent.getStringExtra("followed");
                    String invitedUids = intent.getStringExtra("invited");
                    // Re-marks each contact from the comma-joined uid strings in the broadcast:
                    // state 1 if its uid appears in "followed", 3 if it appears in "invited", and
                    // 2 if its uid is 0. Matching compares whole comma-separated entries, so uid 12
                    // does not match inside "312". Both extras must be present whenever any contact has a nonzero
                    // uid.
                    for (int i = 0; i < total; ++i) {
                        PhoneUser u = selector.getItem(i);
                        String iud = String.valueOf(u.birthday);
                        if (!"0".equals(iud)) {
                            if (("," + followedUids + ",").contains("," + iud + ",")) {
                                u.gender = 1;
                            } else if (("," + invitedUids + ",").contains("," + iud + ",")) {
                                u.gender = 3;
                                // Invited uids are also added to selectedUids; followed ones are
                                // not.
                                selectedUids.add(u.birthday);
                            }
                        } else {
                            u.gender = 2;
                        }
                    }

                    selector.reloadContacts();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 检查通讯录状态，并异步执行检查通讯录
     */
    private final class CheckAddressTask extends CC.QueryTask {
        /**
         * Besides marking a user refresh, this flag splits the work: only true reloads and waits
         * in the background, and only false starts ContactsTask afterwards.
         */
        private final boolean userInitiated;//true:用户主动查询
        CheckAddressTask(Context ctx, boolean user) {
            super(ctx, "");
            userInitiated = user;
        }

        @Override
        protected Integer doInBackground(Void... map) {
            // checkContactsState gives 0 when the contacts query has rows, -1 when it is empty or
            // null, and -2 when it throws.
            int state = checkContactsState();
            if (state == 0 && userInitiated) {
                // 有通讯录，重新读取数据
                contactsReady = false;
                if (selector != null) {
                    selector.reloadContacts();
                }
                // Waits up to 60 one-second sleeps, about a minute, for the loaded broadcast to
                // set contactsReady. The flag is checked after each sleep, so even a fast load
                // waits at least one second. An interrupt stops the wait.
                for (int i = 0; i < 60; ++i) {
                    try {
                        Thread.sleep(1000);
                        if (contactsReady) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            return state;
        }

        @Override
        protected void onPostExecute(Integer state) {
            super.onPostExecute(state);
            // A user refresh with contacts does nothing more here because the reload already ran
            // in the background. States -1 and -2 show the same message and close the screen.
            if (state == 0) {
                // 有通讯录
                if (!userInitiated) {
                    new ContactsTask(AddFriendBatchActivity.this).execute();
                }
            } else if (state == -1) {
                // 无通讯录
                showFinishDialog(getString(R.string.XNW_AddFriendActivity_1));
            } else if (state == -2) {
                // 异常
                showFinishDialog(getString(R.string.XNW_AddFriendActivity_1));
            }
        }
    }

    /**
     * 选择排列通讯录
     */
    private final class ContactsTask extends CC.QueryTask {
        ContactsTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected Integer doInBackground(Void... map) {
            // The field is assigned on the background thread, so the receiver and the search box
            // can see the selector before onPostExecute passes it to the adapter.
            selector = new ContactsSelector(mLava);
            return selector.getCount();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a count of zero or more installs the selector and the confirm button on the
            // adapter.
            if (result >= 0) {
                adapter.setSelector(selector);
                adapter.notifyDataSetChanged();
                adapter.setConfirmButton(okButton);
            }
        }
    }

    /**
     * 查询通讯录状态
     */
    private int checkContactsState() {
        try {
            // The cursor is used only for its row count and is closed at once. Any exception from
            // the query gives -2.
            Cursor cursor = PhoneUtils.queryContacts(this);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                if (count > 0) {
                    return 0;
                }
            }
            return -1;
        } catch (Exception ex) {
            return -2;
        }
    }

    /**
     * The dialog is modal: back and outside touches are disabled, so its button is the only way
     * out. The button finishes the activity and, when the launching intent carried from=1, first
     * opens MainActivity.
     */
    private void showFinishDialog(String msg) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int w) {
                dl.dismiss();
                if (getIntent().getIntExtra("from", 0) == 1) {
                    MainActivity.jump(AddFriendBatchActivity.this);
                }
                finish();
            }
        });

        MyAlertDialog alertDialog = builder.build();
        alertDialog.setBackCancelable(false);
        alertDialog.setTouchOutsideCancelable(false);
        alertDialog.showDialog();
    }

    private void initViews() {
        bottomLayout = findViewById(R.id.bottom);
        // The selection bar starts hidden and is shown only in multi-select mode.
        bottomLayout.setVisibility(View.GONE);

        listView = findViewById(R.id.lv_qunfriend);

        chooseFriendButton = findViewById(R.id.btn_chosefriend);
        chooseFriendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                allSelected = !allSelected;
                if (allSelected) {
                    chooseFriendButton.setText(getString(R.string.XNW_AddAllFriendActivity_5));
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    chooseFriendButton.setText(getString(R.string.XNW_AddFriendBatchActivity_1));
                    bottomLayout.setVisibility(View.GONE);
                }

                if (adapter != null)
                    adapter.setShowCheckbox(allSelected);
            }
        });

        TextView refPhoneContacts = findViewById(R.id.tv_refresh);
        // The refresh link is hidden here, and nothing in this class shows it again.
        refPhoneContacts.setVisibility(View.GONE);
        refPhoneContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user-initiated check needs a network connection. Without one, a toast is shown
                // and no task is started.
                if (!AppUtils.isNetworkAvailable(AddFriendBatchActivity.this)) {
                    AppUtils.showToast(AddFriendBatchActivity.this,
                            getString(R.string.XNW_ContactsofFriendActivity_4), false);
                    return;
                }
                new CheckAddressTask(AddFriendBatchActivity.this, true).execute();
            }
        });

        searchText = findViewById(R.id.et_search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Text typed before ContactsTask finishes is not applied, because there is no
                // selector to filter yet.
                if (selector != null) {
                    // Text that starts with whitespace before other text (e.g. "  ab") is
                    // trimmed. Any other input is passed through unchanged.
                    if (s.toString().matches("(?s)^\\s+\\S.*")) {
                        String input = s.toString().trim();
                        selector.setFilter(input);
                    } else {
                        String input = s.toString();
                        selector.setFilter(input);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        Button clearButton = findViewById(R.id.btn_qun_close);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which resets the selector's filter to
                // an empty string.
                searchText.setText("");
            }
        });
        TouchUtil.applyTouchFeedback(clearButton);

        // 选中列表
        okButton = findViewById(R.id.btn_ok);
        // The confirm button starts disabled. onRemove later enables it by the remaining pick
        // count, and ContactsTask also hands it to the adapter.
        okButton.setText(getString(R.string.XNW_HorSelect_2));
        okButton.setOnClickListener(this);
        okButton.setEnabled(false);
        TouchUtil.applyTouchFeedback(okButton);

        iconAdapter = new UserXnwIconAdapter(this, selectedUsers);
        GridView list = findViewById(R.id.gv_members);
        // HorSelect links the confirm button, the icon grid and its adapter, and reports icon
        // removals through the callback below.
        horSelect = new HorSelect(okButton, list, iconAdapter, new HorSelect.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                // A position equal to the list size clears every pick, and positions outside 0 to
                // size are ignored. Removing index 1 from three picks leaves two, so the confirm
                // button stays enabled.
                if (position >= 0 && position <= selectedUsers.size()) {
                    if (position == selectedUsers.size()) {
                        selectedUsers.clear();
                        selectedIds.clear();
                    } else {
                        selectedUsers.remove(position);
                        selectedIds.remove(position);
                    }
                    long n = selectedUsers.size();
                    okButton.setEnabled(n != 0);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The hint bubble is added straight to the window manager as a non-focusable,
        // non-touchable overlay and starts invisible. onDestroy must remove it, or the window
        // would leak.
        hintView = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(hintView, lp);
        hintView.setVisibility(View.INVISIBLE);

        sideBar = findViewById(R.id.sideBar);
        sideBar.setTextView(hintView);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View sectionView = inflater.inflate(R.layout.section_row_view, listView, false);
        listView.setPinnedHeaderView(sectionView);

        // The adapter is built while selector is still null; ContactsTask supplies it later
        // through setSelector. allSelected is a primitive passed by value, so later toggles reach
        // the adapter only through setShowCheckbox.
        adapter = new AllPersonAdapter(this, selector, selectedMobiles, selectedUids,
                allSelected, selectedUsers, horSelect, mLava);
        adapter.setSelectedIds(selectedIds);
        listView.setAdapter(adapter);

        // Heights are known only after layout, so the side bar is set up in a posted runnable. It
        // receives (list height minus header height) / 28 using integer division, e.g. a
        // 1400-pixel list with a 56-pixel header gives 1344 / 28 = 48.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int headerHeight = sectionView.getHeight();
                int sidebarHeight = (listView.getHeight() - headerHeight);
                sideBar.setListView(listView, sidebarHeight / 28, adapter);
            }
        });

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 根据联系人状态处理点击：查看资料、邀请或切换选中
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Dispatches on the state code in gender. 0 opens UserMessageActivity, or in multi-select
        // mode flips the row's checkbox between states 0 and 2. 1 and 3 open the user detail page.
        // 2 invites the number held in nickname, but only when logged in and not already
        // successfully invited. selector is non-null here because rows exist only after it is set.
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            PhoneUser u = selector.getItem(position);
            switch (u.gender) {
                case 0:
                    if (!allSelected) {
                        Intent intent = new Intent();
                        intent.putExtra("isFromAddFriend", true);
                        intent.putExtra("friendAdded", false);
                        intent.putExtra("userId", Long.toString(u.birthday));
                        intent.setClass(AddFriendBatchActivity.this, UserMessageActivity.class);
                        startActivity(intent);
                    } else {
                        AllPersonAdapter.ViewHolder holder = (AllPersonAdapter.ViewHolder) view.getTag();
                        int state = holder.checkBox.getState();
                        if (holder.checkBox != null && holder.checkBox.isShown()) {
                            holder.checkBox.setState(state == 0 ? 2 : 0);
                        }
                    }
                    break;
                case 1:
                case 3:
                    String name = NameRuleUtil.ruleName("", u.avatarUrl, "", "", String.valueOf(u.birthday));
                    UserDetailActivity.startWithStringUid(AddFriendBatchActivity.this, name, String.valueOf(u.birthday));
                    break;
                case 2:
                    if (AppUtils.isLoggedIn()) {
                        // selectedMobiles holds only numbers whose invite succeeded, so a repeat
                        // tap on them does nothing.
                        if (selectedMobiles.contains(u.nickname)) {
                            return;
                        } else {
                            selector.invitePhone(u.nickname);
                        }
                    } else {
                        AppUtils.showToast(AddFriendBatchActivity.this,
                                getString(R.string.XNW_ContactsofFriendActivity_3), false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Joins the picked uids with commas, e.g. uids 11 and 25 give "11,25". Removing the
            // trailing comma needs at least one entry, hence the non-empty check.
            if (ValueUtil.isNonEmptyArrayList(selectedUsers)) {
                int totalNum = selectedUsers.size();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < totalNum; ++i) {
                    PhoneUser u = selectedUsers.get(i);
                    builder.append(String.valueOf(u.birthday));
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                String targetUidStr = builder.toString();

                Intent it = new Intent();
                it.setClass(this, FriendVerifyBatchActivity.class);
                it.putExtra("target_uid_str", targetUidStr);
                startActivity(it);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_friend_v4);

        // The lists are created before the receiver is registered and before initViews hands them
        // to the adapter, so neither a broadcast nor the adapter finds them null.
        selectedMobiles = new ArrayList<>();
        selectedMobiles.clear();
        selectedUids = new ArrayList<>();
        selectedUids.clear();

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_CONTACTS_LOADED);
        intentFilter.addAction(Constants.ACTION_INVITE_RESULT);
        intentFilter.addAction(Constants.ACTION_CONTACTS_REFRESH);

        intentFilter.addAction(Constants.ACTION_BATCH_ADD_DONE);
        intentFilter.addAction(Constants.ACTION_FRIEND_CHANGED);
        intentFilter.addAction(Constants.ACTION_FRIEND_REQUEST_SENT);

        // Registered in onCreate and unregistered in onDestroy, so broadcasts are still handled
        // while the screen is in the background.
        registerReceiver(receiver, intentFilter);

        initViews();

        // false marks the startup check, which on success builds the selector through
        // ContactsTask.
        new CheckAddressTask(this, false).execute();
    }

    @Override
    protected void onDestroy() {
        // The overlay added in initViews is detached from the side bar before the window manager
        // removes it.
        if (hintView != null) {
            sideBar.setTextView(null);
            windowManager.removeViewImmediate(hintView);
        }
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears a non-empty search and consumes the key. Otherwise it finishes the
        // screen, opening MainActivity first when launched with from=1, and still passes the key
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String stext = searchText.getText().toString();
            if (!TextUtils.isEmpty(stext)) {
                searchText.setText("");
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getIntExtra("from", 0) == 1) {
                MainActivity.jump(this);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only permission results carrying this request code restart the contacts check.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 5;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // A grant reruns the startup check, which loads the contacts. A denial or an empty
                // result leaves the screen as it is.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new CheckAddressTask(this, false).execute();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing network only triggers a warning toast; the refresh link separately refuses to
        // start without one.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this,
                    getString(R.string.XNW_ContactsofFriendActivity_4), false);
        }
    }
}
