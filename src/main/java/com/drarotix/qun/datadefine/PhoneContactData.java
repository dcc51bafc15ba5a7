/*
 * Reads the device's phone contacts on a new thread, sorted by the localized primary sort key, and
 * builds a PhoneContact for each usable number with its name, pinyin, photo URI and a one-letter
 * catalog. Catalogs are then adjusted so the letters never go back down along the list.
 */
package com.drarotix.qun.datadefine;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.Locale;

public class PhoneContactData {
	private Context mContext = null;
	
	/**
	 * The index constants below must match the order of this projection.
	 */
	private final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
	private final int PHONES_DISPLAY_NAME_INDEX = 0;
	private final int PHONES_NUMBER_INDEX = 1;
	private final int PHONES_PHOTO_ID_INDEX = 2;
	private final int PHONES_CONTACT_ID_INDEX = 3;

	public PhoneContactData(Context context) {
		mContext = context;
	}
	
	public void getPhoneContacts() {
		new Thread() {
			public void run() {
				ContentResolver resolver = mContext.getContentResolver();
				Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, 
						null, null,Phone.SORT_KEY_PRIMARY+" COLLATE LOCALIZED asc");

				if (null != phoneCursor) {
					ArrayList<PhoneContact> mContactList = new ArrayList<PhoneContact>();
					mContactList.clear();
					char last = ' ';
					while (phoneCursor.moveToNext()) {
						String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
						// Rows whose number is empty after mobileIt are skipped.
						phoneNumber = PhoneUtils.mobileIt(phoneNumber);
						if (TextUtils.isEmpty(phoneNumber))
							continue;
						PhoneContact ct = new PhoneContact();
						ct.number = phoneNumber;
						ct.name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
						ct.id = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
						Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
						ct.photo = null;
						// The photo URI is built from the contact id, and only when the photo id
						// is positive.
						if (photoid > 0) {
							ct.photo = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ct.id);
						}

						
						// Blank names and pinyin become a single space, so substring and charAt
						// below always have a character to read.
						if (!T.valid(ct.name))
							ct.name = " ";
						ct.pinyin = PingYinUtil.getPingYin(ct.name);
						
						if( !T.valid(ct.pinyin ))
							ct.pinyin = " ";
						
						ct.catalog = "#";
						if( T.valid(ct.pinyin) )
							ct.catalog = ct.pinyin.substring(0, 1).toUpperCase(Locale.US);
						
						char curc = ct.catalog.charAt(0);

						// 多音字以外的名字把前面分类较大的联系人并入当前分类
						if (curc < last && mContactList.size() > 0) {
							if (!PingYinUtil.isMultiPinYin(ct.name)) {
								for (int i = mContactList.size() - 1; i >= 0; i--) {
									PhoneContact ct_i = mContactList.get(i);
									if (ct_i.catalog.charAt(0) > curc) {
										ct_i.catalog = String.valueOf(curc);
									}
									else {
										break;
									}
								}
							}
							else {
								curc = last;
							}
						}
						last = curc;
						mContactList.add(ct);						
					}
					phoneCursor.close();
				}
				
			};
		}.start();
	}
}
