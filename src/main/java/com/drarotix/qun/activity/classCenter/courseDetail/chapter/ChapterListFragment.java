/*
 * Shows a course's chapter list and opens a study item when the user taps it. Creation arguments
 * travel as a parcelable ChapterBundle, and onCreateView builds the adapter over the fragment's
 * own chapterItems list. Both network listeners therefore refill that same list in place and then
 * notify the adapter. The list is fetched in onCreateView and fetched again on each resume once it
 * holds data. A tap is gated by purchase and free-chapter state, then sent by item kind to the
 * media screen, an audio chapter reload, an exam jump or a file open or download.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.courseDetail.ChapterMediaActivity;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.question.model.QuestionJumpMgr;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives taps from the adapter through onChildItemClick; chapterItems is the single list the
 * adapter draws.
 */
public class ChapterListFragment extends BaseFragment implements BaseExpandAdapter.OnChildItemClickListener {

    private ChapterAdapter adapter;
    private List<ChapterItem> chapterItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate and then changed in place: setBuy and onChildItemClick
     * write to it, and it is handed to the media screen.
     */
    private ChapterBundle bundle;
    /**
     * Kept in a field so the jump manager stays referenced after jump() returns.
     */
    private QuestionJumpMgr jumpMgr;

    /**
     * The arguments go in as one parcelable ChapterBundle under the key "ChapterBundle";
     * isFromChapter is stored as isCourseDetail.
     */
    public static ChapterListFragment newInstance(String qid, String courseId, boolean isBuy, boolean isTeacher, boolean isFromChapter) {
        ChapterListFragment fragment = new ChapterListFragment();
        ChapterBundle bundle = new ChapterBundle();
        bundle.qid = qid;
        bundle.courseId = courseId;
        bundle.isBuy = isBuy;
        bundle.isTeacher = isTeacher;
        bundle.isCourseDetail = isFromChapter;
        Bundle argument = new Bundle();
        argument.putParcelable("ChapterBundle", bundle);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bundle stays null and onCreateView fails on bundle.isBuy, so the
        // fragment must be created through newInstance.
        if (getArguments() != null) {
            bundle = getArguments().getParcelable("ChapterBundle");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_chapter, container, false);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets chapterItems itself, so later loads must refill this list in place
        // rather than assign a new one.
        adapter = new ChapterAdapter(getContext(), chapterItems, bundle.isBuy, bundle.isTeacher);
        adapter.setOnChildItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadChapters();
        return view;
    }

    /**
     * Updates both the bundle, which onChildItemClick reads, and the adapter, then redraws every
     * row; before onCreateView only the bundle changes.
     */
    public void setBuy(boolean isBuy) {
        bundle.isBuy = isBuy;
        if (adapter != null) {
            adapter.setBuy(isBuy);
            adapter.notifyDataSetChanged();
        }
    }

    private OnWorkflowListener chapterListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // A missing or empty chapter_list leaves the chapters already shown untouched.
            JSONArray list = SJ.getArray(json, "chapter_list");
            if (!T.hasItems(list)) {
                return;
            }
            List<ChapterItem> chapterItems = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject chapterJson = list.optJSONObject(i);
                // Entries that are not valid JSON objects are skipped, so the result can be
                // shorter than chapter_list.
                if (T.isValid(chapterJson)) {
                    ChapterItem chapter = ChapterItem.parse(chapterJson);
                    chapterItems.add(chapter);
                }
            }
            // Cleared and refilled in place because the adapter holds this same list.
            ChapterListFragment.this.chapterItems.clear();
            ChapterListFragment.this.chapterItems.addAll(chapterItems);
            adapter.notifyDataSetChanged();
        }
    };

    private void loadChapters() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_record_course_chapter_list");
        builder.addString("course_id", bundle.courseId);
        builder.addInt("page", 1);
        // Page 1 with a limit of 999 asks for the whole chapter list in one request.
        builder.addInt("limit", 999);
        // The last argument is true only on the first load, while no chapters are held yet.
        ApiWorkflow.request(getActivity(), builder, chapterListListener, chapterItems.size() == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the chapters each time the screen resumes, but only after they have been
        // loaded; while the list is still empty, the load started in onCreateView is left to
        // finish.
        if (chapterItems.size() > 0) {
            loadChapters();
        }
    }

    private void loadAudioChapters() {
        // Asks for the audio chapter list of the same course.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/audio/chapter/list");
        builder.addString("course_id", bundle.courseId);
        ApiWorkflow.request(getActivity(), builder, chapterAudioListener);
    }

    private OnWorkflowListener chapterAudioListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            JSONArray list = SJ.getArray(json, "chapter_list");
            if (!T.hasItems(list)) {
                return;
            }
            List<ChapterItem> chapterItems = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject chapterJson = list.optJSONObject(i);
                if (T.isValid(chapterJson)) {
                    ChapterItem chapter = ChapterItem.parse(chapterJson);
                    chapterItems.add(chapter);
                }
            }
            // This replaces the shared list in place and refreshes the list on screen.
            ChapterListFragment.this.chapterItems.clear();
            ChapterListFragment.this.chapterItems.addAll(chapterItems);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onChildItemClick(View view, int groupPosition, int childPosition) {
        // Positions come from the adapter, which indexes this same list, so they line up with
        // chapterItems.
        ChapterItem chapter = chapterItems.get(groupPosition);
        DatumItem datum = chapter.getItemList().get(childPosition);
        // The tapped chapter's id is saved in the bundle before any check, so the media screen
        // receives it.
        bundle.chapterId = chapter.getId();
        // If bought, items on the course detail screen only show a hint to enter the class, and
        // elsewhere they open. If not bought, only chapters with getAllView() == 1 open; others
        // show a hint.
        if (bundle.isBuy) {
            if (bundle.isCourseDetail) {
                ToastUtil.show(R.string.str_enter_class, 1);
            } else {
                openItem(chapter, datum);
            }
        } else if (chapter.getAllView() == 1) {
            openItem(chapter, datum);
        } else {
            ToastUtil.showText(getString(R.string.bmhckyxxo_str), 1);
        }
    }

    private void openItem(ChapterItem chapter, DatumItem datum) {
        // Items that are none of video, audio, exam or file do nothing.
        if (DatumUtil.isVideo(datum) || DatumUtil.isAudio(datum)) {
            openLiveItem(chapter, datum);
        } else if (DatumUtil.isExam(datum)) {
            Paper paper = toPaper(datum.getExamInfo(), bundle.isTeacher);
            // toPaper returns null when the item has no exam info, and the tap is then ignored.
            if (paper == null) {
                return;
            }

            jumpMgr = new QuestionJumpMgr(getActivity(), paper);
            jumpMgr.jump();
        } else if (DatumUtil.isFile(datum)) {
            openDatum(getActivity(), datum);
        }
    }

    private void openLiveItem(ChapterItem chapter, DatumItem datum) {
        ArrayList<ChapterItem> list = new ArrayList<>();
        list.add(chapter);

        // The course status comes from bundle.liveCourse as the opener set it (no host screen of
        // this list carries the course itself).

        if (bundle.isBuy && bundle.liveCourse != null && bundle.liveCourse.getStatus() == 0) {
            ToastUtil.show(R.string.str_invalidate_hint, 1);
        } else {
            // Audio items start an audio chapter reload and do not open the detail screen; video
            // items open the chapter media screen on the tapped chapter.
            if (DatumUtil.isAudio(datum)) {
                loadAudioChapters();
            } else {
                ChapterMediaActivity.Companion.startVideo(getActivity(), bundle, chapter, datum);
            }
        }
    }

    public static Paper toPaper(ExamInfo exam, boolean isTeacher) {
        // A null exam yields null. The id must be a decimal number, or Long.parseLong throws
        // NumberFormatException; the full id string is also kept as the paper id.
        if (exam != null) {
            Paper paper = new Paper();
            // The exam item's id is the paper id (QuestionJumpMgr loads the exam by getId()); it
            // is narrowed to int, so values beyond the int range wrap around.
            paper.setId((int) Long.parseLong(exam.getId()));
            paper.setPaperId(exam.getId());
            paper.setName(exam.getName());
            paper.setTeacher(isTeacher);
            paper.setSubmitCount(exam.getSubmitCount());
            paper.setSubmitted(exam.isSubmit());
            // Papers with subjective questions wait for the teacher's review.
            paper.setPendingReview(exam.isHaveSubjective());
            return paper;

        }
        return null;
    }

    public static void openDatum(Context context, DatumItem datum) {
        // Opens the locally cached copy when one exists for the item's URL and file name, and
        // otherwise starts downloading it; both paths pass the same file fields.
        if (FileUtils.isCachedFileExists(datum.getFileUrl(), datum.getFileName())) {
            StartActivityUtils.openDownloadedFile(context, datum.getFileUrl(), datum.getFileName(), datum.getFileSize());
        } else {
            StartActivityUtils.downloadSingleFile(context, datum.getFileName(), datum.getFileUrl(), datum.getFileSize());
        }
    }
}
