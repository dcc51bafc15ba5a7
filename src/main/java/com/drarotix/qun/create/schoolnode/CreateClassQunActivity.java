/*
 * Collects a school, a grade and a class name for a new class group and sends them to the server
 * to create it. Picking a school (request 12) replaces the params bundle and rebuilds the rows.
 * Picking a grade (request 11) writes the grade into its row and fetches that grade's existing
 * classes, which are shown between the fixed rows and the class-name row. Tapping an existing
 * class leads to an apply-to-join flow instead of creation. The confirm button is re-checked after
 * each change, and submitting needs the params bundle that the school picker returns.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.create.schoolnode.adapter.CreateClassAdapter;
import com.drarotix.qun.create.schoolnode.data.CreateClassItem;
import com.drarotix.qun.dialog.VerifySuccessDialogMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：创建班级群
 */
public final class CreateClassQunActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed rows of view types 1 to 5, built by initItems. Items is always rebuilt as these rows,
     * then any fetched class rows, then classNameItem last.
     */
    private final ArrayList<CreateClassItem> headerItems = new ArrayList<>();

    /**
     * Backing list the adapter reads through dataSource. Only initItems and the class-list success
     * handler replace its contents.
     */
    private final ArrayList<CreateClassItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private CreateClassAdapter adapter;
    private MyLinearLayoutManager layoutManager;
    /**
     * Null until the school picker returns OK. It carries school_qun_id and school_name, and
     * submitCreate later writes qunname, grade and class into it before sending it.
     */
    private Bundle params;
    private VerifySuccessDialogMgr dialogMgr;
    private TextView confirmButton;
    /**
     * True when the screen was launched with select_school. The picker then opens at once, and
     * cancelling it closes this screen as well.
     */
    private boolean selectSchool;
    /**
     * Class row whose join application is under way. It is set only when the user confirms the
     * apply dialog.
     */
    private CreateClassItem pendingItem;
    /**
     * View type 7 row that holds the typed class name. It is kept as a field so onTextSelected can
     * update it without searching items.
     */
    private CreateClassItem classNameItem;

    /**
     * Positions outside items give null, and onItemClick ignores those taps.
     */
    private final CreateClassAdapter.AdapterDataSource dataSource = new CreateClassAdapter.AdapterDataSource() {
        @Override
        public CreateClassItem getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int count() {
            return items.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        // initItems must run before setupRecyclerView so the adapter sees rows. initView must run
        // before updateConfirmButton because that method needs confirmButton.
        initItems();
        initView();
        setupDialog();
        setupRecyclerView();

        selectSchool = getIntent().getBooleanExtra("select_school", false);
        if (selectSchool) {
            startSelectPort();
        }
        updateConfirmButton();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a school has been picked and params exists.
        if (v.getId() == R.id.tv_confirm) {
            if (params != null) {
                submitCreate();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the teacher-verification screen opened by showApplyDialog. On OK the
            // pending row is marked, and this screen closes with OK because the user joined an
            // existing class instead of creating one.
            case 4:
                if (resultCode == RESULT_OK) {
                    if (null != pendingItem) {
                        // application sent
                        pendingItem.sortKey = "6";
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // OK from the creation success screen is passed up to the caller.
            case 10:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    // The grade name comes from the bundle extra that the grade picker returns.
                    String grade = bundle.getString("grade_name");
                    for (CreateClassItem item : items) {
                        // Only the first type 4 row, the grade row, takes the name.
                        if (item.viewType == 4) {
                            item.name = grade;
                            break;
                        }
                    }
                    refresh();
                    // The grade row is updated either way, but the class list is fetched only when
                    // the school bundle has a school_qun_id.
                    if (null != params) {
                        String schoolId = params.getString("school_qun_id");
                        if (T.isNotEmpty(schoolId)) {
                            requestGradeClassList(schoolId, grade);
                        }
                    }
                }
                break;
            case 12:
                if (resultCode == RESULT_OK) {
                    // params is replaced as a whole, and initItems then discards the earlier
                    // grade, any fetched class rows and the typed class name. For example,
                    // switching school after choosing a grade resets the grade row to its hint.
                    params = data.getBundleExtra("bundle");
                    String name = params.getString("school_name");
                    initItems();
                    for (CreateClassItem item : items) {
                        if (item.viewType == 2) {
                            item.name = name;
                            break;
                        }
                    }
                    refresh();
                    updateConfirmButton();
                } else {
                    // A cancelled picker closes the screen only when it was opened automatically
                    // from onCreate.
                    if (selectSchool) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Request code 4 here opens the school picker under request 12, the same as
                // startSelectPort.
                StartActivityUtils.startActivityForResultWithBundle(this, null, SelectPortActivity.class, 12);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws all rows and re-evaluates the confirm button, so every data change should go through
     * here or call both steps.
     */
    private void refresh() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        updateConfirmButton();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // The button stays disabled until isInputValid passes.
        confirmButton.setEnabled(false);
    }

    /**
     * Rebuilds both lists from resources, so calling it again resets every row name to its
     * resource text and empties the class name.
     */
    private void initItems() {
        headerItems.clear();

        CreateClassItem item = new CreateClassItem();
        item.viewType = 1;
        item.name = getResources().getString(R.string.xxmc_str);
        headerItems.add(item);

        // school
        item = new CreateClassItem();
        item.viewType = 2;
        item.name = getResources().getString(R.string.school_hint);
        headerItems.add(item);

        item = new CreateClassItem();
        item.viewType = 3;
        item.name = getResources().getString(R.string.grade_tip);
        headerItems.add(item);

        // grade
        item = new CreateClassItem();
        item.viewType = 4;
        item.name = getResources().getString(R.string.grade_hint);
        headerItems.add(item);

        item = new CreateClassItem();
        item.viewType = 5;
        item.name = getResources().getString(R.string.XNW_ClassQunMsgImproveActivity_3);
        headerItems.add(item);

        // class name input
        classNameItem = new CreateClassItem();
        classNameItem.viewType = 7;
        classNameItem.name = "";

        items.clear();
        items.addAll(headerItems);
        items.add(classNameItem);
    }

    private void setupRecyclerView() {
        setupAdapter();

        layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // The RecyclerView size is fixed, so content changes do not trigger a new layout pass for
        // the RecyclerView itself. Nested scrolling is also turned off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupAdapter() {
        adapter = new CreateClassAdapter(this);
        adapter.setDataSource(dataSource);
        adapter.setListener(new CreateClassAdapter.AdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 2 reopens the school picker. Type 4 needs params because the grade picker
                // receives the school bundle. Type 6 is a fetched class row.
                CreateClassItem item = dataSource.getItem(position);
                if (item != null) {
                    switch (item.viewType) {
                        case 2:
                            startSelectPort();
                            break;
                        case 4:
                            if (null != params) {
                                StartActivityUtils.startActivityForResultWithBundle(CreateClassQunActivity.this, params, GetGradeActivity.class, 11);
                            } else {
                                Toast.makeText(CreateClassQunActivity.this, getString(R.string.XNW_ClassCreateClassQunActivity_5), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 6:
                            handleJoinItem(item);
                            break;
                    }
                }
            }

            @Override
            public void onTextSelected(String text) {
                // Called as the user types the class name. It updates only the model and the
                // button, not the adapter.
                if (classNameItem != null) {
                    classNameItem.name = text;
                    updateConfirmButton();
                }
            }
        });
    }

    private void startSelectPort() {
        StartActivityUtils.startActivityForResultWithBundle(this, null, SelectPortActivity.class, 12);
    }

    private void setupDialog() {
        // One shared dialog manager whose confirm always closes this screen, whichever message it
        // showed.
        dialogMgr = new VerifySuccessDialogMgr(this);
        dialogMgr.setConfirmText(getResources().getString(R.string.hint_ok));
        dialogMgr.setListener(new VerifySuccessDialogMgr.OnClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * The order of checks matters. Follow status comes first, so a row with remark "following" and
     * sortKey "0" shows "already joined". Then allow_join "0" blocks joining, and "6" means an
     * application was already sent.
     */
    private void handleJoinItem(CreateClassItem item) {
        if ("following".equals(item.remark)) {
            showAlreadyJoined(item);
        } else if ("0".equals(item.sortKey)) {
            showNotAllowJoin();
        } else if ("6".equals(item.sortKey)) {
            String tip = getResources().getString(R.string.apply_has_send);
            // Only the "application sent" message shows the first tip line; the other two messages
            // hide it.
            dialogMgr.setTip1Visible(true);
            dialogMgr.showMessage(tip);
        } else {
            showApplyDialog(item);
        }
    }

    private void showApplyDialog(final CreateClassItem item) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.apply_class_desc)
                .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Remembered so that the request 4 result can mark this row as applied.
                        pendingItem = item;
                        Bundle bundle = new Bundle();
                        // The server id of the class row is passed as the group id for
                        // verification.
                        bundle.putString("qid", String.valueOf(item.id));
                        bundle.putString("user_role", "1");
                        bundle.putString("from", CreateClassQunActivity.class.getSimpleName());
                        StartActivityUtils.openVerifyTeacher(CreateClassQunActivity.this, bundle, 4);
                    }
                })
                .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showAlreadyJoined(CreateClassItem item) {
        String tip = getResources().getString(R.string.has_join_qun);
        dialogMgr.setTip1Visible(false);
        dialogMgr.showMessage(tip);
    }

    private void showNotAllowJoin() {
        String tip = getResources().getString(R.string.not_allow_join_class);
        dialogMgr.setTip1Visible(false);
        dialogMgr.showMessage(tip);
    }

    private void requestGradeClassList(String schoolQunId, String grade) {
        // Results go to classListListener, which inserts the classes between the fixed rows and
        // the class-name row.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_grade_class_list");
        builder.addString("school_qid", schoolQunId);
        builder.addString("grade", grade);
        ApiWorkflow.request(this, builder, classListListener, true);
    }

    private void updateConfirmButton() {
        boolean enabled = isInputValid();
        confirmButton.setEnabled(enabled);
    }

    /**
     * All three rows must pass the name check: school (type 2), grade (type 4) and class name
     * (type 7). Other view types are ignored.
     */
    private boolean isInputValid() {
        boolean hasQunName = false;
        boolean hasSchool = false;
        boolean hasGrade = false;
        for (CreateClassItem item : items) {
            switch (item.viewType) {
                case 7:
                    if (T.isNotEmpty(item.name)) {
                        hasQunName = true;
                    }
                    break;
                case 2:
                    if (T.isNotEmpty(item.name)) {
                        hasSchool = true;
                    }
                    break;
                case 4:
                    if (T.isNotEmpty(item.name)) {
                        hasGrade = true;
                    }
                    break;
            }
        }
        return hasSchool && hasGrade && hasQunName;
    }

    /**
     * Writes into the picker's params bundle in place. The school row name is sent as qunname, and
     * a second submit overwrites the same keys.
     */
    private void submitCreate() {
        for (CreateClassItem item : items) {
            switch (item.viewType) {
                case 2:
                    params.putString("qunname", item.name);
                    break;
                case 4:
                    params.putString("grade", item.name);
                    break;
                case 7:
                    params.putString("class", item.name);
                    break;
            }
        }
        new CreateQunWorkflow(this, params).execute();
    }

    /**
     * A failure only redraws and leaves the current rows as they are.
     */
    private final OnWorkflowListener classListListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject o, int errorCode, String errorMsg) {
            super.onFailedInUiThread(o, errorCode, errorMsg);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject o) {
            JSONArray array = SJ.getJSONArray(o, "class_list");
            if (array != null) {
                ArrayList<CreateClassItem> itemList = new ArrayList<>();
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (null != json) {
                        CreateClassItem classItem = new CreateClassItem();
                        classItem.viewType = 6;
                        classItem.name = SJ.getStringByKeys("", json, "name");
                        // allow_join is stored in sortKey and follow_status in remark, which is
                        // where handleJoinItem reads them.
                        classItem.sortKey = SJ.getStringByKeys("0", json, "allow_join");
                        classItem.remark = SJ.getStringByKeys("", json, "follow_status");
                        classItem.id = SJ.getLong(json, "id", 0);
                        itemList.add(classItem);
                    }
                }

                // If no class rows are parsed, items stays as it was, including class rows from an
                // earlier grade.
                if (T.isNonEmptyArrayList(itemList)) {
                    // The rebuild keeps the same classNameItem object, so the typed class name
                    // survives a grade change.
                    items.clear();
                    items.addAll(headerItems);
                    items.addAll(itemList);
                    items.add(classNameItem);
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Sends the create request with the filled params. On success it refreshes the chat list and
     * home data for the logged-in user and opens the success screen with the raw response JSON and
     * the school row's name. It then finishes this screen with OK.
     */
    private final class CreateQunWorkflow extends ApiWorkflow {

        private final Bundle params;
        private final Activity activity;

        public CreateQunWorkflow(Activity activity, Bundle params) {
            super("", true, activity);
            this.params = params;
            this.activity = activity;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.createQun(mCallback, params));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            ChatListManager.getInstance().refreshChatList(activity, AppUtils.getLoginUid());
            HomeDataManager.syncHomeData(activity, AppUtils.getLoginUid());
            Intent intent = new Intent(activity, CreateClassSuccessActivity.class);
            intent.putExtra("data", json.toString());
            for (CreateClassItem item : items) {
                // The school name for the success screen comes from the type 2 row, the same value
                // sent as qunname.
                if (item.viewType == 2) {
                    intent.putExtra("school", item.name);
                    break;
                }
            }
            // This activity finishes right after launching the success screen.
            activity.startActivityForResult(intent, 10);
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
