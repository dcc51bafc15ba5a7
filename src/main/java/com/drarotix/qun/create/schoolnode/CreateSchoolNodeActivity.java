/*
 * Collects a new school node's name, nature, region and education system, and submits them to the
 * server. The region is picked in a full-screen popup list driven by the level field: tapping the
 * region row fetches provinces, each pick fetches the next level, and an area pick writes a
 * "province-city-area" path and closes the popup. The education system comes back from
 * EducationSystemActivity under request 10, and the nature comes from a single-choice dialog that
 * also sets governmental. Text watchers keep the confirm button enabled only while all four fields
 * pass the T.isNotEmpty check. Submitting runs CreateSchoolNodeWorkflow, whose success handler
 * hands the bundle back to the caller and finishes, while a CLOSE_SCHOOL_NODE_ACTION broadcast
 * also closes the screen.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.identifyschool.AddressListAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：创建学校节点
 */
public final class CreateSchoolNodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText schoolNameEdit;
    private LinearLayout natureLayout;
    private TextView natureText, regionText, educationSystemText;
    private LinearLayout educationSystemLayout;
    private TextView confirmView;
    private ImageView natureArrow, educationArrow;
    private TextView titleText;
    /**
     * Extras returned by EducationSystemActivity for request 10; submitForm reads its first_name
     * and second_name as type and school_system.
     */
    private Bundle educationBundle;
    /**
     * Set by loadProvinceList and cleared when a non-empty province list arrives.
     */
    private boolean regionRequested;
    /**
     * Preset school name from the launching intent, written into the name field by restoreFields.
     */
    private String presetSchoolName;
    /**
     * countyCode is what gets submitted; it starts from the intent extras and is overwritten by an
     * area pick or by a school row's county_code.
     */
    private String regionPath, countyCode;
    /**
     * Raw JSON rows of the list level currently loaded, shared with the adapter and replaced on
     * every non-empty load.
     */
    private final ArrayList<JSONObject> addressItems = new ArrayList<>();
    /**
     * Also handed to the adapter, and cleared together with addressItems when the province list is
     * reloaded.
     */
    private final ArrayList<String> regionItems = new ArrayList<>();
    /**
     * Names and ids picked at each region level; the ids become the parent id for the next fetch
     * and the names build the region path.
     */
    private String provinceName, provinceId, cityName, cityId, areaName, schoolName;
    /**
     * "1" or "0" as chosen in the nature dialog and submitted unchanged; it stays null if the
     * dialog was never used.
     */
    private String governmental;
    /**
     * When true, the next non-empty list result skips adapter.resetFilter() once and clears the
     * flag.
     */
    private boolean refreshPending;
    private PopupWindow regionPopup;
    private AddressListAdapter adapter;
    /**
     * Level of the list currently shown (1 province, 2 city, 3 area, 4 school); item clicks
     * interpret rows by this value, and it only changes when a non-empty result arrives.
     */
    private int level;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_node_info);
        // Order matters: extras must be read before restoreFields uses them, and the views must
        // exist before the watchers are added and before initRegionPopup reads titleText.
        readIntentExtras();
        initReceiver();
        initViews();
        restoreFields();
        initRegionPopup();
    }

    /**
     * 读取传过来的extras（预填信息）
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        // Preset data arrives as a nested bundle under "bundle"; without it every preset field
        // stays null.
        final Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            presetSchoolName = bundle.getString("key");
            String provinceName = bundle.getString("province_name");
            String cityName = bundle.getString("city_name");
            String countyName = bundle.getString("county_name");
            // The path is built only if all three names pass T.isNotEmpty, so provinces "A", "B",
            // "C" give "A-B-C", while any missing name leaves regionPath null.
            if (T.isNotEmpty(provinceName)
                    && T.isNotEmpty(cityName)
                    && T.isNotEmpty(countyName))
                regionPath = provinceName + "-" + cityName + "-"
                        + countyName;
            // The county code is read even when the path was not built.
            countyCode = bundle.getString("county_code");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        schoolNameEdit = findViewById(R.id.cet_school_name);
        natureLayout = findViewById(R.id.ll_school_nature);
        natureLayout.setOnClickListener(this);
        natureText = findViewById(R.id.tv_school_nature);
        natureArrow = findViewById(R.id.iv_arrow_school_nature);
        educationSystemLayout = findViewById(R.id.ll_education_system);
        educationSystemLayout.setOnClickListener(this);
        educationSystemText = findViewById(R.id.tv_education_system);
        educationArrow = findViewById(R.id.iv_arrow_education_system);
        final LinearLayout regionLayout = findViewById(R.id.ll_school_region);
        regionLayout.setOnClickListener(this);
        regionText = findViewById(R.id.tv_school_region);
        confirmView = findViewById(R.id.tv_right);
        confirmView.setOnClickListener(this);
        // Confirm starts disabled; only the text watchers turn it on.
        confirmView.setEnabled(false);
    }

    /**
     * 初始化Receiver
     */
    private void initReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.CLOSE_SCHOOL_NODE_ACTION);
        // Registered here on every create and unregistered in onDestroy, so the two calls stay
        // paired.
        registerReceiver(receiver, filter);
    }

    /**
     * 恢复之前填写的数据
     */
    private void restoreFields() {
        // Watchers are attached before the preset text is set, so these setText calls already
        // re-evaluate the confirm button.
        addTextWatchers();
        if (T.isNotEmpty(presetSchoolName)) {
            schoolNameEdit.setText(presetSchoolName);
            try {
                // Puts the cursor after the preset name; an IndexOutOfBoundsException is caught
                // and printed rather than aborting onCreate.
                schoolNameEdit.setSelection(presetSchoolName
                        .length());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (T.isNotEmpty(regionPath))
            regionText.setText(regionPath);
    }

    /**
     * 添加文字监听器
     */
    private void addTextWatchers() {
        // All four watchers run the same check on every edit, so clearing any field disables
        // confirm again.
        schoolNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isAllNotEmpty = hasAllFields(schoolNameEdit, natureText, educationSystemText, regionText);
                confirmView.setEnabled(isAllNotEmpty);
            }
        });
        natureText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isAllNotEmpty = hasAllFields(schoolNameEdit, natureText, educationSystemText, regionText);
                confirmView.setEnabled(isAllNotEmpty);
            }
        });
        educationSystemText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isAllNotEmpty = hasAllFields(schoolNameEdit, natureText, educationSystemText, regionText);
                confirmView.setEnabled(isAllNotEmpty);
            }
        });
        regionText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isAllNotEmpty = hasAllFields(schoolNameEdit, natureText, educationSystemText, regionText);
                confirmView.setEnabled(isAllNotEmpty);
            }
        });
    }

    /**
     * 初始化选择省、市、区/县的popup
     */
    private void initRegionPopup() {
        final View rootView = LayoutInflater.from(this).inflate(
                R.layout.school_node_pop_region, null);
        // The popup fills the screen, and its list shows whichever level was loaded last.
        regionPopup = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击外部popueWindow消失
        regionPopup.setFocusable(true);
        regionPopup.setBackgroundDrawable(new BitmapDrawable());
        regionPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The title is captured once here so that onDismiss can restore it after the level titles
        // replaced it.
        final CharSequence screenTitle = titleText.getText();
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //关闭就显示右上角按钮
            @Override
            public void onDismiss() {
                // Confirm is hidden while the province and city levels are browsed, so it is shown
                // again on any dismissal.
                confirmView.setVisibility(View.VISIBLE);
                titleText.setText(screenTitle);
            }
        });
        ListView listView = rootView.findViewById(R.id.channel_listview);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        adapter = new AddressListAdapter(this, regionItems, addressItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows are JSON objects from addressItems, and the branch chosen depends on the
                // activity's level, not on the task that loaded the rows.
                final JSONObject item = (JSONObject) adapter.getItem(position);
                switch (level) {
                    // Province pick: keep its id and name, then fetch cities with the province id
                    // as parent.
                    case 1: {
                        if (confirmView.getVisibility() == View.VISIBLE)
                            confirmView.setVisibility(View.INVISIBLE);
                        titleText.setText(getString(R.string.XNW_ClassCreateClassQunActivity_14));
                        provinceId = item.optString("id");
                        provinceName = item.optString("name");
                        new GetAddressListTask(CreateSchoolNodeActivity.this, 2, provinceId).execute();
                    }
                    break;
                    // City pick: keep its id and name, then fetch areas with the city id as
                    // parent.
                    case 2: {
                        if (confirmView.getVisibility() == View.VISIBLE)
                            confirmView.setVisibility(View.INVISIBLE);
                        titleText.setText(getString(R.string.XNW_ClassCreateClassQunActivity_15));
                        cityId = item.optString("id");
                        cityName = item.optString("name");
                        new GetAddressListTask(CreateSchoolNodeActivity.this, 3, cityId).execute();
                    }
                    break;
                    // Area pick ends the region flow: its id becomes countyCode and the three
                    // names form the displayed path.
                    case 3: {
                        countyCode = item.optString("id");
                        areaName = item.optString("name");
                        // For province "A", city "B" and area "C" this yields "A-B-C", the same
                        // shape readIntentExtras builds.
                        String path = String.format(Locale.getDefault(), "%s%s%s%s%s", provinceName, "-", cityName, "-", areaName);
                        regionText.setText(path);
                        regionPopup.dismiss();
                    }
                    break;
                    // School pick: copies the row's name, county_code if present, and governmental
                    // mapped to a nature label.
                    case 4: {
                        if (item != null) {
                            schoolName = item.optString("name");
                            if (item.has("county_code")) {
                                countyCode = item.optString("county_code");
                            }
                            String nature = "";
                            if (item.has("governmental")) {
                                String governmental = item.optString("governmental");
                                //0私立，1公立
                                if (T.isNotEmpty(governmental)) {
                                    // "0" maps to natures[1] and any other non-empty value to
                                    // natures[0], matching the dialog, where index 0 sets
                                    // governmental "1".
                                    if ("0".equals(governmental)) {
                                        nature = Constants.getSchoolNatures()[1];
                                    } else {
                                        nature = Constants.getSchoolNatures()[0];
                                    }
                                    natureText.setText(nature);
                                }
                            }
                        }
                        // With a name, or with a null item, schoolName is replaced by
                        // adapter.keyword and addressItems is scanned for a row whose name, or
                        // schname when name is empty, equals it exactly.
                        if (T.isNotEmpty(schoolName) || item == null) {
                            schoolName = adapter.keyword;
                            int nodeCount = addressItems.size();
                            String education = "", contentArea = "";
                            for (int i = 0; i < nodeCount; i++) {
                                final JSONObject jsonObject = addressItems.get(i);
                                String name = jsonObject.optString("name");
                                if (!T.isNotEmpty(name)) {
                                    name = jsonObject.optString("schname");
                                }
                                if (T.isNotEmpty(schoolName) && schoolName.equals(name)) {
                                    // The first matching row supplies governmental and type, and
                                    // the scan stops there; with no match both stay empty.
                                    contentArea = jsonObject.optString("governmental");
                                    education = jsonObject.optString("type");
                                    break;
                                }
                            }
                            // Nature and education rows are made clickable again and show their
                            // arrows once a school was picked.
                            natureLayout.setOnClickListener(CreateSchoolNodeActivity.this);
                            natureLayout.setEnabled(true);
                            natureArrow.setVisibility(View.VISIBLE);
                            String nature = "";
                            // "1" gives natures[0], "0" gives natures[1], and anything else clears
                            // the nature text, which disables confirm through its watcher.
                            if ("1".equals(contentArea)) {
                                nature = Constants.getSchoolNatures()[0];
                            } else if ("0".equals(contentArea)) {
                                nature = Constants.getSchoolNatures()[1];
                            }
                            natureText.setText(nature);
                            educationSystemLayout.setEnabled(true);
                            educationArrow.setVisibility(View.VISIBLE);
                            educationSystemText.setText(education);
                        } else {
                            // Reached only with a non-null item whose name is empty, so schname is
                            // used instead.
                            schoolName = item.optString("schname");
                        }
                        regionPopup.dismiss();
                    }
                    break;
                }
            }
        });
    }

    /**
     * 判断是否都已填写
     *
     * @param editText 编辑框
     * @param views    文本视图
     * @return 如果都已填写，返回true，否则返回false
     */
    private boolean hasAllFields(EditText editText, TextView... views) {
        // At least three views are required, views[0] to views[2]; any extra ones are ignored.
        final String text = editText.getText().toString();
        final String text0 = views[0].getText().toString();
        final String text1 = views[1].getText().toString();
        final String text2 = views[2].getText().toString();
        return T.isNotEmpty(text)
                && T.isNotEmpty(text0)
                && T.isNotEmpty(text1)
                && T.isNotEmpty(text2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 10: {
                // Request 10 is the education system picker started by openEducationSystem.
                educationBundle = data.getBundleExtra("bundle");
                if (educationBundle != null) {
                    final String firstName = educationBundle.getString("first_name");
                    final String secondName = educationBundle.getString("second_name");
                    // First name "X" and second name "Y" display as "X(Y)".
                    final String text = String.format(Locale.getDefault(), "%s(%s)", firstName, secondName);
                    educationSystemText.setText(text);
                }
            }
            break;
            case 11: {
                // Request 11 with RESULT_OK passes OK up to this screen's caller and closes it.
                setResult(Activity.RESULT_OK);
                finish();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable row or button is routed to its action by view id.
        switch (v.getId()) {
            case R.id.ll_school_region: {
                loadProvinceList();
            }
            break;
            case R.id.ll_school_nature: {
                showNatureDialog();
            }
            break;
            case R.id.ll_education_system: {
                openEducationSystem();
            }
            break;
            case R.id.tv_right: {
                submitForm();
            }
            break;
        }
    }

    /**
     * 打开学制界面
     */
    private void openEducationSystem() {
        // Request code 10 ties the result to the education branch of onActivityResult.
        StartActivityUtils.startActivityForResultWithBundle(this, null, EducationSystemActivity.class, 10);
    }

    /**
     * 加载省份列表
     */
    private void loadProvinceList() {
        // Both lists are cleared only when addressItems holds rows, then provinces are fetched
        // with no parent id.
        regionRequested = true;
        if (T.isNonEmptyArrayList(addressItems)) {
            addressItems.clear();
            regionItems.clear();
        }
        new GetAddressListTask(this, 1, null).execute();
    }

    /**
     * 显示[学校性质]对话框
     */
    private void showNatureDialog() {
        final String[] items = Constants.getSchoolNatures();
        final String checkedItem = natureText.getText().toString();
        // -1 leaves nothing preselected when the current text matches neither label.
        int checkedIndex = -1;
        if (items[0].equals(checkedItem)) {
            checkedIndex = 0;
        } else if (items[1].equals(checkedItem)) {
            checkedIndex = 1;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.XNW_ClassCreateClassQunActivity_2))
                .setSingleChoiceItems(items, checkedIndex,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Index 0 stores governmental "1" and index 1 stores "0", the
                                // reverse of the list order, matching the mapping used for school
                                // rows.
                                if (which == 0) {
                                    natureText.setText(items[0]);
                                    governmental = "1";
                                } else if (which == 1) {
                                    natureText.setText(items[1]);
                                    governmental = "0";
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * 提交
     */
    private void submitForm() {
        try {
            String schoolName = schoolNameEdit.getText().toString();
            String schoolNature = natureText.getText().toString();
            String schoolRegion = regionText.getText().toString();
            String educationSystem = educationSystemText.getText().toString();
            // Re-checks all four fields even though confirm is only enabled when they pass.
            if (T.isNotEmpty(schoolName)
                    && T.isNotEmpty(schoolNature)
                    && T.isNotEmpty(schoolRegion)
                    && T.isNotEmpty(educationSystem)) {
                final Bundle bundle = new Bundle();
                // The name comes from the edit field, not from the schoolName field set by school
                // picks.
                bundle.putString("schname", schoolNameEdit.getText().toString());
                bundle.putString("county_code", countyCode);
                // educationBundle is only set by request 10; if it is null this call throws and
                // the catch below swallows it, so nothing is sent.
                bundle.putString("type", educationBundle.getString("first_name"));
                bundle.putString("school_system", educationBundle.getString("second_name"));
                bundle.putString("governmental", governmental);
                new CreateSchoolNodeWorkflow(this, bundle).execute();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initReceiver.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Fetches one level of the region or school hierarchy; levels 1 to 4 map to the province,
     * city, area and school list endpoints.
     */
    private final class GetAddressListTask extends CC.GetArrayTask {

        private final String parentId;
        /**
         * Shadows the activity's level and is copied into it only when a non-empty result arrives.
         */
        private final int level;

        public GetAddressListTask(Context ctx, int level, String parentId) {
            // Extends CC.GetArrayTask with an empty second argument.
            super(ctx, "");
            this.level = level;
            this.parentId = parentId;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // Levels 2 to 4 send parentId under a level-specific key; level 1 sends no parameters.
            switch (level) {
                case 1: {
                    return parseArray(WeiBoData.sendRequestWithParams(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_province_list", null), "data_list");
                }
                case 2: {
                    final Map<String, String> map = new ArrayMap<>();
                    map.put("province_id", parentId);
                    return parseArray(WeiBoData.sendRequestWithParams(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_city_list", map), "data_list");
                }
                case 3: {
                    final Map<String, String> map = new ArrayMap<>();
                    map.put("city_id", parentId);
                    return parseArray(WeiBoData.sendRequestWithParams(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_area_list", map), "data_list");
                }
                case 4: {
                    final Map<String, String> map = new ArrayMap<>();
                    map.put("area_id", parentId);
                    return parseArray(WeiBoData.sendRequestWithParams(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_school_list", map), "data_list");
                }
            }
            // Any level outside 1 to 4 yields null, which leaves the current list untouched.
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            super.onPostExecute(data);
            // An empty or null result keeps the previous level and rows and does not show the
            // popup.
            if (T.isNonEmptyJsonArray(data)) {
                // The new level is committed here so that item clicks read the rows just loaded
                // with the right meaning.
                CreateSchoolNodeActivity.this.level = level;
                addressItems.clear();
                CqObjectUtils.addJsonObjects(addressItems, data);
                // A pending refresh is consumed once and skips adapter.resetFilter(); otherwise the
                // adapter is reset before the new list is shown.
                if (refreshPending)
                    refreshPending = false;
                else
                    adapter.resetFilter();
                adapter.notifyDataSetChanged();
                // 学校列表从顶部弹出，省份列表显示在标题栏下方
                if (level == 4) {
                    regionPopup.showAtLocation((View) findViewById(R.id.rl_1),
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (level == 1) {
                        if (regionRequested) {
                            regionRequested = false;
                        }
                        if (confirmView.getVisibility() == View.VISIBLE)
                            confirmView.setVisibility(View.INVISIBLE);
                        titleText.setText(getString(R.string.XNW_ClassCreateClassQunActivity_13));
                        regionPopup.showAsDropDown(findViewById(R.id.rl_title));
                    }
                }
            }
        }
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only CLOSE_SCHOOL_NODE_ACTION closes the screen; other actions are ignored.
            if (Constants.CLOSE_SCHOOL_NODE_ACTION.equals(action))
                finish();
        }
    }

    /**
     * Static nested class, so it keeps its own reference to the activity it finishes.
     */
    private static class CreateSchoolNodeWorkflow extends ApiWorkflow {

        private final Bundle bundle;
        private final Activity activity;

        public CreateSchoolNodeWorkflow(Activity ctx, Bundle bundle) {
            super("", true, ctx);
            this.bundle = bundle;
            this.activity = ctx;
        }

        @Override
        public void execute() {
            super.execute();
            // Queues the add-school-node call with the submitted bundle.
            pushCall(ApiEnqueue.addSchoolNode(mCallback, bundle));
        }

        @Override
        protected void onFailedInUiThread(final JSONObject json, final int errCode, final String errMsg) {
            // The failure and background-success overrides only delegate to ApiWorkflow.
            super.onFailedInUiThread(json, errCode, errMsg);
        }

        @Override
        protected void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            // The same bundle that was submitted gets sn_id and school_name added, then goes back
            // to the caller as the result.
            final JSONObject schoolInfo = json.optJSONObject("school_info");
            // If school_info is missing or fails T.isNonEmptyJsonObject, no result is set and the
            // screen stays open.
            if (T.isNonEmptyJsonObject(schoolInfo)) {
                final String schoolNodeId = schoolInfo.optString("id");
                bundle.putString("sn_id", schoolNodeId);
                final String schoolName = schoolInfo.optString("schname");
                bundle.putString("school_name", schoolName);
                final Intent intent = new Intent()
                        .putExtra("bundle", bundle);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        }

    }
}
