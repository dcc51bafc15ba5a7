/*
 * Loads a paid course's chapter list with LiveChapterListTask and shows it in a RecyclerView
 * through LivePaidListAdapter. It turns the JSON response into Lesson objects with their Document
 * and Paper children, then regroups them. The fragment registers with PushDataMgr from onCreate to
 * onDestroy. It reloads after onActivityResult and when a control push for this course reports
 * start_live or end_live. Each successful load clears lessons in place, reparses it, and refreshes
 * the adapter and the empty view. The arguments course id, is_master and qun_id are read in
 * onCreate, before the first load starts.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.EnterClassUtil;
import com.drarotix.qun.activity.live.detail.LiveFileActivity;
import com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper.IOnFolderClickListener;
import com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper.IOnListItemClickListener;
import com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper.LivePaidListAdapter;
import com.drarotix.qun.activity.live.detail.fragment.model.LiveItemMgr;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Document;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.detail.task.LiveChapterListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.OnPushLiveShowListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePaidCourseListFragment extends BaseListFragment implements IOnFolderClickListener,
        IOnListItemClickListener, OnPushLiveShowListener {
    private View rootView;
    private TextView emptyView;
    private RecyclerView recyclerView;

    private String qunId;
    private String courseId;
    private boolean hasPermission;
    private boolean isMaster;

    /**
     * The constructor sets an initial value; parseLessons replaces it with the course's
     * replay_days whenever the response has a non-empty course object.
     */
    private long replayDays;
    private EnterClassUtil enterClassUtil;

    // 这里用不上reflesh／loadMore等，设置一个很大的值即可
    private final int listType = 3;
    private final int pageSize = 999;
    /**
     * Final and only changed in place, so the list handed to the adapter in initViews keeps seeing
     * each reload.
     */
    private final List<Lesson> lessons = new ArrayList<>();
    private int page = 1;

    private LivePaidListAdapter adapter;

    public LivePaidCourseListFragment() {

        long end_time_ts_in_ms_test_env = TimeUtil.parseTimeMillis("2018-10-13 12:00");
        long ts_now = System.currentTimeMillis();

        long end_time_ts_in_ms = end_time_ts_in_ms_test_env;
        // Gives 1 when the parsed fixed timestamp is later than the current time, else 0.
        replayDays = end_time_ts_in_ms >
                ts_now ? 1 : 0;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("course id");
            isMaster = bundle.getBoolean("is_master");
            qunId = bundle.getString("qun_id");
        }

        PushDataMgr.addLiveShowListener(this);
        // The request starts before onCreateView, so the response can arrive before or after the
        // adapter exists; refreshEmptyState checks for a null adapter.
        loadLessons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushDataMgr.removeLiveShowListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_course_list, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);

        // The adapter gets the lessons list plus the qun and course ids read from the arguments in
        // onCreate.
        adapter = new LivePaidListAdapter(getActivity(), lessons, qunId, courseId);
        adapter.setMaster(isMaster);
        adapter.setOnItemClickListener(this);
        adapter.setOnFolderClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setCourseData(JSONObject response) {

        // Cleared before parsing, so a response without live_chapter_list leaves the list empty,
        // and the empty view then shows.
        lessons.clear();
        parseLessons(response);
    }

    private void refreshEmptyState() {
        if (lessons == null || lessons.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                // The adapter is notified in both branches, so an empty result also clears the
                // old rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void parseLessons(JSONObject response) {
        JSONObject course = SJ.getJSONObject(response, "course");
        if (com.drarotix.qun.utils.T.isNotEmpty(course)) {
            // Read before the chapters, so every Lesson built below gets this course-level value.
            replayDays = SJ.getLongValue(course, "replay_days");
        }
        JSONArray liveChapterList = response.optJSONArray("live_chapter_list");
        if (liveChapterList == null) {
            return;
        }

        int length = liveChapterList.length();
        ArrayList<Lesson> list = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            JSONObject jsonLesson = liveChapterList.optJSONObject(i);
            if (jsonLesson == null) {
                continue;
            }

            Lesson lesson = new Lesson();
            lesson.setMaster(isMaster);
            lesson.setId(jsonLesson.optString("id", ""));
            // start at chapter 1
            lesson.setNumber("" + (i + 1));

            lesson.setName(jsonLesson.optString("name"));


            lesson.setStartTime(jsonLesson.optLong("start_time"));
            lesson.setEndTime(jsonLesson.optLong("end_time"));
            lesson.setLiveStatus(jsonLesson.optInt("live_status"));

            lesson.setDuration(DurationUtils.toDurationText(jsonLesson.optLong("video_duration")));
            lesson.setPlaybackCount(jsonLesson.optInt("playback_count"));
            lesson.setDatumPaperTotal(jsonLesson.optInt("datum_paper_total"));

            lesson.setLiveStartTime(jsonLesson.optLong("start_time"));
            lesson.setTeacherUid(jsonLesson.optLong("teacher_uid"));
            lesson.setCourseId(jsonLesson.optLong("course_id"));
            lesson.setReplayEndTime(jsonLesson.optLong("replay_end_time"));

            lesson.setReplayDays(replayDays);

            list.add(lesson);

            JSONArray jsonMaterials = jsonLesson.optJSONArray("chapter_datum_list");

            // A lesson without chapter_datum_list skips the rest of this iteration, so its papers
            // are read only when that array is present.
            if (jsonMaterials == null) {
                continue;
            }

            int len = jsonMaterials.length();
            if (len > 0) {
                // 解析课件
                ArrayList<Document> listMaterial = new ArrayList<>();

                for (int j = 0; j < len; j++) {
                    JSONObject jsonMaterial = jsonMaterials.optJSONObject(j);
                    if (jsonMaterial == null) {
                        continue;
                    }

                    Document item = new Document();
                    item.setId(jsonMaterial.optInt("id"));
                    item.setName(jsonMaterial.optString("name"));
                    item.setType(jsonMaterial.optString("type"));
                    item.setPhase(jsonMaterial.optInt("phase"));
                    item.setExamId(jsonMaterial.optInt("exam_id"));
                    item.setFileId(jsonMaterial.optString("fileid"));
                    item.setFileSize(jsonMaterial.optLong("file_size"));
                    item.setStatus(jsonMaterial.optInt("status"));
                    item.setChapterId(jsonMaterial.optInt("chapter_id"));

                    listMaterial.add(item);
                    // Every call passes the same list instance, so the lesson ends up holding all
                    // parsed documents.
                    lesson.setDocuments(listMaterial);
                }
                boolean hasMaterial = listMaterial.size() > 0;
                lesson.setHasDocument(hasMaterial);
            }


            // 解析试卷
            JSONArray jsonPapers = jsonLesson.optJSONArray("chapter_paper_list");
            if (jsonPapers == null) {
                continue;
            }

            int len2 = jsonPapers.length();
            // An empty paper list leaves hasOpenPaper unset for this lesson.
            if (len2 <= 0) {
                continue;
            }

            ArrayList<Paper> papers = new ArrayList<>();

            for (int k = 0; k < len2; k++) {
                JSONObject jsonPaper = jsonPapers.optJSONObject(k);
                if (jsonPaper == null) {
                    continue;
                }

                Paper item = new Paper();
                item.setId(jsonPaper.optInt("id"));
                item.setName(jsonPaper.optString("name"));
                item.setTimeType(jsonPaper.optInt("time_type"));
                item.setPhase(jsonPaper.optInt("phase"));
                item.setPaperId(jsonPaper.optString("id"));
                item.setFileId(jsonPaper.optString("fileid"));
                item.setFileSize(jsonPaper.optDouble("file_size"));
                item.setStatus(jsonPaper.optInt("status"));
                item.setChapterId(jsonPaper.optInt("chapter_id"));
                item.setUrl(jsonPaper.optString("url"));
                item.setSubmitted(jsonPaper.optBoolean("is_submit"));
                item.setTeacher(jsonPaper.optBoolean("is_teacher"));
                item.setSubmitCount(jsonPaper.optInt("submit_count"));
                item.setStartTime(jsonPaper.optLong("start_time"));
                item.setEndTime(jsonPaper.optLong("end_time"));
                // Each paper copies its lesson's live status and course id, and is marked started
                // when that status is 2 or 3.
                item.setLessonStarted(lesson.getLiveStatus() == 2 || lesson.getLiveStatus() == 3);
                item.setLiveStatus(lesson.getLiveStatus());
                item.setCourseId(lesson.getCourseId());
                item.setHaveSubjective(jsonPaper.optBoolean("have_subjective"));
                // Defaults of -1 for answer_time and 0 for all_score apply when the keys are
                // absent.
                item.setAnswerTime(jsonPaper.optInt("answer_time", -1));
                item.setAllScore(jsonPaper.optInt("all_score", 0));

                papers.add(item);
                lesson.setPapers(papers);
            }
            lesson.setHasOpenPaper(hasOpenPaper(papers));
        }

        // 通过分组让列表排序
        ArrayList<Lesson> dormantList = LiveItemMgr.takeDormantLessons(list);
        ArrayList<Lesson> finishList = LiveItemMgr.takeFinishedLessons(list);
        lessons.addAll(dormantList);
        lessons.addAll(finishList);
        lessons.addAll(list);
    }

    private boolean hasOpenPaper(ArrayList<Paper> papers) {
        // Null or empty gives false; otherwise true as soon as any paper's state is 1 or 3.
        if (papers == null) {
            return false;
        }
        for (int i = 0; i < papers.size(); i++) {
            if (papers.get(i).getPaperState() == 1 || papers.get(i).getPaperState() == 3) {
                return true;
            }
        }
        return false;
    }

    public void loadLessons() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Nothing is requested while the fragment has no activity. The task's first argument
            // differs between a first load (lessons empty) and a reload, and page 1 with pageSize
            // 999 fetches the whole chapter list at once.
            LiveChapterListTask task = new LiveChapterListTask(lessons.isEmpty() ? "" : null, false, activity, workflowListener, courseId, page, pageSize);
            task.submit();
        }
    }

    public void enterLesson(Lesson lesson) {
        // The network check comes before the null check, so the toast appears even when no lesson
        // is given.
        if (!NetCheck.isConnected()) {
            Xnw.showToast(getActivity(), getContext().getResources().getString(R.string.XNW_ModifyUserPhoneActivity_7), true);
            return;
        }
        if (lesson == null) {
            return;
        }
        //TODO now always false
        if (null == enterClassUtil) {
            enterClassUtil = new EnterClassUtil(getActivity(), isMaster, hasPermission);
        }
        // replayDays is narrowed to int for EnterClassUtil.
        enterClassUtil.enterClass(qunId, courseId, lesson.getId(), lesson.getName(), (int) replayDays);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadLessons();
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void openLessonFiles(Lesson lesson) {
        if (lesson == null) {
            return;
        }

        // The last argument tells the file screen whether the current user is this lesson's
        // teacher.
        LiveFileActivity.launch(getActivity(), lesson.getId(), lesson.getCourseId(), 0, lesson.getLiveStatus(), qunId, lesson.getTeacherUid() == Xnw.getCurrentUserId());
    }

    @Override
    public void onPushMessage(@NonNull String message) {
        try {
            JSONObject data = new JSONObject(message);
            String type = data.optString("type", "");
            JSONObject joPayload = data.optJSONObject("payload");
            if (joPayload == null) {
                return;
            }
            String courseId = joPayload.optString("course_id");

            // Pushes for other courses are ignored; only a "control" push whose payload names this
            // course goes on to handleControl.
            if (!this.courseId.equals(courseId)) {
                return;
            }
            if ("control".equals(type)) {
                handleControl(joPayload);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleControl(JSONObject joPayload) {
        String action = joPayload.optString("type", "");
        // Only start_live and end_live trigger a reload; other control actions are ignored.
        if ("start_live".equals(action) || "end_live".equals(action)) {
            loadLessons();
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Runs on the UI thread, so the list and the views are updated without posting back.
            setCourseData(json);
            refreshEmptyState();
        }
    };
}
