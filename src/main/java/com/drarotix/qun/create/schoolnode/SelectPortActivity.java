/*
 * Lets the user pick a school, either from their authenticated schools, from a nearby list,
 * through keyword search or by creating a new one. The picked school goes back to the caller as a
 * result Bundle. onCreate builds the views and the SelectPortAdapter, then fires the
 * authenticated-school and province requests. Each of these requests fills one of the ArrayList
 * fields in place and then notifies the adapter that shares those lists. A header click slides the
 * main content up to show the search bar, and cancel or Back slides it down again. Searches run
 * through a workflow that drops late replies.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.common.CommonListener;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.schoolnode.adapter.SchoolSearchAdapter;
import com.drarotix.qun.create.schoolnode.adapter.SelectPortAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.create.schoolnode.weight.PinnedSearchBarHeaderListView;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.baidu.BDLocation;
import com.drarotix.qun.view.SearchBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择校端
 */
public final class SelectPortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gates refreshSchoolList: while null, a refresh only shows a toast. It is also handed to
     * GetSchoolListWorkflow for the nearby query.
     */
    private BDLocation location;
    // 界面相关
    private PinnedSearchBarHeaderListView headerListView;
    private SelectPortAdapter portAdapter;
    private LinearLayout mainContentLayout;
    private RelativeLayout titleLayout;
    private ListView searchResultList;
    private TextView searchKeyView;
    /**
     * Last submitted search text; createSchool forwards it so the create screen can start from it.
     */
    private String searchKey;
    private LinearLayout searchLayout;

    private View noContentView;
    private LinearLayout searchContentLayout;
    private SearchBar searchBar;

    /**
     * These three lists are passed by reference to portAdapter and the workflows, which clear and
     * refill them in place, so the adapter sees new rows after a notify.
     */
    private final ArrayList<ItemData> authSchools = new ArrayList<>(); // 已认证
    private final ArrayList<ItemData> nearSchools = new ArrayList<>(); // 附近学校
    private final ArrayList<ItemData> provinceItems = new ArrayList<>(); // 搜索的区域信息

    private final ArrayList<ItemData> searchResults = new ArrayList<>();// 学校搜索结果

    private SchoolSearchAdapter schoolSearchAdapter;

    private ScheduledThreadPoolExecutor executor;

    /**
     * Result handler for the authenticated-school request; callbacks run on the UI thread, so
     * touching the adapter here is allowed.
     */
    private final OnWorkflowListener authSchoolListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject response) {
            parseAuthSchools(response);
            portAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int errno, String error) {
            // On failure authSchools is left as it was and the list is only redrawn.
            portAdapter.notifyDataSetChanged();
        }

        private void parseAuthSchools(JSONObject response) {
            // Cleared before the emptiness check, so a reply with no schools also removes the
            // header row.
            authSchools.clear();
            JSONArray dataList = SJ.getJSONArray(response, "school_list");
            if (T.isNonEmptyJsonArray(dataList)) {
                ItemData itemData = new ItemData();
                // Header row (viewType 6, selectable 1) goes first; each school row after it uses
                // viewType 7, selectable 0. Example: two schools give three entries.
                itemData.viewType = 6;
                itemData.selectable = 1;
                itemData.name = getString(R.string.str_my_school);
                authSchools.add(itemData);
                for (int i = 0, N = dataList.length(); i < N; i++) {
                    JSONObject object = dataList.optJSONObject(i);
                    if (T.isNonEmptyJsonObject(object)) {
                        itemData = new ItemData();
                        itemData.viewType = 7;
                        itemData.selectable = 0;
                        itemData.code = object.optString("id");
                        // Unlike the nearby and search parsers, snId here comes from "sn_id" and
                        // not from "id".
                        itemData.snId = object.optString("sn_id");
                        itemData.name = object.optString("name");
                        itemData.type = object.optString("type");
                        authSchools.add(itemData);
                    }
                }
            }
        }
    };

    /**
     * Lets another screen close this one by broadcasting ACTION_FINISH_SELECT_PORT; registered in
     * onCreate and unregistered in onDestroy.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_FINISH_SELECT_PORT.equals(action)) {
                finish();
            }
        }
    }

    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_node_port);
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_FINISH_SELECT_PORT);
        registerReceiver(receiver, filter);

        // Order matters: initList needs the views found here, and the province workflow below
        // captures portAdapter at construction, so initList must run before it.
        initViews();
        initList();
        loadAuthSchoolList();
        new GetProvinceListWorkflow(this, provinceItems, portAdapter).execute();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        headerListView = findViewById(R.id.lv_port);
        mainContentLayout = findViewById(R.id.ll_main_content);
        titleLayout = findViewById(R.id.rl_title);
        noContentView = findViewById(R.id.ll_no_content_container);
        initSearchViews();
    }

    private void initSearchViews() {
        searchResultList = findViewById(R.id.lv_search_result);
        searchBar = findViewById(R.id.search_bar);
        searchBar.setHint(R.string.search_school_tip);
        searchKeyView = findViewById(R.id.tv_search_key);
        searchLayout = findViewById(R.id.ll_search);
        searchContentLayout = findViewById(R.id.ll_search_content);
    }

    /**
     * Slides target vertically by fromY to toY pixels over 300 ms after a 100 ms delay. A negative
     * toY opens search, and toY >= 0 returns to the list. Example: the header click passes 0 to
     * -94, and cancel passes -94 to 0.
     */
    private TranslateAnimation createSlideAnimation(float fromY, final float toY, final View target) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, fromY, toY);
        anim.setDuration(300);
        anim.setStartOffset(100);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // When closing, the search bar is hidden as the slide starts so it is not shown
                // over the returning list.
                if (toY >= 0) searchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is not kept, so target is drawn at its layout position again
                // once the slide ends.
                target.clearAnimation();
                // When opening, the title is swapped for the search bar only after the slide
                // finishes, and focus moves into the search field.
                if (toY < 0) {
                    titleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchBar.requestSearchFocus();
                }
            }
        });
        return anim;
    }

    /**
     * 初始化地理位置监听
     */
    private void initLocation() {
        // The Baidu location SDK is not part of this build (utils.baidu keeps only the inert
        // BDLocation and PoiInfo), and the located callback had an empty body, so there is
        // nothing to start. location stays null, so a refresh shows the no-location toast.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4 is the location permission request; initLocation runs whatever the user
        // chose.
        if (requestCode == 4) { // 定位权限
            initLocation();
        }
    }

    /**
     * Shows the title at once and then plays the -94 to 0 slide, whose start listener hides the
     * search bar.
     */
    private void showMainContent() {
        titleLayout.setVisibility(View.VISIBLE);
        LinearLayout v = mainContentLayout;
        v.startAnimation(createSlideAnimation(-94, 0, v));
    }

    /**
     * If the location permission check fails, nothing happens here. Otherwise the adapter shows
     * locate state 1 with the spinner on, drops the old nearby rows and reloads both the
     * authenticated and nearby lists.
     */
    private void refreshSchoolList() {
        if (RequestPermission.checkLocationPermission(this)) {
            if (null == location) {
                AppUtils.showToastRes(this, R.string.XNW_SchoolRepostDetailActivity_1, false);
                return;
            }
            portAdapter.setLocateState(1);
            portAdapter.setLocating(true);
            nearSchools.clear();
            portAdapter.notifyDataSetChanged();
            loadSchoolList();
        }
    }

    private void loadSchoolList() {
        loadAuthSchoolList();
        // Captures the current location; a later location change does not affect a request already
        // sent.
        new GetSchoolListWorkflow(this, location, nearSchools, provinceItems, portAdapter).execute();
    }

    private void loadAuthSchoolList() {
        ApiWorkflow.request(this, new ApiEnqueue.Builder("/v1/weibo/get_auth_school_list"), authSchoolListener, false);
    }

    private void searchSchools(String key) {
        searchKey = key;
        // A non-empty key starts a new search, whose constructor clears old results at once. An
        // empty key clears the results and shows the no-content view without a request.
        if (T.isNotEmpty(key)) {
            new GetSchoolListByKeyWorkflow(this, searchResults, schoolSearchAdapter, searchKey, searchContentLayout,
                    noContentView).execute();
        } else {
            searchResults.clear();
            schoolSearchAdapter.notifyDataSetChanged();
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires both lists. headerListView shows the grouped school list, and searchResultList shows
     * keyword hits with a create-school footer.
     */
    private void initList() {
        portAdapter = new SelectPortAdapter(this, authSchools, nearSchools, provinceItems, this);
        // Initial locate state: 1 with locating on when the network is up and
        // hasLocationPermission is false, otherwise 3 with locating off.
        if (NetworkStateUtils.isNetworkAvailable(this) && !RequestPermission.hasLocationPermission()) {
            portAdapter.setLocateState(1);
            portAdapter.setLocating(true);
        } else {
            portAdapter.setLocateState(3);
            portAdapter.setLocating(false);
        }
        headerListView.setAdapter(portAdapter);
        headerListView.setOnItemClickListener(portAdapter);
        headerListView.initHeaderView();
        headerListView.setHeaderClickListener(new CommonListener.ClickListener() {
            @Override
            public void onNonFastClick(View v) {
                // Tapping the pinned search header slides the content up by 94 px; the listener
                // then reveals and focuses the search bar.
                mainContentLayout.startAnimation(createSlideAnimation(0, -94, mainContentLayout));
            }
        });
        schoolSearchAdapter = new SchoolSearchAdapter(this, searchResults);
        // Inflated with no parent and added as a footer, so the create button sits below the last
        // search hit. rl_create2 shares the same click path.
        View footerView = LayoutInflater.from(this).inflate(R.layout.create_button, null);
        RelativeLayout createButton = footerView.findViewById(R.id.rl_create);
        searchResultList.addFooterView(footerView);
        createButton.setOnClickListener(this);
        View rl_create2 = findViewById(R.id.rl_create2);
        rl_create2.setOnClickListener(this);
        searchResultList.setAdapter(schoolSearchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The footer also counts as a position, so getItem may return null; the null check
                // skips such clicks.
                ItemData itemData = (ItemData) schoolSearchAdapter.getItem(position);
                if (null != itemData) {
                    Bundle b = new Bundle();
                    b.putString("school_name", itemData.name);
                    // qun_id is set only for viewType 7 items. The other fields are always copied,
                    // and optString gives "" for keys the reply lacked.
                    if (itemData.viewType == 7) {
                        b.putString("qun_id", itemData.code);
                    }
                    b.putString("sn_id", itemData.snId);
                    b.putString("county_code", itemData.countyCode);
                    b.putString("type", itemData.type); // 学校类型
                    // The caller reads the choice from the "bundle" extra. This screen closes
                    // right after.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", b));
                    finish();
                }
            }
        });
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                searchSchools(key);
            }
        });
        searchBar.setOnCancelListener(new SearchBar.OnCancelListener() {
            @Override
            public void cancel() {
                showMainContent();
            }
        });
        searchKeyView.setVisibility(View.GONE);
    }

    /**
     * Request code 10 is the create-school screen started by createSchool. A successful result is
     * passed through unchanged to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This activity is also passed to portAdapter as a click listener, which is how tv_refresh
        // can reach here.
        switch (view.getId()) {
            case R.id.rl_create:
            case R.id.rl_create2:
                createSchool();
                break;
            case R.id.tv_refresh:
                refreshSchoolList();
                break;
            default:
                break;
        }
    }

    private void createSchool() {
        Bundle bundle = new Bundle();
        if (T.isNotEmpty(searchKey)) {
            bundle.putString("key", searchKey);
        }
        // Uses request code 10, which onActivityResult matches.
        StartActivityUtils.startActivityForResultWithBundle(this, bundle, CreateSchoolNodeActivity.class, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        if (null != receiver) unregisterReceiver(receiver);
        ExecutorService executor = this.executor;
        if (executor != null && !executor.isShutdown()) {
            this.executor.shutdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the search bar is showing closes the search instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchLayout.getVisibility() == View.VISIBLE) {
            showMainContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills provinceItems with a header row (viewType 4) followed by one row per province
     * (viewType 5). On failure, or when the reply has no data, the existing rows are kept.
     */
    private static class GetProvinceListWorkflow extends ApiWorkflow {

        private final ArrayList<ItemData> items;
        private final SelectPortAdapter adapter;
        private final Activity activity;

        public GetProvinceListWorkflow(Activity activity, ArrayList<ItemData> provinceItems,
                                       SelectPortAdapter adapter) {
            super("", false, activity);
            this.items = provinceItems;
            this.adapter = adapter;
            this.activity = activity;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.getProvinceList(mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            JSONArray dataList = response.optJSONArray("data_list");
            // An empty data_list leaves items untouched and does not redraw the list.
            if (T.isNonEmptyJsonArray(dataList)) {
                parseProvinceList(dataList);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errno, String error) {
            super.onFailedInUiThread(response, errno, error);
            adapter.notifyDataSetChanged();
        }

        private void parseProvinceList(JSONArray dataList) {
            // Replaces rather than appends, so repeated loads do not duplicate provinces.
            items.clear();
            ItemData itemData = new ItemData();
            itemData.viewType = 4;
            itemData.selectable = 1;
            itemData.name = activity.getString(R.string.search_province);
            items.add(itemData);
            for (int i = 0, N = dataList.length(); i < N; i++) {
                JSONObject object = dataList.optJSONObject(i);
                if (T.isNonEmptyJsonObject(object)) {
                    itemData = new ItemData();
                    itemData.code = object.optString("id");
                    itemData.name = object.optString("name");
                    itemData.selectable = 0;
                    itemData.viewType = 5;
                    items.add(itemData);
                }
            }
        }

    }

    /**
     * Loads schools near the given location into nearItems with a header row (viewType 2) followed
     * by school rows (viewType 3). Success and failure both also load provinces if that list is
     * still empty.
     */
    private static class GetSchoolListWorkflow extends ApiWorkflow {
        private final ArrayList<ItemData> nearItems;
        private final ArrayList<ItemData> provinceItems;
        private final SelectPortAdapter adapter;
        private final BDLocation location;
        private final Activity activity;

        public GetSchoolListWorkflow(Activity activity, BDLocation location, ArrayList<ItemData> nearItems,
                                     ArrayList<ItemData> provinceItems, SelectPortAdapter adapter) {
            super("", false, activity);
            this.activity = activity;
            this.location = location;
            this.nearItems = nearItems;
            this.provinceItems = provinceItems;
            this.adapter = adapter;
        }

        @Override
        public void execute() {
            super.execute();
            // location is sent as captured at construction.
            pushCall(ApiEnqueue.getNearSchoolList(mCallback, location));
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errno, String error) {
            super.onFailedInUiThread(response, errno, error);
            nearItems.clear();
            // On failure the adapter shows locate state 3 and the nearby rows are emptied.
            adapter.setLocateState(3);
            adapter.setLocating(false);
            adapter.notifyDataSetChanged();
            if (!T.isNonEmptyArrayList(provinceItems)) {
                new GetProvinceListWorkflow(activity, provinceItems, adapter).execute();
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            // State 2 is set even when the reply holds no schools; in that case nearItems stays as
            // refreshSchoolList left it, already cleared.
            adapter.setLocateState(2);
            adapter.setLocating(false);
            adapter.onLocated(location);
            JSONArray dataList = response.optJSONArray("data_list");
            if (T.isNonEmptyJsonArray(dataList)) {
                parseNearSchools(dataList);
                adapter.notifyDataSetChanged();
            }
            if (!T.isNonEmptyArrayList(provinceItems)) {
                new GetProvinceListWorkflow(activity, provinceItems, adapter).execute();
            }
        }

        private void parseNearSchools(JSONArray dataList) {
            nearItems.clear();
            ItemData itemData = new ItemData();
            itemData.viewType = 2;
            itemData.selectable = 1;
            itemData.name = activity.getString(R.string.near_school);
            nearItems.add(itemData);
            for (int i = 0, N = dataList.length(); i < N; i++) {
                JSONObject object = dataList.optJSONObject(i);
                if (T.isNonEmptyJsonObject(object)) {
                    itemData = new ItemData();
                    itemData.viewType = 3;
                    itemData.selectable = 0;
                    itemData.code = object.optString("id");
                    // code and snId both come from "id", and the name from "schname".
                    itemData.snId = object.optString("id");
                    itemData.name = object.optString("schname");
                    itemData.type = object.optString("type");
                    nearItems.add(itemData);
                }
            }
        }
    }

    /**
     * Keyword search into the shared results list. It toggles between the result layout and the
     * empty view, depending on whether any items are left.
     */
    private static class GetSchoolListByKeyWorkflow extends ApiWorkflow {
        /**
         * Shared by all instances, so each new search bumps it. Example: searching "a" then "ab"
         * gives ids 1 and 2, and a late success for id 1 is ignored because latestRequestId is 2.
         */
        private static int latestRequestId;
        private final int requestId = ++latestRequestId;
        private final ArrayList<ItemData> items;
        private final SchoolSearchAdapter adapter;
        private final String keyword;
        private final LinearLayout resultLayout;
        private final View emptyView;

        public GetSchoolListByKeyWorkflow(Activity activity, ArrayList<ItemData> items, SchoolSearchAdapter adapter,
                                          String keyword, LinearLayout resultLayout, View emptyView) {
            super(null, false, activity);
            this.items = items;
            this.adapter = adapter;
            this.keyword = keyword;
            this.resultLayout = resultLayout;
            this.emptyView = emptyView;
            // Results are cleared as soon as a search is created, so stale hits vanish before the
            // reply arrives.
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.getSchoolListByKeyword(mCallback, keyword));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            // Only the newest search may write results; older replies return before touching items
            // or views.
            if (requestId != latestRequestId) {
                return;
            }
            JSONArray dataList = response.optJSONArray("data_list");
            if (T.isNonEmptyJsonArray(dataList)) {
                parseSchoolList(dataList);
                adapter.notifyDataSetChanged();
            }
            // Visibility follows the list contents, so an empty or missing data_list shows the
            // no-content view.
            if (T.isNonEmptyArrayList(items)) {
                resultLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                resultLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onFailedInUiThread(JSONObject response, int errno, String error) {
            super.onFailedInUiThread(response, errno, error);
            if (T.isNonEmptyArrayList(items)) {
                resultLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                resultLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Appends without clearing; the constructor already emptied items for this search.
         */
        private void parseSchoolList(JSONArray dataList) {
            for (int i = 0, N = dataList.length(); i < N; i++) {
                JSONObject object = dataList.optJSONObject(i);
                if (T.isNonEmptyJsonObject(object)) {
                    ItemData itemData = new ItemData();
                    itemData.code = object.optString("id");
                    itemData.name = object.optString("schname");
                    itemData.snId = object.optString("id");
                    itemData.countyCode = object.optString("county_code");
                    itemData.type = object.optString("type");
                    items.add(itemData);
                }
            }
        }
    }
}
