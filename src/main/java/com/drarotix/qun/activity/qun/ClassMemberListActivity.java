/*
 * Shows a group's members through a presenter. onCreate sets the layout, looks up the views, then
 * builds the presenter with the group id from the intent. A tap on the filter area asks the
 * presenter to load members, and showMembers, the view callback, puts the result in the list.
 * Views are set up in onCreate, so the presenter exists before any tap can reach it.
 */
package com.drarotix.qun.activity.qun;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.model.Presenter;
import com.drarotix.qun.activity.qun.view.IView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class ClassMemberListActivity extends BaseActivity implements View.OnClickListener, IView{

    private TextView titleView;
    private XRecyclerView recyclerView;
    /**
     * The only view given a click listener here; tapping it triggers the member load.
     */
    private View filterLayout;

    private Presenter presenter;
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member_list);
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // A missing qun_id extra yields 0, which is still passed to the presenter.
        long qunId = getIntent().getLongExtra("qun_id", 0);
        // The activity is passed twice, once as the context and once as the view that receives
        // results.
        presenter = new Presenter(this,this,qunId);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        filterLayout = findViewById(R.id.layout_filter);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_filter:
                loadMembers();
                break;
            default:
                break;
        }
    }

    private void loadMembers() {
        presenter.loadMembers();

    }

    @Override
    public void showMembers(List<JSONObject> members) {
        // A new adapter is built and attached on every call, so each result replaces the whole
        // list instead of adding to it.
        adapter = new MemberAdapter(this,false);
        adapter.setData(members);
        recyclerView.setAdapter(adapter);
    }
}
