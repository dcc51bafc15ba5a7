/*
 * Teacher-side screen that lists a group's members with the attendance card device bound to each,
 * and lets the teacher bind a device per student. On create it reads the group id from the intent
 * and attaches an adapter over a shared students list. It then starts StudentDeviceInfoTask, whose
 * success callback parses user_list into that list. Tapping a row remembers its position and opens
 * the device screen for a result. The serial number that comes back is written into that row and
 * only that row is redrawn.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.activity.qun.aiattend.param.AiBundleBuilder;
import com.drarotix.qun.activity.qun.tabmember.task.StudentDeviceInfoTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *考勤设备编辑 -老师端
 */

public class AttendanceDeviceListActivity extends BaseActivity implements DeviceListAdapter.OnViewItemClickListener {
    private RecyclerView            recyclerView;
    private DeviceListAdapter       deviceAdapter;
    private long                    qunId;
    /**
     * Passed to startMyDevice and compared in onActivityResult; a result is applied only when the
     * two values match.
     */
    private final int               requestCode = 11;
    /**
     * Row last tapped; onActivityResult uses it to pick the student who receives the returned
     * device number, and only onItemClick sets it.
     */
    private int                     selectedPosition;

    /**
     * The same list object is handed to the adapter, so parsing appends to it and then notifies
     * the adapter rather than replacing it.
     */
    private List<StudentWithCard>   students = new ArrayList<>();

    /**
     * Success callback of the device-info task; it runs on the UI thread, so the adapter can be
     * notified directly from loadStudentDevices.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            loadStudentDevices(json);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Order matters: the layout must exist before findViewById, the RecyclerView before the
     * adapter is set on it, and the adapter and qunId before loading, since parsing notifies
     * deviceAdapter.
     */
    private void initData() {
        setContentView(R.layout.activity_attendance_device_list);
        initRecyclerView();
        initAdapter();
        loadDeviceInfo();
    }

    private void initAdapter() {
        // A missing extra yields 0, which loadDeviceInfo treats as "no group" and skips the
        // request.
        qunId  = getIntent().getLongExtra("qunId", 0);
        deviceAdapter = new DeviceListAdapter(this, qunId, students);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnViewItemClickListener(this);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 初始化考勤数据
     */
    private void loadDeviceInfo() {
        // With no group id the list simply stays empty.
        if (qunId == 0) {
            return;
        }
        StudentDeviceInfoTask studentDeviceInfoTask = new StudentDeviceInfoTask("", false, this, workflowListener, String.valueOf(qunId));
        studentDeviceInfoTask.execute();
    }


    /**
     * 解析考勤数据
     */
    private void loadStudentDevices(JSONObject json) {
        // A missing or non-array user_list leaves the list unchanged and skips the refresh.
        JSONArray users = json.optJSONArray("user_list");
        if (users == null) {
            return;
        }
        // Rows are appended to students without clearing it first.
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user == null) {
                continue;
            }
            JSONArray devices = user.optJSONArray("device_list");
            // Only the first device entry is inspected; a student whose first device has type "1"
            // is left out of the list. An empty device_list is treated like a missing one.
            if (devices != null && devices.length() > 0 && "1".equals(devices.optJSONObject(0).optString("device_type"))) {
                continue;
            }
            StudentWithCard student = new StudentWithCard();
            student.setIcon(user.optString("icon"));
            student.setId(user.optLong("id"));
            student.setRemark(user.optString("remark"));
            student.setNickname(user.optString("nickname"));
            student.setName(user.optString("name"));
            student.setAccount(user.optString("account"));
            // Example: device_list [{"device_no":"A1","device_type":"2"}] gives "A1", while a
            // missing or empty array gives "".
            if (devices == null || devices.length() == 0) {
                student.setDeviceNo("");
            } else {
                student.setDeviceNo(devices.optJSONObject(0).optString("device_no"));
            }
            students.add(student);
        }
        // A full refresh, because any number of rows may have been added.
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 更新刷卡考勤设备编号
     */
    private void updateCardDeviceNo(String device) {
        // Bounds check on the stored row; with 3 students only positions 0 to 2 are updated.
        if (selectedPosition >= 0 && selectedPosition <= students.size() - 1) {
            students.get(selectedPosition).setDeviceNo(device);
            deviceAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked before the returned serial is
        // applied.
        if (requestCode == this.requestCode && data != null) {
            updateCardDeviceNo(AiAttendUtils.getSeries(data));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Stored before launching so the result can be mapped back to this row.
        selectedPosition = position;
        Bundle bundle = AiAttendUtils.buildUidBundle(students.get(position).getId(), "from_qun_teacher_bind_student");
        bundle.putLong("qunId", qunId);
        AiBundleBuilder aiBundleBuilder = new AiBundleBuilder(bundle);
        // "name" is the device screen's title (AiAttendUtils.getQunName); the student's name has no
        // key there.
        aiBundleBuilder.setName(getString(R.string.ai_card)).setQunId(qunId);
        AiAttendUtils.startMyDevice((Activity) this, requestCode, students.get(position).getId(), aiBundleBuilder.create());
    }
}
