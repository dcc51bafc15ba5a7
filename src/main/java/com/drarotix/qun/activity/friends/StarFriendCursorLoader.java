/*
 * Queries friends of the current group, optionally narrowed to one team and sorted by pinyinex,
 * and puts the star friends in front of them. Both sources are joined into a single MergeCursor,
 * so a caller reads them as one list.
 */
package com.drarotix.qun.activity.friends;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class StarFriendCursorLoader extends CursorLoader {

	private final String groupName;

	public StarFriendCursorLoader(Context context, String groupName) {
		super(context);
		this.groupName = groupName;
	}

	/**
	 * The star friends from StarFriendsMgr become a matrix cursor at index 0 of the merge, so
	 * their rows come before every row of the query.
	 */
	private Cursor mergeStarFriendCursor(Cursor cursor) {
		List list = StarFriendsMgr.getStarFriends(getContext());
		Cursor starCursor = FriendsContentProvider.getMatrixCursor(getContext(), list);
		Cursor[] cursors = new Cursor[2];
		cursors[0] = starCursor;
		cursors[1] = cursor;
		return new MergeCursor(cursors);
	}

	@Override
	public Cursor loadInBackground() {
		// The gid is written into the clause itself, while a team name is bound through
		// selectionArgs.
		String where = "gid=" + OnlineData.getCurrentGidFor();
		String[] selectionArgs = null;
		// A null or empty groupName applies no team filter. For example, "Work" gives "gid=<gid>
		// AND team=?" with the argument "Work".
		if (ValueUtil.isNotEmpty(groupName)) {
			// The newcomer label picks friends with a null or empty team; IFNULL turns a null team
			// into '', for which NOT(team>'') holds.
			if (TeamAdapter.newcomerLabel.equals(groupName)) {
				where = where + " AND NOT(IFNULL(team,'')>'')";
			} else {
				where = where + " AND team=?";
				selectionArgs = new String[] { groupName };
			}
		}

		Uri uri = Uri.parse(FriendsContentProvider.URI_FRIENDS);
		String sortOrder = " pinyinex";
		Cursor cursor = getContext().getContentResolver().query(uri,
				DbFriends.FriendColumns.PROJECTION, where, selectionArgs, sortOrder);
		cursor = mergeStarFriendCursor(cursor);
		return cursor;
	}
}
