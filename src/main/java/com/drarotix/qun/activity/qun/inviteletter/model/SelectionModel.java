/*
 * Loads the logged-in user's chat list through a cursor loader and hands the results to a
 * listener. The list can be filtered by a keyword matched against pinyin, and one target is always
 * excluded. loadSelection stores the filter and the listener, then restarts loader 0.
 * onLoadFinished keeps the cursor and calls onAllLoaded or onSearchLoaded, depending on whether a
 * keyword was passed. selectItem later parses the JSON of the row at a position into the id, name,
 * type, account and icon fields, which the getters return, so they describe the most recently
 * selected row.
 */
package com.drarotix.qun.activity.qun.inviteletter.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectionModel implements IModel {

    private String[] icons;
    private String account;

    private long id;
    private String name;
    private int type;

    private String keyword;
    private long excludeId;
    private boolean searching;
    OnLoadSelectionListener listener;
    Cursor cursor;
    /**
     * The context is cast to Context when building the loader and to FragmentActivity in
     * loadSelection, so it must be a FragmentActivity.
     */
    WeakReference contextRef;


    private final LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            String selection;
            String[] selectionArgs = null;

            // Limits rows to the current login uid, type below 3 and non-readonly rows, and drops
            // the row whose target equals excludeId, which is appended as a bare number.
            selection = "gid=" + AppUtils.getLoginUid() + " AND (type<3) AND readonly=0 AND target<>" + excludeId;

            if (ValueUtil.isNotEmpty(keyword)) {
                // SQLite's LIKE(X, Y) means Y LIKE X, so keyword "ab" is bound as "%ab%" and
                // matches any pinyin containing "ab".
                selection += " AND LIKE(?, pinyin)";
                selectionArgs = new String[]{"%" + keyword + "%"};

            }

            // Rows with a nonzero top value are listed first, then rows are ordered by the
            // absolute value of lasttime, newest first.
            return new CursorLoader((Context) contextRef.get(), Uri.parse(ChatListContentProvider.URI_CHATLIST), ChatListContentProvider.ChatColumns.PROJECTION, selection, selectionArgs, " (ABS(top)>0) DESC,ABS(lasttime) DESC");
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {

            // The searching flag set in loadSelection picks the callback; the cursor is kept for
            // selectItem only while a listener is set.
            if (listener != null && !searching) {
                listener.onAllLoaded(data);
                cursor = data;
            } else if (listener != null && searching) {
                listener.onSearchLoaded(data);
                cursor = data;

            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            if (listener != null) {
                listener.onReset();
            }
        }
    };

    public SelectionModel(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Fills the selection fields from one chat row; the type is always overwritten, and the other
     * fields only change for types 0, 1 and 2.
     */
    private void bindItem(final JSONObject item) {
        if (item != null) {
            type = ChatListManager.parseChatType(item);
            ChatListManager.parseTargetId(item);
            long qid;
            if (type == 0) {
                // The group id comes from the qid key, or from id when qid is absent.
                qid = SafeJson.getLongByKeys(item, "qid", "id");
                String mpic = SafeJson.getString(item, "icon");

                String name = SafeJson.getString(item, "full_name");

                // Falls back to a string resource when the row has no full_name.
                if (null == name) {
                    name = ValueUtil.getStringById(R.string.XNW_ChatListAdapter_1);
                }
                JSONObject parent = item.optJSONObject("parent");
                // A non-empty parent replaces full_name with the row's own name plus the parent's
                // name in parentheses, for example "Class A(School B)".
                if (ValueUtil.isNonEmptyJsonObject(parent)) {
                    name = SafeJson.getString(item, "name") + "(" + parent.optString("name") + ")";
                }
                boolean is_unsupported = QunSrcUtil.isUnsupported(item);
                // Unsupported rows get the discussion title string put in front of the name.
                if (is_unsupported) {
                    name = ((Context) contextRef.get()).getResources().getString(R.string.str_title_discussion2) + name;
                }

                icons = new String[1];
                icons[0] = mpic;
                this.name = name;
                this.id = qid;
            } else if (type == 1) {
                // Expects the row to carry a tuser object, which supplies the icon, nickname,
                // account and id.
                JSONObject tuser = item.optJSONObject("tuser");
                String mpic = tuser.optString("icon");
                String name = tuser.optString("nickname");
                // The account is only set for this type, so after selecting a row of another type
                // it still holds the last user row's value.
                this.account = tuser.optString("account");

                icons = new String[1];
                icons[0] = TextUtils.isEmpty(mpic) ? "" : mpic;
                this.name = (!TextUtils.isEmpty(name) ? name : "");
                id = tuser.optLong("id");
            } else if (type == 2) {

                // This branch declares no local name, so it assigns the field directly.
                name = TextUtils.isEmpty(item.optString("name")) ? "" : item.optString("name");
                icons = new String[]{""};
                // The key is first checked as a non-empty string and then read as an array; an
                // array of three URLs gives three icons.
                if (!TextUtils.isEmpty(item.optString("photo_list"))) {
                    JSONArray photo_list = item.optJSONArray("photo_list");
                    if (photo_list != null) {
                        int photo_list_size = photo_list.length();
                        // An empty photo list leaves a single blank icon.
                        if (photo_list_size > 0) {
                            icons = new String[photo_list_size];
                            for (int i = 0; i < photo_list_size; i++) {
                                String img = photo_list.optString(i);
                                icons[i] = img;
                            }
                        }
                    }
                }
                this.id = item.optLong("id");
            }
        }
    }

    @Override
    public void selectItem(int position) {
        // Positions outside the loaded cursor, or any call made before the first load finishes,
        // are ignored.
        if (cursor != null && position >= 0 && position < cursor.getCount()) {
            JSONObject item;
            try {
                String json = ChatListContentProvider.getData(cursor, position);
                item = new JSONObject(json);
                bindItem(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getIconCount() {
        // Returns 0 before any selection, when icons is still null.
        return (icons != null && icons.length != 0) ? icons.length : 0;
    }

    @Override
    public void loadSelection(String keyword, long id, OnLoadSelectionListener listener) {
        this.keyword = keyword;
        this.excludeId = id;

        this.listener = listener;

        ChatListContentProvider.queryTs((Context) contextRef.get(), AppUtils.getLoginUid());
        // Any non-null keyword, even "", counts as a search; an empty keyword adds no filter, so
        // all rows arrive through onSearchLoaded. restartLoader replaces the existing loader 0, so
        // the new keyword and exclusion take effect.
        searching = keyword != null;
        ((FragmentActivity) contextRef.get()).getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String[] getIcon() {
        return icons;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }
}
