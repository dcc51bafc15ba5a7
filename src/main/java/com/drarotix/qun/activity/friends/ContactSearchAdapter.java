/*
 * Cursor adapter for friend rows with letter section headers and SectionIndexer support. bindView
 * reads each row's FriendData from the cursor and shows a header when the row's section letter
 * differs from the previous row's. Rows before sectionStart form a leading block with one fixed
 * header at position 0, and they map to section 9733. The two selection listeners read the
 * FriendData stored in the view tag. They update its isChecked flag, keep the shared
 * selectedFriends list free of duplicates, enable confirmButton only while the list is non-empty,
 * and refresh horSelect. Methods that move the shared cursor put it back on its earlier position
 * before they return.
 */
package com.drarotix.qun.activity.friends;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;

public final class ContactSearchAdapter extends XnwCursorAdapter implements SectionIndexer {

    /**
     * Stored from the constructor; no shown method reads it.
     */
    private final boolean multiSelect;
    /**
     * Rows before this index get no letter headers, and getPositionForSection starts scanning at
     * this index.
     */
    private int sectionStart;    // 分组开始位置
    /**
     * This is the caller's list, changed in place, so the caller sees every selection change.
     */
    private final ArrayList selectedFriends; // for multi-select checking
    /**
     * Its enabled state follows whether selectedFriends is non-empty.
     */
    private Button confirmButton;

    private final HorSelect horSelect;

    public ContactSearchAdapter(Context context, Cursor c, boolean multiSelect,
                                ArrayList friendList, HorSelect horSelect) {
        super(context, c, true);
        this.multiSelect = multiSelect;
        this.selectedFriends = friendList;
        this.horSelect = horSelect;
    }


    /**
     * Created in newView and stored as the row view's tag, where bindView reads it.
     */
    public static class ViewHolder {
        public MultiImageView selectBox;

        AsyncImageView icon;
        TextView nick;
        TextView catalog;
        ImageView rightImage;
    }

    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The view tag is expected to hold the row's FriendData; a null tag makes the change
            // do nothing.
            FriendData friendData = (FriendData) buttonView.getTag();
            if (null != friendData) {
                if (isChecked) {
                    friendData.isChecked = true;
                    addToSelection(friendData);
                } else {
                    friendData.isChecked = false;
                    removeFromSelection(friendData);
                }
                // horSelect is optional; it is refreshed only when the constructor received one.
                if (null != horSelect) {
                    horSelect.refreshAndScroll();
                }
            }
        }
    };


    private final MultiImageView.OnMultiClickListener multiClickListener = new MultiImageView.OnMultiClickListener() {

        @Override
        public int getClickMode() {
            return 0;
        }

        @Override
        public void onStateChanged(MultiImageView view, int state) {
            // State 2 selects the friend and state 0 deselects it. Any other state leaves the
            // selection unchanged but still refreshes horSelect.
            FriendData friendData = (FriendData) view.getTag();
            if (null != friendData) {
                if (state == 2) {
                    friendData.isChecked = true;
                    addToSelection(friendData);
                } else if (state == 0) {
                    friendData.isChecked = false;
                    removeFromSelection(friendData);
                }
                if (null != horSelect) {
                    horSelect.refreshAndScroll();
                }
            }
        }
    };

    private void addToSelection(FriendData data) {
        // contains uses equals, so an equal FriendData is not added twice.
        if (selectedFriends.contains(data)) {
        } else {
            selectedFriends.add(data);
        }
        // The enabled state is recomputed after every add, even when nothing was added.
        confirmButton.setEnabled(T.isNonEmptyArrayList(selectedFriends));
    }

    private void removeFromSelection(FriendData data) {
        if (!selectedFriends.contains(data)) {
        } else {
            selectedFriends.remove(data);
        }
        confirmButton.setEnabled(T.isNonEmptyArrayList(selectedFriends));
    }


    /**
     * Maps the first pinyin char to a section letter. 'z' (122) minus 32 gives 'Z'; a digit gives
     * '#'; null or empty pinyin gives ' '.
     */
    public static char sectionLetter(String pinyin) {
        try {
            char first = pinyin.charAt(0);
            if (first >= 97 && first <= 122) {
                first -= 32;
            }
            // Any character outside A-Z after the shift returns '#', including digits, symbols and
            // non-Latin letters.
            if (first >= 'A' && first <= 'Z') {
                return first;
            }
            else
                return '#';
        } catch (NullPointerException | StringIndexOutOfBoundsException e) {
            return ' ';
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder comes from the tag that newView set.
        ViewHolder holder = (ViewHolder) view.getTag();

        // The right image is shown on every bind, because recycled views keep their old state.
        holder.rightImage.setVisibility(View.VISIBLE);

        try {
            int position = cursor.getPosition();
            FriendData data = FriendsContentProvider.getData(cursor);
            holder.icon.setImageUrl(data.icon, R.drawable.user_default);
            char initial = sectionLetter(data.pinyinEx);
            if (initial >= 0) {
                // Inside the leading block, only position 0 shows the fixed header text; the other
                // rows hide the header.
                if (position < this.sectionStart) {
                    if (position == 0) {
                        holder.catalog.setVisibility(View.VISIBLE);
                        holder.catalog.setText(T.getString(R.string.XNW_FriendsAdapter_1));
                    } else {
                        holder.catalog.setVisibility(View.GONE);
                    }
                } else if (position == this.sectionStart) {
                    // The first row of the lettered part always shows its letter.
                    holder.catalog.setVisibility(View.VISIBLE);
                    holder.catalog.setText("" + initial);
                } else {
                    // Example: letters A, B, B give headers A and B on rows 0 and 1, and row 2
                    // hides its header because its letter matches the previous row's.
                    if (cursor.isFirst()) {
                        holder.catalog.setVisibility(View.VISIBLE);
                        holder.catalog.setText("" + initial);
                    } else {
                        // Steps back to read the previous row, then steps forward again so the
                        // cursor is left on the row being bound.
                        cursor.moveToPrevious();
                        FriendData previousData = FriendsContentProvider.getData(cursor);
                        cursor.moveToNext();
                        if (initial == sectionLetter(previousData.pinyinEx)) {
                            holder.catalog.setVisibility(View.GONE);
                        } else {
                            holder.catalog.setVisibility(View.VISIBLE);
                            holder.catalog.setText("" + initial);
                        }
                    }
                }
            }
            holder.nick.setText(DisplayNameUtil.getFriendDisplayName(data));
        } catch (Exception e) {
            // Any failure is only logged, so the row can keep partly bound values.
            e.printStackTrace();
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // 9733 is the value getSectionForPosition returns for the leading block, so that block
        // maps to position 0.
        if (sectionIndex == 9733) {
            return 0;
        }
        // Counts rows from sectionStart, so the result is relative to sectionStart. Example:
        // sectionStart 0 with letters A, A, B, C and section 'B' (66) returns 2. When no row
        // reaches the section, the result is the number of rows scanned.
        int startPosition = 0;
        int position = 0;
        try {
            // Saves the cursor position so it can be restored after the scan.
            position = mCursor.getPosition();
            mCursor.moveToPosition(this.sectionStart);
            while ((!mCursor.isAfterLast())) {
                FriendData data = FriendsContentProvider.getData(mCursor);
                char pinyin = sectionLetter(data.pinyinEx);
                // Compares the letter's char code with sectionIndex; the first row at or beyond
                // the requested section ends the scan.
                if (pinyin >= sectionIndex) {
                    mCursor.moveToPosition(position);
                    return startPosition;
                }
                startPosition++;
                mCursor.moveToNext();
            }
        } catch (NullPointerException e) {
            startPosition = -1;
        }
        mCursor.moveToPosition(position);
        return startPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Rows in the leading block return 9733. Other rows return their letter's char code,
            // for example 65 for 'A', or -1 when the position is out of range.
            if (position < this.sectionStart) {
                return 9733;
            } else {
                // Saves the cursor position so it can be restored after the row is read.
                int p = mCursor.getPosition();
                if (!mCursor.moveToPosition(position)) {
                    return -1;
                }
                FriendData data = FriendsContentProvider.getData(mCursor);
                mCursor.moveToPosition(p);
                return sectionLetter(data.pinyinEx);
            }
        } catch (NullPointerException e) {
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied.
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates the row layout with font scaling and no parent.
        View view = BaseActivityUtils.inflateWithFontScale(context,
                R.layout.qunfriend_item, null);

        ViewHolder holder = new ViewHolder();
        holder.catalog = view.findViewById(R.id.fienditem_catalog);
        holder.icon = view.findViewById(R.id.friend_icon);
        holder.nick = view.findViewById(R.id.friend_nick);
        holder.selectBox = view.findViewById(R.id.cb_friend_select);
        holder.selectBox.setResources(R.drawable.img_member_not_checked, R.drawable.img_member_half_checked, R.drawable.img_member_checked);
        holder.rightImage = view.findViewById(R.id.img_right);
        holder.rightImage.setVisibility(View.VISIBLE);
        // The select box starts hidden, so rows show the right image instead.
        holder.selectBox.setVisibility(View.GONE);

        view.setTag(holder);

        return view;
    }

    /**
     * Returns the FriendData at the given position, or null when the position is out of range or
     * reading fails. The finally block restores the cursor position in every case where the cursor
     * is not null.
     */
    public FriendData getFriendData(int position) {
        int p = 0;
        try {
            p = mCursor.getPosition();
            if (mCursor.moveToPosition(position)) {
                return FriendsContentProvider.getData(mCursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mCursor != null) {
                mCursor.moveToPosition(p);
            }
        }
    }

}
