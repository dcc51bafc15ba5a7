/*
 * Shows one week of a student's attendance in a list, with a header showing the date range and the
 * leave, late and absence totals. launch packs the week's range, totals, ids and nickname into a
 * Bundle, and onCreate reads it back from the "bundle" intent extra. onCreate builds the list, its
 * header and its footer, then runs GetDetailWorkFlow; its success callback passes the JSON to
 * bindResult, which fills the shared list, fills the header and refreshes the adapter. When the
 * entry is marked archived, a right-hand title button opens the group's attendance screen for that
 * student.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle;
import com.drarotix.qun.activity.qun.archives.model.WeekAttendance;
import com.drarotix.qun.activity.qun.attendance.adapter.AttDetailOnFamilyAdapter;
import com.drarotix.qun.activity.qun.attendance.api.GetDetailWorkFlow;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AttDetailOnFamilyActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Shared with the adapter by reference; bindResult refills it in place so the adapter never
     * needs a new list.
     */
    private final List<JSONObject> attendList = new ArrayList<>();
    private ListView listView;
    private AttDetailOnFamilyAdapter adapter;
    private View headerView;
    private TextView timeView;
    private TextView leaveView;
    private TextView lateView;
    private TextView absenceView;
    private Bundle extras;
    private boolean archived;

    /**
     * Sets isArchvies to true for every launch, so screens opened this way always show the
     * right-hand button; the keys written here must match those read in bindResult and onClick.
     */
    public static void launch(Context context, WeekAttendance item,
                              ArchivesBundle bundle, UserBean wu) {
        final Bundle extras = new Bundle();
        extras.putString("tm_from", item.getTmFrom());
        extras.putString("tm_to", item.getTmTo());
        extras.putBoolean("isArchvies", true);
        extras.putString("ruid", String.valueOf(bundle.getUid()));
        extras.putString("qid", String.valueOf(bundle.getQid()));

        // The totals are stored as strings and shown unchanged in the header.
        extras.putString("leave_total", item.getLeaveTotal().toString());
        extras.putString("late_total", item.getLateTotal().toString());
        extras.putString("absent_total", item.getAbsentTotal().toString());
        extras.putString("nickname", wu.getNickname());
        StartActivityUtils.startActivityWithBundle(context, extras, AttDetailOnFamilyActivity.class);
    }

    /**
     * Section colors are assigned to the parsed rows before they replace the list, so the adapter
     * sees them on the next refresh. The header is made visible here, once a result has arrived.
     * The week range is formatted as "start - end".
     */
    private void bindResult(JSONObject json) {
        final ArrayList<JSONObject> list = CqObjectUtils.toJsonObjectList(
                json.optJSONArray("data_list"));
        AttendanceCommonUtil.assignSectionColorType(list);
        attendList.clear();
        attendList.addAll(list);
        headerView.setVisibility(View.VISIBLE);
        final long tmFrom = TimeUtil.parseMillis(extras.getString("tm_from"));
        final long tmTo = TimeUtil.parseMillis(extras.getString("tm_to"));
        final String time = TimeUtil.formatDate(tmFrom) + " - " + TimeUtil.formatDate(tmTo);
        timeView.setText(time);
        leaveView.setText(extras.getString("leave_total"));
        lateView.setText(extras.getString("late_total"));
        absenceView.setText(extras.getString("absent_total"));
        adapter.notifyDataSetChanged();
    }

    private void initHeader() {
        // Inflated without a parent and added as a list header, so it scrolls with the rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_att_detail_on_family_header, null);
        timeView = headerView.findViewById(R.id.tv_time);
        leaveView = headerView.findViewById(R.id.tv_leave);
        lateView = headerView.findViewById(R.id.tv_late);
        absenceView = headerView.findViewById(R.id.tv_absence);
        listView.addHeaderView(headerView);
        // 补一些底部空白
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_att_detail_on_family_footer_spacing, null);
        listView.addFooterView(footer);
    }

    /**
     * Only the success callback is handled, and it hands the result straight to bindResult.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            bindResult(json);
        }
    };

    private void initView() {
        TextView titleTextView = findViewById(R.id.tv_title);
        TextView rightTextView = findViewById(R.id.tv_right);

        titleTextView.setText(R.string.a_week_archvies);

        listView = findViewById(R.id.lv_list);
        // Header and footer are added before setAdapter so the ListView wraps the adapter with
        // them in place.
        initHeader();

        adapter = new AttDetailOnFamilyAdapter(this, attendList);
        listView.setAdapter(adapter);

        // The button stays hidden and gets no listener unless the entry is archived, so onClick is
        // reached only for archived entries.
        if (archived) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The group id comes back as a string from the extras and is parsed with Long.valueOf
        // before each use.
        final String qid = extras.getString("qid");
        final JSONObject json = QunsContentProvider.getJson(this, AppUtils.getLoginUid(), Long.valueOf(qid));
        // If the stored group JSON is missing, the name falls back to an empty string, and the
        // permission is still built from that null value.
        final String qname = json != null ? json.optString("name", "") : "";
        final QunPermission permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), json);
        QunUtils.openAttendance(this, Long.valueOf(qid), qname, permission, true,
                extras.getString("ruid"), extras.getString("nickname"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_detail_on_family);
        final Intent intent = getIntent();
        // The extras must be present under "bundle"; archived defaults to false when the flag is
        // absent.
        this.extras = intent.getBundleExtra("bundle");
        this.archived = extras.getBoolean("isArchvies", false);
        // Views and adapter are set up before the workflow starts, because bindResult writes into
        // the header views and the adapter.
        initView();
        disableAutoFit();
        (new GetDetailWorkFlow(this, extras, workflowListener)).execute();
    }
}
