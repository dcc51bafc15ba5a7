package com.drarotix.qun.activity.classCenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 授课教师 of a lesson; Serializable, as it rides along in LiveCourse.
 */
public final class LessonTeacher implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String intro;

    public LessonTeacher() {
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public static List<LessonTeacher> parse(JSONArray array) {
        List<LessonTeacher> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            LessonTeacher teacher = new LessonTeacher();
            teacher.setId(json.optString("id", ""));
            teacher.setName(json.optString("name", ""));
            teacher.setIcon(json.optString("icon", ""));
            teacher.setIntro(json.optString("intro", ""));
            list.add(teacher);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

}
