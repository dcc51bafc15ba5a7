/*
 * Shows another user's profile and lets the current user act on the relationship: add or delete as
 * friend, blacklist or unblacklist, set a remark, call the number, open a chat, invite to a qun or
 * pick a friend group. onCreate fills the header from an optional serialized UserMessage extra,
 * then always fetches the full profile through UserMessageTask. That task's onPostExecute rewrites
 * most views and the shared fields userid, nickname, iconPath, remark, isFollowing and the two
 * list flags, and other methods read those fields later. Each action runs as a background task
 * whose onPostExecute changes button visibility locally and often re-runs UserMessageTask so the
 * screen matches the server. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reacts to remark changes, settings changes, friend-list events and a close request
 * coming from other screens.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Profile screen for one user. It expects either a "userMessage" serializable extra or a "userId"
 * string extra, and it finishes at once with a hint when neither yields a valid id.
 */
public class UserMessageActivity extends BaseActivity implements OnClickListener {
    private TextView tv_title;

    /**
     * Avatar image; tapping it asks the server for the large icon through bigPicTask before the
     * gallery opens.
     */
    private AsyncImageView usermsg_icon;
    /**
     * Shows either the bare nickname or "remark@nickname" with the part from "@" in gray. Several
     * methods read this text back and split it at the first "@", so the format is shared between
     * them.
     */
    private TextView usermsg_nick;
    private TextView usermsg_gender;
    private TextView tv_usermsg_description;

    /**
     * Add-friend button. The is_follow switch in UserMessageTask shows it only for codes 0 and 2,
     * and DelFollowUserTask and RemoveFromBlackListTask show it again.
     */
    private Button btn_usermsg_join;
    private Button btn_usermsg_send;
    private Button btn_invite_to_qun;

    /**
     * Delete-friend button, shown for is_follow 1 and 3; it opens a confirm dialog before
     * DelFollowUserTask runs.
     */
    private Button btn_remove_friend;

    private Button btn_add_black_list;
    /**
     * Remark button; each layout in this class sets it to GONE, so it only shows if the layout
     * file itself leaves it visible.
     */
    private Button btn_modify_mark;
    private Button btn_remove_black_list;

    /**
     * Row shown only when the user's mobile number matches a phone contact on this device;
     * tv_mobile_is then holds the number inside parentheses.
     */
    private RelativeLayout rl_mobile;
    private TextView tv_mobile_name;
    private TextView tv_mobile_is;

    /**
     * Friend group name. Its current text is passed to AddGroupActivity as the "in_group" extra.
     */
    private TextView tv_group_name;
    /**
     * Colored dot for the group. Its background must be a GradientDrawable, because
     * UserMessageTask casts getBackground() to that type before tinting it.
     */
    private TextView tv_color;
    private TextView tv_modify_mark;

    private RelativeLayout rl_personal_homepage;
    private LinearLayout llayout_hp;

    /**
     * Up to three latest photos. Slots with no matching entry keep whatever picture they showed
     * before.
     */
    private AsyncImageView aiv_homepage1;
    private AsyncImageView aiv_homepage2;
    private AsyncImageView aiv_homepage3;

    private RelativeLayout rl_friend_group;

    /**
     * Block of up to four recommended quns, filled from "recommended_qun_list" in the profile
     * JSON.
     */
    private LinearLayout llayout_ta_recommended;
    private LinearLayout llayout_sys_recommended;
    private AsyncImageView aiv_qun1, aiv_qun2, aiv_qun3, aiv_qun4;
    private TextView tv_name_aiv1, tv_name_aiv2, tv_name_aiv3, tv_name_aiv4;
    private LinearLayout llayout_ta1, llayout_ta2, llayout_ta3, llayout_ta4;

    private AsyncImageView aiv_sys1, aiv_sys2, aiv_sys3, aiv_sys4;

    /**
     * True when the last profile load reported is_follow 1 or 3, or after an add-friend reply with
     * one of the two handled messages. It is forwarded to the settings screen.
     */
    private boolean isFollowing = false;
    /**
     * Target user's id as a decimal string. UserMessageTask overwrites it with the server's "gid",
     * and several actions parse it with Long.parseLong, so it must stay numeric.
     */
    private String userid;
    private String iconPath;
    private String nickname;
    private lava mApp;
    /**
     * Remark last loaded from the server; it pre-fills the remark dialog.
     */
    private String remark;
    /**
     * The open remark dialog. The Enter-key handler dismisses it and sets it back to null after a
     * valid entry.
     */
    private AlertDialog remarkDialog;

    private UserMessage userMessage;
    /**
     * Request code for MarkSetActivity. onActivityResult does not read it, so any result reloads
     * the profile.
     */
    private final int REQUEST_CODE = 100;

    private TextView tv_right;
    private RelativeLayout rl_right;
    private ModifyMarkReceiver receiver = null;
    /**
     * Raw flags from the profile JSON. This class only stores them and passes them to
     * UserMessageSetMoreActivity.
     */
    private int in_my_ignorelist = 0;
    private int in_my_forbidden_list = 0;
    /**
     * Request code for AddGroupActivity, used both from the group row and after a successful
     * add-friend reply.
     */
    private final int requestCodeToAddGroup = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_other_person_info);
        mApp = (lava) getApplication();
        // Registers this screen with the application object; onDestroy removes it again.
        mApp.activityRegister(this);
        initView();
        Intent intent = getIntent();

        // The extra may be absent. In that case the id is read from the "userId" string extra
        // instead.
        userMessage = (UserMessage) intent.getSerializableExtra("userMessage");

        if (userMessage != null && !"".equals(userMessage)) {
            iconPath = userMessage.getIcon();
            usermsg_icon.setPicture(iconPath, R.drawable.user_default);
            userid = userMessage.getId();
            nickname = userMessage.getNick();
            usermsg_nick.setText(nickname);

            String gender_str;
            int gender = userMessage.getGender();

            // Gender codes 0, 1 and 2 map to the three labels; any other value leaves the label
            // with no value after the colon.
            if (gender == 0) {
                gender_str = "性别: 保密";
            } else if (gender == 1) {
                gender_str = "性别: 男";
            } else if (gender == 2) {
                gender_str = "性别: 女";
            } else {
                gender_str = "性别: ";
            }
            usermsg_gender.setText(gender_str);

            String desp = userMessage.getDescription();
            // An invalid or empty description falls back to the desp_no_tip string resource.
            if (T.valid(desp)) {
                tv_usermsg_description.setText(desp);
            } else {
                tv_usermsg_description.setText(getResources().getString(R.string.desp_no_tip));
            }

        } else {
            try {
                // getStringExtra gives null when the extra is missing, and that value reaches the
                // T.valid check below.
                userid = intent.getStringExtra("userId");
                final String uid = userid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The network load runs whenever an id is known, even when the extra already filled the
        // header, so serialized data is replaced by the server's copy.
        if (T.valid(userid)) {
            (new UserMessageTask(this, userid)).execute();
        } else {
            // finish() only schedules closing. The receiver registration below still runs, and
            // onDestroy later unregisters it.
            lava.hint(this, "参数错误", false);
            finish();
        }
        // Created once and reused for both registrations below.
        if (receiver == null) {
            receiver = new ModifyMarkReceiver();
        }
        // Four local actions: remark changed, the two ACTION_MODIFY settings actions, and a
        // request to close this screen.
        IntentFilter filter = new IntentFilter(Constants.ACTION_MODIFY_MARK);
        filter.addAction(Constants.ACTION_MODIFY_LET_NOT);
        filter.addAction(Constants.ACTION_MODIFY_NOT_LOOK);
        filter.addAction(Constants.ACTION_FINISH_PRIVATE_LIAO);
        registerReceiver(receiver, filter);
        // The same receiver is also handed to FriendsManager.registerFilter. ModifyMarkReceiver
        // tests FriendsManager.isAction before it looks at the local actions.
        FriendsManager.registerFilter(this, receiver);
    }

    /**
     * Every returning activity triggers a full reload, whatever its request or result code. This
     * covers the remark editor, the group picker and anything else started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        (new UserMessageTask(this, userid)).execute();
    }

    /**
     * Looks up every view and points clicks at this activity's onClick. It must run before
     * onCreate reads the extras, since that code writes into these views.
     */
    private void initView() {
        tv_right = findViewById(R.id.tv_right);
        // The right-hand text color is a state list read from a color XML resource. Any parse
        // failure is swallowed and leaves the default color.
        XmlPullParser xrp = getResources().getXml(R.color.selector_color_getcode);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            tv_right.setTextColor(csl);
        } catch (Exception e) {
        }
        // The right-hand area starts hidden in the layout and is made visible here as the entry
        // point to the "more" settings screen.
        rl_right = findViewById(R.id.rl_right);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.foot_more);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_person_details);

        usermsg_icon = findViewById(R.id.usermsg_icon);
        usermsg_icon.setOnClickListener(this);
        usermsg_nick = findViewById(R.id.usermsg_nick);
        usermsg_gender = findViewById(R.id.usermsg_gender);
        tv_usermsg_description = findViewById(R.id.tv_usermsg_description);

        btn_usermsg_join = findViewById(R.id.btn_usermsg_join);
        btn_usermsg_join.setOnClickListener(this);

        btn_usermsg_send = findViewById(R.id.btn_usermsg_send);
        btn_usermsg_send.setOnClickListener(this);

        btn_invite_to_qun = findViewById(R.id.btn_invite_to_qun);
        btn_invite_to_qun.setOnClickListener(this);

        rl_mobile = findViewById(R.id.rl_mobile);
        rl_mobile.setOnClickListener(this);
        tv_mobile_name = findViewById(R.id.tv_mobile_name);
        tv_mobile_is = findViewById(R.id.tv_mobile_is);

        tv_group_name = findViewById(R.id.tv_group_name);
        tv_color = findViewById(R.id.tv_color);

        rl_personal_homepage = findViewById(R.id.rl_personal_homepage);
        rl_personal_homepage.setOnClickListener(this);
        // The homepage row and its inner photo strip both open the same homepage screen.
        llayout_hp = findViewById(R.id.llayout_hp);
        llayout_hp.setOnClickListener(this);
        aiv_homepage1 = findViewById(R.id.aiv_homepage1);
        aiv_homepage2 = findViewById(R.id.aiv_homepage2);
        aiv_homepage3 = findViewById(R.id.aiv_homepage3);

        rl_friend_group = findViewById(R.id.rl_friend_group);
        rl_friend_group.setOnClickListener(this);

        btn_add_black_list = findViewById(R.id.btn_add_black_list);
        btn_add_black_list.setOnClickListener(this);

        // Recommended-qun views: four slots, each with an image, a name and a clickable container.
        llayout_ta_recommended = findViewById(R.id.llayout_ta_recommended);

        aiv_qun1 = (AsyncImageView) findViewById(R.id.aiv_qun1);
        aiv_qun2 = (AsyncImageView) findViewById(R.id.aiv_qun2);
        aiv_qun3 = (AsyncImageView) findViewById(R.id.aiv_qun3);
        aiv_qun4 = (AsyncImageView) findViewById(R.id.aiv_qun4);
        tv_name_aiv1 = (TextView) findViewById(R.id.tv_name_aiv1);
        tv_name_aiv2 = (TextView) findViewById(R.id.tv_name_aiv2);
        tv_name_aiv3 = (TextView) findViewById(R.id.tv_name_aiv3);
        tv_name_aiv4 = (TextView) findViewById(R.id.tv_name_aiv4);
        llayout_ta1 = (LinearLayout) findViewById(R.id.llayout_ta1);
        llayout_ta2 = (LinearLayout) findViewById(R.id.llayout_ta2);
        llayout_ta3 = (LinearLayout) findViewById(R.id.llayout_ta3);
        llayout_ta4 = (LinearLayout) findViewById(R.id.llayout_ta4);

        llayout_sys_recommended = findViewById(R.id.llayout_sys_recommended);
        aiv_sys1 = (AsyncImageView) findViewById(R.id.aiv_sys1);
        aiv_sys2 = (AsyncImageView) findViewById(R.id.aiv_sys2);
        aiv_sys3 = (AsyncImageView) findViewById(R.id.aiv_sys3);
        aiv_sys4 = (AsyncImageView) findViewById(R.id.aiv_sys4);

        btn_remove_black_list = findViewById(R.id.btn_remove_black_list);
        btn_remove_black_list.setOnClickListener(this);

        btn_modify_mark = findViewById(R.id.btn_modify_mark);
        btn_modify_mark.setOnClickListener(this);

        btn_remove_friend = findViewById(R.id.btn_remove_friend);
        btn_remove_friend.setOnClickListener(this);

        tv_modify_mark = findViewById(R.id.tv_modify_mark);
        tv_modify_mark.setOnClickListener(this);
    }

    /**
     * Dispatches each click by view id; ids not listed fall to the default case and do nothing.
     */
    public void onClick(View v) {
        String number;
        Intent intent;
        switch (v.getId()) {
            case R.id.usermsg_returnhome:
                finish();
                break;
            case R.id.usermsg_icon:
                (new bigPicTask(this, userid)).execute();
                break;
            case R.id.btn_invite_to_qun:
                intent = new Intent(this, InviteQunActivity.class);
                intent.putExtra("invite_address", userid);
                startActivity(intent);
                break;

            case R.id.btn_usermsg_join:

                (new AddFriendTask(UserMessageActivity.this, "", userid, "")).execute();
                break;

            case R.id.rl_mobile:
                // The shown text includes the parentheses added by UserMessageTask. The dialog
                // opens only when PhoneUtils.mobileIt yields a non-empty result, and it is given
                // the raw text.
                number = tv_mobile_is.getText().toString().trim();

                if (PhoneUtils.mobileIt(number) != null && !"".equals(PhoneUtils.mobileIt(number))) {
                    callDialog(number);
                }
                break;

            case R.id.rl_personal_homepage:
            case R.id.llayout_hp:
                // The id, nickname and icon come from the most recent profile load or from the
                // extra.
                StartActivityUtils.openOtherHomePage(UserMessageActivity.this, userid, nickname, iconPath);
                break;

            case R.id.rl_friend_group:
                // The result returns through onActivityResult, which reloads the profile so the
                // new group name and color show.
                intent = new Intent(UserMessageActivity.this, AddGroupActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("in_group", tv_group_name.getText().toString());
                intent.putExtra("isFromAddFriend", true);
                startActivityForResult(intent, requestCodeToAddGroup);
                break;

            case R.id.btn_usermsg_send:
                UserTitleBean chatUser = new UserTitleBean();
                // userid must be a decimal number here; Long.parseLong throws
                // NumberFormatException otherwise.
                chatUser.setId(Long.parseLong(userid));
                chatUser.setTitleText(nickname);
                chatUser.setIcon(iconPath);
                JumpPersonChatUtil.openChat(UserMessageActivity.this, chatUser, false, null);
                break;

            case R.id.btn_add_black_list:
                addBlackListConfirmDialog();
                break;

            case R.id.btn_remove_black_list:
                (new RemoveFromBlackListTask(this, userid)).execute();
                break;

            case R.id.btn_remove_friend:
                deleteFriendConfirmDialog();
                break;

            case R.id.tv_modify_mark:
                intent = new Intent();
                intent.setClass(UserMessageActivity.this, MarkSetActivity.class);
                intent.putExtra("uid", userid);

                // The remark is the text before the first "@". For example, a shown "Bob@Robert"
                // passes mark "Bob"; with no "@" the mark extra is left out.
                if (usermsg_nick.getText().toString().trim().contains("@")) {
                    String mark = usermsg_nick.getText().toString().trim()
                            .substring(0, usermsg_nick.getText().toString().trim().indexOf("@"));
                    intent.putExtra("mark", mark);
                }

                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.btn_modify_mark:
                addRemarkDialog();
                break;

            case R.id.tv_right:
                Intent it = new Intent();
                // Started with startActivity, not for a result. Only the broadcasts this screen
                // listens for can refresh it after changes made there.
                it.setClass(UserMessageActivity.this, UserMessageSetMoreActivity.class);
                it.putExtra("in_my_ignorelist", in_my_ignorelist);
                it.putExtra("in_my_forbidden_list", in_my_forbidden_list);
                it.putExtra("uid", userid);
                it.putExtra("isFollowing", isFollowing);
                if (usermsg_nick.getText().toString().trim().contains("@")) {
                    String mark = usermsg_nick.getText().toString().trim()
                            .substring(0, usermsg_nick.getText().toString().trim().indexOf("@"));
                    it.putExtra("mark", mark);
                }
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dialog for deleting the friend; the positive button starts DelFollowUserTask and the
     * negative one does nothing.
     */
    private void deleteFriendConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserMessageActivity.this);
        builder.setTitle("提示");
        builder.setMessage("将此人从好友列表删除?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                (new DelFollowUserTask(UserMessageActivity.this, userid)).execute();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        builder.show();
    }

    /**
     * Confirms and then starts ACTION_CALL, which dials directly. It needs the CALL_PHONE
     * permission, and without it startActivity throws SecurityException.
     */
    private void callDialog(final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserMessageActivity.this);

        builder.setTitle("提示");
        builder.setMessage("呼叫此号码:" + number + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
                startActivity(phoneIntent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        builder.show();
    }

    /**
     * Confirm dialog for blacklisting. The positive button starts AddBlackListListTask, which on
     * success also removes the local friend record.
     */
    private void addBlackListConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserMessageActivity.this);

        builder.setTitle("提示");
        builder.setMessage("确认加入黑名单,并且取消好友么?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                (new AddBlackListListTask(UserMessageActivity.this)).execute();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        builder.show();
    }

    /**
     * Sets all eight relationship controls at once from View visibility constants. The parameter
     * order is group row, send, invite, delete friend, modify mark, add friend, add to blacklist
     * and remove from blacklist.
     */
    private void setRelationshipButtons(int intFrindGroup, int intSendMsg, int intInviteEnterQun, int intDeleteFriend,
            int intModifyMark, int intPutInFriend, int intPutInBlack,
            int intRemoveFromBlack) {
        rl_friend_group.setVisibility(intFrindGroup);
        btn_usermsg_send.setVisibility(intSendMsg);
        btn_invite_to_qun.setVisibility(intInviteEnterQun);
        btn_remove_friend.setVisibility(intDeleteFriend);
        btn_modify_mark.setVisibility(intModifyMark);
        btn_usermsg_join.setVisibility(intPutInFriend);
        btn_add_black_list.setVisibility(intPutInBlack);
        btn_remove_black_list.setVisibility(intRemoveFromBlack);
    }

    /**
     * Scans every phone contact with a non-empty number and returns the name ("name") and
     * normalized number ("num") of a contact whose number equals mobileNumber after
     * PhoneUtils.mobileIt. It returns null when nothing matches or the query gives no cursor.
     * Reading contacts needs READ_CONTACTS, and without it the query throws SecurityException.
     */
    private Map<String, String> displayNameNumber(String mobileNumber) {
        Map<String, String> map = null;
        ContentResolver resolver = getContentResolver();
        String[] PHONES_DISPLAYNAME_AND_NUMBER = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };

        // The selection NUMBER > '' skips rows whose number is empty.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_DISPLAYNAME_AND_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER
                + ">''", null, null);

        Map<String, String> phones = null;

        if (phoneCursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs and null is returned.
            phoneCursor.moveToFirst();

            while (!phoneCursor.isAfterLast()) {

                String name = phoneCursor.getString(0);
                String number = phoneCursor.getString(1);

                // Only the contact's number is normalized; mobileNumber is compared exactly as the
                // server sent it.
                String num = PhoneUtils.mobileIt(number);

                if (num != null && !"".equals(num) && num.equals(mobileNumber)) {

                    // Each match replaces the map, so when several contacts match, the last one in
                    // cursor order wins.
                    phones = new HashMap<String, String>();

                    phones.put("name", name);
                    phones.put("num", num);
                }

                phoneCursor.moveToNext();
            }

            // The cursor is closed on the normal path before the result is handed out.
            phoneCursor.close();
            map = phones;
        }
        return map;
    }

    /**
     * Remark dialog with two ways to submit, the Enter key and the OK button, and both go through
     * addRemarkClick.
     */
    private void addRemarkDialog() {
        final EditText editText = new EditText(getApplicationContext());
        editText.setSingleLine(true);
        // Pre-fills the last loaded remark so it can be edited rather than retyped.
        if (T.valid(remark)) {
            editText.setText(remark);
        }
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter fires on both key down and key up; acting only on ACTION_UP
                        // submits once per press.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Closes only when the entry was accepted; an empty entry keeps the
                            // dialog open and shows a hint.
                            if (addRemarkClick(editText) && remarkDialog != null) {
                                remarkDialog.dismiss();
                                remarkDialog = null;
                            }
                        }
                        break;
                }
                // Returning false lets the EditText process the key as well.
                return false;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_remark);
        builder.setView(editText);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons dismiss the dialog after the click, so OK closes it even
                // when addRemarkClick rejects the text.
                addRemarkClick(editText);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the field so the Enter-key handler can dismiss it.
        remarkDialog = builder.create();
        remarkDialog.show();
    }

    /**
     * Returns true once an update has been started for a non-blank trimmed name. The server's
     * answer arrives later in UpdateRemarkTask.onPostExecute.
     */
    private boolean addRemarkClick(EditText inputEdit) {
        boolean r = false;
        String name = inputEdit.getText().toString().trim();
        if (T.valid(name)) {
            (new UpdateRemarkTask(userid, name)).execute();
            r = true;
        } else {
            lava.hint(this, R.string.remark_no_str, false);
        }
        return r;
    }

    @Override
    protected void onDestroy() {
        // Undoes the application registration and the receiver registration from onCreate. Both
        // ran even when onCreate finished early.
        super.onDestroy();
        mApp.activityRemove(this);
        unregisterReceiver(receiver);
    }

    /**
     * Unfollows the user on the server and, on success, mirrors the change in local state and the
     * UI.
     */
    private class DelFollowUserTask extends CC.QueryTask {
        private String uid;

        public DelFollowUserTask(Context context, String uid) {
            super(context, "");
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The current user's id comes from lava.GetMyGid, turned into a string for the
            // request.
            final String jsonData = WeiBoData.delFollowUser(Long.toString(lava.GetMyGid()), "/api/del_follow", uid);

            // get parses the response and returns its code; only 0 is handled as success below.
            Integer mErrCode = get(jsonData);

            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // The local friend store, listeners on ACTION_INVITE_QUN and the nearby manager,
                // when there is one, are updated before the UI changes.
                FriendsManager.deleteFriend(mContext, mApp.getMyGid(), Long.parseLong(uid));
                sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN));
                if (mApp.mNearerManager != null) {
                    mApp.mNearerManager.setFriend(Long.parseLong(uid), false);
                }
                isFollowing = false;
                // Same button layout as is_follow 0, with add friend shown again. The
                // UserMessageTask started below then reapplies the server's state.
                btn_usermsg_join.setVisibility(View.VISIBLE);
                btn_usermsg_send.setVisibility(View.VISIBLE);
                btn_invite_to_qun.setVisibility(View.VISIBLE);
                btn_remove_friend.setVisibility(View.GONE);
                btn_add_black_list.setVisibility(View.GONE);
                btn_modify_mark.setVisibility(View.GONE);
                btn_remove_black_list.setVisibility(View.GONE);
                rl_friend_group.setVisibility(View.GONE);

                // Reloads the friend list so other screens drop this user.
                FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
                tv_group_name.setText("未分组");

                (new UserMessageTask(UserMessageActivity.this, userid)).execute();
            }
        }
    }

    /**
     * Sends a follow request. What happens next depends on the returned code and on the exact
     * message text.
     */
    private class AddFriendTask extends CC.QueryTask {
        private String uid;
        private String prompt;

        public AddFriendTask(Context context, String group_name, String uid, String prompt) {
            super(context, "");
            this.uid = uid;
            this.prompt = prompt;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The group argument sent to the server is an empty string, and the prompt is whatever
            // the constructor received.
            final String jsonData = WeiBoData.addFollowUser(Long.toString(lava.GetMyGid()), "/api/add_follow", uid, "", prompt);

            Integer mErrCode = get(jsonData);

            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Intent intent;
            // On code 0 the message decides. The already-friend message only sets the flag, while
            // any other message opens AddGroupActivity with the ungrouped label and reloads the
            // profile.
            if (result == 0) {
                String msg = mJson.optString("msg");
                if ("ta已是你的好友。".equals(msg)) {
                    isFollowing = true;
                } else {
                    // Only the explicit success message changes the buttons here. Other code-0
                    // messages still open the group picker and depend on the reload.
                    if ("成功加ta为好友。".equals(msg)) {
                        isFollowing = true;

                        btn_usermsg_send.setVisibility(View.VISIBLE);
                        btn_invite_to_qun.setVisibility(View.VISIBLE);
                        btn_remove_friend.setVisibility(View.VISIBLE);
                        btn_add_black_list.setVisibility(View.VISIBLE);
                        btn_modify_mark.setVisibility(View.GONE);
                        btn_remove_black_list.setVisibility(View.GONE);
                        btn_usermsg_join.setVisibility(View.GONE);
                    }
                    intent = new Intent();
                    intent.setClass(UserMessageActivity.this, AddGroupActivity.class);
                    intent.putExtra("isFromAddFriend", true);
                    intent.putExtra("userid", userid);
                    intent.putExtra("in_group", "未分组");
                    // The picker's return reaches onActivityResult, which reloads the profile
                    // again.
                    startActivityForResult(intent, requestCodeToAddGroup);
                    // Refreshes the friend list in the background while the picker is open.
                    FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);

                    (new UserMessageTask(UserMessageActivity.this, userid)).execute();
                }
            } else if (-1 == result) {
                // Result -1 opens FriendVerifyActivity for this user instead; any other code
                // leaves this method without a change.
                intent = new Intent();
                intent.setClass(UserMessageActivity.this, FriendVerifyActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        }
    }

    /**
     * A plain AsyncTask, unlike the other tasks here. It parses the response itself instead of
     * calling CC.QueryTask.get.
     */
    private class UpdateRemarkTask extends AsyncTask<Void, Void, Integer> {
        private String uid;
        /**
         * Shadows the activity field of the same name; onPostExecute reads this one.
         */
        private String remark;

        public UpdateRemarkTask(String uid, String remark) {
            this.uid = uid;
            this.remark = remark;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String jsonData = WeiBoData.updateRemark(Long.toString(lava.GetMyGid()), "/api/update_remark", uid, remark);

            // -1 stands for an empty or unparseable response. A response without "errcode" also
            // ends at -1 through JSONException, while a missing "msg" keeps the errcode already
            // read.
            int mErr = -1;
            if (T.valid(jsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    mErr = jsonObject.getInt("errcode");
                    Log.e("jk", mErr + "修改备注：" + jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mErr;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // For example, a shown "Old@Robert" with remark "New" becomes "New@Robert" with
            // "@Robert" in gray. A blank remark shows just "Robert".
            if (result == 0) {
                String nick = usermsg_nick.getText().toString();
                String str = "";
                // The nick is rebuilt in the "remark@nick" form, keeping whatever comes after the
                // first "@", or the whole text when no remark is shown.
                if (nick.contains("@")) {
                    int index = nick.indexOf("@");
                    str = nick.substring(index + 1);
                } else {
                    str = nick;
                }
                if (T.valid(remark)) {
                    usermsg_nick.setText(Html.fromHtml(remark + "<font color=\"#989898\">@" + str + "</font>"));
                } else {
                    usermsg_nick.setText(str);
                }
            }
        }
    }

    /**
     * Loads the full profile and rebuilds almost every view. It runs on create, after every
     * activity result, after several successful actions and on some broadcasts.
     */
    private class UserMessageTask extends CC.QueryTask {
        private String uid;

        public UserMessageTask(Context context, String uid) {
            super(context, "");
            this.uid = uid;
        }

        /**
         * The receiver uses this constructor with a null prompt for friend-list events.
         */
        public UserMessageTask(Context context, String uid, String prompt) {
            super(context, prompt);
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The user is searched by uid with an empty keyword on behalf of the current user.
            final String jsonData = WeiBoData.searchByUidKeyword(Long.toString(lava.GetMyGid()), "/api/get_user", "",
                    uid);
            Integer mErrCode = get(jsonData);
            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Returns early once the activity is finishing, so a reply that arrives after finish()
            // touches no views.
            if (isFinishing()) {
                return;
            }
            if (mErrCode == 0) {
                // Only NullPointerException is caught, for example when "user" is absent. Views
                // set before the failure keep their new values and the rest stay as they were.
                try {

                    JSONObject userObject = mJson.optJSONObject("user");
                    // userid is replaced by the server's gid, so later actions use the server's
                    // form of the id.
                    userid = userObject.optString("gid");
                    iconPath = userObject.optString("icon");
                    usermsg_icon.setPicture(iconPath, R.drawable.user_default);
                    nickname = userObject.optString("nickname");
                    String mobileNumber = userObject.optString("mobile");

                    // An empty number hides the row; otherwise it shows only when the number
                    // matches a local contact, under that contact's name.
                    if ("".equals(mobileNumber)) {
                        rl_mobile.setVisibility(View.GONE);
                    } else {
                        Map<String, String> phones = displayNameNumber(mobileNumber);
                        if (phones != null) {
                            String name = phones.get("name");
                            tv_mobile_name.setText(name);
                            tv_mobile_is.setText("(" + mobileNumber + ")");
                            rl_mobile.setVisibility(View.VISIBLE);
                        } else {
                            rl_mobile.setVisibility(View.GONE);
                        }
                    }

                    int isFollow = userObject.optInt("is_follow");
                    // is_follow 1 and 3 count as following; the same value later chooses the
                    // button layout in the switch at the end.
                    if (isFollow == 1 || isFollow == 3) {
                        isFollowing = true;
                    } else {
                        isFollowing = false;
                    }
                    if (isFollowing) {
                        // Records the friendship in the local database on every load while the
                        // user is followed.
                        DbComer.becomeFriend(lava.GetMyGid(), Long.parseLong(userid));
                    }
                    int followCode=userObject.optInt("is_follow");
                    remark = userObject.optString("remark");
                    // Same "remark@nickname" form as the rest of the class, so the split at the
                    // first "@" can recover both parts.
                    if (!"".equals(remark)) {
                        usermsg_nick.setText(Html.fromHtml(remark + "<font color=\"#989898\">@" + nickname + "</font>"));
                    } else {
                        usermsg_nick.setText(nickname);
                    }

                    String gender_str;
                    int gender = userObject.optInt("gender");

                    // These labels use a full-width colon, while the onCreate labels use an ASCII
                    // colon.
                    if (gender == 0) {
                        gender_str = "性别：保密";
                    } else if (gender == 1) {
                        gender_str = "性别：男";
                    } else if (gender == 2) {
                        gender_str = "性别：女";
                    } else {
                        gender_str = "性别：";
                    }
                    usermsg_gender.setText(gender_str);

                    String description = userObject.optString("description");

                    if (T.valid(description)) {
                        tv_usermsg_description.setText(description);
                    } else {
                        tv_usermsg_description.setText(getResources().getString(R.string.desp_no_tip));
                    }

                    // Each photo's "pic" is a comma-separated list, and its third field goes into
                    // the CDN download path. For example, "a,b,c" loads file c into the matching
                    // slot; entries with fewer than three fields and entries past index 2 are
                    // skipped.
                    JSONArray array = userObject.optJSONArray("latest_photo");
                    JSONObject obj;
                    if (array != null) {
                        int size = array.length();
                        for (int i = 0; i < size; ++i) {
                            // A non-object entry gives null here, and the NullPointerException
                            // ends the rest of this load.
                            obj = array.optJSONObject(i);
                            String paths = obj.optString("pic");
                            String[] path = paths.split(",");
                            if (path.length >= 3) {
                                if (i == 0) {
                                    obj = array.optJSONObject(i);
                                    String imagePath = "http://cdn.img.example/down/f:" + path[2] + "/ct:1/1.jpg";
                                    aiv_homepage1.setPicture(imagePath, R.drawable.icon_lava1_blue);
                                }
                                if (i == 1) {
                                    obj = array.optJSONObject(i);
                                    String imagePath = "http://cdn.img.example/down/f:" + path[2] + "/ct:1/1.jpg";
                                    aiv_homepage2.setPicture(imagePath, R.drawable.icon_lava1_blue);
                                }
                                if (i == 2) {
                                    obj = array.optJSONObject(i);
                                    String imagePath = "http://cdn.img.example/down/f:" + path[2] + "/ct:1/1.jpg";
                                    aiv_homepage3.setPicture(imagePath, R.drawable.icon_lava1_blue);
                                }
                            }
                        }
                    }
                    // Stored only to be forwarded to the settings screen.
                    in_my_ignorelist = userObject.optInt("in_my_ignorelist");
                    in_my_forbidden_list = userObject.optInt("in_my_forbidden_list");
                    // A "group" object supplies the name and color. Without one, a followed user
                    // shows the ungrouped label with a light gray dot, and any other user has the
                    // row hidden.
                    JSONObject objGroup = userObject.optJSONObject("group");
                    if (objGroup != null) {
                        rl_friend_group.setVisibility(View.VISIBLE);
                        String groupName = objGroup.optString("name");
                        final String groupColor = objGroup.optString("color");
                        tv_group_name.setText(groupName);
                        GradientDrawable p = (GradientDrawable) tv_color.getBackground();
                        // optString never returns null, so this test always passes. An empty or
                        // malformed color makes Color.parseColor throw IllegalArgumentException,
                        // which is caught so the dot keeps its previous color.
                        if (groupColor != null) {
                            try {
                                p.setColor(Color.parseColor(groupColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            tv_color.setVisibility(View.VISIBLE);
                            tv_group_name.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isFollow == 1 || isFollow == 3) {
                            rl_friend_group.setVisibility(View.VISIBLE);
                            tv_group_name.setVisibility(View.VISIBLE);
                            tv_color.setVisibility(View.VISIBLE);
                            tv_group_name.setText("未分组");
                            GradientDrawable p = (GradientDrawable) tv_color.getBackground();
                            p.setColor(Color.parseColor("#cccccc"));        //微灰色
                        } else {
                            rl_friend_group.setVisibility(View.GONE);
                        }
                    }

                    // Up to four entries fill the slots in order and further entries are ignored.
                    // Slots beyond the list length keep their earlier visibility and content.
                    JSONArray arrayqun = userObject.optJSONArray("recommended_qun_list");
                    if (arrayqun != null) {
                        llayout_ta_recommended.setVisibility(View.VISIBLE);
                        int size = arrayqun.length();
                        for (int i = 0; i < size; ++i) {
                            if (i == 0) {
                                llayout_ta1.setVisibility(View.VISIBLE);
                                aiv_qun1.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                tv_name_aiv1.setText(arrayqun.optJSONObject(i).optString("name"));


                                // The id is captured per slot for the click listener, which opens
                                // that qun through jumpQunByName.
                                final String id = arrayqun.optJSONObject(i).optString("id");
                                llayout_ta1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });

                            }
                            if (i == 1) {
                                llayout_ta2.setVisibility(View.VISIBLE);
                                aiv_qun2.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                tv_name_aiv2.setText(arrayqun.optJSONObject(i).optString("name"));

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                llayout_ta2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                            if (i == 2) {
                                llayout_ta3.setVisibility(View.VISIBLE);
                                aiv_qun3.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                tv_name_aiv3.setText(arrayqun.optJSONObject(i).optString("name"));

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                llayout_ta3.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                            if (i == 3) {
                                llayout_ta4.setVisibility(View.VISIBLE);
                                aiv_qun4.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                tv_name_aiv4.setText(arrayqun.optJSONObject(i).optString("name"));

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                llayout_ta4.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                        }
                    } else {
                        llayout_ta_recommended.setVisibility(View.GONE);
                    }

                    JSONArray arraySys = userObject.optJSONArray("recommended_qun_list");
                    if (T.valid(arraySys)) {
                        llayout_sys_recommended.setVisibility(View.GONE);
                        int size = arraySys.length();
                        for (int i = 0; i < size; ++i) {
                            if (i == 0) {
                                aiv_sys1.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                aiv_sys1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });

                            }
                            if (i == 1) {
                                aiv_sys2.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                aiv_sys2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                            if (i == 2) {
                                aiv_sys3.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                aiv_sys3.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                            if (i == 3) {
                                aiv_sys4.setPicture(arrayqun.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);

                                final String id = arrayqun.optJSONObject(i).optString("id");
                                aiv_sys4.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StartActivityUtils.jumpQunByName(UserMessageActivity.this, id);
                                    }
                                });
                            }
                        }
                    } else {
                        llayout_sys_recommended.setVisibility(View.GONE);
                    }

                    // followCode picks the layout. Codes 0 and 2 show send, invite and add friend;
                    // 1 and 3 also show the group row, delete friend and add-to-blacklist but hide
                    // add friend; 4 shows only remove-from-blacklist. Any other value leaves the
                    // buttons as they were.
                    switch (followCode) {
                        case 0:
                            setRelationshipButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
                                    View.VISIBLE, View.GONE, View.GONE);
                            break;
                        case 1:
                            setRelationshipButtons(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE,
                                    View.GONE, View.VISIBLE, View.GONE);
                            break;
                        case 2:
                            setRelationshipButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
                                    View.VISIBLE, View.GONE, View.GONE);
                            break;
                        case 3:
                            setRelationshipButtons(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE,
                                    View.GONE, View.VISIBLE, View.GONE);
                            break;
                        case 4:
                            setRelationshipButtons(View.GONE, View.GONE, View.GONE, View.GONE,
                                    View.GONE, View.GONE, View.GONE, View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blacklists userid on the server. On success it removes the local friend, leaves only
     * remove-from-blacklist visible, the same as the is_follow 4 layout, and reloads the friend
     * list without re-fetching the profile.
     */
    private class AddBlackListListTask extends CC.QueryTask {

        public AddBlackListListTask(Context context) {
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reads the activity's userid at run time, so the id comes from the latest profile
            // load.
            final String jsonData = WeiBoData.followUser(userid, "/api/add_to_blacklist");
            final Integer mErrCode = get(jsonData);

            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                isFollowing = false;

                // Long.parseLong requires userid to be numeric, as elsewhere in the class.
                FriendsManager.deleteFriend(mContext, mApp.getMyGid(), Long.parseLong(userid));
                btn_usermsg_send.setVisibility(View.GONE);
                btn_modify_mark.setVisibility(View.GONE);
                btn_remove_black_list.setVisibility(View.VISIBLE);
                btn_invite_to_qun.setVisibility(View.GONE);
                btn_remove_friend.setVisibility(View.GONE);
                btn_add_black_list.setVisibility(View.GONE);
                btn_usermsg_join.setVisibility(View.GONE);
                rl_friend_group.setVisibility(View.GONE);
                FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
            }
        }
    }

    /**
     * Removes the user from the blacklist. On success it restores the non-friend layout with add
     * friend visible; no profile reload follows, only a friend-list refresh.
     */
    private class RemoveFromBlackListTask extends CC.QueryTask {

        private String uid;

        public RemoveFromBlackListTask(Context context, String uid) {
            super(context, "", true);
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String jsonData = WeiBoData.blockUser(uid, "/api/remove_from_blacklist");
            final Integer mErrCode = get(jsonData);

            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                isFollowing = false;
                btn_usermsg_join.setVisibility(View.VISIBLE);
                btn_usermsg_send.setVisibility(View.VISIBLE);
                btn_invite_to_qun.setVisibility(View.VISIBLE);
                btn_remove_friend.setVisibility(View.GONE);
                btn_add_black_list.setVisibility(View.GONE);
                btn_modify_mark.setVisibility(View.GONE);
                btn_remove_black_list.setVisibility(View.GONE);
                rl_friend_group.setVisibility(View.GONE);
                FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
            }
        }
    }

    /**
     * Requests the large avatar and opens the image gallery with that single picture.
     */
    private class bigPicTask extends CC.QueryTask {
        private String uid;
        private Context context;

        public bigPicTask(Context context, String uid) {
            super(context, "");
            this.context = context;
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Only the target uid and the endpoint path are sent for the big-icon request.
            final String jsonData = WeiBoData.queryUserQuns(uid, "/api/get_user_big_icon");
            Integer mErrCode = get(jsonData);
            return mErrCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                final String icon = mJson.optString("icon");
                // The gallery takes a JSON array of entries. Here it gets one entry with an empty
                // "big_and_thumb_pic" and the icon as "big", opened at index 0.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("big_and_thumb_pic", "");
                    obj.put("big", icon);

                    JSONArray array = new JSONArray();
                    array.put(obj);
                    StartActivityUtils.openImageGallery(context, array, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes broadcasts. FriendsManager actions and the two ACTION_MODIFY settings actions reload
     * the profile, ACTION_MODIFY_MARK rewrites the shown name locally, and the finish action
     * closes the screen.
     */
    private class ModifyMarkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checked first, so a FriendsManager action never reaches the local branches below.
            if (FriendsManager.isAction(intent)) {
                (new UserMessageTask(UserMessageActivity.this, userid, null)).execute();
            } else {
                if (action.equals(Constants.ACTION_MODIFY_MARK)) {
                    // For example, with "Old@Robert" shown, mark "New" gives "New@Robert" and an
                    // empty mark gives just "Robert".
                    String mark = intent.getStringExtra("mark_modified");
                    String mk = usermsg_nick.getText().toString();
                    if (mk.contains("@")) {
                        String name = mk.substring(mk.indexOf("@") + 1);
                        if ("".equals(mark)) {
                            usermsg_nick.setText(name);
                        } else {
                            usermsg_nick.setText(Html.fromHtml(mark + "<font color=\"#989898\">@" + name + "</font>"));
                        }
                    } else {
                        // With no current remark, the whole shown text is treated as the nick. An
                        // empty mark leaves the bare nick as it is.
                        if (!"".equals(mark)) {
                            usermsg_nick.setText(Html.fromHtml(mark + "<font color=\"#989898\">@" + mk + "</font>"));
                        }
                    }
                }
                // These settings changes change server-side flags, so the profile is fetched again
                // to refresh them.
                if (action.equals(Constants.ACTION_MODIFY_LET_NOT)
                        || action.equals(Constants.ACTION_MODIFY_NOT_LOOK)) {
                    (new UserMessageTask(UserMessageActivity.this, userid)).execute();
                }
                // Lets another screen close this profile by sending ACTION_FINISH_PRIVATE_LIAO.
                if (Constants.ACTION_FINISH_PRIVATE_LIAO.equals(action)) {
                    finish();
                }
            }
        }
    }
}
