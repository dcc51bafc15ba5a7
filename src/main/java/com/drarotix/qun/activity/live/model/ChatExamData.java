/*
 * Models exam-card chat messages, which carry a question with options and media lists and are
 * shown through IExamCardShowData. parseEx reads the base fields, sets TYPE_CARD_EXAM and, when a
 * question object is present, hands it to parseQuestion. parseQuestion flattens the options into
 * one text and builds the image, audio and video lists. copy moves these fields between instances,
 * and the getters turn null strings into empty ones for display.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.utils.PracticeCardConstant;
import com.drarotix.qun.activity.live.widget.IExamCardShowData;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/*
聊天消息体
 */
public class ChatExamData extends ChatBaseData implements IExamCardShowData {

    private static final long serialVersionUID = -7381218602973949965L;

    /**
     * Values of submitStatus, read from the question's is_right; STATUS_UNSUBMIT is also the
     * default when that key is absent.
     */
    public static final int STATUS_SUBMIT_ERROR = 0;
    public static final int STATUS_USUBMIT_RIGHT = 1;
    public static final int STATUS_UNSUBMIT = -1;

    /**
     * Values of publishAnswer, read from publish_answer.
     */
    public static final int UN_PUBLISH_ANSWER = 0;//未发布答案
    public static final int PUBLISH_ANSWER = 1;

    public int testId;
    public int questId;
    public long examId;
    public String title;
    public String examContent;
    public String image;
    public String examUrl;
    public int questionType;
    public String questionTypeName;
    public int submitStatus;//提交状态
    public int isAnswer;
    public int publishAnswer;//是否公布答案
    public PracticeCardConstant.Data from;
    public boolean fromPush;
    public boolean hasRead;

    public ArrayList<ImageInfo> imgList;
    public ArrayList<AudioInfo> audioList;
    public ArrayList<VideoInfo> videoList;

    /**
     * Until parsed, a card counts as unsubmitted, with no published answer, and as already read.
     */
    public ChatExamData() {
        submitStatus = STATUS_UNSUBMIT;
        publishAnswer = UN_PUBLISH_ANSWER;
        hasRead = true;
    }

    /**
     * The three media lists get new ArrayList containers that hold the same element objects. A
     * list is replaced only when the source list is non-empty, so an empty or null source leaves
     * the target's list as it was. from and fromPush are not copied.
     */
    public static void copy(@NonNull ChatBaseData oldData, @NonNull ChatBaseData newData) {
        ChatBaseData.copy(oldData, newData);

        if (oldData instanceof ChatExamData && newData instanceof ChatExamData) {
            ChatExamData oldCED = (ChatExamData) oldData;
            ChatExamData newCED = (ChatExamData) newData;
            newCED.testId = oldCED.testId;
            newCED.questId = oldCED.questId;
            newCED.examId = oldCED.examId;
            newCED.title = oldCED.title;
            newCED.image = oldCED.image;
            newCED.examUrl = oldCED.examUrl;
            newCED.questionType = oldCED.questionType;
            newCED.questionTypeName = oldCED.questionTypeName;
            newCED.submitStatus = oldCED.submitStatus;
            newCED.isAnswer = oldCED.isAnswer;
            newCED.publishAnswer = oldCED.publishAnswer;
            newCED.examContent = oldCED.examContent;
            newCED.hasRead = oldCED.hasRead;

            if (ValueUtil.isNonEmptyArrayList(oldCED.imgList)) {
                newCED.imgList = new ArrayList<>();
                final int itemCount = oldCED.imgList.size();
                for (int i = 0; i < itemCount; i++) {
                    newCED.imgList.add(oldCED.imgList.get(i));
                }
            }

            if (ValueUtil.isNonEmptyArrayList(oldCED.audioList)) {
                newCED.audioList = new ArrayList<>();
                final int itemCount = oldCED.audioList.size();
                for (int i = 0; i < itemCount; i++) {
                    newCED.audioList.add(oldCED.audioList.get(i));
                }
            }

            if (ValueUtil.isNonEmptyArrayList(oldCED.videoList)) {
                newCED.videoList = new ArrayList<>();
                final int itemCount = oldCED.videoList.size();
                for (int i = 0; i < itemCount; i++) {
                    newCED.videoList.add(oldCED.videoList.get(i));
                }
            }
        }
    }

    public static void parseEx(@NonNull ChatExamData data, @NonNull JSONObject brocastMsg, LiveChatUtils.ExtraParam extraParam) {
        ChatBaseData.parse(data, brocastMsg);
        // ChatAnswerData calls this method first and then overwrites the type with its own.
        data.type = ChatBaseData.TYPE_CARD_EXAM;
        JSONObject question = brocastMsg.optJSONObject("question");
        // Without a question object, the exam fields keep their previous or default values.
        if (question != null) {
            parseQuestion(data, question, extraParam);
        }
    }

    public static void parseQuestion(@NonNull ChatExamData data, @NonNull JSONObject question, LiveChatUtils.ExtraParam extraParam) {
        // paper_id feeds testId, and the question's own id feeds questId, which is separate from
        // the message srvId set by the base parse.
        data.testId = SafeJson.getInt(question, "paper_id");
        data.questId = SafeJson.getInt(question, "id");
        data.examId = SafeJson.getLong(question, "exam_id");
        data.title = SafeJson.getString(question, "title");
        data.image = SafeJson.getString(question, "image");
        data.examUrl = SafeJson.getString(question, "url");
        data.questionType = SafeJson.getInt(question, "type");
        data.questionTypeName = SafeJson.getString(question, "type_name");
        // is_right, is_answer and publish_answer fall back to unsubmitted, 0 and unpublished when
        // absent.
        data.submitStatus = SafeJson.getInt(question, "is_right", STATUS_UNSUBMIT);
        data.isAnswer = SafeJson.getInt(question, "is_answer", 0);
        data.publishAnswer = SafeJson.getInt(question, "publish_answer", UN_PUBLISH_ANSWER);

        // option_list wins whenever the key exists, even if its value is empty; option is read
        // only when option_list is absent.
        JSONArray options = question.has("option_list")
                ? SafeJson.getJSONArray(question, "option_list")
                : SafeJson.getJSONArray(question, "option");
        // examContent is reassigned only for a non-empty options array; otherwise it keeps any
        // earlier value.
        if (ValueUtil.isNonEmptyJsonArray(options)) {
            StringBuilder optionContent = new StringBuilder();
            final int itemCount = options.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject option = options.optJSONObject(i);
                String title = SafeJson.getString(option, "title");
                String tag = SafeJson.getString(option, "chose");
                // Options lacking a title or chose are skipped, and the rest are joined with no
                // separator, e.g. A with "red" and B with "blue" give "A.redB.blue".
                if (ValueUtil.isNotEmpty(title) && ValueUtil.isNotEmpty(tag)) {
                    optionContent.append(tag).append(".").append(title);
                }
            }
            data.examContent = optionContent.toString();
        }

        // Each media list becomes null when its array is missing or empty, and entries that fail
        // the non-empty object check are dropped, so a list can still end up empty.
        JSONArray jsonImgList = SafeJson.getJSONArray(question, "image_list");
        if (ValueUtil.isNonEmptyJsonArray(jsonImgList)) {
            data.imgList = new ArrayList<>();
            final int itemCount = jsonImgList.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject imgObj = jsonImgList.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(imgObj)) {
                    data.imgList.add(new ImageInfo(imgObj));
                }
            }
        } else {
            data.imgList = null;
        }

        JSONArray jsonAudioList = SafeJson.getJSONArray(question, "audio_list");
        if (ValueUtil.isNonEmptyJsonArray(jsonAudioList)) {
            data.audioList = new ArrayList<>();
            final int itemCount = jsonAudioList.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject audioListObj = jsonAudioList.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(audioListObj)) {
                    data.audioList.add(new AudioInfo(audioListObj));
                }
            }
        } else {
            data.audioList = null;
        }

        JSONArray jsonvideoList = SafeJson.getJSONArray(question, "video_list");
        if (ValueUtil.isNonEmptyJsonArray(jsonvideoList)) {
            data.videoList = new ArrayList<>();
            final int itemCount = jsonvideoList.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject videoObj = jsonvideoList.optJSONObject(i);
                if (ValueUtil.isNonEmptyJsonObject(videoObj)) {
                    data.videoList.add(new VideoInfo(videoObj));
                }
            }
        } else {
            data.videoList = null;
        }
    }

    @Override
    public int getStatus() {
        // Exposes submitStatus, so callers see the STATUS_ values.
        return submitStatus;
    }

    @Override
    @NotNull
    public String getImage() {
        // The display getters never return null; a missing value becomes an empty string.
        return image != null ? image : "";
    }

    @Override
    @NotNull
    public String getTitle() {
        return title != null ? title : "";
    }

    @Override
    @NotNull
    public String getExamContent() {
        return examContent != null ? examContent : "";
    }
}
