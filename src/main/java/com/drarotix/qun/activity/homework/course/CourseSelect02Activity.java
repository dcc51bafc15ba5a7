/*
 * Shows the second selection level: the sections of one chapter, fetched by the qid and chapter_id
 * extras that CourseSelect01Activity sets, with the chapter name from "title" as the heading.
 * MyTask posts both ids to the section list endpoint. parseSectionList then refills, on the UI
 * thread, the list shared with CourseSelect02Adapter. Tapping a section that has homework opens
 * CourseWorkListActivity for a result. An OK result is passed to the caller and this screen
 * finishes.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程作业选择Activity（二级选择页面）
 */
public final class CourseSelect02Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView titleTxt;
    private ListView listView;
    private List<CourseItem> items;
    private CourseSelect02Adapter adapter;

    private String qid;
    private String chapterId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. RESULT_OK means a homework was submitted further down,
        // so it is forwarded and this screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select02);
        qid = getIntent().getStringExtra("qid");
        chapterId = getIntent().getStringExtra("chapter_id");
        titleTxt = findViewById(R.id.title_txt);
        String title = getIntent().getStringExtra("title");
        titleTxt.setText(title);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        items = new ArrayList<CourseItem>();
        // The adapter holds this exact list, which parseSectionList later fills in place.
        adapter = new CourseSelect02Adapter(items);
        listView.setAdapter(adapter);

        new MyTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseItem item = items.get(position);
        // Here itemCount holds the enabled homework count, so taps on sections without homework do
        // nothing, and the adapter labels those sections as empty.
        if (item.getItemCount() == 0) {
            return;
        }
        Intent intent = new Intent(this, CourseWorkListActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("section_id", item.getItemId());
        intent.putExtra("title", item.getName());
        // Request code 1 is never inspected; only RESULT_OK from the work list is acted on.
        startActivityForResult(intent, 1);
    }

    private final class MyTask extends ApiWorkflow {

        public MyTask() {
            super("", false, CourseSelect02Activity.this);
        }

        @Override
        public void execute() {
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_section_list");
            builder.addString("qid", qid);
            builder.addString("chapter_id", chapterId);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            parseSectionList(json);
        }
    }

    private void parseSectionList(JSONObject json) {
        List<CourseItem> sectionItems = new ArrayList<CourseItem>();
        JSONArray sectionList = json.optJSONArray("section_list");
        // A missing "section_list" keeps the old rows, while an empty array clears them. Entries
        // that are not objects are skipped.
        if (sectionList != null) {
            for (int i = 0; i < sectionList.length(); i++) {
                JSONObject section = sectionList.optJSONObject(i);
                if (section != null) {
                    CourseItem sectionItem = new CourseItem();
                    sectionItem.setItemId(section.optString("id", ""));
                    sectionItem.setName(section.optString("name", ""));
                    sectionItem.setDesc(section.optString("desc", ""));
                    sectionItem.setUndeliveredNum(section.optInt("undelivered_num", 0));
                    // Unlike chapters, the clickable count comes from enabled_homework_count,
                    // defaulting to 0. enabledHomeworkCount itself stays 0 because the section
                    // adapter never reads it.
                    sectionItem.setItemCount(section.optInt("enabled_homework_count", 0));
                    sectionItems.add(sectionItem);
                }
            }
            // The list is replaced in place because the adapter shares this instance, and the
            // notify call makes the ListView redraw.
            items.clear();
            items.addAll(sectionItems);
            adapter.notifyDataSetChanged();
        }
    }
}
