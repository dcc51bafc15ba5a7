/*
 * Lists every member's answer to one fill-in or writing question. onCreate reads the title, counts
 * and question id from the Intent, starts AnswerDetailTask, and binds WrittingDetailsAdapter to a
 * list that the task listener fills. The listener turns each answer_list entry into a Writting
 * holding the answer strings, the ctime string and the question type, then tells the adapter to
 * redraw. The header counts come only from the Intent extras, never from the response.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.model.Writting;
import com.drarotix.qun.activity.qun.questionnaire.task.AnswerDetailTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 填空-写作的详情
 */
public final class WrittingDetailsActivity extends BaseActivity {
    private ListView listView;
    private WrittingDetailsAdapter adapter;
    private TextView answeredView;
    private TextView totalView;
    private List writtingList;
    private int count;
    private int answeredCount;
    private String title;
    /**
     * Runs on the UI thread with the response. It requires data and data.question to be present,
     * and every answer_list entry to carry an answer array.
     */
    private final OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            JSONArray array = data.optJSONArray("answer_list");
            JSONObject jsonObject = data.optJSONObject("question");
            // The question type is copied into each Writting as wordCount. The adapter reads 3 as
            // fill-in and 4 as writing.
            int resultType = jsonObject.optInt("type");
            if (array != null) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.optJSONObject(i);
                    JSONArray answerArray = object.optJSONArray("answer");
                    Writting writting = new Writting();
                    String[] answers = new String[answerArray.length()];
                    for (int j = 0; j < answers.length; j++) {
                        // 返回null时，进行特殊处理
                        if (TextUtils.isEmpty(answerArray.optString(j).trim())
                                || "null".equals(answerArray.optString(j))) {
                            answers[j] = "";
                        } else {
                            answers[j] = answerArray.optString(j);
                        }

                    }
                    writting.setTags(answers);
                    // ctime is stored as a string, and WrittingDetailsAdapter parses it as a long.
                    writting.setText(object.optString("ctime"));
                    writting.setWordCount(resultType);
                    // Rows are only appended, so each successful response adds to what is already
                    // shown.
                    writtingList.add(writting);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writting_details);
        // initView must run first because loadData sets the adapter on listView. refreshCounts
        // runs last because it reads the title and counts that loadData takes from the Intent.
        initView();
        loadData();
        refreshCounts();
    }

    private void refreshCounts() {
        // A missing title becomes an empty string, so the formatted header does not show the word
        // null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        answeredView.setText(String.format(getString(R.string.str_answered_number), answeredCount, title));
        totalView.setText(String.format(getString(R.string.str_total_informant_writting), count));
    }

    private void initView() {
        listView = findViewById(R.id.list_view);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header, null);
        answeredView = headerView.findViewById(R.id.tv_title);
        totalView = headerView.findViewById(R.id.tv_count);
        // The header is added before loadData calls setAdapter.
        listView.addHeaderView(headerView);
    }


    private void loadData() {
        Intent intent = getIntent();
        writtingList = new ArrayList();
        title = intent.getStringExtra("title");
        count = intent.getIntExtra("count", 0);
        answeredCount = intent.getIntExtra("question_number", 0);
        // A missing question_id defaults to -1 and is still sent to the task as the string "-1".
        int question_id = intent.getIntExtra("question_id", -1);
        new AnswerDetailTask("", false, this, listener,
                String.valueOf(question_id)).execute();
        adapter = new WrittingDetailsAdapter(this, writtingList);
        listView.setAdapter(adapter);

    }
}
