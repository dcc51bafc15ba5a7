/*
 * Parses one exam question from a server JSON object into public fields that list code reads: ids,
 * title, numeric type and its display name, a style holder for row state, and image and audio
 * attachments. All parsing happens in the constructor, and the source object itself is kept in
 * json afterwards.
 */
package com.drarotix.qun.activity.live.classing.model;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.test.model.QuestionType;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExaminationItemListItem {
    public Long id;
    public Long examId;
    public String originalTitle;

    public String title;
    public int type;

    //可从type直接计算出来, 优先从 json中获取
    public String typeName;

    /**
     * Each item gets its own style object, so row view type and selection can change without
     * touching the parsed fields; only liveUsed is filled from JSON, where live_used must compare
     * equal to 1.
     */
    public ExaminationItemStyle style = new ExaminationItemStyle();

    public final List<ImageInfo> images = new ArrayList<>();

    public final List<AudioInfo> audios = new ArrayList<>();

    public JSONObject json;

    public ExaminationItemListItem(JSONObject o) {
        style.liveUsed = SJ.getInt(o, "live_used", 0) == 1;
        title = SJ.getString(o, "title");
        id = SJ.getLong(o, "id");
        examId = SJ.getLong(o, "exam_id");
        // title is a public mutable field, so this keeps the value exactly as read from JSON.
        originalTitle = title;
        type = SJ.getInt(o, "type", -1);
        typeName = SJ.getStringByKeys("", o, "type_name");
        // Only when the JSON name fails this check is the name looked up through QuestionType from
        // type, which may be the -1 passed as fallback.
        if (!T.isNotEmpty(typeName)) {
            typeName = QuestionType.getTypeName(Xnw.getInstance(), type);
        }

        final JSONArray p = SJ.getJSONArray(o, "image_list");
        if (T.isNonEmptyJsonArray(p)) {
            int n = p.length();
            for (int i = 0; i < n; ++i) {
                final JSONObject image = p.optJSONObject(i);
                if (image != null) {
                    images.add(new ImageInfo(image));
                    // Only the first non-null image object is kept; the audio loop below keeps
                    // every non-null entry.
                    break;
                }
            }
        }

        final JSONArray a = SJ.getJSONArray(o, "audio_list");
        if (T.isNonEmptyJsonArray(a)) {
            int n = a.length();
            for (int i = 0; i < n; ++i) {
                final JSONObject audio = a.optJSONObject(i);
                if (audio != null) {
                    audios.add(new AudioInfo(audio));
                }
            }
        }
        json = o;
    }
}
