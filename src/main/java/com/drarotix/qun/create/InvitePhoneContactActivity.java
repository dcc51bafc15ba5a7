/*
 * Shows the device's phone contacts in a searchable list grouped under letters, and sends
 * invitations to join the group named by the "qunid" intent extra. onCreate builds the views,
 * reads the phone rows once from the contacts provider into mContactList, and copies them into
 * mFilterList. The adapter reads mFilterList directly, so the search box only has to rebuild that
 * list and notify the adapter. Invitations go through InviteToJoinQunTask, either one number from
 * a row button or every currently shown number at once. On success the task sets those numbers to
 * true in mapMobile, and the adapter then draws their buttons as already invited.
 */
package com.drarotix.qun.create;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InvitePhoneContactActivity extends BaseActivity {

	/**
	 * The column order here must match the index constants below, because rows are read by
	 * position and not by column name.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * This is the request code matched in onActivityResult. A returned result carrying
	 * invite_qun_flag 1 finishes the activity.
	 */
	private final static int INVITE_QUN = 6;

	private String qunid;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	private Button btn_invite_all;
	private EditText et_search_text;
	private RelativeLayout rl_title_choose, rl_group_search_fake;

	private ListView lv_qunfriend;
	private SideBar sideBar;
	private ContactAdapter contactAdapter;

	/**
	 * Holds the invitation state for each number: false when loaded, true once a server call for
	 * it succeeds. Contacts that share a number share one entry, so inviting one marks them all.
	 */
	private HashMap<String, Boolean> mapMobile = new HashMap<String, Boolean>();

	/**
	 * Every kept contact in provider sort order. getPhoneContacts builds it once, and filtering
	 * never changes it.
	 */
	private final ArrayList<Contact> mContactList = new ArrayList<InvitePhoneContactActivity.Contact>();
	/**
	 * The subset now shown. The adapter holds this same list object, so changes made here appear
	 * after notifyDataSetChanged. The invite-all button also sends exactly these numbers.
	 */
	private final ArrayList<Contact> mFilterList = new ArrayList<InvitePhoneContactActivity.Contact>();

	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_friend_contact_page);
		mApp = (lava) this.getApplication();
		mApp.activityRegister(this);
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		mApp = (lava) this.getApplication();

		initView();
		qunid = getIntent().getStringExtra("qunid");
		getPhoneContacts();
		// The list is filled after the adapter is attached. It still shows in full, because the
		// ListView reads the adapter only when it lays out after onCreate returns.
		mFilterList.addAll(mContactList);
	}

	private void initView() {
		rl_group_search_fake = (RelativeLayout) findViewById(R.id.rl_group_search_fake);
		rl_group_search_fake.setVisibility(View.VISIBLE);

		rl_title_choose = (RelativeLayout) findViewById(R.id.rl_title_choose);
		rl_title_choose.setVisibility(View.VISIBLE);

		btn_invite_all = this.findViewById(R.id.btn_invite_all);
		btn_invite_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the shown numbers with single spaces, so three contacts give "a b c".
				// onPostExecute splits on the same space to mark each number invited, so this
				// separator and that split must stay in step.
				String phone = "";
				for (int i = 0; i < mFilterList.size(); i++) {

					if (phone.length() > 0)
						phone += " ";
					phone += mFilterList.get(i).number;
				}

				// Without a group id, nothing is sent.
				if (T.valid(qunid)) {
					new InviteToJoinQunTask(InvitePhoneContactActivity.this, Long.valueOf(qunid), phone, false)
							.execute();
				}
			}
		});
		TextView tv_qunfriend_title = this.findViewById(R.id.tv_qunfriend_title);
		String action = getIntent().getStringExtra("action");
		if ("invite_member_to_qun".equals(action)) {
			tv_qunfriend_title.setText("手机通讯录");
		} else {
			tv_qunfriend_title.setText("邀请手机联系人");
		}
		lv_qunfriend = this.findViewById(R.id.lv_qunfriend);
		lv_qunfriend.setDivider(this.getResources().getDrawable(R.drawable.listview_line_2));
		sideBar = this.findViewById(R.id.sideBar);
		sideBar.setVisibility(View.INVISIBLE);

		// Posted so it runs after layout, when the ListView has its measured height; read during
		// onCreate, the height would still be zero. SideBar receives that height divided by 27.
		sideBar.post(new Runnable() {

			@Override
			public void run() {
				int height = lv_qunfriend.getHeight();
				sideBar.setListView(lv_qunfriend, height / 27);

			}
		});
		contactAdapter = new ContactAdapter(this, mFilterList);
		lv_qunfriend.setAdapter(contactAdapter);

		// The letter overlay is added straight to the WindowManager, above the activity. It is
		// neither focusable nor touchable, so it never takes input. SideBar is given it to show
		// its current letter, and it starts hidden.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, layoutParams);

		sideBar.setTextView(mDialogText);
		mDialogText.setVisibility(View.INVISIBLE);
		et_search_text = this.findViewById(R.id.et_search_text);
		et_search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matching is a plain, case-sensitive substring test on pinyin, name or number,
				// and an empty query restores the full list. For example, "138" keeps every
				// contact whose number contains 138.
				String str = s.toString();
				mFilterList.clear();
				if (T.valid(str)) {
					for (int i = 0; i < mContactList.size(); i++) {
						try {
							Contact contact = (Contact) mContactList.get(i);
							if (contact.pinyin.contains(str) || contact.name.contains(str)
									|| contact.number.contains(str)) {
								mFilterList.add(mContactList.get(i));
							}
						} catch (NullPointerException exception) {}
					}
				} else {
					mFilterList.addAll(mContactList);
				}

				contactAdapter.notifyDataSetChanged();
			}
		});

		Button btn_qun_close = this.findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which restores the full list.
				et_search_text.setText("");
			}
		});
	}

	private void getPhoneContacts() {
		ContentResolver resolver = this.getContentResolver();
		// Rows arrive ordered by the provider's sort_key with localized collation, and the catalog
		// correction below depends on that order. A contact with several numbers yields one row
		// per number.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");

		if (phoneCursor != null) {
			mContactList.clear();
			// The catalog letter of the previous kept row, used to spot a letter lower than the
			// one before it.
			char last = ' ';
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// Rows that PhoneUtils.mobileIt turns into an empty or null string are dropped.
				// Its result, not the raw number, is what gets stored, shown, sent and used as the
				// mapMobile key.
				phoneNumber = PhoneUtils.mobileIt(phoneNumber);
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}

				Contact contact = new Contact();
				contact.number = phoneNumber;
				contact.name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				contact.id = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				mapMobile.put(phoneNumber, false);
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				contact.photo = null;

				// Only the contact URI is kept here; getView opens the photo stream each time a
				// row is bound.
				if (photoid > 0) {
					contact.photo = ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.id);
				}

				if (!T.valid(contact.name)) {
					contact.name = " ";
				}

				// The catalog becomes the first character of this string in upper case, or "#"
				// when T.valid rejects the string.
				contact.pinyin = PingYinUtil.getPingYin(contact.name);

				if (!T.valid(contact.pinyin)) {
					contact.pinyin = " ";
				}

				contact.catalog = "#";
				if (T.valid(contact.pinyin)) {
					contact.catalog = (contact.pinyin.substring(0, 1)).toUpperCase(Locale.US);
				}

				// Keep catalogs in ascending order: a lower letter after higher ones pulls the
				// preceding entries down to it, unless the name has several pinyin readings.
				char first = contact.catalog.charAt(0);
				// Example: rows with catalogs A, B, B are followed by a single-reading name with
				// catalog A. The loop walks back from the end, rewrites both B entries to A and
				// stops at the first A. For a multi-reading name nothing is rewritten and last
				// stays B. That row keeps its own A, while later rows are compared against B.
				if (first < last && mContactList.size() > 0) {
					if (!PingYinUtil.isMultiPinYin(contact.name)) {
						for (int i = mContactList.size() - 1; i >= 0; i--) {
							Contact ct = mContactList.get(i);
							if (ct.catalog.charAt(0) > first)
								ct.catalog = String.valueOf(first);
							else
								break;
						}
					} else {
						first = last;
					}
				}
				last = first;

				mContactList.add(contact);
			}
			phoneCursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case INVITE_QUN:
					int iInviteFlag = data.getIntExtra("invite_qun_flag", 0);
					if (iInviteFlag == 1) {
						this.finish();
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {

		// The overlay added in initView has to come off the WindowManager here, before the
		// activity goes away, or its window would leak.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
		mApp.activityRemove(this);
	}

	/**
	 * Binds the rows of mFilterList. Through getPositionForSection, it also lets SideBar jump from
	 * a letter to a row.
	 */
	private class ContactAdapter extends BaseAdapter implements SectionIndexer {
		private ArrayList<Contact> mFilterList;
		private Context mContext;

		public ContactAdapter(Context context, ArrayList<Contact> contactList) {
			mContext = context;
			// Keeps the caller's list object rather than a copy, so this field and the activity's
			// mFilterList are one list.
			mFilterList = contactList;
		}

		@Override
		public int getCount() {
			if (mFilterList != null && mFilterList.size() > 0)
				return mFilterList.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < mFilterList.size())
				return mFilterList.get(position);
			else
				return null;

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_contact_invite_item, null);

				holder = new ViewHolder();
				holder.btn_invite = convertView.findViewById(R.id.btn_invite);
				holder.fienditem_catalog = convertView.findViewById(R.id.fienditem_catalog);
				holder.friend_icon = convertView.findViewById(R.id.friend_icon);
				holder.friend_nick = convertView.findViewById(R.id.friend_nick);
				holder.friend_phonenumber = convertView.findViewById(R.id.friend_phonenumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Contact contact = (Contact) getItem(position);
			final String contactname = contact.name;

			// A letter header appears on the first row of each run of the same A–Z catalog, and
			// "#" or other non-letters never get one. For example, catalogs A, A, B show headers
			// on rows 0 and 2.
			char catalog = contact.catalog.charAt(0);
			boolean showCatalog = false;

			if (catalog >= 'A' && catalog <= 'Z') {
				if (position == 0) {
					showCatalog = true;
				} else {
					Contact prev = (Contact) getItem(position - 1);
					char lastCatalog = prev.catalog.charAt(0);
					if (catalog != lastCatalog) {
						showCatalog = true;
					}
				}
			}

			if (showCatalog) {
				holder.fienditem_catalog.setVisibility(View.VISIBLE);
				holder.fienditem_catalog.setText(String.valueOf(catalog));
			} else {
				holder.fienditem_catalog.setVisibility(View.GONE);
			}

			holder.friend_nick.setText(contactname);
			holder.friend_phonenumber.setText(contact.number);

			// With no URI the row falls back to the default icon. Otherwise the photo is decoded
			// again on every bind.
			Uri uri = contact.photo;
			if (uri != null) {
				InputStream input = Contacts.openContactPhotoInputStream(InvitePhoneContactActivity.this.getContentResolver(), uri);
				holder.friend_icon.setImageBitmap(BitmapFactory.decodeStream(input));
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			} else {
				holder.friend_icon.setImageResource(R.drawable.default_contact_icon);
			}
			final String phoneNumber = contact.number;
			// Every loaded number has an entry, so a recycled row's button is always reset here to
			// either invited or invitable.
			if (mapMobile.containsKey(phoneNumber)) {
				if (mapMobile.get(phoneNumber)) {
					holder.btn_invite.setBackgroundDrawable(null);
					holder.btn_invite.setText("已邀请");
					holder.btn_invite.setTextColor(Color.GRAY);
					holder.btn_invite.setEnabled(false);
				} else {
					holder.btn_invite.setBackgroundDrawable(InvitePhoneContactActivity.this.getResources().getDrawable(R.drawable.selector_invite_button));
					holder.btn_invite.setText("邀请");
					holder.btn_invite.setTextColor(InvitePhoneContactActivity.this.getResources().getColor(R.color.color_friend_invite));
					holder.btn_invite.setEnabled(true);
				}
			}

			// A new listener on each bind captures this row's number, so a recycled view never
			// invites the number of the row it showed before.
			holder.btn_invite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (T.valid(qunid)) {
						new InviteToJoinQunTask(InvitePhoneContactActivity.this, Long.valueOf(qunid), phoneNumber, true).execute();
					}
				}
			});

			return convertView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Compares the catalog character's code with section and returns the first row at or past
		 * it. For catalogs A, A, B, D and section 'C', the result is 3; it is -1 when every
		 * catalog is lower. This depends on catalogs rising in list order.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String s = ((Contact) getItem(i)).catalog;
				char first = s.charAt(0);
				if (first >= section)
					return i;
			}

			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * One phone row: the contact id, the display name (a single space when empty), the pinyin, the
	 * catalog letter, the normalized number and an optional contact URI for the photo.
	 */
	private static class Contact {
		public long id;
		public String name;
		public String pinyin;
		public String catalog;
		public String number;
		public Uri photo;
	}

	private static class ViewHolder {
		ImageView friend_icon;
		TextView friend_nick;
		TextView friend_phonenumber;
		TextView fienditem_catalog;
		Button btn_invite;
	}

	/**
	 * Sends one invite (flag true) or a space-separated batch (flag false) for group teamid. On
	 * success it updates mapMobile and refreshes the list, and as an inner class it writes the
	 * activity's fields directly.
	 */
	class InviteToJoinQunTask extends CC.QueryTask {

		private long teamid;
		private String inviteAddress;
		private boolean flag;

		public InviteToJoinQunTask(Context context, long mTeamId, String uid_str, boolean flag) {
			super(context, R.string.server_proc, true);
			this.teamid = mTeamId;
			this.inviteAddress = uid_str;
			this.flag = flag;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData;
			// Single and batch invites use different endpoints and different WeiBoData builders.
			// The value get returns for the built request becomes the result checked in
			// onPostExecute.
			if (flag) {
				jsonData = WeiBoData.setInviteAddress(Long.toString(lava.GetMyGid()), "/api/invite_to_qun", Long.toString(this.teamid), this.inviteAddress);
			} else {
				jsonData = WeiBoData.setInviteAddressStr(Long.toString(lava.GetMyGid()), "/api/multi_invite_to_qun", Long.toString(this.teamid),
						this.inviteAddress);
			}
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// onPostExecute marks numbers as invited only when the server accepted the invite.
			if (result != 0) {
				return;
			}
			if (flag) {
				// A single invite marks only a number already in the map, while the batch path
				// below adds every split number whether or not it is present.
				if (mapMobile.containsKey(inviteAddress)) {
					mapMobile.put(inviteAddress, true);
				}
			} else {
				String[] strings = inviteAddress.split(" ");
				for (String mobleNumber : strings) {
					mapMobile.put(mobleNumber, true);
				}
				// A successful batch also clears mApp.mNearerManager and disables the invite-all
				// button for the rest of the activity's life, even if the search later shows other
				// contacts.
				mApp.mNearerManager.clearNearers();
				btn_invite_all.setTextColor(Color.GRAY);
				btn_invite_all.setText("已全部邀请");
				btn_invite_all.setEnabled(false);
				btn_invite_all.setBackgroundDrawable(null);
			}
			contactAdapter.notifyDataSetChanged();
		}
	}
}
