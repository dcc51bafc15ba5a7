/*
 * Turns server JSON into the live-course model objects: paper descriptions, questions with their
 * options and child questions, course items with their attached exams, groups of items, and
 * images. Every method is static and keeps no state. parseQuestionList and QuestionJumpMgr pass
 * question arrays to parseQuestion, which calls itself for child questions with the same answer
 * flag and context. The answer flag decides whether options carry right/wrong marks, and the
 * context supplies the string resource that numbers child stems. parseItemBeans runs each entry
 * through parseItemBean, which in turn calls parseLivePaperExam.
 */
package com.drarotix.qun.activity.live.question.model;

import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Group;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam;
import com.drarotix.qun.activity.live.model.AnswerContentBean;
import com.drarotix.qun.activity.live.model.OptionCell;
import com.drarotix.qun.activity.live.model.StemContentBean;
import com.drarotix.qun.activity.live.question.answer.QuestionLabel;
import com.drarotix.qun.model.media.ImageBean;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjectParser {
    /**
     * Copies eleven keys of data_info into a new PaperDescription through the SJ getters;
     * exam_status and rest_time later steer QuestionJumpMgr.jump.
     */
    public static PaperDescription parsePaperDescription(JSONObject data_info) {
        PaperDescription description = new PaperDescription();
        description.setName(SJ.getString(data_info, "name"));
        description.setAnswerTime(SJ.getLong(data_info, "answer_time"));
        description.setRestTime(SJ.getLong(data_info, "rest_time"));
        description.setScore(SJ.getString(data_info, "score"));
        description.setChoseCount(SJ.getLong(data_info, "chose_count"));
        description.setUnchoseCount(SJ.getLong(data_info, "unchose_count"));
        description.setExamStatus(SJ.getInt(data_info, "exam_status"));
        description.setExamName(SJ.getString(data_info, "exam_name"));
        description.setStartTime(SJ.getLong(data_info, "start_time"));
        description.setEndTime(SJ.getLong(data_info, "end_time"));
        description.setType(SJ.getInt(data_info, "type"));
        return description;
    }

    /**
     * Builds one Question from o, which must not be null. With answer true every option gets
     * isRight 2, so no right/wrong mark is carried; otherwise options are marked only when the
     * question has is_right. Child questions are parsed by a recursive call with the same answer
     * flag and context, so every nested level follows the same rule.
     */
    public static Question parseQuestion(JSONObject o, boolean answer, Context context) {
        Question question = new Question();
        question.type = o.optInt("type", 0);
        question.id = o.optString("id");
        question.answerCount = o.optInt("answer_count", 0);
        question.publishAnswer = (o.optInt("publish_answer") == 1);
        question.rightChose = o.optString("right_chose", "");
        // -1 when is_right is absent; the option loop below treats -1 as not yet marked.
        question.isRight = o.optInt("is_right", -1);
        question.stem = StemContentBean.parseJson(o);
        question.label = QuestionLabel.fromJson(o);
        question.score = o.optInt("score", 0);
        question.userScore = o.optInt("user_score", 0);
        question.rightPercent = SJ.getString(o, "right_percent");
        question.rightAnswerCount = SJ.getString(o, "right_answer_count");
        question.correctCount = SJ.getInt(o, "correct_count");
        question.noCorrectCount = SJ.getInt(o, "no_correct_count");
        // Reads the same answer_count key as answerCount, but through SJ instead of optInt.
        question.submittedCount = SJ.getInt(o, "answer_count");
        // options and childQuestions always start as empty lists, so callers get a list even when
        // the arrays are missing.
        question.options = new ArrayList<>();

        JSONArray option_list = o.optJSONArray("option_list");
        if (option_list != null) {
            for (int i = 0; i < option_list.length(); i++) {
                JSONObject jsonObject = option_list.optJSONObject(i);
                // Non-object entries are skipped, so options can end up shorter than
                // option_list.length().
                if (jsonObject == null)
                    continue;
                OptionCell optionCell = OptionCell.parseJson02(jsonObject);
                boolean is_answer = jsonObject.optInt("is_answer") == 1;

                //不显示正确答案或答案还没有公布
                if (answer) {
                    optionCell.isRight = 2;
                } else if (question.isRight == -1) {
                    optionCell.isRight = 2;
                } else {
                    // Example: answer false, is_right 0, and this option's is_answer 1 give
                    // isRight 1; is_answer 0 or absent gives 0.
                    optionCell.isRight = is_answer ? 1 : 0;
                }

                question.options.add(optionCell);
            }
        }
        question.childQuestions = new ArrayList<>();
        JSONArray child_question_list = o.optJSONArray("child_question_list");
        if (child_question_list != null) {
            for (int i = 0; i < child_question_list.length(); i++) {
                JSONObject jsonObject = child_question_list.optJSONObject(i);
                if (jsonObject != null) {
                    Question child = parseQuestion(jsonObject, answer, context);
                    // Prefixes the child's stem with the str_stem_score text, filled with its
                    // 1-based position and its score; for example, the third entry with score 5 is
                    // formatted with 3 and 5. The position is the array index plus one, so it also
                    // counts entries skipped as non-objects.
                    String preStem = String.format(context.getString(R.string.str_stem_score),
                            i + 1, child.score);
                    child.getStem().content = preStem + child.getStem().content;
                    question.childQuestions.add(child);
                }
            }
            // sort is the raw array length, including any non-object entries skipped above, and it
            // is only set when child_question_list exists.
            question.label.setSort(String.valueOf(child_question_list.length()));
        }

        // subjectiveAnswer and studentAnswerContent stay null when their objects are absent.
        JSONObject subQuestion = o.optJSONObject("subjective_answer");
        if (subQuestion != null) {
            question.subjectiveAnswer = AnswerContentBean.parseJson(subQuestion);
        }
        JSONObject studentQuestion = o.optJSONObject("student_answer_content");
        if (studentQuestion != null) {
            question.studentAnswerContent = AnswerContentBean.parseJson(studentQuestion);
        }
        return question;
    }

    /**
     * Returns an empty list, not null, when datum_list is absent; otherwise one ItemBean per array
     * index, in order.
     */
    public static ArrayList<ItemBean> parseItemBeans(JSONObject data_info) {
        ArrayList<ItemBean> itemBeanList = new ArrayList<>();
        JSONArray array = data_info.optJSONArray("datum_list");
        if (array == null) return itemBeanList;

        for (int i = 0, len = array.length(); i < len; i++) {
            ItemBean itemBean = parseItemBean(array.optJSONObject(i));
            itemBeanList.add(itemBean);
        }
        return itemBeanList;
    }

    /**
     * Copies the item's keys with the opt getters, so absent keys give 0, empty text or, for
     * phase, -1.
     */
    public static ItemBean parseItemBean(JSONObject jsonObject) {
        ItemBean itemBean = new ItemBean();
        itemBean.setId(jsonObject.optInt("id"));
        itemBean.setName(jsonObject.optString("name"));
        itemBean.setType(jsonObject.optString("type"));
        itemBean.setPhase(jsonObject.optInt("phase", -1));
        itemBean.setFileid(jsonObject.optString("fileid"));
        itemBean.setFileSize(jsonObject.optLong("file_size"));
        itemBean.setHandoutStatus(jsonObject.optInt("handout_status"));
        // A missing live_paper_exam keeps the item's default exam (the field is not nullable).
        LivePaperExam exam = parseLivePaperExam(jsonObject.optJSONObject("live_paper_exam"));
        if (exam != null) itemBean.setLivePaperExam(exam);
        return itemBean;
    }

    public static LivePaperExam parseLivePaperExam(JSONObject live_paper_exam) {
        // Returns null for a missing live_paper_exam.
        if (live_paper_exam == null) return null;

        LivePaperExam exam = new LivePaperExam();
        // Absent keys give 0 or false from the opt getters.
        exam.setAnswerTime(live_paper_exam.optLong("answer_time"));
        exam.setHavSubjective(live_paper_exam.optBoolean("have_subjective"));
        exam.setId(live_paper_exam.optInt("id"));
        exam.setSubmit(live_paper_exam.optInt("is_submit"));
        exam.setName(live_paper_exam.optString("name"));
        exam.setSubmitCount(live_paper_exam.optInt("submit_count"));
        exam.setUrl(live_paper_exam.optString("url"));
        exam.setTeacher(live_paper_exam.optBoolean("is_teacher"));
        exam.setAllScore(live_paper_exam.optInt("all_score"));
        return exam;
    }

    /**
     * Buckets items by kind, in the order and kinds of the live.test parser's groupItems, which
     * this one follows (ItemBean has no audio/video/document kinds of its own any more).
     */
    public static ArrayList<Group> groupItems(ArrayList<ItemBean> itemBeanArrayList) {
        return com.drarotix.qun.activity.live.test.question.model.JsonObjectParser.groupItems(itemBeanArrayList);
    }

    /**
     * Starts a new group when group is null, taking its phase from the item and its type from the
     * item, or "resource" when the item has none, then appends the item. Callers pass the returned
     * group back in to keep adding to the same bucket.
     */
    @NonNull
    public static Group addToGroup(Group group, ItemBean item_bean) {
        if (group == null) {
            group = new Group();
            group.setType(item_bean.getType() != null ? item_bean.getType() : "resource");
            group.setPhase(item_bean.getPhase());
            group.setItemBeans(new ArrayList<ItemBean>());
        }
        group.getItemBeans().add(item_bean);
        return group;
    }

    /**
     * imgList must not be null, because length() is called on it; each index yields one ImageBean.
     */
    public static ArrayList<ImageBean> parseImageBeans(JSONArray imgList) {
        ArrayList<ImageBean> image_beans = new ArrayList<>();
        for (int i = 0; i < imgList.length(); i++) {
            image_beans.add(parseImageBean(imgList.optJSONObject(i)));
        }
        return image_beans;
    }

    public static ImageBean parseImageBean(JSONObject jsonObject) {
        ImageBean imageBean = new ImageBean();
        // optString gives empty text for an absent url or fileid.
        String url = jsonObject.optString("url");
        String fileid = jsonObject.optString("fileid");
        imageBean.setUrl(url);
        imageBean.setFileid(fileid);
        return imageBean;
    }

    /**
     * Returns null when SJ finds no data_info or no question_list. Otherwise returns the object
     * entries parsed with answer true, so no option carries a right/wrong mark.
     */
    public static ArrayList<Question> parseQuestionList(JSONObject jsonObject, Context context) {
        JSONObject data_info = SJ.getJSONObject(jsonObject, "data_info");
        if (data_info == null) {
            return null;
        }

        JSONArray question_list = SJ.getJSONArray(data_info, "question_list");
        if (question_list == null) {
            return null;
        }

        // Capacity is the array length; skipped entries leave the list shorter than that.
        ArrayList<Question> questionArrayList = new ArrayList<>(question_list.length());
        for (int i = 0; i < question_list.length(); i++) {
            JSONObject question_json = question_list.optJSONObject(i);
            if (question_json != null) {
                Question question = parseQuestion(question_json, true, context);
                questionArrayList.add(question);
            }
        }
        return questionArrayList;
    }
}
