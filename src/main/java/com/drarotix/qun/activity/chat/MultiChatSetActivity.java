/*
 * Shows and edits the settings of one conversation. When the launching intent carries "qunid" it
 * is a multi-person session; otherwise it is a one-to-one chat keyed by the "target" extra.
 * onCreate registers a broadcast receiver, builds the views and loads the conversation settings
 * and member list through background tasks, which write their results into shared fields and the
 * MemberAdapter grid. Checkbox toggles and button taps start server tasks. Those tasks update
 * local chat-list and push state on success and put the checkbox back through setCheckSilently on
 * failure. The receiver is unregistered in onDestroy, and several results close the screen with
 * finish().
 */
package com.drarotix.qun.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity;
import com.drarotix.qun.activity.complain.ComplainSelectActivity;
import com.drarotix.qun.activity.qun.others.QunMsgActivity;
import com.drarotix.qun.activity.qun.set.ModifyQunCardActivity;
import com.drarotix.qun.activity.qun.signal.SecretSignalCountDown;
import com.drarotix.qun.activity.qun.signal.SecretSignalInputActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, checkbox and grid-item listener. onClick and onCheckedChanged
 * dispatch on the view id, and onItemClick dispatches on the grid position relative to
 * mMembers.size().
 */
@SuppressLint("InflateParams")
public final class MultiChatSetActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {
    /**
     * Both fields start from the "qunid" extra. For a one-to-one chat mQunId stays null and
     * mChatId is replaced by the "target" extra, so later branches test mQunId to tell the two
     * kinds of conversation apart.
     */
    private String mChatId, mQunId;
    /**
     * Backing list for the member grid. Grid positions from 0 to size()-1 are members, and any
     * positions after that are the action tiles drawn by MemberAdapter. Loading tasks clear and
     * refill this list rather than merging into it.
     */
    private final ArrayList<JSONObject> mMembers = new ArrayList<JSONObject>();
    private MemberAdapter mMemberAdapter;
    private RelativeLayout mSignalInviteLayout;
    private CheckBox mNewMsgCheck, mShowNameCheck, mTopCheck;
    private TextView mChatNameView, mMyCardView, mTitleView;
    private String mChatName, mMyCard;
    private FontSizeTextView mUpgradeQunButton, mDismissQunButton, mQuitQunButton;
    /**
     * Grid mode. 1 is normal. 2 is set by tapping the remove tile, shows a delete badge on
     * non-owner members and turns the tile at mMembers.size() into a cancel tile that switches
     * back to 1.
     */
    private int mMemberMode = 1;
    /**
     * mIsAdmin is set by applyQunInfo when the conversation's creator uid matches the login uid,
     * and it adds the remove tile to the grid. mNeedRefresh is set before opening the friend
     * picker and consumed once in onResume.
     */
    private boolean mIsAdmin, mNeedRefresh;
    private MyReceiver mReceiver;
    private XnwProgressDialog mProgressDialog;
    /**
     * True only when onCreate took the branch without "qunid"; the clear-history and invite-member
     * paths branch on it.
     */
    private boolean isPrivateChat;
    /**
     * Request codes for ModifyQunCardActivity. onActivityResult uses them to decide whether the
     * returned "data" extra is the new chat name or the new card.
     */
    private static final int REQ_CHANGE_NAME = 1;
    private static final int REQ_CHANGE_CARD = 2;
    /**
     * Sent as the "action" extra to QunFriendActivity when members are added from a one-to-one
     * chat.
     */
    private static final String ACTION_CREATE_MULTI_SESSION = "create_multi_session";

    /**
     * Set as soon as the show-name checkbox is toggled, before the server answers. onBackPressed
     * uses it to send one refresh broadcast and then resets it.
     */
    private boolean cardChanged;

    /**
     * Reacts to the four actions registered in onCreate. Each check below is independent, except
     * the close action, which returns early.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            boolean createQunSuccess = intent.getBooleanExtra("create_qun_success", false);
            // The close request finishes at once, and the return skips the remaining checks for
            // this broadcast.
            if (action.equals(Constants.ACTION_CLOSE_CHAT_SET)) {
                finish();
                return;
            }
            // Reloads the member grid only when the broadcast's "qid" equals this conversation's
            // id, so member changes in other sessions are ignored.
            if (action.equals(Constants.ACTION_MEMBERS_CHANGED)
                    && intent.getStringExtra("qid").equals(mChatId)) {
                new GetQunFansTask(mChatId).execute();
            }
            // A create-qun broadcast closes this screen only if it also reports success through
            // the "create_qun_success" extra; without the extra the flag defaults to false.
            if (createQunSuccess && Constants.ACTION_CREATE_QUN.equals(action)) {
                MultiChatSetActivity.this.finish();
            }
            if (Constants.ACTION_QUIT_CHAT.equals(action)) {
                finish();
            }
        }
    }

    /**
     * Fills the header, the switches and the admin-only buttons from the "qun" object fetched by
     * GetQunTask, on the UI thread. A JSONException stops at the failing step and keeps everything
     * already applied. For example, a missing "qun_card_info" leaves the card text unchanged but
     * keeps the name, switches and buttons set above.
     */
    private void applyQunInfo(JSONObject json) {
        try {
            mChatName = json.getString("name");
            // An empty or missing-text name falls back to a string resource, so the name row never
            // shows blank.
            if (!ValueUtil.isNotEmpty(mChatName)) {
                mChatName = getString(R.string.XNW_ChatActivity_1);
            }
            mChatNameView.setText(mChatName);
            // The new-message box reflects PushStatusMgr.canPush for type 3 and this chat id,
            // which is the same key that SetQunChatPushTask changes with addNoPush and
            // removeNoPush.
            boolean noPush = PushStatusMgr.canPush(MultiChatSetActivity.this,
                    3,
                    Long.parseLong(mChatId));
            // Set silently so that showing the stored state does not send a push-status request
            // back to the server.
            setCheckSilently(mNewMsgCheck, noPush);
            // 是否显示群名片
            String chatStr = ChatListManager.getChatJson(this,
                    AppUtils.getCurrentUid(), 2,
                    Long.parseLong(mChatId));
            // Reads the locally stored chat-list JSON for this session. A "hide_card" of 1 checks
            // mShowNameCheck; with no local entry, or an empty one, the box keeps its current
            // state.
            if (ValueUtil.isNotEmpty(chatStr)) {
                JSONObject content = new JSONObject(chatStr);
                if (ValueUtil.isNonEmptyJsonObject(content)) {
                    boolean hide_card = SafeJson.getInt(content, "hide_card") == 1;
                    setCheckSilently(mShowNameCheck, hide_card);
                }
            }
            // The top state comes from the local chat list with type 2. This call is also what
            // first attaches the activity as listener to mTopCheck in the multi-session case.
            setCheckSilently(mTopCheck, ChatListManager.isTopChat(this,
                    AppUtils.getCurrentUid(), 2,
                    Long.parseLong(mChatId)));

            // Ownership is a string comparison between the creator "uid" and the login uid. For
            // example, "1001" against login uid 1001 makes this user admin: the upgrade and
            // dismiss buttons are shown and the adapter is refreshed so getCount adds the remove
            // tile. Any other or missing uid shows only the quit button.
            String createrUid = json.optString("uid");
            if (ValueUtil.isNotEmpty(createrUid)
                    && createrUid.equals(Long.toString(AppUtils.getLoginUid()))) {
                mIsAdmin = true;
                mUpgradeQunButton.setVisibility(View.VISIBLE);
                mDismissQunButton.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            } else {
                mIsAdmin = false;
                mQuitQunButton.setVisibility(View.VISIBLE);
            }

            // getJSONObject throws when "qun_card_info" is absent; the catch below then leaves the
            // card view as it was.
            JSONObject cardJson = json.getJSONObject("qun_card_info");

            mMyCard = cardJson.getString("name");
            mMyCardView.setText(mMyCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the conversation settings off the UI thread and hands the "qun" object to
     * applyQunInfo.
     */
    private final class GetQunTask extends AsyncTask<Void, Void, JSONObject> {
        private final String qunId;

        public GetQunTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject qunObj = null;
            // A null response skips parsing, so onPostExecute receives null and applies nothing.
            String result = WeiBoData.queryQunSetting(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/get_qun", qunId);
            Log.e("jk", "qunset,,," + result);

            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    long mErr = json.getInt("errcode");
                    Log.e("jk", "mErr__" + mErr);

                    // A nonzero errcode only logs the server message; qunObj stays null, so the
                    // screen keeps its defaults.
                    if (mErr != 0) {
                        Log.e("jk", "msg__" + json.getString("msg"));
                    }

                    if (mErr == 0) {
                        qunObj = json.getJSONObject("qun");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return qunObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                applyQunInfo(result);
            }

        }

    }

    /**
     * Draws the member grid. Positions below mMembers.size() are members, position size() is the
     * add tile (the cancel tile in mode 2), and position size()+1 exists only for admins in mode 1
     * and is the remove tile. getCount, getItemViewType and onItemClick must agree on this layout.
     */
    private final class MemberAdapter extends BaseAdapter {
        private final Context mContext;

        MemberAdapter(final Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Examples: with 4 members, an admin in mode 1 gets 6 cells, and a non-admin or anyone
            // in mode 2 gets 5. An empty list gives 0, so no add tile appears until members have
            // loaded.
            int count = 0;
            int n = mMembers.size();
            if (n == 0) {
                count = 0;
            } else if (mMemberMode == 2) {
                count = n + 1; // 加了一个+
            } else {
                if (mIsAdmin) {
                    count = n + 2; // 加了个+ -
                } else {
                    count = n + 1; // 加了一个+
                }
            }
            return count;
        }

        @Override
        public Object getItem(final int position) {
            // Tile positions have no backing member and return null; getView and the click
            // handlers rely on the type or bounds checks rather than on this value.
            if (position >= 0 && position < getCount()
                    && position < mMembers.size()) {
                return mMembers.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(final int position) {
            // Ids are unused; onItemClick works from the position alone.
            return 0;
        }

        /**
         * Maps a position to one of the three types declared by getViewTypeCount: 0 member, 1 add
         * or cancel tile, 2 remove tile. Any new type must also raise getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (position >= 0 && position < mMembers.size()) {
                return 0;
            } else if (position == mMembers.size()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            ViewHolder holder;

            // A new cell gets the font scale and its delete listener once. Recycled cells reuse
            // them through the ViewHolder tag, so the member position is passed to the listener
            // through the delete image's own tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.member_item, null);
                BaseActivityUtils.applyFontScale(convertView, null);
                holder = new ViewHolder();
                holder.mCoverImage = (AsyncImageView) convertView
                        .findViewById(R.id.iv_show);
                holder.mDeleteImage = (ImageView) convertView
                        .findViewById(R.id.iv_delete);
                holder.mNickView = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                holder.mIsQunZhuImage = (ImageView) convertView
                        .findViewById(R.id.iv_qun_zhu);
                holder.mDeleteImage.setOnClickListener(mDeleteClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject json = (JSONObject) getItem(position);
            // Read before branching because both the delete badge and the role badge depend on the
            // member's identity.
            String identity = SafeJson.getString(json, "identity");
            // In delete mode, member cells receive their position tag and a delete badge unless
            // the member is the owner, then fall through to the normal binding below. The tile at
            // size() becomes the cancel image and returns early, skipping the second switch.
            if (mMemberMode == 2) {
                switch (getItemViewType(position)) {
                    case 0:
                        holder.mDeleteImage.setTag(position);
                        holder.mDeleteImage
                                .setVisibility("owner".equals(identity) ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        holder.mCoverImage
                                .setImageResource(R.drawable.chat_cancel_del_bg);
                        holder.mNickView.setText("");
                        holder.mIsQunZhuImage.setVisibility(View.GONE);
                        holder.mDeleteImage.setVisibility(View.GONE);
                        return convertView;
                }
            } else {
                // Outside delete mode the badge is hidden explicitly, because a recycled cell may
                // still carry a visible badge from delete mode.
                holder.mDeleteImage.setVisibility(View.GONE);
            }
            switch (getItemViewType(position)) {
                case 0:
                    try {
                        // getString throws when "icon" is missing, and the catch then skips the
                        // nickname and role badge for this cell.
                        holder.mCoverImage.setPicture(json.getString("icon"));
                        String name = json.optString("nickname");
                        holder.mNickView.setText(name);
                        // "owner" and "master" get different badges; any other identity hides the
                        // badge, which also clears it on recycled cells.
                        if (ValueUtil.isNotEmpty(identity)
                                && "owner".equals(identity)) {
                            holder.mIsQunZhuImage
                                    .setImageResource(R.drawable.qun_zhu_bg);
                            holder.mIsQunZhuImage.setVisibility(View.VISIBLE);
                        } else if (ValueUtil.isNotEmpty(identity)
                                && "master".equals(identity)) {
                            holder.mIsQunZhuImage
                                    .setImageResource(R.drawable.qun_manger_bg);
                            holder.mIsQunZhuImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.mIsQunZhuImage.setVisibility(View.GONE);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    holder.mCoverImage
                            .setImageResource(R.drawable.quick_add_bg);
                    holder.mNickView.setText("");
                    holder.mIsQunZhuImage.setVisibility(View.GONE);
                    break;
                // This case is reached only when getCount includes position size()+1, that is for
                // an admin in mode 1.
                case 2:
                    holder.mCoverImage
                            .setImageResource(R.drawable.chat_delete_bg);
                    holder.mNickView.setText("");
                    holder.mIsQunZhuImage.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Resolves the tapped badge back to a member through the position stored in its tag. The
         * position is checked against the current list because the list may have been replaced
         * since the cell was bound. A missing tag unboxes to a NullPointerException, which is
         * swallowed.
         */
        private final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Integer position = (Integer) v.getTag();
                    if (position >= 0 && position < mMembers.size()) {
                        JSONObject json = mMembers.get(position);
                        String userId = json.getString("id");
                        String nickname = json.getString("nickname");
                        // The confirmation text is a string resource followed directly by the
                        // member's nickname.
                        showRemoveUserDialog(userId, getString(R.string.XNW_MultiChatSetActivity_1) + nickname);
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Caches the four child views of a member_item cell so that recycled cells skip
         * findViewById.
         */
        public final class ViewHolder {
            public AsyncImageView mCoverImage;
            public ImageView mIsQunZhuImage;
            public ImageView mDeleteImage;
            public TextView mNickView;
        }
    }

    /**
     * Posts the multi-session push setting. get() in the base task turns the response into the
     * error code passed to onPostExecute.
     */
    private final class SetQunChatPushTask extends CommonTasks.QueryTask {
        private final String chatId;
        private final boolean pushEnabled;

        SetQunChatPushTask(final String chatId, final boolean pushEnabled) {
            super(MultiChatSetActivity.this, "", true);
            this.chatId = chatId;
            this.pushEnabled = pushEnabled;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            return get(WeiBoData.setQunStatus(Long.toString(AppUtils
                    .getLoginUid()), "/v1/weibo/set_chat_push_status", chatId,
                    pushEnabled ? "1" : "0"));
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            // On success the local no-push set is updated with type 3, matching what applyQunInfo
            // reads: a true flag calls addNoPush and a false flag calls removeNoPush. Then the
            // chat list is refreshed.
            if (errCode == 0) {
                if (pushEnabled) {
                    PushStatusMgr.addNoPush(MultiChatSetActivity.this,
                            3,
                            Long.parseLong(chatId));
                } else {
                    PushStatusMgr.removeNoPush(MultiChatSetActivity.this,
                            3,
                            Long.parseLong(chatId));
                }
                ChatListManager.refreshChatList(MultiChatSetActivity.this,
                        AppUtils.getLoginUid());
            } else {
                // On failure the box is flipped back without firing another request. For example,
                // checking the box and getting a nonzero code leaves it unchecked again.
                setCheckSilently(mNewMsgCheck, !mNewMsgCheck.isChecked());
            }
        }
    }

    /**
     * Posts the hide-card flag as 1 or 0. On success it writes "hide_card" into the local chat
     * JSON, which applyQunInfo reads the next time the screen opens. A failure leaves the checkbox
     * as the user set it.
     */
    private final class HideChatCardTask extends CommonTasks.QueryTask {
        private final String chatId;
        private final boolean hide_card;

        HideChatCardTask(Context ctx, final String chatId, final boolean hide_card) {
            super(ctx, "", true);
            this.chatId = chatId;
            this.hide_card = hide_card;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            return get(WeiBoData.setHideCard(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/set_groupcard", chatId, hide_card ? 1 : 0));
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                ChatListManager.updateJsonField(mContext, AppUtils.getCurrentUid(),
                        2, Long.parseLong(chatId), "hide_card", hide_card?1:0);
                ChatListManager.refreshChatList(mContext,
                        AppUtils.getCurrentUid());
            }
        }
    }

    /**
     * Sets the top flag for a one-to-one chat with type 1; any flag other than "0" means true.
     * chatId in onPostExecute is inherited from the base task, because the constructor argument is
     * not stored here.
     */
    private final class MakePrivateChatTopTask extends
            CommonTasks.MakeChatTopTask {

        MakePrivateChatTopTask(final String chatId, final String flag) {
            super(MultiChatSetActivity.this, 1,
                    Long.parseLong(chatId), !"0".equals(flag));
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            // On failure the checkbox is re-read from the local chat list rather than simply
            // inverted, so it matches the stored state.
            if (errCode != 0) {
                setCheckSilently(mTopCheck, ChatListManager.isTopChat(MultiChatSetActivity.this,
                        AppUtils.getCurrentUid(), 1,
                        chatId));
            }
        }
    }

    /**
     * Same as the private variant but with type 2, which is the type applyQunInfo uses to read the
     * top state.
     */
    private final class MakeMultiChatTopTask extends
            CommonTasks.MakeChatTopTask {

        MakeMultiChatTopTask(final String chatId, final String flag) {
            super(MultiChatSetActivity.this, 2,
                    Long.parseLong(chatId), !"0".equals(flag));
        }

        @Override
        protected void onPostExecute(final Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode != 0) {
                setCheckSilently(mTopCheck, ChatListManager.isTopChat(MultiChatSetActivity.this,
                        AppUtils.getCurrentUid(), 2,
                        chatId));
            }
        }
    }

    /**
     * Fetches the full member list in one paged request. The raw response is cached under
     * "qunmember<id>.json", the file onCreate reads as a fallback, and the "user_list" entries are
     * returned.
     */
    private final class GetMemberListTask extends
            AsyncTask<Void, Void, List<JSONObject>> {
        private final String qunId;

        GetMemberListTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            String s = WeiBoData
                    .listQunMembersPaged(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_qun_fans_list", qunId, "1", "9999");
            if (ValueUtil.isNotEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Only responses whose errcode passes the check are cached, so an error reply
                    // never replaces a good cache file.
                    if (CqObjectUtils.isErrcodeOk(json)) {
                        CacheData.saveIfValid(AppUtils.getLoginUid(), "qunmember" + qunId + ".json", s);
                        return BaseAsyncSrvActivity.parseJsonList(s, "user_list");
                    } else {
                        AppUtils.logError("jk", "qunMember__" + s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);

            // A null or empty result keeps the grid as it is instead of clearing it.
            if (ValueUtil.isNonEmptyList(result)) {
                mMembers.clear();
                mMembers.addAll(result);
                mMemberAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Positive-button handler of the remove-member dialog; it always acts on mChatId and closes
     * the dialog after starting the task.
     */
    private final class MyOnDeleteClickListener implements DialogInterface.OnClickListener {
        private final String userId;

        MyOnDeleteClickListener(final String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            new DelUserTask(mChatId, userId).execute();
            dialog.dismiss();
        }
    }

    /**
     * Removes one member from the session, with the shared progress dialog shown from onPreExecute
     * until onPostExecute.
     */
    private final class DelUserTask extends AsyncTask<Void, Void, String> {
        private final String qunId;
        private final String memberId;

        DelUserTask(final String qunId, final String memberId) {
            this.qunId = qunId;
            this.memberId = memberId;
        }

        @Override
        protected String doInBackground(Void... params) {
            return WeiBoData.deleteGuardian(Long.toString(AppUtils
                            .getLoginUid()),
                    "/v1/weibo/remove_user_from_multi_session", qunId,
                    memberId, null);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (ValueUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);

                    // The server message is shown whatever the code. A missing "errcode" or "msg"
                    // throws first, which skips the toast and the refresh even after a successful
                    // removal.
                    final int errCode = json.getInt("errcode");
                    String msg = json.getString("msg");
                    AppUtils.showToast(MultiChatSetActivity.this, msg, true);

                    // On success the chat list is refreshed, the members are reloaded from the
                    // server and the session is preloaded with type 2.
                    if (errCode == 0) {
                        ChatListManager.refreshChatList(MultiChatSetActivity.this, AppUtils.getLoginUid());
                        new GetMemberListTask(qunId).execute();
                        ChatMgr.preloadIdle(AppUtils.getLoginUid(), 2, Long.parseLong(qunId));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog != null) {
                mProgressDialog.show();
            }

        }

    }

    /**
     * Confirms a member removal; only the positive button leads to DelUserTask through
     * MyOnDeleteClickListener.
     */
    private void showRemoveUserDialog(final String userId, final String message) {
        new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
                .setMessage(message)
                .setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.str_ok,
                        new MyOnDeleteClickListener(userId))
                .build().showDialog();
    }

    /**
     * Opens the complaint screen for mChatId. A non-numeric id or a value of 0 or less returns
     * without doing anything. A missing "nickname" extra is sent as an empty string.
     */
    private void openComplain() {
        long qunid = 0;
        try {
            qunid = Long.parseLong(mChatId);
        } catch (NumberFormatException e) {
        }
        if (qunid <= 0) return;
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        ComplainSelectActivity.start(this, qunid, 1, nickname != null ? nickname : "", null);
    }

    /**
     * Reshapes the screen for a one-to-one chat. The show-name, name and card rows are hidden, the
     * complaint button is shown and wired, and the new-message box is loaded from push state with
     * type 1, the type SetPrivateChatPushTask updates.
     */
    private void setupPrivateChatView() {
        mTitleView.setText(R.string.talk_detail);
        findViewById(R.id.rl_showname).setVisibility(View.GONE);
        findViewById(R.id.rl_mchat_name).setVisibility(View.GONE);
        findViewById(R.id.rl_mchat_mycard).setVisibility(View.GONE);
        View complanBtn = findViewById(R.id.btn_complain);
        complanBtn.setVisibility(View.VISIBLE);
        complanBtn.setOnClickListener(this);
        boolean noPush = PushStatusMgr.canPush(MultiChatSetActivity.this,
                1,
                Long.parseLong(mChatId));
        setCheckSilently(mNewMsgCheck, noPush);
    }

    /**
     * Changes a box without triggering onCheckedChanged by detaching the listener first. The
     * activity is then attached as listener again, and this also attaches it to boxes that
     * initView left without one. A null box is ignored.
     */
    private void setCheckSilently(final CheckBox checkBox, final boolean flag) {
        if (checkBox == null) return;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(flag);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Looks up and wires every view that later code uses, so it must run before anything reads
     * those fields.
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        MyGridView gridView = findViewById(R.id.grid_member);
        // The grid has five columns, and a transparent selector gives no highlight on tap.
        gridView.setNumColumns(5);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMemberAdapter = new MemberAdapter(this);
        gridView.setAdapter(mMemberAdapter);
        gridView.setOnItemClickListener(this);

        mSignalInviteLayout = findViewById(R.id.rl_signal_invite);
        mSignalInviteLayout.setOnClickListener(this);
        mNewMsgCheck = (CheckBox) findViewById(R.id.cb_newmsg);
        mNewMsgCheck.setOnCheckedChangeListener(this);

        mShowNameCheck = (CheckBox) findViewById(R.id.cb_showname);
        mShowNameCheck.setOnCheckedChangeListener(this);

        mChatNameView = (TextView) findViewById(R.id.tv_mchat_name);
        // mTopCheck gets no listener here. It starts reacting only after setCheckSilently has run
        // on it, in applyQunInfo or in the one-to-one branch of onCreate.
        mTopCheck = (CheckBox) findViewById(R.id.cb_top);
        RelativeLayout changeNameLayout = findViewById(R.id.rl_mchat_name);
        changeNameLayout.setOnClickListener(this);

        mMyCardView = (TextView) findViewById(R.id.tv_mchat_mycard);
        RelativeLayout openCardMyLayout = findViewById(R.id.rl_mchat_mycard);
        openCardMyLayout.setOnClickListener(this);

        RelativeLayout searchLayout = findViewById(R.id.rl_mchat_search);
        searchLayout.setOnClickListener(this);

        RelativeLayout clearLayout = findViewById(R.id.rl_mchat_clear);
        clearLayout.setOnClickListener(this);

        mUpgradeQunButton = (FontSizeTextView) findViewById(R.id.btn_upgrade_qun);
        mUpgradeQunButton.setOnClickListener(this);

        mDismissQunButton = (FontSizeTextView) findViewById(R.id.btn_dismiss_qun);
        mDismissQunButton.setOnClickListener(this);

        mQuitQunButton = (FontSizeTextView) findViewById(R.id.btn_quit_qun);
        mQuitQunButton.setOnClickListener(this);
    }

    /**
     * Order matters. The receiver is registered first, initView must run before either branch
     * writes to views, and the progress dialog must exist before any task shows it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multisessionsetpage);
        try {
            mReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter(Constants.ACTION_CLOSE_CHAT_SET);
            filter.addAction(Constants.ACTION_MEMBERS_CHANGED);
            filter.addAction(Constants.ACTION_CREATE_QUN);
            filter.addAction(Constants.ACTION_QUIT_CHAT);
            registerReceiver(mReceiver, filter);
            initView();
            mProgressDialog = new XnwProgressDialog(this, "");
            Intent intent = getIntent();
            // Both ids start from "qunid"; the one-to-one branch below overwrites mChatId only.
            mChatId = mQunId = intent.getStringExtra("qunid");
            if (ValueUtil.isNotEmpty(mQunId)) {
                mSignalInviteLayout.setVisibility(View.GONE);
            } else {
                mSignalInviteLayout.setVisibility(View.GONE);
            }
            // Multi-session path. The settings are fetched from the server, and members first come
            // from a JSON object handed over under the "memberjsonid" id.
            if (ValueUtil.isNotEmpty(mChatId)) {
                new GetQunTask(mChatId).execute();
                int dataId = intent.getIntExtra("memberjsonid", 0);
                JSONObject json = (JSONObject) BaseActivityUtils
                        .takeObject(dataId);
                CqObjectUtils.addJsonObjects(mMembers,
                        json.optJSONArray("user_list"));
                // With no members handed over, the cached list is shown at once when a cache file
                // exists, and a fresh list is requested either way.
                if (mMembers.isEmpty()) {
                    String s = CacheData.readCache(AppUtils.getLoginUid(), "qunmember" + mChatId + ".json");
                    List<JSONObject> list = BaseAsyncSrvActivity.parseJsonList(s, "user_list");
                    if (ValueUtil.isNotEmpty(s)) {
                        mMembers.clear();
                        mMembers.addAll(list);
                        mMemberAdapter.notifyDataSetChanged();
                    }
                    new GetMemberListTask(mChatId).execute();
                }
            } else {// 点进来的是单聊
                mChatId = intent.getStringExtra("target");
                isPrivateChat = true;
                try {
                    JSONObject json = new JSONObject();
                    json.put("id", mChatId);
                    json.put("icon", intent.getStringExtra("icon"));
                    json.put("nickname", intent.getStringExtra("nickname"));
                    mMembers.add(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A non-numeric target throws NumberFormatException here, and the outer catch then
                // skips setupPrivateChatView.
                boolean isTop = ChatListManager.isTopChat(this, AppUtils.getCurrentUid(), 1, Long.parseLong(mChatId));
                setCheckSilently(mTopCheck, isTop);
                setupPrivateChatView();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Only a RESULT_OK reply updates the views, with the text in the "data" extra; no request is
     * sent from here.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CHANGE_NAME:
                    mChatName = data.getStringExtra("data");
                    mChatNameView.setText(mChatName);
                    break;
                case REQ_CHANGE_CARD:
                    mMyCard = data.getStringExtra("data");
                    mMyCardView.setText(mMyCard);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The refresh broadcast is sent once per change, after the normal back handling.
        super.onBackPressed();
        if (cardChanged) {
            sendBroadcast(new Intent(Constants.ACTION_REFRESH)
                    .putExtra("refresh", "multi"));
            cardChanged = false;
        }
    }


    /**
     * Each toggle starts one server task. The push and top tasks choose the multi-session or
     * one-to-one variant according to mQunId.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_newmsg:// 接收新消息
                if (mQunId != null) {
                    new SetQunChatPushTask(mChatId, isChecked).execute();
                } else {
                    new SetPrivateChatPushTask(mChatId, isChecked).execute();
                }
                break;

            case R.id.cb_showname://显示群名片
                // Marked changed before the server answers, so going back broadcasts a refresh
                // even when the request fails.
                cardChanged = true;
                new HideChatCardTask(this, mChatId, isChecked).execute();
                break;

            case R.id.cb_top:// 置顶
                if (ValueUtil.isNotEmpty(mQunId)) {
                    new MakeMultiChatTopTask(mChatId, (isChecked ? "1" : "0")).execute();
                } else {
                    new MakePrivateChatTopTask(mChatId, (isChecked ? "1" : "0")).execute();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Every branch starts from an intent already carrying "qunid"; branches that do not launch
        // an activity ignore it.
        final Intent intent = new Intent();
        intent.putExtra("qunid", mChatId);
        switch (v.getId()) {
            case R.id.rl_signal_invite:// 多群信号条约功能
                new UsersEnteredTask(this, mQunId).execute();
                break;
            case R.id.rl_mchat_name:// 修改群名称
                intent.putExtra("mchat_name", mChatName);
                intent.setClass(this, ModifyQunCardActivity.class);
                startActivityForResult(intent, REQ_CHANGE_NAME);
                break;
            case R.id.rl_mchat_mycard:// 修改群名片
                intent.putExtra("mchat_mycard", mMyCard);
                intent.setClass(this, ModifyQunCardActivity.class);
                startActivityForResult(intent, REQ_CHANGE_CARD);
                break;
            case R.id.rl_mchat_search:// 查找聊天记录
                // Passes the launching intent's extras on to the history search. A present
                // "target" marks the conversation as one-to-one.
                Intent sourceIntent = getIntent();
                String target = sourceIntent.getStringExtra("target");
                if (target != null) {
                    intent.putExtra("isprivatechat", true);
                }
                String icon = sourceIntent.getStringExtra("icon");
                if (ValueUtil.isNotEmpty(icon)) {
                    intent.putExtra("icon", icon);
                }
                String chatTitle = sourceIntent.getStringExtra("chat_title");
                if (ValueUtil.isNotEmpty(chatTitle)) {
                    intent.putExtra("chat_title", chatTitle);
                }
                intent.setClass(this, ChatFilterActivity.class);

                String newMsgDB = sourceIntent.getStringExtra("new_msg_db");
                // The message-database extras are copied only when "new_msg_db" has that exact
                // value. A missing "target_id" is sent as the text "null" because of the string
                // concatenation.
                if ("new_msg_db".equals(newMsgDB)) {
                    String chat_id = sourceIntent.getStringExtra("target_id");
                    int chathisory_type = sourceIntent.getIntExtra("chat_type", -1);
                    intent.putExtra("new_msg_db", "new_msg_db");
                    intent.putExtra("target_id", chat_id + "");
                    intent.putExtra("chat_type", chathisory_type);
                }
                startActivity(intent);
                break;
            case R.id.rl_mchat_clear:
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(getString(R.string.XNW_MultiChatSetActivity_2));
                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One-to-one: the server session is deleted, local history is cleared and
                        // the stack flag is reset with type 1. The toast comes later from
                        // DelPrivateChatSessionTask.
                        if (isPrivateChat) {
                            ChatSendMgr sendMgr = ChatSendMgr.getInstance(mLava, AppUtils.getLoginUid(), Long.parseLong(mChatId), 1);
                            new DelPrivateChatSessionTask(mChatId).execute();
                            sendMgr.clearHistory();
                            ChatUtils.clearStackFlag(mLava, 1, mChatId);
                        } else {
                            // Multi-session: the last synced message id is read and stored as the
                            // clear point before clearHistory runs, then the stack flag is reset
                            // with type 2 and a toast is shown at once.
                            ChatSendMgr sendMgr = ChatSendMgr.getInstance(mLava, AppUtils.getLoginUid(), Long.parseLong(mChatId), 2);
                            SharedChatHelper.setClearChatTarget(mLava, AppUtils.getLoginUid(), mChatId, 2, sendMgr.queryLastSyncedId());
                            sendMgr.clearHistory();
                            ChatUtils.clearStackFlag(mLava, 2, mChatId);
                            Toast.makeText(MultiChatSetActivity.this, getString(R.string.XNW_MultiChatSetActivity_3), Toast.LENGTH_SHORT).show();
                        }
                        // Both paths then clear the last message shown in the chat list and
                        // broadcast ACTION_CLEAR_HISTORY with "is_clear_history" set.
                        String chatId = mChatId;
                        ChatListContentProvider.clearLastContent(MultiChatSetActivity.this, AppUtils.getLoginUid(), chatId);
                        Intent intent = new Intent(Constants.ACTION_CLEAR_HISTORY);
                        intent.putExtra("is_clear_history", true);
                        sendBroadcast(intent);
                    }
                });
                builder.build().showDialog();
                break;

            // Hands the conversation name and id to QunMsgActivity with "convert_to_qun" set;
            // nothing is sent to the server here.
            case R.id.btn_upgrade_qun:// 升级为群
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_5))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.XNW_MultiChatSetActivity_6), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent();
                                intent.putExtra("mchat_name", mChatName);
                                intent.putExtra("qid", mQunId);
                                intent.putExtra("convert_to_qun", true);
                                intent.setClass(MultiChatSetActivity.this,
                                        QunMsgActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).build().showDialog();
                break;

            // After confirmation, DismissQunTask leaves the session and closes this screen on
            // success.
            case R.id.btn_dismiss_qun:// 解散群
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_4))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new DismissQunTask(mChatId).execute();
                                dialog.dismiss();
                            }
                        }).build().showDialog();
                break;
            // After confirmation, DeleteFollowQunTask runs; it posts to the same endpoint and
            // follows the same success path as DismissQunTask.
            case R.id.btn_quit_qun:// 退出群
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.message_prompt)
                        .setMessage(getString(R.string.XNW_MultiChatSetActivity_7))
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new DeleteFollowQunTask(mChatId).execute();
                                dialog.dismiss();
                            }
                        }).build().showDialog();
                break;

            // 投诉
            case R.id.btn_complain:
                openComplain();
                break;

            default:
                break;
        }
    }

    /**
     * Reloads members after a members-changed broadcast. Unlike GetMemberListTask it does not
     * cache the response, and with errcode 0 it replaces the list even when that list is empty.
     */
    private final class GetQunFansTask extends
            AsyncTask<Void, Void, String> {
        private final String qunId;

        GetQunFansTask(final String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected String doInBackground(final Void... params) {
            return WeiBoData
                    .listQunMembersPaged(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_qun_fans_list", qunId, "1", "9999");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (!ValueUtil.isNotEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A missing errcode falls back to -9876, so it counts as failure; the server
                // message, if any, is then shown as a toast.
                final int errcode = json.optInt("errcode", -9876);
                if (errcode == 0) {
                    List<JSONObject> data = new ArrayList<JSONObject>();
                    CqObjectUtils.addJsonObjects(data, json.optJSONArray("user_list"));
                    mMembers.clear();
                    mMembers.addAll(data);
                    mMemberAdapter.notifyDataSetChanged();
                } else if (ValueUtil.isNotEmpty(json.optString("msg"))) {
                    AppUtils.showToast(MultiChatSetActivity.this,
                            json.optString("msg"), false);
                }

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Leaves the multi session, with the progress dialog shown from onPreExecute until
     * onPostExecute.
     */
    private final class DismissQunTask extends AsyncTask<Void, Void, String> {
        private final String qunId;

        DismissQunTask(final String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected String doInBackground(Void... params) {
            return WeiBoData.queryQunMembers(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/exit_multi_session", qunId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (ValueUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.getString("msg");
                    int errcode = json.getInt("errcode");
                    AppUtils.showToast(MultiChatSetActivity.this, msg, true);
                    // On success the chat entry with type 2 is removed locally,
                    // ACTION_EXIT_MULTI_SESSION is broadcast, the caller receives
                    // "dismiss_qun_flag" 1 and the screen closes. A failure only shows the
                    // message.
                    if (errcode == 0) {
                        ChatListManager.deleteChatEntry(MultiChatSetActivity.this, AppUtils.getLoginUid(),
                                2,
                                Long.parseLong(qunId));
                        sendBroadcast(new Intent(Constants.ACTION_EXIT_MULTI_SESSION));
                        setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog != null) {
                mProgressDialog.show();
            }

        }

    }

    /**
     * One-to-one version of the push toggle. It works on the raw response and uses type 1 for the
     * local push state, the type setupPrivateChatView reads.
     */
    private final class SetPrivateChatPushTask extends AsyncTask<Void, Void, String> {
        private final String chatId;
        private final boolean pushEnabled;

        SetPrivateChatPushTask(final String chatId, final boolean pushEnabled) {
            this.chatId = chatId;
            this.pushEnabled = pushEnabled;
        }

        @Override
        protected String doInBackground(final Void... params) {
            return WeiBoData.setMemberStatus(Long.toString(AppUtils
                    .getLoginUid()), "/v1/weibo/set_chat_push_status", chatId,
                    pushEnabled ? "1" : "0");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (ValueUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);

                    // The message is read and shown first. A missing "msg" throws before the
                    // errcode check, so neither the rollback nor the local update happens.
                    String msg = json.getString("msg");
                    AppUtils.showToast(MultiChatSetActivity.this, msg, false);
                    if (json.getInt("errcode") != 0) {
                        setCheckSilently(mNewMsgCheck, !mNewMsgCheck.isChecked());
                    } else {
                        if (pushEnabled) {
                            PushStatusMgr.addNoPush(MultiChatSetActivity.this,
                                    1,
                                    Long.parseLong(chatId));
                        } else {
                            PushStatusMgr.removeNoPush(MultiChatSetActivity.this,
                                    1,
                                    Long.parseLong(chatId));
                        }
                        ChatListManager.refreshChatList(MultiChatSetActivity.this,
                                AppUtils.getLoginUid());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Deletes the one-to-one session on the server after a history clear. The message toast and
     * the chat-list refresh happen whatever the result.
     */
    private final class DelPrivateChatSessionTask extends
            AsyncTask<Void, Void, String> {
        private final String chatId;

        DelPrivateChatSessionTask(final String chatId) {
            this.chatId = chatId;
        }

        @Override
        protected String doInBackground(final Void... params) {
            return WeiBoData.blockTarget(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/del_session", chatId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (ValueUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.optString("msg");
                    // A missing errcode counts as -1; only 0 resets the stack flag again for type
                    // 1.
                    int err = json.optInt("errcode",-1);
                    if (0 == err) {
                        ChatUtils.clearStackFlag(MultiChatSetActivity.this, 1, chatId);
                    }
                    AppUtils.showToast(MultiChatSetActivity.this, msg, false);
                    ChatListManager.refreshChatList(MultiChatSetActivity.this, AppUtils.getLoginUid());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Exit request started from the quit button; the flow matches DismissQunTask, including the
     * progress dialog, the local entry removal and finish() on success.
     */
    private final class DeleteFollowQunTask extends
            AsyncTask<Void, Void, String> {
        private final String qunId;

        DeleteFollowQunTask(final String qunId) {

            this.qunId = qunId;
        }

        @Override
        protected String doInBackground(Void... params) {
            return WeiBoData.queryQunMembers(
                    Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/exit_multi_session", qunId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (ValueUtil.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.getString("msg");
                    int errcode = json.getInt("errcode");
                    AppUtils.showToast(MultiChatSetActivity.this, msg, true);
                    if (errcode == 0) {
                        ChatListManager.deleteChatEntry(MultiChatSetActivity.this, AppUtils.getLoginUid(),
                                2,
                                Long.parseLong(qunId));
                        sendBroadcast(new Intent(Constants.ACTION_EXIT_MULTI_SESSION));
                        setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog != null) {
                mProgressDialog.show();
            }

        }
    }

    /**
     * Queries the signal-invite state of a session. mJson is inherited from the base task and
     * holds the response read in onPostExecute.
     */
    private final class UsersEnteredTask extends CommonTasks.QueryTask {
        private final String qunId;
        private final String codeKey, codeValue;

        public UsersEnteredTask(Context ctx, String qunId) {
            super(ctx, "");
            this.qunId = qunId;
            codeKey = "";
            codeValue = "";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.searchQunKeyword(codeKey, qunId, codeValue, "/v1/weibo/view_code_invite"));
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            if (errCode == 0) {
                // A "code" of "0" opens the input screen. Any other value, including the empty
                // string optString returns when "code" is missing, opens the countdown screen with
                // "ttl" and "member_total", which default to 0 when absent.
                String getCodeKey = mJson.optString("code");
                if ("0".equals(getCodeKey)) {
                    Intent intent = new Intent();
                    intent.setClass(MultiChatSetActivity.this, SecretSignalInputActivity.class);
                    intent.putExtra("type", 1);//1多群
                    intent.putExtra("qid", qunId);
                    MultiChatSetActivity.this.startActivity(intent);
                } else if (!"0".equals(getCodeKey)) {
                    Intent intent = new Intent();
                    intent.setClass(MultiChatSetActivity.this, SecretSignalCountDown.class);
                    int ttl = mJson.optInt("ttl");
                    int member_total = mJson.optInt("member_total");
                    intent.putExtra("type", 1);//1多群
                    intent.putExtra("code", getCodeKey);
                    intent.putExtra("ttl", ttl);
                    intent.putExtra("qid", qunId);
                    intent.putExtra("member_total", member_total);
                    MultiChatSetActivity.this.startActivity(intent);
                }
            }
        }

    }

    /**
     * Position rules mirror MemberAdapter. A member tap opens that user's details unless it is the
     * current user. Position size() leaves delete mode or opens the friend picker. Position
     * size()+1 enters delete mode.
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            if (position >= 0 && position < mMembers.size()) {
                JSONObject json = mMembers.get(position);
                if (AppUtils.getCurrentUid() != SafeJson.getLong(json, "id")) {
                    UserDetailActivity.startWithStringUid(MultiChatSetActivity.this, SafeJson.getString(json, "nickname"),
                            SafeJson.getString(json, "id"));
                }
            } else if (position == mMembers.size()) {
                if (mMemberMode == 2) {
                    mMemberMode = 1;
                    mMemberAdapter.notifyDataSetChanged();
                } else {
                    // Flagged so that onResume reloads the members when the picker returns.
                    mNeedRefresh = true;
                    final Intent intent = new Intent(this, QunFriendActivity.class);
                    //发起多人聊天
                    String ids = "";
                    // Builds a comma-separated id list; members 11, 22 and 33 give "11,22,33". A
                    // non-numeric id throws JSONException, and the catch below skips opening the
                    // picker.
                    for (int i = 0; i < mMembers.size(); i++) {
                        if (ids.length() > 0) {
                            ids += ",";
                        }
                        ids += mMembers.get(i).getLong("id");
                    }
                    intent.putExtra("ids", ids);
                    // From a one-to-one chat the picker creates a new multi session; otherwise it
                    // invites into this one, identified by "qunid".
                    if (isPrivateChat) {//单聊
                        intent.putExtra("action", ACTION_CREATE_MULTI_SESSION);
                    } else {
                        intent.putExtra("qunid", mChatId);
                        intent.putExtra("action", "invite_member_to_session");
                    }
                    startActivity(intent);
                }
            } else if (position == mMembers.size() + 1) {
                // Delete mode is entered only from the remove tile, which exists only for admins
                // in mode 1.
                mMemberMode = 2;
                mMemberAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException npe) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot: the flag is cleared before reloading, so later resumes do not fetch the list
        // again.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            new GetMemberListTask(mChatId).execute();
            ChatListManager.refreshChatList(MultiChatSetActivity.this,
                    AppUtils.getLoginUid());
        }
    }
}
