/*
 * Builds the qun list sections (system, family and one per team group, including the nameless one)
 * from type=1 rows of the current gid, classifying each row by its JSON through QunSrcUtil.
 * loadSections runs a single query and passes the same cursor to each reader. Each reader rewinds
 * the cursor with moveToFirst and collects the rows of its kind, and empty sections are left out.
 * listQunsForSection instead runs its own query for one section. Each section's collapsed state is
 * stored as a boolean in a per-gid SharedPreferences file.
 */
package com.drarotix.qun.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.datadefine.QunShowInfo;
import com.drarotix.qun.datadefine.QunTeamInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class QunsBySystemAndFamilyMgr {
	/**
	 * Shared by every query here; readers look columns up by name, so any column a reader reads
	 * must appear in this list.
	 */
	private static final String[] projection = new String[] {
			"_id",
			"json",
			"top_time",
			"belong",
			"qunid"
	};

	/*
	 * SharedPreferences
	 */
	private static String getPrefsName() {
		// Example: gid 5 gives "qun_type_list.5".
		return "qun_type_list." + Xnw.getGid();
	}

	private static boolean isClosed(Context context, final String key) {
		boolean result = false;
		// With gid 0 or below nothing is read and the section reports open; setClosed likewise
		// writes nothing.
		if (Xnw.getGid() > 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
			// The stored key is "closed." plus the section key, e.g. "closed._sys.1" for the
			// system section.
			result = sharedPreferences.getBoolean("closed." + key, false);
		}

		return result;
	}

	private static void setClosed(Context context, final String key, boolean close) {
		if (Xnw.getGid() > 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("closed." + key, close);
			editor.apply();
		}
	}

	@NonNull
	private static String getSectionKey(@NonNull final QunTeamInfo section) {
		// Checks run in order, so a section flagged as more than one kind gets the key of the
		// first test that matches. Team sections use their team key.
		String result = "";
		if (section.isSystem())
			result = "_sys.1";
		else if (section.isFamily())
			result = "_sys.2";
		else if (section.isUnbelonged())
			result = "_sys.3";
		else if (section.isTeam())
			result = section.getTeamKey();
		return result;
	}

	public static boolean isSectionClosed(Context context, @NonNull final QunTeamInfo section) {
		boolean result = false;
		if (Xnw.getGid() > 0) {
			// Sections of any other kind have no stored state and are reported open.
			if (section.isSystem() || section.isFamily() || section.isTeam() || section.isUnbelonged()) {
				final String key = getSectionKey(section);
				result = isClosed(context, key);
			}
		}
		return result;
	}

	public static void setSectionClosed(Context context, @NonNull final QunTeamInfo section, boolean close) {
		if (Xnw.getGid() > 0) {
			if (section.isSystem() || section.isFamily() || section.isTeam() || section.isUnbelonged()) {
				final String key = getSectionKey(section);
				setClosed(context, key, close);
			}
		}
	}

	/*
	 * Load
	 */
	public static List<QunTeamInfo> loadSections(Context context) {
		List<QunTeamInfo> sections = new ArrayList<QunTeamInfo>();

		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		// Rows with a non-empty top value come first, then newest lasttime, then higher _id as the
		// tie-break.
		String sort = " (top>'') DESC, lasttime DESC, _id DESC";
		Cursor cursor = null;
		String where = "gid" + "=" + Xnw.getGid() + " AND type=" + 1;
		// One cursor feeds every reader below. Each reader starts with moveToFirst, so the order
		// of reads does not matter, and the finally closes the cursor once.
		cursor = contentResolver.query(uri, projection, where, null, sort);
		if (cursor != null) {
			try {
				QunTeamInfo section = new QunTeamInfo();
				section.setSystem(true);
				List<QunShowInfo> datas = readTypeOneQuns(cursor);
				// Empty sections are skipped, so the result may lack the system or family entry.
				if (!datas.isEmpty()) {
					section.setQuns(datas);
					sections.add(section);
				}

				QunTeamInfo sysSection = new QunTeamInfo();
				sysSection.setFamily(true);
				datas = readTypeTwoQuns(cursor);
				if (!datas.isEmpty()) {
					sysSection.setQuns(datas);
					sections.add(sysSection);
				}

				ArrayList<QunGroupInfo> groups = new ArrayList<QunGroupInfo>();
				// getInstance may rebuild the manager and reread its preferences if the gid has
				// changed.
				QunTeamManager qunTeamManager = QunTeamManager.getInstance();
				groups.clear();
				groups.addAll(qunTeamManager.getGroups());

				int groupsCount = groups != null ? groups.size() : 0;
				for (int i = 0; i < groupsCount; ++i) {
					QunGroupInfo qunGroupInfo = groups.get(i);
					QunTeamInfo teamInfo = new QunTeamInfo(qunGroupInfo);
					// Which reader a group reaches depends on the flags QunTeamInfo takes from it.
					// A section that matches neither branch yields an empty list and is skipped.
					datas = readQunsForSection(cursor, teamInfo);
					if (!datas.isEmpty()) {
						teamInfo.setQuns(datas);
						sections.add(teamInfo);
					}
				}
			} finally {
				cursor.close();
			}
		}

		return sections;
	}

	@NonNull
	public static List<QunShowInfo> listQunsForSection(
			@NonNull Context context,
			@NonNull final QunTeamInfo section) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		// A disabled section, a kind not listed, or a custom group with a null belong yields an
		// empty list without querying.
		if (!section.isDisabled()) {
			if (section.isSystem()) {
				datas = loadTypeOneQuns(context);
			} else if (section.isFamily()) {
				datas = loadTypeTwoQuns(context);
			} else if (section.isUnbelonged()) {
				datas = loadUnbelongedQuns(context);
			} else if (section.isCustomGroup() && section.getBelong() != null) {
				datas = loadQunsByBelong(context, section.getBelong());
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> readQunsForSection(
			@NonNull Cursor cursor,
			@NonNull final QunTeamInfo section) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		if (!section.isDisabled()) {
			// There are no system or family branches here, because loadSections reads those
			// sections directly.
			if (section.isUnbelonged()) {
				datas = readUnbelongedQuns(cursor);
			} else if (section.isCustomGroup() && section.getBelong() != null) {
				datas = readQunsByBelong(cursor, section.getBelong());
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> loadTypeOneQuns(@NonNull Context context) {
		List<QunShowInfo> datas = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		String sort = " (top>'') DESC, lasttime DESC, _id DESC";
		Cursor cursor = null;
		String where = "gid" + "=" + Xnw.getGid() + " AND type=" + 1;
		cursor = contentResolver.query(uri, projection, where, null, sort);
		// A null cursor gives an empty list, so the method never returns null.
		if (cursor == null) {
			datas = new ArrayList<QunShowInfo>();
		} else {
			try {
				datas = readTypeOneQuns(cursor);
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> readTypeOneQuns(
			@NonNull Cursor cursor) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		if (cursor.getCount() > 0) {
			final int idxId = cursor.getColumnIndex("_id");
			final int idxJson = cursor.getColumnIndex("json");
			final int idxTopTime = cursor.getColumnIndex("top_time");
			final int idxQunId = cursor.getColumnIndex("qunid");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				final String src = cursor.getString(idxJson);
				// Classification happens on the JSON text in Java, since the where clause filters
				// only gid and type, so every type 1 row of the gid is scanned.
				if (QunSrcUtil.isSystemQun(src)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isSystem = true;
					qunShowInfo.isFamily = false;
					qunShowInfo.id = cursor.getLong(idxId);
					qunShowInfo.json = src;
					qunShowInfo.isTop = cursor.getLong(idxTopTime) > 0;
					// belong is forced to "" whatever the column holds.
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(idxQunId);
					datas.add(qunShowInfo);
				}
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> loadTypeTwoQuns(@NonNull Context context) {
		List<QunShowInfo> datas = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		String sort = " (top>'') DESC, lasttime DESC, _id DESC";
		Cursor cursor = null;
		String where = "gid" + "=" + Xnw.getGid() + " AND type=" + 1;
		cursor = contentResolver.query(uri, projection, where, null, sort);
		if (cursor == null) {
			datas = new ArrayList<QunShowInfo>();
		} else {
			try {
				datas = readTypeTwoQuns(cursor);
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> readTypeTwoQuns(
			@NonNull Cursor cursor) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		if (cursor.getCount() > 0) {
			final int idxId = cursor.getColumnIndex("_id");
			final int idxJson = cursor.getColumnIndex("json");
			final int idxTopTime = cursor.getColumnIndex("top_time");
			final int idxQunId = cursor.getColumnIndex("qunid");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				final String src = cursor.getString(idxJson);
				// Same scan as readTypeOneQuns, keeping only rows that QunSrcUtil marks as family.
				if (QunSrcUtil.isFamilyQun(src)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isSystem = false;
					qunShowInfo.isFamily = true;
					qunShowInfo.id = cursor.getLong(idxId);
					qunShowInfo.json = src;
					qunShowInfo.isTop = cursor.getLong(idxTopTime) > 0;
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(idxQunId);
					datas.add(qunShowInfo);
				}
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> loadUnbelongedQuns(@NonNull Context context) {
		List<QunShowInfo> datas = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		String sort = " (top>'') DESC, lasttime DESC, _id DESC";
		Cursor cursor = null;
		String where = "gid" + "=" + Xnw.getGid() + " AND type=" + 1;
		where += " AND  (" + "belong" + " IS NULL OR " + "belong" + "='' )";
		cursor = contentResolver.query(uri, projection, where, null, sort);
		if (cursor == null) {
			datas = new ArrayList<QunShowInfo>();
		} else {
			try {
				datas = readUnbelongedQuns(cursor);
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> readUnbelongedQuns(@NonNull Cursor cursor) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		if (cursor.getCount() > 0) {
			final int idxId = cursor.getColumnIndex("_id");
			final int idxJson = cursor.getColumnIndex("json");
			final int idxTopTime = cursor.getColumnIndex("top_time");
			final int idxBelong = cursor.getColumnIndex("belong");
			final int idxQunId = cursor.getColumnIndex("qunid");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				final String src = cursor.getString(idxJson);
				final String belong = cursor.getString(idxBelong);
				// System and family quns are excluded, so a row shown there does not also appear
				// here. Any belong that T.isValid rejects counts as unbelonged.
				if (!QunSrcUtil.isSystemQun(src) && !QunSrcUtil.isFamilyQun(src) &&
						!T.isValid(belong)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isSystem = false;
					qunShowInfo.isFamily = false;
					qunShowInfo.id = cursor.getLong(idxId);
					qunShowInfo.json = src;
					qunShowInfo.isTop = cursor.getLong(idxTopTime) > 0;
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(idxQunId);
					datas.add(qunShowInfo);
				}
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> loadQunsByBelong(@NonNull Context context, @NonNull final String belong) {
		List<QunShowInfo> datas = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		String sort = " (top>'') DESC, lasttime DESC, _id DESC";
		Cursor cursor = null;
		String where = "gid" + "=" + Xnw.getGid() + " AND type=" + 1;
		where += " AND " + "belong" + "=?";
		// The group name is bound as an argument rather than spliced into the SQL.
		final String[] whereArgs = new String[] { belong };
		cursor = contentResolver.query(uri, projection, where, whereArgs, sort);
		if (cursor == null) {
			datas = new ArrayList<QunShowInfo>();
		} else {
			try {
				datas = readQunsByBelong(cursor, belong);
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	@NonNull
	private static List<QunShowInfo> readQunsByBelong(
			@NonNull Cursor cursor,
			@NonNull final String belong) {
		List<QunShowInfo> datas = new ArrayList<QunShowInfo>();
		if (cursor.getCount() > 0) {
			final int idxId = cursor.getColumnIndex("_id");
			final int idxJson = cursor.getColumnIndex("json");
			final int idxTopTime = cursor.getColumnIndex("top_time");
			final int idxBelong = cursor.getColumnIndex("belong");
			final int idxQunId = cursor.getColumnIndex("qunid");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				final String src = cursor.getString(idxJson);
				final String belong2 = cursor.getString(idxBelong);
				if (!QunSrcUtil.isSystemQun(src) && !QunSrcUtil.isFamilyQun(src) &&
						belong.equals(belong2)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isSystem = false;
					qunShowInfo.isFamily = false;
					qunShowInfo.id = cursor.getLong(idxId);
					qunShowInfo.json = src;
					qunShowInfo.isTop = cursor.getLong(idxTopTime) > 0;
					// Set to the requested name, which equals the row's value after the check
					// above.
					qunShowInfo.belong = belong;
					qunShowInfo.qunId = cursor.getLong(idxQunId);
					datas.add(qunShowInfo);
				}
			}
		}
		return datas;
	}

}
