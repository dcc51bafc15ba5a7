/*
 * Loads one questionnaire's result details and shows them as a list whose first element is a
 * ResultDescription, followed by one QuestionResult per question. onCreate reads the "wid", "qid",
 * "top" and "isQunMaster" extras, builds the list and adapter, and then starts
 * CreatorQuestionnaireDetailTask. Its listener parses the JSON with parseDescription and
 * parseQuestion, fills the shared list and refreshes the adapter. The more button opens a bottom
 * sheet whose callbacks change the description's favorite and top state or launch a label picker.
 * The picker's result comes back through onActivityResult and replaces the description's labels.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog.SurveyBottomParams;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog.SurveyBottomSheet;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;
import com.drarotix.qun.activity.qun.questionnaire.model.ResultDescription;
import com.drarotix.qun.activity.qun.questionnaire.task.CreatorQuestionnaireDetailTask;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MemberCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    private String workId;
    private String questionId;
    /**
     * Holds 1 or 0. It starts from the "top" extra, is changed by the sheet's onTop, and is passed
     * back to the sheet as top == 1.
     */
    private int top;
    private boolean qunMaster;
    /**
     * Tags the label-picker launch so that onActivityResult accepts only that result.
     */
    private final int requestCode = 1;
    private List list;
    private MemberDetailAdapter adapter;
    private ResultDescription description;
    private final SurveyBottomSheet.OnFunction functionListener = new SurveyBottomSheet.OnFunction() {
        @Override
        public void onLabel() { // 标签分类
            // workId and questionId must be numeric, because Long.valueOf throws
            // NumberFormatException otherwise.
            StartActivityUtils.openLabelMgrListForWeiboForResult(MemberCheckDetailActivity.this, Long.valueOf(workId), Long.valueOf(questionId), description.getLabels(), requestCode);
        }

        @Override
        public void onFavorite(boolean collect) {
            // The description's index field stores the favorite state as 1 or 0. showBottomSheet
            // reads it back as index == 1.
            description.setIndex(collect ? 1 : 0);
        }

        @Override
        public void onTop(boolean allWork) { // 置顶
            top = allWork ? 1 : 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_check);
        // The extras must be read before loadDetail, because the request is keyed on workId.
        readIntentExtras();
        initView();
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            showBottomSheet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen labels as a serializable ArrayList under
            // "selected_list". Any other type is ignored.
            Object o = data.getSerializableExtra("selected_list");
            if (o instanceof ArrayList) {
                setSelectedChannels((ArrayList)o);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        ListView list = findViewById(R.id.list_view);
        ImageView more = findViewById(R.id.iv_more);
        more.setOnClickListener(this);
        // The same list object is handed to the adapter, so elements added later show up after
        // notifyDataSetChanged.
        this.list = new ArrayList();
        this.adapter = new MemberDetailAdapter(this, this.list);
        list.setAdapter(adapter);
    }

    private void loadDetail() {
        // Without a "wid" no request is made. The list then stays empty, and the more button does
        // nothing because description stays null.
        if (!TextUtils.isEmpty(workId)) {
            new CreatorQuestionnaireDetailTask("", false, this, workflowListener, workId).execute();
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject detailJson = json.optJSONObject("questionnaire");
            description = parseDescription(detailJson);

            // The header is added first, which the adapter's index-0 header logic relies on.
            list.add(description);
            JSONArray ja = detailJson.optJSONArray("question");
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = ja.optJSONObject(i);
                QuestionResult question = parseQuestion(jo);
                // Only the first question starts expanded.
                question.setRequired(i == 0);
                list.add(question);
            }

            adapter.notifyDataSetChanged();
        }
    };

    private void readIntentExtras() {
        workId = getIntent().getStringExtra("wid");
        questionId = getIntent().getStringExtra("qid");
        top = getIntent().getIntExtra("top", 0);
        qunMaster = getIntent().getBooleanExtra("isQunMaster", false);
    }

    /**
     * Maps the questionnaire JSON onto the generic setters: "title" to name, "ctime" to summary,
     * "question_count" to detail as a string, "answer_count" to level, "forbid_rt" to score and
     * "is_fav" to index.
     */
    public static ResultDescription parseDescription(JSONObject json) {
        ResultDescription result = new ResultDescription();
        String name = json.optString("title");
        result.setName(name);
        result.setSelected(true);

        String date = json.optString("ctime");
        result.setSummary(date);

        int questionCount = json.optInt("question_count");
        String detail = String.valueOf(questionCount);
        result.setDetail(detail);

        int level = json.optInt("answer_count");
        result.setLevel(level);

        int score = json.optInt("forbid_rt");
        result.setScore(score);

        int index = json.optInt("is_fav");
        result.setIndex(index);

        // Labels are set only when "channel_list" is present; otherwise they keep the object's
        // default.
        JSONArray array = json.optJSONArray("channel_list");
        if (array != null) {
            ArrayList<QunLabelData> selectedList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                QunLabelData label = new QunLabelData();
                label.channelId = array.optJSONObject(i).optString("channel_id");
                label.name = array.optJSONObject(i).optString("channel_name");
                selectedList.add(label);
            }
            result.setLabels(selectedList);
        }
        return result;
    }

    private void showBottomSheet() {
        // The sheet cannot open until the detail has loaded.
        if (this.description == null) {
            return;
        }
        long wid = Long.parseLong(workId);
        long qid = Long.parseLong(questionId);
        String name = this.description.getName();
        // The sheet's flags are derived as score == 0 for "forbid_rt", index == 1 for favorite,
        // and top == 1.
        SurveyBottomSheet.newInstance(new SurveyBottomParams(wid, qid, name, false, qunMaster, this.description.getScore() == 0, (this.description.getIndex() == 1), top == 1),
                functionListener).show(getSupportFragmentManager(), "BOTTOM_SHEET");
    }

    private void setSelectedChannels(ArrayList v) {
        this.description.setLabels(v);
    }

    /**
     * Maps "type" to the question index that picks the adapter row kind, "is_answer" to remark,
     * and "id" to maxChoices.
     */
    static QuestionResult parseQuestion(JSONObject json) {
        QuestionResult result = new QuestionResult();
        JSONObject jo = json.optJSONObject("content");
        int questionIndex = json.optInt("type");
        result.setQuestionIndex(questionIndex);
        String title = jo.optString("title");
        result.setTitle(title);
        json.optString("max_chose");
        int maxChoices = json.optInt("max_chose");
        result.setLimit(maxChoices);

        int minChoices = json.optInt("min_chose");
        result.setMinChoices(minChoices);
        String remark = json.optString("is_answer");
        result.setRemark(remark);

        int maxCho = json.optInt("id");
        result.setMaxChoices(maxCho);

        JSONArray array = jo.optJSONArray("option");
        if (array != null && array.length() > 0) {
            int len = array.length();
            String[] options = toStringArray(array, len);
            result.setOptions(options);
            result.setSequence(len);
            // With org.json, optJSONObject and optJSONArray return null for a value of the other
            // type. So "user_answer" becomes per-option flags when it is an object and blanks when
            // it is an array.
            JSONObject temps = jo.optJSONObject("user_answer");
            if (temps != null) {
                boolean[] isSelected = parseCheckedFlags(len, options, temps);
                result.setSelectedFlags(isSelected);
            }
        }
        array = jo.optJSONArray("user_answer");
        if (array != null) {
            String[] blanks = toStringArray(array, array.length());
            result.setBlanks(blanks);
        }
        // Per-option answer counts are read into selectedIndexes, and the "option_percent" strings
        // below go into answers.
        array = json.optJSONArray("option_count");
        if (array != null && array.length() > 0) {
            int len = array.length();
            int[] counts = new int[len];
            for (int i = 0; i < len; i++) {
                counts[i] = array.optInt(i);
            }
            result.setSelectedIndexes(counts);
        }
        array = json.optJSONArray("option_percent");
        if (array != null && array.length() > 0) {
            String[] perts = toStringArray(array, array.length());
            result.setAnswers(perts);
        }
        return result;
    }

    private static String[] toStringArray(JSONArray array, int len) {
        String[] strings = new String[len];
        for (int i = 0; i < len; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }

    /**
     * For each key, the first option with equal text takes the key's boolean. Options that no key
     * names stay false, and keys that match no option are ignored. For example, options
     * ["A","B","C"] with {"B":true} give [false,true,false].
     */
    private static boolean[] parseCheckedFlags(int len, String[] options, JSONObject json) {
        boolean[] flags = new boolean[len];
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            boolean value = json.optBoolean(key);
            for (int number = 0; number < len; number++) {
                if (options[number].equals(key)) {
                    flags[number] = value;
                    break;
                }
            }
        }
        return flags;
    }
}
