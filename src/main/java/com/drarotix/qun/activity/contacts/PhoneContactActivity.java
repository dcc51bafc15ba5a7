/*
 * Shows the device's phone contacts in a checkable list with letter sections, a search filter and
 * a side letter bar, then sends the checked numbers onward. onCreate gets the window manager,
 * builds the views in initView, reads the contacts cursor into allContacts and copies it into
 * filteredContacts, which is the list the adapter draws. Typing in the search box rebuilds
 * filteredContacts from allContacts. Row checkboxes add or remove phone strings in selectedPhones,
 * and the choose button joins them into one string. That string goes either to a server invite
 * call, when a qun id was passed, or to InviteQunActivity. A floating letter hint view is added to
 * the window in initView and must be removed again in onDestroy.
 */
package com.drarotix.qun.activity.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.others.InviteQunActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value stored in inviteMode; only when inviteMode equals it, and no qun id was given, does
     * the choose button open InviteQunActivity.
     */
    private final static int normalMode = 1;
    /**
     * Request code for InviteQunActivity; onActivityResult checks it before finishing.
     */
    private final static int inviteRequestCode = 6;

    /**
     * Every contact with a usable number, in cursor order; the search filter reads from this list
     * and never changes it.
     */
    private final ArrayList<Contact> allContacts = new ArrayList<>();
    /**
     * Selection is keyed by phone string, so two contacts with the same number are checked and
     * unchecked together.
     */
    private final ArrayList<String> selectedPhones = new ArrayList<>();
    /**
     * The exact list object the adapter holds, so it must be cleared and refilled in place rather
     * than replaced.
     */
    private final ArrayList<Contact> filteredContacts = new ArrayList<>();
    /**
     * Taken from the "qunid" extra; when it is non-empty, choosing contacts invites them directly
     * through AddMemberTask.
     */
    private String qunId;

    private PinnedHeaderListView friendListView;
    private Button btnChooseFriend;
    private EditText searchEditText;

    private SideBar sideBar;
    private TextView letterHintView;
    private WindowManager windowManager;

    private ContactAdapter adapter;
    private XnwProgressDialog progressDialog;
    /**
     * Stays 0 unless the action is "invite_member_to_qun"; with 0 and no qun id, the choose button
     * does nothing after validation.
     */
    private int inviteMode;

    private void initView() {
        TextView contactTitleTv = findViewById(R.id.tv_qunfriend_title);
        String action = getIntent().getStringExtra("action");
        if ("invite_member_to_qun".equals(action)) {
            inviteMode = normalMode;
            contactTitleTv.setText(getString(R.string.XNW_ClapSelectAdapter_3));
        } else if ("action_contacts".equals(action)) {
            contactTitleTv.setText(getString(R.string.XNW_ClapSelectAdapter_3));
            findViewById(R.id.include_bottom).setVisibility(View.GONE);
            findViewById(R.id.rl_all_friends).setVisibility(View.GONE);
            findViewById(R.id.rl_to_choose_qun).setVisibility(View.GONE);
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            contactTitleTv.setText(getString(R.string.XNW_InvitePhoneContactActivity_1));
        }

        btnChooseFriend = findViewById(R.id.btn_chosefriend);
        btnChooseFriend.setOnClickListener(this);
        friendListView = findViewById(R.id.lv_qunfriend);


        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewHeader = layoutInflater.inflate(R.layout.section_row_view, friendListView, false);

        friendListView.setPinnedHeaderView(viewHeader);
        friendListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        sideBar = findViewById(R.id.sideBar);
        // 设置右侧触摸监听

        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int itemHeight = friendListView.getHeight();
                sideBar.setListView(friendListView, itemHeight / 27);
            }
        });

        adapter = new ContactAdapter(this, filteredContacts);
        friendListView.setAdapter(adapter);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                boolean checked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(checked);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it is added straight to the window as an overlay; the
        // flags let touches pass through it to the activity.
        letterHintView = (TextView) inflater.inflate(R.layout.qun_friend_dialog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Needs windowManager to be set already, so onCreate must assign it before calling
        // initView.
        windowManager.addView(letterHintView, lp);
        sideBar.setTextView(letterHintView);
        letterHintView.setVisibility(View.INVISIBLE);
        searchEditText = findViewById(R.id.et_search_text);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on the pinyin name, display name or
                // phone; for example "138" keeps every contact whose number contains 138.
                String matchName = s.toString();
                filteredContacts.clear();
                if (ValueUtil.isNotEmpty(matchName)) {
                    for (int i = 0; i < allContacts.size(); i++) {
                        try {
                            Contact contact = allContacts.get(i);
                            if (contact.pinyinName.contains(matchName)
                                    || contact.displayName.contains(matchName) || contact.phone.contains(matchName)) {
                                filteredContacts.add(allContacts.get(i));
                            }
                        } catch (NullPointerException ex) {
                            //ignore
                        }
                    }
                } else {
                    // An empty query restores the full list.
                    filteredContacts.addAll(allContacts);
                }

                adapter.notifyDataSetChanged();
            }
        });

        Button btnQunClose = findViewById(R.id.btn_qun_close);
        btnQunClose.setOnClickListener(this);
        TouchUtil.expandTouchArea(btnQunClose);
    }

    private void loadContacts() {
        // Columns are read by index: 0 name, 1 number, 2 photo flag, 3 contact id. A null cursor
        // leaves allContacts as it was.
        Cursor cursor = PhoneUtils.queryContacts(this);
        if (cursor == null) {
            return;
        }

        allContacts.clear();

        char lastChar = ' ';
        while (cursor.moveToNext()) {
            String number = cursor.getString(1);
            number = PhoneUtils.normalizePhone(number);
            // Rows whose normalized number is empty are dropped, so every kept contact has a
            // non-empty phone.
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            Contact contact = new Contact();
            contact.phone = number;
            contact.displayName = cursor.getString(0);
            contact.contactId = cursor.getLong(3);
            long isPhotoExist = cursor.getLong(2);
            contact.contactUri = null;
            // A photo URI is built only when the photo column is positive; otherwise it stays
            // null.
            if (isPhotoExist > 0) {
                contact.contactUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, contact.contactId);
            }
            if (!ValueUtil.isNotEmpty(contact.displayName)) {
                // A blank name becomes a single space, so later code that reads the first
                // character has one to read.
                contact.displayName = " ";
            }
            contact.pinyinName = PingYinUtil.getPingYin(contact.displayName);
            if (!ValueUtil.isNotEmpty(contact.pinyinName)) {
                contact.pinyinName = "#";
            }

            contact.sectionLetter = "#";
            if (ValueUtil.isNotEmpty(contact.pinyinName)) {
                // The first character is upper-cased, and anything outside A to Z falls back to
                // '#'.
                contact.sectionLetter = contact.pinyinName.substring(0, 1).toUpperCase(Locale.US);
            }
            if (contact.sectionLetter.charAt(0) < 'A' || contact.sectionLetter.charAt(0) > 'Z') {
                contact.sectionLetter = "#";
            }

            // keep section letters non-decreasing in cursor order
            char letter = contact.sectionLetter.charAt(0);
            // lastChar is the last non-'#' letter seen. Example: letters A, C, C, then a
            // non-Chinese name with B; the walk back rewrites both C rows to B and stops at A,
            // giving A, B, B, B. A Chinese name keeps its own letter here, but lastChar is not
            // lowered. The walk also stops at any '#' row, because '#' sorts below 'A'.
            if (letter != '#' && letter < lastChar && allContacts.size() > 0) {
                if (!PingYinUtil.isChinese(contact.displayName)) {
                    for (int i = allContacts.size() - 1; i >= 0; i--) {
                        Contact cf = allContacts.get(i);
                        if (cf.sectionLetter.charAt(0) <= letter) {
                            break;
                        }
                        cf.sectionLetter = String.valueOf(letter);
                    }
                } else {
                    letter = lastChar;
                }
            }

            // '#' rows never move lastChar, so they do not start or break the ordering check.
            if (letter != '#') {
                lastChar = letter;
            }

            allContacts.add(contact);
        }
        // Closed only after every row has been read.
        cursor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == inviteRequestCode) {
            // The activity closes only when InviteQunActivity reports invite_qun_flag 1; other
            // results leave this list open.
            if (data.getIntExtra("invite_qun_flag", 0) == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chosefriend:
                // With nothing checked, only a toast is shown.
                if (!ValueUtil.isNonEmptyArrayList(selectedPhones)) {
                    Toast.makeText(this, getString(R.string.XNW_PhoneContactActivity_1), Toast.LENGTH_LONG).show();
                    return;
                }
                // Numbers are joined with single spaces; for example the selection [a, b] becomes
                // "a b".
                String addressStr = "";
                for (int i = 0; i < selectedPhones.size(); i++) {
                    if (addressStr.length() > 0) {
                        addressStr += " ";
                    }
                    addressStr += selectedPhones.get(i);
                }
                // A non-empty qunId sends the server request; otherwise InviteQunActivity opens
                // only in normalMode.
                if (ValueUtil.isNotEmpty(qunId)) {
                    new AddMemberTask(addressStr).execute();
                } else {
                    if (inviteMode == normalMode) {
                        Intent intent = new Intent(this, InviteQunActivity.class);
                        intent.putExtra("invite_address", addressStr);
                        startActivityForResult(intent, inviteRequestCode);
                    }
                }
                break;
            case R.id.btn_qun_close:
                // Clearing the text fires afterTextChanged, which refills the list with every
                // contact.
                searchEditText.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfriendpage);

        // Assigned before initView, which adds the hint overlay through it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        progressDialog = new XnwProgressDialog(this, "");
        initView();
        qunId = getIntent().getStringExtra("qunid");
        // Without contact permission, loadContacts is skipped and the list stays empty.
        if (RequestPermission.checkContactPermission(this)) {
            loadContacts();
        }
        // The adapter was created in initView over this same list, so filling it here is enough
        // for it to show all contacts.
        filteredContacts.addAll(allContacts);
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay added in initView, so the window does not keep a view that belongs
        // to a destroyed activity.
        windowManager.removeViewImmediate(letterHintView);
        super.onDestroy();
    }

    /**
     * Stored as the row view's tag; both getView and the item click handler read it back.
     */
    private static class ViewHolder {
        TextView catalogView;
        TextView nameView;
        TextView phoneView;
        CheckBox checkBox;
    }

    public static class Contact {

        public String displayName;

        public String phone;

        public String pinyinName;

        public String sectionLetter;

        public long contactId;

        public Uri contactUri;
    }

    /**
     * Adapts filteredContacts. Section numbers are the letter characters A to Z, or '#', cast to
     * int, as SectionIndexer requires.
     */
    private final class ContactAdapter extends BaseAdapter implements IPinnedHeader, SectionIndexer {

        /**
         * Starts at -1 so the first configurePinnedHeader call always sets the text.
         */
        private int pinnedHeaderPosition = -1;
        private final Context context;
        private final ArrayList contacts;

        public char getSectionLetter(Contact fc) {
            // getItem returns null for an index outside the list, which ends up here as '#'.
            if (fc == null) {
                return '#';
            }

            char c = fc.sectionLetter.charAt(0);
            if (c < 'A' || c > 'Z') {
                return '#';
            }
            return c;
        }

        public ContactAdapter(Context cxt, ArrayList contacts) {
            this.context = cxt;
            this.contacts = contacts;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public void configurePinnedHeader(View header, int position) {
            // A position past the end yields '#' through the null item.
            char section = (char) getSectionForPosition(position);
            // The header text is only reset when the position or its letter changes.
            if (position == pinnedHeaderPosition && (section + "").contentEquals(((TextView) header).getText())) {
                return;
            }

            pinnedHeaderPosition = position;
            ((TextView) header).setText(section + "");
        }

        @Override
        public int getCount() {
            if (contacts != null && contacts.size() > 0) {
                return contacts.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int index) {
            if (index >= 0 && index < contacts.size()) {
                return contacts.get(index);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            if (getCount() == 0 || position < 0) {
                // header gone
                return 0;
            }
            int current = getSectionForPosition(position);
            AppUtils.logInfo(PhoneContactActivity.class.getSimpleName(), "current=" + current);
            int next = getSectionForPosition(position + 1);
            AppUtils.logInfo(PhoneContactActivity.class.getSimpleName(), "next=" + next);
            if (position + 1 < getCount() && current != next) {
                // header pushed up
                return 2;
            }

            // header visible
            return 1;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                Object objFriend = getItem(i);
                if (getSectionLetter((Contact) objFriend) >= section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // -1 marks "no row".
            if (position < 0) {
                return -1;
            }

            return getSectionLetter((Contact) getItem(position));
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with no parent; the holder is cached in the tag so recycled rows skip
                // the findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.phone_contact_item, null);
                holder = new ViewHolder();
                holder.catalogView = convertView.findViewById(R.id.fienditem_catalog);
                holder.nameView = convertView.findViewById(R.id.friend_nick);
                holder.phoneView = convertView.findViewById(R.id.friend_phonenumber);
                holder.checkBox = convertView.findViewById(R.id.cb_friend_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Contact jsContact = (Contact) getItem(position);

            String name = jsContact.displayName;
            char nicksectionchar = getSectionLetter(jsContact);

            // The catalog label appears only on the first row of each run of the same letter.
            if (position == 0 || nicksectionchar != getSectionLetter((Contact) getItem(position - 1))) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(String.valueOf(nicksectionchar));
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }

            holder.nameView.setText(name);

            holder.phoneView.setText(jsContact.phone);

            final String phone = jsContact.phone;
            // Cleared first so setChecked on a recycled row does not fire the previous contact's
            // listener and change that contact's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Checked state comes from selectedPhones, so it survives row recycling and
            // re-filtering.
            boolean isChecked = selectedPhones.contains(phone);
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedPhones.add(phone);
                    } else {
                        selectedPhones.remove(phone);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Sends the space-joined numbers for qunId to the server off the main thread, then reports the
     * outcome.
     */
    private final class AddMemberTask extends AsyncTask<Void, Void, String> {

        private final String members;

        public AddMemberTask(String members) {
            this.members = members;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Passes the logged-in uid, the invite path, the qun id and the numbers, and returns
            // the raw response string.
            return WeiBoData.setInviteAddress(Long.toString(AppUtils.getLoginUid()),
                    "/v1/weibo/invite_to_qun", qunId, members);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            try {
                // The response must be JSON with errcode and msg; msg is always shown, and errcode
                // 0 closes the activity.
                JSONObject jsonObject = new JSONObject(result);
                int errcode = jsonObject.getInt("errcode");
                String msgStr = jsonObject.getString("msg");
                Toast.makeText(PhoneContactActivity.this, msgStr, Toast.LENGTH_LONG).show();
                if (errcode == 0) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that does not parse shows a generic failure toast, and the activity
                // stays open.
                Toast.makeText(PhoneContactActivity.this, getString(R.string.XNW_GroupMemberActivity_2), Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts; onPostExecute dismisses it.
            if (progressDialog != null)
                progressDialog.show();
        }
    }
}
