/*
 * Presents up to three sections as one flat list: entries of type 1 from the app's NearerManager,
 * friends from DbFriends, and phone contacts from the device, all loaded once in the constructor.
 * getItem and getItemId walk the sections in that order, subtracting each section's size from the
 * position. The id tells getView and the pinned-header methods which section a row belongs to and
 * whether it opens that section. Each row's checkbox is tagged with a Long user id or a String
 * phone number, and one listener adds that value to or removes it from the caller's lists and sets
 * the confirm button's clickability.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.NearerManager;
import com.drarotix.qun.datadefine.PhoneContact;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InflateParams is suppressed because getView inflates rows without a parent.
 */
@SuppressLint("InflateParams")
public class ClapSelectAdapter extends BaseAdapter implements IPinnedHeader {

    private Context mContext;
    /**
     * These are the caller's lists, written in place by addUser, deleteUser, addPhone and
     * deletePhone.
     */
    private List<Long> mUsers;
    private List<String> mPhones;
    private List<NearerManager.Nearer> mClapList;
    private List<JSONObject> mFriendList;
    private List<PhoneContact> mContactList;
    /**
     * A single listener serves every row's checkbox and tells users from phones by the type of the
     * checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener mListener;
    private Button button;
    private lava mApp;
    /**
     * Last position passed to configurePinnedHeader; it starts at -1 so the first call always sets
     * the header text.
     */
    private int mHeaderCurrentPosition = -1;

    public ClapSelectAdapter(final Context context, final List<Long> users, final List<String> phones, final lava app) {
        mContext = context;
        mUsers = users;
        mPhones = phones;
        mApp = app;
        mListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                Object tag = buttonView.getTag();
                if (tag instanceof Long) {
                    final long uid = (Long) tag;
                    if (isChecked) {
                        addUser(uid);
                    } else {
                        deleteUser(uid);
                    }
                } else if (tag instanceof String) {
                    final String phone = (String) tag;
                    if (isChecked) {
                        addPhone(phone);
                    } else {
                        deletePhone(phone);
                    }
                }
            }
        };
        init();
    }

    /**
     * Runs once from the constructor, so later changes in the nearer manager, the friends database
     * or the device contacts only show up in a newly built adapter.
     */
    private void init() {
        mClapList = new ArrayList<>();
        int i = 0;
        // Keeps only nearer entries whose type is 1, in the manager's order.
        for (i = 0; i < mApp.mNearerManager.getCount(); ++i) {
            final NearerManager.Nearer nearer = mApp.mNearerManager.getItem(i);
            if (nearer.type == 1) {
                mClapList.add(nearer);
            }
        }

        mFriendList = DbFriends.sortFriends(DbFriends.getFriends(lava.GetMyGid(), ""), "");

        mContactList = new ArrayList<>();
        final ContentResolver resolver = mContext.getContentResolver();

        // Rows come back in sort_key order, which the first-letter grouping below depends on; a
        // null cursor leaves the contact section empty.
        final Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                "sort_key COLLATE LOCALIZED asc");
        if (phoneCursor != null) {
            char ladder = ' ';
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // Numbers are normalized by PhoneUtils.mobileIt, and rows that normalize to empty
                // are dropped. Two rows with the same normalized number share one selection,
                // because checkboxes are matched by number.
                phoneNumber = PhoneUtils.mobileIt(phoneNumber);
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }

                final PhoneContact contact = new PhoneContact();
                contact.number = phoneNumber;
                contact.name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                contact.id = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                final Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                contact.photo = null;
                // A photo URI is kept only when the row's photo id is above zero. It is built from
                // the contact id, not the photo id, and getView opens it with
                // openContactPhotoInputStream.
                if (photoid > 0) {
                    contact.photo = ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.id);
                }

                if (!T.valid(contact.name)) {
                    contact.name = " ";
                }

                contact.pinyin = PingYinUtil.getPingYin(contact.name);
                if (!T.valid(contact.pinyin)) {
                    contact.pinyin = " ";
                }

                // The catalog becomes the uppercased first character of the pinyin; otherwise it
                // stays "#".
                contact.catalog = "#";
                if (T.valid(contact.pinyin)) {
                    contact.catalog = contact.pinyin.substring(0, 1).toUpperCase(Locale.US);

                }

                // ladder holds the previous contact's grouping letter. When the new letter sorts
                // below it and the name has a single reading, earlier contacts with larger letters
                // are pulled into the new letter: with catalogs A, C and a new B, the C becomes B
                // and the walk stops at A. For a name with several readings, its own catalog is
                // kept, but ladder stays at the previous letter for the next comparison.
                char first = contact.catalog.charAt(0);
                if (first < ladder && mContactList.size() > 0) {
                    final boolean is_multi = PingYinUtil.isMultiPinYin(contact.name);

                    if (!is_multi) {
                        // 把前面首字母更大的联系人归入当前首字母
                        for (i = mContactList.size() - 1; i >= 0; --i) {
                            final PhoneContact ct = mContactList.get(i);
                            if (ct.catalog.charAt(0) <= first) {
                                break;
                            }
                            ct.catalog = String.valueOf(first);
                        }
                    } else {
                        // 多音字则继续保留上一个的首字母
                        first = ladder;
                    }
                }
                ladder = first;

                mContactList.add(contact);
            }
            phoneCursor.close();
        }
    }

    /**
     * Called by the activity right after construction; every add and delete method calls
     * setClickable on this button.
     */
    public void setConfirmButtonState(final Button button) {
        this.button = button;
    }

    @Override
    public int getCount() {
        // A null section counts as empty; the total is the clap, friend and contact sizes added
        // together.
        int count = 0;
        if (mClapList != null) {
            count += mClapList.size();
        }
        if (mFriendList != null) {
            count += mFriendList.size();
        }
        if (mContactList != null) {
            count += mContactList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Example with section sizes 2, 3 and 4: position 4 is past the clap section, becomes 2
        // and returns the third friend, while any position of 9 or more returns null.
        if (mClapList != null) {
            if (position < mClapList.size()) {
                return mClapList.get(position);
            }
            position -= mClapList.size();
        }

        if (mFriendList != null) {
            if (position < mFriendList.size()) {
                return mFriendList.get(position);
            }
            position -= mFriendList.size();
        }

        if (mContactList != null) {
            if (position < mContactList.size()) {
                return mContactList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Odd ids 1, 3 and 5 mark the first row of the clap, friend and contact sections, even ids
        // 2, 4 and 6 mark their other rows, and 0 marks a position past the end. With sizes 2, 3
        // and 4, position 2 gives 3, position 4 gives 4 and position 5 gives 5.
        if (mClapList != null) {
            if (position == 0 && mClapList.size() > 0) {
                return 1;
            }
            if (position < mClapList.size()) {
                return 2;
            }
            position -= mClapList.size();
        }

        if (mFriendList != null) {
            if (position == 0 && mFriendList.size() > 0) {
                return 3;
            }
            if (position < mFriendList.size()) {
                return 4;
            }
            position -= mFriendList.size();
        }

        if (mContactList != null) {
            if (position == 0 && mContactList.size() > 0) {
                return 5;
            }
            if (position < mContactList.size()) {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        // The holder is stored in the view tag, where recycled rows and the activity's onItemClick
        // both find it.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.qunfriend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.fienditem_catalog = view.findViewById(R.id.fienditem_catalog);
            viewHolder.friend_icon = view.findViewById(R.id.friend_icon);
            viewHolder.friend_nick = view.findViewById(R.id.friend_nick);
            viewHolder.cb_friend_select = view.findViewById(R.id.cb_friend_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取条目类型
        final int type = (int) getItemId(position);
        // 每组的第一项显示分组标题
        if (type == 1) {
            viewHolder.fienditem_catalog.setVisibility(View.VISIBLE);
            viewHolder.fienditem_catalog.setText("一拍即合");
        } else if (type == 3) {
            viewHolder.fienditem_catalog.setVisibility(View.VISIBLE);
            viewHolder.fienditem_catalog.setText("通讯录好友");
        } else if (type == 5) {
            viewHolder.fienditem_catalog.setVisibility(View.VISIBLE);
            viewHolder.fienditem_catalog.setText("手机通讯录");
        } else {
            viewHolder.fienditem_catalog.setVisibility(View.GONE);
        }

        // Reset for every row, because a contact without a photo hides the icon on what may become
        // a recycled view.
        viewHolder.friend_icon.setVisibility(View.VISIBLE);

        switch (type) {
            case 1:
            case 2: {
                final NearerManager.Nearer nearer = (NearerManager.Nearer) getItem(position);
                final long uid = nearer.uid;
                final String iconUrl = nearer.iconUrl;
                viewHolder.friend_icon.setPicture(iconUrl, R.drawable.user_default);

                String nickName = nearer.account;
                if (!T.valid(nickName)) {
                    nickName = " ";
                }
                viewHolder.friend_nick.setText(nickName);

                // The listener is detached before setChecked so that restoring a recycled row's
                // state does not add or remove a selection for the wrong item; it is reattached at
                // the end of getView.
                viewHolder.cb_friend_select.setOnCheckedChangeListener(null);
                // The checked state comes from whether the caller's list holds this uid, so it
                // survives scrolling and recycling.
                boolean checked = mUsers.contains(uid);
                viewHolder.cb_friend_select.setChecked(checked);
                // A Long tag tells the listener this row is a user.
                viewHolder.cb_friend_select.setTag(Long.valueOf(uid));
            }
            break;
            case 3:
            case 4:

                // A missing JSON key or a null item is caught, and the row keeps whatever text,
                // icon and checkbox state it had before.
                try {
                    final JSONObject jsonObject = (JSONObject) getItem(position);
                    final long uid = jsonObject.getLong("id");
                    final String iconUrl = jsonObject.getString("icon");
                    viewHolder.friend_icon.setPicture(iconUrl, R.drawable.user_default);
                    String nickName = jsonObject.getString("nickname");
                    if (!T.valid(nickName)) {
                    }
                    nickName = QunSrcUtil.getDisplayName(jsonObject);
                    viewHolder.friend_nick.setText(nickName);

                    viewHolder.cb_friend_select.setOnCheckedChangeListener(null);
                    boolean checked = mUsers.contains(uid);
                    viewHolder.cb_friend_select.setChecked(checked);
                    viewHolder.cb_friend_select.setTag(Long.valueOf(uid));
                } catch (NullPointerException | JSONException e) {
                }
                break;
            case 5:
            case 6:

                final PhoneContact contact = (PhoneContact) getItem(position);

                final String contactname = contact.name;
                viewHolder.friend_nick.setText(contactname);

                final Uri uri = contact.photo;
                if (uri != null) {
                    // Opens the photo from the contact URI and decodes it directly; the stream is
                    // closed only when it is not null, and a failure to close is ignored.
                    final InputStream input = Contacts.openContactPhotoInputStream(mContext.getContentResolver(), uri);
                    viewHolder.friend_icon.setImageBitmap(BitmapFactory.decodeStream(input));
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    viewHolder.friend_icon.setVisibility(View.GONE);
                }

                String phoneNumber = contact.number;

                viewHolder.cb_friend_select.setOnCheckedChangeListener(null);
                // Phone rows are matched by number in mPhones and tagged with the String number,
                // which routes the listener to addPhone or deletePhone.
                boolean checked = mPhones.contains(phoneNumber);
                viewHolder.cb_friend_select.setChecked(checked);
                viewHolder.cb_friend_select.setTag(phoneNumber);

                break;
            default:
                break;
        }

        // Reattached only after the row's state is restored, so from here on only a change the
        // user makes updates the lists.
        viewHolder.cb_friend_select.setOnCheckedChangeListener(mListener);
        return view;
    }

    /**
     * A uid already in the list is not added again, so mUsers holds no duplicates.
     */
    private void addUser(final long uid) {
        if (!mUsers.contains(uid)) {
            mUsers.add(uid);
            if (mUsers.size() > 0) {
                this.button.setClickable(true);
            } else {
                this.button.setClickable(false);
            }
        }
    }

    private void deleteUser(final long uid) {
        if (mUsers.contains(uid)) {
            // Removes the element equal to the boxed uid; the button stays clickable while any
            // user or phone is still selected.
            mUsers.remove(Long.valueOf(uid));
            if (mUsers.size() + mPhones.size() > 0) {
                this.button.setClickable(true);
            } else {
                this.button.setClickable(false);
            }
        }
    }

    /**
     * A number already in the list is ignored, so mPhones holds no duplicates.
     */
    private void addPhone(final String phone) {
        if (!mPhones.contains(phone)) {
            mPhones.add(phone);
            if (mPhones.size() > 0) {
                this.button.setClickable(true);
            } else {
                this.button.setClickable(false);
            }
        }
    }

    private void deletePhone(final String phone) {
        // Removing a number that is not in the list does nothing. Clickability is set from mPhones
        // and mUsers together.
        mPhones.remove(phone);
        if (mPhones.size() + mUsers.size() > 0) {
            this.button.setClickable(true);
        } else {
            this.button.setClickable(false);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position <= 0) {
            // 无数据，或者第一项数据，不显示置顶view
            return 0;
        }
        // Trace with a clap section of 3: position 1 compares ids 2 and 1 and returns 2, position
        // 2 compares 2 and 2 and returns 1, and position 3 compares 3 and 2 and returns 2.
        final int type = (int) getItemId(position);
        final int prevType = (int) getItemId(position - 1);
        return type != prevType ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // Skips the work when the header already shows this position.
        if (position == mHeaderCurrentPosition) {
            return;
        }
        mHeaderCurrentPosition = position;
        final int type = (int) getItemId(position);
        String catalog = "";
        // Every row of a section gets that section's header text. Any other position sets the
        // header to an empty string.
        switch (type) {
            case 1:
            case 2:
                catalog = mContext.getResources().getString(R.string._clap);
                break;
            case 3:
            case 4:
                catalog = mContext.getResources().getString(R.string.str_tongxulu_friend);
                break;
            case 5:
            case 6:
                catalog = mContext.getResources().getString(R.string.phone_contacts);
                break;
            default:
                break;
        }
        // Logs the chosen header text to standard output each time the position changes.
        System.out.println("catalog==" + catalog);
        ((TextView) header).setText("" + catalog);
    }

    /**
     * Public so the activity's onItemClick can reach the row's checkbox through the view tag.
     */
    public static class ViewHolder {
        // 分类显示
        TextView fienditem_catalog;
        // 好友头像
        AsyncImageView friend_icon;
        // 好友昵称
        TextView friend_nick;
        // 选择框
        CheckBox cb_friend_select;
    }

    /**
     * The column order here fixes the index constants below, so reordering this array means
     * changing those constants too.
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
            Phone.CONTACT_ID};

    /**
     * 联系人显示名称 0
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码 1
     **/
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 头像ID 2
     **/
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    /**
     * 联系人的ID 3
     **/
    private static final int PHONES_CONTACT_ID_INDEX = 3;

}
