/*
 * Runs a keyword search screen over courses, organizations and activities, with a category picker
 * and a saved list of recent keywords shown as tags. Typing updates the keyword through the text
 * watcher, which also switches the top-right button between cancel and search. Pressing that
 * button records the keyword in history and calls search(), which queues a request. The workflow
 * listener rebuilds resultList from the response's three arrays and refreshes the adapter. The
 * shared category field decides the request limit, the hint, whether load-more is on and whether
 * header and trailing rows are added.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.OrgItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.tag.TagUtils;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds "all", "course", "org" or "activity" once set from the popup, but an intent extra can
     * put any other string here.
     */
    private String category;

    private SearchAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreate and only cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the current rows.
     */
    private final List resultList = new ArrayList<>();
    private TextView categoryTxt;
    private EditText editText;
    private ImageView clearBtn;
    private ImageView clearSearchBtn;
    private TagView tagView;
    /**
     * Loaded in initHistoryTags with the newest keyword at index 0, and capped at ten entries when
     * a keyword is added from the search button.
     */
    private List historyList;
    /**
     * Trimmed edit text, refreshed on every edit; it stays null until the first edit, which
     * TextUtils.isEmpty treats as empty.
     */
    private String keyword;
    private View searchRecordLayout;
    private Button topRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        findViewById(R.id.icon_02).setOnClickListener(this);
        categoryTxt = findViewById(R.id.category_txt);
        categoryTxt.setOnClickListener(this);

        editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(textWatcher);
        clearBtn = findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);
        topRightBtn=findViewById(R.id.top_right_btn);
        topRightBtn.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);

        adapter = new SearchAdapter(this, resultList);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));

        // A missing extra falls back to "all"; any other value is kept as given, and
        // updateCategory then leaves the label and hint unchanged.
        category = getIntent().getStringExtra("category");
        if (category == null) {
            category = "all";
        }
        updateCategory(category);

        // Must run after the views above are bound; it also sets searchRecordLayout, which onClick
        // and onTagClick rely on.
        initHistoryTags();
    }

    private boolean isAllCategory() {
        return "all".equals(category);
    }

    /**
     * Tag clicks search right away but do not touch the history list, unlike the search button.
     */
    private void onTagClick(XNWTag tag, int position) {
        editText.setText(tag.getTagText());
        // EditText.setText fires afterTextChanged synchronously, so keyword already holds the tag
        // text when search() reads it on the next line.
        editText.setSelection(tag.getTagText().length());
        search();
        searchRecordLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_02:
            case R.id.category_txt:
                showCategoryPopup();
                break;
            case R.id.clear_btn:
                editText.setText("");
                break;
            // The button's label comes from the text watcher: "cancel" when the keyword is empty,
            // "search" otherwise, and the two cases below match those labels.
            case R.id.top_right_btn:
                searchRecordLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(keyword)) {
                    finish();
                } else {
                    // A keyword already in history is neither moved to the front nor saved again.
                    if (!historyList.contains(keyword)) {
                        historyList.add(0, keyword);
                        // Adding an 11th keyword at index 0 pushes the oldest one to index 10,
                        // which is removed, so at most ten entries are stored.
                        if (historyList.size() > 10) {
                            historyList.remove(10);
                        }
                        CenterStore.saveSearchHistory(this, historyList);
                    }

                    search();
                }
                break;
            case R.id.clear_search_btn:
                showClearHistoryDialog();
                break;
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the EditText itself rather than s; both hold the same text at this point.
            keyword = editText.getText().toString().trim();
            if(TextUtils.isEmpty(keyword)){
                topRightBtn.setText(R.string.cancel);
                clearBtn.setVisibility(View.GONE);
            }else {
                topRightBtn.setText(R.string.search_str);
                clearBtn.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Builds a fresh popup on each call, listing the entries of R.array.search_category in array
     * order.
     */
    private void showCategoryPopup() {
        View view = View.inflate(this, R.layout.my_pop_layout, null);
        ListView listView = view.findViewById(R.id.list_view);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // With a background set and focus taken, the popup receives key events, so the back key
        // can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        final String[] stringArray = getResources().getStringArray(R.array.search_category);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Positions 0 to 3 map to the same array indexes that updateCategory uses for the
                // label, so the array order must match this mapping; any other position keeps the
                // current category.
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
                // search() returns early on an empty keyword, so picking a category with no text
                // only updates the label and hint.
                search();
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stringArray.length;
            }

            @Override
            public Object getItem(int position) {
                return stringArray[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pop_text_item, null);
                textView.setText(stringArray[position]);
                return textView;
            }
        });
        int[] localtion = new int[2];
        categoryTxt.getLocationOnScreen(localtion);
        // Puts the popup's top edge at the screen y of the category label plus its height, at x 0,
        // so it opens just under the label.
        popupWindow.showAtLocation(categoryTxt, Gravity.NO_GRAVITY, 0, localtion[1] + categoryTxt.getHeight());
    }

    private void updateCategory(String category) {
        String[] stringArray = getResources().getStringArray(R.array.search_category);

        // Load-more is switched on first and turned off again only for "all", so every other
        // category, including unknown ones, keeps it on.
        recyclerView.setLoadingMoreEnabled(true);
        if ("all".equals(category)) {
            categoryTxt.setText(stringArray[0]);
            editText.setHint(getString(R.string.sjghdkc));
            recyclerView.setLoadingMoreEnabled(false);
        } else if ("course".equals(category)) {
            categoryTxt.setText(stringArray[1]);
            editText.setHint(getString(R.string.search_str) + getString(R.string.kc_str));
        } else if ("org".equals(category)) {
            categoryTxt.setText(stringArray[2]);
            editText.setHint(getString(R.string.search_str) + getString(R.string.jg_str));
        } else if ("activity".equals(category)) {
            categoryTxt.setText(stringArray[3]);
            editText.setHint(getString(R.string.search_str) + getString(R.string.portal_activity));
        }
    }

    private void showClearHistoryDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.qdsc_ts_str);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                historyList.clear();
                // Saves the now empty list so the cleared history persists.
                CenterStore.saveSearchHistory(getBaseContext(), historyList);
                searchRecordLayout.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Hides the history section when nothing is stored; otherwise it adds one non-deletable tag
     * per saved keyword, in stored order.
     */
    private void initHistoryTags() {
        searchRecordLayout = findViewById(R.id.search_record_layout);

        clearSearchBtn = findViewById(R.id.clear_search_btn);
        clearSearchBtn.setOnClickListener(this);
        tagView = findViewById(R.id.tag_view);
        historyList = CenterStore.getSearchHistory(this);
        if(historyList.size()==0){
            searchRecordLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < historyList.size(); i++) {
            // historyList is a raw List, so each entry is cast and must be a String.
            XNWTag tag = new XNWTag(this, (String) historyList.get(i), ContextCompat.getColor(this, R.color.bg_f8f8f8));
            tag.deletable = false;
            tag.tagColor = ContextCompat.getColor(this, R.color.txt_313131);
            // Converts 14 dp to pixels for this device before assigning it.
            tag.strokeWidth = TagUtils.dp2px(this, 14.0F);
            tagView.addTag(tag);
        }
        tagView.setOnTagClickListener((tag, position) -> onTagClick(tag, position));
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String error) {
            super.onFailedInUiThread(json, errno, error);
            // Only stops the loading indicator; resultList and the shown rows stay as they were.
            recyclerView.finishLoading();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Clearing first makes each response replace the rows. Rows are appended in a fixed
            // order: courses, then organizations, then activities. Example for "all" with 3
            // courses, 1 organization and no activities: header, 3 courses, trailing row, header,
            // 1 organization, which is 7 rows.
            resultList.clear();
            JSONArray courseList = json.optJSONArray("course_list");
            // A missing or empty array adds nothing, not even its header row.
            if (courseList != null && courseList.length() > 0) {
                List list = new ArrayList();
                if (isAllCategory()) {
                    // section header, only in the combined view
                    ItemBase item = new ItemBase();
                    item.setUiType(6);
                    list.add(item);
                }
                for (int i = 0; i < courseList.length(); i++) {
                    JSONObject object = courseList.optJSONObject(i);
                    CourseItem courseItem = new CourseItem(object, 4);
                    list.add(courseItem);
                }
                // The trailing row is added only when three items, the "all" limit, come back,
                // so 2 results get no trailing row. The org and activity blocks below follow the
                // same rule.
                if (isAllCategory() && courseList.length() == 3) {
                    // trailing row after exactly three results
                    ItemBase item = new ItemBase();
                    item.setUiType(5);
                    list.add(item);
                }
                resultList.addAll(list);
            }

            // Same layout as the course block, with header type 21, item type 22 and trailing type
            // 23.
            JSONArray orgList = json.optJSONArray("org_list");
            if (orgList != null && orgList.length() > 0) {
                List list = new ArrayList();
                if (isAllCategory()) {
                    ItemBase item = new ItemBase();
                    item.setUiType(21);
                    list.add(item);
                }
                for (int i = 0; i < orgList.length(); i++) {
                    JSONObject object = orgList.optJSONObject(i);
                    OrgItem orgItem= new OrgItem(object, 22);
                    list.add(orgItem);
                }
                if (isAllCategory() && orgList.length() == 3) {
                    ItemBase item = new ItemBase();
                    item.setUiType(23);
                    list.add(item);
                }
                resultList.addAll(list);
            }

            // Same layout again, with header type 10, item type 14 and trailing type 15.
            JSONArray activityList = json.optJSONArray("activity_list");
            if (activityList != null && activityList.length() > 0) {
                List list = new ArrayList();
                if (isAllCategory()) {
                    ItemBase item = new ItemBase();
                    item.setUiType(10);
                    list.add(item);
                }
                for (int i = 0; i < activityList.length(); i++) {
                    JSONObject object = activityList.optJSONObject(i);
                    EventItem activityItem= new  EventItem(object, 14);
                    list.add(activityItem);
                }
                if (isAllCategory() && activityList.length() == 3) {
                    ItemBase item = new ItemBase();
                    item.setUiType(15);
                    list.add(item);
                }
                resultList.addAll(list);
            }

            refreshAdapter();
            // Passes the current keyword field, which can differ from the text sent if the user
            // edited it while the request was pending.
            adapter.setKeyword(keyword);
        }
    };

    /**
     * The adapter holds resultList by reference, so notifyDataSetChanged is enough to show the new
     * contents.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new SearchAdapter(this, resultList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the search button, from tag clicks and after a category pick, and does nothing
     * while the keyword is empty.
     */
    public void search() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search_with_type");
        // Each request asks for page 1 only.
        builder.addInt("page", 1);

        // The combined "all" view asks for 3 items per type and turns off load-more, while a
        // single type asks for 50. The request always asks for page 1, so a new search replaces
        // the old results rather than adding to them.
        builder.addInt("limit", isAllCategory() ? 3 : 50);
        // Sends the category string as it stands, so an unknown intent value is passed to the
        // server unchanged.
        builder.addString("type", category);

        builder.addString("contents", keyword);
        // The response reaches workflowListener, which rebuilds resultList on success or stops
        // loading on failure.
        ClassCenterUtils.requestWithLocation(this, builder, workflowListener, true);
    }

}
