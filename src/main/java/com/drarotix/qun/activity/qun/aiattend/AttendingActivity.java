/*
 * Lets the user pick a group from the server's writeable group list, then either start AI
 * attendance on it or, when an attendance id came in, bind that attendance record to the group.
 * onCreate registers a broadcast receiver, reads the "bundle" extra, looks up the device series
 * and requests the group list, whose response fills quns and the adapter. Tapping a row sets
 * selectedQun and opens a confirm dialog, chosen by isAppointClass. Starting needs a device
 * series: without one the user is sent to the device page, and with one StartAiAttendWorkflow runs
 * and its success returns a result and finishes. Binding posts the attendance id and group id,
 * then returns the group name, id and has_schedule flag to the caller.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aiattend.adapter.QunAdapter;
import com.drarotix.qun.activity.qun.aiattend.api.StartAiAttendWorkflow;
import com.drarotix.qun.activity.qun.attendance.api.AiAttendListener;
import com.drarotix.qun.activity.weibo.QunItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled only by qunListListener, which appends to this list rather than replacing it.
     */
    private final List<QunItem> quns = new ArrayList<>();
    private TextView tvOk;
    private ListView listView;
    private QunAdapter adapter;
    private String startTip;

    /**
     * Set by onItemClick; startAttend and setSmartClass return early while it is still null.
     */
    private QunItem selectedQun;// 选中的群

    private MyReceiver receiver;
    private String deviceSeries;
    /**
     * Stays 0 when no bundle was passed and becomes -1 when the bundle lacks "attendance_id"; only
     * a positive value turns on appoint-class mode.
     */
    private long attendanceId;
    /**
     * The caller's "bundle" extra, which startListener also sends back as the result payload.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attending);
        // The receiver is registered first so a shut-down broadcast can close the page even while
        // the list loads; onDestroy unregisters it.
        registerShutdownReceiver();

        // readArguments must run before initViews, because initViews picks the title from
        // attendanceId.
        readArguments();
        initViews();
        loadDeviceSeries();
    }

    /**
     * Read from the bundle's "from" key; the value "my_device" changes where a successful start
     * leads.
     */
    private String from;

    private void registerShutdownReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // The filter accepts two actions, but MyReceiver finishes the page only on
        // "shut_down_ai_page".
        IntentFilter filter = new IntentFilter(Constants.AI_ATTEND_ACTION);
        filter.addAction("shut_down_ai_page");
        registerReceiver(receiver, filter);
    }

    private boolean isFromMyDevice() {
        return "my_device".equals(from);
    }

    private boolean isAppointClass() {
        return attendanceId > 0;
    }

    private void initViews() {
        tvOk = findViewById(R.id.tv_ok);
        TextView tvTopSection = findViewById(R.id.tv_top_section);
        tvOk.setEnabled(false);
        tvOk.setOnClickListener(this);
        listView = findViewById(R.id.lv_new_qun_name);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        // Appoint mode replaces the title text; otherwise the top section text is made visible
        // instead.
        if (isAppointClass()) {
            TextView tvTopTitle = findViewById(R.id.tv_top_title);
            tvTopTitle.setText(R.string.appoint_class);
        } else {
            tvTopSection.setVisibility(View.VISIBLE);
        }
    }

    private void readArguments() {
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // The -1 default keeps isAppointClass false when the key is absent.
            attendanceId = bundle.getLong("attendance_id", -1);
            from = bundle.getString("from");
        }
    }

    private void loadDeviceSeries() {
        deviceSeries = AiAttendUtils.getDeviceSeries(this, OnlineData.getUid());
        loadQunList();
    }

    public void loadQunList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/get_writeable_qun_list");
        ApiWorkflow.request(this, builder, qunListListener, true);
    }

    private OnWorkflowListener qunListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            JSONArray array = response.optJSONArray("qun_list");
            // When the list is missing or empty no adapter is set, so the list shows no rows to
            // tap.
            if (DataValidator.hasItems(array)) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = array.optJSONObject(i);
                    QunItem item = new QunItem(0, object);
                    quns.add(item);
                }
                adapter = new QunAdapter(AttendingActivity.this, quns);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String errMsg) {
            super.onFailedInUiThread(response, errCode, errMsg);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose tag is not a QunAdapter.ViewHolder are ignored; the redraw after setting
        // selectedQun refreshes the rows before the dialog opens.
        QunItem item = (QunItem) adapter.getItem(position);
        QunAdapter.ViewHolder holder = (QunAdapter.ViewHolder) view.getTag();
        if (item != null && holder != null) {
            selectedQun = item;
            adapter.notifyDataSetChanged();
            if (isAppointClass()) {
                showAppointDialog(item);
            } else {
                showStartDialog(item);
            }
        }
    }

    private void showStartDialog(QunItem item) {
        // The tip string is loaded once and kept for later dialogs.
        if (!DataValidator.hasText(startTip)) {
            startTip = getString(R.string.start_ai_attend);
        }
        // For a group named "Class A" the message is "Class A", two spaces, the start tip, then
        // "?".
        String msg = String.format(Locale.getDefault(), "%s  %s?", item.name, startTip);
        new MyAlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAttend();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showAppointDialog(QunItem item) {
        String sourceText = getString(R.string.appoint_class_format_tip);
        // appoint_class_format_tip is used as a format string, with the group name as its single
        // argument.
        String targetText = String.format(Locale.getDefault(), sourceText, item.name);
        new MyAlertDialog.Builder(this).setMessage(targetText).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSmartClass();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The button uses the same startAttend as the start dialog's positive button.
                startAttend();
                break;
        }
    }

    private void startAttend() {
        if (selectedQun == null) {
            return;
        }
        // The series is fetched again at start time; without one, the user is sent to the
        // my-device page with a bundle tagged "from_ai_attendance_list" instead of starting.
        String series = AiAttendUtils.getDeviceSeries(AttendingActivity.this, OnlineData.getUid());
        if (!DataValidator.hasText(series)) {
            Bundle bundle = AiAttendUtils.buildUidBundle(OnlineData.getUid(), "from_ai_attendance_list");
            AiAttendUtils.startMyDevice(this, 0, OnlineData.getUid(), bundle);
        } else {
            // The group id is sent as a string, together with the series just read.
            new StartAiAttendWorkflow(String.valueOf(selectedQun.qunId), series, this, startListener).execute();
        }
    }

    private final OnWorkflowListener startListener = new AiAttendListener(this, false) {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            // Coming from the device page, success opens the attendance record list; otherwise
            // RESULT_OK goes back to the caller. Both paths finish this page.
            if (isFromMyDevice()) {
                AiAttendUtils.startAttendanceRecordList(AttendingActivity.this, 0);
            } else {
                Intent intent = new Intent();
                // "is_start" is set only when no bundle came in; an incoming bundle goes back as
                // it was, without that flag.
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putBoolean("is_start", true);
                }
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

    };

    private void setSmartClass() {
        if (selectedQun == null) {
            return;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/set_smart_attendance_class");
        // The attendance id goes as a string, while the group id goes as a long under "qid".
        builder.putString("id", String.valueOf(attendanceId));
        builder.putLong("qid", selectedQun.qunId);
        ApiWorkflow.request(this, builder, setClassListener, true);
    }

    private OnWorkflowListener setClassListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            Intent intent = new Intent();
            // This reads the original intent bundle again, not the bundle field.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle == null) {
                bundle = new Bundle();
            }
            intent.putExtra("bundle", bundle);
            // The success flag, name and id go on the intent itself, and the name and id also go
            // inside the bundle, so a caller can read either.
            intent.putExtra("bind_qun_success", true);
            if (selectedQun != null) {
                intent.putExtra("qun_name", selectedQun.name);
                intent.putExtra("qid", selectedQun.qunId);
                bundle.putString("qun_name", selectedQun.name);
                bundle.putLong("qid", selectedQun.qunId);
            }
            // True only when has_schedule is exactly 1; a missing field reads as 0 and gives
            // false. It is stored only in the bundle.
            boolean hasSchedules = response.optInt("has_schedule") == 1;
            bundle.putBoolean("has_schedule", hasSchedules);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String errMsg) {
            super.onFailedInUiThread(response, errCode, errMsg);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver is created in registerShutdownReceiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action, including Constants.AI_ATTEND_ACTION, is ignored.
            if ("shut_down_ai_page".equals(action)) {
                finish();
            }
        }
    }
}
