/*
 * Search screen: the user types a keyword, picks a category ("all", "course", "org" or "activity")
 * from a popup, and submits. Results are requested from the server and flattened into the items
 * list that SearchAdapter shares, with sections ordered course, org, activity. A text watcher
 * keeps keyword in step with the edit box and turns the right-hand button into cancel or search.
 * search() does nothing while keyword is empty. Recent keywords are stored through CenterStore, at
 * most 10 and newest first, and are shown as tags that rerun a search when clicked.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.OrgItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.tag.OnTagClickListener;
import com.drarotix.qun.view.tag.TagUtils;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHomeActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private SearchAdapter adapter;
    private List<ItemBase> items = new ArrayList<>();
    private EditText searchEdit;
    private Button searchButton;
    private ImageView clearButton;
    private View recordLayout;
    private List<String> history;

    private String keyword;
    private String category; // all,course,org,activity
    private TextView categoryText;

    private TagView tagView;
    private ImageView clearSearchButton;

    /**
     * Sets the category label from the search_category array, using the same index order as the
     * popup's positions, and sets a matching hint. Load-more is enabled first and turned off only
     * for "all", whose sections are capped at three rows. An unrecognised category leaves the
     * label and hint unchanged and keeps load-more enabled.
     */
    private void updateCategory(String category) {
        String[] categoryArray = getResources().getStringArray(R.array.search_category);

        recyclerView.setLoadingMoreEnabled(true);
        if ("all".equals(category)) {
            categoryText.setText(categoryArray[0]);
            searchEdit.setHint(getString(R.string.sjghdkc));
            recyclerView.setLoadingMoreEnabled(false);
        } else if ("course".equals(category)) {
            categoryText.setText(categoryArray[1]);
            searchEdit.setHint(getString(R.string.search_str) + getString(R.string.kc_str));
        } else if ("org".equals(category)) {
            categoryText.setText(categoryArray[2]);
            searchEdit.setHint(getString(R.string.search_str) + getString(R.string.jg_str));
        } else if ("activity".equals(category)) {
            categoryText.setText(categoryArray[3]);
            searchEdit.setHint(getString(R.string.search_str) + getString(R.string.portal_activity));
        }
    }

    private boolean isAllCategory() {
        return "all".equals(category);
    }

    private void showCategoryPopup() {
        View contentView = View.inflate(this, R.layout.my_pop_layout, null);
        ListView listView = contentView.findViewById(R.id.list_view);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        final String[] popupList = getResources().getStringArray(R.array.search_category);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // A position above 3 leaves category unchanged, but the label is still refreshed
                // and the search still reruns.
                if (position == 0) {
                    category = "all";
                } else if (position == 1) {
                    category = "course";
                } else if (position == 2) {
                    category = "org";
                } else if (position == 3) {
                    category = "activity";
                }
                updateCategory(category);
                // Choosing a category searches again at once with the current keyword, which does
                // nothing if the box is empty.
                search();
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return popupList.length;
            }

            @Override
            public Object getItem(int position) {
                return popupList[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pop_text_item, null);
                textView.setText(popupList[position]);
                return textView;
            }
        });

        //获取当前view在屏幕的绝对位置
        int[] location = new int[2];
        categoryText.getLocationOnScreen(location);
        // The x offset is 0, so the popup sits at the screen's left edge, just below the bottom of
        // the category text.
        popupWindow.showAtLocation(categoryText, Gravity.NO_GRAVITY, 0,
                location[1] + categoryText.getHeight());
    }

    private void showClearHistoryDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.qdsc_ts_str);

        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared list, saves the empty list and hides the whole record area.
                // Tags already added to tagView are hidden with it but not removed.
                history.clear();
                CenterStore.saveSearchHistory(getBaseContext(), history);
                recordLayout.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }

    private void initSearchRecord() {
        recordLayout = findViewById(R.id.search_record_layout);
        clearSearchButton = findViewById(R.id.clear_search_btn);
        clearSearchButton.setOnClickListener(this);
        tagView = findViewById(R.id.tag_view);

        // History is loaded once, and size() is called on it straight away, so the load must
        // return a list rather than null.
        history = CenterStore.loadSearchHistory(this);
        if (history.size() == 0) {
            recordLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < history.size(); i++) {
            XNWTag tag = new XNWTag(this, history.get(i), ContextCompat.getColor(this, R.color.bg_f8f8f8));
            tag.deletable = false;
            tag.tagTextColor = ContextCompat.getColor(this, R.color.txt_313131);
            tag.textSize = TagUtils.dp2px(this, 14.0F);
            tagView.addTag(tag);
        }
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(XNWTag tag, int position) {
                // Setting the text fires the text watcher, which updates keyword before search()
                // reads it. A tag search is not added to history again.
                searchEdit.setText(tag.getTagText());
                // Moves the cursor to the end of the filled-in text.
                searchEdit.setSelection(tag.getTagText().length());
                search();
                recordLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_02:
                // fall through case
            case R.id.category_txt:
                showCategoryPopup();
                break;
            case R.id.clear_btn:
                searchEdit.setText("");
                break;
            case R.id.top_right_btn:
                recordLayout.setVisibility(View.GONE);
                // The right-hand button shows "cancel" while keyword is empty, so a click then
                // closes the screen instead of searching.
                if (TextUtils.isEmpty(keyword)) {
                    finish();
                } else {
                    // A repeated keyword keeps its old place and nothing is saved. A new one goes
                    // to the front; if that makes 11 entries, index 10 is the oldest and is
                    // dropped, leaving 10. The tag view is not rebuilt here.
                    if (!history.contains(keyword)) {
                        history.add(0, keyword);
                        if (history.size() > 10) {
                            history.remove(10);
                        }
                        CenterStore.saveSearchHistory(this, history);
                    }
                    search();
                }
                break;
            case R.id.clear_search_btn:
                showClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        findViewById(R.id.icon_02).setOnClickListener(this);
        categoryText = findViewById(R.id.category_txt);
        categoryText.setOnClickListener(this);
        searchEdit = findViewById(R.id.edit_text);
        // textWatcher is a field initialised at construction, so it is already set when onCreate
        // runs.
        searchEdit.addTextChangedListener(textWatcher);
        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        searchButton = findViewById(R.id.top_right_btn);
        searchButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-up loading is used; updateCategory later decides whether it is enabled.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new SearchAdapter(this, items);
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(findViewById(R.id.empty_view));


        getIntent().getBooleanExtra("live", false);
        // A missing category extra defaults to "all".
        category = getIntent().getStringExtra("category");
        if (category == null) {
            category = "all";
        }
        // This must run after categoryText, searchEdit and recyclerView are found, because it
        // writes to all three.
        updateCategory(category);

        initSearchRecord();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a box holding only spaces counts as empty and leaves the
            // cancel button showing.
            keyword = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                searchButton.setText(R.string.cancel);
                clearButton.setVisibility(View.GONE);
            } else {
                searchButton.setText(R.string.search_str);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public void search() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Only the first page is requested; "all" asks for 3 per section, other categories 50.
        int page = 1;
        int limit = isAllCategory() ? 3 : 50;

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search_with_type");
        builder.addParam("page", page);
        builder.addParam("limit", limit);
        builder.addParam("type", category);
        builder.addParam("contents", keyword);
        // The response arrives in workflowListener, which replaces the list's contents.
        ClassCenterUtils.requestWithLocation(this, builder, workflowListener, true);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            // On failure the previous results stay in the list; only the loading indicator is
            // stopped.
            recyclerView.completeLoading();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Each success rebuilds the whole list. A section whose array is missing or empty adds
            // no rows, not even a title.
            items.clear();

            // ui types: 6 course title, 4 course, 5 more courses
            JSONArray array = json.optJSONArray("course_list");
            if (array != null && array.length() > 0) {
                List<ItemBase> courseItems = new ArrayList<>();
                if (isAllCategory()) {
                    ItemBase more = new ItemBase();
                    // A section title row is added only in "all" mode. Other categories show plain
                    // result rows.
                    more.setUiType(6);
                    courseItems.add(more);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // The type number 4 must match the course case in both of SearchAdapter's
                    // switches.
                    CourseItem item = new CourseItem(object, 4);
                    courseItems.add(item);
                }
                // A "more" footer appears only in "all" mode and only when exactly 3 rows came
                // back; with 3 requested per section, that is a full section.
                if (isAllCategory() && array.length() == 3) {
                    ItemBase more = new ItemBase();
                    more.setUiType(5);
                    courseItems.add(more);
                }
                items.addAll(courseItems);
            }

            // ui types: 21 org title, 22 org, 23 more orgs
            array = json.optJSONArray("org_list");
            if (array != null && array.length() > 0) {
                List<ItemBase> orgItems = new ArrayList<>();
                if (isAllCategory()) {
                    ItemBase more = new ItemBase();
                    more.setUiType(21);
                    orgItems.add(more);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Org rows follow the same title and "more" rules as courses, with types 21,
                    // 22 and 23.
                    OrgItem item = new OrgItem(object, 22);
                    orgItems.add(item);
                }
                if (isAllCategory() && array.length() == 3) {
                    ItemBase more = new ItemBase();
                    more.setUiType(23);
                    orgItems.add(more);
                }
                items.addAll(orgItems);
            }

            // ui types: 10 event title, 14 event, 15 more events
            array = json.optJSONArray("activity_list");
            if (array != null && array.length() > 0) {
                List<ItemBase> items2 = new ArrayList<>();
                if (isAllCategory()) {
                    ItemBase more = new ItemBase();
                    more.setUiType(10);
                    items2.add(more);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Event rows use types 10, 14 and 15 under the same rules.
                    EventItem item = new EventItem(object, 14);
                    items2.add(item);
                }
                if (isAllCategory() && array.length() == 3) {
                    ItemBase more = new ItemBase();
                    more.setUiType(15);
                    items2.add(more);
                }
                items.addAll(items2);
            }

            // For example, "all" with 3 courses and 1 org gives rows 6, 4, 4, 4, 5, 21, 22: the
            // org section has no "more" row because it returned fewer than 3.
            refreshAdapter();
            // The keyword is set after the refresh; this order is harmless because "more" rows
            // read it only when clicked.
            adapter.setKeyword(keyword);
        }
    };

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new SearchAdapter(this, items);
            recyclerView.setAdapter(adapter);
        } else {
            // The list was replaced as a whole, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }
}
