/*
 * Lists contacts from a ContactsSelector in three kinds of rows, told apart by PhoneUser.type.
 * Type 1 rows are qun entries marked as added, type 0 rows are people who can be followed or
 * ticked in multi-select mode, and type 2 rows are phone contacts under alphabet headers who can
 * be invited. getView binds each kind and wires the action button to follow or invite. The
 * checkbox listener feeds selectUser and deselectUser, which keep selectedUsers and selectedIds in
 * step and toggle the confirm button. setSelectedIds must be called before type 0 rows are bound,
 * and setConfirmButton before any selection.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PhoneUser;
import com.drarotix.qun.domain.ContactsSelector;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有人Adpater
 *
 */
public final class AllPersonAdapter extends XnwBaseAdapter implements IPinnedHeader, SectionIndexer {

    /**
     * Refreshed after every checkbox state change that carries a user; when null, nothing is
     * refreshed.
     */
    private HorSelect horSelect;

    /**
     * When true, type 0 rows show the checkbox and hide the follow button while it keeps its
     * space.
     */
    private boolean showCheckbox;// 是否显示勾选框

    /**
     * Source of every row, and also the target of invitePhone and reloadContacts; null makes the
     * adapter report no rows.
     */
    private ContactsSelector selector;

    private Context context;

    /**
     * Holds phone numbers, matched against PhoneUser.phone of type 2 rows, so an invited contact
     * shows a done label and its button does nothing.
     */
    private ArrayList invitedIds;// 已邀请列表

    ///////////////////////////////////////////////////////////////////////////
    // private参数：
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 等待认证个人
     */
    private ArrayList waitingVerifyIds;

    /**
     * 已选人列表
     * @see #selectedIds
     */
    private ArrayList selectedUsers;

    /**
     * 已选id列表
     * @see #selectedUsers
     */
    private ArrayList selectedIds;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * Starts at -1 so the first configurePinnedHeader call always writes the header text.
     */
    private int lastHeaderPosition = -1;


    /**
     * selectedIds and confirmButton are not set here; they come later from setSelectedIds and
     * setConfirmButton.
     */
    public AllPersonAdapter(Context context, ContactsSelector selector, ArrayList invitedIds, //
                            ArrayList waitingVerifyIds, boolean showCheckbox, ArrayList selectedUsers, //
                            HorSelect horSelect, Xnw xnw) {
        this.context = context;
        this.selector = selector;
        this.invitedIds = invitedIds;
        this.waitingVerifyIds = waitingVerifyIds;
        this.showCheckbox = showCheckbox;
        this.selectedUsers = selectedUsers;
        this.horSelect = horSelect;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // A null selector yields zero rows, so the list never asks getItem for a position.
        return selector == null ? 0 : selector.getCount();
    }

    @Override
    public Object getItem(int position) {
        return selector == null ? null : selector.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Only type 2 rows past position 0 get a non-zero state. The state is 2 when this row's
     * section letter differs from the row above and 1 when it matches. For example, the first type
     * 2 row "Chen" after a type 0 row compares 'C' with ' ' and returns 2.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() != 0 && position > 0) {
            PhoneUser friendClass = (PhoneUser) getItem(position);
            int type = friendClass.type;
            if (type != 0 && type != 1) {// 手机、qun分组不显示
                if (getSectionForPosition(position) != getSectionForPosition(position - 1)) {
                    return 2;
                }
                return 1;
            }
        }
        return 0;
    }

    @SuppressLint("SetTextI18n") @Override
    public void configurePinnedHeader(View header, int position) {
        // The section is the raw first pinyin character, or a space for non-type-2 rows; the
        // header shows it without the '#' folding that getView applies.
        char section = (char) getSectionForPosition(position);
        // Skips redrawing when the header is already showing this position and letter.
        if (position == lastHeaderPosition && (section + "").contentEquals(((TextView) header).getText())) {
            return;
        }
        lastHeaderPosition = position;
        ((TextView) header).setText(section + "");
    }


    /**
     * Stored as the convertView tag so a recycled row reuses its looked-up views.
     */
    public static class ViewHolder {

        public MultiImageView checkBox;

        TextView catalogText;

        AsyncImageView iconView;

        TextView nickText;

        TextView numText;

        TextView actionButton;// "加入"标记

        TextView doneButton;// "已加入"标记

        RelativeLayout itemLayout; // 点击部分

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.friend_batch_item, null);
            holder = new ViewHolder();
            holder.catalogText = convertView.findViewById(R.id.fienditem_catalog);
            holder.iconView = convertView.findViewById(R.id.friend_icon);
            holder.nickText = convertView.findViewById(R.id.friend_nick);
            holder.numText = convertView.findViewById(R.id.friend_num);
            holder.checkBox = convertView.findViewById(R.id.cb_friend_select);
            // Image order defines the states: 0 unchecked, 1 half checked and 2 checked, the
            // values that setState and onStateChanged use.
            holder.checkBox.setStateImages(R.drawable.img_member_not_checked, R.drawable.img_member_half_checked, R.drawable.img_member_checked);
            holder.actionButton = convertView.findViewById(R.id.tv_button);
            holder.doneButton = convertView.findViewById(R.id.tv_button_ed);
            holder.itemLayout = convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /** 数据本身，包括数量、名称、电话、头像等服务端定义的数据 */
        PhoneUser friend = (PhoneUser) getItem(position);// 不是id
        // onStateChanged reads this tag back to learn which user was ticked.
        holder.checkBox.setTag(friend);
        holder.nickText.setText(friend.nickname);
        final int type = friend.type;
        switch (type) {
            case 1:     // qun
                holder.iconView.setVisibility(View.VISIBLE);
                String weibo_json = friend.userJson;
                try {
                    JSONObject obj = new JSONObject(weibo_json);
                    String icon = obj.optString("icon");
                    // If userJson fails to parse, the error is only printed and the icon keeps
                    // whatever image the recycled view last showed.
                    holder.iconView.setImageUrl(icon, R.drawable.user_default);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.numText.setText(T.getStringById(R.string.XNW_AllPersonAdapter_1) + friend.account);
                holder.catalogText.setVisibility(View.GONE);
                holder.doneButton.setText(R.string.added);
                holder.doneButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);

                // A qun row gets the bottom background when it is the last row or the next row is
                // a phone contact, and the middle background otherwise; rows 0 and 1 of type 1
                // followed by a type 2 row end as middle then bottom.
                if (position + 1 < getCount()) {
                    if (((PhoneUser) getItem(position + 1)) != null && ((PhoneUser) getItem(position + 1)).type == 2) {
                        holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                    } else {
                        holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_middle_selector));
                    }
                } else {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                }

                break;
            case 0:    // 好友
                holder.iconView.setVisibility(View.VISIBLE);
                String weibo_json2 = friend.userJson;
                try {
                    JSONObject obj = new JSONObject(weibo_json2);
                    String icon = obj.optString("icon");
                    holder.iconView.setImageUrl(icon, R.drawable.user_default);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.catalogText.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.add);
                holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_btn_add));
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.yellow_ffaa33));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.doneButton.setVisibility(View.GONE);
                holder.actionButton.setEnabled(true);
                holder.numText.setText(T.getStringById(R.string.XNW_AllPersonAdapter_1) + friend.account);

                // INVISIBLE keeps the button's width so names line up whether or not the checkbox
                // is shown.
                if (showCheckbox) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                }

                // Checked after the checkbox branch, so a pending verification hides the follow
                // button even in checkbox mode.
                if (waitingVerifyIds.contains(friend.userId)) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.doneButton.setText(R.string.waiting_verify);
                    holder.doneButton.setVisibility(View.VISIBLE);
                }

                // Detaching the listener while the state is set keeps a bind-time state change
                // from being handled as a tap that selects or deselects the user.
                holder.checkBox.setOnMultiClickListener(null);
                holder.checkBox.setState(selectedIds.contains(friend.userId) ? 2 : 0);
                holder.checkBox.setOnMultiClickListener(multiClickListener);

                if (position + 1 < getCount()) {
                    if (((PhoneUser) getItem(position + 1)) != null && ((PhoneUser) getItem(position + 1)).type == 2) {
                        holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                    } else {
                        holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_middle_selector));
                    }
                } else {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                }

                break;
            case 2://  标记 好友
                // Letters outside A to Z fall into '#'.
                char catalog = FriendsAdapter.getSectionLetter(friend.pinyin);
                // Stays 0 at position 0, so the first row always shows its letter.
                char lastCatalog = 0;
                if (position > 0) {
                    lastCatalog = FriendsAdapter.getSectionLetter(((PhoneUser) getItem(position - 1)).pinyin);
                }
                if (catalog < 'A' || catalog > 'Z') {
                    catalog = '#';
                }
                if (catalog != lastCatalog) {
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText(catalog + "");
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }
                holder.iconView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.numText.setText(friend.phone);
                // 判断是否已邀请
                if (invitedIds.contains(friend.phone)) {
                    holder.doneButton.setText(R.string.invited);
                    holder.doneButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setText(R.string.invite);
                    holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_btn_invite));
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.doneButton.setVisibility(View.GONE);
                    holder.actionButton.setEnabled(true);
                }

                // Both inner branches choose alike: the last row gets the bottom background and
                // the rest the middle one. Only a type 2 row at position 0 takes the bottom
                // background regardless.
                if (position - 1 >= 0) {
                    if (((PhoneUser) getItem(position - 1)) != null && (((PhoneUser) getItem(position - 1)).type == 1 || ((PhoneUser) getItem(position - 1)).type == 0)) {
                        if (position == getCount() - 1) {
                            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                        } else {
                            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_middle_selector));
                        }
                    } else {
                        if (position == getCount() - 1) {
                            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                        } else {
                            holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_middle_selector));
                        }
                    }
                } else {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.my_set_item_bottom_selector));
                }
                break;
            default:
                break;

        }

        // action，包括"加入"和"邀请"两种操作

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time through the bound position, while type
                // is the value captured when the row was bound.
                final PhoneUser friend = selector.getItem(position);// 不是id
                long userId = ((PhoneUser) friend).userId;
                if (type == 0) {// 添加好友
                    // Sends a follow request for this user; AddFriendTask handles the result code.
                    new AddFriendTask(context, "", "" + userId, "").execute();
                    return;
                }
                // Inviting a phone contact requires a cached login account; without it the user
                // only sees a toast.
                if (type == 2 && !AppUtils.hasCachedAccount()) {
                    AppUtils.showToast(context, T.getStringById(R.string.XNW_ContactsofFriendActivity_3), false);// 如果当前未登录，提示
                    return;
                }
                if (invitedIds.contains(friend.phone)) {// 已邀请的联系人，不再提出邀请请求
                    return;
                }
                String phone = friend.phone;
                // Reached for type 2 rows not yet invited; the selector sends the invite.
                selector.invitePhone(phone);
            }
        });

        return convertView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 多选
    ///////////////////////////////////////////////////////////////////////////

    private final MultiImageView.OnMultiClickListener multiClickListener = new MultiImageView.OnMultiClickListener() {

        @Override
        public int getClickMode() {
            return 0;
        }

        @Override
        public void onStateChanged(final MultiImageView multiImageView, final int nState) {
            // The user comes from the tag set in getView; a view with no tag changes nothing.
            final PhoneUser user = (PhoneUser) multiImageView.getTag();
            if (user != null) {
                // State 1 (half checked) neither selects nor deselects; it only triggers the
                // refresh below.
                if (nState == 2) {
                    selectUser(user);
                } else if (nState == 0) {
                    deselectUser(user);
                }
                if (horSelect != null) {
                    horSelect.refresh();
                }
            }
        }
    };


    /**
     * A duplicate id adds nothing, so selectedUsers and selectedIds stay in step with one entry
     * per user. The confirm button is enabled whenever the lists are non-empty. confirmButton and
     * selectedIds must already be set.
     */
    public void selectUser(PhoneUser user) {
        if (selectedIds.contains(user.userId)) { // 已选择，不再处理
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedIds));
            return;
        } else { // 否则增加入选中列表
            selectedUsers.add(user);
            selectedIds.add(user.userId);
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedUsers));
        }

    }

    /**
     * Removes the first selectedUsers entry with the same userId, matched by id rather than by
     * object, then drops the id. The confirm button is disabled once both lists are empty.
     */
    public void deselectUser(PhoneUser user) {
        if (!selectedIds.contains(user.userId)) { // 无需取消
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedIds));
            return;
        } else {
            int count = selectedUsers.size();
            for (int i = 0; i < count; i++) {
                if (((PhoneUser) selectedUsers.get(i)).userId == user.userId) {
                    selectedUsers.remove(selectedUsers.get(i));
                    break;
                }
            }
            // Boxing to Long calls remove(Object), so the matching id is removed rather than an
            // element at an index.
            selectedIds.remove(Long.valueOf(user.userId));
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedUsers));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 任务类：
    ///////////////////////////////////////////////////////////////////////////

    private final class AddFriendTask extends CC.QueryTask {

        private final String tag;

        private final String userId;

        private final String remark;

        public AddFriendTask(Context c, String requestWord, String userId, String remark) {
            super(c, "");
            this.tag = requestWord;
            this.userId = userId;
            this.remark = remark;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Posts the target id to the follow endpoint on behalf of the logged-in uid; the base
            // task's get turns the reply into a result code.
            return get(WeiBoData.sendGroupMessage(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/add_follow", userId, "", ""));
        }

        @Override
        protected void onPostExecute(Integer re) {
            super.onPostExecute(re);
            // Code 0 opens AddGroupActivity for the new contact and reloads the contacts; -1 means
            // the user requires verification and opens FriendVerifyActivity; other codes do
            // nothing here.
            if (re == 0) {
                Intent intent = new Intent();
                intent.putExtra("userid", userId);
                intent.setClass(mContext, AddGroupActivity.class);
                mContext.startActivity(intent);
                selector.reloadContacts();
            } else if (-1 == re) {// 需要验证信息
                //跳转
                FriendVerifyActivity.start(mContext, Long.parseLong(userId));
            }
        }
    }

    /**
     * Only the flag changes; rows pick it up the next time they are bound.
     */
    public void setShowCheckbox(boolean show) {
        showCheckbox = show;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first type 2 row whose first pinyin character is at or
        // after the section. With rows starting A, C and F, section 'B' returns the C row. With no
        // match it returns getCount().
        for (int i = 0; i < getCount(); i++) {
            PhoneUser user = (PhoneUser) getItem(i);
            if (user.type == 2) {
                char firstLetter = user.pinyin.charAt(0);
                if (firstLetter >= section) {
                    return i;
                }
            }
        }
        return getCount();
    }

    @Override
    public int getSectionForPosition(int position) {
        PhoneUser friendClass = (PhoneUser) getItem(position);
        if (friendClass.type != 2) {
            // Non-contact rows all share the space section, which is why the first contact row
            // counts as a section change.
            return ' ';
        }
        return friendClass.pinyin.charAt(0);
    }

    public void setConfirmButton(Button button) {
        confirmButton = button;
    }

    /**
     * Swapping the selector does not refresh the list by itself.
     */
    public void setSelector(ContactsSelector selector) {
        this.selector = selector;
    }

    /**
     * The list is kept by reference and changed by selectUser and deselectUser, so the caller sees
     * the same selection.
     */
    public void setSelectedIds(ArrayList selectedIds) {
        this.selectedIds = selectedIds;
    }
}
