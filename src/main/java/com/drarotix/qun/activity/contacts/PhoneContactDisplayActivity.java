/*
 * Reads the phone numbers from the system Contacts provider on a background task and groups them
 * under index letters taken from the pinyin of each name. It then shows them in an expandable list
 * with a pinned group header. initView hands the shared groups and contactLists to the adapter
 * before the task starts, because onPostExecute appends to those same lists and then refreshes the
 * adapter and list view. Tapping a contact returns its name and number to the caller as the
 * activity result and closes the screen.
 */
package com.drarotix.qun.activity.contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.contact.Group;
import com.drarotix.qun.contact.IndexPinnedHeaderExpandableListView;
import com.drarotix.qun.contact.MyExpandableListAdapter;
import com.drarotix.qun.contact.PinnedHeaderExpandableListView;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯匹配显示
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class PhoneContactDisplayActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener {
	private IndexPinnedHeaderExpandableListView listView = null;
	private RelativeLayout rootLayout;

	MyExpandableListAdapter adapter;
	// Parallel to contactLists: entry i of contactLists holds the contacts listed under
	// groups.get(i), and the adapter holds these same list objects, so appending to them and
	// notifying updates the view.
	private ArrayList<Group> groups = new ArrayList<Group>();
	private ArrayList<List<Contact>> contactLists = new ArrayList<List<Contact>>();

	// Of these columns, the loader reads only DISPLAY_NAME, NUMBER and CONTACT_ID.
	private final String[] queryColumns = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DATA_VERSION, };

	// 重写的方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contacts_display);
		initView();
		// The task runs only when the permission check returns true; otherwise the list stays
		// empty.
		if(RequestPermission.checkContactsPermission(PhoneContactDisplayActivity.this)){
			new ContactsTask(this).execute();
		}
	}

	private void initView() {
		this.rootLayout = this.findViewById(R.id.rl_main);
		TextView tv = findViewById(R.id.tv_title);
		tv.setText(R.string.phone_contacts);
		listView = findViewById(R.id.expandablelist);
		listView.setGroupIndicator(null);

		adapter = new MyExpandableListAdapter(this);
		adapter.setData(groups, contactLists);
		listView.setFastScrollEnabled(true);
		listView.setAdapter123(adapter);

		listView.init(this, false);
		listView.setOnHeaderUpdateListener(this);
		listView.setScrollVisiblePermanent(true);
		listView.setOnChildClickListener(this);
	}

	@Override
	public View createHeaderView() {
		View view = getLayoutInflater().inflate(R.layout.group, null);
		// 默认布局参数
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void updateHeader(View headView, int firstVisibleGroupPos) {
		// -1 means no group is visible, so the header keeps its current text.
		if (firstVisibleGroupPos == -1)
			return;
		Group group = adapter.getGroup(firstVisibleGroupPos);
		TextView textView = headView.findViewById(R.id.group);
		textView.setText(group.getName());
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String name;
		String phone;
		Contact contact = null;
		Intent intent = new Intent();
		// The selected contact goes back to the caller as the extras "contact_name" and
		// "contact_number", with RESULT_OK.
		contact = (Contact) adapter.getChild(groupPosition, childPosition);

			name = contact.name;
			phone = contact.phone;
			intent.putExtra("contact_name", name);
			intent.putExtra("contact_number", phone);
			setResult(RESULT_OK, intent);
			finish();
		return false;
	}

	private class ContactsTask extends CC.QueryTask {
		// Filled off the main thread and handed to the adapter's lists in onPostExecute.
		private final ArrayList<Group> loadedGroups = new ArrayList<Group>();
		private final ArrayList<List<Contact>> loadedLists = new ArrayList<List<Contact>>();

		public ContactsTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int res = 0;
			Cursor cursor = null;

			ContentResolver resolver = getContentResolver();
			try {
				// Rows come back sorted by sort_key with localized collation. The grouping loop
				// below depends on rows with the same index letter arriving one after another,
				// because a letter that reappears after a different one would open a second group.
				cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, queryColumns, null, null, "sort_key COLLATE LOCALIZED asc");
				// An empty result sets res to -1, and the loop below then simply finds no rows;
				// any exception from the query sets res to -2.
				if (cursor.getCount() == 0) {
					res = -1;
				}
			} catch (Exception e) {
				res = -2;
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			if (cursor != null) {
				String name;
				String phone;
				char last = ' ';
				Group group = null;
				List<Contact> list = null;
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					// Rows whose number formats to an empty string are skipped and never reach a
					// group.
					if (TextUtils.isEmpty(PhoneUtils.formatNumber(phone))) {
						continue;
					}
					Contact contact = new Contact();
					contact.phone = phone;
					contact.name = name;
					contact.contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					// A missing name becomes "" so pinyin conversion has a value, and a name with
					// no pinyin is filed under "#".
					if (!T.isNotEmpty(contact.name)) {
						contact.name = "";
					}
					contact.pinyin = PingYinUtil.getPingYin(contact.name);
					if (!T.isNotEmpty(contact.pinyin)) {
						contact.pinyin = "#";
					}

					// Example: the pinyin "zhang" gives 'z', which normalizes to 'Z'; the pinyin
					// "123" gives '1', which normalizes to '#'.
					char newChar = contact.pinyin.charAt(0);
					newChar = normalizeIndexChar(newChar);
					System.out.println("name= " + name);
					System.out.println("last= " + newChar);
					// last starts as ' ', which normalizeIndexChar never returns, so the first
					// kept contact always opens a new group and list.
					if (last != newChar) {
						group = new Group(); // 新的字母
						group.setName(String.valueOf(newChar));
						loadedGroups.add(group);
						list = new ArrayList<Contact>();
						loadedLists.add(list);
						last = newChar;
					}
					list.add(contact);
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Appending happens here on the main thread, so the adapter never sees the lists
			// change during the background query.
			groups.addAll(loadedGroups);
			contactLists.addAll(loadedLists);
			adapter.notifyDataSetChanged();
			int count = listView.getCount();
			System.out.println(""+count);
			count = listView.getCount();
			// Calls expandGroup for each index below the list view's current row count, so
			// contacts show under their letter headers without a tap.
			for (int i = 0; i < count; i++) {
				listView.expandGroup(i);
			}
		}
	}

	// Folds ASCII lowercase into uppercase by subtracting 0x20 and maps every other value outside
	// 'A'..'Z' to '#'. Example: 'b' (0x62) becomes 0x42, which is 'B'; '5' becomes '#'.
	private char normalizeIndexChar(char c) {
		// 如果字母是小写状态，则先转换为大写
		if (c >= 0x61 && c <= 0x7A) {
			c -= 0x20;
		}
		// 如果不是字母，则一律归类为'#'
		if (c < 0x41 || c > 0x5A) {
			return '#';
		}
		return c;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
