/*
 * Lists the device's phone contacts that have a number, grouped under pinyin initials, and invites
 * them to the group id passed in the "qunid" extra, either one row at a time or all rows currently
 * shown at once. allContacts holds everything loaded, shownContacts is the filtered subset the
 * adapter renders, and invitedStatus maps each phone to whether the server accepted an invite,
 * which drives each row's button. The side bar's letter hint is an overlay window added in
 * initView and removed in onDestroy, so initView needs windowManager to be set first.
 */
package com.drarotix.qun.activity.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.ValueUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 此类用于邀请手机通讯录中的好友加入System当中的群组
 */
public final class InvitePhoneContactActivity extends BaseActivity {
	/**
	 * Every loaded contact in cursor order, with section letters already adjusted; search
	 * filtering never modifies this list.
	 */
	private final ArrayList allContacts = new ArrayList<Contact>();
	/**
	 * The adapter holds this same list object, so filtering clears and refills it in place and
	 * then calls notifyDataSetChanged.
	 */
	private final ArrayList shownContacts = new ArrayList<Contact>();
	private ContactAdapter adapter;
	private ListView contactList;
	private RelativeLayout searchLayout;
	private RelativeLayout titleLayout;
	private SideBar sideBar;
	private String qunId;
	private WindowManager windowManager;
	private TextView indexHint;
	private EditText searchText;
	private Button inviteAllButton;
	/**
	 * Keyed by phone: false when the contact is loaded, true once the server accepts an invite.
	 * Contacts with the same number share one entry.
	 */
	private final ArrayMap<String, Boolean> invitedStatus = new ArrayMap<>();

	private void initView() {
		searchLayout = findViewById(R.id.rl_group_search_fake);
		searchLayout.setVisibility(View.VISIBLE);

		titleLayout = findViewById(R.id.rl_title_choose);
		titleLayout.setVisibility(View.VISIBLE);
		inviteAllButton = findViewById(R.id.btn_invite_all);
		inviteAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the phones of the shown rows with single spaces, e.g. rows "a" and "b"
				// give "a b", so "invite all" covers only the current search result.
				String phones = "";
				for (int i = 0; i < shownContacts.size(); i++) {
					if (phones.length()>0) {
						phones+=" "; 
					}
					phones += ((Contact) shownContacts.get(i)).phone;
				}
				if (ValueUtil.isNotEmpty(qunId)) {
					new InviteToJoinQunTask(InvitePhoneContactActivity.this,
							Long.valueOf(qunId),
							phones,false).execute();
				}

			}
		});

		TextView title = findViewById(R.id.tv_qunfriend_title);
		String action = getIntent().getStringExtra("action");
		if ("invite_member_to_qun".equals(action)) {
			title.setText(getString(R.string.XNW_ClapSelectAdapter_3));
		} else {
			title.setText(getString(R.string.XNW_InvitePhoneContactActivity_1));
		}
		contactList = findViewById(R.id.lv_qunfriend);
		contactList.setDivider(null);

		sideBar = findViewById(R.id.sideBar);
		sideBar.setVisibility(View.INVISIBLE);
		// Posting defers the call until after layout, when the list has a height; the side bar
		// gets one twenty-seventh of it, e.g. 810 px gives 30.
		sideBar.post(new Runnable() {
			@Override
			public void run() {
				int height = contactList.getHeight();
				sideBar.setListView(contactList, height / 27);
			}
		});

		adapter = new ContactAdapter(InvitePhoneContactActivity.this, shownContacts);
		contactList.setAdapter(adapter);

		// 加载提示TextView
		indexHint = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The hint sits in its own non-touchable, non-focusable window above the activity;
		// onDestroy removes it again.
		windowManager.addView(indexHint, lp);
		sideBar.setTextView(indexHint);
		indexHint.setVisibility(View.INVISIBLE);

		// 搜索栏
		searchText = findViewById(R.id.et_search_text);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matching is a case-sensitive substring test on pinyin, name or phone; empty text
				// restores the full list. A contact whose check throws NullPointerException is
				// simply left out of the result.
				String filterStr = s.toString();
				shownContacts.clear();
				if (ValueUtil.isNotEmpty(filterStr)) {
					for (int i = 0; i < allContacts.size(); i++) {
						try{
							Contact contact = (Contact) allContacts.get(i);
							if (contact.pinyin.contains(filterStr)
									|| contact.name.contains(filterStr)
									|| contact.phone.contains(filterStr)) {

								shownContacts.add(allContacts.get(i));
							}
						}catch(NullPointerException e){
							
						}
						
					}

				} else {
					shownContacts.addAll(allContacts);
				}
				adapter.notifyDataSetChanged();
			}
		});

		// 清除搜索内容
		Button clearSearchBtn = findViewById(R.id.btn_qun_close);
		clearSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which refills the list with every
				// contact.
				searchText.setText("");
			}
		});

	}

	/**
	 * Reads cursor column 0 as the name and column 1 as the phone. A photo URI is built from the
	 * id in column 3, but only when column 2 is positive. Each contact gets a section letter, and
	 * the letters are kept non-decreasing in cursor order.
	 */
	private void loadPhoneContacts() {
		Cursor cursor = PhoneUtils.queryContacts(this);
		if (cursor != null) {
			// With a null cursor nothing is cleared or loaded.
			allContacts.clear();
			// Holds the highest section letter of the current run; a space sorts below every
			// letter, so the first contact always sets it.
			char preSectionChar = ' ';
			while (cursor.moveToNext()) {
				String phone = PhoneUtils.normalizePhone(cursor
						.getString(1));
				// 没有号码的联系人跳过
				if (TextUtils.isEmpty(phone)) {
					// Skipped contacts also get no invitedStatus entry.
					continue;
				}
				Contact contact = new Contact();
				contact.phone = phone;
				contact.name = cursor.getString(0);
				contact.contactId = cursor.getLong(3);
				invitedStatus.put(phone, false);
				// 读取通讯录的头像信息
				long contactId = cursor.getLong(2);
				contact.photoUri = null;
				if (contactId > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contact.contactId);
					contact.photoUri = uri;
				}

				// Blank names become a single space, so the pinyin and letter steps always have a
				// first character to take.
				if (!ValueUtil.isNotEmpty(contact.name)) {
					contact.name = " ";
				}

				contact.pinyin = PingYinUtil.getPingYin(contact.name);
				if (!ValueUtil.isNotEmpty(contact.pinyin)) {
					contact.pinyin = " ";
				}

				contact.sectionLetter = "#";

				if (ValueUtil.isNotEmpty(contact.pinyin)) {
					// Takes the first pinyin character in upper case, e.g. "zhang" gives "Z".
					contact.sectionLetter = contact.pinyin.substring(0,1).toUpperCase(Locale.US); 
				}
				char maxChar = contact.sectionLetter.charAt(0);

				// When a lower letter arrives after higher ones, earlier contacts are relabeled
				// instead of reordered. Example: the letters so far are A, C, D and a B arrives;
				// walking back, D and C become B, the walk stops at A, and preSectionChar becomes
				// B. Names that PingYinUtil reports as multi-pinyin keep their lower letter, and
				// preSectionChar is left unchanged.
				if (maxChar < preSectionChar && allContacts.size() > 0) {
					// 如果名字的首字母中有非汉子的字符或者词语，那么遇到此类情况不重新分组首字母，对应的名字就会排到汉字的前面
					if (!PingYinUtil.isMultiPinYin(contact.name)) {
						for (int j = allContacts.size() - 1; j >= 0; j--) {
							Contact preContact = (Contact) allContacts.get(j);
							char itemLetter = preContact.sectionLetter
									.charAt(0);
							if (itemLetter > maxChar) {
								preContact.sectionLetter = String
										.valueOf(maxChar);
							} else {
								break;
							}
						}
						preSectionChar = maxChar;
					}
				} else {
					preSectionChar = maxChar;
				}
				allContacts.add(contact);
			}
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A result with request code 6 and invite_qun_flag 1 closes this screen too.
			if (requestCode == 6) {
				int back = data.getIntExtra("invite_qun_flag", 0);
				if (1 == back) {
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_friend_contact_page);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initView();
		qunId = getIntent().getStringExtra("qunid");
		// Without contact permission the list stays empty.
		if (RequestPermission.checkContactPermission(this)) {
			loadPhoneContacts();
		}
		// Fills the adapter's list before the first layout, so the rows appear without a notify
		// call.
		shownContacts.addAll(allContacts);
	}

	private final class ContactAdapter extends BaseAdapter implements
			SectionIndexer {
		private final ArrayList contacts;
		private final Context context;

		public ContactAdapter(Context context, ArrayList contacts) {
			this.context = context;
			this.contacts = contacts;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			if (contacts == null || contacts.size() <= 0) {
				return 0;
			} else {
				return contacts.size();
			}
		}

		@Override
		public Object getItem(int position) {
			Object returnValue = null;
			if (position >= 0 && position < contacts.size()) {
				returnValue = contacts.get(position);
			}
			return returnValue;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.phone_contact_invite_item, null);
				h = new ViewHolder();
				h.inviteButton = (Button) convertView
						.findViewById(R.id.btn_invite);
				h.letterView = (TextView) convertView
						.findViewById(R.id.fienditem_catalog);
				h.avatar = (ImageView) convertView
						.findViewById(R.id.friend_icon);
				h.nameView = (TextView) convertView
						.findViewById(R.id.friend_nick);
				h.phoneView = (TextView) convertView
						.findViewById(R.id.friend_phonenumber);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			Contact contact = (Contact) getItem(position);
			String name = contact.name;

			// A header letter shows only for A–Z rows whose letter differs from the row above. For
			// rows B, B, C, the headers go on the first B and on C. Rows labelled "#" or a space
			// never get one.
			char mLetterChar = contact.sectionLetter.charAt(0);
			if (mLetterChar >= 'A' && mLetterChar <= 'Z') {
				if (position == 0) {
					h.letterView.setVisibility(View.VISIBLE);
					h.letterView.setText(String.valueOf(mLetterChar));
				} else {
					Contact ph = (Contact) getItem(position - 1);

					char preLetterChar = ph.sectionLetter.charAt(0);
					if (mLetterChar == preLetterChar) {
						h.letterView.setVisibility(View.GONE);
					} else {
						h.letterView.setVisibility(View.VISIBLE);
						h.letterView.setText(String.valueOf(mLetterChar));
					}
				}
			} else {
				h.letterView.setVisibility(View.GONE);
			}
			h.nameView.setText(name);
			h.phoneView.setText(contact.phone);

			// 将通信录中的头像获取，填上去
			if (contact.photoUri != null) {
				// The photo is opened and decoded synchronously each time the row is bound.
				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(getContentResolver(),
								contact.photoUri);
				Bitmap bb = BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
				h.avatar.setImageBitmap(bb);
			} else {
				h.avatar.setImageResource(R.drawable.default_contact_icon);
			}
			final String phone = contact.phone;
			
			// Every loaded contact gets an entry in loadPhoneContacts, so a shown row always takes
			// one of these branches.
			if(invitedStatus.containsKey(phone)){
				if(invitedStatus.get(phone)){
					h.inviteButton.setBackgroundDrawable(null);
					h.inviteButton.setText(getString(R.string.XNW_InvitePhoneContactActivity_3));
					h.inviteButton.setTextColor(ContextCompat.getColor(
					InvitePhoneContactActivity.this, R.color.gray_99));
					h.inviteButton.setEnabled(false);
				}else{
					h.inviteButton
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.bg_item_btn_invite));
					h.inviteButton
							.setText(getString(R.string.XNW_InvitePhoneContactActivity_4));
					h.inviteButton
							.setTextColor(getResources()
									.getColor(
											R.color.white));
					h.inviteButton.setEnabled(true);
				}
			}

			// The listener is set again on every bind so that a recycled row invites its current
			// contact, not the one it showed before.
			h.inviteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ValueUtil.isNotEmpty(qunId)) {
						new InviteToJoinQunTask(InvitePhoneContactActivity.this,
								Long.valueOf(qunId),
								phone,true).execute();
					}
				}
			});
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Compares section as a character code and returns the first row whose letter is at or
			// above it. For rows A, B, D and section 'C', it returns 2; it returns -1 when no row
			// qualifies.
			for (int i = 0; i < getCount(); i++) {
				Contact ph = (Contact) getItem(i);
				char mLetterChar = ph.sectionLetter.charAt(0);
				if (mLetterChar >= section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// No section array is provided, so every position maps to section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	private static class ViewHolder {
		TextView letterView;
		ImageView avatar;
		TextView nameView;
		TextView phoneView;
		Button inviteButton;
	}

	@Override
	protected void onDestroy() {
		// The overlay is removed before the activity is torn down, so the window does not outlive
		// it.
		windowManager.removeViewImmediate(indexHint);
		super.onDestroy();
	}

	/**
	 * isSingle selects invite_to_qun with one phone, or multi_invite_to_qun with the space-joined
	 * phones; on success it updates invitedStatus and refreshes the list.
	 */
	class InviteToJoinQunTask extends CC.QueryTask {
		private final long qunId;
		private final String phones;
		private final boolean isSingle;

		public InviteToJoinQunTask(Context cxt, long qunId, String phones,boolean isSingle) {
			super(cxt, R.string.server_proc, true);
			this.qunId = qunId;
			this.phones = phones;
			this.isSingle = isSingle;
		}

		@Override
		protected Integer doInBackground(Void... unused) {
			int code = get(isSingle?WeiBoData.setInviteAddress(Long
					.toString(AppUtils.getLoginUid()),
					"/v1/weibo/invite_to_qun", String.valueOf(qunId), phones):WeiBoData.setInviteAddressStr(
							Long.toString(AppUtils.getLoginUid()),
							"/v1/weibo/multi_invite_to_qun", String.valueOf(qunId),
							phones));
			return code;
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			if (code != 0) {
				return;
			}
			if (isSingle) {
				// A single invite is marked only if the phone was loaded, while batch marks every
				// split phone and disables "invite all" for good. Both happen only when the server
				// accepted the invite.
				if(invitedStatus.containsKey(phones)){
					invitedStatus.put(phones, true);
				}
				
			} else {
				// Splitting on single spaces marks each phone, adding entries for any that were
				// not yet in the map.
				String[] invitedPhones = phones.split(" ");
				for(String aPhone : invitedPhones){
					invitedStatus.put(aPhone, true);
				}
				inviteAllButton.setTextColor(Color.GRAY);
				inviteAllButton
						.setText(getString(R.string.XNW_InvitePhoneContactActivity_2));
				inviteAllButton.setEnabled(false);
				inviteAllButton.setBackgroundDrawable(null);
			}

			// Rebinding rows makes their buttons reflect the updated invitedStatus.
			adapter.notifyDataSetChanged();
		}
	}

}
