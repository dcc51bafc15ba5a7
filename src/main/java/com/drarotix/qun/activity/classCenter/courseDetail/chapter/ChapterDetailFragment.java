/*
 * Shows a course's chapters as an expandable list and opens a tapped item according to its kind.
 * Videos and audio go to the hosting activity and become the adapter's current item, exams jump to
 * the question screen, and files open through the chapter list helper. newInstance stores the
 * arguments, onCreate reads them and onCreateView builds the adapter from them, so chapterBundle
 * must be set before the view is made. The fragment stays on the event bus from onCreate to
 * onDestroy and marks a chapter exam submitted when a type-0 TestFlag names its id; the list
 * redraws on every resume.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.courseDetail.ChapterMediaActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.ChapterDetailAudioActivity;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.live.question.model.QuestionJumpMgr;
import com.drarotix.qun.activity.live.question.model.TestFlag;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterDetailFragment extends BaseFragment implements BaseExpandAdapter.OnChildItemClickListener {
    private RecyclerView recyclerView;
    private ChapterAdapter adapter;
    private ChapterBundle chapterBundle;
    private List<ChapterItem> chapterItems;
    private DatumItem currentDatum;
    private QuestionJumpMgr questionJumpMgr;

    /**
     * Stores the bundle, the chapter list and the current item under the keys that onCreate reads
     * back. The list has to be an ArrayList so that it can be put as a parcelable list.
     */
    public static ChapterDetailFragment newInstance(ChapterBundle chapterBundle, ArrayList<ChapterItem> chapterItemList, DatumItem datumItem) {
        ChapterDetailFragment fragment = new ChapterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ChapterBundle", chapterBundle);
        bundle.putParcelableArrayList("List", chapterItemList);
        bundle.putParcelable("CurrentDatum", datumItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chapterBundle = getArguments().getParcelable("ChapterBundle");
            chapterItems = getArguments().getParcelableArrayList("List");
            currentDatum = getArguments().getParcelable("CurrentDatum");
        }
        // Registering here rather than in the view callbacks means exam results posted while the
        // view is gone still update the list data.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_chapter, container, false);

        recyclerView = view.findViewById(R.id.expandableListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChapterAdapter(getContext(), chapterItems, true, chapterBundle.isTeacher);
        // The current item is set before the adapter is attached, so the first layout already uses
        // it.
        adapter.setCurrentDatum(currentDatum);
        adapter.setOnChildItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onChildItemClick(View view, int groupPosition, int position) {

        // groupPosition picks the chapter and position picks the item inside it; for example, (1,
        // 2) is the third item of the second chapter.
        DatumItem datumItem = chapterItems.get(groupPosition).getItemList().get(position);

        // Video and audio act only when the host is the matching activity, and otherwise the tap
        // does nothing. After playback is handed over, the tapped item becomes current and the
        // whole list redraws.
        if (DatumUtil.isVideo(datumItem)) {
            if (getActivity() instanceof ChapterMediaActivity) {
                ((ChapterMediaActivity) getActivity()).showVideoChapter(chapterBundle, chapterItems.get(groupPosition), datumItem);
                adapter.setCurrentDatum(datumItem);
                adapter.notifyDataSetChanged();
            }
        } else if (DatumUtil.isExam(datumItem)) {
            Paper paper = ChapterListFragment.toPaper(datumItem.getExamInfo(), chapterBundle.isTeacher);
            if (paper == null) {
                return;
            }
            // A null paper returns above, so only an exam that converted to a Paper reaches here;
            // the manager is kept in a field after jump returns.
            questionJumpMgr = new QuestionJumpMgr(getActivity(), paper);
            questionJumpMgr.jump();
        } else if (DatumUtil.isFile(datumItem)) {
            ChapterListFragment.openDatum(getActivity(), datumItem);
        } else if (DatumUtil.isAudio(datumItem)) {
            if (getActivity() instanceof ChapterDetailAudioActivity) {
                ((ChapterDetailAudioActivity) getActivity()).playAudio(chapterItems.get(groupPosition).getId());
                adapter.setCurrentDatum(datumItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets the host activity move the current item; before onCreateView has built the adapter, the
     * call does nothing.
     */
    public void updateDatum(DatumItem datumItem) {
        if (adapter != null) {
            adapter.setCurrentDatum(datumItem);
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redrawing on return, for example after the question screen, is what makes submitted flags
     * set by onEvent visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TestFlag event) {
        // Only type 0 is handled, and other types are ignored.
        if (event.type == 0) {
            // The answer screen posts TestFlag(0, examId): the label is the finished exam's id.
            String testId = event.label;
            if (testId == null) {
                return;
            }
            // Checks every item of every chapter and marks each exam whose id matches. Only the
            // data changes here; the redraw comes from onResume.
            for (int i = 0; i < chapterItems.size(); i++) {
                List<DatumItem> datumItems = chapterItems.get(i).getItemList();
                for (int j = 0; j < datumItems.size(); j++) {
                    DatumItem datumItem = datumItems.get(j);
                    if (DatumUtil.isExam(datumItem)) {
                        ExamInfo examInfo = datumItem.getExamInfo();
                        if (examInfo != null && testId.equals(examInfo.getId())) {
                            examInfo.setSubmit(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
