package com.drarotix.qun.activity.live.classing;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.classing.adapter.ExaminationItemListAdapter;
import com.drarotix.qun.activity.live.classing.model.ExaminationItemListItem;
import com.drarotix.qun.activity.live.classing.model.ExaminationItemListPageEntity;
import com.drarotix.qun.activity.live.classing.utils.SendQuestionControl;
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamItemFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamPaperFlag;
import com.drarotix.qun.activity.room.note.edit.ExamEditBean;
import com.drarotix.qun.activity.room.note.edit.SelectedExamList;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ExaminationItemListActivity extends BaseActivity {

    private final ExaminationItemListPageEntity pageEntity = new ExaminationItemListPageEntity();

    private RecyclerView recyclerView;
    private ExaminationItemListAdapter adapter;
    private TextView emptyText;
    private SendQuestionControl questionControl;
    private TextView okButton;
    private ArrayList selectedList = null;

    private void updateEmptyState(boolean isEmpty) {
        emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        emptyText = findViewById(R.id.empty_txt);
        okButton = findViewById(R.id.btn_ok);

        TextView tvTitle = findViewById(R.id.tv_title);
        String examName = pageEntity.examName;
        tvTitle.setText(T.isNotEmpty(examName) && examName.length() > 15 ? examName.substring(0, 15) + "..." : examName);

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layout = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);

        adapter = new ExaminationItemListAdapter(this, pageEntity);
        recyclerView.setAdapter(adapter);

        if (pageEntity.from == 4) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setEnabled(pageEntity.selectedCount > 0);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (T.isNonEmptyArrayList(pageEntity.itemList)) {
                        if (T.isNotEmpty(pageEntity.examId)) {
                            try {
                                long id = Long.parseLong(pageEntity.examId);
                            } catch (NumberFormatException e) {
                            }
                        }

                        ArrayList<ExamEditBean> list = new ArrayList<>();
                        for (int i = 0, len = pageEntity.itemList.size(); i < len; i++) {
                            ExaminationItemListItem item = pageEntity.itemList.get(i);
                            if (!item.style.liveUsed  && item.style.selected ) {
                                list.add(new ExamEditBean(item.id, item.title));
                            }
                        }

                        // 追加传入的已选试题
                        if(T.isNonEmptyArrayList(selectedList)) {
                            while (selectedList.size() > 0) {
                                list.add((ExamEditBean) selectedList.remove(0));
                            }
                        }

                        if (list.size() > 0) {
                            EventBusUtils.post(new SelectedExamList(list));
                            EventBusUtils.post(new FinishExamPaperFlag());
                            finish();
                        }
                    }
                }
            });
        } else {
            okButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initPageData() {
        pageEntity.onItemClickListener = itemClickListener;

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            pageEntity.qid = bundle.getString("qid");
            pageEntity.examName = bundle.getString("exam_name");
            pageEntity.courseId = bundle.getString("course_id");
            pageEntity.chapterId = bundle.getString("chapter_id");
            pageEntity.token = bundle.getString("token");
            pageEntity.examId = bundle.getString("exam_id");
            if (T.isNotEmpty(pageEntity.examId)) {
                try {
                    pageEntity.examIdLong = Long.parseLong(pageEntity.examId);
                } catch (NumberFormatException e) {
                }
            }

            pageEntity.from = bundle.getInt("from", 1);
            pageEntity.millis = bundle.getLong("millis", -24 * 60 * 60 * 1000);

            boolean onlyOnePage = bundle.getBoolean("onlyOnePage", true);
            pageEntity.onlyOnePage = onlyOnePage;
        } else {
            pageEntity.qid = "";
            pageEntity.examName = "";
            pageEntity.courseId = "";
            pageEntity.chapterId = "";
            pageEntity.token = "";
            pageEntity.examId = "";
            pageEntity.millis = -24 * 60 * 60 * 1000;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishExamItemFlag event) {
        if (event != null) {
            finish();
        }
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    };

    private void onItemClick(View v) {
        if (v.getTag(com.drarotix.qun.R.id.decode_failed) instanceof Integer) {
            int position = (int) v.getTag(com.drarotix.qun.R.id.decode_failed);
            if (position >= 0 && position < pageEntity.itemList.size()) {
                ExaminationItemListItem item = pageEntity.itemList.get(position);
                pageEntity.questionId = item.id.toString();
                if (pageEntity.from == 4) {
                    SelectExamActivity.start(this, item.id, pageEntity.examIdLong, item.style.liveUsed || item.style.selected,
                            pageEntity.examName, item.title);
                } else {
                    LiveCourseUtils.openQuestion(this, pageEntity.qid, pageEntity.courseId, pageEntity.chapterId, pageEntity.token, item.id);
                }
            }
        } else if (v.getTag(com.drarotix.qun.R.id.decode_succeeded) instanceof Integer) {
            int position = (int) v.getTag(com.drarotix.qun.R.id.decode_succeeded);
            if (position >= 0 && position < pageEntity.itemList.size()) {
                ExaminationItemListItem item = pageEntity.itemList.get(position);
                if (pageEntity.from == 4) {
                    // 传入的列表；添加的列表
                    int selectedCount = (selectedList != null ? selectedList.size() : 0)
                            + (pageEntity.selectedCount >= 0 ? pageEntity.selectedCount : 0);
                    // 超过10个，或已满10个且当前未选中时提示
                    if (selectedCount >= 10 && (selectedCount != 10 || !item.style.selected)) {
                        if (selectedCount == 10) {
                            AppUtils.showShortToastRes(this, R.string.tip_question_select);
                        } else {
                            AppUtils.showShortToastRes(this, R.string.tip_question_select);
                        }
                        return;
                    } else {
                        item.style.selected = !item.style.selected;
                        pageEntity.selectedCount = item.style.selected ? pageEntity.selectedCount + 1 : pageEntity.selectedCount - 1;
                        okButton.setEnabled(pageEntity.selectedCount > 0);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    pageEntity.questionId = item.id.toString();
                    startSendQuestion(item.id.toString());
                }
            }
        }
    }

    private void parseQuestionList(JSONObject response) {
        pageEntity.itemList.clear();
        JSONArray array = response.optJSONArray("question_list");
        if (array != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    selectedList = bundle.getParcelableArrayList("selected_list", ExamEditBean.class);
                } else {
                    selectedList = bundle.getParcelableArrayList("selected_list");
                }
            }
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                ExaminationItemListItem item = new ExaminationItemListItem(obj);
                if (T.isNonEmptyArrayList(selectedList)) {
                    for (int n = 0; n < selectedList.size(); n++) {
                        ExamEditBean entity = (ExamEditBean) selectedList.get(n);
                        if (entity.getId() > 0 && entity.getId() == item.id) {
                            pageEntity.selectedCount += 1;
                            item.style.selected = true;
                            selectedList.remove(n);
                            break;
                        }
                    }
                }
                pageEntity.itemList.add(item);
            }
        }
    }

    public void startSendQuestion(String questionId) {
        if (questionControl == null) {
            SendQuestionControl.RequestFromData requestFromData = new SendQuestionControl.RequestFromData();
            requestFromData.setQid(pageEntity.qid);
            requestFromData.setCourseId(pageEntity.courseId);
            requestFromData.setChapterId(pageEntity.chapterId);
            requestFromData.setToken(pageEntity.token);
            requestFromData.setExamId(pageEntity.examId);
            requestFromData.setQuestionId(questionId);
            requestFromData.setMsec(pageEntity.millis);
            requestFromData.setFrom(pageEntity.from);
            questionControl = new SendQuestionControl(this, requestFromData);
        }

        questionControl.submitQuestion(questionId);
    }

    public void requestQuestionList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_exam_question_list");
        builder.addString("qid", pageEntity.qid);
        builder.addString("course_id", pageEntity.courseId);
        builder.addString("chapter_id", pageEntity.chapterId);
        builder.addString("exam_id", pageEntity.examId);
        builder.addString("token", pageEntity.token);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            parseQuestionList(response);
            adapter.notifyDataSetChanged();
            updateEmptyState(!T.isNonEmptyArrayList(pageEntity.itemList));
        }

        @Override
        public void onFailedInUiThread(@NonNull JSONObject data, int stateCode, String error) {
            super.onFailedInUiThread(data, stateCode, error);
            updateEmptyState(!T.isNonEmptyArrayList(pageEntity.itemList));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursing_exam_item_list);

        initPageData();
        initView();
        requestQuestionList();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
