/*
 * Loads the subject list for a qid through SolutionManager and shows it. subjectListCallback
 * appends the results into the list the adapter already holds. A tap opens SubjectSolutionActivity
 * only when the subject has a type five measure point in some category; otherwise it shows the
 * str_cannot_zp toast. The screen also subscribes to MaterialCategory events and finishes when one
 * arrives, so a pick made deeper in the flow closes it too.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSubjectList;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SubjectSelectionActivity extends BaseActivity implements SubjectAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Created once and shared with SubjectAdapter. The callback appends to it instead of replacing
     * it.
     */
    private final ArrayList subjects = new ArrayList();
    private SubjectAdapter adapter;
    /**
     * Is 0 when the launching Intent has no qid extra.
     */
    private long qid;

    public static void start(Context context, long qid) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectSelectionActivity.class);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    @Override
    public void onSubjectClick(int pos) {
        Subject subject = (Subject) subjects.get(pos);

        List categories = subject.queryCategories();
        // When ValueUtil.isNonEmptyList rejects the categories, the toast shows and nothing opens.
        if (!ValueUtil.isNonEmptyList(categories)) {
            AppUtils.showShortToastRes(this, R.string.str_cannot_zp);
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            List list = ((Category) categories.get(i)).queryMeasurePoints();
            for (int j = 0; j < list.size(); j++) {
                MeasurePoint p = (MeasurePoint) list.get(j);
                // The first type five point found ends the search. Example: with categories [A
                // with no type five point, B with one], the next screen opens while B is being
                // scanned.
                if (p.isTypeFive()) {
                    // Before opening, calls queryMaterialCategories on every point of every
                    // non-null category and discards the results. Categories whose point list is
                    // null are skipped.
                    for (Object category1 : categories) {
                        Category category = (Category) category1;
                        if (category != null) {
                            List points = category.queryMeasurePoints();
                            if (points == null)
                                continue;
                            for (Object point1 : points) {
                                MeasurePoint point = (MeasurePoint) point1;
                                point.queryMaterialCategories();
                            }
                        }
                    }
                    // qid is passed as its decimal string, which matches the String extra that
                    // SubjectSolutionActivity reads.
                    SubjectSolutionActivity.start(this, subject, String.valueOf(qid));
                    return;
                }
            }
        }

        // Reached only when no category holds a type five point.
        AppUtils.showShortToastRes(this, R.string.str_cannot_zp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_selection);
        qid = getIntent().getLongExtra("qid", 0);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SubjectAdapter(this, subjects);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // The callback updates the adapter created above, so the adapter must exist before this
        // request is made.
        SolutionManager.getSubjectList(this, qid, subjectListCallback);
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private final IGetSubjectList subjectListCallback = new IGetSubjectList() {
        @Override
        public void onSubjectList(List list) {
            // A null list leaves the screen empty and shows no message.
            if (list == null) {
                return;
            }
            subjects.addAll(list);
            adapter.notifyDataSetChanged();
        }
    };

    // 监听事件，然后finish
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MaterialCategory category) {
        // Any posted MaterialCategory closes this screen, whatever its content.
        finish();
    }
}
