/*
 * Shows the settings page for one qun. onCreate reads the ChaoQun extra, registers a receiver for
 * refresh and rename broadcasts, and starts GetQunTask. That task's result goes to bindQunInfo,
 * which fills the rows and applies the permission returned by QunSrcUtil.getPermission. When the
 * page is not opened from qun home, showQunChatTop replaces the top row with chat-specific top and
 * hide-card switches, which are bound from ChatListManager data. Row clicks either open another
 * screen with the qun id or run an inner task that flips a switch once its request returns 0;
 * share data is fetched once and then reused, and each call to finish sends a Constants.ab
 * broadcast.
 */
package com.drarotix.qun.activity.qun.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.activity.GroupMemberActivity;
import com.drarotix.qun.activity.qun.members.InviteEntryActivity;
import com.drarotix.qun.activity.qun.others.QunRelation2Activity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.teams.QunGroupActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.APPInfo;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QunSetFirstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the isQunHome extra. It decides which JSON buildChaoQunResult copies from, and
     * whether the chat-specific switches are created and bound.
     */
    private boolean fromQunHome;
    private String qunId;
    private Xnw xnw;
    private String qunName;
    private QunPermission permission;

    private RelativeLayout topLayout;
    private ImageView hideCardButton;
    private ImageView topSelector;
    private ImageView noticeSelector;
    private ImageView rightArrow;

    private TextView cardNameText;
    /**
     * 群内名
     */
    private String cardName;

    private AsyncImageView qunIconView;
    /**
     * Stays null until bindQunInfo runs, so an icon click before the qun data arrives forwards no
     * qun_icon extra.
     */
    private String qunIcon = null;
    private TextView qunNameText;
    private RelativeLayout inviteLayout;
    private RelativeLayout qrLayout;
    private RelativeLayout shareLayout;
    /**
     * Null until GetQunShareInfoFlow returns. hasShareData tests this field to choose between
     * showing the dialog and fetching.
     */
    private JSONObject shareData;
    private ShareToPartySoftwareDialog shareDialog;

    private LinearLayout memberPermissionLayout;
    private LinearLayout labelMgrLayout;

    private ChaoQun chaoQun;
    /**
     * Either 0 or 1. It is derived in bindQunInfo and flipped by MakeQunTopTask after a successful
     * request, and it also decides which state that task asks for.
     */
    private int topState;
    private ImageView makeTopButton;
    private MyReceiver receiver;
    private TextView groupNameView;
    private String groupName;
    private String captureFile;
    private RelativeLayout cardSetLayout;
    /**
     * The qun object from the last successful GetQunTask. buildChaoQunResult uses it when the page
     * was opened from qun home, and bindQunInfo reads it for the group-row check.
     */
    private JSONObject qunJson;
    /**
     * Parsed from ChatListManager only when the page was not opened from qun home, so it stays
     * null in that mode.
     */
    private JSONObject chatListJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunset_first_page);
        xnw = (Xnw) getApplication();
        // initViews must run first because it creates the chaoQun field written below and binds
        // topLayout, which showQunChatTop hides.
        initViews();
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter("qun.set");
        filter.addAction(Constants.bL);
        filter.addAction(Constants.ae);
        // The receiver is unregistered in onDestroy, which also runs when the catch below finishes
        // the page early.
        registerReceiver(receiver, filter);
        Intent intent = getIntent();
        fromQunHome = intent.getBooleanExtra("isQunHome", false);
        if (!fromQunHome) {
            showQunChatTop();
        }
        try {
            // This local chaoQun shadows the field. If the extra is absent it is null, the next
            // line throws NullPointerException, and the page finishes before any request is made.
            ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
            qunName = chaoQun.getQunName();
            this.chaoQun.setQunName(qunName);
            qunId = chaoQun.getQunId();
            this.chaoQun.setQunId(qunId);
            // The id must parse as a long. The task's result arrives in GetQunTask.onPostExecute,
            // which binds the page.
            new GetQunTask(this, Long.parseLong(qunId)).execute();
        } catch (NullPointerException e) {
            finish();
        }
    }

    private void initViews() {
        // Creating the ChaoQun here gives the field a value before onCreate and bindQunInfo write
        // into it.
        chaoQun = new ChaoQun();
        ((LinearLayout) findViewById(R.id.ll_search_weibo)).setOnClickListener(this);
        RelativeLayout iconLayout = (RelativeLayout) findViewById(R.id.rl_qun_icon);
        qunIconView = (AsyncImageView) findViewById(R.id.iv_qun_icon);
        iconLayout.setOnClickListener(this);
        qunIconView.a(null, R.drawable.icon_lava1_blue);
        qunNameText = (TextView) findViewById(R.id.tv_qun_name);
        cardSetLayout = (RelativeLayout) findViewById(R.id.rl_qun_card_set);
        cardSetLayout.setOnClickListener(this);
        rightArrow = (ImageView) findViewById(R.id.iv_right);
        cardNameText = (TextView) findViewById(R.id.tv_qun_card_set_right);
        topSelector = (ImageView) findViewById(R.id.iv_selector_set_top);
        topSelector.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.rl_qun_set_top);
        noticeSelector = (ImageView) findViewById(R.id.iv_selector_set_notice);
        noticeSelector.setOnClickListener(this);
        findViewById(R.id.rl_qun_set_fenzu).setOnClickListener(this);
        groupNameView = (TextView) findViewById(R.id.tv_qun_set_fenzu_right);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_qun_set_invite);
        inviteLayout.setOnClickListener(this);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qun_set_qr);
        qrLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_qun_set_share);
        shareLayout.setOnClickListener(this);

        findViewById(R.id.rl_qun_set_relationship_qun).setOnClickListener(this);
        findViewById(R.id.rl_qun_set_qun_member).setOnClickListener(this);

        // These two rows keep their layout state until bindQunInfo knows the permission and shows
        // or hides them.
        memberPermissionLayout = (LinearLayout) findViewById(R.id.rl_member_permission);
        labelMgrLayout = (LinearLayout) findViewById(R.id.rl_label_mgr);
    }

    /**
     * Called only when the page was not opened from qun home. It is the only place makeTopButton
     * and hideCardButton are assigned, so they stay null otherwise.
     */
    private void showQunChatTop() {
        topLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_qunchat_top).setVisibility(View.VISIBLE);
        TextView tvSetCardPrompt = (TextView) findViewById(R.id.tv_qunset_card_prompt);
        tvSetCardPrompt.setText(getString(R.string.XNW_QunSetActivity_1));
        findViewById(R.id.rl_hide_qunchat_card).setVisibility(View.VISIBLE);
        makeTopButton = (ImageView) findViewById(R.id.iv_make_qunchat_top);
        makeTopButton.setOnClickListener(this);
        hideCardButton = (ImageView) findViewById(R.id.iv_hide_qunchat_card);
        hideCardButton.setOnClickListener(this);
    }

    /**
     * Must run after permission is set. Both checks only hide or disable rows and never restore
     * them, so a later rebind leaves rows hidden by an earlier one.
     */
    private void updatePermissionViews() {
        if (permission.d) {
            cardSetLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

        if (permission.a()) {
            rightArrow.setVisibility(View.INVISIBLE);
            cardSetLayout.setEnabled(false);
        }
    }

    /**
     * The null check covers the chat-only buttons, which are null when the page was opened from
     * qun home.
     */
    private void setViewSelected(ImageView view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Starts from the launch intent's ChaoQun and overlays icon, uid, master flag and description
     * from the JSON for the launch mode. Before the data loads the JSON is null, so the
     * NullPointerException is caught and the intent's object comes back unchanged. If the extra is
     * missing, the same path returns null.
     */
    private ChaoQun buildChaoQunResult() {
        Intent intent = getIntent();
        ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
        JSONObject json = null;
        if (fromQunHome)
            json = qunJson;
        else
            json = chatListJson;
        try {
            chaoQun.setQunIcon(json.optString("icon"));
            chaoQun.setUid(json.optString("uid"));
            chaoQun.setMaster(json.optInt("is_qunmaster"));
            chaoQun.setDescription(json.optString("description"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return chaoQun;
    }

    private void bindQunInfo(JSONObject json) {
        try {
            // When supportsRequirement holds, the QR row is shown and share is hidden. Otherwise
            // the QR row is shown only when neither share nor admin status allows sharing, and
            // share visibility is left as it was.
            if (QunSrcUtil.supportsRequirement(json)) {
                qrLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            } else {
                boolean canShare = QunSrcUtil.isShareEnabled(json) || QunSrcUtil.isQunAdmin(json);
                if (!canShare) qrLayout.setVisibility(View.VISIBLE);
            }
            chaoQun.setQunNumber(json.optString("member_count"));
            chaoQun.setWeiboNumber(json.optString("weibo_count"));
            chaoQun.setQunId(qunId);
            qunIcon = json.optString("icon");
            chaoQun.setQunIcon(qunIcon);
            qunIconView.a(qunIcon);
            chaoQun.setQunName(qunName);

            // Any positive value from HomeDataManager.a marks the qun as top. For example, 5 gives
            // topState 1 and a selected switch, while 0 gives 0.
            topState = HomeDataManager.a(this, xnw.getMyUid(), Long.parseLong(qunId)) > 0L ? 1 : 0;
            setViewSelected(topSelector, topState == 1);

            // This check reads the qunJson field, not json. On the request 11 path, json comes
            // from HomeDataManager.b while qunJson still holds the last fetched object.
            if (QunSrcUtil.isTeamDisabled(qunJson) || QunSrcUtil.isGroupDisabled(qunJson)) {
                findViewById(R.id.rl_qun_set_fenzu).setVisibility(View.GONE);
            } else {
                JSONObject qunGroup = json.optJSONObject("qun_group");
                // A missing qun_group passes an empty name, which setGroupName shows as the
                // str_other text.
                String groupName = qunGroup != null ? qunGroup.optString("name") : "";
                setGroupName(groupName);
            }

            String displayName = json.optString("name");
            // name is replaced by full_name when T.isNotEmpty rejects it, presumably an empty or null
            // check.
            if (!T.isNotEmpty(displayName)) {
                displayName = json.optString("full_name");
            }
            qunNameText.setText(displayName);
            JSONObject qunCardJson = json.optJSONObject("qun_card_info");
            cardName = SJ.getString(qunCardJson, "name");
            cardNameText.setText(DisplayNameUtil.getDisplayName(cardName, SJ.getString(qunCardJson, "account")));
            // The switch reflects the PushStatusMgr entry for type 4 and this qun id, the same
            // entry SetQunPushTask updates.
            noticeSelector.setSelected(PushStatusMgr.isPush(this, 4, Long.parseLong(qunId)));

            // permission must be assigned before updatePermissionViews, which dereferences it.
            permission = QunSrcUtil.getPermission(Xnw.currentUid(), json);
            updatePermissionViews();

            if (permission.e) {
                inviteLayout.setVisibility(View.VISIBLE);
            } else {
                inviteLayout.setVisibility(View.GONE);
            }
            // A JSONException from parsing the chat list string jumps to the catch, so the
            // member-permission and label rows below are then left unchanged.
            if (!fromQunHome) {
                String chatListStr = ChatListManager.getInfo(this, Xnw.getUid(), 0, Long.parseLong(qunId));
                chatListJson = new JSONObject(chatListStr);
                setViewSelected(makeTopButton, isChatTop());
                setViewSelected(hideCardButton, isCardHidden());
            }

            // The click listener is attached only when the row is shown.
            if (permission.a || permission.b) {
                memberPermissionLayout.setVisibility(View.VISIBLE);
                memberPermissionLayout.setOnClickListener(this);
            } else {
                memberPermissionLayout.setVisibility(View.GONE);
            }

            if (permission.c) {
                labelMgrLayout.setVisibility(View.VISIBLE);
                labelMgrLayout.setOnClickListener(this);
            } else {
                labelMgrLayout.setVisibility(View.GONE);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the top flag from ChatListManager on each call rather than from chatListJson.
     */
    private boolean isChatTop() {
        return ChatListManager.isTop(this, Xnw.getUid(), 0, Long.parseLong(qunId));
    }

    private boolean isCardHidden() {
        boolean bool = false;
        try {
            // Only a hide_card value of 1 counts as hidden. Any other value, or a
            // NullPointerException while reading, gives false.
            if (SJ.getInt(chatListJson, "hide_card") != 1 ? false : true) {
                bool = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Passes qunid as a String, while the fenzu row sends it as a long.
     */
    private void startQunActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        intent.putExtra("qunid", qunId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The ChaoQun bundle is built on every click, but only the card and QR rows launch this
        // intent; the other rows build their own.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("chaoQun", buildChaoQunResult());
        intent.putExtras(mBundle);
        switch (view.getId()) {
            case R.id.iv_qun_icon:
            case R.id.rl_qun_icon:
                // The icon case replaces the prepared intent with the launch intent. It therefore
                // forwards the original extras and adds qun_icon only when T.isNotEmpty accepts it.
                intent = getIntent();
                if (T.isNotEmpty(qunIcon)) {
                    intent.putExtra("qun_icon", qunIcon);
                }
                intent.setClass(this, QunSetSecondActivity.class);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_search_weibo:
                returnWeiboSearch();
                break;
            case R.id.iv_selector_set_top:
                // The task reads topState when it is constructed, so it asks for the opposite of
                // the current state.
                new MakeQunTopTask().execute();
                break;
            case R.id.iv_selector_set_notice:
                // Requests the opposite of the switch's current selection. The switch itself
                // changes only in the task's onPostExecute.
                new SetQunPushTask(qunId, !noticeSelector.isSelected()).execute();
                break;
            case R.id.rl_qun_card_set:
                intent.putExtra("cardname", cardName);
                intent.setClass(this, ModifyQunCardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_set_fenzu:
                // Request code 11 makes onActivityResult rebind the page from HomeDataManager.b
                // when the group screen returns RESULT_OK.
                startActivityForResult(new Intent(this, QunGroupActivity.class)
                        .putExtra("qunid", Long.parseLong(qunId))
                        .putExtra("in_group", groupName), 11);
                break;
            case R.id.rl_qun_set_invite:
                startActivity(new Intent(this, InviteEntryActivity.class).putExtra("qunId", qunId));
                break;
            case R.id.rl_qun_set_qr:
                // Besides the bundle copy, the QR screen gets the field chaoQun, which bindQunInfo
                // fills with counts, id, icon and name.
                intent.putExtra("mChaoQun", chaoQun);
                intent.setClass(this, MyQRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_member_permission:
                openMemberPermission();
                break;
            case R.id.rl_label_mgr:
                String path = getIntent().getStringExtra("qun");
                // path is the launch intent's qun extra and is null when that extra is absent.
                StartActivityUtils.a(this, qunId, path, true);
                break;
            case R.id.rl_qun_set_relationship_qun:
                // With request code 12, a RESULT_OK return also finishes this page.
                startActivityForResult(new Intent(this, QunRelation2Activity.class)
                        .putExtra("fromqun", fromQunHome)
                        .putExtra("qid", qunId)
                        .putExtra("name", qunName)
                        .putExtra("icon", chaoQun.getQunIcon()), 12);
                break;
            case R.id.rl_qun_set_qun_member:
                startQunActivity(GroupMemberActivity.class);
                break;
            case R.id.rl_qun_set_share:
                // hasCache false allows one fetch when no share data is held yet.
                showShareOptions(shareData, false);
                break;
        }
    }

    private void openMemberPermission() {
        Intent intent = new Intent();
        intent.putExtra("qunId", qunId);
        intent.setClass(this, MemberPermissionSettingActivity.class);
        startActivity(intent);
    }

    /**
     * The raw name is used to look up the dot color before the empty-name fallback. An empty group
     * therefore gets the color for the empty string while showing str_other.
     */
    private void setGroupName(String groupName) {
        this.groupName = groupName;
        try {
            int color = QunTeamManager.getInstance().getColor(this.groupName);
            // The drawable is mutated before it is tinted, so other users of this shape keep their
            // own color.
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.shape_circle_color);
            if (drawable != null) {
                drawable = (GradientDrawable) drawable.mutate();
                drawable.setColor(color);
            }
            groupNameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.groupName = T.isNotEmpty(this.groupName) ? this.groupName : getResources().getString(R.string.str_other);
        groupNameView.setText(this.groupName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            int flag;
            switch (requestCode) {
                case 11:
                    bindQunInfo(HomeDataManager.b(this, xnw.getMyUid(), Long.parseLong(qunId)));
                    break;
                case 12:
                    finish();
                    break;
                case 13:
                    // Only a dismiss_qun_flag of 1 is forwarded: the caller receives RESULT_OK
                    // with the same flag and this page closes. A value of 0 or a missing extra
                    // does nothing.
                    if (data != null) {
                        flag = data.getIntExtra("dismiss_qun_flag", 0);
                        if (flag == 1) {
                            setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captureFile = savedInstanceState.getString("mCaptureFile");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Returns search=weibo to the caller with RESULT_OK, and finish then also sends the
     * Constants.ab broadcast.
     */
    private void returnWeiboSearch() {
        Intent intent = new Intent();
        intent.putExtra("search", "weibo");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Tests the field, not the argument passed to showShareOptions. At both calls shown they are
     * the same object.
     */
    private boolean hasShareData() {
        return T.isNotEmpty(shareData);
    }

    /**
     * With data present, it builds a ShareInfo from share_title, share_txt and share_url and
     * offers three targets. Without data, it starts GetQunShareInfoFlow only when hasCache is
     * false. The flow calls back with true, so an empty reply shows nothing and starts no further
     * request.
     */
    private void showShareOptions(JSONObject object, boolean hasCache) {
        if (hasShareData()) {
            String shareTitle = object.optString("share_title");
            String shareTxt = object.optString("share_txt");
            String shareUrl = object.optString("share_url");
            ShareInfo shareInfo = new ShareInfo(shareUrl, shareTitle, shareTxt);
            List<APPInfo> needShowAppInfo = new ArrayList<>();
            needShowAppInfo.add(APPInfo.WeChat);
            needShowAppInfo.add(APPInfo.WechatMoments);
            needShowAppInfo.add(APPInfo.SinaWeibo);
            showShareDialog(shareInfo, needShowAppInfo);
        } else if (!hasCache) {
            new GetQunShareInfoFlow(this, qunId).a();
        }
    }

    /**
     * The dialog is created on the first call only. Later calls show that same dialog, so the
     * ShareInfo and app list passed then are not applied.
     */
    private void showShareDialog(ShareInfo shareInfo, List<APPInfo> needShowAppInfo) {
        if (shareDialog == null) {
            shareDialog = new ShareToPartySoftwareDialog(this, needShowAppInfo, shareInfo);
            Window inputWindow = shareDialog.getWindow();
            assert inputWindow != null;
            // Clearing the decor padding, with MATCH_PARENT width and bottom gravity, makes the
            // dialog span the screen width at the bottom.
            inputWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = inputWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            inputWindow.setAttributes(lp);
            inputWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
        shareDialog.show();
    }

    @Override
    public void finish() {
        Intent intent = new Intent(Constants.ab);
        intent.putExtra("errcode", 0);
        sendBroadcast(intent);
        super.finish();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Constants.bL refetches the qun, and the page is rebound through GetQunTask. Only
            // this action and qun.set are acted on here.
            if (Constants.bL.equals(action)) {
                new GetQunTask(context, Long.parseLong(qunId)).execute();
            } else if ("qun.set".equals(action)) {
                String card = intent.getStringExtra("card");
                // An empty card value is ignored. A qname is applied only when T.isNotEmpty accepts it.
                if (card != null && !"".equals(card)) {
                    cardName = card;
                    cardNameText.setText(card);
                }
                String qname = intent.getStringExtra("qname");
                if (T.isNotEmpty(qname)) {
                    qunName = qname;
                    qunNameText.setText(qname);
                }
            }
        }
    }

    /**
     * Runs with the current user's id. On a result of 0, the qun object from mJson is stored in
     * qunJson before binding, which both bindQunInfo and buildChaoQunResult rely on.
     */
    private final class GetQunTask extends CC.GetQunBaseTask {

        GetQunTask(Context context, long qunId) {
            super(context, xnw.getMyUid(), qunId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Any non-zero result leaves the page as it was.
            if (result == 0) {
                qunJson = mJson.optJSONObject("qun");
                bindQunInfo(qunJson);
            }
        }
    }

    private final class MakeQunTopTask extends CC.MakeQunTopTask {
        MakeQunTopTask() {
            // The third argument is true when the qun is not yet top, which asks for it to be made
            // top.
            super(QunSetFirstActivity.this, Long.parseLong(qunId), topState == 0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // topState is flipped only on a result of 0, so a failed request leaves both the
            // switch and the state unchanged. For example, from 1 a success sets 0 and deselects
            // the switch.
            if (result == 0) {
                if (topState == 0) {
                    topSelector.setSelected(true);
                    topState = 1;
                } else {
                    topSelector.setSelected(false);
                    topState = 0;
                }
            }
        }
    }

    /**
     * Keeps its own copy of the id and the requested state, so the outcome applies to the values
     * from the click.
     */
    private final class SetQunPushTask extends CC.QueryTask {
        private final String qunId;
        private final boolean subscribe;

        SetQunPushTask(String qunId, boolean subscribe) {
            super(QunSetFirstActivity.this, "", true);
            this.qunId = qunId;
            this.subscribe = subscribe;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The URL passed to get is built by WeiBoData.r from the user id, the
            // set_qlog_push_status path, the qun id, and either sub or unsub.
            String key = subscribe ? "sub" : "unsub";
            String url = WeiBoData.r(Long.toString(Xnw.currentUid()), "/v1/weibo/set_qlog_push_status", qunId, key);
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // On success, the local no-push record for type 4 is brought in line with the
                // request: subscribing removes this qun and unsubscribing adds it.
                if (subscribe) {
                    PushStatusMgr.remove_nopush(mContext, 4, Long.parseLong(qunId));
                } else {
                    PushStatusMgr.add_nopush(mContext, 4, Long.parseLong(qunId));
                }
                noticeSelector.setSelected(subscribe);
                HomeDataManager.a(mContext, xnw.getMyUid());
            } else {
                // On failure the switch is restored to the state it had before the request.
                noticeSelector.setSelected(!subscribe);
            }
        }
    }

    private class GetQunShareInfoFlow extends ApiWorkflow {
        private final String qunId;

        GetQunShareInfoFlow(Activity act, String id) {
            super("", false, act);
            qunId = id;
        }

        @Override
        public void a() {
            super.a();
            a(ApiEnqueue.e(g, qunId));
        }

        @Override
        protected void a(@NonNull JSONObject json) {
            super.a(json);
            // shareData is stored before the callback so that hasShareData sees it. Passing true
            // stops an empty reply from starting another flow.
            shareData = json;
            showShareOptions(json, true);
        }
    }
}
