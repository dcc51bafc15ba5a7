/*
 * Shows one archive record as a page: a header with the owner's name, avatar, gender, description
 * and current tag, above a pull-down list of that record's posts for the chosen tag. onCreate
 * reads the record from the intent, builds the list and header, then GetArchiveInfoTask loads the
 * record detail, fills the drawer with its tags and keeps or picks a tag. Picking a tag goes
 * through switchChannel and changeTag to onRefresh, which loads page 1 with GetTagWeiboListTask;
 * onMore loads later pages. Broadcasts received while the app is in the foreground refresh the
 * list, update the description, reload the tags or close the page.
 */
package com.drarotix.qun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveHomeActivity extends DrawerPulldownActivity implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Record id from the "record_id" extra, 0 when absent; sent with every detail and post-list
     * request.
     */
    private long record_id;
    private String name;
    /**
     * Shown in the header; replaced by the record detail response or by a "from_modify_archives"
     * broadcast.
     */
    private String description;
    /**
     * Owner as a raw JSON string, kept as received so it can be passed on to the settings screen.
     */
    private String user;
    private ListView mListView;
    private lava mApp;
    private MyReceiver mReceiver;
    private CommonAdapter mAdapter;
    /**
     * Last page requested, counted from 1; onRefresh sets it to 1 and each onMore adds one.
     */
    private int pageNumber = 0;
    private TextView tv_title;
    /**
     * Tag whose posts are listed; null until a tag is chosen, and while null no post request is
     * sent.
     */
    private ChannelListAdapter.ItemState mSelected;
    private EditText et_search_text;
    /**
     * Shared with CommonAdapter together with jsonList; the adapter rebuilds it in resetFilter
     * when the two sizes differ.
     */
    private final List<Integer> mFilterList = new ArrayList<Integer>();
    private View mHeaderView;
    /**
     * Parsed form of user; stays null when the extra is missing or is not valid JSON.
     */
    private JSONObject mUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_home_page);
        mApp = (lava) getApplication();
        mApp.activityRegister(this);

        // initParams must run before initView, because initView puts name into the title.
        initParams();
        initView();

        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_ALBUM_REFRESH);
        filter.addAction(Constants.ACTION_SERVER_ARCHIVE_LIST_CHANGED);
        filter.addAction("from_modify_archives");
        filter.addAction("from_archives_settings");
        filter.addAction(Constants.ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED);
        mReceiver = new MyReceiver();
        registerReceiver(mReceiver, filter);

        initDrawer();
        updateHeaderView();
        initData();
        disableAutoFit();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(this.name + getString(R.string.str_whose_archives));
        findViewById(R.id.tv_set).setOnClickListener(this);

        // Wires the pull-down view so pulling calls onRefresh and the auto fetch calls onMore; the
        // adapter reads the base class's jsonList, which the list tasks fill.
        mPullDownView = (PullDownView) this.findViewById(R.id.pull_down_view);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mAdapter = new CommonAdapter(this, mFilterList, this.jsonList, mApp.getMyGid(), false);

        mListView.setAdapter(mAdapter);
        mPullDownView.enableAutoFetchMore(true, 1);

        // Needs mListView, so it runs only after the list has been taken from the pull-down view.
        initHeaderView();
    }

    private void initParams() {

        Intent intent = getIntent();
        record_id = intent.getLongExtra("record_id", 0);
        name = intent.getStringExtra("name");
        description = intent.getStringExtra("description");
        user = intent.getStringExtra("user");
        // A parse failure is only logged, leaving mUser null and the header showing no owner data
        // from it.
        if (T.valid(user)) {
            try {
                mUser = new JSONObject(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void initHeaderView() {
        // The header and its holder are built once; the holder is stored as the view's tag so
        // updateHeaderView can reach the child views.
        if (null == mHeaderView) {
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.archive_home_header, null);
            HeaderHolder holder = new HeaderHolder();
            holder.tv_nickname = mHeaderView.findViewById(R.id.tv_nickname);
            holder.iv_icon = mHeaderView.findViewById(R.id.iv_icon);
            holder.tv_gender = mHeaderView.findViewById(R.id.tv_gender);
            holder.tv_desc = mHeaderView.findViewById(R.id.tv_desc);
            holder.iv_desc_more = mHeaderView.findViewById(R.id.iv_desc_more);
            BaseActivity.fitFontSize(holder.tv_nickname, null);
            BaseActivity.fitFontSize(holder.tv_gender, null);
            BaseActivity.fitFontSize(holder.tv_desc, null);
            holder.tv_channel_path = mHeaderView.findViewById(R.id.tv_channel_path);
            mHeaderView.setTag(holder);

            holder.iv_icon.setOnClickListener(this);
            holder.tv_desc.setOnClickListener(this);
            holder.iv_desc_more.setOnClickListener(this);
            holder.tv_channel_path.setOnClickListener(this);

        }
        mListView.addHeaderView(mHeaderView);
    }

    /**
     * True from 40 characters on: a 39-character description shows no more arrow and tapping it
     * does nothing, while 40 characters opens the full text.
     */
    private boolean hasDescriptionMore() {

        return null != description && description.length() >= 40;

    }

    public class HeaderHolder {

        TextView tv_nickname;
        AsyncImageView iv_icon;
        TextView tv_gender;
        TextView tv_desc;
        ImageView iv_desc_more;
        TextView tv_channel_path;

    }

    private void updateHeaderView() {
        // Does nothing until initHeaderView has inflated the header.
        if (null != mHeaderView) {
            if (null != this.name) {
                tv_title.setText(this.name + getString(R.string.str_whose_archives));
            }
            HeaderHolder holder = (HeaderHolder) mHeaderView.getTag();
            // A null or empty description falls back to the default text.
            if (null == description || "".equals(description)) {
                holder.tv_desc.setText(R.string.str_archives_description_default);
            } else {
                holder.tv_desc.setText(description);
            }
            holder.iv_desc_more.setVisibility(hasDescriptionMore() ? View.VISIBLE : View.GONE);

            holder.tv_nickname.setText(QunSrcUtil.getDisplayNameForQunMsg(SJ.optString(mUser, "nickname"),
                    SJ.optString(mUser, "account")));
            holder.iv_icon.setPicture(SJ.optString(mUser, "icon"), R.drawable.user_default);
            String[] genders = getResources().getStringArray(R.array.gender_item);
            // Only values 0 to 3 index the gender array; any other value leaves the gender label
            // as it was.
            int i = SJ.optInt(mUser, "gender");
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    holder.tv_gender.setText(getString(R.string.qr_gender) + genders[i]);
                    break;
                default:
                    break;
            }

            // The tag path stays unchanged until a tag has been selected.
            if (null != mSelected) {
                holder.tv_channel_path.setText(mSelected.name);
            }
        }
    }

    private void initData() {
        setDrawerTitle(getResources().getString(R.string.str_archive_label_list));
        new GetArchiveInfoTask(this).execute();
    }

    @Override
    public void onRefresh() {
        // Loading runs only when PreStart allows it; the argument 1 marks a refresh and 2 a
        // load-more for the task.
        if (PreStart(this, 1, 1)) {
            pageNumber = 0;
            ++pageNumber;
            (new GetTagWeiboListTask(Integer.toString(pageNumber), Integer.toString(20))).execute(1);
        }
    }

    @Override
    public void onMore() {
        if (PreStart(this, 1, 2)) {
            ++pageNumber;
            (new GetTagWeiboListTask(Integer.toString(pageNumber), Integer.toString(20))).execute(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header, so the header count is subtracted: with one header,
        // tapping the first post gives position 1 and adapter index 0.
        JSONObject jsonWeibo = (JSONObject) mAdapter.getItem(position - mListView.getHeaderViewsCount());
        if (T.valid(jsonWeibo)) {
            StartActivityUtils.jumpWeiboDetail(this, jsonWeibo, 0, 2);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_qun_close:
                et_search_text.setText("");
                break;
            case R.id.iv_desc_more:
            case R.id.tv_desc:
                // Short descriptions already show in full, so only descriptions from 40 characters
                // on open QunNoticeActivity, with an empty qun id, the text as "notice" and flag
                // 11.
                if (hasDescriptionMore()) {
                    ChaoQun chaoQun = new ChaoQun();
                    chaoQun.setQunId("");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("chaoQun", chaoQun);
                    startActivity(new Intent(this, QunNoticeActivity.class).putExtras(bundle)
                            .putExtra("notice", description).putExtra("qunsetflag",11));
                }
                break;
            case R.id.iv_icon:
                // Tapping one's own avatar does nothing; any other id opens that user's profile.
                long userid = SJ.optInt(mUser, "id");
                if (lava.GetMyGid() != userid) {
                    StartActivityUtils.jumpUserInfo(this, String.valueOf(userid));
                }
                break;
            case R.id.tv_channel_path:
                openDrawer();
                break;
            case R.id.tv_set:
                // Passes the record's id, name, raw owner JSON and description so the settings
                // screen starts from the same data.
                intent = new Intent(this, ArchivesSettingsActivity.class);
                intent.putExtra("record_id", record_id);
                intent.putExtra("name", this.name);
                intent.putExtra("user", user);
                intent.putExtra("description", description);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the app is not in the foreground are dropped, so this
            // page can miss an update made then.
            if (lava.isAppOnForeground()) {
                String action = intent.getAction();
                if (Constants.ACTION_ALBUM_REFRESH.equals(action)) {
                    onRefresh();
                } else if (Constants.ACTION_SERVER_ARCHIVE_LIST_CHANGED.equals(action)) {
                    // The archive list changed on the server, so this record page is closed
                    // instead of refreshed.
                    finish();
                } else if ("from_modify_archives".equals(action)) {
                    // Only the description changes here; no request is made.
                    description = intent.getStringExtra("description");
                    updateHeaderView();
                } else if ("from_archives_settings".equals(action)) {
                    // Settings or tag changes reload the record detail, which rebuilds the drawer
                    // tags and keeps or resets the selected tag.
                    new GetArchiveInfoTask(ArchiveHomeActivity.this).execute();
                } else if (Constants.ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED.equals(action)) {
                    new GetArchiveInfoTask(ArchiveHomeActivity.this).execute();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    public BaseAdapter GetAdapter() {
        return mAdapter;
    }

    private class GetTagWeiboListTask extends BaseAsyncSrvActivity.InfoAsyncTask {
        /**
         * Page and size are stored as strings when the task is created, so a later onMore changing
         * the outer pageNumber cannot alter a request already in progress.
         */
        private String pageNumber;
        private String pageSize;

        public GetTagWeiboListTask(String pageNumber, String pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);

            List<JSONObject> jsonlist = null;
            // No request is made without a selected tag id or when the selection is an album set;
            // null is then returned.
            if (mSelected == null || null == mSelected.id || mSelected.isAlbumSet()) {
            } else {
                String lid = mSelected.id;

                // The tree has no request builder for this list; its fields are sent as the other
                // record requests (record_id, lid) and paged lists (page, limit) name them.
                java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
                map.put("record_id", record_id + "");
                map.put("lid", lid);
                map.put("page", pageNumber);
                map.put("limit", pageSize);
                // The request is sent for the current user's gid; any failure to parse leaves
                // jsonArray null, and that null goes on to CqObjectUtils.toList.
                String jsonString = WeiBoData.sendRequestWithParams(Long.toString(lava.GetMyGid()),
                        "/api/get_record_weibo_list", map);
                JSONArray jsonArray = null;
                try {
                    if (T.valid(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // weibo_list is read only when CqObjectUtils.validmsg accepts the
                        // response.
                        if (CqObjectUtils.validmsg(jsonObject)) {
                            if (mType == 1) {
                            }
                            jsonArray = jsonObject.getJSONArray("weibo_list");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonlist = CqObjectUtils.toList(jsonArray);
            }

            return jsonlist;
        }

        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // The filter is rebuilt and the list redrawn only when the filtered list and jsonList
            // differ in size.
            if (mFilterList.size() != jsonList.size()) {
                mAdapter.resetFilter();
                mAdapter.notifyDataSetChanged();
            }
            if ("1".equals(pageNumber) && result != null && result.size() == 0) {
            }
        }
    }

    private class GetArchiveInfoTask extends CC.QueryTask {

        public GetArchiveInfoTask(Context context) {
            // Requests the detail for record_id; get turns the response into a status, and
            // onPostExecute treats 0 as success.
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonString = WeiBoData.fetchRecordDetail("/api/get_record_detail", record_id + "");
            return get(jsonString);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                mTagArray = mJson.optJSONArray("tag_list");
                // The description is replaced only when the response has the key, so a missing key
                // keeps the current text.
                if (mJson.has("description")) {
                    description = SJ.optString(mJson, "description");
                }

                // The tags fill the drawer list before any tag is chosen, so the drawer and the
                // selection agree.
                mLeftListAdapter.setExtraArray(mTagArray);
                mLeftListAdapter.notifyDataSetChanged();
                changeDragMode(true);

                // With no tags there is nothing to list, so the header is redrawn and the
                // pull-down view is told loading is done.
                if (mTagArray.length() <= 0) {
                    updateHeaderView();
                    mPullDownView.notifyDidLoad();
                } else {
                    boolean selected = false;
                    if (null != mSelected) {
                        // Tags are matched by id. If tag "9" is selected and is in the list, only
                        // its name is refreshed (a renamed tag shows its new name) and the posts
                        // are not reloaded.
                        for (int i = 0; i < mTagArray.length(); i++) {
                            JSONObject jsonObject = mTagArray.optJSONObject(i);
                            if (mSelected.id.equals(SJ.optString(jsonObject, "id"))) {
                                selected = true;
                                mSelected.name = SJ.optString(jsonObject, "name");
                                updateHeaderView();
                                break;
                            }
                        }
                    }

                    // the current tag is gone, fall back to the first one
                    if (!selected) {
                        // Also reached on the first load, when nothing is selected yet. For tags
                        // [{id "7"}, {id "9"}] and a selected id "5", tag "7" is chosen and
                        // switchChannel loads its page 1.
                        ChannelListAdapter.ItemState item = new ChannelListAdapter.ItemState();
                        item.fromExtra = true;
                        try {
                            JSONObject obj = mTagArray.getJSONObject(0);
                            item.name = SJ.optString(obj, "name");
                            item.id = SJ.optString(obj, "id");
                            switchChannel(item);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

        }
    }

    private void changeTag(ChannelListAdapter.ItemState tag) {
        // Any voice playing from the previous list is stopped before the list changes.
        VoicePlayManager.voiceStop();
        // mSelected is set before onRefresh because the list task reads it in the background to
        // pick the tag id.
        mSelected = tag;
        updateHeaderView();
        onRefresh();
    }

    @Override
    protected void switchChannel(ChannelListAdapter.ItemState data) {
        changeTag(data);
        ChannelListAdapter.SelectedParam sp = new ChannelListAdapter.SelectedParam();
        sp.item = data;
        sp.showRoot = false;
        setSelected(sp);
    }

}
