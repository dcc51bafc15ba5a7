/*
 * Shows one list with the user's friends first and device phone contacts after them. Each row has
 * a button that invites that person to the group named by the "qunid" extra, and the first row of
 * each section also has an invite-all button. onCreate loads friends from the local database, and
 * also the phone contacts when contact permission is granted. Both loads seed invitedMap with
 * false before the adapter is attached. The adapter maps list positions across both lists and
 * styles buttons from invitedMap and the two all-invited flags. Button clicks start
 * InviteToJoinQunTask, whose success path updates that shared state and redraws the list.
 */
package com.drarotix.qun.activity.contacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.datadefine.PhoneContact;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class XnwFriendPhoneContactActivity extends BaseActivity {

    /**
     * Friend records as JSONObjects, each read for its "id" and "icon" and its display name; they
     * fill positions 0 to size-1 of the list.
     */
    private final List friends = new ArrayList();
    /**
     * Set only after a successful invite-all for the contacts section; it greys out and disables
     * that section's title button.
     */
    private boolean phoneContactsAllInvited;
    private boolean friendsAllInvited;
    /**
     * Invite state per invitee, keyed by friend id as a decimal string or by normalized phone
     * number. A friend and a contact with the same key would share one entry.
     */
    private final ArrayMap invitedMap = new ArrayMap();
    private MyReceiver receiver;
    private ListView listView;// 整个页面的listview
    private Friend_Contact_Adapter adapter;
    /**
     * Group id from the "qunid" extra; invites are sent only when it is non-empty, and it is
     * parsed with Long.parseLong at that point.
     */
    private String qunId;
    /**
     * Raw "ids" extra, passed to both the friend query and the friend sort.
     */
    private String friendIds;
    private final ArrayList phoneContacts = new ArrayList();

    /**
     * Caches row views so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        RelativeLayout titleLayout;
        Button inviteAllButton;
        TextView classifyText;
        AsyncImageView friendIcon;
        TextView nickText;
        TextView numberText;
        Button inviteToQunButton;
    }

    /**
     * Serves both sections from one position range, with friends first and then contacts offset by
     * friends.size().
     */
    private final class Friend_Contact_Adapter extends BaseAdapter {

        private final Context mContext;

        public Friend_Contact_Adapter(Context cont) {
            mContext = cont;
        }

        @Override
        public int getCount() {
            // For example, 3 friends and 5 contacts give 8 rows, where positions 3 to 7 are
            // contact indexes 0 to 4.
            return friends.size() + phoneContacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, since getView reads the backing lists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup vg) {
            final ViewHolder holder;
            // Inflates and tags a new row only when no recycled view is given; otherwise it reuses
            // the tagged holder.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.qun_friend_contact_item, null);
                holder = new ViewHolder();
                holder.titleLayout = view.findViewById(R.id.rl_title);
                holder.classifyText = view.findViewById(R.id.tv_classify);
                holder.inviteAllButton = view.findViewById(R.id.btn_invite_all);
                holder.friendIcon = view.findViewById(R.id.friend_icon);

                holder.nickText = view.findViewById(R.id.friend_nick);
                holder.numberText = view.findViewById(R.id.tv_number);
                holder.inviteToQunButton = view
                        .findViewById(R.id.btn_invite_to_qun);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Friend row. Every visible property set here is reset on each bind, because recycled
            // rows may come from the other section.
            if (friends.size() > 0 && position < friends.size()) {
                // Only the first row of a section shows the title bar with its invite-all button.
                if (position == 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.classifyText.setText(R.string.xnw_friend);

                    OnClickListener listener = new InviteAllJoinQunClickListener(
                            true);
                    holder.inviteAllButton.setOnClickListener(listener);

                    // Once the whole section is invited, the button loses its background, turns
                    // grey and is disabled so it cannot be resent.
                    if (friendsAllInvited) {
                        holder.inviteAllButton.setBackgroundDrawable(null);
                        holder.inviteAllButton
                                .setText(getString(R.string.XNW_InvitePhoneContactActivity_2));
                        holder.inviteAllButton
                                .setTextColor(ContextCompat.getColor(
                                        XnwFriendPhoneContactActivity.this,
                                        R.color.gray_99));
                        holder.inviteAllButton.setEnabled(false);
                    } else {
                        holder.inviteAllButton
                                .setBackgroundResource(R.drawable.bg_item_btn_invite);
                        holder.inviteAllButton
                                .setText(getString(R.string.XNW_XnwFriendPhoneContactActivity_1));
                        holder.inviteAllButton.setTextColor(getResources()
                                .getColor(R.color.white));
                        holder.inviteAllButton.setEnabled(true);
                    }
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }

                // Hidden for friends, but it still holds the friend id, which the single-invite
                // listener below reads back.
                holder.numberText.setVisibility(View.GONE);

                try {
                    JSONObject jb = (JSONObject) friends.get(position);
                    String id = Long.toString(jb.getLong("id"));
                    holder.numberText.setText(id);
                    String iconUrl = jb.optString("icon");

                    holder.friendIcon.setImageUrl(iconUrl,
                            R.drawable.user_default);

                    // 设置显示名
                    String name = DisplayNameUtil.getDisplayName(jb);
                    holder.nickText.setText(name);

                    // A TRUE entry means the server accepted an invite for this id, so the button
                    // is shown greyed and disabled.
                    if (Boolean.TRUE.equals(invitedMap.get(id))) {
                        holder.inviteToQunButton.setBackgroundDrawable(null);
                        holder.inviteToQunButton
                                .setText(getString(R.string.XNW_InvitePhoneContactActivity_3));
                        holder.inviteToQunButton
                                .setTextColor(ContextCompat.getColor(
                                        XnwFriendPhoneContactActivity.this,
                                        R.color.gray_99));
                        holder.inviteToQunButton.setEnabled(false);
                    } else {
                        holder.inviteToQunButton
                                .setBackgroundDrawable(getResources()
                                        .getDrawable(
                                                R.drawable.bg_item_btn_invite));
                        holder.inviteToQunButton
                                .setText(getString(R.string.XNW_InvitePhoneContactActivity_4));
                        holder.inviteToQunButton.setTextColor(getResources()
                                .getColor(R.color.white));
                        holder.inviteToQunButton.setEnabled(true);
                    }

                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Contact row at index position - friends.size(); with 3 friends, position 3 is
            // contact 0 and carries the contacts title.
            if (phoneContacts.size() > 0
                    && position - friends.size() < phoneContacts.size()
                    && position >= friends.size()) {
                if (position - friends.size() == 0) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.classifyText.setText(R.string.phone_contacts);

                    OnClickListener listener = new InviteAllJoinQunClickListener(
                            false);
                    holder.inviteAllButton.setOnClickListener(listener);

                    if (phoneContactsAllInvited) {
                        holder.inviteAllButton.setBackgroundDrawable(null);
                        holder.inviteAllButton
                                .setText(getString(R.string.XNW_InvitePhoneContactActivity_2));
                        holder.inviteAllButton
                                .setTextColor(ContextCompat.getColor(
                                        XnwFriendPhoneContactActivity.this,
                                        R.color.gray_99));
                        holder.inviteAllButton.setEnabled(false);
                    } else {
                        holder.inviteAllButton
                                .setBackgroundResource(R.drawable.bg_item_btn_invite);
                        holder.inviteAllButton
                                .setText(getString(R.string.XNW_XnwFriendPhoneContactActivity_1));
                        holder.inviteAllButton.setTextColor(getResources()
                                .getColor(R.color.white));
                        holder.inviteAllButton.setEnabled(true);
                    }
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }

                // For contacts the number is visible, and it also becomes the single-invite key.
                holder.numberText.setVisibility(View.VISIBLE);
                PhoneContact phoneContact = (PhoneContact) phoneContacts
                        .get(position - friends.size());

                String number = phoneContact.phoneNumber;

                String name = phoneContact.name;

                holder.nickText.setText(name);
                holder.numberText.setText(number);

                // Contacts never show an avatar; the else branch below makes it visible again when
                // a friend row reuses this view.
                holder.friendIcon.setVisibility(View.GONE);

                // Uses the same normalized number that loadPhoneContacts stored in invitedMap, so
                // the lookup matches.
                String key = phoneContact.phoneNumber;
                if (Boolean.TRUE.equals(invitedMap.get(key))) {
                    holder.inviteToQunButton.setBackgroundDrawable(null);
                    holder.inviteToQunButton
                            .setText(getString(R.string.XNW_InvitePhoneContactActivity_3));
                    holder.inviteToQunButton
                            .setTextColor(ContextCompat.getColor(
                                    XnwFriendPhoneContactActivity.this,
                                    R.color.gray_99));
                    holder.inviteToQunButton.setEnabled(false);
                } else {
                    holder.inviteToQunButton
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.bg_item_btn_invite));
                    holder.inviteToQunButton
                            .setText(getString(R.string.XNW_InvitePhoneContactActivity_4));
                    holder.inviteToQunButton.setTextColor(getResources()
                            .getColor(R.color.white));
                    holder.inviteToQunButton.setEnabled(true);
                }

            } else {
                // Runs for friend rows, restoring an icon that a contact row may have hidden.
                holder.friendIcon.setVisibility(View.VISIBLE);
            }

            // Built after binding, so it captures the id or phone number just written to
            // numberText and keys the invite by it.
            InviteSingleJoinQunClickListener listener = new InviteSingleJoinQunClickListener(
                    holder.numberText.getText().toString());
            holder.inviteToQunButton.setOnClickListener(listener);

            return view;
        }
    }

    /**
     * The adapter is created here but attached only at the end of onCreate, after both lists are
     * filled.
     */
    private void initView() {
        listView = findViewById(R.id.lv_qunfriend);
        listView.setDivider(null);
        adapter = new Friend_Contact_Adapter(XnwFriendPhoneContactActivity.this);
    }

    /**
     * Rebuilds phoneContacts from the contacts cursor, marking every number as not invited and
     * giving each entry a one-letter sort label.
     */
    private void loadPhoneContacts() {
        // Columns are read by index as 0 name, 1 number, 2 photo id and 3 contact id; a null
        // cursor leaves the list untouched.
        final Cursor cursor = PhoneUtils.queryContacts(this);
        if (cursor != null) {
            phoneContacts.clear();
            char first = ' ';
            while (cursor.moveToNext()) {
                final String phoneNumber = PhoneUtils
                        .normalizePhone(cursor.getString(1));
                // Rows whose number is empty after normalization are skipped, so they get no row
                // and no invitedMap entry.
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                final PhoneContact phoneContact = new PhoneContact();

                phoneContact.phoneNumber = phoneNumber;

                phoneContact.name = cursor.getString(0);

                phoneContact.contactId = cursor.getLong(3);

                // Duplicate numbers overwrite the same key, so such contacts share one invite
                // state.
                invitedMap.put(phoneNumber, Boolean.FALSE);

                long photoid = cursor.getLong(2);
                // 联系人头像ID,返回值不为0
                phoneContact.photoUri = null;
                // A photo id above zero produces a contact URI built from the contact id.
                if (photoid > 0) {
                    Uri uri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            phoneContact.contactId);

                    phoneContact.photoUri = uri;
                }
                // A blank name becomes a single space, so the pinyin step always gets a value.
                if (!ValueUtil.isNotEmpty(phoneContact.name))
                    phoneContact.name = " ";
                phoneContact.pinyin = PingYinUtil.getPingYin(phoneContact.name);
                if (!ValueUtil.isNotEmpty(phoneContact.pinyin))
                    phoneContact.pinyin = " ";
                // The label is the upper-cased first pinyin character, falling back to "#" only
                // when the pinyin fails the non-empty check.
                phoneContact.sortLetter = "#";
                if (ValueUtil.isNotEmpty(phoneContact.pinyin)) {
                    phoneContact.sortLetter = phoneContact.pinyin.substring(0, 1).toUpperCase(
                            Locale.US);// 获取第一个字母
                }
                // first holds the previous accepted label. A label below it, with a single pinyin
                // reading, relabels earlier entries downward. For example, labels A, D, E followed
                // by C turn E and D into C, stop at A, and set first to C.
                char c = phoneContact.sortLetter.charAt(0);
                if (c < first && phoneContacts.size() > 0) {
                    // 需要调整
                    if (!PingYinUtil.isMultiPinYin(phoneContact.name)) {
                        // 以前的匹配了，一补充向上调整
                        // 找到比最小字母，以后的，都改为最小字母
                        for (int i = phoneContacts.size() - 1; i >= 0; --i) {
                            PhoneContact pc = (PhoneContact)phoneContacts
                                    .get(i);
                            // Walks back from the end and stops at the first entry whose label is
                            // not above c, so only the trailing run is relabeled.
                            if (pc.sortLetter.charAt(0) > c) {
                                pc.sortLetter = String.valueOf(c);
                            } else {
                                break;
                            }
                        }
                        // A name with several readings keeps its own label and leaves first
                        // unchanged.
                        first = c;
                    }
                } else {
                    // Also covers the first contact, since the list is still empty when it
                    // arrives.
                    first = c;
                }
                phoneContacts.add(phoneContact);
            }

            // Closed only after the whole loop completes.
            cursor.close();
        }
    }

    /**
     * Fills friends from the local friend table for the logged-in user, after sorting it with the
     * "ids" extra.
     */
    private void loadFriends() {
        friends.clear();
        List lists = DbFriends.sortFriends(DbFriends.getFriends((int) AppUtils
                .getLoginUid(), friendIds), friendIds);
        if (ValueUtil.isNonEmptyList(lists)) {
            friends.addAll(lists);
            for (Object jb : lists) {
                try {
                    // Keys use the same Long.toString form as getView, so later lookups match; a
                    // record without an id is skipped.
                    invitedMap.put(Long.toString(((JSONObject) jb)
                            .getLong("id")), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_friend_contact_page);
        DbComer.notifyChanged(AppUtils.getLoginUid());
        initView();
        // Both extras are read before loading, because loadFriends needs friendIds and the invite
        // listeners need qunId.
        qunId = getIntent().getStringExtra("qunid");
        friendIds = getIntent().getStringExtra("ids");
        if (receiver == null)
            receiver = new MyReceiver();

        // The same receiver is registered for the friend-refresh action and with UnreadMgr.
        IntentFilter intentFilter = new IntentFilter(
                Constants.ACTION_REFRESH_FRIENDS);
        registerReceiver(receiver, intentFilter);

        UnreadMgr.registerUnreadReceiver(this, receiver);

        loadFriends();
        // Without contact permission only the friends section is filled.
        if (RequestPermission
                .checkContactPermission(XnwFriendPhoneContactActivity.this)) {
            loadPhoneContacts();
        }

        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that was registered in onCreate.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on each resume so their buttons match the current invite state.
        adapter.notifyDataSetChanged();
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only on intents whose refresh type is zero or less and whose action is the
            // friend refresh, then asks FriendsManager to refresh online users.
            if (UnreadMgr.getRefreshType(intent) <= 0) {
                String action = intent.getAction();
                if (Constants.ACTION_REFRESH_FRIENDS.equals(action)) {
                    FriendsManager.refreshOnlineUser();
                }
            }
        }
    }

    /**
     * Posts one invite (single) or a comma-separated batch (multi) for the group, then marks
     * invitees as invited once the server accepts it.
     */
    private final class InviteToJoinQunTask extends CC.QueryTask {
        /**
         * Fixed at construction; onPostExecute reads them to decide which keys and which section
         * flag to update.
         */
        private final long qunId;
        private final String inviteeIds;
        private final boolean isSingleInvite;
        private final boolean isFromFriends;

        public InviteToJoinQunTask(Context c, long qunId, String inviteeIds,
                boolean isSingleInvite, boolean isFromFriends) {
            super(c, R.string.server_proc, true);
            this.qunId = qunId;
            this.inviteeIds = inviteeIds;
            this.isSingleInvite = isSingleInvite;
            this.isFromFriends = isFromFriends;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A single invite goes to the invite_to_qun path and a batch to multi_invite_to_qun,
            // both with the login uid, group id and invitee string.
            if (isSingleInvite) {
                return get(WeiBoData.setInviteAddress(
                        Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/invite_to_qun", Long.toString(qunId), inviteeIds));
            } else {
                return get(WeiBoData.setInviteAddressStr(
                        Long.toString(AppUtils.getLoginUid()),
                        "/v1/weibo/multi_invite_to_qun", Long.toString(qunId),
                        inviteeIds));
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Invite state is updated only when the server accepted the invite, so a failed one
            // can be sent again.
            super.onPostExecute(result);
            // Only a zero result counts as accepted.
            if (result != 0) {
                return;
            }
            if (isSingleInvite) {
                // A single key is marked only if it was seeded by a load, so unknown ids do not
                // add entries.
                if (invitedMap.containsKey(inviteeIds)) {
                    invitedMap.put(inviteeIds, true);
                }
            } else {
                // The batch string is split on commas and every part is marked. For example,
                // "12,34" marks "12" and "34".
                String[] users = inviteeIds.split(",");
                for (String user : users) {
                    invitedMap.put(user, true);
                }
                // Only the section that sent the batch gets its all-invited flag, which greys out
                // that section's title button.
                if (isFromFriends) {
                    friendsAllInvited = true;
                } else {
                    phoneContactsAllInvited = true;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Invite-all handler for one section. It joins every id or number in that section with commas,
     * including ones already marked invited.
     */
    class InviteAllJoinQunClickListener implements OnClickListener {
        boolean isFriendsList;

        InviteAllJoinQunClickListener(boolean isFriendsList) {
            this.isFriendsList = isFriendsList;
        }

        @Override
        public void onClick(View v) {
            // Nothing is sent without a group id.
            if (ValueUtil.isNotEmpty(qunId)) {
                StringBuilder inviteeIds = new StringBuilder();
                if (isFriendsList) {
                    // A separator is added before every item except the first; a friend whose id
                    // fails to parse adds no id, but its comma stays.
                    for (int i = 0; i < friends.size(); ++i) {
                        if (inviteeIds.length() > 0) {
                            inviteeIds.append(",");
                        }
                        JSONObject jb = (JSONObject) friends.get(i);
                        try {
                            inviteeIds.append(jb.getLong("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    for (int i = 0; i < phoneContacts.size(); i++) {
                        if (inviteeIds.length() > 0) {
                            inviteeIds.append(",");
                        }
                        String number = ((PhoneContact) phoneContacts.get(i)).phoneNumber;
                        inviteeIds.append(number);
                    }
                }

                // Sent as a batch (isSingleInvite false), with the section flag passed so success
                // marks the right section.
                InviteToJoinQunTask inviteToJoinQunTask = new InviteToJoinQunTask(
                        XnwFriendPhoneContactActivity.this, Long.parseLong(qunId),
                        inviteeIds.toString(), false, isFriendsList);
                inviteToJoinQunTask.execute();
            }
        }
    }

    /**
     * Per-row invite handler; it sends the friend id or phone number captured when the row was
     * bound.
     */
    class InviteSingleJoinQunClickListener implements OnClickListener {
        String inviteeId;

        InviteSingleJoinQunClickListener(String inviteeId) {
            this.inviteeId = inviteeId;
        }

        @Override
        public void onClick(View v) {
            if (ValueUtil.isNotEmpty(qunId)) {
                InviteToJoinQunTask inviteToJoinQunTask = new InviteToJoinQunTask(
                        XnwFriendPhoneContactActivity.this, Long.parseLong(qunId),
                        inviteeId, true, true);
                inviteToJoinQunTask.execute();
            }
        }
    }

}
