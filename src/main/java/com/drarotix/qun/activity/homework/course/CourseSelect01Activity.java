/*
 * Shows the first level of course homework selection: the chapters of the group given in the "qid"
 * extra. onCreate wires a ListView to an adapter over the items list and starts MyTask, which
 * posts qid to the chapter list endpoint. On success, parseChapterList rebuilds that list on the
 * UI thread. Tapping a chapter that has sections opens CourseSelect02Activity for a result. An OK
 * result is passed up to this screen's caller and this screen closes, so a submission made deeper
 * in the chain closes each selection screen in turn.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程作业选择Activity（一级选择页面）
 */
public final class CourseSelect01Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<CourseItem> items;
    private CourseSelect01Adapter adapter;

    private String qid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted. An OK result from the section page means a homework was
        // submitted, so this screen reports OK to its own caller and finishes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select01);

        qid = getIntent().getStringExtra("qid");
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // The adapter keeps this same list instance, so parseChapterList must change its contents
        // in place rather than replace it.
        items = new ArrayList<CourseItem>();
        adapter = new CourseSelect01Adapter(items);
        listView.setAdapter(adapter);

        new MyTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseItem item = items.get(position);
        // Chapters with zero sections ignore taps, and the adapter hides their arrow to match.
        if (item.getItemCount() == 0) {
            return;
        }
        Intent intent = new Intent(this, CourseSelect02Activity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("chapter_id", item.getItemId());
        intent.putExtra("title", item.getName());
        // Request code 1 is never checked in onActivityResult; only the result code matters.
        startActivityForResult(intent, 1);
    }

    private final class MyTask extends ApiWorkflow {

        public MyTask() {
            super("", false, CourseSelect01Activity.this);
        }

        @Override
        public void execute() {
            super.execute();

            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_chapter_list");
            builder.addString("qid", qid);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            parseChapterList(json);
        }
    }

    private void parseChapterList(JSONObject json) {
        List<CourseItem> courseItems = new ArrayList<CourseItem>();
        JSONArray chapterList = json.optJSONArray("chapter_list");
        // A missing or non-array "chapter_list" leaves the current rows untouched, while an empty
        // array clears them.
        if (chapterList != null) {
            for (int i = 0; i < chapterList.length(); i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject chapter = chapterList.optJSONObject(i);
                if (chapter != null) {
                    CourseItem item = new CourseItem();
                    item.setItemId(chapter.optString("id", ""));
                    item.setName(chapter.optString("name", ""));
                    item.setDesc(chapter.optString("desc", ""));
                    item.setUndeliveredNum(chapter.optInt("undelivered_num", 0));
                    // optInt without a fallback yields 0 when the key is absent, so a chapter
                    // without section_count becomes unclickable.
                    item.setItemCount(chapter.optInt("section_count"));
                    item.setEnabledHomeworkCount(chapter.optInt("enabled_homework_count"));
                    courseItems.add(item);
                }
            }
            // The contents are swapped only after the whole parse, then the adapter is notified so
            // the ListView re-reads its count and rows.
            items.clear();
            items.addAll(courseItems);
            adapter.notifyDataSetChanged();
        }
    }
}
