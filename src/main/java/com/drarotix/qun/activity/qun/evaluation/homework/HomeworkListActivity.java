/*
 * Shows the homework list for one evaluation item. onCreate reads qid, item, permission and
 * child_id from the flat intent extras and titles the screen with the item's name. On first
 * creation it adds a HomeworkListFragment that queries the evaluation work list with the item id
 * and, when permitted, a child's user id. isDetailEnabled returns false, which turns detail
 * opening off through Enable2Detail. When destroyed, the activity removes itself from the
 * application object.
 */
package com.drarotix.qun.activity.qun.evaluation.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.Enable2Detail;
import com.drarotix.qun.activity.homework.fragment.HomeworkListFragment;
import com.drarotix.qun.activity.homework.model.ApiParams;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class HomeworkListActivity extends BaseActivity implements Enable2Detail {
    private Xnw app;
    private long qunId;
    private EvaluationItem item;
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        app = (Xnw) getApplication();
        loadIntentExtras();
        initView();
        // On recreation the FragmentManager restores the fragment that was already added, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must exist and qid must be a decimal string; otherwise this line throws.
        qunId = Long.parseLong(bundle.getString("qid"));
        QunPermission permission = bundle.getParcelable("permission");
        item = bundle.getParcelable("item");
        // child_id is only read for users who can moderate or sync. For anyone else childId stays
        // null, and initFragment sends no s_uid parameter.
        if (permission != null && (permission.canModerate || permission.canSync)) {
            childId = bundle.getString("child_id");
        }
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(item.getName());
    }

    private void initFragment() {
        ArrayList<ApiParams> list = new ArrayList<>();
        list.add(new ApiParams("item_id", item.getId()));
        if (ValueUtil.isNotEmpty(childId)) {
            list.add(new ApiParams("s_uid", childId));
        }
        HomeworkListFragment fragment = HomeworkListFragment.Companion.newInstance("/v1/weibo/get_evaluation_work_list", qunId, list);
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.add(R.id.frameContainer, fragment);
        fTransaction.commit();
    }

    @Override
    public boolean isDetailEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // app is assigned in onCreate, which always runs before onDestroy.
        app.removeActivity(this);
    }
}
