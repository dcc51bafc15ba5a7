package com.drarotix.qun.activity.qun.aiattend.param;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Page state for the attendance record screen: listeners, owning activity and the records shown.
 */
public class AiAttendanceRecordPageEntity {

    public boolean refreshable;
    public String title;
    public String content;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public BaseActivity activity;
    public String qid;
    /** the cache file of the first page */
    public String cacheKey;
    /** true until the first page has been loaded */
    public boolean firstLoad;
    public List<AiAttendanceRecord> records = new ArrayList<>();

    /**
     * True only when content passes T.isValid.
     */
    public boolean hasContent() {
        return T.isValid(content);
    }
}
