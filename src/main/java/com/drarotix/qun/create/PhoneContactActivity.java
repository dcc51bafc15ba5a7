/*
 * Lists the device's phone numbers under letter headings, lets the user tick numbers, and passes
 * the ticked numbers either to a background invite request for the given qunid or on to
 * InviteQunActivity. onCreate builds the views, reads the Phone content provider into mContactList
 * on the main thread, then copies it into mFilterList, the list the adapter shows and the search
 * box rebuilds on each edit. Ticked numbers live in checkPhone, which the row checkbox listeners
 * fill and the invite button reads. The letter overlay view is added to the window in initView and
 * must be removed in onDestroy.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.InviteQunActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactActivity extends BaseActivity implements OnClickListener {
    /**
     * Cursor columns are read by position, so this order must match the index constants below;
     * reordering one without the other breaks every read in getPhoneContacts.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Every loaded row, in provider sort order; after loading only its catalog letters are ever
     * rewritten.
     */
    private final ArrayList<Contact> mContactList = new ArrayList<Contact>();
    /**
     * Ticked numbers, keyed by number rather than by row, so two rows with the same number show
     * the same tick state.
     */
    private final ArrayList<String> checkPhone = new ArrayList<String>();
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private final ArrayList<Contact> mFilterList = new ArrayList<Contact>();
    private SideBar sideBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;

    private PinnedHeaderListView lv_qunfriend;
    private ContactAdapter contactAdapter;
    private EditText et_search_text;
    private Button btn_chosefriend;

    /**
     * One entry per phone row rather than per person, so a contact with two numbers yields two
     * entries sharing one id; catalog is always a single letter A to Z or "#".
     */
    public static class Contact {
        public long   id;
        public String name;
        public String pinyin;
        public String catalog;
        public String number;
        public Uri    photo;
    };

    private String qunid;
    private int mAction;
    private lava  mApp;
    private XnwProgressDialog xnwDialog;
    /**
     * Only INVITE_MEMBER_TO_QUN is ever stored in mAction; INVITE_QUN is the request code checked
     * in onActivityResult.
     */
    private final int INVITE_MEMBER_TO_QUN = 1;
    private final int INVITE_QUN = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         setContentView(R.layout.qunfriendpage);
         mApp = (lava) getApplication();
         mApp.activityRegister(this);
         // Must be set before initView, which adds the letter overlay through this manager.
         mWindowManager = (WindowManager) this
         .getSystemService(Context.WINDOW_SERVICE);
         xnwDialog = new XnwProgressDialog(this, "");
         mApp = (lava) getApplication();
        initView();

        qunid = getIntent().getStringExtra("qunid");
        getPhoneContacts();// 获取手机联系人
        // The adapter already holds mFilterList, and it is filled here before the list's first
        // layout pass, so the rows appear without a notifyDataSetChanged call.
        mFilterList.addAll(mContactList);
    }
    @SuppressLint("InflateParams")
    private void initView() {
        TextView tv_qunfriend_title = findViewById(R.id.tv_qunfriend_title);
        String action = getIntent().getStringExtra("action");

        // In the "action_contacts" mode mAction stays 0, so the invite button does something there
        // only when a qunid was passed.
        if ("invite_member_to_qun".equals(action)) {
            mAction = INVITE_MEMBER_TO_QUN;
            tv_qunfriend_title.setText("手机通讯录");
        } else if ("action_contacts".equals(action)) {// 手机通讯录
            tv_qunfriend_title.setText("手机通讯录");
            findViewById(R.id.include_bottom).setVisibility(View.GONE);
            findViewById(R.id.rl_all_friends).setVisibility(View.GONE);
            findViewById(R.id.rl_to_choose_qun).setVisibility(View.GONE);
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            tv_qunfriend_title.setText("邀请手机联系人");
        }

        btn_chosefriend = findViewById(R.id.btn_chosefriend);
        btn_chosefriend.setOnClickListener(this);

        lv_qunfriend = findViewById(R.id.lv_qunfriend);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, lv_qunfriend, false);
        lv_qunfriend.setPinnedHeaderView(pinnedHeaderView);
        lv_qunfriend.setDivider(getResources().getDrawable(R.drawable.listview_line_2));

        // 绑定字母顺序条
        sideBar = findViewById(R.id.sideBar);
        // Posting defers the call until after layout, when the list has a real height; the height
        // divided by 27 is passed on, e.g. a 1350 px list gives 50.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int height = lv_qunfriend.getHeight();
                sideBar.setListView(lv_qunfriend, height / 27 );
            }
        });
        contactAdapter = new ContactAdapter(this, mFilterList);
        lv_qunfriend.setAdapter(contactAdapter);

        lv_qunfriend.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's checkbox listener, bound in getView, reacts to this toggle and updates
                // checkPhone, so a click and a direct tick have the same effect.
                ViewHolder vHolder = (ViewHolder) view.getTag();
                boolean isState = vHolder.cb_friend_select.isChecked();
                if (!isState) {
                    isState = true;
                } else {
                    isState = false;
                }
                vHolder.cb_friend_select.setChecked(isState);
            }
        });

        // The overlay is a window of its own, not touchable or focusable so it never takes the
        // list's touches; it starts hidden and is handed to the side bar.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, layoutParams);
        sideBar.setTextView(mDialogText);
        mDialogText.setVisibility(View.INVISIBLE);

        et_search_text = findViewById(R.id.et_search_text);

        et_search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rebuilds mFilterList from mContactList on every edit using a case-sensitive
            // substring match on pinyin, name or number; e.g. typing "138" keeps every contact
            // whose number contains 138.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // 空的搜索框，显示所有的
                mFilterList.clear();
                if (T.valid(str)) {

                    for (int i = 0; i < mContactList.size(); i++) {
                        try {
                            Contact contact = mContactList.get(i);
                            // 对手机名称合手机号码进行匹配
                            if (contact.pinyin.contains(str) || contact.name.contains(str)
                                    || contact.number.contains(str)) {
                                mFilterList.add(mContactList.get(i));
                            } else {
                                continue;
                            }
                        } catch (NullPointerException e) {
                            continue;
                        }
                    }
                } else {
                    mFilterList.addAll(mContactList);
                }

                // The adapter's override also clears its cached pinned-header position, so the
                // header text is redrawn for the new rows.
                contactAdapter.notifyDataSetChanged();
            }
        });

        // Clearing the text fires afterTextChanged, which restores the full list.
        Button btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
        TouchUtil.setDelegate(this, btn_qun_close);
    }

    /**
     * Ticked numbers are joined with single spaces, e.g. ["13800000000", "13900000000"] becomes
     * "13800000000 13900000000". With a qunid the request goes out directly; without one it is
     * forwarded only in invite mode, and otherwise nothing happens.
     */
    @Override
    public void onClick(View v) {
        String message = "";
        switch (v.getId()) {
            case R.id.btn_chosefriend:// 邀请好友
                if (!T.valid(checkPhone)) {
                    Toast.makeText(this, "请选择好友...", Toast.LENGTH_LONG).show();
                    break;
                }
                for (int j = 0; j < checkPhone.size(); j++) {
                    if (message.length() > 0) {
                        message += " ";
                    }
                    message += checkPhone.get(j);
                }

                if (T.valid(qunid)) {
                    new AddMemberTask(message).execute();
                } else {
                    if (mAction == INVITE_MEMBER_TO_QUN) {
                        // 手机通讯录->邀请加入群

                        Intent intent = new Intent(this, InviteQunActivity.class);
                        intent.putExtra("invite_address", message);
                        this.startActivityForResult(intent, INVITE_QUN);
                    }
                }

                break;
            case R.id.btn_qun_close:
                et_search_text.setText("");
                break;
        }
    }

    /**
     * Shows the progress dialog on the UI thread, runs the request off it, then reads the reply
     * back on the UI thread.
     */
    private class AddMemberTask extends AsyncTask<Void, Void, String> {
        private String phonenumber;

        public AddMemberTask(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (xnwDialog != null) {
                xnwDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String apistring = "/api/invite_to_qun";
            String jsonData = WeiBoData.setInviteAddress(Long.toString(lava.GetMyGid()),
                    apistring, qunid, phonenumber);
            return jsonData;
        }

        /**
         * The reply must be JSON with "errcode" and "msg"; msg is always shown, and only errcode 0
         * closes the screen. A reply that is not JSON or lacks either key ends in the generic
         * failure toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (xnwDialog != null && xnwDialog.isShowing()) {
                xnwDialog.dismiss();
            }
            int err;
            String msg;
            try {
                JSONObject jsonObject = new JSONObject(result);
                err = jsonObject.getInt("errcode");
                msg = jsonObject.getString("msg");
                Toast.makeText(PhoneContactActivity.this, msg, Toast.LENGTH_LONG).show();
                if (err == 0) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PhoneContactActivity.this, "未能发出邀请，请稍候再试", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rows arrive ordered by the provider's sort_key under localized collation; numbers are passed
     * through PhoneUtils.mobileIt first, and rows whose result is empty are dropped.
     */
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                "sort_key COLLATE LOCALIZED asc");

        if (phoneCursor != null) {
            mContactList.clear();
            char lastCatalog = ' ';

            while (phoneCursor.moveToNext()) {

                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                phoneNumber = PhoneUtils.mobileIt(phoneNumber);
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                Contact contact = new Contact();
                contact.number = phoneNumber;
                contact.name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                contact.id = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                Long contactId = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                Long photoId = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                // photoid 大于0 表示联系人有头像
                contact.photo = null;
                // The photo points at the contact's own URI, not at a photo row, and is set only
                // when the photo id is positive.
                if (photoId > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                            contactId);
                    contact.photo = uri;
                }
                // A blank name becomes a single space so the pinyin step always gets input; a
                // pinyin that fails T.valid falls back to "#".
                if (!T.valid(contact.name)) {
                    contact.name = " ";
                }
                contact.pinyin = PingYinUtil.getPingYin(contact.name);

                if (!T.valid(contact.pinyin)) {
                    contact.pinyin = "#";
                }
                contact.catalog = "#";
                if (T.valid(contact.pinyin)) {
                    contact.catalog = contact.pinyin.substring(0, 1).toUpperCase(Locale.US);
                }
                // Anything outside A to Z after uppercasing, such as a digit or symbol, goes under
                // "#".
                if (contact.catalog.charAt(0) < 'A' || contact.catalog.charAt(0) > 'Z') {
                    contact.catalog = "#";
                }

                // 对联系人按姓名字母排序
                char catalog = contact.catalog.charAt(0);
                if (catalog != '#') { // 跳过首字母为特殊符号的联系人
                    // Provider order and pinyin letters can disagree. lastCatalog starts at a
                    // space, below 'A', so the first letter is always accepted; "#" rows neither
                    // move lastCatalog nor trigger relabeling.
                    if (catalog >= lastCatalog || mContactList.size() <= 0) { // 首字母大于等于上个联系人的首字母
                        lastCatalog = catalog;
                    } else {
                        if (PingYinUtil.isMultiPinYin(contact.name)) {// 若遇到多音字,则直接跳过
                        } else { // 将连续首字母相同的联系人替换为上个联系人的首字母,以保证排序的正确性
                            // Walks back relabeling entries whose letter is above the new one,
                            // stopping at the first at or below it; e.g. letters A, B, D followed
                            // by C become A, B, C, C. A "#" entry also stops the walk, since '#'
                            // sorts below 'A'.
                            for (int i = mContactList.size() - 1; i >= 0; i--) {
                                Contact ct = mContactList.get(i);
                                if (ct.catalog.charAt(0) <= catalog) {
                                    break;
                                }
                                ct.catalog = String.valueOf(catalog);
                            }
                            lastCatalog = catalog;
                        }
                    }
                }
                mContactList.add(contact);
            }

            phoneCursor.close();
        }

    }

    /**
     * InviteQunActivity closes this screen too by returning OK with invite_qun_flag set to 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INVITE_QUN: {
                    int flag = data.getIntExtra("invite_qun_flag", 0);
                    if (flag == 1) {
                        finish();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Supplies the rows, the pinned-header state and the letter lookups for the side bar. Sections
     * here are the char codes of catalog letters, not indexes into getSections, which returns
     * null.
     */
    private class ContactAdapter extends BaseAdapter implements IPinnedHeader, SectionIndexer  {
        private Context           mContext;
        private ArrayList<Contact> mFilterList;

        public ContactAdapter(Context context, ArrayList<Contact> filterList) {
            this.mContext = context;
            this.mFilterList = filterList;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getCount() {
            return mFilterList != null && mFilterList.size() > 0 ? mFilterList.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            return position >= 0 && position < mFilterList.size() ? mFilterList.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through ViewHolder. A heading shows on the first row and wherever a
         * row's letter differs from the row above.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_contact_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.fienditem_catalog = convertView.findViewById(R.id.fienditem_catalog);

                viewHolder.friend_nick = convertView.findViewById(R.id.friend_nick);

                viewHolder.friend_phonenumber = convertView.findViewById(R.id.friend_phonenumber);
                viewHolder.cb_friend_select = convertView.findViewById(R.id.cb_friend_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Contact oneContact = (Contact) getItem(position);
            String contactname = oneContact.name;

            boolean needShow = false;
            char catalog = getFirstUpper(oneContact);

            if (position == 0) {
                needShow = true;
            } else {
                Contact lastContact = (Contact) getItem(position - 1);
                char lastCatalog = getFirstUpper(lastContact);
                if (catalog != lastCatalog) {
                    needShow = true;
                }
            }

            if (needShow) {
                viewHolder.fienditem_catalog.setVisibility(View.VISIBLE);
                viewHolder.fienditem_catalog.setText(String.valueOf(catalog));
            } else {
                viewHolder.fienditem_catalog.setVisibility(View.GONE);
            }

            viewHolder.friend_nick.setText(contactname);
            viewHolder.friend_phonenumber.setText(oneContact.number);
            final String phoneNumber = oneContact.number;

            // 这里处理需要判断是否被选中,因为listView的视图重用会导致CheckBox的状态混乱
            viewHolder.cb_friend_select.setOnCheckedChangeListener(null);
            boolean ischeck = checkPhone.contains(phoneNumber);
            viewHolder.cb_friend_select.setChecked(ischeck);
            viewHolder.cb_friend_select
                    .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            if (isChecked) {
                                checkPhone.add(phoneNumber);
                            } else {
                                checkPhone.remove(phoneNumber);
                            }
                        }
                    });
            return convertView;
        }

        /**
         * A null contact, which getItem returns for an out-of-range position, maps to '#'.
         */
        public char getFirstUpper(Contact contact) {
            if (contact == null) {
                return '#';
            } else {
                char catalog = contact.catalog.charAt(0);
                if (catalog < 'A' || catalog > 'Z') {
                    catalog = '#';
                }
                return catalog;
            }
        }

        /**
         * Returns the first row whose letter code is at or above the requested one, so a letter
         * with no contacts jumps to the next letter; e.g. rows A, A, C and section 'B' give 2. -1
         * means no such row. Each call scans the list linearly.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                char catalog = getFirstUpper((Contact) getItem(i));
                if (catalog >= section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the row's letter as an int; a position past the end gives '#' because getItem
         * returns null there.
         */
        @Override
        public int getSectionForPosition(int position) {
            // Position -1 gives -1 here.
            if (position < 0)
                return -1;
            Contact pc = (Contact) getItem(position);
            return getFirstUpper(pc);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        // 0: 不显示, 1: 显示, 2: 被顶起
        @Override
        public int getPinnedHeaderState(int position) {

             if (getCount() == 0) {
                 return 0;
             }
            if (position < 0) {
                return 0;
            }
            int current = getSectionForPosition(position);
            System.out.println("current=" + current);
            int next = getSectionForPosition(position + 1);
            System.out.println("next=" + next);
            if (position + 1 < getCount() && current != next) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Last position the header text was set for; -1 forces the next configurePinnedHeader call
         * to rewrite it.
         */
        private int mHeaderCurrentPosition = -1;

        @Override
        public void notifyDataSetChanged() {
            mHeaderCurrentPosition = -1;
            super.notifyDataSetChanged();
        }

        @Override
        public void configurePinnedHeader(View header, final int position) {
            // The header text is only reset when the position or the data changes.
            if (position != mHeaderCurrentPosition) {
                mHeaderCurrentPosition = position;
                // The letter comes back as an int code and is cast back to a char for display.
                char sectionIndex = (char) getSectionForPosition(position);
                ((TextView) header).setText("" + sectionIndex);
            }
        }
    }

    /**
     * Cached child views of one recycled row, stored in the row's tag.
     */
    private static class ViewHolder {
        CheckBox cb_friend_select;
        TextView fienditem_catalog;       
        TextView friend_nick;       
        TextView friend_phonenumber;
    }

    /**
     * The overlay was added straight to the window manager in initView, so it is removed here
     * before the activity goes; left attached it would outlive the activity. activityRemove pairs
     * with activityRegister in onCreate.
     */
    @Override
    protected void onDestroy() {
        mWindowManager.removeView(mDialogText);
        super.onDestroy();
        mApp.activityRemove(this);
    }
}
