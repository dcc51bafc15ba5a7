/*
 * Class-center home screen: a five-column grid built from one home-data request, followed by paged
 * course searches. On create it shows the saved city and grade on the top-right button, sets up
 * the grid and search header, renders any cached home data, and then requests fresh data. A
 * successful home response adopts server defaults when no city or grade is saved, rebuilds items,
 * caches the JSON and restarts course paging from page 1. Course pages accumulate in courseItems,
 * which the adapter receives alongside items. Pull-to-refresh, load-more and a return from the
 * city picker all feed back into these same requests.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;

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

public class CenterHomeActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private Button topRightButton;
    private XRecyclerView recyclerView;
    private CenterHomeAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Home sections in display order: categories, hot courses, activities, live courses and
     * recorded courses. This list instance is shared with the adapter and the span lookup, so it
     * is only ever refilled and never replaced.
     */
    private List<ItemBase> items = new ArrayList<>();
    /**
     * Paged course-search results, also shared with the adapter.
     */
    private List<ItemBase> courseItems = new ArrayList<>();
    /**
     * Course page last requested. It is incremented before each load-more and stepped back when
     * that request fails.
     */
    private int page = 1;
    /**
     * Adopts the server's "settings" only when neither a city nor a grade is saved locally. City
     * and grade are each saved independently if present, but the button text changes only when
     * both end up known.
     */
    private void applySettings(JSONObject json) {
        CityItem city = CenterStore.loadCity(this);
        GradeItem gradeItem = CenterStore.loadGradeItem(this);
        if (city == null && gradeItem == null) {
            JSONObject settings = json.optJSONObject("settings");
            if (settings != null && settings.length() > 0) {
                json = settings.optJSONObject("city");
                if (json != null) {
                    city = new CityItem(json);
                    CenterStore.saveCity(this, city);
                }
                json = settings.optJSONObject("grade");
                if (json != null) {
                    gradeItem = new GradeItem(json);
                    CenterStore.saveGradeItem(this, gradeItem);
                }
                if (city != null && gradeItem != null) {
                    topRightButton.setText(city.getName() + "." + gradeItem.getName());
                }
            }
        }
    }

    private void setupAdapter() {
        adapter = new CenterHomeAdapter(this, items, courseItems);
        recyclerView.setAdapter(adapter);

        JSONObject cache = CenterStore.loadHomeData(this);

        if (cache != null) {
            refreshHome(cache);
        }

        loadHomeData();
    }

    private void addSearchBar() {
        View header = View.inflate(this, R.layout.class_center_search_bar, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCenterUtils.startSearchHome(CenterHomeActivity.this, "all");
            }
        });
        recyclerView.addHeaderView(header);
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recycler_view);
        // Five columns matches the category cells, which addCategories pads to a multiple of five.
        layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // category cells take one column each; every other row spans the full width
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.isHeaderOrFooter(position)) {
                    // Header and footer rows span the whole row.
                    return layoutManager.getSpanCount();
                }

                if (position > 0) {
                    // The offset of 2 maps an adapter position to an index into items. Later
                    // positions, such as courseItems, fall past the end and span the whole row.
                    int p = position - 2;
                    if (p < items.size()) {
                        ItemBase item = items.get(p);
                        // A category cell (ui type 101) occupies one column; for example, position
                        // 2 reads items[0].
                        if (item.getUiType() == 101) {
                            return 1;
                        }
                    }
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
    }

    private void updateTitle() {
        CityItem city = CenterStore.loadCity(this);
        GradeItem gradeItem = CenterStore.loadGradeItem(this);
        if (city != null && gradeItem != null) {
            String name = city.getName() + "." + gradeItem.getName();
            // Names of 8 or more characters get a smaller font. For example, a 9-character name
            // uses 12 and a 6-character name uses 14.
            if (name.length() >= 8) {
                topRightButton.setTextSize(12);
            } else {
                topRightButton.setTextSize(14);
            }
            topRightButton.setText(name);
        }
    }

    private void openCitySelect() {
        Intent intent = new Intent(this, SelectMainActivity.class);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The title and list are refreshed only after a successful return from the city picker.
        if (resultCode == RESULT_OK && requestCode == 1) {
            updateTitle();
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_right_btn) {
            openCitySelect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_home);

        topRightButton = findViewById(R.id.top_right_btn);
        topRightButton.setOnClickListener(this);
        updateTitle();
        initRecycler();
        addSearchBar();
        setupAdapter();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the failure path in courseListener steps it
        // back.
        page++;
        loadCourses();
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    public void loadCourses() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search");
        builder.addParam("page", page);
        // A limit of 10 matches the threshold in appendCourses that decides when paging ends.
        builder.addParam("limit", 10);
        ClassCenterUtils.requestWithLocation(this, builder, courseListener, false);
    }

    public void loadHomeData() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/get_home_data");
        builder.addParam("page", 1);
        builder.addParam("limit", 5);
        // The last argument is true only while items is empty, that is, while no cached or loaded
        // home data has been shown.
        ClassCenterUtils.requestWithLocation(this, builder, homeDataListener, items.size() == 0);
    }

    /**
     * Adds a live-course section: a ui type 7 header, course rows, and a type 8 footer when there
     * are more than two courses. The section is built in a local list, so an empty or missing
     * array adds nothing.
     */
    private void addLiveCourses(List<ItemBase> list, JSONArray array) {
        if (array != null && array.length() > 0) {
            List<ItemBase> items = new ArrayList<>();
            ItemBase item = new ItemBase();
            item.setUiType(7);
            items.add(item);

            addCourseRows(array, items);

            if (array.length() > 2) {
                item = new ItemBase();
                item.setUiType(8);
                items.add(item);
            }
            list.addAll(items);
        }
    }

    private OnWorkflowListener homeDataListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int errorCode, String errorMsg) {
            super.onFailedInUiThread(result, errorCode, errorMsg);
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Order matters here. Settings are applied before the rebuild, and the page is reset
            // to 1 before loadCourses, so appendCourses clears the old courses and adds the course
            // header again.
            recyclerView.refreshComplete();
            applySettings(json);
            refreshHome(json);
            CenterStore.saveHomeData(getBaseContext(), json.toString());
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            loadCourses();
        }
    };

    /**
     * Every section is built into a fresh list first. Then the shared items list is cleared and
     * refilled in place, because the adapter and the span lookup hold this exact instance.
     */
    private void refreshHome(JSONObject json) {
        List<ItemBase> list = new ArrayList<>();
        addCategories(list, json.optJSONArray("category_list"));
        addHotCourses(list, json.optJSONArray("hot_course_list"));
        addActivities(list, json.optJSONArray("hot_activity_list"));
        addLiveCourses(list, json.optJSONArray("live_course_list"));
        addRecordCourses(list, json.optJSONArray("record_course_list"));
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a hot-course section with a ui type 1 header and paired course rows. A type 5 footer is
     * added only when there are more than four courses.
     */
    private void addHotCourses(List<ItemBase> list, JSONArray array) {
        if (array != null && array.length() > 0) {
            List<ItemBase> items = new ArrayList<>();
            ItemBase item = new ItemBase();
            item.setUiType(1);
            items.add(item);

            addCourseRows(array, items);

            if (array.length() > 4) {
                item = new ItemBase();
                item.setUiType(5);
                items.add(item);
            }
            list.addAll(items);
        }
    }

    private void addActivities(List<ItemBase> list, JSONArray array) {
        if (array != null && array.length() > 0) {

            List<ItemBase> items = new ArrayList<>();
            ItemBase item = new ItemBase();
            item.setUiType(11);
            items.add(item);
            JSONObject json;
            // Activities are paired the same way as courses. An even count gives pairs (0,1),
            // (2,3). An odd count gives a single type 12 item for index 0, then pairs (1,2),
            // (3,4). For example, 3 activities give [0] and then [1,2], plus the type 15 footer,
            // which is added only when there are exactly three.
            if (array.length() % 2 == 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (i % 2 == 1) {
                        json = array.optJSONObject(i - 1);
                        JSONObject jsonObject = array.optJSONObject(i);
                        items.add(new EventItem(json, jsonObject));
                    }
                }
            } else {
                for (int i = 0; i < array.length(); i++) {
                    json = array.optJSONObject(i);
                    if (i == 0) {
                        items.add(new EventItem(json, 12));
                    } else if (i % 2 == 0) {
                        items.add(new EventItem(array.optJSONObject(i - 1), json));
                    }
                }
            }

            if (array.length() == 3) {
                item = new ItemBase();
                item.setUiType(15);
                items.add(item);
            }
            list.addAll(items);
        }
    }

    /**
     * A trailing all-categories cell with id "-3" is always added, even when the server sends no
     * categories, so this section is never empty.
     */
    private void addCategories(List<ItemBase> list, JSONArray array) {
        List<ItemBase> items = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                SubjectItem item = new SubjectItem(obj);
                item.setUiType(101);
                item.setPosition(i);
                items.add(item);
            }
        }
        SubjectItem item = new SubjectItem(101, "-3", getString(R.string.qbfl_str));
        items.add(item);

        // pad with empty cells so the last row of five is full
        if (items.size() % 5 != 0) {
            // For example, 7 categories plus the all-categories cell make 8; 8 % 5 is 3, so 2
            // blank cells with id "-4" bring the total to 10.
            int n = 5 - items.size() % 5;
            for (int i = 0; i < n; i++) {
                item = new SubjectItem();
                item.setUiType(101);
                item.setId("-4");
                item.setName("");
                items.add(item);
            }
        }

        list.addAll(items);
    }

    private OnWorkflowListener courseListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int errorCode, String errorMsg) {
            super.onFailedInUiThread(result, errorCode, errorMsg);
            // Undoing the increment makes the next load-more retry the same page, and the page
            // never drops below 1.
            if (page > 1) {
                page--;
            }
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.loadMoreComplete();
            appendCourses(json);
        }
    };

    private void appendCourses(JSONObject json) {
        JSONArray array = json.optJSONArray("course_list");
        CourseItem item;
        if (array != null) {
            List<ItemBase> items = new ArrayList<>();
            // Page 1 replaces the earlier results and adds the ui type 6 header only when the page
            // has courses.
            if (page == 1) {
                courseItems.clear();
                if (array.length() > 0) {
                    ItemBase base = new ItemBase();
                    base.setUiType(6);
                    items.add(base);
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                item = new CourseItem(obj, 4);
                items.add(item);
            }
            // The count here includes the page-1 header. For example, page 1 with 9 courses gives
            // 10 entries and paging continues, while page 2 with 9 courses gives 9 entries, which
            // ends paging and appends the type 501 end marker.
            if (items.size() < 10) {
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
                ItemBase bottomTtem = new ItemBase();
                bottomTtem.setUiType(501);
                items.add(bottomTtem);
            }
            courseItems.addAll(items);

            // Notification waits until home sections exist. Otherwise the courses appear with the
            // next refreshHome notification.
            if (this.items.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds a recorded-course section with a ui type 9 header and course rows. A type 30 footer is
     * added only when there are more than two courses.
     */
    private void addRecordCourses(List<ItemBase> list, JSONArray array) {
        if (array != null && array.length() > 0) {
            List<ItemBase> items = new ArrayList<>();
            ItemBase item = new ItemBase();
            item.setUiType(9);
            items.add(item);

            addCourseRows(array, items);

            if (array.length() > 2) {
                item = new ItemBase();
                item.setUiType(30);
                items.add(item);
            }
            list.addAll(items);
        }
    }

    /**
     * Even counts become two-course rows (0,1), (2,3). Odd counts start with a single ui type 2
     * course and then pair the rest. For example, 5 courses give [0], [1,2], [3,4].
     */
    private void addCourseRows(JSONArray array, List<ItemBase> list) {
        JSONObject json;
        if (array.length() % 2 == 0) {
            for (int i = 0; i < array.length(); i++) {
                if (i % 2 == 1) {
                    json = array.optJSONObject(i - 1);
                    JSONObject jsonObject = array.optJSONObject(i);
                    list.add(new CourseTwoItem(json, jsonObject));
                }
            }
        } else {
            for (int i = 0; i < array.length(); i++) {
                json = array.optJSONObject(i);
                if (i == 0) {
                    list.add(new CourseItem(json, 2));
                } else if (i % 2 == 0) {
                    list.add(new CourseTwoItem(array.optJSONObject(i - 1), json));
                }
            }
        }
    }
}
