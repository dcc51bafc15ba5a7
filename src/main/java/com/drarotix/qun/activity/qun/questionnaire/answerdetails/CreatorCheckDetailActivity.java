/*
 * Shows a questionnaire's creator view, with its header and per-question answer statistics, and
 * offers favorite, top, label, delete and restore actions. onCreate reads the intent, builds the
 * list and adapter, then starts a detail request whose listener fills the shared list with one
 * ResultDescription followed by one QuestionResult per question. The ResultDescription held in
 * description is shared by the bottom sheet, the label picker and onActivityResult, so those
 * actions need the load to have finished. When opened from the recycle bin, the more button is
 * swapped for a restore/delete bar.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.content.DialogInterface;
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
import com.drarotix.qun.activity.weibo.DetailWorkflowSet;
import com.drarotix.qun.activity.weibolist.RecycleBinActivity;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  调查详情
 */
public final class CreatorCheckDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the label picker started in selectChannel; onActivityResult only accepts
     * results carrying this code.
     */
    private final int requestCode = 1;

    /**
     * Adapter rows: index 0 is the ResultDescription header and the following entries are
     * QuestionResult items in server order.
     */
    private List list;
    private CreatorDetailAdapter adapter;

    /**
     * Null until the detail response arrives; showMoreSheet returns early while it is null.
     */
    private ResultDescription description;

    private String workId;
    private String questionnaireId;
    /**
     * 1 when the questionnaire is pinned, else 0; starts from the "top" extra and is changed by
     * the bottom sheet's onTop.
     */
    private int top;
    private boolean qunMaster;
    private boolean fromRecycleBin;
    /**
     * Receives the detail JSON and turns it into list rows, then refreshes the adapter.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject questionnaire = json.optJSONObject("questionnaire");
            String title = questionnaire.optString("title");
            description = new ResultDescription();
            description.setName(title);
            description.setSelected(false);
            // The header reuses generic setters: creation time as summary, question count as
            // detail text, finished count as count, forbid_rt as score and is_fav as index.
            description.setSummary(questionnaire.optString("ctime"));
            JSONArray jsonArray = questionnaire.optJSONArray("question");
            int questionCount = questionnaire.optInt("question_count");
            description.setDetail(String.valueOf(questionCount));
            String finishCount = questionnaire.optString("finish_count");
            // finish_count must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            description.setCount(Integer.valueOf(finishCount));
            int forbid_rt = questionnaire.optInt("forbid_rt");
            description.setScore(forbid_rt);
            int is_fav = questionnaire.optInt("is_fav");
            description.setIndex(is_fav);
            // Added before the questions so the header is always the first row.
            list.add(description);
            // Channel labels are set only when channel_list is present; otherwise the header keeps
            // whatever labels ResultDescription starts with.
            JSONArray channelAry = questionnaire.optJSONArray("channel_list");
            if (channelAry != null) {
                ArrayList<QunLabelData> channelList = new ArrayList<>();
                for (int i = 0; i < channelAry.length(); i++) {
                    QunLabelData data = new QunLabelData();
                    data.channelId = channelAry.optJSONObject(i).optString("channel_id");
                    data.name = channelAry.optJSONObject(i).optString("channel_name");
                    channelList.add(data);
                }
                description.setLabels(channelList);
            }
            // Builds one QuestionResult per entry of "question"; that array must be present, since
            // its length is read without a null check.
            for (int j = 0, len2 = jsonArray.length(); j < len2; j++) {
                JSONObject jo = jsonArray.optJSONObject(j);
                QuestionResult result = new QuestionResult();
                JSONObject content = jo.optJSONObject("content");
                // Only the first question is flagged required.
                result.setRequired(j == 0);
                result.setQuestionIndex(jo.optInt("type"));
                result.setOptionCount(jo.optInt("all_answer_count"));
                result.setTitle(content.optString("title"));

                jo.optString("max_chose");
                result.setLimit(jo.optInt("max_chose"));

                if (jo.optString("min_chose") != null) {
                    result.setMinChoices(jo.optInt("min_chose"));
                }

                result.setRemark(jo.optString("is_answer"));
                result.setMaxChoices(jo.optInt("id"));

                JSONArray option = jo.optJSONArray("option");
                // Option text is kept in server order, and the option count becomes the sequence
                // value.
                if (option != null && option.length() > 0) {
                    String[] options = new String[option.length()];
                    for (int k = 0; k < option.length(); k++) {
                        options[k] = option.optString(k);
                    }

                    result.setOptions(options);
                    result.setSequence(options.length);

                    // user_answer may be an object keyed by option text; each key is matched to
                    // the option with equal text and its boolean stored at that index. Example:
                    // options ["A","B"] with {"B":true} gives flags [false,true]; keys matching no
                    // option are ignored.
                    JSONObject userAnswerObj = content.optJSONObject("user_answer");
                    if (userAnswerObj != null) {
                        boolean[] sel = new boolean[options.length];
                        result.setSelectedFlags(sel);
                        Iterator it = userAnswerObj.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            boolean v = userAnswerObj.optBoolean(key);
                            for (int m = 0; m < options.length; m++) {
                                String op = options[m];
                                if (op.equals(key)) {
                                    sel[m] = v;
                                    break;
                                }
                            }
                        }
                    }
                }

                // When user_answer is an array instead, its entries are stored as blank answers;
                // optJSONObject and optJSONArray each return null for the other shape, so only one
                // branch applies.
                JSONArray userAnswer = content.optJSONArray("user_answer");
                if (userAnswer != null) {
                    String[] answerIds = new String[userAnswer.length()];
                    for (int k = 0; k < userAnswer.length(); k++) {
                        answerIds[k] = userAnswer.optString(k);
                    }
                    result.setBlanks(answerIds);
                }

                // Per-option answer counts, stored through setSelectedIndexes.
                JSONArray optionCount = jo.optJSONArray("option_count");
                if (optionCount != null && optionCount.length() > 0) {
                    int[] counts = new int[optionCount.length()];
                    for (int k = 0; k < optionCount.length(); k++) {
                        counts[k] = optionCount.optInt(k);
                    }
                    result.setSelectedIndexes(counts);
                }

                // Per-option percentages are kept as strings, exactly as sent.
                JSONArray optionPercent = jo.optJSONArray("option_percent");
                if (optionPercent != null && optionPercent.length() > 0) {
                    String[] per = new String[optionPercent.length()];
                    for (int h = 0; h < optionPercent.length(); h++) {
                        per[h] = optionPercent.optString(h);
                    }
                    result.setAnswers(per);
                }
                list.add(result);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Callbacks from the bottom sheet; they change only local state, not the server.
     */
    private final SurveyBottomSheet.OnFunction functionListener = new SurveyBottomSheet.OnFunction() {
        @Override
        public void onLabel() {
            selectChannel();
        }

        @Override
        public void onFavorite(boolean clear) {
            // Favorite state lives in the header's index field, 1 meaning favorited, which
            // showMoreSheet reads back.
            description.setIndex(clear ? 1 : 0);
        }

        @Override
        public void onTop(boolean istop) {
            top = istop ? 1 : 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent must run before initView, which reads fromRecycleBin, and initView before
        // loadData, because the response listener adds to list and adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_check);
        parseIntent();
        initView();
        loadData();
    }


    private void initView() {
        View layout_bottom = findViewById(R.id.layout_bottom);
        View layout_restore = findViewById(R.id.layout_restore);
        View layout_delete = findViewById(R.id.layout_delete);
        layout_restore.setOnClickListener(this);
        layout_delete.setOnClickListener(this);
        ListView listView = findViewById(R.id.list_view);
        ImageView iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        list = new ArrayList();
        adapter = new CreatorDetailAdapter(this, list);
        listView.setAdapter(adapter);

        // Recycle-bin entries cannot use the more sheet; they get the restore and delete bar
        // instead.
        if (fromRecycleBin) {
            iv_more.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // With no work id no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(workId)) {
            new CreatorQuestionnaireDetailTask("", false, this, workflowListener, workId).execute();
        }
    }

    private void showDeleteDialog() {
        // Deletion happens only after the positive button is confirmed; cancel just closes the
        // dialog.
        new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt)
                .setMessage(getString(R.string.XNW_JournalDetailActivity_57))
                .setPositiveButton(R.string.str_ok, (dialog, which) -> deleteQuestionnaire(dialog, which))
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    private void parseIntent() {
        workId = this.getIntent().getStringExtra("wid");
        questionnaireId = this.getIntent().getStringExtra("qid");
        top = this.getIntent().getIntExtra("top", 0);
        qunMaster = this.getIntent().getBooleanExtra("isQunMaster", false);
        // The recycle-bin mode is chosen when the bundle's "from" value equals the
        // RecycleBinActivity class name.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String from = bundle.getString("from");
            if (Objects.equals(from, RecycleBinActivity.class.getName()))
                fromRecycleBin = true;
        }
    }

    private void selectChannel() {
        // Passes the current labels so the picker can show them selected; both ids must parse as
        // longs, and the result returns through onActivityResult.
        StartActivityUtils.openLabelMgrListForWeiboForResult(this, Long.valueOf(workId), Long.valueOf(questionnaireId), description.getLabels(), requestCode);
    }

    private void deleteQuestionnaire(DialogInterface dialog, int which) {
        // Delete and restore run the same workflow; its last argument is false here and true in
        // restoreQuestionnaire.
        new DetailWorkflowSet.DeleteQuestionnaireWorkflow(this, Long.valueOf(workId), false).execute();
    }

    private void restoreQuestionnaire() {
        new DetailWorkflowSet.DeleteQuestionnaireWorkflow(this, Long.valueOf(workId), true).execute();
    }

    private void showMoreSheet() {
        if (description == null) {
            return;
        }
        // Both ids are parsed here, so a missing or non-numeric wid or qid makes parseLong throw.
        long widL = Long.parseLong(workId);
        long qidL = Long.parseLong(questionnaireId);
        String title = description.getName();
        // The sheet flags come from loaded state: forbid_rt of 0, is_fav of 1 and top of 1.
        SurveyBottomSheet sheet = SurveyBottomSheet.newInstance(new SurveyBottomParams(widL, qidL, title, true,
                qunMaster, description.getScore() == 0, description.getIndex() == 1, top == 1), functionListener);
        sheet.show(getSupportFragmentManager(), "BOTTOM_SHEET");
    }

    /**
     * Replaces the header's labels with the picker's selection.
     */
    private void setChannelList(ArrayList arrayUniq) {
        description.setLabels(arrayUniq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or a cancelled picker, are ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Serializable object = data.getSerializableExtra("selected_list");
            // The adapter is refreshed only when "selected_list" is an ArrayList.
            if (object instanceof ArrayList) {
                ArrayList arrayUniq = (ArrayList) object;
                setChannelList(arrayUniq);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable views; any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_restore:
                restoreQuestionnaire();
                break;
            case R.id.layout_delete:
                showDeleteDialog();
                break;
            case R.id.iv_more:
                showMoreSheet();
                break;
        }
    }
}
