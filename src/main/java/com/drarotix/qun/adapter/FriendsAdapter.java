/*
 * Cursor-backed friends list that groups rows under letter headings taken from each friend's
 * pinyin, with the first headerCount rows shown under one star label. bindView decides whether a
 * row shows its heading by comparing its letter with the previous row's. The SectionIndexer
 * methods map the star and letters to and from rows, and each one puts the cursor back where it
 * was. When selectable, a MultiImageView per row adds or removes its friend in selectedFriends, a
 * list shared with the caller, and refreshes the HorSelect strip.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.common.HorSelect;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;

public final class FriendsAdapter extends XnwCursorAdapter implements SectionIndexer {

    /**
     * State 2 selects the tagged friend and 0 deselects it; any other state changes nothing in the
     * selection but still refreshes the strip.
     */
    private final MultiImageView.OnMultiClickListener multiClickListener = new MultiImageView.OnMultiClickListener() {
        @Override
        public int getClickMode() {
            return 0;
        }

        @Override
        public void onStateChanged(MultiImageView v, int newState) {
            FriendData friend = (FriendData) v.getTag();
            if (friend != null) {
                if (newState == 2) {
                    friend.isChecked = true;
                    FriendsAdapter.onFriendChecked(FriendsAdapter.this, friend);
                } else if(newState == 0) {
                    friend.isChecked = false;
                    FriendsAdapter.onFriendUnchecked(FriendsAdapter.this, friend);
                }
                if (FriendsAdapter.getHorSelect(FriendsAdapter.this) != null) {
                    FriendsAdapter.getHorSelect(FriendsAdapter.this).refreshAndScroll();
                }
            }
        }
    };
    /**
     * Number of leading rows that form the star group: they map to section '★' and are placed
     * before the letter groups.
     */
    private int headerCount;

    private Button confirmButton;
    private boolean selectable;
    private HorSelect horSelect;

    /**
     * Shared with the caller, so selections made here are visible to it; contains and remove rely
     * on FriendData equality.
     */
    private ArrayList selectedFriends;
    private int selectType;


    protected FriendsAdapter() {
        super(null, null, false);
    }

    /** A null selectedFriends gets a fresh empty list (as FriendsPinAdapter). */
    public FriendsAdapter(Context context, Cursor c, boolean selectable,
                          ArrayList selectedFriends, HorSelect horSelect, int selectType) {
        super(context, c, true);
        this.selectable = selectable;
        this.selectedFriends = selectedFriends != null ? selectedFriends : new ArrayList();
        this.horSelect = horSelect;
        this.selectType = selectType;
    }

    /** The friend at a cursor row, or null; the cursor is put back where it was. */
    public FriendData getData(int pos) {
        // savedPos stays 0 if getPosition throws, so in that case the finally step leaves the
        // cursor on row 0.
        int savedPos = 0;
        try {
            savedPos = mCursor.getPosition();
            if (mCursor.moveToPosition(pos)) {
                return FriendsContentProvider.getData(mCursor);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != mCursor) {
                mCursor.moveToPosition(savedPos);
            }
        }
    }

    /**
     * Package-level accessors let the listener in FriendsAdapter$1 reach this adapter's private
     * state.
     */
    static HorSelect getHorSelect(FriendsAdapter obj) {
        return obj.horSelect;
    }


    static void onFriendChecked(FriendsAdapter obj, FriendData friend) {
        obj.addFriend(friend);
    }

    static void onFriendUnchecked(FriendsAdapter obj, FriendData friend) {
        obj.removeFriend(friend);
    }

    /**
     * Adding a friend already present changes nothing, but the confirm button is still brought in
     * line with whether anything is selected.
     */
    private void addFriend(FriendData friend) {
        if (selectedFriends.contains(friend)) {
            if (confirmButton != null) confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
            return;
        }
        selectedFriends.add(friend);
        if (confirmButton != null) confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
    }

    /**
     * Removing a friend that is not selected leaves the list as it was and only re-syncs the
     * button.
     */
    private void removeFriend(FriendData friend) {
        if (!selectedFriends.contains(friend)) {
            if (confirmButton != null) confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
            return;
        }
        selectedFriends.remove(friend);
        if (confirmButton != null) confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder;
        holder = (ViewHolder) view.getTag();
        // Unlike FriendsPinAdapter, the arrow image is always shown here.
        holder.rightImageView.setVisibility(View.VISIBLE);

        try {
            int position = cursor.getPosition();
            FriendData friend = FriendsContentProvider.getData(cursor);

            holder.iconView.setImageUrl(friend.icon, R.drawable.user_default);

            char head = getSectionLetter(friend.pinyinEx);
            if (head >= 0) {
                // Within the star rows only the first shows the star label; the rest hide their
                // heading.
                if (position < headerCount) {
                    if (position == 0) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(ValueUtil.getStringById(R.string.XNW_FriendsAdapter_1));
                    } else {
                        holder.catalogView.setVisibility(View.GONE);
                    }
                } else {
                    // The first row after the star group always opens a letter heading.
                    if (position == headerCount) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText("" + head);
                    } else if (cursor.isFirst()) {
                            holder.catalogView.setVisibility(View.VISIBLE);
                            holder.catalogView.setText("" + head);
                    } else {
                        // Steps back one row to read the previous friend, then forward again so
                        // the cursor is left on the row CursorAdapter is binding. For example
                        // "liu" after "li" shares 'L' and hides its heading, while "wang" after
                        // "liu" shows 'W'.
                        cursor.moveToPrevious();
                        FriendData preFriend = FriendsContentProvider.getData(cursor);
                        cursor.moveToNext();
                        if (head == getSectionLetter(preFriend.pinyinEx)) {
                            holder.catalogView.setVisibility(View.GONE);
                        } else {
                            holder.catalogView.setVisibility(View.VISIBLE);
                            holder.catalogView.setText("" + head);
                        }
                    }
                }
            }
            holder.nickView.setText(DisplayNameUtil.getFriendDisplayName(friend));


            if (this.selectable) {
                holder.selectView.setTag(friend);
                // The listener is detached while the row's state is restored from selectedFriends
                // and reattached after, so setting a recycled row's state does not go through the
                // selection callback.
                holder.selectView.setOnMultiClickListener(null);
                boolean isChecked = selectedFriends.contains(friend);
                holder.selectView.setState(isChecked ? 2 : 0);

                holder.selectView.setOnMultiClickListener(this.multiClickListener);
            }

            // selectType 1 hides the checkbox even when selectable is true.
            if(selectType==1){
                holder.selectView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder {
        TextView catalogView;						// 目录
        AsyncImageView iconView;
        TextView nickView;
        public MultiImageView selectView;
        ImageView rightImageView;
    }


    @Override
    public int getPositionForSection(int section) {
        // The star section always starts at the top.
        if (section == '★') {
            return 0;
        }

        // Scans from the first row after the star group and counts rows until one has a letter at
        // or past section by char code. The count starts at headerCount, so with rows "an", "bo",
        // "chen" after the star group, section 'B' returns 1. If no row reaches section, the count
        // of scanned rows is returned.
        int position = 0;
        int rt = 0;
        try {
            position = mCursor.getPosition();
            mCursor.moveToPosition(headerCount);
            while (!mCursor.isAfterLast()) {
                FriendData friend = FriendsContentProvider.getData(mCursor);

                if (getSectionLetter(friend.pinyinEx) >= section) {
                    // Put the cursor back before returning, as on the normal exit below.
                    mCursor.moveToPosition(position);
                    return rt;
                }
                mCursor.moveToNext();
                ++rt;
            }
        } catch (NullPointerException e) {
            rt = -1;
        }

        mCursor.moveToPosition(position);
        return rt;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Star rows report '★'; other rows report their pinyin letter, and a row the cursor
            // cannot reach gives -1.
            if (position < headerCount) {
                return '★';
            }

            int pos = mCursor.getPosition();
            if (mCursor.moveToPosition(position)) {
                FriendData friend = FriendsContentProvider.getData(mCursor);
                mCursor.moveToPosition(pos);
                return getSectionLetter(friend.pinyinEx);
            }
        } catch (NullPointerException e) {
            return -1;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section list is offered.
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = BaseActivityUtils.inflateWithFontScale(context, R.layout.qunfriend_item, null);
        ViewHolder holder = new ViewHolder();
        holder.catalogView = ((TextView) view.findViewById(R.id.fienditem_catalog));
        holder.iconView = ((AsyncImageView) view.findViewById(R.id.friend_icon));
        holder.nickView = ((TextView) view.findViewById(R.id.friend_nick));

        holder.selectView = view.findViewById(R.id.cb_friend_select);
        // The three drawables are for states 0, 1 and 2, in that order, matching the values
        // bindView and the listener use.
        holder.selectView.setResources(R.drawable.img_member_not_checked,
                R.drawable.img_member_half_checked, R.drawable.img_member_checked);

        holder.rightImageView = view.findViewById(R.id.img_right);
        holder.rightImageView.setVisibility(View.VISIBLE);


        // bindView reads the holder back from this tag instead of searching the view again.
        view.setTag(holder);
        return view;
    }

    /**
     * Maps a pinyin string to its section letter. Lower case is raised by the ASCII case offset of
     * 32, so "zhang" gives 'Z', anything outside A-Z gives '#' ("3d" gives '#'), and null or an
     * empty string gives ' '.
     */
    public static char getSectionLetter(String pinyinEx) {
        char head;
        try {
            head = pinyinEx.charAt(0);
        } catch (NullPointerException | StringIndexOutOfBoundsException e) {
            head = ' ';
            return head;
        }

        if(head >= 'a' && head <= 'z') {
            head -= 32;
        }

        if(head >= 'A' && head <= 'Z') {
        } else {
            head = '#';
        }

        return head;
    }
}
