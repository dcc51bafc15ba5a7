/*
 * Checks whether a push belongs to the class a model describes.
 */
package com.drarotix.qun.activity.live.model.pull;

import com.drarotix.qun.activity.live.model.EnterClassModel;

import org.json.JSONObject;

public final class LivePushUtil {

    /**
     * payload that have course_id & chapterId
     *
     * @param model EnterClassModel
     */
    public static boolean isRightRoom(JSONObject result, EnterClassModel model) {
        if (result == null) {
            return false;
        }
        JSONObject data = result.optJSONObject("payload");
        if (data == null) {
            return false;
        }
        // Missing ids read as 0, so payload {course_id: 7, chapter_id: 3} matches only course 7
        // chapter 3. A payload without ids matches only a model whose ids are both 0. The model
        // must be non-null once a payload is present.
        long courseID = data.optLong("course_id", 0L);
        long chapterID = data.optLong("chapter_id", 0L);
        if (courseID == model.getCourseId() && chapterID == model.getChapterId()) {
            return true;
        }
        return false;
    }
}
