/*
 * Builds the class-center home screen as one five-column grid list. The list has a search header,
 * category tiles, and hot course, hot activity, live and record sections, followed by a paged
 * course search list. The cached home JSON from CenterStore is drawn first, then loadHomeData asks
 * the server for fresh data. On success, homeListener fills missing city/grade settings, rebuilds
 * `items`, caches the response, resets page to 1 and fetches page 1 of the search, whose results
 * go into `courseItems`. The adapter shows `items` followed by `courseItems`. Pull-to-refresh
 * reloads the home data, and load-more fetches the next search page. A city/grade picked in
 * SelectMainActivity (request code 1) relabels the button and refreshes the list.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.city.SelectMainActivity;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.CourseTwoItem;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.SubjectItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CenterHomeActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private Button selectButton;
    private XRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CenterHomeAdapter adapter;

    /**
     * Home sections, rebuilt as a whole by applyHomeData. It is handed to the adapter at creation.
     */
    private final List items = new ArrayList();
    /**
     * Search results, cleared on page 1 and appended on later pages. The adapter keeps this same
     * list, so changes here show after a notify.
     */
    private final List courseItems = new ArrayList();

    /**
     * Search page number, starting at 1. onLoadMore raises it, a failed search lowers it again
     * (never below 1), and every successful home load resets it to 1.
     */
    private int page = 1;

    /**
     * The cached home data is applied before the network request, so the grid can fill without
     * waiting. loadHomeData passes true as its last argument only when the cache produced no
     * items.
     */
    private void initAdapter() {
        adapter = new CenterHomeAdapter(this, items, courseItems);
        recyclerView.setAdapter(adapter);

        JSONObject data = CenterStore.getHomeData(this);
        if (data != null) {
            applyHomeData(data);
        }

        loadHomeData();
    }

    private void initSearchBar() {
        View searchView = View.inflate(this, R.layout.class_center_search_bar, null);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.openSearch(CenterHomeActivity.this, "all");
            }
        });
        recyclerView.addHeaderView(searchView);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 5);
        // Header and footer rows and every non-tile row span all 5 columns. Only uiType 101
        // category tiles take one column, so five tiles share a row. The items index is the
        // position minus 2; for example, position 2 reads items[0]. Positions past the end of
        // items are course rows and get full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 底部和头部view
                if (recyclerView.isHeaderOrFooter(position)) {
                    return layoutManager.getSpanCount();
                }
                if (position > 0 && (position - 2) < items.size()) {
                    int type = ((ItemBase) items.get(position - 2)).getUiType();
                    if (type == 101) {
                        return 1;
                    }
                    return layoutManager.getSpanCount();
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLoadingListener(this);
    }

    /**
     * Nothing changes unless both a city and a grade are saved. Longer labels get smaller text.
     * For example, names of 3 and 4 characters plus the dot give length 8, so 12sp; names of 2 and
     * 4 give 7, so 14sp.
     */
    private void updateSelectorText() {
        CityItem city = CenterStore.getCity(this);
        GradeItem grade = CenterStore.getGrade(this);
        if (city != null && grade != null) {
            String text = city.getName() + "." + grade.getName();

            if (text.length() >= 8) {
                selectButton.setTextSize(12f);
            } else {
                selectButton.setTextSize(14f);
            }
            selectButton.setText(text);
        }
    }

    /**
     * Packs courses into two-per-row items. With an even count it pairs (0,1), (2,3), and so on.
     * With an odd count, element 0 becomes a single CourseItem built with 2, and the rest pair as
     * (1,2), (3,4). For example, 5 courses give one single item and two pairs, and 0 courses add
     * nothing.
     */
    private void addCourseItems(JSONArray array, List result) {
        if (array.length() % 2 == 0) {
            for (int i = 0; i < array.length(); i++) {
                if (i % 2 == 1) {
                    JSONObject jsonObject1 = array.optJSONObject(i - 1);
                    JSONObject jsonObject2 = array.optJSONObject(i);

                    CourseTwoItem courseTwoItem = new CourseTwoItem(jsonObject1, jsonObject2);

                    result.add(courseTwoItem);
                }
            }
        } else {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);

                if (i == 0) {
                    CourseItem item = new CourseItem(jsonObject, 2);
                    result.add(item);
                } else {
                    if (i % 2 == 0) {// 双数
                        JSONObject jsonObject1 = array.optJSONObject(i - 1);

                        CourseTwoItem courseTwoItem = new CourseTwoItem(jsonObject1, jsonObject);

                        result.add(courseTwoItem);
                    }
                }
            }
        }
    }

    /**
     * Each subject becomes a uiType 101 tile carrying its index. An "all categories" tile with id
     * "-3" is always appended. Blank "-4" tiles then pad the count to a multiple of 5 so the last
     * grid row is full. For example, 7 subjects plus the extra tile make 8, so 2 blanks are added
     * for 10. A null or empty array still yields the extra tile plus 4 blanks.
     */
    private void addCategoryItems(List result, JSONArray array) {
        List sub = new ArrayList();

        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                SubjectItem item = new SubjectItem(jsonObject);
                item.setUiType(101);
                item.setPosition(i);
                sub.add(item);
            }
        }

        SubjectItem item = new SubjectItem(101, "-3", getString(R.string.qbfl_str));
        sub.add(item);

        if (sub.size() % 5 != 0) {
            int number = 5 - sub.size() % 5;
            for (int i = 0; i < number; i++) {
                item = new SubjectItem();
                item.setUiType(101);
                item.setId("-4");
                item.setName("");
                sub.add(item);
            }
        }

        result.addAll(sub);
    }

    /**
     * Responses without "course_list" change nothing. Page 1 clears the old results and adds a
     * uiType 6 section title when there are any courses. Each course becomes a uiType 4
     * CourseItem.
     */
    private void applyCourseList(JSONObject data) {
        JSONArray array = data.optJSONArray("course_list");
        if (array != null) {
            List result = new ArrayList();
            if (page == 1) {
                courseItems.clear();
                if (array.length() > 0) {
                    ItemBase title = new ItemBase();
                    title.setUiType(6);
                    result.add(title);
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.optJSONObject(i);

                CourseItem item = new CourseItem(jsonObject1, 4);
                result.add(item);
            }

            // Fewer than 10 new entries, matching the request limit, marks the end: load-more is
            // turned off and a uiType 501 "no more" row is appended. The page 1 count includes the
            // title, so 9 courses on page 1 make 10 entries and do not end paging. 3 courses on
            // page 2 do end it.
            if (result.size() < 10) {
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
                ItemBase item = new ItemBase();
                item.setUiType(501);
                result.add(item);
            }
            courseItems.addAll(result);
            // The adapter is only notified when home items exist; otherwise the results stay in
            // courseItems until applyHomeData notifies.
            if (items.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failure only ends the refresh indicator. On success, settings are applied before the
     * rebuild so the selector can show server defaults. Load-more is re-enabled because an earlier
     * short page may have switched it off, and the search restarts at page 1.
     */
    private final OnWorkflowListener homeListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int status, String msg) {
            super.onFailedInUiThread(result, status, msg);
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject result) {
            recyclerView.refreshComplete();
            applySettings(result);

            applyHomeData(result);
            // 首页数据缓存到本地
            CenterStore.saveHomeData(getBaseContext(), result.toString());
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            loadSearchCourses();
        }
    };

    /**
     * Adds nothing for a null or empty array. Otherwise it adds a uiType 1 title and the paired
     * course rows, plus a uiType 5 "more" row only when there are more than 4 courses.
     */
    private void addHotCourseItems(List result, JSONArray array) {
        if (array != null && array.length() > 0) {
            List sub = new ArrayList();
            ItemBase itemBase = new ItemBase();
            itemBase.setUiType(1);
            sub.add(itemBase);

            addCourseItems(array, sub);

            if (array.length() > 4) {
                itemBase = new ItemBase();
                itemBase.setUiType(5);
                sub.add(itemBase);
            }

            result.addAll(sub);
        }
    }

    /**
     * Uses the same pairing rule as addCourseItems but builds EventItems, with a lone first event
     * built with 12. The uiType 15 "more" row is added only when there are exactly 3 activities.
     * For example, 3 activities give a title, one single, one pair and the "more" row.
     */
    private void addHotActivityItems(List result, JSONArray array) {
        if (array != null && array.length() > 0) {
            List sub = new ArrayList();
            ItemBase itemBase = new ItemBase();
            itemBase.setUiType(11);
            sub.add(itemBase);

            if (array.length() % 2 == 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (i % 2 == 1) {
                        JSONObject jsonObject1 = array.optJSONObject(i - 1);
                        JSONObject jsonObject2 = array.optJSONObject(i);

                        EventItem courseTwoItem = new EventItem(jsonObject1, jsonObject2);

                        sub.add(courseTwoItem);
                    }
                }
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);

                    if (i == 0) {
                        EventItem item = new EventItem(jsonObject, 12);
                        sub.add(item);
                    } else {
                        if (i % 2 == 0) {// 双数
                            JSONObject jsonObject1 = array.optJSONObject(i - 1);

                            EventItem courseTwoItem = new EventItem(jsonObject1, jsonObject);

                            sub.add(courseTwoItem);
                        }
                    }
                }
            }

            if (array.length() == 3) {
                itemBase = new ItemBase();
                itemBase.setUiType(15);
                sub.add(itemBase);
            }

            result.addAll(sub);
        }
    }

    /**
     * Sections always appear in this order: categories, hot courses, hot activities, live, then
     * record. They are built in a local list and swapped into items in one step, and courseItems
     * is left untouched.
     */
    private void applyHomeData(JSONObject data) {
        List result = new ArrayList();

        JSONArray array = data.optJSONArray("category_list");
        addCategoryItems(result, array);

        array = data.optJSONArray("hot_course_list");
        addHotCourseItems(result, array);

        array = data.optJSONArray("hot_activity_list");
        addHotActivityItems(result, array);

        array = data.optJSONArray("live_course_list");
        addLiveCourseItems(result, array);

        array = data.optJSONArray("record_course_list");
        addRecordCourseItems(result, array);

        items.clear();
        items.addAll(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a uiType 7 title and paired rows, plus a uiType 8 "more" row when there are more than 2
     * live courses. A null or empty array adds nothing.
     */
    private void addLiveCourseItems(List result, JSONArray array) {
        if (array != null && array.length() > 0) {
            List sub = new ArrayList();
            ItemBase itemBase = new ItemBase();
            itemBase.setUiType(7);
            sub.add(itemBase);

            addCourseItems(array, sub);

            if (array.length() > 2) {
                itemBase = new ItemBase();
                itemBase.setUiType(8);
                sub.add(itemBase);
            }

            result.addAll(sub);
        }
    }

    /**
     * Adds a uiType 9 title and paired rows, plus a uiType 30 "more" row when there are more than
     * 2 record courses. A null or empty array adds nothing.
     */
    private void addRecordCourseItems(List result, JSONArray array) {
        if (array != null && array.length() > 0) {
            List sub = new ArrayList();
            ItemBase itemBase = new ItemBase();
            itemBase.setUiType(9);
            sub.add(itemBase);

            addCourseItems(array, sub);

            if (array.length() > 2) {
                itemBase = new ItemBase();
                itemBase.setUiType(30);
                sub.add(itemBase);
            }

            result.addAll(sub);
        }
    }

    /**
     * Server defaults under "settings" are used only when neither a city nor a grade is saved yet;
     * a saved choice is never overwritten. The button text changes only when both values end up
     * present.
     */
    private void applySettings(JSONObject data) {
        CityItem cityItem = CenterStore.getCity(this);
        GradeItem gradeItem = CenterStore.getGrade(this);
        if (cityItem == null && gradeItem == null) {
            JSONObject jsonObject = data.optJSONObject("settings");
            if (jsonObject != null && jsonObject.length() > 0) {
                JSONObject city = jsonObject.optJSONObject("city");
                if (city != null) {
                    cityItem = new CityItem(city);
                    CenterStore.saveCity(this, cityItem);
                }
                JSONObject grade = jsonObject.optJSONObject("grade");
                if (grade != null) {
                    gradeItem = new GradeItem(grade);
                    CenterStore.saveGrade(this, gradeItem);
                }
                if (cityItem != null && gradeItem != null) {
                    selectButton.setText(cityItem.getName() + "." + gradeItem.getName());
                }
            }
        }
    }

    /**
     * On failure, the page number goes back to the one that last succeeded, so the next load-more
     * asks for the same page again.
     */
    private final OnWorkflowListener searchListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int status, String msg) {
            super.onFailedInUiThread(result, status, msg);
            if (page > 1) {
                page--;
            }
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(JSONObject result) {
            recyclerView.loadMoreComplete();
            applyCourseList(result);
        }
    };

    /**
     * Request code 1 is the one onActivityResult checks for.
     */
    private void openCitySelector() {
        Intent intent = new Intent(this, SelectMainActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result leaves the label and the list unchanged.
        if (RESULT_OK == resultCode && requestCode == 1) {
            updateSelectorText();
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_right_btn) {
            openCitySelector();
        }
    }

    /**
     * initRecyclerView must run before initSearchBar and initAdapter, since both use recyclerView.
     * initAdapter comes last because applying cached data notifies the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_home);

        selectButton = findViewById(R.id.top_right_btn);
        selectButton.setOnClickListener(this);

        updateSelectorText();

        initRecyclerView();

        initSearchBar();
        initAdapter();
    }

    /**
     * The page is raised before the request; searchListener lowers it again if the request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        loadSearchCourses();
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    /**
     * The limit of 10 is the threshold applyCourseList uses to decide that no more pages remain.
     */
    public void loadSearchCourses() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search");
        builder.addInt("page", page);
        builder.addInt("limit", 10);

        ClassCenterUtils.requestWithLocation(this, builder, searchListener, false);
    }

    /**
     * Home data is always requested as page 1 with limit 5. The last argument is true only while
     * no home items are shown.
     */
    public void loadHomeData() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/get_home_data");
        builder.addInt("page", 1);
        builder.addInt("limit", 5);

        ClassCenterUtils.requestWithLocation(this, builder, homeListener, items.size() == 0);
    }
}
