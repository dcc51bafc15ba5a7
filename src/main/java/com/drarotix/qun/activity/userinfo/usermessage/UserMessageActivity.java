/*
 * Loads another user's profile from the server by id and renders it: names, avatar, gender, latest
 * photos, friend group, recommended groups, phone number and a set of action buttons picked by the
 * follow level. onCreate reads the id from the launch intent and starts UserMessageTask. That
 * task's result fills shared fields (userId, names, icon, following, flags, hqid), which the click
 * handlers and openSetMore read later. The action tasks for adding, unfollowing and blacklisting
 * change the buttons directly and often start a fresh UserMessageTask. The broadcast receiver also
 * reloads, updates the remark or closes the screen. The phone row prefers a matching phone-book
 * contact and otherwise follows the server's privacy setting.
 */
package com.drarotix.qun.activity.userinfo.usermessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.activity.weibo.OtherHomePageActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbPhoneUser;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view wired in initView goes through the single
 * onClick switch, keyed by view id. The String and flag fields below are written by the launch
 * intent and by each profile load, and are read by clicks, dialogs and openSetMore.
 */
public final class UserMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView mobileNameText;
    private TextView mobileIsText;
    private RelativeLayout mobileLayout;
    private AsyncImageView userIcon;
    private ImageView genderIcon;
    private TextView remarkText;
    private TextView accountText;
    private TextView nickTitleText;
    private TextView nickText;
    private TextView descriptionText;
    private Button joinButton;
    private Button sendButton;
    private Button inviteButton;
    private Button removeFriendButton;
    private Button addBlackListButton;
    private Button removeBlackListButton;
    private Button modifyMarkButton;
    /**
     * Request code for both AddGroupActivity launches. onActivityResult ignores it and reloads the
     * profile for any returning result.
     */
    private final int requestCode = 10;
    private AsyncImageView homepageIcon1;
    private AsyncImageView homepageIcon2;
    private AsyncImageView homepageIcon3;
    private LinearLayout recommendedLayout;
    private LinearLayout qunLayout1;
    private LinearLayout qunLayout2;
    private LinearLayout qunLayout3;
    private LinearLayout qunLayout4;
    private AsyncImageView qunIcon1;
    private AsyncImageView qunIcon2;
    private AsyncImageView qunIcon3;
    private AsyncImageView qunIcon4;
    private TextView qunName1;
    private TextView qunName2;
    private TextView qunName3;
    private TextView qunName4;
    private LinearLayout sysRecommendedLayout;
    private AsyncImageView sysIcon1;
    private AsyncImageView sysIcon2;
    private AsyncImageView sysIcon3;
    private AsyncImageView sysIcon4;
    private RelativeLayout friendGroupLayout;
    private TextView groupNameText;
    private TextView colorText;
    /**
     * Created once in onCreate and registered there for the four Constants actions and with
     * FriendsManager. It is unregistered in onDestroy.
     */
    private ModifyMarkReceiver receiver;
    /**
     * Id of the profile being shown. It starts from the launch intent and is replaced by the
     * server's gid after each successful load, so tasks created later use the server value.
     */
    private String userId;
    private String account;
    private String nick;
    private String remark;
    private String icon;
    private int ignoreFlag;// 1在我的黑名单
    private int forbiddenFlag;// 1在我的禁言名单
    /**
     * Set from the last load's is_follow value or by a successful add, and cleared by the unfollow
     * and blacklist tasks. It gates the phone row under the friend setting and picks the level
     * passed to openSetMore.
     */
    private boolean following;
    /**
     * Filled during UserMessageTask.doInBackground and passed to OtherHomePageActivity. It stays
     * null until a response carrying user.hqid arrives.
     */
    private String hqid;

    /**
     * Friend-list actions recognised by FriendsManager are checked first and reload with a null
     * running message instead of an empty one. Otherwise each Constants action is handled by its
     * own check.
     */
    private final class ModifyMarkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FriendsManager.isFriendsAction(intent)) {
                new UserMessageTask(UserMessageActivity.this, userId, null).execute();
            } else {
                if (action.equals(Constants.ACTION_MARK_MODIFIED)) {
                    // The new remark comes straight from the broadcast extra, so the name rows
                    // update without a server round trip. Nick and account keep their last loaded
                    // values.
                    remark = intent.getStringExtra("mark_modified");
                    refreshNameViews();
                }
                if (action.equals(Constants.ACTION_USER_CHANGED) || action.equals(Constants.ACTION_USER_UPDATED)) {
                    new UserMessageTask(UserMessageActivity.this, userId).execute();
                }
                if (Constants.ACTION_CLOSE_USER_PAGE.equals(action)) {
                    UserMessageActivity.this.finish();
                }
            }
        }
    }

    /**
     * Handles two launch forms. A serialized UserMessage extra prefills the header before the
     * network load; without one, only the userId string extra is read. Either way userId can end
     * up null or empty, which onCreate treats as an error.
     */
    private void loadUserMessage(final Intent intent) {
        final UserMessage userMessage = (UserMessage) intent.getSerializableExtra("userMessage");
        if (userMessage == null) {
            try {
                userId = intent.getStringExtra("userId");
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            icon = userMessage.getIcon();
            userIcon.setImageUrl(icon, R.drawable.user_default);
            userId = userMessage.getUserId();
            account = userMessage.getAccount();
            // The account goes into the nick row as a placeholder. refreshNameViews rewrites or
            // hides that row once the server profile arrives.
            nickText.setText(account);
            final String description = userMessage.getDescription();
            if (T.isNotEmpty(description)) {
                descriptionText.setText(description);
            } else {
                descriptionText.setText(getResources().getString(R.string.desp_no_tip));
            }
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_info);
        // The phone-user database is initialised before anything can call DbPhoneUser.getInstance,
        // which findContactForUser does when the profile load finishes.
        DbPhoneUser.init(mLava);
        // Views must be bound before loadUserMessage, because it writes into userIcon, nickText
        // and descriptionText.
        initView();
        final Intent intent = getIntent();
        loadUserMessage(intent);
        // Without an id nothing can be loaded, so the screen shows a toast and finishes. Execution
        // still continues and registers the receiver, which keeps the unregister call in onDestroy
        // matched.
        if (T.isNotEmpty(userId)) {
            new UserMessageTask(UserMessageActivity.this, userId).execute();
        } else {
            AppUtils.showToast(UserMessageActivity.this,
                    getString(R.string.error_params), false);
            finish();
        }
        if (receiver == null) {
            receiver = new ModifyMarkReceiver();
        }
        final IntentFilter filter = new IntentFilter(Constants.ACTION_MARK_MODIFIED);
        filter.addAction(Constants.ACTION_USER_CHANGED);
        filter.addAction(Constants.ACTION_USER_UPDATED);
        filter.addAction(Constants.ACTION_CLOSE_USER_PAGE);
        registerReceiver(receiver, filter);
        // The same receiver is handed to FriendsManager so friend-list broadcasts reach the
        // isFriendsAction branch in onReceive.
        FriendsManager.registerFriendsReceiver(this, receiver);

        // Contacts permission is requested here because queryContactByPhone reads contacts through
        // PhoneUtils.queryContacts once the profile loads.
        RequestPermission.checkContactPermission(this);
    }


    /**
     * Binds every view field and attaches this activity as the click listener. Later loads change
     * only text, images and visibility; the exceptions are the recommended-group slots, which get
     * their own listeners per load.
     */
    private void initView() {

        final TextView tvRight = findViewById(R.id.tv_right);
        // A failure while loading the colour selector is swallowed. The text view keeps its
        // default colour, and the rest of the header is still set up.
        try {
            final ColorStateList cList = ContextCompat.getColorStateList(this, R.color.selector_color_getcode);
            tvRight.setTextColor(cList);
        } catch (final Exception e) {
        }
        final RelativeLayout rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.foot_more);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        final TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_person_details);

        userIcon = findViewById(R.id.usermsg_icon);
        userIcon.setOnClickListener(this);
        genderIcon = findViewById(R.id.iv_gender);
        remarkText = findViewById(R.id.tv_remark);
        accountText = findViewById(R.id.tv_account);
        nickTitleText = findViewById(R.id.tv_nick_title);
        nickText = findViewById(R.id.tv_nick);
        descriptionText = findViewById(R.id.tv_usermsg_description);

        joinButton = findViewById(R.id.btn_usermsg_join);
        joinButton.setOnClickListener(this);

        sendButton = findViewById(R.id.btn_usermsg_send);
        sendButton.setOnClickListener(this);

        inviteButton = findViewById(R.id.btn_invite_to_qun);
        // Hidden here, and every visibility update in this class sets it GONE again.
        inviteButton.setVisibility(View.GONE);
        inviteButton.setOnClickListener(this);

        mobileLayout = findViewById(R.id.rl_mobile);
        mobileLayout.setOnClickListener(this);
        mobileNameText = findViewById(R.id.tv_mobile_name);
        mobileIsText = findViewById(R.id.tv_mobile_is);

        groupNameText = findViewById(R.id.tv_group_name);
        colorText = findViewById(R.id.tv_color);

        // jump to homepage
        final RelativeLayout personalHomepage = findViewById(R.id.rl_personal_homepage);
        // The homepage row and the photo strip inside it both open OtherHomePageActivity through
        // the same onClick case.
        personalHomepage.setOnClickListener(this);
        final LinearLayout llHp = findViewById(R.id.llayout_hp);
        llHp.setOnClickListener(this);
        homepageIcon1 = findViewById(R.id.aiv_homepage1);
        homepageIcon2 = findViewById(R.id.aiv_homepage2);
        homepageIcon3 = findViewById(R.id.aiv_homepage3);

        friendGroupLayout = findViewById(R.id.rl_friend_group);
        friendGroupLayout.setOnClickListener(this);

        addBlackListButton = findViewById(R.id.btn_add_black_list);
        addBlackListButton.setOnClickListener(this);
        // "TA推荐的群"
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
        // "系统推荐的群"
        sysRecommendedLayout = findViewById(R.id.llayout_sys_recommended);
        sysIcon1 = findViewById(R.id.aiv_sys1);
        sysIcon2 = findViewById(R.id.aiv_sys2);
        sysIcon3 = findViewById(R.id.aiv_sys3);
        sysIcon4 = findViewById(R.id.aiv_sys4);

        removeBlackListButton = findViewById(R.id.btn_remove_black_list);
        removeBlackListButton.setOnClickListener(this);

        modifyMarkButton = findViewById(R.id.btn_modify_mark);
        modifyMarkButton.setOnClickListener(this);

        removeFriendButton = findViewById(R.id.btn_remove_friend);
        removeFriendButton.setOnClickListener(this);

    }

    /**
     * Applies one visibility value per control, in this parameter order: friend group, send,
     * remove friend, modify mark, join, add blacklist, remove blacklist. The parameters shadow the
     * fields, which is why each write uses this. The invite button is forced GONE whatever is
     * passed.
     */
    private void setButtonVisibility(final int friendsGroupLayout, final int sendButton,
                                     final int removeFriendButton, final int modifyMarkButton, final int joinButton, final int addBlackListButton,
                                     final int removeBlackListButton) {
        this.friendGroupLayout.setVisibility(friendsGroupLayout);
        this.sendButton.setVisibility(sendButton);
        inviteButton.setVisibility(View.GONE);
        this.removeFriendButton.setVisibility(removeFriendButton);
        this.modifyMarkButton.setVisibility(modifyMarkButton);
        this.joinButton.setVisibility(joinButton);
        this.addBlackListButton.setVisibility(addBlackListButton);
        this.removeBlackListButton.setVisibility(removeBlackListButton);
    }

    /**
     * 0 hides the icon. 1 and 2 only swap the drawable and leave visibility untouched, so an icon
     * hidden by an earlier 0 stays hidden. Any other value changes nothing.
     */
    private void showGenderIcon(final int gender) {
        if (0 == gender) {
            genderIcon.setVisibility(View.GONE);
        } else if (1 == gender) {
            genderIcon.setImageResource(R.drawable.img_male);
        } else if (2 == gender) {
            genderIcon.setImageResource(R.drawable.img_female);
        }
    }

    /**
     * Sends a follow request with an empty extra field and the given verification message, then
     * branches on the reply: code 0 is split further by its msg text, and -1 opens the
     * verification screen.
     */
    private final class AddFriendTask extends CC.QueryTask {
        private final String userId;
        private final String verifyMessage;

        public AddFriendTask(final Context context, final String userId,
                             final String verifyMessage) {
            super(context, "");
            this.userId = userId;
            this.verifyMessage = verifyMessage;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // The logged-in uid is the actor and this task's own userId copy is the target. The
            // copy is taken at construction, so a reload that later changes the activity's userId
            // does not change this request.
            final String resultJson = WeiBoData
                    .addFollowUser(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/add_follow", userId, "", verifyMessage);
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            // Code 0 splits on the msg text. The first resource string only marks following and
            // stops. The second also switches to the friend button layout, then falls through like
            // any other text to open AddGroupActivity, where a group can be picked for the new
            // friend.
            if (errCode == 0) {
                final String msg = mJson.optString("msg");
                if (getString(R.string.XNW_UserMessageActivity_9).equals(msg)) {
                    following = true;
                    return;
                } else if (getString(R.string.XNW_UserMessageActivity_10).equals(msg)) {
                    following = true;
                    sendButton.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.GONE);
                    removeFriendButton.setVisibility(View.VISIBLE);
                    addBlackListButton.setVisibility(View.VISIBLE);
                    modifyMarkButton.setVisibility(View.GONE);
                    removeBlackListButton.setVisibility(View.GONE);
                    joinButton.setVisibility(View.GONE);
                }
                final Intent intent = new Intent();
                intent.setClass(UserMessageActivity.this, AddGroupActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", UserMessageActivity.this.userId);
                // The default group name string is passed as the current group, the same text the
                // profile load shows for a friend without a group object.
                intent.putExtra("in_group", getString(R.string.XNW_NewComerActivity_5));
                startActivityForResult(intent, requestCode);
                FriendsManager.refreshOnlineUser();
                // This reload runs immediately, and onActivityResult runs another one when
                // AddGroupActivity returns.
                new UserMessageTask(UserMessageActivity.this, UserMessageActivity.this.userId).execute();
                return;
            }
            if (-1 == errCode) {
                // -1 hands off to the verification screen. userId must parse as a long here, or
                // parseLong throws.
                FriendVerifyActivity.start(UserMessageActivity.this, Long.parseLong(UserMessageActivity.this.userId));
            }
        }
    }

    /**
     * Any returning result triggers a full profile reload, whatever its request or result code, so
     * group changes made in AddGroupActivity appear on return.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        new UserMessageTask(UserMessageActivity.this, userId).execute();
    }

    /**
     * Fetches the full profile by userId and renders it. It is the one place that sets the follow
     * level, the flags, the names and most visibility, so any task or broadcast that needs a
     * refresh starts a new one.
     */
    private final class UserMessageTask extends CC.QueryTask {
        private final String userId;

        public UserMessageTask(final Context context, final String userId) {
            super(context, "");
            this.userId = userId;
        }

        /**
         * The friend-broadcast path passes a null runningMsg; the two-argument form passes an
         * empty string instead.
         */
        public UserMessageTask(final Context context, final String userId, final String runningMsg) {
            super(context, runningMsg);
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // Queries the target id as the logged-in uid with an empty keyword.
            final String resultJson = WeiBoData.searchByUidKeyword(Long.toString(AppUtils.getLoginUid()),"/v1/weibo/get_user", userId, "");
            try {
                // hqid is read before the base parse. A missing user object or hqid key throws
                // JSONException, which is caught; hqid keeps its previous value and the same get
                // call still runs.
                final JSONObject jok = new JSONObject(resultJson);
                final JSONObject user = jok.getJSONObject("user");
                hqid = user.getString("hqid");
                return get(resultJson);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            // A response that arrives after the activity has started finishing is dropped.
            if (isFinishing()) {
                return;
            }
            // Only a zero code is rendered; any other code leaves the screen as it was.
            if (mErrCode == 0) {
                try {
                    final JSONObject otherUserObj = mJson.optJSONObject("user");
                    // The server's gid replaces userId, so clicks, openSetMore and later tasks all
                    // use it.
                    UserMessageActivity.this.userId = otherUserObj.optString("gid");
                    icon = otherUserObj.optString("icon");
                    userIcon.setImageUrl(icon, R.drawable.user_default);
                    final int is_follow = otherUserObj.optInt("is_follow");
                    // is_follow values 1 and 3 count as following, matching the followLevel values
                    // that show the friend-group row.
                    following = is_follow == 1 || is_follow == 3;
                    if (following) {
                        // Records the friendship locally for the current uid. The gid must be
                        // numeric, or parseLong throws.
                        DbComer.becomeFriend(AppUtils.getCurrentUid(), Long.parseLong(UserMessageActivity.this.userId));
                    }
                    // Called after following is set, because the friend-only phone setting reads
                    // it.
                    showMobileInfo(otherUserObj);
                    // Reads the same is_follow value again as an int. It is used to choose the
                    // friend-group row and the button layout further down.
                    final int followLevel = otherUserObj.optInt("is_follow");
                    remark = otherUserObj.optString("remark");
                    nick = otherUserObj.optString("nick");
                    account = otherUserObj.optString("account");
                    // Runs only after all three name fields are replaced, since it reads remark,
                    // nick and account together.
                    refreshNameViews();

                    final int gender = otherUserObj.optInt("gender");
                    showGenderIcon(gender);

                    final String description = otherUserObj.optString("description");
                    if (T.isNotEmpty(description)) {
                        descriptionText.setText(description);
                    } else {
                        descriptionText.setText(getResources().getString(R.string.desp_no_tip));
                    }

                    // homepage icon
                    final JSONArray picArray = otherUserObj.optJSONArray("latest_photo");
                    if (picArray != null) {
                        final int length = picArray.length();
                        for (int i = 0; i < length; i++) {
                            final String url = picArray.optJSONObject(i).optString("pic");
                            final String[] urls = url.split(",");
                            if (urls.length >= 3) {
                                if (i == 0) {
                                    final String url1 = "http://cdn.images.example/down/f:"
                                            + urls[2] + "/ct:1/1.jpg";
                                    homepageIcon1.setImageUrl(url1,
                                            R.drawable.icon_lava1_blue);
                                }
                                if (i == 1) {
                                    final String url2 = "http://cdn.images.example/down/f:"
                                            + urls[2] + "/ct:1/1.jpg";
                                    homepageIcon2.setImageUrl(url2,
                                            R.drawable.icon_lava1_blue);
                                }
                                if (i == 2) {
                                    final String url3 = "http://cdn.images.example/down/f:"
                                            + urls[2] + "/ct:1/1.jpg";
                                    homepageIcon3.setImageUrl(url3,
                                            R.drawable.icon_lava1_blue);
                                }
                            }
                        }
                    }
                    // Both flags are only stored here; openSetMore forwards them.
                    ignoreFlag = otherUserObj.optInt("in_my_ignorelist");
                    forbiddenFlag = otherUserObj.optInt("in_my_forbidden_list");

                    // A group object shows its name and a colour marker. Without one, follow
                    // levels 1 and 3 show the default group name with a fixed grey marker, and
                    // other levels hide the row.
                    final JSONObject groupObj = otherUserObj.optJSONObject("group");
                    if (groupObj != null) {
                        friendGroupLayout.setVisibility(View.VISIBLE);
                        final String groupName = groupObj.optString("name");
                        final String color = groupObj.optString("color");
                        groupNameText.setText(groupName);
                        // The marker's background drawable is recoloured in place, so the colour
                        // persists on the view until the next load sets it again.
                        final GradientDrawable myGrad = (GradientDrawable) colorText.getBackground();
                        if (color != null) {
                            // Color.parseColor throws IllegalArgumentException for a malformed or
                            // empty color; it is caught so the marker keeps its previous color.
                            // optString never returns null, so the null check always passes.
                            try {
                                myGrad.setColor(Color.parseColor(color));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            colorText.setVisibility(View.VISIBLE);
                            groupNameText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (followLevel == 1 || followLevel == 3) {
                            friendGroupLayout.setVisibility(View.VISIBLE);
                            groupNameText.setVisibility(View.VISIBLE);
                            colorText.setVisibility(View.VISIBLE);
                            groupNameText.setText(getString(R.string.XNW_NewComerActivity_5));
                            final GradientDrawable myGrad = (GradientDrawable) colorText.getBackground();
                            myGrad.setColor(Color.parseColor("#cccccc"));
                        } else {
                            friendGroupLayout.setVisibility(View.GONE);
                        }
                    }

                    // "TA推荐的群"
                    final JSONArray qunArray = otherUserObj.optJSONArray("recommended_qun_list");
                    if (qunArray != null) {
                        recommendedLayout.setVisibility(View.VISIBLE);
                        final int length = qunArray.length();
                        for (int i = 0; i < length; i++) {

                            if (i == 0) {
                                qunLayout1.setVisibility(View.VISIBLE);
                                qunIcon1.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                qunName1.setText(qunArray.optJSONObject(i).optString("name"));

                                // Each slot captures its own id in a final local, so its click
                                // listener opens that group through enterQunByName.
                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                qunLayout1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 1) {
                                qunLayout2.setVisibility(View.VISIBLE);
                                qunIcon2.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                qunName2.setText(qunArray.optJSONObject(i).optString("name"));

                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                qunLayout2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 2) {
                                qunLayout3.setVisibility(View.VISIBLE);
                                qunIcon3.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                qunName3.setText(qunArray.optJSONObject(i).optString("name"));

                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                qunLayout3.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 3) {
                                qunLayout4.setVisibility(View.VISIBLE);
                                qunIcon4.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                qunName4.setText(qunArray.optJSONObject(i).optString("name"));

                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                qunLayout4.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                        }
                    } else {
                        recommendedLayout.setVisibility(View.GONE);
                    }

                    // Reads the same key as the list above and fills up to four icons, taking each
                    // URL and click id from qunArray at the matching index.
                    final JSONArray sysArray = otherUserObj.optJSONArray("recommended_qun_list");
                    if (T.hasItems(sysArray)) {
                        sysRecommendedLayout.setVisibility(View.GONE);
                        final int length = sysArray.length();
                        for (int i = 0; i < length; i++) {
                            if (i == 0) {
                                sysIcon1.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);

                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                sysIcon1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 1) {
                                sysIcon2.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                sysIcon2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 2) {
                                sysIcon3.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                sysIcon3.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                            if (i == 3) {
                                sysIcon4.setImageUrl(qunArray.optJSONObject(i).optString("icon"),
                                        R.drawable.icon_lava1_blue);
                                final String qunId = qunArray.optJSONObject(i).optString("id");
                                sysIcon4.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        StartActivityUtils.enterQunByName(
                                                UserMessageActivity.this, qunId);
                                    }
                                });
                            }
                        }
                    } else {
                        sysRecommendedLayout.setVisibility(View.GONE);
                    }

                    // Maps the follow level to buttons. 0 and 2 show send and join. 1 and 3 show
                    // the group row, send, remove friend and add blacklist. 4 shows only remove
                    // blacklist. Any other value leaves the current buttons in place.
                    if (followLevel == 0) {
                        setButtonVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    } else if (followLevel == 1) {
                        setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                    } else if (followLevel == 2) {
                        setButtonVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    } else if (followLevel == 3) {
                        setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                    } else if (followLevel == 4) {
                        setButtonVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                    }
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blacklists the activity's current userId, read when doInBackground runs. On success it drops
     * the local friend record and leaves only the remove-blacklist button. No reload follows, so
     * ignoreFlag keeps its loaded value until the next load.
     */
    private final class AddBlackListListTask extends CC.QueryTask {

        public AddBlackListListTask(final Context context) {
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String resultJson = WeiBoData.followUser(userId,"/v1/weibo/add_to_blacklist");
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                following = false;
                // The local friend record is removed alongside the server change, so it does not
                // outlive the blacklisting; userId must be numeric for parseLong.
                FriendsManager.deleteFriend(mContext, AppUtils.getCurrentUid(), Long.parseLong(userId));
                sendButton.setVisibility(View.GONE);
                modifyMarkButton.setVisibility(View.GONE);
                removeBlackListButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE);
                addBlackListButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);
                FriendsManager.refreshOnlineUser();
            }
        }
    }

    /**
     * Unfollows the target as the logged-in uid, using the userId copied when the confirmation was
     * accepted.
     */
    private final class DelFollowUserTask extends CC.QueryTask {
        private final String userId;

        public DelFollowUserTask(final Context context, final String userId) {
            super(context, "");
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String resultJson = WeiBoData.removeTargetUser(
                    Long.toString(AppUtils.getLoginUid()), "/v1/weibo/del_follow",
                    userId);
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            // On success it removes the local friend record and notifies other screens with
            // ACTION_FRIEND_DELETED. It shows the not-friend layout at once, then reloads, which
            // recomputes the buttons and group row from the server.
            if (errCode == 0) {
                FriendsManager.deleteFriend(mContext, AppUtils.getCurrentUid(), Long.parseLong(userId));
                sendBroadcast(new Intent(Constants.ACTION_FRIEND_DELETED));
                following = false;
                joinButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE);
                addBlackListButton.setVisibility(View.GONE);
                modifyMarkButton.setVisibility(View.GONE);
                removeBlackListButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);
                FriendsManager.refreshOnlineUser();
                // Resets the group label to the default name, so the friend-group case in onClick
                // would pass the default rather than the old group.
                groupNameText.setText(getString(R.string.XNW_NewComerActivity_5));
                new UserMessageTask(UserMessageActivity.this, UserMessageActivity.this.userId).execute();
            }
        }
    }

    /**
     * On success it restores send and join and sets RESULT_OK with refresh=true, so a caller that
     * started this screen for a result can refresh. No reload follows, so ignoreFlag stays as last
     * loaded.
     */
    private final class RemoveFromBlackListTask extends CC.QueryTask {
        private final String userId;

        public RemoveFromBlackListTask(final Context context, final String userId) {
            super(context, "", true);
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String resultJson = WeiBoData.blockUser(userId,
                    "/v1/weibo/remove_from_blacklist");
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                following = false;
                joinButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                removeFriendButton.setVisibility(View.GONE);
                addBlackListButton.setVisibility(View.GONE);
                modifyMarkButton.setVisibility(View.GONE);
                removeBlackListButton.setVisibility(View.GONE);
                friendGroupLayout.setVisibility(View.GONE);
                FriendsManager.refreshOnlineUser();
                setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            }
        }
    }

    /**
     * One switch over the view ids wired in initView. The shared fields it reads reflect the most
     * recent successful load, or the launch intent if no load has finished yet.
     */
    @Override
    public void onClick(final View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.tv_right:
                openSetMore();
                break;

            case R.id.btn_remove_black_list:
                new RemoveFromBlackListTask(this, userId).execute();
                break;

            case R.id.btn_add_black_list:
                showAddBlackListDialog();
                break;

            case R.id.btn_invite_to_qun:
                intent = new Intent(this, InviteQunActivity.class);
                intent.putExtra("invite_address", userId);
                startActivity(intent);
                break;

            case R.id.btn_usermsg_join:
                // Sends an empty verification message; a -1 reply redirects to
                // FriendVerifyActivity instead.
                new AddFriendTask(UserMessageActivity.this, userId, "").execute();
                break;

            case R.id.btn_usermsg_send:
                // Builds a chat target from the loaded fields. The nickname gets nick, nick is set
                // to an empty string, and the entry is marked checked before the chat opens.
                final UserTitleBean qunUser = new UserTitleBean();
                qunUser.setChecked(true);
                long id = 0L;
                try {
                    id = Long.valueOf(userId);
                } catch (final NumberFormatException e) {
                    // a non-numeric id falls back to 0
                }
                qunUser.setId(id);
                qunUser.setIcon(icon);
                qunUser.setRemark(remark);
                qunUser.setNickname(nick);
                qunUser.setNick("");
                qunUser.setAccount(account);
                JumpPersonChatUtil.openChat(UserMessageActivity.this, qunUser, false, null);
                break;

            case R.id.llayout_hp:
            case R.id.rl_personal_homepage:
                // hqid can still be null here if no load has set it yet.
                OtherHomePageActivity.start(this, userId, account, icon, hqid);
                break;

            case R.id.rl_friend_group:
                final Intent intent1 = new Intent(UserMessageActivity.this,
                        AddGroupActivity.class);
                intent1.putExtra("userid", userId);
                // The current group label is passed as the existing group; it holds the default
                // name when the user has no group object.
                intent1.putExtra("in_group", groupNameText.getText().toString());
                intent1.putExtra("isFromAddFriend", true);
                startActivityForResult(intent1, requestCode);
                break;

            case R.id.btn_remove_friend:
                showRemoveFriendDialog();
                break;

            case R.id.usermsg_icon:
                new bigPicTask(UserMessageActivity.this, userId).execute();
                break;

            case R.id.rl_mobile:
                // The number comes from the displayed text, so it reflects whichever source
                // showMobileInfo used. The dialog opens only when normalizePhone gives a non-empty
                // value, but it receives the trimmed text, not the normalized form.
                final String mobile = mobileIsText.getText().toString().trim();
                if (PhoneUtils.normalizePhone(mobile) == null || "".equals(PhoneUtils.normalizePhone(mobile))) {
                    break;
                }
                showCallDialog(mobile);
                break;
            case R.id.usermsg_returnhome:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Fetches the large avatar URL and opens the image gallery at index 0 with a one-item array.
     * In that item, big holds the URL and big_and_thumb_pic is empty.
     */
    private final class bigPicTask extends CC.QueryTask {
        private final String userId;
        private final Context context;

        public bigPicTask(final Context context, final String userId) {
            super(context, "");
            this.context = context;
            this.userId = userId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String resultJson = WeiBoData.queryUserQuns(userId,
                    "/v1/weibo/get_user_big_icon");
            return get(resultJson);
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                final String pic = mJson.optString("icon");

                final JSONObject mLittleObject = new JSONObject();
                final JSONArray mLittleArray = new JSONArray();
                try {
                    mLittleObject.put("big_and_thumb_pic", "");
                    mLittleObject.put("big", pic);
                    mLittleArray.put(mLittleObject);
                    StartActivityUtils.openImageGallery(context,
                            mLittleArray, 0);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirmation dialog that calls the given number with ACTION_CALL, which Android allows only
     * when the CALL_PHONE permission is granted. Cancel just dismisses the dialog.
     */
    private void showCallDialog(final String phone) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_3)
                + phone + "?");
        builder.setPositiveButton(
                getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri
                                .parse("tel:" + phone));
                        UserMessageActivity.this.startActivity(intent);
                    }
                }).setNegativeButton(
                getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.dismiss();
                    }
                }).create();
        builder.show();
    }

    /**
     * Blacklisting runs only after the user confirms; the task takes userId as it is when it runs.
     */
    private void showAddBlackListDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_4));
        builder.setPositiveButton(
                getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        new AddBlackListListTask(UserMessageActivity.this).execute();
                    }
                }).setNegativeButton(
                getString(R.string.XNW_AddAllFriendActivity_5), null).create();
        builder.show();
    }

    /**
     * Unfollowing runs only after the user confirms, using userId as it is at that moment.
     */
    private void showRemoveFriendDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_UserMessageActivity_2));
        builder.setPositiveButton(
                getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        new DelFollowUserTask(UserMessageActivity.this,
                                userId).execute();
                    }
                }).setNegativeButton(
                getString(R.string.XNW_AddAllFriendActivity_5), null).create();
        builder.show();
    }

    /**
     * Packs the state into a MyUserBean for UserMessageSetMoreActivity: level 1 when following and
     * 0 otherwise, the remark, the blacklist flag in the admin field and the forbidden flag in the
     * vip field. userId must parse as a long, or parseLong throws before the screen opens.
     */
    private void openSetMore() {
        final MyUserBean bean = new MyUserBean();
        bean.setId(Long.parseLong(userId));
        if (following) {
            bean.setLevel(1);
        } else {
            bean.setLevel(0);
        }
        bean.setRemark(remark);
        bean.setAdmin(ignoreFlag);
        bean.setVip(forbiddenFlag);
        UserMessageSetMoreActivity.start(this, bean);
    }

    /**
     * The title prefers the remark, then the nick; if both are empty it keeps its earlier text.
     * For example, remark "Bob" with nick "bobby" shows Bob in the title and bobby in a visible
     * nick row. An empty remark with nick "bobby" puts bobby in the title and hides the nick row.
     * A remark with an empty nick leaves the nick row as it was.
     */
    private void refreshNameViews() {
        if (!TextUtils.isEmpty(remark)) {
            remarkText.setText(remark);
        } else if (!TextUtils.isEmpty(nick)) {
            remarkText.setText(nick);
        }
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(account);
        }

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
     * A phone-book contact linked to this user takes precedence and shows both its name and its
     * number. Otherwise the server's mobile is shown according to setting.mobile_status. For
     * example, friend with following false hides the row, everyone shows it, and an unrecognised
     * status leaves the row as it was. The server path never sets mobileNameText.
     */
    private void showMobileInfo(final JSONObject obj) {
        String mobileName = null;
        String mobileNum = null;
        final Map map = findContactForUser();
        if (map != null) {
            mobileName = (String) map.get("name");
            mobileNum = (String) map.get("num");
            mobileNameText.setText(mobileName);
            mobileIsText.setText(mobileNum);
            mobileLayout.setVisibility(View.VISIBLE);
            return;
        }
        // 查询数据库，如果有名字和号码匹配则显示 没有不显示
        final JSONObject setObj = obj.optJSONObject("setting");
        if (setObj != null) {
            final String mobile = obj.optString("mobile");
            final String mobile_status = setObj.optString("mobile_status");
            if ("".equals(mobile) || mobile == null) {
                mobileLayout.setVisibility(View.GONE);
                return;
            }
            if (mobile_status != null) {
                if ("myself".equals(mobile_status)) {
                    mobileLayout.setVisibility(View.GONE);
                } else if ("everyone".equals(mobile_status)) {
                    mobileIsText.setText(mobile);
                    mobileLayout.setVisibility(View.VISIBLE);
                } else if ("friend".equals(mobile_status)) {
                    if (following) {
                        mobileIsText.setText(mobile);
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

    /**
     * Looks up this user in the phone-user table by comparing each row's birthday value with
     * userId parsed as a long, so userId must be numeric. The first matching row's nickname goes
     * to queryContactByPhone, which compares it with normalized phone-book numbers. With no match
     * the name stays null, which yields a null map.
     */
    private Map findContactForUser() {
        final DbPhoneUser dbPhoneUser = DbPhoneUser.getInstance();
        String name = null;
        final ArrayList<PhoneUser> contacts = dbPhoneUser.getContacts(null);
        if (contacts == null) {
            return null;
        } else {
            final int size = contacts.size();
            for (int i = 0; i < size; i++) {
                final PhoneUser contact = contacts.get(i);
                if (contact.birthday == Long.parseLong(userId)) {
                    name = contact.nickname;
                    break;
                }
            }
        }
        return queryContactByPhone(name);
    }

    /**
     * A null or empty key returns null without touching contacts. The whole cursor is scanned,
     * reading column 0 as the contact name and column 1 as the number, which is normalized before
     * the comparison.
     */
    private Map queryContactByPhone(final String name) {
        Map map = null;
        if (name == null || "".equals(name)) {
            return map;
        }
        Cursor cursor = null;
        try {
            cursor = PhoneUtils.queryContacts(this);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            // the last matching contact wins
            while (!cursor.isAfterLast()) {
                final String contactName = cursor.getString(0);
                final String contactNum = PhoneUtils.normalizePhone(cursor.getString(1));
                if (contactNum != null && !"".equals(contactNum) && contactNum.equals(name)) {
                    final Map<String, String> mapnumber = new ArrayMap<>();
                    mapnumber.put("name", contactName);
                    mapnumber.put("num", contactNum);
                    map = mapnumber;
                }
                cursor.moveToNext();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate. That registration also runs on the
        // early-finish path, so there is always a receiver to remove here.
        unregisterReceiver(receiver);
    }

}
