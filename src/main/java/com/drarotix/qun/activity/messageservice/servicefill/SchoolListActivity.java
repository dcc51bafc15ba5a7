/*
 * Shows a page of schools in a recycler list and returns the tapped school to the caller as a
 * result. onCreate builds the list and its header, then starts SchoolListTask. The task's listener
 * appends parsed schools to the list the adapter shares and refreshes the view. Tapping a row sets
 * RESULT_OK with the school under "school" and finishes the screen.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.activity.messageservice.servicefill.bean.school.School;
import com.drarotix.qun.activity.messageservice.task.SchoolListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校列表，选中后返回所选学校
 */

public class SchoolListActivity extends BaseActivity implements OnRecyclerItemClickListener {

    private XRecyclerView recyclerView;

    /**
     * Page number sent with the request; it starts at 1 and is not changed in this class.
     */
    private long page = 1;
    private final int pageSize = 30;
    private List<School> schoolList = new ArrayList<>();
    private SchoolAdapter adapter;

    /**
     * Appends and never clears: each element of "school_list" becomes a School. A null node, a
     * missing key or an empty array leaves the list as it was.
     */
    private void parseSchoolList(JSONObject o) {
        JSONArray jsonArray = o != null ? o.optJSONArray("school_list") : null;
        if (jsonArray != null && jsonArray.length() >= 1) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                School school = new School(jsonObject);
                schoolList.add(school);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        initView();
        // Runs after initView so that the adapter already exists when the listener refreshes it.
        new SchoolListTask("'", false, this, workflowListener, page, pageSize).execute();
    }


    private void initView() {
        recyclerView = findViewById(R.id.xRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);

        View headView = LayoutInflater.from(this).inflate(R.layout.item_sub_title, recyclerView, false);
        TextView title = headView.findViewById(R.id.tv_sub_title);
        title.setText(R.string.str_my_school);
        recyclerView.addHeaderView(headView);

        // The adapter gets the same schoolList instance that parseSchoolList fills, so
        // notifyDataSetChanged alone is enough to show new rows.
        adapter = new SchoolAdapter(this, schoolList, this);
        recyclerView.setAdapter(adapter);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject node) {
            parseSchoolList(node);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            super.onFailedInUiThread(json, code, msg);
            // On failure the list is refreshed unchanged, after the base handling of the error.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(int position) {
        // position is used directly as an index into schoolList, and the chosen School travels
        // back in the result Intent.
        setResult(RESULT_OK, new Intent().putExtra("school", schoolList.get(position)));
        finish();
    }
}
