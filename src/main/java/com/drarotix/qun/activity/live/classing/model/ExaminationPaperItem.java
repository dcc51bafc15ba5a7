/*
 * Exam paper entry built from JSON, with its own style object for list row state.
 */
package com.drarotix.qun.activity.live.classing.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class ExaminationPaperItem {
    public String id;
    public String name;

    public String displayName;

    public ExaminationPaperStyle style = new ExaminationPaperStyle();

    public ExaminationPaperItem(@NonNull JSONObject o) {
        this.id = SJ.getStringByKeys(o,"id","");
        // displayName starts equal to name but can be reassigned for display while name keeps the
        // parsed value.
        this.displayName = this.name = SJ.getStringByKeys(o,"name", "");

    }
}
