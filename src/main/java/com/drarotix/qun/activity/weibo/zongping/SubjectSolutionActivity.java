/*
 * Shows one subject's categories, each narrowed to its type five measure points, as an
 * always-expanded list. buildCategories fills the categories field before the adapter is created.
 * The child click looks points up by group and child index in that same filtered list. Tapping a
 * point whose material categories are not null opens MeasureMaterialActivity with qid, subject,
 * point and materials. A MaterialCategory event closes this screen.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.BaseExpandAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SubjectSolutionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Holds filtered copies, so the adapter's group and child indexes refer to these and not to
     * the subject's own categories.
     */
    private final List categories = new ArrayList();
    private SubjectSolutionAdapter adapter;
    private Subject subject;
    private String qid;

    private void buildCategories(Subject subject) {
        List categoriesList = subject.queryCategories();
        // A null category list leaves categories empty, which gives an empty screen.
        if (categoriesList == null) {
            return;
        }

        List result = new ArrayList();

        for (int i = 0; i < categoriesList.size(); i++) {
            Category category = (Category) categoriesList.get(i);

            List measurePointList = category.queryMeasurePoints();
            // Categories without a point list are skipped entirely.
            if (measurePointList == null) {
                continue;
            }
            int size = measurePointList.size();

            // 过滤出符合类型的测评点
            List measurePoints = new ArrayList();
            for (int j = 0; j < size; j++) {
                MeasurePoint p = (MeasurePoint) measurePointList.get(j);
                if (p == null) {
                    continue;
                }
                if (p.isTypeFive()) {
                    measurePoints.add(p);
                }
            }
            // 没有符合要求，则过滤掉
            if (measurePoints.size() > 0) {
                // Builds a new Category with the same ids and name but only the filtered points.
                // Example: the points [type five, other, null] keep only the first. A category
                // with no type five point is dropped.
                Category c = new Category(category.getCategoryId(), category.getParentId(), category.getSchemeId(), category.getName());
                c.setSchemeItemList(measurePoints);
                result.add(c);
            }
        }
        // Appends rather than replaces, so each call adds its groups after any already present.
        categories.addAll(result);
    }

    public static void start(Context context, Subject subject, String qid) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectSolutionActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_solution);

        TextView tvName = findViewById(R.id.tv_name);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Expected as a String. SubjectSelectionActivity passes String.valueOf of its long qid.
        qid = getIntent().getStringExtra("qid");
        subject = getIntent().getParcelableExtra("subject");

        // Without a subject, the method returns before the adapter is set and before registering
        // for events.
        if (subject == null) {
            return;
        }

        tvName.setText(subject.getSubjectName());

        // Runs before the adapter is built, so the first layout already sees the groups without
        // needing a notify.
        buildCategories(subject);

        adapter = new SubjectSolutionAdapter(this, categories);
        recyclerView.setAdapter(adapter);

        // 子项点击
        adapter.setOnChildItemClickListener(new BaseExpandAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(View view, int group, int child) {
                Category category = (Category) categories.get(group);
                List measurePoints = category.queryMeasurePoints();
                MeasurePoint point = (MeasurePoint) measurePoints.get(child);
                // The returned list is cast to ArrayList for the Intent extra. A null result means
                // no navigation.
                ArrayList materials = (ArrayList) point.queryMaterialCategories();
                if (materials == null) {
                    return;
                }
                MeasureMaterialActivity.start(SubjectSolutionActivity.this, qid, subject, point, materials);
            }
        });
        // Registers so that a pick in MeasureMaterialActivity closes this screen as well.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    // 监听事件，然后finish
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MaterialCategory category) {
        finish();
    }
}
