/*
 * Cursor-backed friends list with pinyin letter headings, like FriendsAdapter, that also feeds a
 * pinned header: getPinnedHeaderState says whether the header is hidden (0), shown (1) or being
 * pushed by the next section (2), and configurePinnedHeader writes the section letter into it.
 * Avatars load through Glide and are shown as circles. Ticking a row updates selectedFriends, a
 * list shared with the caller, along with the confirm button and the HorSelect strip, then rebinds
 * all rows. The setters for the check box, arrow, header count and confirm button must be called
 * before rows are created or bound, because newView and bindView read those fields.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import java.util.ArrayList;

public final class FriendsPinAdapter extends XnwCursorAdapter implements IPinnedHeader, SectionIndexer {
    /**
     * After the selection changes, notifyDataSetChanged rebinds every row so each checkbox again
     * matches selectedFriends.
     */
    private final MultiImageView.OnMultiClickListener multiClickListener = new MultiImageView.OnMultiClickListener() {
        @Override
        public int getClickMode() {
            return 0;
        }

        @Override
        public void onStateChanged(MultiImageView v, int newState) {
            final FriendData friend = (FriendData) v.getTag();
            if (friend == null) {
                return;
            }

            if (newState == 2) {
                friend.isChecked = true;
                onFriendChecked(FriendsPinAdapter.this, friend);
            } else if (newState == 0) {
                friend.isChecked = false;
                onFriendUnchecked(FriendsPinAdapter.this, friend);
            }
            if (getHorSelect(FriendsPinAdapter.this) != null) {
                getHorSelect(FriendsPinAdapter.this).refreshAndScroll();
            }

            notifyDataSetChanged();
        }
    };
    /**
     * Read in newView after selectable and selectType, so this field alone decides whether the
     * checkbox is visible.
     */
    private boolean showCheckBox;
    private boolean showArrow;
    private int headerCount;

    /**
     * addFriend and removeFriend use this without a null check, so setConfirmButton must be called
     * before any checkbox can change.
     */
    private Button confirmButton;
    private boolean selectable;
    private HorSelect horSelect;

    private final ArrayList selectedFriends;
    private int selectType;

    public FriendsPinAdapter(Context context, Cursor c, boolean selectable,
                             ArrayList selectedFriends, HorSelect horSelect, int selectType) {
        super(context, c, true);

        this.selectable = selectable;
        if (selectedFriends != null) {
            this.selectedFriends = selectedFriends;
        } else {
            this.selectedFriends = new ArrayList();
        }
        this.horSelect = horSelect;
        this.selectType = selectType;
    }

    /**
     * Leaves selectable false, horSelect null and selectType 0, so rows are not clickable for
     * selection unless those fields change.
     */
    public FriendsPinAdapter(Context context, Cursor c, ArrayList selectedFriends) {
        super(context, c, true);
        if (selectedFriends != null) {
            this.selectedFriends = selectedFriends;
        } else {
            this.selectedFriends = new ArrayList();
        }
    }

    static HorSelect getHorSelect(FriendsPinAdapter obj) {
        return obj.horSelect;
    }

    static void onFriendChecked(FriendsPinAdapter obj, FriendData friend) {
        obj.addFriend(friend);
    }

    static void onFriendUnchecked(FriendsPinAdapter obj, FriendData friend) {
        obj.removeFriend(friend);
    }

    /**
     * Already-selected friends are not added twice; the button state is re-synced either way.
     */
    private void addFriend(FriendData friend) {
        if (selectedFriends.contains(friend)) {
            confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
            return;
        }
        selectedFriends.add(friend);
        confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
    }

    private void removeFriend(FriendData friend) {
        if (!selectedFriends.contains(friend)) {
            confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
            return;
        }
        selectedFriends.remove(friend);
        confirmButton.setEnabled(ValueUtil.isNonEmptyArrayList(selectedFriends));
    }

    /**
     * Same mapping as FriendsAdapter.getSectionLetter: "zhang" gives 'Z', "3d" gives '#', and null
     * or empty gives ' '.
     */
    public static char getSectionLetter(String pinyinEx) {
        char head;
        try {
            head = pinyinEx.charAt(0);
        } catch (NullPointerException | StringIndexOutOfBoundsException e) {
            head = ' ';
            return head;
        }

        if (head >= 'a' && head <= 'z') {
            head -= 32;
        }

        if (head >= 'A' && head <= 'Z') {
        } else {
            head = '#';
        }

        return head;
    }

    /**
     * Position whose section was last written into the pinned header, or -1 before the first
     * write. It lets repeated calls for the same top row and letter skip the setText.
     */
    private int lastHeaderPosition = -1;

    @Override
    public void configurePinnedHeader(View header, int position) {
        // Both the position check and the text check must match before setText is skipped, so a
        // header that was given other text gets its letter back.
        int section = getSectionForPosition(position);
        if (position == lastHeaderPosition && ("" + (char) section).contentEquals(((TextView) header).getText())) {
            return;
        }
        lastHeaderPosition = position;
        ((TextView) header).setText("" + (char) section);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        try {
            int position = cursor.getPosition();
            FriendData friend = FriendsContentProvider.getData(cursor);
            // The avatar is loaded as a bitmap, centre-cropped, then wrapped in a circular
            // drawable instead of being set as-is.
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Glide.with(context)
                    .asBitmap()
                    .load(friend.icon)
                    .apply(options)
                    .into(new BitmapImageViewTarget(holder.iconView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable rPC = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            rPC.setCircular(true);
                            holder.iconView.setImageDrawable(rPC);
                        }
                    });

            char head = getSectionLetter(friend.pinyinEx);
            if (head >= 0) {
                // Same heading rules as FriendsAdapter: one star label on row 0, a heading on the
                // first row after the star group, then a heading only where the letter differs
                // from the previous row's.
                if (position < headerCount) {
                    if (position == 0) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText(ValueUtil.getStringById(R.string.XNW_FriendsAdapter_1));
                    } else {
                        holder.catalogView.setVisibility(View.GONE);
                    }
                } else {
                    if (position == headerCount) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText("" + head);
                    } else if (cursor.isFirst()) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setText("" + head);
                    } else {
                        // The cursor goes back one row and then forward again, so it ends on the
                        // row being bound.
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


            if (selectable) {
                holder.selectView.setTag(friend);
                holder.selectView.setOnMultiClickListener(null);

                holder.selectView.setOnMultiClickListener(multiClickListener);
            }
            // The checked state is restored even when the adapter is not selectable, so a visible
            // checkbox always reflects selectedFriends.
            boolean isChecked = selectedFriends.contains(friend);
            holder.selectView.setState(isChecked ? 2 : 0);


            // selectType 1 hides the checkbox even when selectable is true.
            if (selectType == 1) {
                holder.selectView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getPinnedHeaderState(int position) {
        int realPosition = position;
        // An empty list or a negative position hides the header.
        if (getCount() == 0 || realPosition < 0) {
            return 0;
        }

        // header gets pushed up when the next row starts another section
        if (getSectionForPosition(realPosition) != getSectionForPosition(realPosition + 1)) {
            return 2;
        }

        return 1;
    }

    public static class ViewHolder {
        TextView catalogView;                        // 目录
        AsyncImageView iconView;
        TextView nickView;
        public MultiImageView selectView;
        ImageView rightImageView;
    }


    @Override
    public int getPositionForSection(int section) {
        if (section == '★') {
            return 0;
        }

        // Counts rows from headerCount until the first letter at or past section by char code,
        // then puts the cursor back, exactly as in FriendsAdapter.
        int position = 0;
        int rt = 0;
        try {
            position = mCursor.getPosition();
            mCursor.moveToPosition(headerCount);
            while (!mCursor.isAfterLast()) {
                FriendData friend = FriendsContentProvider.getData(mCursor);

                if (getSectionLetter(friend.pinyinEx) >= section) {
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
            // Rows inside the star group report '★'; an unreachable row reports -1.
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
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.qunfriend_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.catalogView = view.findViewById(R.id.fienditem_catalog);
        holder.iconView = view.findViewById(R.id.friend_icon);
        holder.nickView = view.findViewById(R.id.friend_nick);
        holder.rightImageView = view.findViewById(R.id.img_right);
        holder.selectView = view.findViewById(R.id.cb_friend_select);
        holder.selectView.setResources(R.drawable.img_member_not_checked,
                R.drawable.img_member_half_checked, R.drawable.img_member_checked);
        view.setTag(holder);

        // INVISIBLE hides the arrow but keeps its space, so rows stay aligned with or without it.
        if (showArrow) {
            holder.rightImageView.setVisibility(View.VISIBLE);
        } else {
            holder.rightImageView.setVisibility(View.INVISIBLE);
        }

        // The next two writes can override this; the showCheckBox block runs last and decides the
        // final visibility.
        holder.selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);

        if (selectType == 1) {
            holder.selectView.setVisibility(View.GONE);
        }

        if (!showCheckBox) {
            holder.selectView.setVisibility(View.GONE);
        } else {
            holder.selectView.setVisibility(View.VISIBLE);
        }
        // Font scaling is applied after all visibility changes on the new row.
        BaseActivityUtils.applyFontScale(view, null);
        return view;
    }

    /**
     * Returns the friend at a cursor row, or null, and always moves the cursor back to savedPos,
     * which is 0 if getPosition itself failed.
     */
    public FriendData getFriendAt(int pos) {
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

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Sets how many leading rows form the star group, which changes headings, sections and pinned
     * header states, so call it before the list is bound.
     */
    public void setHeaderCount(int count) {
        headerCount = count;
    }

    /** The number of star friends, the leading rows set by setHeaderCount. */
    public int getStarCount() {
        return headerCount;
    }
}
