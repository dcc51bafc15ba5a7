/*
 * Shows a picker for someone to mention: a block of recent contacts followed by the user's follow
 * list sorted by the pinyin of each nickname. The recent list (nearList) and the follow list
 * (jsonList) are read from per-user cache files at start, and filter() merges or searches them
 * into filterList, which the adapter displays. The follow list is fetched in the background by
 * AtListTask when no usable cache exists or when the user asks for it. Choosing a row, or the
 * typed "@text" row, moves that entry to the front of the recent list and returns its account as
 * the activity result. The recent list is written back to its cache in onDestroy.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AtListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private AtListAdapter adapter;
    private WindowManager windowManager;
    private SideBar sideBar;
    private ListView listView;

    /**
     * Floating letter overlay added straight to the window manager and handed to the side bar; it
     * is removed again in onDestroy.
     */
    private TextView texview_dialog;

    private Button btn_chosefriend;
    private EditText et_search_text;
    /**
     * Current search text; null or invalid means no search, which filter(), getView and the
     * section methods all test to choose between the merged list and search results.
     */
    private String bySearch;
    private TextView tv_at_account;
    private TextView tv_friend_fake;
    private XnwProgressDialog xnwDialog;
    /**
     * Recently chosen contacts, newest first, persisted as atnear.json. sent() caps it at ten only
     * when adding a new account to a list that already has ten or more.
     */
    private final List<JSONObject> nearList = new ArrayList<>();
    private final List<JSONObject> jsonList = new ArrayList<>();
    /**
     * The same instance is held by the adapter, so filter() changes what the list shows simply by
     * refilling this list and notifying the adapter.
     */
    private final List<JSONObject> filterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atlistpage);
        xnwDialog = new XnwProgressDialog(this, "");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // initView must run first because it creates the adapter that filter() notifies; loadNear
        // runs before initAtList so the filter() call at the end of initAtList already includes
        // the recent contacts.
        initView();
        loadNear();
        initAtList();
    }

    private void initView() {
        btn_chosefriend = findViewById(R.id.btn_chosefriend);
        btn_chosefriend.setOnClickListener(this);

        tv_at_account = findViewById(R.id.tv_at_account);
        tv_at_account.setOnClickListener(this);
        tv_at_account.setVisibility(View.GONE);

        tv_friend_fake = findViewById(R.id.tv_friend_fake);

        listView = findViewById(R.id.lv_qunfriend);

        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        listView.setOnItemClickListener(this);
        sideBar = findViewById(R.id.sideBar);
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the list height is known; before layout
                // getHeight() would return 0. The height divided by 27 is passed to the side bar
                // together with the list.
                int h = listView.getHeight();
                sideBar.setListView(listView, h/27);
            }
        });
        adapter = new AtListAdapter(this, filterList);
        listView.setAdapter(adapter);

        texview_dialog = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        // The overlay is not focusable or touchable, so it never takes input from the search box
        // or the list underneath it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(texview_dialog, lp);
        sideBar.setTextView(texview_dialog);
        texview_dialog.setVisibility(View.INVISIBLE);
        bySearch = null;
        et_search_text = findViewById(R.id.et_search_text);
        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty search shows an "@text" row that lets the typed account be mentioned
                // directly and hides the side bar, since search results have no letter sections;
                // filter() then rebuilds the rows.
                bySearch = s.toString();
                if (T.valid(bySearch)) {
                    tv_at_account.setText("@" + bySearch);
                    tv_at_account.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    tv_at_account.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                }
                filter();
            }
        });
        Button btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
        TouchUtil.setDelegate(this, btn_qun_close);
    }

    private void loadNear() {
        // The cache is keyed by the user's own id; if the text is not a valid JSON array, nearList
        // keeps whatever it held.
        String json = CacheData.readCache(lava.GetMyGid(), "atnear.json");
        if (T.valid(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (T.valid(jsonArray)) {
                    nearList.clear();
                    CqObjectUtils.AddToList(nearList, jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveNear() {
        CacheData.writeCache(lava.GetMyGid(), "atnear.json", nearList.toString());
    }

    private String getFirstPinYin(JSONObject object) {
        return PingYinUtil.getFirstUpper(object.optString("nickname"));
    }

    private String getFirstPinYin(int position) {
        return getFirstPinYin((JSONObject) adapter.getItem(position));
    }

    /**
     * Sets the fixed header above the list from the first visible row: "local search results"
     * while searching, "recent contacts" inside the recent block, and otherwise that row's first
     * pinyin letter.
     */
    private void setCurrentFirstChar() {
        int n = listView.getFirstVisiblePosition();
        if (T.valid(bySearch))
            tv_friend_fake.setText("本地搜索结果");
        else if (n < nearList.size()) {
            tv_friend_fake.setText("最近联系人");
        } else {
            tv_friend_fake.setText(getFirstPinYin(n));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_chosefriend:
                new AtListTask().execute();
                break;
            case R.id.btn_qun_close:
                et_search_text.setText("");
                break;
            case R.id.tv_at_account:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The label was set to "@" plus the search text, so the prefix is stripped to
                    // get back the typed account. A NullPointerException in this block is
                    // swallowed and nothing is sent.
                    String account = (String) tv_at_account.getText();
                    if (account.startsWith("@")) {
                        account = account.substring(1, account.length());
                    }
                    jsonObject.put("nickname", account);
                    // The hand-typed entry has an empty icon, which makes sent() look up the full
                    // record when the account is already among the recent contacts.
                    jsonObject.put("account", account);
                    jsonObject.put("icon", "");
                    jsonObject.put("pinyin", "");
                    sent(jsonObject);
                } catch (NullPointerException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the follow list from the "user_list" array in the server reply, dropping the entry
     * whose id equals the user's own id, then sorts by nickname pinyin. A missing array returns an
     * empty list; an item without "id" throws, and the entries gathered up to that point are
     * returned unsorted.
     */
    private List<JSONObject> sortFriends(JSONObject jsonObject) {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray jsonarray = jsonObject.getJSONArray("user_list");
            JSONObject jsonItem = null;
            if (jsonarray != null && jsonarray.length() > 0) {
                for (int j = 0; j < jsonarray.length(); j++) {
                    jsonItem = jsonarray.getJSONObject(j);
                    String crr_id = jsonItem.getString("id");
                    // skip the current user
                    if (T.valid(crr_id) && crr_id.equals(String.valueOf(lava.GetMyGid())))
                        continue;
                    list.add(jsonItem);
                }
            }
            Object[] objArray = list.toArray();
            // Sorting goes through an Object array and is then copied back into the same list, so
            // the returned list is in comparator order.
            Arrays.sort(objArray, new PinyinComparator("nickname"));
            list.clear();
            for (int i = 0; i < objArray.length; i++) {
                list.add((JSONObject) objArray[i]);
            }
        } catch (NullPointerException e) {

        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * With a valid cache the list is shown at once and no fetch starts; the follow list is fetched
     * only when the cache is missing or unparseable, or when the button is pressed. filter() runs
     * right away either way, and AtListTask filters again when it finishes.
     */
    private void initAtList() {
        jsonList.clear();
        String json = CacheData.readCache(lava.GetMyGid(), "atlist.json");
        if (T.valid(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (T.valid(jsonArray)) {
                    jsonList.clear();
                    CqObjectUtils.AddToList(jsonList, jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new AtListTask().execute();
            }
        } else
            new AtListTask().execute();
        filter();
    }

    private void filter() {
        // Only jsonList is searched: filter2List fills in indices into jsonList, and each index is
        // range-checked before use, so recent contacts appear in results only through their place
        // in jsonList.
        if (T.valid(bySearch)) {
            List<Integer> list = new ArrayList<>();
            CqObjectUtils.filter2List(list, jsonList, bySearch);
            filterList.clear();
            for (Integer idx : list) {
                if (idx >= 0 && idx < jsonList.size()) {
                    JSONObject json = jsonList.get(idx);
                    filterList.add(json);
                }
            }
        } else {
            // Without a search the recent block comes first and the whole follow list after it, so
            // a recent contact can appear in both parts. getView and the section methods rely on
            // the first nearList.size() rows being the recent block.
            filterList.clear();
            filterList.addAll(nearList);
            filterList.addAll(jsonList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Saving here keeps the reordering done by sent(), which calls finish() and so reaches
        // onDestroy; the overlay view is removed before the window goes away.
        saveNear();
        windowManager.removeView(texview_dialog);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < adapter.getCount()) {
            JSONObject object = (JSONObject) adapter.getItem(position);
            if (object != null) {
                // Only these five fields are copied, so each entry stored in nearList and written
                // to atnear.json holds just id, nickname, account, icon and pinyin.
                JSONObject jsonObject = new JSONObject();
                String account = object.optString("account");
                try {
                    jsonObject.put("id", object.optString("id"));
                    jsonObject.put("nickname", object.optString("nickname"));
                    jsonObject.put("account", account);
                    jsonObject.put("icon", object.optString("icon"));
                    jsonObject.put("pinyin", object.optString("pinyin"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                sent(jsonObject);
            }
        }
    }

    /**
     * Moves the chosen entry to the front of nearList, then returns its account. For example, with
     * ten recent entries and the account found at index 3, that entry is removed and reinserted at
     * 0, so the size stays ten; with ten entries and a new account, index 9 is dropped first. The
     * result intent carries only the account string.
     */
    private void sent(JSONObject jsonObject) {
        String account = jsonObject.optString("account");
        int n = nearList.size();
        boolean bFound = false;
        for (int i = 0; i < n; i++) {
            if (account.equals(nearList.get(i).optString("account"))) {
                bFound = true;
                // An entry typed by hand has an empty icon, so the full record is looked up in
                // jsonList. The search covers the whole list and compares accounts only.
                if (!T.valid(jsonObject.optString("icon"))) {
                    for (int j = 0; j < jsonList.size(); j++) {
                        JSONObject json1 = jsonList.get(j);
                        if (account.equals(json1.optString("account"))) {
                            try {
                                jsonObject.put("id", json1.optString("id"));
                                jsonObject.put("nickname", json1.optString("nickname"));
                                jsonObject.put("icon", json1.optString("icon"));
                                jsonObject.put("pinyin", json1.optString("pinyin"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                nearList.remove(i);
                break;
            }
        }
        // n is the size before any removal; when the account was found, the list has already
        // shrunk by one, so nothing more is dropped.
        if (!bFound && n >= 10) {
            nearList.remove(n - 1);
        }
        nearList.add(0, jsonObject);

        setResult(RESULT_OK, new Intent().putExtra("account", account));
        finish();
    }

    /**
     * Fetches the follow list off the main thread while the progress dialog is shown, sorts it
     * with sortFriends and caches it as atlist.json.
     */
    private class AtListTask extends
            AsyncTask<Void, Void, List<JSONObject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (xnwDialog != null) {
                xnwDialog.show();
            }
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            List<JSONObject> jsonObject;

            String value = WeiBoData.getFavList(
                    Long.toString(lava.GetMyGid()), "/api/get_user_follow",
                    Long.toString(lava.GetMyGid()), "1", "9999");
                try {
                    JSONObject j = new JSONObject(value);
                    // Any errcode other than 0 gives null, which leaves jsonList unchanged in
                    // onPostExecute.
                    long errcode = j.getInt("errcode");
                    if (errcode == 0) {
                        jsonObject = sortFriends(j);
                    }
                    else
                        return null;
                    // An empty result is not written, so an existing cache is never overwritten
                    // with an empty list.
                    if (T.valid(jsonObject))
                        CacheData.writeCache(lava.GetMyGid(),
                                "atlist.json",
                                jsonObject.toString());
                    return jsonObject;
                } catch (NullPointerException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return null;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);

            if (xnwDialog != null) {
                xnwDialog.dismiss();
            }
            // jsonList is replaced only by a non-empty result, so a failed or empty fetch keeps
            // the cached list; filter() still runs to refresh the rows.
            if (T.valid(result)) {
                jsonList.clear();
                jsonList.addAll(result);
            }
            filter();
        }
    }

    private static class ViewHolder {
        public TextView fienditem_catalog;// 首字母
        public AsyncImageView friend_icon;// 头像
        public TextView friend_nick;// 昵称
        public CheckBox cb_friend_select;
    }

    /**
     * Serves filterList rows and maps letters to positions for the side bar. Section values are
     * character codes, and recent rows are given '*'.
     */
    private class AtListAdapter extends BaseAdapter implements SectionIndexer {
        private Context mContext;
        private List<JSONObject> mFilterList;

        public AtListAdapter(Context context, List<JSONObject> filterList) {
            mContext = context;
            mFilterList = filterList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled through a ViewHolder stored as the view's tag; the selection
            // checkbox in the shared item layout is hidden once, when the row is first inflated.
            if (convertView == null) {
                convertView = inflate(mContext,
                        R.layout.qunfriend_item, null);
                holder = new ViewHolder();
                holder.fienditem_catalog = convertView.findViewById(R.id.fienditem_catalog);
                holder.friend_icon = convertView.findViewById(R.id.friend_icon);
                holder.friend_nick = convertView.findViewById(R.id.friend_nick);
                holder.cb_friend_select = convertView.findViewById(R.id.cb_friend_select);
                holder.cb_friend_select.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject jsonObject = (JSONObject) getItem(position);
                String url = jsonObject.has("icon") ? jsonObject.getString("icon") : "";
                holder.friend_icon.setPicture(url, R.drawable.user_default);
                String str;
                if (!T.valid(bySearch) && position < nearList.size()) {
                    str = "*";
                } else
                    str = getFirstPinYin(jsonObject);
                // A letter header appears only at the start of each letter group in the follow
                // list part. For example, with two recent entries, rows 0 and 1 show none, row 2
                // shows its letter because it starts the follow list, and row 3 shows one only if
                // its letter differs from row 2's. When nearList is empty, row 0 takes the last
                // branch and shows no header.
                if (T.valid(bySearch)) {
                    holder.fienditem_catalog.setVisibility(View.GONE);
                } else if (position > 0 && position >= nearList.size()) {
                    if (position == nearList.size() && nearList.size() > 0) {
                            holder.fienditem_catalog.setVisibility(View.VISIBLE);
                            holder.fienditem_catalog.setText(str);
                    } else {
                        String firstPinYin = getFirstPinYin((JSONObject) getItem(position - 1));
                        if (str.equals(firstPinYin)) {
                            holder.fienditem_catalog.setVisibility(View.GONE);
                        } else {
                            holder.fienditem_catalog.setVisibility(View.VISIBLE);
                            holder.fienditem_catalog.setText(str);
                        }
                    }
                } else {
                    holder.fienditem_catalog.setVisibility(View.GONE);
                }
                holder.friend_nick.setText(QunSrcUtil.getDisplayName(jsonObject));
            } catch (NullPointerException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called for every bound row, so the fixed header follows the first visible position
            // as the list scrolls.
            setCurrentFirstChar();
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            int idx = 0;
            if (!T.valid(bySearch))
                idx = nearList.size();
            for (int i = idx; i < getCount(); i++) {
                try {
                    char sortStr = getFirstPinYin((JSONObject) getItem(i)).charAt(0);
                    if (sortStr >= section) {
                        return i;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Rows in the recent block report '*'; if the row cannot be read, the
            // NullPointerException is caught and -1 is returned.
            int section = -1;
            try {
                if (T.valid(bySearch) || position >= nearList.size())
                    section = getFirstPinYin((JSONObject) getItem(position)).charAt(0);
                else
                    section = '*';
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return section;
        }

        @Override
        public Object[] getSections() {
            // No section objects are provided; navigation relies only on getPositionForSection and
            // getSectionForPosition.
            return null;
        }

        @Override
        public int getCount() {
            return mFilterList.size();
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
            // Every row reports id 0; rows are identified by position only, as onItemClick does.
            return 0;
        }
    }
}
