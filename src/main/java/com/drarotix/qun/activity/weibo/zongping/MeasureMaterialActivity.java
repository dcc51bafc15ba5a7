/*
 * Shows the material categories of one measure point and lets the user pick one. A type 0 pick
 * posts the MaterialCategory on the event bus at once and closes the screen. A type 1 pick first
 * asks the server whether the student is specific, and only a reply of 1 posts and closes. The
 * subject screens listen for that posted object to finish themselves. The fields read from the
 * launching Intent in onCreate supply every id the request sends.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MeasureMaterialActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList materialList;
    private MeasurePoint point;
    /**
     * Set by the item click before the request starts. The success callback posts this same
     * object.
     */
    private MaterialCategory selectedCategory;
    private Subject subject;
    private String qid;

    /**
     * qid travels as a String here, while SubjectSelectionActivity keeps it as a long.
     */
    public static void start(Context context, String qid, Subject subject, MeasurePoint point, ArrayList materials) {
        Intent intent = new Intent();
        intent.setClass(context, MeasureMaterialActivity.class);
        intent.putExtra("point", point);
        intent.putExtra("materialList", materials);
        intent.putExtra("qid", qid);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_point);

        TextView tvName = findViewById(R.id.tv_name);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        qid = getIntent().getStringExtra("qid");
        subject = getIntent().getParcelableExtra("subject");
        point = getIntent().getParcelableExtra("point");
        materialList = getIntent().getParcelableArrayListExtra("materialList");

        tvName.setText(point.getName());

        // Without a material list no adapter is set, so the list stays empty and taps are
        // impossible.
        if (materialList == null) {
            return;
        }

        MeasureMaterialAdapter adapter = new MeasureMaterialAdapter(this, materialList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MeasureMaterialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedCategory = (MaterialCategory) materialList.get(position);
                // Types other than 0 and 1 do nothing and leave the screen open.
                int category = selectedCategory.getType();
                if (category == 1) {
                    // 检查是否是特定学生
                    requestSpecificStudent();
                } else if (category == 0) {
                    EventBusUtils.post(selectedCategory);
                    finish();
                }
            }
        });
    }

    private void requestSpecificStudent() {
        // Sends qid with the scheme, subject, measure point and chosen category ids.
        // workflowListener handles the reply.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/evaluation/is_specific_student");
        builder.addString("qid", qid);
        builder.addInt("scheme_id", subject.getSchemeId());
        builder.addString("subject_tid", subject.getSubjectTid());
        builder.addString("item_id", point.getMeasurePointId());
        builder.addString("method_id", selectedCategory.getMaterialCategoryId());
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // optInt returns 0 for a missing or non-numeric field, so such a reply shows the toast
            // instead of posting.
            if (json.optInt("specific_student") == 1) {
                EventBusUtils.post(selectedCategory);
                finish();
            } else {
                AppUtils.showShortToastRes(MeasureMaterialActivity.this, R.string.str_cannot_stu);
            }
        }
    };
}
