/*
 * Lets the user pick people for a new group chat from a sectioned, checkable list, then hands the
 * picks to QunMsgActivity. The adapter built in initView shares mUsers and mPhones with this
 * activity. Checking rows fills those lists and makes the confirm button clickable, and tapping
 * that button joins each list into a space-separated string for the next screen. The activity
 * closes itself when that screen returns RESULT_OK with invite_qun_flag 1, or when either of two
 * broadcasts arrives. A receiver and an overlay text view are attached in onCreate and detached in
 * onDestroy.
 */
package com.drarotix.qun.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.GestureActivity;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class ClapSelectActivity extends GestureActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button btn_chosefriend;
    private lava mApp;
    private PinnedHeaderListView lv_qunfriend;
    private ClapSelectAdapter friendAdapter;
    /**
     * Selected phone numbers and user ids. The adapter adds and removes entries as checkboxes
     * change and onClick reads them, so both must stay the same list instances for the activity's
     * whole lifetime.
     */
    private final List<String> mPhones = new ArrayList<>();
    private final ArrayList<Long> mUsers = new ArrayList<>();

    /**
     * Request code for the invite screen; onActivityResult acts only on results that carry it.
     */
    private static final int ON_RESULT_INVITE_QUN = 0x0b;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private MyReceiver myReceiver = null;
    private boolean create_qun_request = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfriendpage);
        mApp = (lava) getApplication();
        mApp.activityRegister(this);
        // Must be assigned before initView runs, because initView adds the overlay text view
        // through this manager.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initView();
        final TextView title = findViewById(R.id.tv_qunfriend_title);
        title.setText("选择联系人");
        findViewById(R.id.rl_group_search_fake).setVisibility(View.GONE);
        findViewById(R.id.rl_to_choose_qun).setVisibility(View.GONE);

        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        final IntentFilter filter = new IntentFilter(Constants.ACTION_INVITE_QUN);
        filter.addAction(Constants.ACTION_GENERAL_FINISHSELF);
        // Registered here and unregistered in onDestroy; either of the two actions finishes the
        // activity.
        registerReceiver(myReceiver, filter);
    }

    private void initView() {

        btn_chosefriend = findViewById(R.id.btn_chosefriend);
        btn_chosefriend.setOnClickListener(this);
        // Starts unclickable; the adapter makes it clickable once a user or a phone number is
        // checked.
        btn_chosefriend.setClickable(false);

        lv_qunfriend = findViewById(R.id.lv_qunfriend);
        lv_qunfriend.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        lv_qunfriend.setOnItemClickListener(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, lv_qunfriend, false);
        lv_qunfriend.setPinnedHeaderView(pinnedHeaderView);

        // The adapter loads its sections in its constructor and keeps references to mUsers and
        // mPhones, writing selections straight into these lists.
        friendAdapter = new ClapSelectAdapter(ClapSelectActivity.this, mUsers, mPhones, mApp);
        // Must come before any checkbox change, since the adapter's add and delete methods call
        // setClickable on this button.
        friendAdapter.setConfirmButtonState(btn_chosefriend);
        lv_qunfriend.setAdapter(friendAdapter);

        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // The overlay floats above the activity without taking touches or focus and is kept
        // invisible; onDestroy removes it so the view is not left attached to the window.
        mWindowManager.addView(mDialogText, layoutParams);
        mDialogText.setVisibility(View.INVISIBLE);

        final Button btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
        TouchUtil.setDelegate(this, btn_qun_close);

        // When the caller sets create_qun_request, the all-friends row and the bottom bar are
        // hidden and the drawer is locked closed.
        create_qun_request = getIntent().getBooleanExtra("create_qun_request", false);
        if (create_qun_request) {
            findViewById(R.id.rl_all_friends).setVisibility(View.GONE);
            final DrawerLayout drawer_layout = findViewById(R.id.drawer_layout);
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.include_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_chosefriend:
                final boolean isConnected = NetCheck.isConnected();
                if (!isConnected) {
                    lava.hint(this, "无网络连接，请检查网络！", false);
                } else {

                    // qunname is used only as the separator between joined entries.
                    String qunname = " ";
                    String qunaddr = "";

                    // The separator is added only once the string already has content, so mUsers
                    // [12, 345] gives "12 345" with no leading space, and an empty list leaves
                    // qunaddr empty.
                    if (T.valid(mUsers)) {

                        for (int index = 0; index < mUsers.size(); ++index) {
                            if (qunaddr.length() > 0) {
                                qunaddr += qunname;
                            }
                            final long addr = mUsers.get(index);
                            qunaddr += Long.toString(addr);
                        }
                    }

                    // Phone numbers are joined the same way, one space between each.
                    String qunphones = "";
                    if (T.valid(mPhones)) {
                        for (int index = 0; index < mPhones.size(); ++index) {
                            if (qunphones.length() > 0) {
                                qunphones += qunname;
                            }
                            qunphones += mPhones.get(index);
                        }
                    }
                    final Intent intent = new Intent(ClapSelectActivity.this, QunMsgActivity.class);
                    intent.putExtra("invite_address", qunaddr);
                    intent.putExtra("invite_phones", qunphones);
                    intent.putExtra("is_press", true);
                    // The result comes back to onActivityResult under ON_RESULT_INVITE_QUN.
                    startActivityForResult(intent, ON_RESULT_INVITE_QUN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        mApp.activityRemove(this);
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

        // Pairs with the addView call in initView.
        mWindowManager.removeView(mDialogText);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        try {
            // Toggling the row's checkbox fires the adapter's change listener, which updates the
            // selection lists. A hidden checkbox is left alone, and a view without a holder ends
            // in a caught NullPointerException, so the tap does nothing.
            final ClapSelectAdapter.ViewHolder hodler = (ClapSelectAdapter.ViewHolder) view.getTag();
            if (hodler.cb_friend_select.isShown()) {
                hodler.cb_friend_select.setChecked(!hodler.cb_friend_select.isChecked());
            }
        } catch (final NullPointerException e) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ON_RESULT_INVITE_QUN:
                    // Only invite_qun_flag 1 closes this screen; any other value, including a
                    // missing extra, keeps it open.
                    if (1 == data.getIntExtra("invite_qun_flag", 0)) {
                        this.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both registered actions end the activity; any other action is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Constants.ACTION_INVITE_QUN.equals(action)) {
                ClapSelectActivity.this.finish();
            }
            if (Constants.ACTION_GENERAL_FINISHSELF.equals(action)) {
                ClapSelectActivity.this.finish();
            }
        }
    }

}
