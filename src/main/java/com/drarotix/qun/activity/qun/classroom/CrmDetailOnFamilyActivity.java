/*
 * Shows one family-side list of records with a header of totals and a bottom spacer. onCreate
 * reads the "bundle" extra, builds the list with its header, footer and an adapter over the shared
 * items list, and then starts GetDetailWorkFlow with that bundle. When the request succeeds,
 * bindData replaces the items with the response's "data_list" rows, fills the header totals from
 * the launch bundle, and refreshes the adapter.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.activity.qun.classroom.api.GetDetailWorkFlow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrmDetailOnFamilyActivity extends BaseActivity {

    private View headerView;
    private TextView positiveText;
    private TextView promoteText;

    private ListView listView;

    private Bundle bundle;

    private CrmDetailOnFamilyAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows once it is notified.
     */
    private final List items = new ArrayList<>();

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            bindData(json);
        }

    };


    private void addHeaderAndFooter() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_crm_detail_on_family_header, null);

        positiveText = headerView.findViewById(R.id.tv_good);
        promoteText = headerView.findViewById(R.id.tv_correct);

        // The header and footer are attached before initView calls setAdapter.
        listView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_att_detail_on_family_footer_spacing, null);
        listView.addFooterView(footerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_att_detail_on_family);

        bundle = getIntent().getBundleExtra("bundle");

        initView();

        disableAutoFit();

        // Runs after initView so the header views and the adapter exist by the time the success
        // callback reaches bindData.
        new GetDetailWorkFlow(this, bundle, workflowListener).execute();
    }

    private void bindData(final JSONObject json) {

        JSONObject currentSubject = json.optJSONObject("current_subject");

        JSONArray jaList = json.optJSONArray("data_list");
        ArrayList<JSONObject> list = CqObjectUtils.toJsonObjectList(jaList);

        // The adapter picks each row's layout from section_color_type, so this pass runs on the
        // rows before they are placed into items.
        AttendanceCommonUtil.assignSectionColorType(list);

        items.clear();
        items.addAll(list);

        headerView.setVisibility(View.VISIBLE);
        // The header totals come from the launch bundle, not from the response.
        positiveText.setText(bundle.getString("positive_total"));
        promoteText.setText(bundle.getString("promote_total"));

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.str_auto_0285);

        listView = findViewById(R.id.lv_list);

        addHeaderAndFooter();

        adapter = new CrmDetailOnFamilyAdapter(this, items);

        listView.setAdapter(adapter);
    }

}
