/*
 * Keeps the state of a questionnaire being built: its ids, title, end time, forbid_rt flag and an
 * ordered list of QuestionnaireData questions. parseQuestionnaire fills that state from a server
 * JSON reply, updateQuestion adds or replaces questions coming back from editors, and
 * openEditorWith launches the editor screens with a numbered title prefix. For submission,
 * toJsonString turns the questions into a JSON array string and buildSubmitBundle packs it with
 * the other fields. Question types 3 and 4 are swapped on the way in and on the way out.
 */
package com.drarotix.qun.activity.qun.questionnaire.control;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireAnswerActivity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireChoiceActivity;
import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionnaireCreateDatasMgr {

    private final Context context;
    private final ActivityResultLauncher resultLauncher;

    public boolean forbidRt;
    public String qid;
    public String workId;
    /**
     * Raw list whose elements are cast to QuestionnaireData wherever they are read.
     */
    public ArrayList questions;
    public String title;
    public String endTime;
    public boolean required;
    /**
     * Set by setLocked, which also copies the same value into every question's isExpand.
     */
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public QuestionnaireCreateDatasMgr(BaseActivity a, String qid, String workId) {
        questions = new ArrayList();
        this.qid = qid;
        this.workId = workId;
        this.context = a;
        // AndroidX requires registerForActivityResult to run before the activity is started, so
        // this manager has to be built while the activity is being created.
        resultLauncher = a.registerForActivityResult(new QuestionnaireChoiceActivity.Companion.ResultContract(), data -> {
            this.onChoiceResult(data);
        });
    }

    private void onChoiceResult(QuestionnaireData data) {
    }

    // Local type 3 and 4 are swapped on the server side
    private int toServerType(QuestionnaireData d) {
        // Values outside 1 to 4 keep the default 1; e.g. dataType 3 gives 4, while dataType 5
        // gives 1.
        int type = 1;
        switch (d.dataType) {
            case 1:
            case 2:
                type = 2 == d.dataType ? 2 : 1;
                break;
            case 3:
            case 4:
                type = 3 == d.dataType ? 4 : 3;
                break;
        }

        return type;
    }

    public final void parseQuestionnaire(JSONObject json) {
        try {
            // Cleared first, so a reply that fails part-way leaves only the questions parsed
            // before the failure.
            questions.clear();
            // A missing "questionnaire" object makes the next line throw NullPointerException,
            // which is caught; title, endTime and forbidRt then keep their earlier values and
            // questions stays empty.
            JSONObject jsonQuestionnaire = json.optJSONObject("questionnaire");
            title = jsonQuestionnaire.optString("title");
            endTime = jsonQuestionnaire.optString("end_time");
            forbidRt = SJ.getBoolean(jsonQuestionnaire, "forbid_rt");
            JSONArray jsonArray = jsonQuestionnaire.optJSONArray("question");
            if (T.isNonEmptyJsonArray(jsonArray)) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    QuestionnaireData data = new QuestionnaireData();
                    JSONObject jsLevel1 = jsonArray.optJSONObject(i);
                    // This local qid shadows the field; parsing never changes the field.
                    long qid = jsLevel1.optLong("id");
                    int type = jsLevel1.optInt("type");
                    // optString gives an empty string when a limit is absent, and toJsonString
                    // later leaves such a limit out.
                    String min = jsLevel1.optString("min_chose");
                    String max = jsLevel1.optString("max_chose");
                    int isAnswer = jsLevel1.optInt("is_answer");
                    JSONObject jsContent = jsLevel1.optJSONObject("content");
                    // A question without "content" throws here and stops the parse, keeping the
                    // questions already added.
                    String titleSrv = jsContent.optString("title");
                    data.isExpand = false;
                    data.srvId = qid;
                    // Inverse of toServerType: server type 3 becomes local 4 and 4 becomes 3; any
                    // other type is kept as is.
                    data.dataType = 3 == type ? 4 : (4 == type ? 3 : type);
                    data.isOverLook = (1 == isAnswer);
                    data.minLimit = min;
                    data.maxLimit = max;
                    data.title = titleSrv;
                    JSONArray jsOptions = jsContent.optJSONArray("option");
                    if (T.isNonEmptyJsonArray(jsOptions)) {
                        for (int s = 0, max1 = jsOptions.length(); s < max1; s++) {
                            InnerItemData opt = new InnerItemData();
                            opt.title = jsOptions.optString(s);
                            data.list.add(opt);
                        }
                    }

                    questions.add(data);
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setAllChecked(boolean checked) {
        if (T.isNonEmptyArrayList(questions)) {
            int size = questions.size();
            for (int i = 0; i < size; i++) {
                QuestionnaireData data = (QuestionnaireData) questions.get(i);
                data.isExpand = checked;
            }
        }
    }

    public final String buildQuestionNumber() {
        if (T.isNonEmptyArrayList(questions)) {
            // The number is one past the current count, e.g. three questions give "Q4.".
            return "Q" + (questions.size() + 1) + ".";
        } else {
            return "Q1.";
        }
    }

    public void showQuestionLimitHint() {
        AppUtils.showShortToastRes(context, R.string.hint_question_limit);
    }

    public boolean hasWorkId() {
        return T.isNotEmpty(workId);
    }

    public boolean isQuestionLimitReached(int newCount) {
        // True once the count plus newCount passes 300; e.g. 299 questions and newCount 2 give
        // 301, so true, while exactly 300 with newCount 0 gives false.
        return questions.size() > 300 || questions.size() + newCount > 300;
    }

    public final boolean isRequired() {
        return required;
    }

    public final void openEditor(int type) {
        openEditorWith(type, null);
    }

    public final void openEditorWith(int type, QuestionnaireData data) {
        // Checked with zero new questions, so editors stay closed only once more than 300
        // questions exist.
        if (isQuestionLimitReached(0)) {
            showQuestionLimitHint();
            return;
        }
        Bundle b;
        // Type 0 opens QuestionnaireChoiceActivity with bundle type 1 and request code 2, type 1
        // opens it with type 2 and code 1, type 2 opens QuestionnaireAnswerActivity with type 3
        // and code 4; any other type opens nothing.
        switch (type) {
            case 0:
                b = new Bundle();
                b.putString("title_pre", buildQuestionNumber());
                if (data != null) {
                    b.putParcelable("data", data);
                }
                b.putInt("type", 1);
                StartActivityUtils.startActivityForResultWithBundle(context, b, QuestionnaireChoiceActivity.class, 2);
                break;
            case 1:
                b = new Bundle();
                b.putString("title_pre", buildQuestionNumber());
                if (data != null) {
                    b.putParcelable("data", data);
                }
                b.putInt("type", 2);
                StartActivityUtils.startActivityForResultWithBundle(context, b, QuestionnaireChoiceActivity.class, 1);
                break;
            case 2:
                b = new Bundle();
                b.putString("title_pre", buildQuestionNumber());
                if (data != null) {
                    b.putParcelable("data", data);
                }
                b.putInt("type", 3);
                StartActivityUtils.startActivityForResultWithBundle(context, b, QuestionnaireAnswerActivity.class, 4);
                break;
        }
    }

    public Bundle buildSubmitBundle(String json, String typeStr) {
        Bundle b = new Bundle();
        b.putString("qid", qid);
        b.putString("title", title);
        // wid and question are left out when empty, e.g. toJsonString's null result sends no
        // question; title and end_time are put even when null.
        if (T.isNotEmpty(workId)) {
            b.putString("wid", workId);
        }
        if (T.isNotEmpty(json)) {
            b.putString("question", json);
        }
        b.putString("type", typeStr);
        b.putString("end_time", endTime);
        // forbid_rt is always sent, as "1" or "0".
        if (forbidRt) {
            b.putString("forbid_rt", "1");
        } else {
            b.putString("forbid_rt", "0");
        }
        return b;
    }

    public final void clearOptionChecks(int pos) {
        // pos must be non-negative; only the upper bound is checked, and a pos past the end
        // changes nothing.
        if (T.isNonEmptyArrayList(questions) && pos < questions.size()) {
            QuestionnaireData data = (QuestionnaireData) questions.get(pos);
            if (T.isNonEmptyArrayList(data.list)) {
                int len = data.list.size();
                for (int i = 0; i < len; i++) {
                    InnerItemData item = data.list.get(i);
                    item.isSelected = false;
                }
            }
        }
    }

    public void setLocked(boolean isChecked) {
        locked = isChecked;
        if (T.isNonEmptyArrayList(questions)) {
            int size = questions.size();
            for (int i = 0; i < size; i++) {
                QuestionnaireData data = (QuestionnaireData) questions.get(i);
                data.isExpand = isChecked;
            }
        }
    }

    public final void setOptionChecked(int pos, int optPos, boolean isChecked) {
        // No bounds checks: a bad pos or optPos throws IndexOutOfBoundsException to the caller.
        QuestionnaireData data = (QuestionnaireData) questions.get(pos);
        InnerItemData item = data.list.get(optPos);
        item.isSelected = isChecked;
    }

    public final String toJsonString() {
        // Stays null when there are no questions, the first one has no title, or an exception is
        // caught.
        String result = null;
        try {
            if (T.isNonEmptyArrayList(questions)) {
                JSONArray jsArr = new JSONArray();
                for (int i = 0, size = questions.size(); i < size; i++) {
                    QuestionnaireData data = (QuestionnaireData) questions.get(i);
                    JSONObject jsObj = new JSONObject();
                    // A question that has no server id yet has srvId 0 or less, so it is sent
                    // without an id.
                    if (data.srvId > 0L) {
                        jsObj.put("id", data.srvId);
                    }
                    if (T.isNotEmpty(data.title)) {
                        JSONObject jsContent = new JSONObject();
                        jsContent.put("title", data.title);
                        // Only dataType 1 and 2 carry an option array; the other types send the
                        // title alone.
                        if (data.dataType == 1
                                || data.dataType == 2) {
                            JSONArray jsOptions = new JSONArray();
                            for (int m = 0, oSize = data.list.size(); m < oSize; m++) {
                                jsOptions.put(data.list.get(m).title);
                            }
                            jsContent.put("option", jsOptions);
                        }
                        jsObj.put("content", jsContent);
                        int isOverLook = data.isOverLook ? 2 : 1;
                        jsObj.put("type", toServerType(data));
                        jsObj.put("is_answer", isOverLook);
                        // Empty limits are left out rather than sent as empty strings.
                        if (T.isNotEmpty(data.maxLimit)) {
                            jsObj.put("max_chose", data.maxLimit);
                        }
                        if (T.isNotEmpty(data.minLimit)) {
                            jsObj.put("min_chose", data.minLimit);
                        }
                        jsArr.put(jsObj);
                    } else {
                        // Questions from the first one without a title on are left out
                        break;
                    }
                }
                // An empty array, from an untitled first question, also gives null.
                result = jsArr.length() > 0 ? jsArr.toString() : null;
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void updateQuestion(QuestionnaireData data) {
        if (data == null) {
            return;
        }
        // A tmpPosition inside the list replaces that question in place, e.g. 2 with five
        // questions swaps index 2; any other value, such as -1, appends without checking the 300
        // limit.
        if (data.tmpPosition >= 0 && data.tmpPosition < questions.size()) {
            questions.remove(data.tmpPosition);
            questions.add(data.tmpPosition, data);
        } else {
            questions.add(data);
        }
    }
}
