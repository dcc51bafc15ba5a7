/*
 * Shows another user's profile page and the actions the viewer can take on that user. The user id
 * comes from the launching intent, either inside a serialized UserMessage or as plain extras.
 * UserMessageTask then fetches the profile in the background and fills the avatar, names, gender,
 * description, latest photos, friend group, recommended groups, phone row and action buttons from
 * the returned "user" object. The buttons start further query tasks (follow, unfollow, blacklist
 * add or remove, big avatar) that change button visibility and mFollowing, and several of them
 * reload the profile afterwards. A receiver registered in onCreate and unregistered in onDestroy
 * reloads, updates or closes the page when remark, user, setting or friend-list broadcasts arrive.
 */
package com.drarotix.qun.activity.userinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.activity.weibo.OtherHomePageActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbPhoneUser;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views that initViews registers. Most profile fields below are
 * first filled from intent extras and then overwritten by each successful UserMessageTask result.
 */
public class UserMessageActivity extends BaseActivity implements OnClickListener {
    /**
     * Written only by requestUserMessage, on the task's background thread, from the response's
     * user.hqid. It is null until the first profile load has parsed it, and it is passed on when
     * the homepage is opened.
     */
    private String hqId;
    /**
     * Avatar URL, taken first from the UserMessage extra and then from each profile result. It is
     * reused for the chat target and for the homepage launch.
     */
    private String iconUrl;
    /**
     * The viewer's remark for this user. updateNameViews prefers it over nick for the main name
     * line, and the receiver replaces it when an ACTION_MODIFY_MARK broadcast arrives.
     */
    private String remark;
    /**
     * Set only from the plain "qunId" extra, so it stays null when the page is opened with a
     * UserMessage. It is only forwarded to the more-settings screen.
     */
    private String qunId;
    /**
     * Filled from the UserMessage extra or the profile result's "account". It is shown in the
     * account row and forwarded to chat and the homepage.
     */
    private String account;
    /**
     * Filled only from the profile result's "nick". updateNameViews uses it as a fallback name or
     * as the secondary nick row.
     */
    private String nick;
    private TextView accountText;
    private TextView nickText;
    private TextView nickTitleText;
    private TextView remarkText;
    private TextView descriptionText;
    private AsyncImageView icon;
    private ImageView genderIcon;
    /**
     * The profiled user's id as a decimal string, read from extras and then replaced by the
     * result's "gid". Several paths run Long.parseLong on it, which throws for a non-numeric
     * value; only the send button falls back to 0.
     */
    private String userId;

    /**
     * The application object. This activity adds itself to the application's list in onCreate and
     * removes itself in onDestroy, and the application's uid keys the friend-list refreshes.
     */
    private Xnw app;

    private Button sendButton;
    private Button inviteButton;
    private Button removeFriendButton;
    private Button addBlackListButton;
    private Button removeBlackListButton;
    private Button joinButton;
    private Button modifyMarkButton;

    /**
     * Set only from the server's "is_follow" value (1 or 3) or by the follow, unfollow and
     * blacklist tasks. updateMobileInfo reads it to decide whether a "friend"-only number may be
     * shown.
     */
    private boolean mFollowing = false; // 自己和别人的朋友粉丝关系
    /**
     * Created once in onCreate and used for both registrations there.
     */
    private ModifyMarkReceiver modifyMarkReceiver = null;

    /**
     * Copied from the result's "in_my_ignorelist", which optInt reads as 0 when absent. It is only
     * forwarded to the more-settings screen.
     */
    private int inMyIgnoreList = 0;// 是否在黑名单中
    /**
     * Copied from "in_my_forbidden_list" (0 when absent) and, like the ignore flag, only forwarded
     * to the more-settings screen.
     */
    private int inMyForbiddenList = 0;// 是否在禁言名单中
    /**
     * Four fixed slots for the first four entries of recommended_qun_list. Entries past the fourth
     * are not shown.
     */
    private LinearLayout qunLayout1;
    private LinearLayout qunLayout2;
    private LinearLayout qunLayout3;
    private LinearLayout qunLayout4;

    private TextView qunName1;
    private TextView qunName2;
    private TextView qunName3;
    private TextView qunName4;
    private AsyncImageView qunIcon1;
    private AsyncImageView qunIcon2;
    private AsyncImageView qunIcon3;
    private AsyncImageView qunIcon4;

    /**
     * Container of the four recommended-group slots. It is shown whenever the result carries the
     * array and hidden when the key is missing.
     */
    private LinearLayout recommendedLayout;
    /**
     * Container of the second icon row. Its icons are filled from the same recommended_qun_list.
     */
    private LinearLayout sysRecommendedLayout;

    /**
     * Second set of icons for the first four recommended groups; each click opens that group's
     * home.
     */
    private AsyncImageView sysIcon1;
    private AsyncImageView sysIcon2;
    private AsyncImageView sysIcon3;
    private AsyncImageView sysIcon4;

    /**
     * Phone row views. The name text is only set when a device contact matches, and the status
     * text holds the number that a click on the row dials.
     */
    private TextView mobileNameText;
    private TextView mobileStatusText;
    private RelativeLayout mobileLayout;

    /**
     * Slots for the first three entries of latest_photo.
     */
    private AsyncImageView homepageIcon1;
    private AsyncImageView homepageIcon2;
    private AsyncImageView homepageIcon3;

    /**
     * Its current text is sent as the user's group when AddGroupActivity is opened from the group
     * row.
     */
    private TextView groupNameText;
    /**
     * Its background must be a GradientDrawable, because the group colour is applied through a
     * cast to that type.
     */
    private TextView colorText;

    private RelativeLayout friendGroupLayout;
    /**
     * Request code for AddGroupActivity. onActivityResult ignores it and reloads the profile for
     * any returning result.
     */
    private final int requestCode = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before extras are written into them, and the database
        // is initialised before the first result needs it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_info);
        // DbPhoneUser must be initialised before findContactForUser calls getInstance while the
        // first profile result is applied.
        DbPhoneUser.init(mLava);
        app = (Xnw) getApplication();
        app.addActivity(this);
        // Must run before loadIntentExtras, which writes the avatar, account and description
        // straight into these views.
        initViews();
        loadIntentExtras(getIntent());
        // Without a user id nothing can be loaded, so the page shows a toast and finishes. Because
        // finish does not return, the receiver below is still registered, and onDestroy
        // unregisters it.
        if (T.isNotEmpty(userId)) {
            new UserMessageTask(this, userId).execute();
        } else {
            Xnw.showToast(this, getString(R.string.XNW_UserMessageActivity_1), false);
            finish();
        }

        // 注冊广播
        if (modifyMarkReceiver == null) {
            modifyMarkReceiver = new ModifyMarkReceiver();
        }
        // One filter covers remark edits, user and setting changes, and the close request;
        // ModifyMarkReceiver tells them apart by action.
        IntentFilter f = new IntentFilter(Constants.ACTION_MODIFY_MARK);
        f.addAction(Constants.ACTION_USER_CHANGED);
        f.addAction(Constants.ACTION_USER_SETTING_CHANGED);
        f.addAction(Constants.ACTION_CLOSE_USER_PAGE);
        registerReceiver(modifyMarkReceiver, f);

        // FriendsManager also routes friend-list changes to the same receiver, and onReceive
        // checks that case before the actions.
        FriendsManager.registerFriendsReceiver(this, modifyMarkReceiver);
        // Contacts access lets findContactByNumber read the device's phone entries. If access is
        // missing, that query's exception is caught there and no contact is matched.
        RequestPermission.requestContactsPermission(this);
    }

    /**
     * Accepts two launch forms. A serialized UserMessage under "userMessage" fills the header
     * immediately, before the server answers. Otherwise plain "userId" and optional "qunId"
     * strings are read. Any exception while reading the plain extras is printed, which leaves
     * userId null and makes onCreate close the page.
     */
    private void loadIntentExtras(Intent intent) {
        UserMessage userMessage = (UserMessage) intent
                .getSerializableExtra("userMessage");

        if (null != userMessage) {
            iconUrl = userMessage.getIcon();
            icon.setPicture(iconUrl, R.drawable.user_default);

            userId = userMessage.getUserId();
            account = userMessage.getAccount();
            // The account is shown in the nick view until the profile result arrives;
            // updateNameViews may later replace that text or hide the view.
            nickText.setText(account);

            String description = userMessage.getDescription();
            if (T.isNotEmpty(description)) {
                descriptionText.setText(description);
            } else {
                descriptionText.setText(getResources().getString(R.string.desp_no_tip));
            }
        } else {
            try {
                userId = intent.getStringExtra("userId");// 用户互联id

                qunId = intent.getStringExtra("qunId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the profile whenever any started screen returns, whatever the request or result
     * code, for example after AddGroupActivity changes the friend group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new UserMessageTask(this, userId).execute();
    }

    // 初始化页面
    private void initViews() {
        // The right-hand title label acts as the "more" entry that opens
        // UserMessageSetMoreActivity.
        TextView tvTitle = findViewById(R.id.tv_right);
        // If the colour lookup throws, the exception is swallowed and the label keeps its default
        // colour.
        try {
            tvTitle.setTextColor(ContextCompat.getColor(this,
                    R.color.selector_color_getcode));
        } catch (Exception e) {
        }
        RelativeLayout rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.foot_more);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setOnClickListener(this);

        TextView tvTarget = findViewById(R.id.tv_title);
        tvTarget.setText(R.string.str_person_details);

        icon = (AsyncImageView) findViewById(R.id.usermsg_icon);
        icon.setOnClickListener(this);

        genderIcon = findViewById(R.id.iv_gender);

        remarkText = findViewById(R.id.tv_remark);
        accountText = findViewById(R.id.tv_account);

        nickTitleText = findViewById(R.id.tv_nick_title);
        nickText = findViewById(R.id.tv_nick);
        descriptionText = findViewById(R.id.tv_usermsg_description);
        joinButton = findViewById(R.id.btn_usermsg_join);
        joinButton.setOnClickListener(this); // 加为朋友
        sendButton = findViewById(R.id.btn_usermsg_send); // 发消息
        sendButton.setOnClickListener(this);

        inviteButton = findViewById(R.id.btn_invite_to_qun);
        // Hidden here, and every later visibility update in this class hides it again.
        inviteButton.setVisibility(View.GONE);
        inviteButton.setOnClickListener(this);

        mobileLayout = findViewById(R.id.rl_mobile);
        mobileLayout.setOnClickListener(this);

        mobileNameText = findViewById(R.id.tv_mobile_name);
        mobileStatusText = findViewById(R.id.tv_mobile_is);

        groupNameText = findViewById(R.id.tv_group_name);
        colorText = findViewById(R.id.tv_color);

        // The homepage row and the photo strip both lead to the same homepage screen.
        RelativeLayout rlAllQun = findViewById(R.id.rl_personal_homepage);
        rlAllQun.setOnClickListener(this);

        LinearLayout llHp = findViewById(R.id.llayout_hp);
        llHp.setOnClickListener(this);

        homepageIcon1 = findViewById(R.id.aiv_homepage1);
        homepageIcon2 = findViewById(R.id.aiv_homepage2);
        homepageIcon3 = findViewById(R.id.aiv_homepage3);

        friendGroupLayout = findViewById(R.id.rl_friend_group); // 朋友分组
        friendGroupLayout.setOnClickListener(this);

        addBlackListButton = findViewById(R.id.btn_add_black_list); // 拉入黑名单
        addBlackListButton.setOnClickListener(this);

        recommendedLayout = findViewById(R.id.llayout_ta_recommended);

        qunIcon1 = findViewById(R.id.aiv_qun1);
        qunIcon2 = findViewById(R.id.aiv_qun2);
        qunIcon3 = findViewById(R.id.aiv_qun3);
        qunIcon4 = findViewById(R.id.aiv_qun4);

        qunName1 = findViewById(R.id.tv_name_aiv1);
        qunName2 = findViewById(R.id.tv_name_aiv2);
        qunName3 = findViewById(R.id.tv_name_aiv3);
        qunName4 = findViewById(R.id.tv_name_aiv4);

        qunLayout1 = findViewById(R.id.llayout_ta1);
        qunLayout2 = findViewById(R.id.llayout_ta2);
        qunLayout3 = findViewById(R.id.llayout_ta3);
        qunLayout4 = findViewById(R.id.llayout_ta4);

        sysRecommendedLayout = findViewById(R.id.llayout_sys_recommended);

        sysIcon1 = findViewById(R.id.aiv_sys1);
        sysIcon2 = findViewById(R.id.aiv_sys2);
        sysIcon3 = findViewById(R.id.aiv_sys3);
        sysIcon4 = findViewById(R.id.aiv_sys4);

        removeBlackListButton = findViewById(R.id.btn_remove_black_list); // 移除黑名单
        removeBlackListButton.setOnClickListener(this);

        modifyMarkButton = findViewById(R.id.btn_modify_mark); // 修改备注
        modifyMarkButton.setOnClickListener(this);

        removeFriendButton = findViewById(R.id.btn_remove_friend); // 删除好友
        removeFriendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall to the default and do nothing.
        switch (v.getId()) {
            case R.id.tv_right:
                openMoreSettings();
                break;
            case R.id.usermsg_returnhome:
                finish();
                break;
            case R.id.btn_usermsg_join: // 加为朋友
                // Sends a follow request with an empty verification message. AddFriendTask decides
                // from the result code whether to open the verification screen.
                new AddFriendTask(this, userId, "").execute();
                break;
            case R.id.usermsg_icon: // 显示大图
                // Asks the server for the large avatar; the gallery opens only after a successful
                // reply.
                new bigPicTask(this, userId).execute();
                break;
            case R.id.btn_usermsg_send: // 发消息

                // Builds the chat target from whatever the fields currently hold, so before the
                // first profile result remark and nick may still be null.
                UserTitleBean userTitleBean = new UserTitleBean();
                userTitleBean.setChecked(true);
                long id;
                // A null or non-numeric userId makes valueOf throw NumberFormatException, and the
                // id falls back to 0 instead of the click failing.
                try {
                    id = Long.valueOf(userId);
                } catch (NumberFormatException e) {
                    id = 0l;
                }
                userTitleBean.setId(id);
                userTitleBean.setIcon(iconUrl);
                userTitleBean.setRemark(remark);
                userTitleBean.setNickname(nick);
                userTitleBean.setNick("");
                userTitleBean.setAccount(account);

                JumpPersonChatUtil.openChat(this, userTitleBean, false, null);
                break;
            case R.id.btn_remove_friend: // 删除好友
                showDelFriendDialog();
                break;
            case R.id.btn_add_black_list: // 拉入黑名单
                showAddBlackListDialog();
                break;
            case R.id.btn_remove_black_list: // 移除黑名单
                // Runs at once, with no confirmation, whereas adding to the blacklist first asks
                // through a dialog.
                new RemoveFromBlackListTask(this, userId).execute();
                break;
            case R.id.btn_invite_to_qun: // 邀请加群
                Intent inviteIntent = new Intent(this, InviteQunActivity.class);
                inviteIntent.putExtra("invite_address", userId);
                startActivity(inviteIntent);
                break;

            case R.id.rl_personal_homepage:
            case R.id.llayout_hp:
                // hqId is still null here if the first profile request has not finished.
                OtherHomePageActivity.start(this, userId, account, iconUrl, hqId);
                break;
            case R.id.rl_friend_group:
                // Passes the displayed group name so that the picker can mark the current group.
                // onActivityResult reloads the profile when the picker returns.
                Intent intent = new Intent(this, AddGroupActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("in_group", groupNameText.getText().toString());
                intent.putExtra("isFromAddFriend", true);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.rl_mobile:
                // The number is read back from the displayed text, so the call uses whatever the
                // last contact match or profile result put into the row.
                String mobile = mobileStatusText.getText().toString().trim();
                String num = PhoneUtils.normalizeNumber(mobile);
                // A number that normalizes to null or to an empty string opens no dialog.
                if (num == null || "".equals(PhoneUtils.normalizeNumber(mobile))) {
                    return;
                }
                // The dialog and the dial intent get the trimmed display text, not the normalized
                // form.
                showCallDialog(mobile);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the state from the last profile result. Before that result arrives, the list flags
     * are 0, mFollowing is false, and remark and qunId may be null.
     */
    private void openMoreSettings() {
        Intent intent = new Intent();
        intent.setClass(UserMessageActivity.this,
                UserMessageSetMoreActivity.class);
        intent.putExtra("in_my_ignorelist", inMyIgnoreList);
        intent.putExtra("in_my_forbidden_list", inMyForbiddenList);
        intent.putExtra("uid", userId);
        intent.putExtra("qunId", qunId);
        intent.putExtra("isFollowing", mFollowing);
        intent.putExtra("mark", remark);
        startActivity(intent);
    }

    /**
     * Confirms an unfollow. Only the positive button starts DelFollowUserTask; the negative button
     * has no listener and just closes the dialog.
     */
    private void showDelFriendDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        Resources res = getResources();
        String message = res.getString(R.string.XNW_UserMessageActivity_2);
        builder.setMessage(message);
        builder.setPositiveButton(
                        getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                new DelFollowUserTask(UserMessageActivity.this, userId).execute();
                            }
                        })
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), null)
                .create();
        builder.show();
    }

    /**
     * Asks before dialing. Confirming sends ACTION_CALL with a tel: URI, which on Android places
     * the call directly and needs the CALL_PHONE permission.
     */
    private void showCallDialog(final String mobile) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        Resources res = getResources();
        // The prompt is the localized question followed by the raw displayed number and a question
        // mark.
        String message = res.getString(R.string.XNW_UserMessageActivity_3) + mobile + "?";
        builder.setMessage(message);
        builder.setPositiveButton(
                        getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + mobile));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
        builder.show();
    }

    /**
     * Confirms the blacklist request. AddBlackListListTask reads the activity's userId when it
     * runs rather than taking it as an argument.
     */
    private void showAddBlackListDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_4));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                new AddBlackListListTask(UserMessageActivity.this)
                                        .execute();
                            }
                        })
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), null)
                .create();
        builder.show();
    }

    /**
     * A gender of 0 hides the icon, and 1 or 2 pick the male or female image. Any other value
     * changes nothing, and nothing here sets the icon back to VISIBLE.
     */
    private void updateGender(int gender) {
        if (gender == 0) {
            genderIcon.setVisibility(View.GONE);
        } else if (gender == 1) {
            genderIcon.setImageResource(R.drawable.img_male);
        } else if (gender == 2) {
            genderIcon.setImageResource(R.drawable.img_female);
        }
    }

    /**
     * The main line shows the remark if there is one, otherwise the nick. The nick row appears
     * only when both a remark and a nick exist, so the nick is not shown twice. For example,
     * remark "" and nick "A" give main line "A" with the nick row hidden, while remark "B" and
     * nick "A" give main "B" and nick row "A".
     */
    private void updateNameViews() {
        if (!TextUtils.isEmpty(remark)) {
            remarkText.setText(remark);
        } else if (!TextUtils.isEmpty(nick)) {
            remarkText.setText(nick);
        }

        // An empty account leaves the previous account text in place.
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(account);
        }

        // With a remark but no nick, neither branch runs and the nick row keeps its earlier
        // visibility and text.
        if (TextUtils.isEmpty(remark)) {
            nickTitleText.setVisibility(View.GONE);
            nickText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(nick)) {
            nickText.setText(nick);
            nickTitleText.setVisibility(View.VISIBLE);
            nickText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A matching device contact takes priority and shows both its name and its number. Otherwise
     * the server's number is shown according to setting.mobile_status: "myself" hides the row,
     * "everyone" shows it, and "friend" shows it only while mFollowing is true. Any other status
     * leaves the row as it was.
     */
    private void updateMobileInfo(JSONObject obj) {
        Map<String, String> mapMobile = findContactForUser();

        if (mapMobile != null) {
            String mobileName = mapMobile.get("name");
            String mobileNumber = mapMobile.get("num");
            mobileNameText.setText(mobileName);
            mobileStatusText.setText(mobileNumber);
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            // The number comes from the user object itself, while only its visibility rule lives
            // in the nested "setting" object. Without that object the row is hidden.
            JSONObject ojbSetting = obj.optJSONObject("setting");
            if (ojbSetting != null) {
                String mobileNum = obj.optString("mobile");
                String mobileStatus = ojbSetting.optString("mobile_status");

                // An empty server number hides the row before the status is even read.
                if ("".equals(mobileNum) || mobileNum == null) {
                    mobileLayout.setVisibility(View.GONE);
                    return;
                }
                if (mobileStatus != null) {
                    if ("myself".equals(mobileStatus)) {
                        mobileLayout.setVisibility(View.GONE);
                    } else if ("everyone".equals(mobileStatus)) {
                        mobileStatusText.setText(mobileNum);
                        mobileLayout.setVisibility(View.VISIBLE);
                    } else if ("friend".equals(mobileStatus)) {
                        if (mFollowing) {
                            mobileStatusText.setText(mobileNum);
                            mobileLayout.setVisibility(View.VISIBLE);
                        } else {
                            mobileLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mobileLayout.setVisibility(View.GONE);
                }
            } else {
                mobileLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps this user id to a mobile number through the app's phone-user table, then looks that
     * number up in the device contacts. It returns null when the table gives null, no entry has
     * this uid, or no contact matches. Long.parseLong(userId) runs once per compared entry, so a
     * non-numeric id throws NumberFormatException, which is not among the exceptions the caller
     * catches.
     */
    private Map<String, String> findContactForUser() {
        DbPhoneUser instance = DbPhoneUser.getInstance();
        String mobileNum = null;
        ArrayList<PhoneUser> phoneUsers = instance.getContacts(null);
        if (phoneUsers == null) {
            return null;
        }
        int phoneUsersSize = phoneUsers.size();
        for (int i = 0; i < phoneUsersSize; i++) {
            PhoneUser phoneUser = phoneUsers.get(i);
            // The first entry with this uid wins; later duplicates are not checked.
            if (phoneUser.uid == Long.parseLong(userId)) {
                mobileNum = phoneUser.mobile;
                break;
            }
        }
        // When no uid matched, mobileNum is still null and the lookup returns null at once.
        return findContactByNumber(mobileNum);
    }

    /**
     * Takes View visibility constants in this order: group row, send, delete friend, modify
     * remark, add friend, add to blacklist, remove from blacklist.
     */
    private void setButtonsVisibility(int showChange, int showSend,
            int showDelete, int showOther, int showAdd, int showAddB,
            int showDeleteB) {
        friendGroupLayout.setVisibility(showChange);
        sendButton.setVisibility(showSend); // 发消息
        // The invite button is hidden whatever the arguments say.
        inviteButton.setVisibility(View.GONE);
        removeFriendButton.setVisibility(showDelete);// 删除好友
        modifyMarkButton.setVisibility(showOther); // 修改备注
        joinButton.setVisibility(showAdd); // 添加好友
        addBlackListButton.setVisibility(showAddB);// 拉入黑名单
        removeBlackListButton.setVisibility(showDeleteB); // 移除黑名单
    }

    /**
     * Scans the device phone entries whose number is non-empty. Each number is normalized through
     * PhoneUtils and compared with the given number as it is, so the caller's number must already
     * be in normalized form to match. The result is a map with "name" and "num", or null for null
     * or empty input, no match, or a failed query; exceptions, such as a missing contacts
     * permission, are printed and swallowed.
     */
    private Map<String, String> findContactByNumber(final String number) {

        Cursor cursor = null;
        Map<String, String> info = null;
        if (null == number || "".equals(number)) {
            return null;
        }
        ContentResolver cr = getContentResolver();
        // The projection order fixes the cursor columns: index 0 is the display name and index 1
        // is the raw number.
        String[] strPhoneNumber = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };
        try {
            cursor = cr
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            strPhoneNumber, ContactsContract.CommonDataKinds.Phone.NUMBER
                                    + ">''", null, null);
            if (cursor != null) {
                String name;
                String contactNumber;
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs and info stays null.
                cursor.moveToFirst();
                // the last matching contact wins
                while (!cursor.isAfterLast()) {
                    name = cursor.getString(0);
                    contactNumber = PhoneUtils.normalizeNumber(cursor
                            .getString(1));
                    // The stored "num" is the normalized number, which equals the input, not the
                    // contact's original formatting.
                    if (contactNumber != null && !"".equals(contactNumber)
                            && contactNumber.equals(number)) {
                        info = new HashMap<String, String>();
                        info.put("name", name);
                        info.put("num", contactNumber);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path out of the try, including a caught exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        return info;
    }

    @Override
    protected void onDestroy() {
        // Pairs with onCreate: the activity leaves the application's list and the receiver
        // registered with the filter is unregistered.
        super.onDestroy();
        app.removeActivity(this);
        unregisterReceiver(modifyMarkReceiver);
    }

    /**
     * Handles all page-level broadcasts. A friend-list change reloads the profile and stops there;
     * a remark change updates the names locally without a request; user or setting changes reload;
     * the close action finishes the page. One intent can match more than one of the later action
     * checks only if those constants share a value.
     */
    private class ModifyMarkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Checked first and returns early, so a friend-list intent never reaches the action
            // comparisons below.
            if (FriendsManager.isFriendsChanged(intent)) {
                // Uses the three-argument constructor with a null message, unlike the other
                // reloads, which pass an empty string.
                new UserMessageTask(UserMessageActivity.this, userId, null).execute();
                return;
            }

            if (action.equals(Constants.ACTION_MODIFY_MARK)) {
                // If the extra is missing, remark becomes null, and updateNameViews treats that
                // like an empty remark.
                remark = intent.getStringExtra("mark_modified");
                updateNameViews();
            }

            if (action.equals(Constants.ACTION_USER_CHANGED)
                    || action.equals(Constants.ACTION_USER_SETTING_CHANGED)) {
                new UserMessageTask(UserMessageActivity.this, userId).execute();
            }

            if (Constants.ACTION_CLOSE_USER_PAGE.equals(action)) {
                finish();
            }
        }
    }

    /**
     * Loads the profile on a background thread through requestUserMessage and applies it on the UI
     * thread in onPostExecute. Its own userId is the id it was created with, while a success
     * replaces the activity's userId with the result's "gid".
     */
    private class UserMessageTask extends CC.QueryTask {

        private String userId;

        public UserMessageTask(Context context,
                String userId) {
            // The two-argument form passes an empty message to CC.QueryTask.
            super(context, "");
            this.userId = userId;
        }

        public UserMessageTask(Context context,
                String userId, String msg) {
            super(context, msg);
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestUserMessage(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result that arrives after the page started finishing is dropped, so the views of a
            // closing page are not touched.
            if (isFinishing()) {
                return;
            }
            // Any non-zero mErrCode from the base task leaves the page exactly as it was.
            if (mErrCode != 0) {
                return;
            }

            // Only NullPointerException is caught. A missing "user" object, for instance, leaves
            // obj null, and the rest of this update is skipped with the views half filled; other
            // runtime exceptions propagate.
            try {
                JSONObject obj = mJson.optJSONObject("user");

                // Every later use of the activity's userId in this result, starting with
                // becomeFriend, uses this server id.
                UserMessageActivity.this.userId = obj.optString("gid");

                iconUrl = obj.optString("icon");
                icon.setPicture(iconUrl, R.drawable.user_default);
                int followStatus = obj.optInt("is_follow");
                // Only 1 and 3 count as following. The local friends table is updated to match
                // before the mobile row, which depends on this flag, is drawn.
                mFollowing = (followStatus == 1 || followStatus == 3);
                if (mFollowing) {
                    // Records the friendship in the local table under the viewer's uid and the
                    // freshly set user id, which parseLong must be able to read.
                    DbComer.becomeFriend(mLava.getUid(),
                            Long.parseLong(UserMessageActivity.this.userId));

                }
                updateMobileInfo(obj);

                // Reads the same "is_follow" value again. It drives both the friend-group fallback
                // and the button switch below.
                int isFollow = obj.optInt("is_follow");
                remark = obj.optString("remark");
                nick = obj.optString("nick");
                account = obj.optString("account");

                updateNameViews();

                int gender = obj.optInt("gender");
                updateGender(gender);

                String description = obj.optString("description");
                if (T.isNotEmpty(description)) {
                    descriptionText.setText(description);
                } else {
                    descriptionText.setText(getResources().getString(
                            R.string.desp_no_tip));
                }

                // Each photo's "pic" is split on commas and needs at least three parts; the third
                // part builds the thumbnail URL. Only indices 0 to 2 are used, and a skipped entry
                // leaves its own slot unchanged instead of shifting later photos down. For
                // example, if the first pic has only two parts, the second and third entries fill
                // slots 2 and 3, and slot 1 keeps its old picture.
                JSONArray photoAry = obj.optJSONArray("latest_photo");
                if (photoAry != null) {
                    int length = photoAry.length();
                    for (int i = 0; i < length; i++) {
                        // A non-object array entry makes photo null, and the resulting
                        // NullPointerException ends the whole update through the outer catch.
                        JSONObject photo = photoAry.optJSONObject(i);
                        String pic = photo.optString("pic");
                        String[] picArr = pic.split(",");
                        if (picArr.length < 3) {
                            continue;
                        }
                        if (i == 0) {
                            String picUrl = "http://cdn.photos.example/down/f:"
                                    + picArr[2] + "/ct:1/1.jpg";
                            homepageIcon1.setPicture(picUrl,
                                    R.drawable.icon_lava1_blue);
                        }
                        if (i == 1) {
                            String picUrl = "http://cdn.photos.example/down/f:"
                                    + picArr[2] + "/ct:1/1.jpg";
                            homepageIcon2.setPicture(picUrl,
                                    R.drawable.icon_lava1_blue);
                        }
                        if (i == 2) {
                            String picUrl = "http://cdn.photos.example/down/f:"
                                    + picArr[2] + "/ct:1/1.jpg";
                            homepageIcon3.setPicture(picUrl,
                                    R.drawable.icon_lava1_blue);
                        }

                    }
                }

                inMyIgnoreList = obj.optInt("in_my_ignorelist");
                inMyForbiddenList = obj.optInt("in_my_forbidden_list");

                // A server group shows the group row with its name. Its colour is applied only
                // when "color" is non-empty, and Color.parseColor throws IllegalArgumentException
                // for text it cannot parse, which the outer catch does not handle.
                JSONObject group = obj.optJSONObject("group");
                if (group != null) {
                    friendGroupLayout.setVisibility(View.VISIBLE);

                    String name = group.optString("name");
                    String color = group.optString("color");

                    groupNameText.setText(name);
                    // 显示颜色提示块
                    GradientDrawable gd = (GradientDrawable) colorText
                            .getBackground();
                    // With an empty colour, the swatch and name keep their earlier visibility.
                    if (!TextUtils.isEmpty(color)) {
                        gd.setColor(Color.parseColor(color));
                        colorText.setVisibility(View.VISIBLE);
                        groupNameText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a group object, a following user (1 or 3) gets the default group
                    // label with a fixed grey swatch; otherwise the row is hidden.
                    if (isFollow == 3 || isFollow == 1) {// 若为3表示互为粉丝
                        // ,1表示单方面为好友
                        friendGroupLayout.setVisibility(View.VISIBLE);
                        groupNameText.setVisibility(View.VISIBLE);
                        colorText.setVisibility(View.VISIBLE);
                        groupNameText.setText(getString(R.string.XNW_NewComerActivity_5));
                        GradientDrawable gd = (GradientDrawable) colorText
                                .getBackground();
                        gd.setColor(Color.parseColor("#cccccc"));
                    } else {
                        friendGroupLayout.setVisibility(View.GONE);
                    }
                }

                // A present array, even an empty one, shows the section. Entries 0 to 3 fill slots
                // 1 to 4, and each slot's click opens that group's home page by its "id". Slots
                // past the array length keep their earlier visibility and content.
                JSONArray recommendedQunJ = obj
                        .optJSONArray("recommended_qun_list");
                if (recommendedQunJ != null) {
                    recommendedLayout.setVisibility(View.VISIBLE);
                    int length = recommendedQunJ.length();
                    for (int i = 0; i < length; i++) {
                        if (i == 0) {
                            qunLayout1.setVisibility(View.VISIBLE);
                            qunIcon1.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            qunName1.setText(recommendedQunJ.optJSONObject(i)
                                    .optString("name"));
                            // The id is copied into a final local so that each slot's listener
                            // keeps its own group rather than the loop's last one.
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            qunLayout1
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartActivityUtils.startQunHome(
                                                    UserMessageActivity.this,
                                                    groupId);
                                        }
                                    });
                        }
                        if (i == 1) {
                            qunLayout2.setVisibility(View.VISIBLE);
                            qunIcon2.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            qunName2.setText(recommendedQunJ.optJSONObject(i)
                                    .optString("name"));
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            qunLayout2
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartActivityUtils.startQunHome(
                                                    UserMessageActivity.this,
                                                    groupId);
                                        }
                                    });
                        }
                        if (i == 2) {
                            qunLayout3.setVisibility(View.VISIBLE);
                            qunIcon3.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            qunName3.setText(recommendedQunJ.optJSONObject(i)
                                    .optString("name"));
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            qunLayout3
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartActivityUtils.startQunHome(
                                                    UserMessageActivity.this,
                                                    groupId);
                                        }
                                    });
                        }
                        if (i == 3) {
                            qunLayout4.setVisibility(View.VISIBLE);
                            qunIcon4.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            qunName4.setText(recommendedQunJ.optJSONObject(i)
                                    .optString("name"));
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            qunLayout4
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartActivityUtils.startQunHome(
                                                    UserMessageActivity.this,
                                                    groupId);
                                        }
                                    });
                        }

                    }
                } else {
                    recommendedLayout.setVisibility(View.GONE);
                }

                // Reads recommended_qun_list a second time. When it has items, the second icon row
                // gets the first four entries' icons and click targets through recommendedQunJ.
                // Its container is set GONE in both branches.
                JSONArray sysRecommendedJ1 = obj
                        .optJSONArray("recommended_qun_list");
                if (T.hasItems(sysRecommendedJ1)) {
                    sysRecommendedLayout.setVisibility(View.GONE);
                    int length = sysRecommendedJ1.length();
                    for (int i = 0; i < length; i++) {
                        if (i == 0) {
                            sysIcon1.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            sysIcon1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.startQunHome(
                                            UserMessageActivity.this, groupId);
                                }
                            });
                        }
                        if (i == 1) {
                            sysIcon2.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            sysIcon2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.startQunHome(
                                            UserMessageActivity.this, groupId);
                                }
                            });
                        }
                        if (i == 2) {
                            sysIcon3.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            sysIcon3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.startQunHome(
                                            UserMessageActivity.this, groupId);
                                }
                            });
                        }
                        if (i == 3) {
                            sysIcon4.setPicture(recommendedQunJ
                                    .optJSONObject(i).optString("icon"),
                                    R.drawable.icon_lava1_blue);
                            final String groupId = recommendedQunJ
                                    .optJSONObject(i).optString("id");
                            sysIcon4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.startQunHome(
                                            UserMessageActivity.this, groupId);
                                }
                            });
                        }
                    }
                } else {
                    sysRecommendedLayout.setVisibility(View.GONE);
                }

                // The buttons follow is_follow. Values 0 and 2 show send and add; 1 and 3 show the
                // group row, send, delete and blacklist; 4 shows only remove-from-blacklist. Any
                // other value leaves the buttons as they were, and modify-remark is hidden in
                // every listed case.
                switch (isFollow) {
                    case 0:// 单项陌生人
                        setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, // 删除好友
                                View.GONE, // 修改备注
                                View.VISIBLE, // 添加好友
                                View.GONE, // 拉入黑名单
                                View.GONE); // 移除黑名单
                        break;
                    case 1: // 单项好友
                        setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, // 删除好友
                                View.GONE, // 修改备注
                                View.GONE, // 添加好友
                                View.VISIBLE, // 拉入黑名单
                                View.GONE); // 移除黑名单
                        break;
                    case 2: // 单项粉丝
                        setButtonsVisibility(View.GONE, View.VISIBLE, View.GONE, // 删除好友
                                View.GONE, // 修改备注
                                View.VISIBLE, // 添加好友
                                View.GONE, // 拉入黑名单
                                View.GONE); // 移除黑名单
                        break;
                    case 3: // 相互好友
                        setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, // 删除好友
                                View.GONE, // 修改备注
                                View.GONE, // 添加好友
                                View.VISIBLE, // 拉入黑名单
                                View.GONE); // 移除黑名单
                        break;
                    case 4:
                        setButtonsVisibility(View.GONE, View.GONE, View.GONE, // 删除好友
                                View.GONE, // 修改备注
                                View.GONE, // 添加好友
                                View.GONE, // 拉入黑名单
                                View.VISIBLE); // 移除黑名单
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * The response string is parsed here only to pick up user.hqid for the activity. A parse
         * failure or a missing key is printed and leaves hqId as it was. The same string is then
         * passed to get, whose return value becomes the task's result code.
         */
        protected Integer requestUserMessage(Object[] params) {
            // The user is asked for by uid (WeiBoData sends the third argument as "uid").
            String url1 = WeiBoData.searchByUidKeyword(
                    Long.toString(Xnw.getLoginUid()), "/v1/weibo/get_user",
                    userId, "");
            try {
                JSONObject json = new JSONObject(url1);
                JSONObject user = json.getJSONObject("user");
                hqId = user.getString("hqid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return get(url1);
        }
    }

    /**
     * Sends a remark change to the server and, when errcode is 0, rewrites the nick view as "name
     * ( remark )". Its activity, userId and remark fields are read as they are set on the
     * instance.
     */
    private class UpdateRemarkTask extends AsyncTask<Void, String, Integer> {

        private String userId;
        private String remark;
        UserMessageActivity activity;

        @Override
        protected Integer doInBackground(Void... params) {
            return requestUpdateRemark(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            applyRemarkResult(result);
        }

        protected Integer requestUpdateRemark(Void... params) {
            String json = WeiBoData.updateRemark(Long.toString(Xnw.getLoginUid()), "/v1/weibo/update_remark", userId, remark);
            // errcode stays -1 for an empty or unparsable response, so only a parsed errcode of 0
            // counts as success.
            int errcode = -1;
            if (T.isNotEmpty(json)) {
                try {
                    JSONObject j = new JSONObject(json);
                    errcode = j.getInt("errcode");
                    // Logs the errcode, a localized separator and the server's "msg"; a missing
                    // "msg" throws JSONException and is caught after errcode has already been set.
                    Log.e("jk", errcode + activity.getString(R.string.XNW_PrivateChatDetailsActivity_8) + j.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return errcode;
        }

        /**
         * Takes the text before the first "(" of the current nick view as the base name. For
         * example, "A(old)" with remark "new" gives "A ( new )". A nick with no parenthesis, such
         * as "A", gives "A ( new ) " with a trailing space. An empty remark restores the base
         * name, which is "" when there was no parenthesis.
         */
        protected void applyRemarkResult(Integer result) {
            if (result == 0) {
                String nick = activity.nickText.getText().toString();
                String name = "";
                if (nick.contains("(")) {
                    name = nick.substring(0, nick.indexOf("("));
                }
                if (T.isNotEmpty(remark)) {
                    if (T.isNotEmpty(name)) {
                        activity.nickText.setText(name + " ( " + remark + " )");
                    } else {
                        activity.nickText.setText(nick + " ( " + remark + " ) ");
                    }
                } else {
                    activity.nickText.setText(name);
                }
            }
        }
    }

    /**
     * Fetches the user's big avatar URL and opens the image gallery on a one-item array whose
     * "big" key holds it. Nothing opens on a non-zero result.
     */
    private class bigPicTask extends CC.QueryTask {

        private Context context;
        private String userId;

        public bigPicTask(Context context, String userId) {
            super(context, "");
            this.context = context;
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestBigIcon(params);
        }

        protected Integer requestBigIcon(Void... params) {
            // Reuses the queryUserQuns request helper with the big-icon path and only the user id.
            String json = WeiBoData.queryUserQuns(userId, "/v1/weibo/get_user_big_icon");
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                String icon = mJson.optString("icon");
                JSONObject object = new JSONObject();
                try {
                    // The combined picture key is left empty, so the gallery entry carries only
                    // the big image.
                    object.put("big_and_thumb_pic", "");
                    object.put("big", icon);
                    JSONArray array = new JSONArray();
                    array.put(object);
                    StartActivityUtils.openImageGallery(context, array, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a follow request and, based on the result code and the server's message, updates the
     * page or opens the group picker or the verification screen.
     */
    private class AddFriendTask extends CC.QueryTask {

        private String userId;
        private String verifyMessage;

        public AddFriendTask(Context context, String userId, String verifyMessage) {
            super(context, "");
            this.userId = userId;
            this.verifyMessage = verifyMessage;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestAddFriend(params);
        }

        protected Integer requestAddFriend(Void... params) {
            // The fourth argument is passed as an empty string and the verification text as the
            // fifth.
            String json = WeiBoData.addFollowUser(
                    Long.toString(Xnw.getLoginUid()), "/v1/weibo/add_follow", userId,
                    "", verifyMessage);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On result 0 the server's "msg" is compared with two localized strings. The first
            // match only sets mFollowing and returns, with no navigation or reload. The second
            // match also switches the buttons to the friend layout. After the second match, or for
            // any other message, the group picker opens with the default group label, the friend
            // list refreshes and the profile reloads.
            if (result == 0) {
                String msg = mJson.optString("msg");
                if (getString(R.string.XNW_UserMessageActivity_9).equals(msg)) {
                    mFollowing = true;
                    return;
                }
                if (getString(R.string.XNW_UserMessageActivity_10).equals(msg)) {
                    mFollowing = true;
                    sendButton.setVisibility(View.VISIBLE); // 发消息
                    inviteButton.setVisibility(View.GONE);
                    removeFriendButton.setVisibility(View.VISIBLE); // 删除好友
                    addBlackListButton.setVisibility(View.VISIBLE); // 拉入黑名单
                    modifyMarkButton.setVisibility(View.GONE); // 修改备注
                    removeBlackListButton.setVisibility(View.GONE);
                    joinButton.setVisibility(View.GONE);
                }

                Intent intent = new Intent();
                intent.setClass(UserMessageActivity.this,
                        AddGroupActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", UserMessageActivity.this.userId);
                intent.putExtra("in_group",
                        getString(R.string.XNW_NewComerActivity_5));
                UserMessageActivity.this.startActivityForResult(intent,
                        requestCode);

                // Refreshes the shared friend list for the viewer's uid so that other screens pick
                // up the new friend.
                FriendsManager.refreshFriends(app,
                        app.getUid());
                new UserMessageTask(UserMessageActivity.this, UserMessageActivity.this.userId)
                        .execute();

            } else if (-1 == result) {
                Intent intent = new Intent();
                intent.setClass(UserMessageActivity.this,
                        FriendVerifyActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", UserMessageActivity.this.userId);
                UserMessageActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * On success, removes the friend locally, broadcasts ACTION_FRIEND_DELETED, switches to the
     * stranger button layout and reloads the profile to confirm it.
     */
    private class DelFollowUserTask extends CC.QueryTask {

        private String userId;

        public DelFollowUserTask(Context context, String userId) {
            super(context, "");
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestUnfollow(params);
        }

        protected Integer requestUnfollow(Void... params) {
            String json = WeiBoData.delFollowUser(Long.toString(Xnw
                    .getLoginUid()), "/v1/weibo/del_follow", userId);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // Uses the task's own userId, so that id must be numeric for parseLong.
                FriendsManager.removeFriend(mContext, app.getUid(),
                        Long.parseLong(userId));
                sendBroadcast(new Intent(Constants.ACTION_FRIEND_DELETED));
                mFollowing = false;
                joinButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE); // 删除好友
                addBlackListButton.setVisibility(View.GONE); // 拉入黑名单
                modifyMarkButton.setVisibility(View.GONE); // 修改备注
                removeBlackListButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);

                FriendsManager.refreshFriends(app,
                        app.getUid());

                // The group label is reset to the default name, so a later click on the group row
                // sends that name.
                groupNameText.setText(getString(R.string.XNW_NewComerActivity_5));
                new UserMessageTask(UserMessageActivity.this, UserMessageActivity.this.userId).execute();
            }
        }
    }

    /**
     * Blacklists the user whose id the activity holds when doInBackground runs. On success it
     * shows only the remove-from-blacklist button, which is the same layout UserMessageTask uses
     * for is_follow 4, and no reload follows.
     */
    private class AddBlackListListTask extends CC.QueryTask {

        public AddBlackListListTask(Context context) {
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestAddBlacklist(params);
        }

        protected Integer requestAddBlacklist(Void... params) {
            // Uses the followUser request helper with the blacklist path and only the user id.
            String json = WeiBoData.followUser(
                    userId, "/v1/weibo/add_to_blacklist");
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                mFollowing = false;
                // The user is also dropped from the local friends list, because blacklisting ends
                // the friendship on this page.
                FriendsManager.removeFriend(mContext, app.getUid(),
                        Long.parseLong(userId));
                sendButton.setVisibility(View.GONE); // 发消息
                modifyMarkButton.setVisibility(View.GONE); // 修改备注
                removeBlackListButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE); // 删除好友
                addBlackListButton.setVisibility(View.GONE); // 拉入黑名单
                joinButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);

                FriendsManager.refreshFriends(app,
                        app.getUid());
            }
        }
    }

    /**
     * Removes the user from the blacklist. On success it switches to the stranger button layout
     * and reports a refresh to the screen that started this page.
     */
    private class RemoveFromBlackListTask extends CC.QueryTask {

        private String userId;

        public RemoveFromBlackListTask(Context context,
                String userId) {
            super(context, "", true);
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestRemoveBlacklist(params);
        }

        protected Integer requestRemoveBlacklist(Void... params) {
            // Uses the blockUser request helper with the remove path and the task's own userId.
            String json = WeiBoData.blockUser(
                    userId, "/v1/weibo/remove_from_blacklist");
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                mFollowing = false;

                joinButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE); // 删除好友
                addBlackListButton.setVisibility(View.GONE); // 拉入黑名单
                modifyMarkButton.setVisibility(View.GONE); // 修改备注
                removeBlackListButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);

                FriendsManager.refreshFriends(app,
                        app.getUid());
                // The result, with "refresh" set to true, reaches the caller only if this page was
                // started for a result; no reload of this page follows.
                setResult(Activity.RESULT_OK, new Intent().putExtra(
                        "refresh", true));
            }
        }
    }
}
