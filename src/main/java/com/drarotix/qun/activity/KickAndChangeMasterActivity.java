/*
 * Shows a qun's member list so the user can pick members, either to remove them (when the "action"
 * extra equals TICHU) or to hand ownership to one of them. Startup shows the cached member JSON,
 * sorted by the pinyin of each nickname and without the current user or the owner, and then a
 * QunMemberListTask fetches the list, rewrites the cache and replaces the rows. jsonList holds the
 * sorted rows and filterList holds the indices the adapter shows, which the search box recomputes.
 * mUsers holds the selected uids and is shared by the checkbox listener, checkUi and onClick. On
 * confirm, DelUserTask or ChangeQunOwnerTask sends the request and, on result 0, broadcasts
 * ACTION_REFRESH_QUN.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.create.PinyinComparator;
import com.drarotix.qun.create.SideBar;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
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

/**
 * The row layout and the floating letter view are both inflated with a null parent, which is what
 * this suppression covers.
 */
@SuppressLint("InflateParams")
public class KickAndChangeMasterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used for getMyGid when rows are bound, and handed to QunSetActivity.DeleteFollowQunTask
     * after an ownership change.
     */
    private lava mApp;

    private ListView lv_friend;

    /**
     * The adapter keeps a reference to this same list object, so every reload clears and refills
     * it in place rather than assigning a new list.
     */
    private ArrayList<JSONObject> jsonList;

    private FriendAdapter friendAdapter;

    private EditText et_search_text_top;// 搜索内容
    private SideBar sideBar_right;// 右侧拉框和标签
    private Button btn_qun_close_right;// 清空搜索内容的按钮

    private TextView tv_title_top;// 顶部的相应的标题
    private TextView tv_action;

    /**
     * The launching intent. Callers must supply the "action" extra, because onClick and the
     * checkbox listener call equals on it directly.
     */
    private Intent intent;

    /**
     * Taken from the "qunid" extra. It goes into the cache file name and into every request this
     * screen makes.
     */
    private String mQunId;

    private XnwProgressDialog xnwDialog;
    /**
     * Floating label added to the window in initView and handed to the side bar. onDestroy removes
     * it from the window.
     */
    private TextView mDialogText;
    private WindowManager mWindowManager;

    /**
     * Indices into jsonList that the adapter actually shows. filter2List rewrites it on each
     * search edit, and resetFilter rewrites it after each reload.
     */
    private final ArrayList<Integer> filterList = new ArrayList<Integer>();
    /**
     * Selected member uids. In TICHU mode it can hold any number of them. In the other mode the
     * checkbox listener keeps at most one, which changeMaster reads at index 0.
     */
    private final ArrayList<Long> mUsers = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kick_changmaster);
        mApp = (lava) this.getApplication();
        this.jsonList = new ArrayList<JSONObject>();
        this.xnwDialog = new XnwProgressDialog(this, "");
        this.mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Must run after jsonList and mWindowManager are set, since it builds the adapter over
        // jsonList and adds the overlay through the window manager.
        this.initView();
    }

    @Override
    protected void onDestroy() {
        // The check covers initView returning early without adding the overlay, in which case
        // there is nothing to remove.
        if (this.mDialogText != null) {
            this.mWindowManager.removeView(this.mDialogText);
        }
        super.onDestroy();
    }

    private void initView() {
        this.intent = this.getIntent();
        if (null == intent) {
            this.finish();
            return;
        }
        this.mQunId = intent.getStringExtra("qunid");
        this.tv_title_top = findViewById(R.id.tv_title_top);
        this.tv_action = findViewById(R.id.tv_action);
        this.tv_action.setOnClickListener(this);
        this.et_search_text_top = this.findViewById(R.id.et_search_text_top);
        this.lv_friend = findViewById(R.id.lv_friend);

        this.tv_title_top.setText(intent.getStringExtra("action"));
        // The title shows the raw action text. The button reads TICHU only for that action and the
        // str_ok string otherwise.
        if (TICHU.equals(intent.getStringExtra("action"))) {
            this.tv_action.setText(TICHU);
        } else {
            this.tv_action.setText(getResources().getString(R.string.str_ok));
        }

        // Runs while mUsers is still empty, so the action button starts gray.
        this.checkUi();

        this.sideBar_right = this.findViewById(R.id.sideBar_right);
        // Posting defers the call until after layout, so getHeight returns the measured list
        // height. That height divided by 27 goes to setListView; for example, an 810 px list
        // passes 30.
        this.sideBar_right.post(new Runnable() {
            @Override
            public void run() {
                int listHeight = lv_friend.getHeight();
                sideBar_right.setListView(lv_friend, listHeight / 27);
            }
        });
        this.friendAdapter = new FriendAdapter(this, this.filterList, this.jsonList);
        this.lv_friend.setAdapter(this.friendAdapter);

        // Shown as its own application window that is neither touchable nor focusable, so it
        // floats over the list without taking any input.
        this.mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.qun_friend_dialog, null);
        this.mDialogText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        this.mWindowManager.addView(this.mDialogText, lp);
        this.sideBar_right.setTextView(this.mDialogText);

        this.et_search_text_top.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit rebuilds filterList from the full jsonList against the whole current
                // text, not against the previous result. The clear button reaches this same path
                // through setText.
                String filterStr = s.toString();
                CqObjectUtils.filter2List(KickAndChangeMasterActivity.this.filterList,
                        KickAndChangeMasterActivity.this.jsonList,
                        filterStr);

                KickAndChangeMasterActivity.this.friendAdapter
                        .notifyDataSetChanged();
            }
        });

        this.btn_qun_close_right = this.findViewById(R.id.btn_qun_close_right);
        this.btn_qun_close_right.setOnClickListener(this);
        TouchUtil.setDelegate(this, this.btn_qun_close_right);

        // Must come after friendAdapter is created, since the cache load calls resetFilter and
        // notifyDataSetChanged on it.
        initMemberChannelData();
    }

    /**
     * Gives the uppercase first pinyin letter of the nickname. It is used both for the row section
     * headers and for the SectionIndexer lookups. A missing nickname reaches PingYinUtil as an
     * empty string.
     */
    private String getFirstPinYin(JSONObject friend) {
        String qunName = friend.optString("nickname");
        String py = PingYinUtil.getFirstUpper(qunName);
        return py;
    }

    /**
     * Called once at start and again after every checkbox change, so the button colour follows
     * whether anything is selected.
     */
    private void checkUi() {
        if (this.mUsers.isEmpty()) {
            this.tv_action.setBackgroundResource(R.color.gray);
        } else {
            this.tv_action.setBackgroundResource(R.color.main_btm_sel);
        }
    }

    private void changeMaster() {
        // Safe to index only because onClick returns early when mUsers is empty.
        final long uid = this.mUsers.get(0);
        String name = "";
        // Matches on "id". The loop does not stop at the first match, so the last match wins; if
        // nothing matches, name stays "" and the dialog shows only its prefix.
        for (JSONObject object : this.jsonList) {
            if (object.optLong("id") == uid) {
                name = QunSrcUtil.getDisplayName(object);
            }
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setMessage("转让群主给  " + name)
                .setPositiveButton("确认转让", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The uid is sent as a decimal string and the isExit argument as an empty
                        // string.
                        new ChangeQunOwnerTask(KickAndChangeMasterActivity.this, mQunId, "" + uid, "")
                                .execute();
                    }
                }).setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                if (this.mUsers.isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.err_not_select_friend), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Selected uids are joined with spaces and the trailing space is trimmed; for
                // example, uids 12 and 34 become "12 34".
                if (this.intent.getStringExtra("action").equals(TICHU)) {
                    StringBuilder sb = new StringBuilder();
                    for (long u : this.mUsers) {
                        sb.append(u + " ");
                    }
                    new DelUserTask(this.mQunId, sb.toString().trim()).execute();
                } else {
                    changeMaster();
                }

                break;
            case R.id.btn_qun_close_right:
                // Emptying the text fires afterTextChanged, which refilters against "" and
                // refreshes the list.
                this.et_search_text_top.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * Compared against the "action" extra in initView, onClick and the checkbox listener to choose
     * multi-select removal over single-select transfer.
     */
    private final static String TICHU = "踢人";

    private void initMemberChannelData() {// 先显示缓存，再查询
        // Reads the same per-user, per-qun file that QunMemberListTask writes after a successful
        // fetch.
        String jsonData = CacheData.readCache(lava.GetMyGid(), "qunmember" + mQunId + ".json");
        this.jsonList.clear();
        try {
            // sortList can return null, or throw when json2List returns null. Either way, the
            // exception is swallowed and the list stays empty until the fetch returns.
            this.jsonList.addAll(this.sortList(jsonData));
        } catch (Exception e) {

        }
        // resetFilter runs after every jsonList rebuild; the adapter reads rows through filterList, so
        // skipping it would show stale rows.
        this.friendAdapter.resetFilter();
        this.friendAdapter.notifyDataSetChanged();

        // Only page "1" is requested, with lava.list_PAGE_SIZE() as its limit.
        QunMemberListTask task = new QunMemberListTask(Integer.toString(lava.list_PAGE_SIZE()));
        task.execute();
    }

    private class QunMemberListTask extends AsyncTask<Void, Void, List<JSONObject>> {

        String limit;

        public QunMemberListTask(String limit) {
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (KickAndChangeMasterActivity.this.xnwDialog != null) {
                KickAndChangeMasterActivity.this.xnwDialog.show();
            }
        }

        @Override
        protected List<JSONObject> doInBackground(Void... params) {
            // Runs off the main thread. The raw response is cached only when
            // CqObjectUtils.validmsg accepts it, and it is then parsed and sorted here. Every
            // other path returns null.
            String jsonData = WeiBoData.getQunFansList(Long.toString(lava.GetMyGid()), "/api/get_qun_fans_list",
                    KickAndChangeMasterActivity.this.mQunId,
                    "1", this.limit);
            if (T.valid(jsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (CqObjectUtils.validmsg(jsonObject)) {
                        CacheData.writeCache(lava.GetMyGid(), "qunmember" + mQunId + ".json",
                                jsonData);
                        return KickAndChangeMasterActivity.this.sortList(jsonData);
                    } else {
                        lava.Loge("jk", "qunMember__" + jsonData);
                    }
                } catch (NullPointerException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // Dismisses only when showing, so a dialog that was never shown is left alone.
            if (KickAndChangeMasterActivity.this.xnwDialog != null && KickAndChangeMasterActivity.this.xnwDialog.isShowing()) {
                KickAndChangeMasterActivity.this.xnwDialog.dismiss();
            }
            // A null result still clears jsonList, so rows shown from the cache disappear when the
            // fetch fails.
            KickAndChangeMasterActivity.this.jsonList.clear();
            if (result != null) {
                KickAndChangeMasterActivity.this.jsonList.addAll(result);
            }
            KickAndChangeMasterActivity.this.friendAdapter.resetFilter();
            KickAndChangeMasterActivity.this.friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param jsonData  源数据
     * @return 排序后的列表
     */
    private List<JSONObject> sortList(String jsonData) {
        // Returns null when T.valid rejects the data. Otherwise it parses "user_list", sorts by
        // nickname pinyin, and refills the same list while dropping the current user's row
        // (matched on "gid") and the owner row.
        List<JSONObject> finalList = null;
        if (!T.valid(jsonData)) {
            return finalList;
        } else {
            finalList = this.json2List(jsonData, "user_list");
            // The rows are sorted in a copied array so that the list can be cleared and refilled
            // with only the kept rows in one pass.
            Object[] array = finalList.toArray();
            Arrays.sort(array, new PinyinComparator("nickname"));
            finalList.clear();
            for (int i = 0; i < array.length; i++) {
                JSONObject user = (JSONObject) array[i];
                if (T.valid(user) && user.optLong("gid") != lava.GetMyGid()) {
                    String type = user.optString("identity");
                    // A row is kept unless T.valid accepts its identity and that identity equals
                    // "owner".
                    if (!T.valid(type) || !"owner".equals(type)) {
                        finalList.add(user);
                    }
                }
            }
            return finalList;
        }
    }

    /**
     * Returns null after a toast of "msg" when errcode is nonzero, and null on any exception, such
     * as a missing errcode or key. Returns an empty list when T.valid rejects the data or the
     * array. Otherwise returns every object in array order.
     */
    public List<JSONObject> json2List(String jsonData, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            if (T.valid(jsonData)) {
                JSONObject jsonObj = new JSONObject(jsonData);
                // getInt throws when errcode is absent, and the catch below turns that into a null
                // return.
                if (jsonObj.getInt("errcode") != 0) {
                    String errmsg = jsonObj.optString("msg");
                    Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
                    return null;
                } else {
                    JSONArray JsonArray = jsonObj.getJSONArray(key);
                    if (!T.valid(JsonArray)) {
                        // This may run on the AsyncTask thread, so the toast is shown on the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(KickAndChangeMasterActivity.this, "暂无成员", Toast.LENGTH_SHORT).show();
                            }
                        });
                        lava.Loge("Qun", "err json2List.getJSONArray(" + key + ") " + jsonData);
                    } else {
                        for (int i = 0; i < JsonArray.length(); i++) {
                            JSONObject jsonObject = JsonArray.getJSONObject(i);
                            list.add(jsonObject);
                        }
                    }
                }
            } else {
                lava.Loge("Qun", "json2List jsonData=null");
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the row's child views in the convert view's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView fienditem_catalog;
        AsyncImageView friend_icon;
        ImageView iv_qun_zhu;
        TextView friend_nick;
        CheckBox cb_friend_select;
    }

    /**
     * Shares filterList and jsonList by reference with the activity, through the inherited
     * filterIndices and items fields, so changes made by the activity show after
     * notifyDataSetChanged.
     */
    private class FriendAdapter extends FilteredAdapter implements SectionIndexer {

        private Context mContext;

        public FriendAdapter(Context mContext, List<Integer> filterList, List<JSONObject> fullList) {
            this.mContext = mContext;
            this.filterIndices = filterList;
            this.items = fullList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.qunfriend_item, null);
                holder = new ViewHolder();
                holder.fienditem_catalog = convertView.findViewById(R.id.fienditem_catalog);
                holder.friend_icon = convertView.findViewById(R.id.friend_icon);
                holder.iv_qun_zhu = convertView.findViewById(R.id.iv_qun_zhu);
                holder.friend_nick = convertView.findViewById(R.id.friend_nick);
                holder.cb_friend_select = convertView.findViewById(R.id.cb_friend_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A NullPointerException leaves the row partly bound without reporting. A
            // JSONException, from a missing "id" or "icon", is printed and the row is returned as
            // it stands.
            try {
                try {
                    JSONObject object = (JSONObject) getItem(position);
                    final long uid = object.getLong("id");
                    // Compares "id" with the app's gid. The user's own row hides all its views
                    // instead of being removed.
                    if (uid != KickAndChangeMasterActivity.this.mApp.getMyGid()) {
                        holder.fienditem_catalog.setVisibility(View.VISIBLE);
                        holder.friend_icon.setVisibility(View.VISIBLE);
                        holder.friend_nick.setVisibility(View.VISIBLE);
                        holder.cb_friend_select.setVisibility(View.VISIBLE);
                        String icon = object.getString("icon");
                        holder.friend_icon.setPicture(icon, R.drawable.user_default);
                        String type = object.optString("identity");
                        // Badge choice: "owner" gets qun_zhu_bg, "master" gets qun_manger_bg, and
                        // any other identity hides the badge.
                        if (!T.valid(type) || !"owner".equals(type)) {
                            if (T.valid(type) && "master".equals(type)) {
                                holder.iv_qun_zhu.setImageResource(R.drawable.qun_manger_bg);
                                holder.iv_qun_zhu.setVisibility(View.VISIBLE);
                            } else {
                                holder.iv_qun_zhu.setVisibility(View.GONE);
                            }
                        } else {
                            holder.iv_qun_zhu.setImageResource(R.drawable.qun_zhu_bg);
                            holder.iv_qun_zhu.setVisibility(View.VISIBLE);
                        }

                        String catalog = KickAndChangeMasterActivity.this.getFirstPinYin(object);
                        lava.Loge("123", position + " , " + catalog + " , " + object.optString("nickname"));
                        // A header shows on the first row, or when the row's letter differs from
                        // the previous row's. For rows A, A, B, headers appear at positions 0 and
                        // 2 only.
                        if (position == 0) {
                            holder.fienditem_catalog.setVisibility(View.VISIBLE);
                            holder.fienditem_catalog.setText(catalog);
                        } else {
                            JSONObject obj = (JSONObject) getItem(position - 1);
                            String catalogBefor = KickAndChangeMasterActivity.this.getFirstPinYin(obj);
                            if (catalog.equals(catalogBefor)) {
                                holder.fienditem_catalog.setVisibility(View.GONE);
                            } else {
                                holder.fienditem_catalog.setVisibility(View.VISIBLE);
                                holder.fienditem_catalog.setText(catalog);
                            }
                        }
                        holder.friend_nick.setText(QunSrcUtil.getDisplayName(object));

                        // The old listener is detached first, so restoring the checked state of a
                        // recycled row does not fire the previous row's listener and change
                        // mUsers.
                        holder.cb_friend_select.setOnCheckedChangeListener(null);
                        // The long uid is boxed to Long for contains, and for add and remove
                        // below. remove therefore removes by value, not by index.
                        boolean bool = KickAndChangeMasterActivity.this.mUsers.contains(uid);
                        holder.cb_friend_select.setChecked(bool);
                        holder.cb_friend_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // TICHU mode toggles uids freely. The other mode clears every
                                // selection and refreshes so other rows show unchecked, then adds
                                // this uid only when it was checked.
                                if (intent.getStringExtra("action").equals(TICHU)) {
                                    if (isChecked) {
                                        KickAndChangeMasterActivity.this.mUsers.add(uid);
                                    } else {
                                        KickAndChangeMasterActivity.this.mUsers.remove(uid);
                                    }
                                } else {
                                    KickAndChangeMasterActivity.this.mUsers.clear();
                                    friendAdapter.notifyDataSetChanged();
                                    if (isChecked) {
                                        KickAndChangeMasterActivity.this.mUsers.add(uid);
                                    }
                                }
                                checkUi();
                            }
                        });
                    } else {
                        holder.fienditem_catalog.setVisibility(View.GONE);
                        holder.friend_icon.setVisibility(View.GONE);
                        holder.friend_nick.setVisibility(View.GONE);
                        holder.cb_friend_select.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan that returns the first row whose first letter's char code is at least
            // the section value, or -1 if there is none. With rows A, B, D and section 'C', it
            // returns D's index.
            for (int i = 0; i < this.getCount(); i++) {
                try {
                    JSONObject obj = (JSONObject) this.getItem(i);
                    String sortStr = KickAndChangeMasterActivity.this.getFirstPinYin(obj);
                    char firstChar = sortStr.charAt(0);
                    if (firstChar >= section) {
                        return i;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            // No section labels are provided; the side bar works only through the two position
            // methods.
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's first letter, for example 66 for 'B', or -1 if a
            // NullPointerException is caught.
            int firstChar = -1;
            try {
                JSONObject object = (JSONObject) getItem(position);
                firstChar = KickAndChangeMasterActivity.this.getFirstPinYin(object).charAt(0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return firstChar;
        }
    }

    /**
     * Sends the space-separated uid list to del_user_from_qun for this qun.
     */
    private class DelUserTask extends CC.QueryTask {

        private String qid;
        private String uid;

        public DelUserTask(String qid, String uid) {
            super(KickAndChangeMasterActivity.this, "", true);
            this.qid = qid;
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... object) {
            String jsondata = WeiBoData.deleteGuardian(Long.toString(lava.GetMyGid()), "/api/del_user_from_qun", qid,
                    uid, null);
            // The Integer returned by get is what onPostExecute receives.
            return this.get(jsondata);
        }

        @Override
        protected void onPostExecute(Integer object) {
            super.onPostExecute(object);
            // Only 0 broadcasts the refresh and closes the screen. Any other value leaves the
            // screen open with the selection intact.
            if (object == 0) {
                Intent intent = new Intent(Constants.ACTION_REFRESH_QUN);
                KickAndChangeMasterActivity.this.sendBroadcast(intent);
                KickAndChangeMasterActivity.this.finish();
            }
        }
    }

    /**
     * Sends target_uid to change_qun_owner for this qun, with isExit passed through as given.
     */
    private class ChangeQunOwnerTask extends CC.QueryTask {

        private String qunid;
        private String target_uid;
        private String isExit;

        public ChangeQunOwnerTask(Context context, String qunid, String target_uid, String isExit) {
            super(context, "", true);
            this.qunid = qunid;
            this.target_uid = target_uid;
            this.isExit = isExit;
        }

        @Override
        protected Integer doInBackground(Void... object) {
            String jsondata = WeiBoData.changeQunOwner(Long.toString(lava.GetMyGid()), "/api/change_qun_owner", qunid,
                    target_uid, isExit);
            return this.get(jsondata);
        }

        @Override
        protected void onPostExecute(Integer object) {
            super.onPostExecute(object);
            // On 0, the refresh is broadcast first in both branches.
            if (object == 0) {
                Intent intent = new Intent(Constants.ACTION_REFRESH_QUN);
                KickAndChangeMasterActivity.this.sendBroadcast(intent);
                // When the action text contains "退出", the follow is deleted through
                // QunSetActivity.DeleteFollowQunTask and this screen does not finish here.
                // Otherwise it finishes.
                if (KickAndChangeMasterActivity.this.getIntent().getStringExtra("action").contains("退出")) {
                    QunSetActivity.DeleteFollowQunTask deleteFollowQunTask = new QunSetActivity.DeleteFollowQunTask(KickAndChangeMasterActivity.this, KickAndChangeMasterActivity.this.mApp, qunid);
                    deleteFollowQunTask.execute();
                } else {
                    KickAndChangeMasterActivity.this.finish();
                }
            }
        }
    }
}
