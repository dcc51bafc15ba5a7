/*
 * Builds rows for group members from JSON items and reacts to taps according to a mode. Each bind
 * turns the item into a new FriendData (uid, nickname, icon) and shows avatar, role badge, name
 * and description. In select mode the FriendData goes on the check box tag; in pick mode it goes
 * on the name view. Selection lives in a caller-owned list given through bindSelection: checking a
 * box or tapping a row adds or removes the FriendData there, then updates the confirm button, the
 * HorSelect strip and the OnSelectChanged listener. bindSelection and setConfirmButton must be
 * called before selection is used. A pick broadcasts the tapped member and finishes the hosting
 * activity; otherwise a tap opens the member's profile.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class QunMemberAdapter extends FilteredAdapter implements AdapterView.OnItemClickListener{
    
    private long qunId;
    /**
     * onItemClick tests selectMode, then pickMode, then profileMode, so when several are set the
     * first one in that order wins.
     */
    private boolean selectMode;
    private boolean pickMode;
    private boolean manageable;
    private boolean hideDescription;
    private boolean profileMode;
    /**
     * Matched with contains and remove, so the equals of FriendData decides whether a freshly
     * built FriendData counts as already selected.
     */
    private ArrayList selectedList;
    private Button confirmButton;
    private HorSelect horSelect;
    protected Context context;
    
    private OnSelectChanged selectListener;

    /**
     * filterList goes to the inherited filterIndices and the list to the inherited items that
     * getItem reads.
     */
    public QunMemberAdapter(Context context, List filterList, List list, long qunId) {
        this.context = context;
        this.filterIndices = filterList;
        this.items = list;
        this.qunId = qunId;
    }
    
    /**
     * Builds without a filter; qunId keeps its default of 0.
     */
    public QunMemberAdapter(Context context,  List list) {
        this.context = context;
        this.filterIndices = null;
        this.items = list;
    }

    /**
     * A FriendData already present is not added again: the button state is refreshed but the
     * listener is not told, since the list did not change.
     */
    private void addFriend(FriendData info) {
        if (selectedList.contains(info)) {
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedList));
            return;
        }
        selectedList.add(info);
        confirmButton.setEnabled(T.isNonEmptyArrayList(selectedList));
        
        if (selectListener!=null) {
            selectListener.onSelectionChanged();
        }
    }

    /**
     * Mirrors addFriend: an entry not in the list only refreshes the button, and the listener
     * fires only after an actual removal.
     */
    private void removeFriend(FriendData info) {
        if (!selectedList.contains(info)) {
            confirmButton.setEnabled(T.isNonEmptyArrayList(selectedList));
            return;
        }
        selectedList.remove(info);
        confirmButton.setEnabled(T.isNonEmptyArrayList(selectedList));
        
        if (selectListener!=null) {
            selectListener.onSelectionChanged();
        }
    }

    /**
     * Reads the FriendData that getView put on the box tag, stores the new state in its isChecked
     * flag and updates the selection list to match.
     */
    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            FriendData tag = (FriendData) buttonView.getTag();
            if (isChecked) {
                tag.isChecked = true;
                addFriend(tag);
            } else {
                tag.isChecked = false;
                removeFriend(tag);
            }
            if(horSelect != null){
                horSelect.refresh();
            }
        }
    };

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each bind builds a new FriendData, so the selection list can only recognise it through
        // equals.
        JSONObject item = (JSONObject) getItem(position);
        final FriendData friendInfo = new FriendData();
        // optString yields an empty string for a missing "id", and Long.valueOf throws
        // NumberFormatException on that or on any non-numeric value.
        friendInfo.uid = Long.valueOf(item.optString("id"));
        String nick = item.optString("nickname");
        String iconUrl = item.optString("icon");
        friendInfo.nickname = nick;
        friendInfo.icon = iconUrl;
        
        ViewHolderMember viewHolder = null;
        if (view != null) {
            Object object = view.getTag();
            // A recycled view is reused only when its tag's class name contains ViewHolderMember;
            // any other tag, or none, leads to a fresh inflation.
            if (object != null  && object.getClass().getName().contains("ViewHolderMember")) {
                viewHolder = (ViewHolderMember) object;
            }
        }
        if (viewHolder == null) {
            view = BaseActivityUtils.inflateWithFontScale(context, R.layout.qun_member_item, null);
            viewHolder = new ViewHolderMember();
            viewHolder.nameText = view.findViewById(R.id.qun_nick);
            viewHolder.avatar = view.findViewById(R.id.qun_icon);
            viewHolder.ownerBadge = view.findViewById(R.id.iv_qun_zhu);
            viewHolder.descriptionText = view.findViewById(R.id.qun_content);
            viewHolder.memberIcon = view.findViewById(R.id.iv_qun_member);
            viewHolder.checkBox = view.findViewById(R.id.cb);
            view.setTag(viewHolder);
        }

        // Logs position, nickname, the avatar view and the icon URL at warning level on every
        // bind.
        String debugW = position + "," + item.optString("nickname") + viewHolder .avatar.toString()+","
                + iconUrl;
        Log.w("Qunm", debugW);
        
        // An empty icon URL shows the default avatar, so a recycled row never keeps another
        // member's picture.
        if (T.isNotEmpty(iconUrl)) {
            viewHolder.avatar.setPicture(iconUrl);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.user_default);
        }
        
        String identity = item.optString("identity");
        // owner, master and headteacher each get their own badge drawable; any other identity, or
        // none, hides the badge.
        if(T.isNotEmpty(identity) && "owner".equals(identity)){
        	viewHolder.ownerBadge.setImageResource(R.drawable.qun_zhu_bg);
        	viewHolder.ownerBadge.setVisibility(View.VISIBLE);
        }else if(T.isNotEmpty(identity) && "master".equals(identity)){
        	viewHolder.ownerBadge.setImageResource(R.drawable.qun_manger_bg);
        	viewHolder.ownerBadge.setVisibility(View.VISIBLE);
        } else if (T.isNotEmpty(identity) && "headteacher".equals(identity)) {
            viewHolder.ownerBadge.setImageResource(R.drawable.img_head_teacher);
            viewHolder.ownerBadge.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.ownerBadge.setVisibility(View.GONE);
        }
        
        viewHolder.nameText.setText(DisplayNameUtil.getDisplayName(item));
        viewHolder.descriptionText.setText(item.optString("description"));
        if(hideDescription){
            viewHolder.descriptionText.setVisibility(View.GONE);
        }
        // In select mode the badge gives way to the check box, and memberIcon becomes INVISIBLE so
        // its space is kept.
        if (selectMode) {
            viewHolder.ownerBadge.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.memberIcon.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setTag(friendInfo);
            // The listener is cleared before setChecked so restoring a recycled box's state
            // doesn't run checkListener and change the selection list.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setEnabled(true);
            boolean mems = selectedList.contains(friendInfo);
            viewHolder.checkBox.setChecked(mems);
            viewHolder.checkBox.setOnCheckedChangeListener(checkListener);
        } else if (pickMode) {
            viewHolder.ownerBadge.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.nameText.setTag(friendInfo);
            viewHolder.memberIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Both are stored by reference; the adapter edits the caller's list directly.
     */
    public void bindSelection(ArrayList selectedlist, HorSelect horSelect) {
        selectedList = selectedlist;
        this.horSelect = horSelect;
    }

    public void setOnSelectChanged(OnSelectChanged listener) {
        this.selectListener = listener;
    }

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }
    
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }
    
    public void setPickMode(boolean pickMode){
        this.pickMode = pickMode;
    }
    
    public void setManageable(boolean manageable) {
        this.manageable = manageable;
    }
    
    public void setHideDescription(boolean hideDescription) {
        this.hideDescription = hideDescription;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toggle is decided from the selection list, not from the box, so the list is the
        // source of truth.
        if (selectMode) {
            ViewHolderMember vh = (ViewHolderMember) view.getTag();
            FriendData info = (FriendData) vh.checkBox.getTag();
            boolean isChecked = selectedList.contains(info);
            if (isChecked) {
                info.isChecked = false;
                removeFriend(info);
            } else {
                info.isChecked = true;
                addFriend(info);
            }
            // Setting the box fires checkListener, but by then the list already holds or lacks the
            // entry, so addFriend or removeFriend only refresh the button; HorSelect ends up
            // refreshed twice.
            vh.checkBox.setChecked(!isChecked);
            if (horSelect != null) {
                horSelect.refresh();
            }
        } else if (pickMode) {
            ViewHolderMember holder = (ViewHolderMember) view.getTag();
            FriendData friendData = (FriendData) holder.nameText.getTag();
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putParcelable("friendData", friendData);
            intent.putExtras(b);
            intent.setAction(Constants.ACTION_PICK_FRIEND);
            // The context is then cast to Activity and finished, so pick mode requires an Activity
            // context.
            context.sendBroadcast(intent);
            ((Activity) context).finish();
        } else if (profileMode) {
            // Profile mode opens the detail for any item with an "id", including the current user.
            JSONObject item = (JSONObject) getItem(position);
            if (item != null) {
                StartActivityUtils.openUserDetailById(context, item.optString("id"));
            }
        } else {
            JSONObject item = (JSONObject) getItem(position);
            // Default mode requires a non-empty item and opens it through openUserDetailIfNotSelf.
            if (T.isNonEmptyJsonObject(item)) {
                StartActivityUtils.openUserDetailIfNotSelf(context, item.optString("id"));
            }
        }
    }
    
    /**
     * Row views looked up once at inflation and kept in the row's tag; onItemClick reads the same
     * holder back from the tapped view.
     */
    public final class ViewHolderMember {
        public AsyncImageView avatar;
        public TextView nameText;
        public TextView descriptionText;
        public CheckBox checkBox;
        public ImageView memberIcon;
        public ImageView ownerBadge;
    }
    
    /**
     * Called after the selection list has gained or lost an entry; a repeated add or remove does
     * not call it.
     */
    public interface OnSelectChanged{
        public void onSelectionChanged();
    }

    public void setProfileMode(boolean profileMode) {
        this.profileMode = profileMode;
    }
}
