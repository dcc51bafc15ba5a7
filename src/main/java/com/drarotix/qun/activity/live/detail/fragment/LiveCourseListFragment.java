/*
 * Shows a live course's summary and chapter list in a RecyclerView, and reloads it when a push
 * says this course's live session started or ended. A push flows through onPushMessage, then
 * handleLiveStatus, then requestChapterList, and the task's reply reaches workflowListener on the
 * UI thread. refreshList then rebuilds the shared items list through parseAmount, parseChapters
 * and parseDatumAndPaper, and hands it to the adapter. The push listener is registered in onCreate
 * and removed in onDestroy. refreshList uses emptyView and adapter, which exist only after
 * onCreateView has run initViews.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper.LiveListAdapter;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Amount;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Document;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.detail.task.LiveChapterListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.OnPushLiveShowListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.DurationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveCourseListFragment extends BaseListFragment implements
        OnPushLiveShowListener {

    private View             contentView;
    private RecyclerView     recyclerView;
    /**
     * Stays 1 in this class; with the page size of 999 it asks for all chapters in one request.
     */
    private int page = 1;
    private String           courseId;
    private LiveListAdapter  adapter;
    /**
     * Raw list holding one Amount summary row first, then one Lesson per chapter; cleared and
     * refilled on each reload.
     */
    private List items = new ArrayList<>();
    /**
     * Copied into every Lesson built by parseChapters.
     */
    private long qunId;
    private TextView emptyView;

    /**
     * The reply arrives on the UI thread, so refreshList can change views directly.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject result) {
            refreshList(result);
        }
    };

    /**
     * Needs contentView to be inflated already; onCreateView calls it right after inflating.
     */
    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new LiveListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        emptyView = contentView.findViewById(R.id.tv_none);
    }

    /**
     * The course id comes from the "course id" argument and is what incoming pushes are matched
     * against.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            courseId = args.getString("course id");
        }
        // Registered here and removed in onDestroy, so the fragment gets pushes for its whole
        // lifetime.
        PushDataMgr.addLiveShowListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_course_list, container, false);
        initViews();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, PushDataMgr would keep calling a destroyed fragment.
        PushDataMgr.removeLiveShowListener(this);
    }

    /**
     * Unused here; only the parsed form of a push is handled, in onPushMessage.
     */
    @Override
    public void onRawPush(@NonNull String type, @NonNull JSONObject jo) {

    }

    /**
     * For example, {"type":"control","payload":{"course_id":"42","type":"start_live"}} with
     * courseId "42" reloads the list, while a push without a payload object or for another course
     * is ignored.
     */
    @Override
    public void onPushMessage(@NonNull String type, @NonNull JSONObject jo) {
        String action = jo.optString("type", "");
        JSONObject payload = jo.optJSONObject("payload");
        if (payload == null) {
            return;
        }

        // optString gives "" when course_id is missing, so such a payload matches only an empty
        // courseId.
        String cid = payload.optString("course_id");
        if (!courseId.equals(cid)) {
            return;
        }
        if ("control".equals(action)) {
            handleLiveStatus(payload);
        }
    }

    /**
     * Only start_live and end_live trigger a reload; any other control type is ignored.
     */
    private void handleLiveStatus(JSONObject paylod) {
        String type = paylod.optString("type", "");
        if ("start_live".equals(type) || "end_live".equals(type)) {
            requestChapterList();
        }
    }

    /**
     * The summary row is always added first, so items is never empty after a parse; the empty
     * view depends on chapter rows.
     */
    private void parseAmount(JSONObject object) {
        Amount amount = new Amount();
        // optInt gives 0 for missing counts, so the summary row is still added.
        int chapterCount = object.optInt("chapter_count");
        int document = object.optInt("datum_count");
        amount.setChapterCount(chapterCount);
        amount.setDatumCount(document);
        items.add(amount);
    }

    private void parseChapters(JSONObject object) {
        // If the array is missing, the list holds only the summary row and the empty view will
        // show.
        JSONArray chapters = object.optJSONArray("live_chapter_list");
        if (chapters == null) {
            return;
        }
        int count = chapters.length();
        for (int i = 0; i < count; i++) {
            // Entries that are not objects are skipped, but the index still counts them: with
            // objects at positions 0 and 2, the lessons are numbered "1" and "3".
            JSONObject chapter = chapters.optJSONObject(i);
            if (chapter != null) {
                Lesson lesson = new Lesson();
                lesson.setId(chapter.optString("id", ""));
                // One-based display number, kept as a string.
                lesson.setIndex((i + 1) + "");
                lesson.setName(chapter.optString("name"));
                lesson.setStartTime(chapter.optLong("start_time"));
                lesson.setEndTime(chapter.optLong("end_time"));
                lesson.setLiveStatus(chapter.optInt("live_status"));
                lesson.setVideoDuration(DurationUtils.formatDuration(chapter.optLong("video_duration")));
                lesson.setPlaybackCount(chapter.optInt("playback_count"));
                lesson.setDatumPaperTotal(chapter.optInt("datum_paper_total"));
                // The time field is filled from start_time, the same value as the start time.
                lesson.setTime(chapter.optLong("start_time"));
                lesson.setQunId(qunId);
                lesson.setReplayEndTime(chapter.optLong("replay_end_time"));
                // The lesson is added before its handouts and papers are attached; later setters
                // act on the same object, so the row still gets them.
                items.add(lesson);
                parseDatumAndPaper(chapter, lesson);
            }
        }

    }

    /**
     * Gives the lesson its handout and paper lists. An array that is missing, empty, or has no
     * object entries leaves the lesson's list as it was.
     */
    private void parseDatumAndPaper(JSONObject chapter, Lesson lesson) {
        // Papers are read after this block, so a chapter without a handout array still gets its
        // paper list.
        JSONArray documents = chapter.optJSONArray("chapter_datum_list");// 讲义对象
        if (null != documents) {
            int documentsCount = documents.length();
            if (documentsCount > 0) {
                // The list is given to the lesson as soon as its first entry is added, and later
                // entries go into that same list.
                ArrayList<Document> lessonDatumList = new ArrayList<>();
                for (int doc = 0; doc < documentsCount; doc++) {
                    final JSONObject jobj_doc = documents.optJSONObject(doc);
                    if (jobj_doc != null) {
                        final Document document = new Document();
                        final int id = jobj_doc.optInt("id");
                        document.setId(id);
                        document.setName(jobj_doc.optString("name"));
                        document.setType(jobj_doc.optString("type"));
                        document.setPhase(jobj_doc.optInt("phase"));
                        // For handouts exam_id is read as an int and file_size as a long; for
                        // papers they are read as a string and a double.
                        document.setExamId(jobj_doc.optInt("exam_id"));

                        document.setFileId(jobj_doc.optString("fileid"));
                        document.setFileSize(jobj_doc.optLong("file_size"));
                        document.setStatus(jobj_doc.optInt("status"));

                        document.setChapterId(jobj_doc.optInt("chapter_id"));
                        lessonDatumList.add(document);
                        lesson.setDocumentList(lessonDatumList);
                    }
                }
            }
        }

            JSONArray papers = chapter.optJSONArray("chapter_paper_list");//测卷对象
            if (null != papers) {
                int paperscount = papers.length();
                if (paperscount > 0) {
                    ArrayList<Paper> lessonpaperList = new ArrayList<>();
                    for (int testpaper = 0; testpaper < paperscount; testpaper++) {
                        final JSONObject jobj_paper = papers.optJSONObject(testpaper);
                        if (jobj_paper != null) {
                            final Paper paper = new Paper();

                            final int id = jobj_paper.optInt("id");
                            paper.setId(id);
                            paper.setName(jobj_paper.optString("name"));
                            paper.setTimeType(jobj_paper.optInt("time_type"));
                            paper.setPhase(jobj_paper.optInt("phase"));

                            paper.setExamId(jobj_paper.optString("exam_id"));
                            paper.setFileId(jobj_paper.optString("fileid"));
                            paper.setFileSize(jobj_paper.optDouble("file_size"));

                            paper.setStatus(jobj_paper.optInt("status"));
                            paper.setChapterId(jobj_paper.optInt("chapter_id"));
                            paper.setUrl(jobj_paper.optString("url"));

                            paper.setSubmit(jobj_paper.optBoolean("is_submit"));
                            paper.setTeacher(jobj_paper.optBoolean("is_teacher"));
                            paper.setSubmitCount(jobj_paper.optInt("submit_count"));
                            paper.setHandoutStatus(jobj_paper.optInt("handout_status"));

                            paper.setStartTime(jobj_paper.optLong("start_time"));
                            paper.setEndTime(jobj_paper.optLong("end_time"));
                            lessonpaperList.add(paper);
                            lesson.setPaperList(lessonpaperList);
                        }
                    }
                }
            }

    }

    /**
     * Clearing first makes a reload replace the rows instead of appending to them.
     */
    private void refreshList(JSONObject result) {
        items.clear();
        parseAmount(result);
        parseChapters(result);
        // The summary row is always present, so a size above 1 means at least one chapter; with
        // zero chapters the size is 1 and the empty view is shown.
        if (items != null && items.size() > 1) {
            emptyView.setVisibility(View.GONE);
            adapter.setList(items);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the adapter is asked to redraw even when no new list was set.
        refreshAdapter();
    }


    public void refreshAdapter() {
        // Rebinds every row; there are no per-item change notices.
        adapter.notifyDataSetChanged();
    }

    public void requestChapterList() {
        // Page size 999 fetches all chapters at once; the reply goes to workflowListener, then to
        // refreshList.
        new LiveChapterListTask("", false, getActivity(), workflowListener, courseId,
                page, 999).execute();
    }


}
