/*
 * Builds the home-screen list of group sections for the logged-in user from the qun content
 * provider, and keeps per-user display state in SharedPreferences. getList runs one query over
 * non-pinned rows and hands the same cursor to several row filters, each of which rewinds it and
 * keeps only the rows of its own kind. Pinned rows come from a separate query, and custom sections
 * come from QunTeamManager. Counters and the archive hint live in a preferences file keyed by
 * OnlineData's current gid. The single open section is stored in a second file keyed by the login
 * uid.
 */
package com.drarotix.qun.activity.main.store;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.datadefine.QunShowInfo;
import com.drarotix.qun.datadefine.QunTeamInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; all state lives in the content provider and the two
 * preferences files.
 */
public final class QunHomeStore {
	private static final String TAG = "QunHomeStore";
	private static final String KIND = "kind";
	private static final String KEY_NAME = "closed";
    /**
     * Projection shared by every query here; kind is read from the joined tb_fix table and is what
     * the row filters classify on.
     */
    private static final String[] COLUMN_EX = {"tb_quns._id", "json", "top_time", "belong", "qunid", "tb_fix." + KIND};

	/**
	 * Read from the gid-scoped file named by getSpKey, defaulting to 0; appendGroup shows a
	 * graduated entry only when this is above 0.
	 */
	public static int getGraduatedTotal() {
		return Xnw.getInstance().getSharedPreferences(getSpKey(),
				Context.MODE_PRIVATE).getInt(KEY_GRADUATED_TOTAL, 0);
	}

	public static void setGraduatedTotal(int graduated_total) {
		// apply updates the in-memory value at once and writes to disk asynchronously, so a
		// following getGraduatedTotal already sees the new count.
		SharedPreferences.Editor editor = Xnw.getInstance().getSharedPreferences(getSpKey(), Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_GRADUATED_TOTAL, graduated_total);
		editor.apply();
	}

	private static final String KEY_ARCHIVED_TOTAL = "archived_total";
	private static final String KEY_GRADUATED_TOTAL = "graduated_total";
	private static final String KEY_ARCHIVE_HINT = "archived_hint";
	private static final String SP_PRE = "qun_family_";

    /**
     * Defaults to true, so a placeholder hint row is shown in the course section until
     * setArchiveHint(false) is stored.
     */
    public static boolean isArchiveHint() {
		return Xnw.getInstance().getSharedPreferences(getSpKey(), Context.MODE_PRIVATE).getBoolean(KEY_ARCHIVE_HINT, true);
    }

	public static void setArchiveHint(boolean hint) {
		SharedPreferences.Editor editor = Xnw.getInstance().getSharedPreferences(getSpKey(), Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_ARCHIVE_HINT, hint);
		editor.apply();
	}

	/**
	 * Defaults to 0; appendGroup shows an archived entry only when this is above 0.
	 */
	public static int getArchivedTotal() {
		return Xnw.getInstance().getSharedPreferences(getSpKey(),
				Context.MODE_PRIVATE).getInt(KEY_ARCHIVED_TOTAL, 0);
	}

	public static void setArchivedTotal(int count) {
		SharedPreferences.Editor editor = Xnw.getInstance().getSharedPreferences(getSpKey(), Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_ARCHIVED_TOTAL, count);
		editor.apply();
	}
	/**
	 * 获取首页的群分组列表
	 */
	public static List<QunTeamInfo> getList(final Context context) {
		// Kept only for the elapsed-time debug log at the end.
		long startTime = System.currentTimeMillis();
		final ArrayList<QunTeamInfo> list = new ArrayList<>();
		final ContentResolver resolver = context.getContentResolver();
		// Only non-pinned rows (top<='') for this uid and type 1 are loaded; pinned rows are
		// fetched separately by getTopList for the first section.
		Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX), COLUMN_EX, "tb_quns.top<='' AND tb_quns.gid=" + AppUtils.getLoginUid() + " AND type=1", null, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor == null)
			return list;

		try {
			// Every row's kind is checked before anything is built. One row below 1 means the
			// tb_fix data is incomplete, so the cursor is closed, fixProperties is run, and the
			// whole list is rebuilt by recursion.
			final int columnIndex = cursor.getColumnIndex(KIND);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(columnIndex) < 1) {
					cursor.close();
					// Nulling the cursor keeps the finally block from closing it a second time
					// after the recursive call returns.
					cursor = null;
					QunsContentProvider.fixProperties(context);
					return getList(context);
				}
				cursor.moveToNext();
			}
			{
				final QunTeamInfo teamInfo = new QunTeamInfo();
				// Marked visible so that isClosed, which also requires !isVisible, never reports
				// the pinned section as closed.
				teamInfo.setVisible(true);
				List<QunShowInfo> members = getTopList(context);
				if (!members.isEmpty()) {
					teamInfo.setMembers(members);
					list.add(teamInfo);
				}
			}

			// Read before any section is added. It is true only for a logged-in user with no
			// stored open-section key yet.
			final boolean myQunClosed = isFirst(context);
			{
				final QunTeamInfo teamInfo = new QunTeamInfo();
				teamInfo.setMyClass(true);
				final List<QunShowInfo> myQunList = getClassList(cursor);
				if (!myQunList.isEmpty()) {
					// On first use the class section is made the stored open section. setClosed
					// with false writes its key "_sys.1" as the one section that is not closed.
					if (myQunClosed) {
						setClosed(context, teamInfo, false);
					}
					teamInfo.setMembers(myQunList);
					list.add(teamInfo);
				}
			}
			{
				final QunTeamInfo teamInfo = new QunTeamInfo();
				teamInfo.setMyCourse(true);
				final List<QunShowInfo> myQunList = getCourseList(cursor);
				if (!myQunList.isEmpty()) {
					// The hint is a blank QunShowInfo at index 0 carrying only isArchiveHint. It
					// is added only when the course section has real rows, so the hint never makes
					// up a section on its own.
					if (isArchiveHint()) {
						QunShowInfo qunShowInfo = new QunShowInfo();
						qunShowInfo.isArchiveHint = true;
						myQunList.add(0, qunShowInfo);
					}
					teamInfo.setMembers(myQunList);
					list.add(teamInfo);
				}
			}

			{
				ArrayList<QunGroupInfo> qunlist = new ArrayList<>();
				qunlist.clear();
				// The manager's sections are copied into a local list and iterated from there.
				// Each section filters the same shared cursor, and sections with no matching rows
				// are dropped.
				qunlist.addAll(QunTeamManager.INSTANCE.getList());
				for (QunGroupInfo info : qunlist) {
					final QunTeamInfo teamInfo = new QunTeamInfo(info);
					final List<QunShowInfo> myQunList = getQunList(cursor, teamInfo);
					if (!myQunList.isEmpty()) {
						teamInfo.setMembers(myQunList);
						list.add(teamInfo);
					}
				}
				// The archived section always goes last, after every custom section.
				appendGroup(list);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "use " + (endTime - startTime));

		return list;
	}

	private static void appendGroup(ArrayList<QunTeamInfo> teamInfoList) {
		// Example: with graduated total 3 and archived total 0, one section is added holding a
		// single isGraduated entry. With both totals at 0, nothing is added.
		if (getGraduatedTotal() > 0 || getArchivedTotal() > 0) {
			QunTeamInfo teamInfo = new QunTeamInfo();
			teamInfo.setArchived(true);
			List<QunShowInfo> list = new ArrayList<>();
			if (getGraduatedTotal() > 0) {
				QunShowInfo qunShowInfo = new QunShowInfo();
				qunShowInfo.isGraduated = true;
				list.add(qunShowInfo);
			}
			if (getArchivedTotal() > 0) {
				QunShowInfo qunShowInfo = new QunShowInfo();
				qunShowInfo.isArchived = true;
				list.add(qunShowInfo);
			}
			teamInfo.setMembers(list);
			teamInfoList.add(teamInfo);
		}
	}

	/**
	 * 获取群列表
	 */
	@NonNull
	public static List<QunShowInfo> getQunList(final @NonNull Context context, final @NonNull QunTeamInfo teamInfo) {
		final ArrayList<QunShowInfo> list = new ArrayList<>();
		if (teamInfo.isArchived()) {
			return list;
		}
		if (teamInfo.isMyClass()) {
			return getClassList(context);
		}
		if (teamInfo.isMyCourse()) {
			return getCourseList(context);
		}
		if (teamInfo.isMyQun()) {
			return getQunListUserUndefined(context);
		}
		if (teamInfo.isOrphan() && teamInfo.getTitle() != null) {
			return getQunListUserDefined(context, teamInfo.getTitle());
		}
		return list;
	}

	@NonNull
	private static List<QunShowInfo> getClassList(final @NonNull Context context) {
		final ContentResolver resolver = context.getContentResolver();
		// Same filter as getList's query but with unqualified column names. The class rows are
		// picked from it by kind in getClassList(Cursor).
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX), COLUMN_EX, "top<='' AND gid=" + AppUtils.getLoginUid() + " AND type=1", null, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor != null) {
			try {
				return getClassList(cursor);
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<>();
	}

	@NonNull
	private static List<QunShowInfo> getCourseList(final @NonNull Context context) {
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX), COLUMN_EX, "top<='' AND gid=" + AppUtils.getLoginUid() + " AND type=1", null, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor != null) {
			try {
				return getCourseList(cursor);
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<>();
	}

	@NonNull
	private static List<QunShowInfo> getQunListUserUndefined(final @NonNull Context context) {
		final ContentResolver resolver = context.getContentResolver();
		// The SQL already limits rows to null or empty belong. The cursor filter repeats that test
		// because getList passes it an unfiltered cursor.
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX), COLUMN_EX, "top<='' AND gid=" + AppUtils.getLoginUid() + " AND type=1" + " AND "
						+ " (belong IS NULL OR belong='' )", null,
				" (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor != null) {
			try {
				return getQunListUserUndefined(cursor);
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<>();
	}

	@NonNull
	private static List<QunShowInfo> getQunListUserDefined(final @NonNull Context context, final @NonNull String belong) {
		final ContentResolver resolver = context.getContentResolver();
		// The title is bound as a selection argument rather than concatenated, so quotes in a
		// custom section name stay part of the value.
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX), COLUMN_EX, "top<='' AND gid=" + AppUtils.getLoginUid() + " AND type=1" + " AND "
						+ "belong=?",
				new String[]{belong}, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor != null) {
			try {
				return getQunListUserDefined(cursor, belong);
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<>();
	}


	@NonNull
	private static List<QunShowInfo> getTopList(final @NonNull Context context) {
		final ContentResolver resolver = context.getContentResolver();
		// Selects only pinned rows (top>''). Unlike the other lists, no kind filter is applied, so
		// pinned rows of every kind appear here.
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX),
				COLUMN_EX, "top>'' AND gid=" + AppUtils.getLoginUid() + " AND type=1", null, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
		if (cursor != null) {
			try {
				List<QunShowInfo> myQunList = new ArrayList<>();
				if (cursor.getCount() > 0) {
					final int _id = cursor.getColumnIndex("_id");
					final int json = cursor.getColumnIndex("json");
					final int qunid = cursor.getColumnIndex("qunid");
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final String jsonInfo;
						jsonInfo = cursor.getString(json);
						QunShowInfo qunShowInfo = new QunShowInfo();
						qunShowInfo.isSelected = false;
						qunShowInfo.isClass = false;
						qunShowInfo.isCourse = false;
						qunShowInfo.id = cursor.getLong(_id);
						qunShowInfo.json = jsonInfo;
						// Every row of this query is pinned, so isTop is set directly instead of
						// being derived from top_time.
						qunShowInfo.isTop = true;
						qunShowInfo.belong = "";
						qunShowInfo.qunId = cursor.getLong(qunid);
						myQunList.add(qunShowInfo);
						cursor.moveToNext();
					}
				}
				return myQunList;
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Only one section key is stored as open. A section is closed when its key differs from the
	 * stored value, and every section reads as open when no user is logged in.
	 */
	private static boolean isClosed(final @NonNull Context ctx, final @NonNull String kind) {
		if (AppUtils.getLoginUid() <= 0)
			return false;
		// Example: the stored value "_sys.1" makes the class section open and "_sys.2" closed.
		// After setClosed(..., true) stores an empty string, every section with a non-empty key
		// reads as closed.
		return (!kind.equals(ctx.getSharedPreferences(keyName(), Context.MODE_PRIVATE).getString(KEY_NAME, "")));
	}

	private static void setClosed(final @NonNull Context ctx, final @NonNull String kind, boolean close) {
		if (AppUtils.getLoginUid() <= 0)
			return;
		final SharedPreferences sp = ctx.getSharedPreferences(keyName(), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		// Opening a section replaces the stored key, which implicitly closes whichever section was
		// open before.
		editor.putString(KEY_NAME, close ? "" : kind);
		editor.apply();
	}

	private static boolean isFirst(final @NonNull Context ctx) {
		if (AppUtils.getLoginUid() <= 0) return false;
		// Tests whether the key is present, not its value, so a stored empty string written by
		// closing still counts as not first.
		return !(ctx.getSharedPreferences(keyName(), Context.MODE_PRIVATE).contains(KEY_NAME));
	}

	/**
	 * 群是否关闭
	 */
	public static boolean isClosed(Context context, @NonNull QunTeamInfo teamInfo) {
		if (AppUtils.getLoginUid() <= 0) return false;

		// A section is reported closed only if it is not the stored open one and is not flagged
		// visible.
		return isClosed(context, getKeyName(teamInfo)) && !teamInfo.isVisible();
	}

	public static void setClosed(Context context, @NonNull QunTeamInfo teamInfo, boolean close) {
		if (AppUtils.getLoginUid() <= 0) return;

		setClosed(context, getKeyName(teamInfo), close);
	}

	@NonNull
	private static String getKeyName(@NonNull QunTeamInfo q) {
		if (q.isMyClass()) {
			return "_sys.1";
		} else if (q.isMyCourse()) {
			return "_sys.2";
		} else if (q.isMyQun()) {
			return "_sys.3";
		} else if (q.isLocal()) {
			return q.getDisplayName();
		} else if (q.isArchived()) {
			return "_sys.4";
		}
		return "";
	}

    /**
     * 获取班级群列表
     */
	@NonNull
	private static List<QunShowInfo> getClassList(@NonNull Cursor cursor) {
		List<QunShowInfo> list = new ArrayList<>();
		// The count check avoids moveToFirst on an empty cursor. The rewind lets the same cursor
		// be scanned again by each filter in getList.
		if (cursor.getCount() > 0) {
			final int _id = cursor.getColumnIndex("_id");
			final int json = cursor.getColumnIndex("json");
			final int top_time = cursor.getColumnIndex("top_time");
			final int qunid = cursor.getColumnIndex("qunid");
			final int kind = cursor.getColumnIndex(KIND);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final String jsonInfo;
				jsonInfo = cursor.getString(json);
				int currentKind = cursor.getInt(kind);
				if (QunSrcUtil.isLabelTypeA(currentKind)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isClass = true;
					qunShowInfo.isCourse = false;
					qunShowInfo.id = cursor.getLong(_id);
					qunShowInfo.json = jsonInfo;
					// A row counts as pinned only when top_time is positive; a zero or null value
					// reads as 0.
					qunShowInfo.isTop = cursor.getLong(top_time) > 0;
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(qunid);
					list.add(qunShowInfo);
				}
				cursor.moveToNext();
			}
		}
		return list;
	}

	/**
	 * 获取课程群列表
	 */
	@NonNull
	private static List<QunShowInfo> getCourseList(@NonNull Cursor cursor) {
		List<QunShowInfo> list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			final int _id = cursor.getColumnIndex("_id");
			final int json = cursor.getColumnIndex("json");
			final int top_time = cursor.getColumnIndex("top_time");
			final int qunid = cursor.getColumnIndex("qunid");
			final int kind = cursor.getColumnIndex(KIND);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final String jsonInfo;
				jsonInfo = cursor.getString(json);
				int currentKind = cursor.getInt(kind);
				// Keeps only rows whose kind passes isLabelTypeB; the class list uses isLabelTypeA
				// on the same rows.
				if (QunSrcUtil.isLabelTypeB(currentKind)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isClass = false;
					qunShowInfo.isCourse = true;
					qunShowInfo.id = cursor.getLong(_id);
					qunShowInfo.json = jsonInfo;
					qunShowInfo.isTop = cursor.getLong(top_time) > 0;
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(qunid);
					list.add(qunShowInfo);
				}
				cursor.moveToNext();
			}
		}
		return list;
	}

	/**
	 * 获取未分类的群列表
	 */
	@NonNull
	private static List<QunShowInfo> getQunListUserUndefined(@NonNull Cursor cursor) {
		List<QunShowInfo> list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			final int _id = cursor.getColumnIndex("_id");
			final int json = cursor.getColumnIndex("json");
			final int top_time = cursor.getColumnIndex("top_time");
			final int belong = cursor.getColumnIndex("belong");
			final int qunid = cursor.getColumnIndex("qunid");
			final int kind = cursor.getColumnIndex(KIND);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final String jsonInfo;
				jsonInfo = cursor.getString(json);
				String belongInfo = cursor.getString(belong);
				int currentKind = cursor.getInt(kind);
				// Keeps rows that are neither class nor course kind and have no belong value, so
				// an ungrouped row appears only in the my-qun section.
				if (isOtherFamily(currentKind) && !T.isNotEmpty(belongInfo)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isClass = false;
					qunShowInfo.isCourse = false;
					qunShowInfo.id = cursor.getLong(_id);
					qunShowInfo.json = jsonInfo;
					qunShowInfo.isTop = (cursor.getLong(top_time) > 0);
					qunShowInfo.belong = "";
					qunShowInfo.qunId = cursor.getLong(qunid);
					list.add(qunShowInfo);
				}
				cursor.moveToNext();
			}
		}
		return list;
	}

	@NonNull
	private static List<QunShowInfo> getQunList(final @NonNull Cursor cursor, final @NonNull QunTeamInfo teamInfo) {
		final ArrayList<QunShowInfo> list = new ArrayList<>();
		if (teamInfo.isArchived()) {
			return list;
		}
		if (teamInfo.isMyQun()) {
			return getQunListUserUndefined(cursor);
		}
		if (teamInfo.isOrphan() && teamInfo.getTitle() != null) {
			return getQunListUserDefined(cursor, teamInfo.getTitle());
		}
		return list;
	}

    /**
     * 获取用户自定义的群列表
     */
	@NonNull
	private static List<QunShowInfo> getQunListUserDefined(@NonNull Cursor cursor, @NonNull String title) {
		List<QunShowInfo> list = new ArrayList<>();
		if (cursor.getCount() > 0) {
			final int _id = cursor.getColumnIndex("_id");
			final int json = cursor.getColumnIndex("json");
			final int top_time = cursor.getColumnIndex("top_time");
			final int belong = cursor.getColumnIndex("belong");
			final int qunid = cursor.getColumnIndex("qunid");
			final int kind = cursor.getColumnIndex(KIND);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final String jsonInfo;
				jsonInfo = cursor.getString(json);
				String belongInfo = cursor.getString(belong);
				int currentKind = cursor.getInt(kind);
				// equals on the title means a null belong never matches, and the match is
				// case-sensitive and exact.
				if (isOtherFamily(currentKind) && title.equals(belongInfo)) {
					QunShowInfo qunShowInfo = new QunShowInfo();
					qunShowInfo.isSelected = false;
					qunShowInfo.isClass = false;
					qunShowInfo.isCourse = false;
					qunShowInfo.id = cursor.getLong(_id);
					qunShowInfo.json = jsonInfo;
					qunShowInfo.isTop = cursor.getLong(top_time) > 0;
					// The section title is copied into belong. It matches the row's value, because
					// only equal rows reach this point.
					qunShowInfo.belong = title;
					qunShowInfo.qunId = cursor.getLong(qunid);
					list.add(qunShowInfo);
				}
				cursor.moveToNext();
			}
		}
		return list;
	}

	/**
	 * A row belongs in custom or ungrouped sections only when neither label check claims it.
	 */
	private static boolean isOtherFamily(int currentKind) {
		return !QunSrcUtil.isLabelTypeB(currentKind) && !QunSrcUtil.isLabelTypeA(currentKind);
	}

	@NonNull
	public static String getSpKey() {
		// This file follows OnlineData's current gid, while keyName follows the login uid, so
		// counters and open state may be scoped to different ids.
		return SP_PRE + OnlineData.getCurrentGidFor();
	}

	private static String keyName() {
		return "qun_type_list." + AppUtils.getLoginUid();
	}

	public static @NonNull Long getCompanyQunId(final @NonNull Context context) {
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUN_EX),
				COLUMN_EX, "gid=" + AppUtils.getLoginUid() + " AND tb_fix." + KIND + "=11", null, null);
		long qunid = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					final int index = cursor.getColumnIndex("qunid");
					// Returns 0 when the qunid column is missing, and the finally block still
					// closes the cursor. The result is also 0 when the cursor is null or empty.
					if (index < 0) return qunid;
					qunid = cursor.getLong(index);
				}
			} finally {
				cursor.close();
			}
		}
		return qunid;
	}

}
