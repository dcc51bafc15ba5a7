/*
 * Shows a score analysis table for one class, chapter and exam, and drives the requests that fill
 * it. onCreate hands the intent from launch to one PageEntity, then builds the parser and four
 * view managers on it. loadIfReady runs one missing lookup at a time; once none is pending,
 * loadData fetches the score profile and the pack job detail. hideLoadingViews redraws the
 * managers on the UI thread after success or failure.
 */
package com.drarotix.qun.activity.room.report.score.analyse;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity;
import com.drarotix.qun.activity.room.report.score.analyse.helper.APIDataParser;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ActivityViews;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ViewChapterSelectLayoutMgr;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ViewFormLayoutMgr;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ViewTitleBarLayoutMgr;
import com.drarotix.qun.activity.room.report.score.analyse.helper.ViewTypeSelectLayoutMgr;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AnalyseFormActivity extends BaseActivity {

    /**
     * Passed to the parser and to each view manager in onCreate; the requests here read their ids
     * from it.
     */
    private final PageEntity pageEntity = new PageEntity();
    public ViewTitleBarLayoutMgr titleBarMgr;
    public ViewChapterSelectLayoutMgr chapterSelectMgr;
    public ViewTypeSelectLayoutMgr typeSelectMgr;
    public ViewFormLayoutMgr formLayoutMgr;
    private ActivityViews activityViews;
    private APIDataParser dataParser;
    private final OnWorkflowListener qunListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
            hideLoadingViews(false, false, false, false);
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            JSONObject qunJson = SJ.optJSONObject(json, "qun");
            // Map the requested qun id to the class id returned for it
            pageEntity.getScoreMap().put(pageEntity.getClassId(), SJ.optLong(qunJson, "class_id", 0L));
        }

        // Passes qunLoaded=true so the qun step is skipped next time even when getScore() is still
        // 0 or less, which keeps the same lookup from being sent again.
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            loadIfReady(true, false, false);
        }
    };

    /**
     * The Bundle keys set here reach onCreate through getIntent() and pageEntity.init.
     * APIDataParser's companion enabled flag is switched off before the screen starts.
     */
    public static void launch(Context c, long chapterId, long courseId, long classId,
                              long examId, String chapterName, String courseName,
                              String className, ArrayList list) {
        APIDataParser.Companion.setEnabled(false);
        Bundle b = new Bundle();
        b.putLong("chapterId", chapterId);
        b.putLong("courseId", courseId);
        b.putLong("classId", classId);
        b.putLong("examId", examId);
        b.putString("chapterName", chapterName);
        b.putString("courseName", courseName);
        b.putString("className", className);
        b.putParcelableArrayList("list", list);
        StartActivityUtils.startActivityWithBundle(c, b, AnalyseFormActivity.class);
    }

    /**
     * Runs the first missing step in a fixed order: class, chapter, exam, then the data. A step
     * runs only when its id is 0 or less and its flag is false, so a caller that just finished a
     * step passes true to move past it. Example: score 12 with chapterId 0 requests the chapter
     * list; with chapterId 5 and examId 9 it goes straight to loadData.
     */
    public void loadIfReady(boolean qunLoaded, boolean chapterLoaded, boolean examLoaded) {
        // A new load stops the pack poll of the previous class/exam; loadData asks for the pack
        // of the new one (and polls again while it is being packed).
        this.titleBarMgr.getDataPackMgr().stopPolling();
        if (this.pageEntity.getScore() <= 0 && !qunLoaded) {
            requestQunInfo();
        } else if (this.pageEntity.getChapterId() <= 0 && !chapterLoaded) {
            this.chapterSelectMgr.requestChapterList();
        } else if (this.pageEntity.getExamId() <= 0 && !examLoaded) {
            // The chapter statistics answer the chapter's exam (its top entry).
            this.chapterSelectMgr.requestStatistics("");
        } else {
            this.loadData();
        }
    }

    /**
     * Asks for page 1 with a limit of 2000 rows in one call; getScore() is sent as class_id and
     * getCurrentPage() as parent_id.
     */
    public void requestScoreProfile() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/exam/user/score/profile");
        builder.put("type", this.pageEntity.getPageNumber());
        builder.put("exam_id", this.pageEntity.getExamId());
        builder.put("class_id", this.pageEntity.getScore());
        builder.putInt("heads", 1);
        builder.putInt("page", 1);
        builder.putInt("limit", 2000);
        builder.putInt("parent_id", this.pageEntity.getCurrentPage());
        ApiWorkflow.request(this, builder, this.profileListener, true);
    }

    public void requestQunInfo() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        builder.put("qid", this.pageEntity.getClassId());
        ApiWorkflow.request(this, builder, this.qunListener, true);
    }

    /**
     * Sends both requests without waiting for either; profileListener answers the first.
     */
    public void loadData() {
        this.requestScoreProfile();
        this.titleBarMgr.getDataPackMgr().requestJobDetail();
    }

    /**
     * On success the JSON is parsed off the UI thread by dataParser, then the views are redrawn on
     * the UI thread; a failure redraws too, so they refresh either way.
     */
    private final OnWorkflowListener profileListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
            hideLoadingViews(false, false, false, false);
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            dataParser.parseTableData(json);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            hideLoadingViews(false, false, false, false);
        }
    };

    /**
     * A part is refreshed when its flag is false and skipped when true. Every call shown passes
     * four falses, so each one redraws the title bar, chapter title, type text and form.
     */
    public void hideLoadingViews(boolean hideLoadingTitle, boolean hideLoadingChapter,
                                 boolean hideLoadingType, boolean hideLoadingForm) {
        if (!hideLoadingTitle) {
            this.titleBarMgr.updateTitleBar();
        }
        if (!hideLoadingChapter) {
            this.chapterSelectMgr.showTitle();
        }
        if (!hideLoadingType) {
            this.typeSelectMgr.updateTypeText();
        }
        if (!hideLoadingForm) {
            this.formLayoutMgr.bind();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void setRequestedOrientation(int i) {
        // Orientation requests are ignored for this screen
    }

    /**
     * pageEntity must be filled from the intent before anything reads it. All four managers must
     * exist before hideLoadingViews touches them and before loadIfReady calls stopPolling on the
     * title bar's pack manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_analyse_form);
        this.pageEntity.init(this, getIntent());
        this.dataParser = new APIDataParser(pageEntity);
        this.activityViews = new ActivityViews(this);
        this.titleBarMgr = new ViewTitleBarLayoutMgr(this, activityViews, this.pageEntity);
        this.titleBarMgr.resetTitleBar();
        this.chapterSelectMgr = new ViewChapterSelectLayoutMgr(this, activityViews, this.pageEntity);
        this.typeSelectMgr = new ViewTypeSelectLayoutMgr(this, activityViews, this.pageEntity);
        this.formLayoutMgr = new ViewFormLayoutMgr(this, activityViews, this.pageEntity);
        this.hideLoadingViews(false, false, false, false);
        this.loadIfReady(false, false, false);
    }

    /**
     * Stops the pack poll, then releases the chapter and pack managers before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        this.titleBarMgr.getDataPackMgr().stopPolling();
        this.chapterSelectMgr.release();
        this.titleBarMgr.getDataPackMgr().release();
        super.onDestroy();
    }
}
