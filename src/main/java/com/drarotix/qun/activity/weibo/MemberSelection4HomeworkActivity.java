/*
 * Lets the user pick members of one qun as receivers and hands the picks back to the caller
 * through setResult. onCreate reads the qun id, qun type, mode string and earlier picks from the
 * Intent, loads members from the local member table, applies the incoming receiver type or id
 * list, and counts total, role-3 and role-2 members once. The list starts with header rows:
 * shortcut rows whose on/off state and icon live in view tags, and a row showing selected against
 * total. Shortcut clicks and per-member ticks both write the shared selectedMembers list and keep
 * each other in step. A search box narrows the shown rows through a database query, and confirming
 * packs the picked ids with a receiver type derived from which roles were picked.
 */
package com.drarotix.qun.activity.weibo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.selectpeople.UserWithId;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, list item clicks and member tick changes from the
 * adapter's MultiImageView rows, so every selection change passes through onClick, onItemClick or
 * onStateChanged.
 */
public class MemberSelection4HomeworkActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MultiImageView.OnMultiClickListener {

    /**
     * Shown until readQunCursor has run; dismissed by the posted runnable, by MyReceiver or in
     * onDestroy.
     */
    private XnwProgressDialog progressDialog;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the null check in onCreate
     * keeps a single instance.
     */
    private MyReceiver receiver = null;
    private Xnw app;
    private ListView listView;
    private MemberSelection4TongzhiAdapter adapter;
    private EditText searchEdit;
    /**
     * Holds stateOff or stateOn; the first non-empty query sets it on and emptying the box sets it
     * off.
     */
    private int searchState = 0;
    /**
     * Both state values are constant variables, so they work as switch case labels as well as the
     * Integer values stored in the shortcut views' state tags.
     */
    private final int stateOff = 0;
    private final int stateOn = 1;
    private Button confirmButton;

    /**
     * Qun whose members are listed; -1 when the Intent has no qun_id.
     */
    private long qunId;
    /**
     * Member ids flattened from every incoming QunWithSelectedMember; read by selectByIds only
     * when receiverType names no group.
     */
    private ArrayList<Long> selectedIds = null;
    /**
     * Master member list; its contents are fixed by loadMembers, but refreshMembers and
     * sortSelectedFirst reorder it so picked members come first.
     */
    private final List<UserWithId> allMembers = new ArrayList<>();
    /**
     * Current picks; the group select methods and onStateChanged both write it, and onClick reads
     * it to build the result.
     */
    private final List<UserWithId> selectedMembers = new ArrayList<>();
    /**
     * Rebuilt only by selectByType and selectByIds; onStateChanged does not touch it, so it
     * matches the ticks only right after one of those calls.
     */
    private final List<UserWithId> unselectedMembers = new ArrayList<>();
    /**
     * Rows shown by the adapter, either every member or the current search result; refilled in
     * place and followed by notifyDataSetChanged.
     */
    private final List<UserWithId> displayedMembers = new ArrayList<>();
    private final List<UserWithId> unusedMembersA = new ArrayList<>();
    private final List<UserWithId> unusedMembersB = new ArrayList<>();
    /**
     * totalCount, guardianCount and studentCount are computed once in onCreate from allMembers and
     * are not recomputed later.
     */
    private int totalCount;
    private TextView allCountView;
    private int guardianCount;
    private TextView parentCountView;
    private int studentCount;
    private TextView studentCountView;
    /**
     * Mode string from the Intent: "notice" and "zuoye" each build their own shortcut headers and
     * receiver rules; any other value gets no shortcut row.
     */
    private String type;
    /**
     * Shortcut header views exist only for the matching mode and qun kind and stay null otherwise;
     * each keeps its check ImageView and an Integer on/off state in view tags.
     */
    private View zuoyeAllShortcut;
    private View zuoyeStudentShortcut;
    private View allShortcut;
    private View parentsShortcut;
    private View studentShortcut;
    private TextView selectedCountView;
    /**
     * Selected count used by updateCountViews; set by countSelected and
     * updateSelectionFromShortcuts, while onStateChanged prints selectedMembers.size() directly.
     */
    private int selectedCount;
    /**
     * 2 and 3 mark a school qun; the default 0 from readIntent counts as another kind of qun.
     */
    private int qunType;
    /**
     * Receiver group chosen before or on this screen; STUDENT unless the Intent supplies
     * receiver_type, and recomputed from the actual picks on confirm.
     */
    private ClassQunReceiverType receiverType = ClassQunReceiverType.STUDENT;

    /**
     * Setup order matters: readIntent supplies type, qunType and receiverType that initViews and
     * addHeaderViews branch on, headers are added before setupAdapter attaches the adapter, and
     * loadMembers needs the adapter for notifyDataSetChanged. The counts come after
     * refreshMembers, which only reorders allMembers and so leaves them unchanged.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Xnw) getApplication();
        setContentView(R.layout.activity_member_selection_4_tongzhi);

        final long myUid = app.getUid();
        HomeDataManager.init(this, myUid);

        readIntent();
        initViews();
        addHeaderViews();
        setupAdapter();

        // Example: with receiver_type GUARDIAN and 12 role-3 members among 30, refreshMembers
        // ticks those 12 and moves them to the top, and updateCountViews then shows 12 against 30.
        loadMembers();
        refreshMembers();
        countTotal();
        countSelected();
        countGuardians();
        countStudents();
        updateCountViews();

        // Only notice mode needs this step: the notice shortcut tags are set again from
        // receiverType and repainted, which is how STUDENT_GUARDIAN gets both the parents and the
        // students rows ticked.
        if ("notice".equals(type)) {
            if (isSchoolQun()) {
                restoreShortcutStates();
                refreshShortcutIcons();
            } else {
                resetAllShortcut();
                refreshAllIcon();
            }
        }

        // MyReceiver refreshes the adapter and repeats the qun cursor read when the qun list
        // changes while the dialog is up.
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        final IntentFilter filter = new IntentFilter(Constants.ACTION_QUN_LIST_CHANGED);
        registerReceiver(receiver, filter);

        progressDialog = new XnwProgressDialog(this, "");
        progressDialog.show();
        // Posting defers the cursor read to a later pass of the main thread's message queue, after
        // onCreate returns; readQunCursor always returns true, so the dialog is dismissed once it
        // has run.
        listView.post(new Runnable() {

            @Override
            public void run() {
                if (readQunCursor()) {
                    progressDialog.dismiss();
                }
            }
        });
        disableAutoFit();
    }

    /**
     * School quns get separate role shortcuts in notice mode and a students-only member list in
     * zuoye mode.
     */
    private boolean isSchoolQun() {
        return qunType == 2 || qunType == 3;
    }

    /**
     * Role 2 is counted as student, the same role matchesType accepts for code 2.
     */
    private void countStudents() {
        studentCount = 0;
        for (int i = 0, len = allMembers.size(); i < len; i++) {
            UserWithId user = allMembers.get(i);
            if (user.getRole() == 2) {
                studentCount++;
            }
        }
    }

    private void countTotal() {
        totalCount = allMembers.size();
    }

    /**
     * Also returns the count, which computeReceiverType compares with totalCount.
     */
    private int countSelected() {
        selectedCount = selectedMembers.size();
        return selectedCount;
    }

    /**
     * Which count views exist depends on the header built for type and qun kind; in zuoye mode for
     * a school qun the single shortcut's number view is held in parentCountView and shows the
     * student count.
     */
    private void updateCountViews() {
        try {
            if ("notice".equals(type)) {
                allCountView.setText(String.valueOf(totalCount));
                if (isSchoolQun()) {
                    parentCountView.setText(String.valueOf(guardianCount));
                    studentCountView.setText(String.valueOf(studentCount));
                }
            } else if ("zuoye".equals(type)) {
                if (isSchoolQun()) {
                    parentCountView.setText(String.valueOf(studentCount));
                } else {
                    allCountView.setText(String.valueOf(totalCount));
                }
            }
            String selectedCount = String.valueOf(this.selectedCount);
            String totalCount = String.valueOf(this.totalCount);
            String selectionCount = String.format(getString(R.string.placeholder_slash), selectedCount, totalCount);
            selectedCountView.setText(selectionCount);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter gets this activity as its multi-click listener, so row ticks arrive in
     * onStateChanged.
     */
    private void setupAdapter() {
        adapter = new MemberSelection4TongzhiAdapter(this, displayedMembers);
        adapter.setOnMultiClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Header order fixes the click positions used in onItemClick: position 0 is this
     * non-selectable quick row, shortcuts follow at positions 1 to 3 (notice mode, school qun) or
     * at position 1 alone (other notice and zuoye cases), and the non-selectable selected/total
     * row comes last.
     */
    private void addHeaderViews() {
        View view = getLayoutInflater().inflate(R.layout.item_quick_member_selection, null);
        listView.addHeaderView(view, null, false);
        if ("zuoye".equals(type)) {
            if (isSchoolQun()) {
                // Zuoye mode, school qun: one students shortcut, ticked when receiverType is
                // STUDENT; its number view is stored as parentCountView.
                zuoyeStudentShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                TextView tvSelectionType = (TextView) zuoyeStudentShortcut.findViewById(R.id.tv_selection_type);
                parentCountView = (TextView) zuoyeStudentShortcut.findViewById(R.id.tv_member_selection_number);
                parentCountView.setText("0");
                tvSelectionType.setText(getString(R.string.XNW_NewUserTaskActivity_3));
                listView.addHeaderView(zuoyeStudentShortcut);
                ImageView selectImageView = (ImageView) zuoyeStudentShortcut.findViewById(R.id.iv_selection);
                zuoyeStudentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                // The state tag is 1 (on) or 0 (off) and must agree with the icon; later code
                // reads it back with an int cast, so it has to stay an Integer.
                int selectState = 0;
                if (receiverType == ClassQunReceiverType.STUDENT) {
                    selectState = 1;
                    selectImageView.setBackgroundResource(R.drawable.img_id_checked);
                }
                zuoyeStudentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState);
            } else {
                // Zuoye mode, other quns: one all-members shortcut, ticked when receiverType is
                // ALL.
                zuoyeAllShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                TextView tvSelectionType = (TextView) zuoyeAllShortcut.findViewById(R.id.tv_selection_type);
                allCountView = (TextView) zuoyeAllShortcut.findViewById(R.id.tv_member_selection_number);
                allCountView.setText("0");
                tvSelectionType.setText(getString(R.string.XNW_MemberSelection4TongzhiActivity_1));
                listView.addHeaderView(zuoyeAllShortcut);
                ImageView selectImageView = (ImageView) zuoyeAllShortcut.findViewById(R.id.iv_selection);
                zuoyeAllShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                int selectState = 0;
                if (receiverType == ClassQunReceiverType.ALL) {
                    selectState = 1;
                    selectImageView.setBackgroundResource(R.drawable.img_id_checked);
                }
                zuoyeAllShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState);
            }
        } else if ("notice".equals(type)) {
            if (isSchoolQun()) {
                // Notice mode, school qun: three shortcuts for all, parents and students, each
                // ticked when receiverType names exactly its group; STUDENT_GUARDIAN is applied
                // later by restoreShortcutStates.
                allShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                allCountView = (TextView) allShortcut.findViewById(R.id.tv_member_selection_number);
                allCountView.setText("0");
                TextView tvSelectionType = (TextView) allShortcut.findViewById(R.id.tv_selection_type);
                tvSelectionType.setText(getString(R.string.XNW_MemberSelection4TongzhiActivity_1));
                listView.addHeaderView(allShortcut);
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                ImageView selectImageView = (ImageView) allShortcut.findViewById(R.id.iv_selection);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                int selectState = stateOff;
                if (receiverType == ClassQunReceiverType.ALL) {
                    selectState = stateOn;
                    selectImageView.setBackgroundResource(R.drawable.img_id_checked);
                }
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState);

                parentsShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                parentCountView = (TextView) parentsShortcut.findViewById(R.id.tv_member_selection_number);
                parentCountView.setText("0");
                TextView tvSelectionType2 = (TextView) parentsShortcut.findViewById(R.id.tv_selection_type);
                tvSelectionType2.setText(getString(R.string.str_parents));
                listView.addHeaderView(parentsShortcut);
                parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
                ImageView selectImageView2 = (ImageView) parentsShortcut.findViewById(R.id.iv_selection);
                parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView2);
                selectImageView2.setBackgroundResource(R.drawable.img_id_not_checked);
                int selectState2 = stateOff;
                if (receiverType == ClassQunReceiverType.GUARDIAN) {
                    selectState2 = stateOn;
                    selectImageView2.setBackgroundResource(R.drawable.img_id_checked);
                }
                parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState2);

                studentShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                studentCountView = (TextView) studentShortcut.findViewById(R.id.tv_member_selection_number);
                studentCountView.setText("0");
                TextView tvSelectionType3 = (TextView) studentShortcut.findViewById(R.id.tv_selection_type);
                tvSelectionType3.setText(getString(R.string.str_student));
                listView.addHeaderView(studentShortcut);
                studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                ImageView selectImageView3 = (ImageView) studentShortcut.findViewById(R.id.iv_selection);
                studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView3);
                selectImageView3.setBackgroundResource(R.drawable.img_id_not_checked);
                int selectState3 = stateOff;
                if (receiverType == ClassQunReceiverType.STUDENT) {
                    selectState3 = stateOn;
                    selectImageView3.setBackgroundResource(R.drawable.img_id_checked);
                }
                studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState3);
            } else {
                // Notice mode, other quns: only the all-members shortcut.
                allShortcut = getLayoutInflater().inflate(R.layout.layout_shortcut, null);
                allCountView = (TextView) allShortcut.findViewById(R.id.tv_member_selection_number);
                allCountView.setText("0");
                TextView tvSelectionType = (TextView) allShortcut.findViewById(R.id.tv_selection_type);
                tvSelectionType.setText(getString(R.string.XNW_MemberSelection4TongzhiActivity_1));
                listView.addHeaderView(allShortcut);

                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                ImageView selectImageView = (ImageView) allShortcut.findViewById(R.id.iv_selection);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image, selectImageView);
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
                int selectState = stateOff;
                if (receiverType == ClassQunReceiverType.ALL) {
                    selectState = stateOn;
                    selectImageView.setBackgroundResource(R.drawable.img_id_checked);
                }
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState);
            }
        }
        // Summary row showing the selected count against the total; added after the shortcuts and
        // not clickable.
        View view1 = getLayoutInflater().inflate(R.layout.item_member_selection_number, null);
        listView.addHeaderView(view1, null, false);
        selectedCountView = (TextView) view1.findViewById(R.id.tv_member_selection_number);
    }


    /**
     * Reads the launch extras; any exception is printed and ignored, leaving the fields not yet
     * read at their previous values.
     */
    private void readIntent() {
        try {
            final Intent intent = getIntent();
            if (intent.hasExtra("receiver_type")) {
                receiverType = (ClassQunReceiverType) intent.getSerializableExtra("receiver_type");
            }
            type = intent.getStringExtra("type");
            qunId = intent.getLongExtra("qun_id", -1);
            qunType = intent.getIntExtra("qun_type", 0);
            // Flattens the uid arrays of every entry, whatever qun the entry names, skipping
            // entries whose uidList is null. Example: entries holding [5, 7] and [9] give
            // selectedIds [5, 7, 9].
            final ArrayList<QunWithSelectedMember> selected = intent
                    .getParcelableArrayListExtra("selected");
            selectedIds = new ArrayList<>();
            if (selected != null) {
                int idCount = selected.size();
                for (int j = 0; j < idCount; j++) {
                    if (selected.get(j).uidList != null) {
                        int length = selected.get(j).uidList.length;
                        for (int k = 0; k < length; k++) {
                            selectedIds.add(selected.get(j).uidList[k]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These wrappers pass matchesType codes: 2 picks role 2, 1 picks role 3 and 3 picks both.
     */
    private void selectStudents() {
        selectByType(2);
    }

    private void selectGuardians() {
        selectByType(1);
    }

    /**
     * Marks every member picked and leaves unselectedMembers empty.
     */
    private void selectAll() {
        selectedMembers.clear();
        unselectedMembers.clear();
        int count = allMembers.size();
        for (int i = 0; i < count; i++) {
            UserWithId user = allMembers.get(i);
            user.setSelected(true);
            selectedMembers.add(user);
        }
    }

    private void selectStudentsAndGuardians() {
        selectByType(3);
    }

    /**
     * Ticks members whose id is in selectedIds, then splits allMembers into picked and unpicked.
     * With no ids both lists stay empty; flags that are already true are never cleared here, and
     * duplicate ids do no harm. The nested loops cost ids times members comparisons.
     */
    private void selectByIds() {
        selectedMembers.clear();
        unselectedMembers.clear();
        int idCount = selectedIds.size();

        if (idCount > 0) {
            int memberCount = allMembers.size();
            for (int i = 0; i < idCount; i++) {
                for (int j = 0; j < memberCount; j++) {
                    long id = selectedIds.get(i);
                    long uid = allMembers.get(j).getId();
                    UserWithId user = allMembers.get(j);
                    if (id == uid) {
                        user.setSelected(true);
                    }
                }
            }
            // This pass reads the flags rather than the ids, so the split keeps allMembers order:
            // ids [9, 5] over members [5, 7, 9] give selected [5, 9].
            for (int i = 0; i < allMembers.size(); i++) {
                UserWithId user = allMembers.get(i);
                if (user.isSelected()) {
                    selectedMembers.add(user);
                } else {
                    unselectedMembers.add(user);
                }
            }
        }
    }

    /**
     * Applies receiverType to the loaded members: a named group is picked by role, and NONE or any
     * other value falls back to the incoming id list. It then refreshes the adapter and enables
     * confirm only when something is picked.
     */
    private void refreshMembers() {
        selectedMembers.clear();

        if (ClassQunReceiverType.ALL == receiverType) {
            selectAll();
        } else if (ClassQunReceiverType.STUDENT_GUARDIAN == receiverType) {
            selectStudentsAndGuardians();
        } else if (ClassQunReceiverType.GUARDIAN == receiverType) {
            selectGuardians();
        } else if (ClassQunReceiverType.STUDENT == receiverType) {
            selectStudents();
        } else {
            selectByIds();
        }

        //只有在选择过以后 重新排下序
        if (!selectedMembers.isEmpty()) {
            // Picked plus unpicked covers allMembers here, because each select method that can
            // leave selectedMembers non-empty fills both lists, so no member is lost.
            allMembers.clear();
            allMembers.addAll(selectedMembers);
            allMembers.addAll(unselectedMembers);

            displayedMembers.clear();
            displayedMembers.addAll(allMembers);
        }
        adapter.notifyDataSetChanged();

        updateConfirmButton();
    }

    /**
     * Called only for notice mode in school quns, where all three shortcut views exist; it only
     * sets tags, so refreshShortcutIcons must follow to repaint, and apart from the last branch it
     * relies on addHeaderViews having set the other shortcuts off.
     */
    private void restoreShortcutStates() {
        if (ClassQunReceiverType.ALL == receiverType) {
            allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
        } else if (ClassQunReceiverType.STUDENT_GUARDIAN == receiverType) {
            parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
            studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
        } else if (ClassQunReceiverType.GUARDIAN == receiverType) {
            parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
        } else if (ClassQunReceiverType.STUDENT == receiverType) {
            studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
        } else {
            allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
            parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
            studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
        }

    }

    /**
     * Notice mode for other quns: the single all shortcut follows receiverType, and refreshAllIcon
     * repaints it.
     */
    private void resetAllShortcut() {
        if (ClassQunReceiverType.ALL == receiverType) {
            allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
        } else {
            allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
        }
    }

    /**
     * Binds the fixed views; the title changes only for zuoye in school quns, and the select-all
     * checkbox is hidden in every mode.
     */
    private void initViews() {
        TextView tvDesc = (TextView) findViewById(R.id.titleTextView1);
        if (isSchoolQun() && "zuoye".equals(type)) {
            tvDesc.setText(R.string.str_choice_stu);
        }
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.cb_select_all).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_qun);
        listView.setOnItemClickListener(this);
        Button mClearButton = (Button) findViewById(R.id.btn_qun_close);
        mClearButton.setOnClickListener(this);
        TouchUtil.setTouchEffect(this, mClearButton);

        searchEdit = (EditText) findViewById(R.id.et_search_text);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            // Runs after each edit. Clearing the box restores every member with picked ones first;
            // any other text shows only the matching members.
            @Override
            public void afterTextChanged(final Editable s) {
                String constraint = s.toString().trim();
                if (constraint.length() == 0) {
                    // applySearch with an empty string still queries the database, but
                    // sortSelectedFirst then overwrites displayedMembers with all of allMembers,
                    // unless the member list is empty.
                    searchState = stateOff;
                    applySearch(constraint);
                    sortSelectedFirst();
                } else {
                    // The first non-empty text switches searchState on; the query then runs on
                    // every change.
                    if (searchState == stateOff) {
                        searchState = stateOn;
                    }
                    if (searchState == stateOn) {
                        applySearch(constraint);
                    }
                }
                notifyAdapter();
            }
        });
    }

    /**
     * Stable split: picked members keep their relative order ahead of unpicked ones, so [a, B, c,
     * D] with B and D ticked becomes [B, D, a, c]. With no members it returns without touching
     * displayedMembers.
     */
    private void sortSelectedFirst() {
        List<UserWithId> members1 = new ArrayList<>();
        List<UserWithId> members2 = new ArrayList<>();
        int memberCount = allMembers.size();
        if (memberCount <= 0) {
            return;
        }
        for (int i = 0; i < memberCount; i++) {
            UserWithId user = allMembers.get(i);
            if (user.isSelected()) {
                members1.add(user);
            } else {
                members2.add(user);
            }
        }
        allMembers.clear();
        allMembers.addAll(members1);
        allMembers.addAll(members2);

        displayedMembers.clear();
        displayedMembers.addAll(allMembers);
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds unticked UserWithId objects from the local member rows of qunId for the current user.
     * In zuoye mode for a school qun only role-2 members are kept, so totals and counts later
     * cover students only. A row whose id is absent or not a whole number makes Long.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    private void loadMembers() {
        List<JSONObject> members = DbQunMember.getMemberList(this, app.getUid(), qunId, null);
        int memberCount = members.size();
        allMembers.clear();
        for (int i = 0; i < memberCount; i++) {
            UserWithId user = new UserWithId(members.get(i).optString("icon_photo"),
                    members.get(i).optString("account"),
                    members.get(i).optString("nickname"),
                    Long.valueOf(members.get(i).optString("id")), members.get(i).optInt("role"), false);
            if ("zuoye".equals(type)) {
                if (isSchoolQun()) {
                    if (matchesType(user, 2)) {
                        allMembers.add(user);
                    }
                } else {
                    allMembers.add(user);
                }
            } else {
                allMembers.add(user);
            }
        }
        // Called once from onCreate while displayedMembers is still empty, so adding without
        // clearing does not duplicate rows.
        displayedMembers.addAll(allMembers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the constraint through the member table query and keeps only rows whose id is also in
     * allMembers, in the order the query returns them. Members that loadMembers left out, such as
     * non-students in zuoye for school quns, therefore never show up in search results. The cost
     * is query rows times allMembers comparisons.
     */
    private List<UserWithId> filterMembers(String constraint) {
        List<JSONObject> mems = DbQunMember.getMemberList(this, app.getUid(), qunId, constraint);
        int memberCount = mems.size();
        int searchCount = allMembers.size();
        List<UserWithId> members = new ArrayList<>();
        members.clear();
        for (int i = 0; i < memberCount; i++) {
            for (int j = 0; j < searchCount; j++) {
                if (mems.get(i).optLong("id") == allMembers.get(j).getId()) {
                    members.add(allMembers.get(j));
                }
            }
        }
        return members;
    }

    /**
     * The constraint is upper-cased with Locale.US so the result does not vary with the device
     * locale, such as the Turkish dotless i. Returns how many members are shown.
     */
    private int applySearch(String constraint) {
        if (constraint != null) {
            constraint = constraint.toUpperCase(Locale.US);
        }
        displayedMembers.clear();
        final List<UserWithId> temp = filterMembers(constraint);
        // displayedMembers was cleared above, so it now holds only what filterMembers found.
        if (T.isNotEmpty(temp)) {
            displayedMembers.addAll(temp);
        }
        adapter.reset();
        adapter.notifyDataSetChanged();
        return displayedMembers.size();
    }

    /**
     * Role 3 is counted as guardian, the same role matchesType accepts for code 1.
     */
    private void countGuardians() {
        guardianCount = 0;
        for (int i = 0, len = allMembers.size(); i < len; i++) {
            UserWithId user = allMembers.get(i);
            if (user.getRole() == 3) {
                guardianCount++;
            }
        }
    }

    /**
     * Reads the current user's qun rows from the content provider, sorted by pinyin, and always
     * returns true, so callers dismiss the progress dialog once it has run. A null cursor skips
     * the walk, and an empty one ends it at once because isAfterLast is true after moveToFirst
     * finds no row.
     */
    private boolean readQunCursor() {
        final String WHERE_GID = "gid=" + app.getUid();
        final String ORDER_BY = "pinyin";
        final ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(QunsContentProvider.URI_QUNS),
                QunsContentProvider.QunColumns.PROJECTION, WHERE_GID, null,
                ORDER_BY);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String data = QunsContentProvider.getData(cursor);
                try {
                    final JSONObject obj = new JSONObject(data);
                    final long qunId = obj.getLong("id");
                    if (qunId > 1 && app.getUid() != obj.optLong("uid")) {
                        obj.optInt("is_qunmaster");
                    }
                } catch (final JSONException e) {
                    // rows that are not valid JSON are skipped
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return true;
    }

    /**
     * The clear button empties the search text, which runs afterTextChanged and restores the full
     * list; confirm hands the picks to the caller and closes the screen.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_qun_close:
                searchEdit.setText("");
                break;
            case R.id.confirmButton:
                // Result extras: count_all and count_selected as decimal strings, such as "20" and
                // "3" for three of twenty members, and selected holding one QunWithSelectedMember
                // for qunId with the picked ids, or an empty list when nothing is picked.
                int n = selectedMembers.size();
                long[] ids1 = new long[n];
                for (int i = 0; i < n; i++) {
                    ids1[i] = selectedMembers.get(i).getId();
                }
                final ArrayList<QunWithSelectedMember> selected = new ArrayList<>();
                if (n > 0) {
                    final QunWithSelectedMember item = new QunWithSelectedMember(qunId, "", ids1);
                    selected.add(item);
                }

                final Intent intent = new Intent();
                intent.putExtra("count_all", String.valueOf(allMembers.size()));
                intent.putExtra("count_selected", String.valueOf(selectedMembers.size()));
                intent.putParcelableArrayListExtra("selected", selected);
                // Recomputed from the actual picks, so the tag history of the shortcuts does not
                // decide what the caller receives.
                receiverType = computeReceiverType();
                intent.putExtra("receiver_type", receiverType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    private boolean hasSelection() {
        int mNumberOfCheckedItems = selectedMembers.size();
        return mNumberOfCheckedItems > 0;
    }

    /**
     * Keeps confirm disabled while selectedMembers is empty, so onClick normally builds a result
     * with at least one id.
     */
    private void updateConfirmButton() {
        if (hasSelection()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 1：只匹配家长；2：只匹配学生；3：匹配学生和家长
     *
     * @param member 会员
     * @param type   类型
     * @return true or false
     */
    private static boolean matchesType(UserWithId member, int type) {
        // Any other type code gives false, and role 1 never matches any code.
        boolean result = false;
        switch (type) {
            case 2:
                if (member.getRole() == 2) {
                    result = true;
                }
                break;
            case 1:
                if (member.getRole() == 3) {
                    result = true;
                }
                break;
            case 3:
                if (member.getRole() == 3 || member.getRole() == 2) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Maps the picks to a receiver group by counting picked roles 1, 2 and 3 and comparing them
     * with the counts taken in onCreate; NONE when no rule fits. Rules run in order, so in a
     * notice school qun with 12 role-3 and 15 role-2 members and no role-1 member, picking all 27
     * gives ALL before STUDENT_GUARDIAN is tried; with 3 role-1 members added, the same 27 picks
     * give STUDENT_GUARDIAN. countSelected also refreshes selectedCount.
     */
    private ClassQunReceiverType computeReceiverType() {
        ClassQunReceiverType receiverType = ClassQunReceiverType.NONE;
        int guardian = 0;
        int student = 0;
        int teacher = 0;
        for (int i = 0; i < selectedMembers.size(); i++) {
            UserWithId user = selectedMembers.get(i);
            switch (user.getRole()) {
                case 1:
                    teacher++;
                    break;
                case 2:
                    student++;
                    break;
                case 3:
                    guardian++;
                    break;
            }
        }
        if ("notice".equals(type)) {
            if (isSchoolQun()) {
                if (countSelected() == totalCount) {
                    receiverType = ClassQunReceiverType.ALL;
                } else if (guardianCount == guardian && student == 0 && teacher == 0) {
                    receiverType = ClassQunReceiverType.GUARDIAN;
                } else if (studentCount == student && guardian == 0 && teacher == 0) {
                    receiverType = ClassQunReceiverType.STUDENT;
                } else if (studentCount == student && guardianCount == guardian && teacher == 0) {
                    receiverType = ClassQunReceiverType.STUDENT_GUARDIAN;
                }
            } else {
                if (countSelected() == totalCount) {
                    receiverType = ClassQunReceiverType.ALL;
                }
            }
        } else if ("zuoye".equals(type)) {
            // Zuoye mode for school quns lists only students, so STUDENT here means every listed
            // student is picked.
            if (isSchoolQun()) {
                if (studentCount == student && guardian == 0 && teacher == 0) {
                    receiverType = ClassQunReceiverType.STUDENT;
                }
            } else {
                if (countSelected() == totalCount) {
                    receiverType = ClassQunReceiverType.ALL;
                }
            }
        }
        return receiverType;
    }

    /**
     * Unticks every member and empties selectedMembers; unselectedMembers is left as it was.
     */
    private void clearSelection() {
        for (int i = 0; i < allMembers.size(); i++) {
            allMembers.get(i).setSelected(false);
        }
        selectedMembers.clear();
    }

    /**
     * Notice mode for other quns. setAllShortcutState takes the current state and stores its
     * opposite, so on turns off with no picks and off turns on. onItemClick calls selectAll first,
     * so clicking while on picks everyone and clearSelection then empties the picks again, while
     * clicking while off keeps everyone picked.
     */
    private void toggleAllShortcut() {
        int selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        switch (selectState) {
            case stateOn:
                receiverType = ClassQunReceiverType.NONE;
                setAllShortcutState(stateOn);
                clearSelection();
                break;
            case stateOff:
                receiverType = ClassQunReceiverType.ALL;
                setAllShortcutState(stateOff);
                break;
        }
    }


    /**
     * Notice mode, school qun: position 1 toggles all and, when turning it on, turns parents and
     * students off; positions 2 and 3 toggle their group and, when turning it on, turn all off.
     * Parents and students can be on together. Only tags change until the icons are repainted at
     * the end.
     */
    private void onShortcutClicked(int position) {
        int selectState;
        switch (position) {
            case 1:
                selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOff) {
                    allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
                    int parentsState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                    if (parentsState == stateOn) {
                        parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                    }
                    int studentState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                    if (studentState == stateOn) {
                        studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                    }
                } else {
                    allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
                break;
            case 2:
                selectState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOff) {
                    parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
                    int allState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                    if (allState == stateOn) {
                        allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                    }
                } else {
                    parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
                break;
            case 3:
                selectState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOff) {
                    studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOn);
                    int allState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                    if (allState == stateOn) {
                        allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                    }
                } else {
                    studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
                break;
        }
        if ("notice".equals(type)) {
            if (isSchoolQun()) {
                refreshShortcutIcons();
            } else {
                refreshAllIcon();
            }
        }
    }

    /**
     * Repaints each of the three notice shortcut icons from its state tag; it needs all three
     * views, so only notice school quns call it.
     */
    private void refreshShortcutIcons() {
        int allState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int parentsState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int studentState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if (allState == stateOff) {
            ((ImageView) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
        } else {
            ((ImageView) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_checked);
        }
        if (parentsState == stateOff) {
            ((ImageView) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
        } else {
            ((ImageView) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_checked);
        }
        if (studentState == stateOff) {
            ((ImageView) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
        } else {
            ((ImageView) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_checked);
        }
    }

    /**
     * Same repaint for the single all shortcut of other quns.
     */
    private void refreshAllIcon() {
        int selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if (selectState == stateOff) {
            ((ImageView) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
        } else {
            ((ImageView) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_checked);
        }
    }

    /**
     * The argument is the state before the toggle: stateOff is stored as stateOn with a checked
     * icon, and any other value as stateOff with an unchecked icon.
     */
    private void setAllShortcutState(int mask) {
        mask = mask == stateOff ? stateOn : stateOff;
        allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, mask);
        ImageView selectImageView = (ImageView) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image);
        if (mask == stateOn) {
            selectImageView.setBackgroundResource(R.drawable.img_id_checked);
        } else {
            selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
        }
    }

    /**
     * ListView positions count the headers first, so a negative index means a header row; in
     * notice mode for a school qun there are five headers and position 5 is displayedMembers[0].
     * Header clicks change group picks, and member clicks only flip the row's tick.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        int headerViewsCount = listView.getHeaderViewsCount();
        int index = position - headerViewsCount;
        if (index < 0) {
            // Zuoye: the single shortcut sits at position 1. The group is picked first, and
            // updateZuoyeShortcut clears it again when the shortcut was already on.
            if ("zuoye".equals(type)) {
                if (position == 1) {
                    if (isSchoolQun()) {
                        receiverType = ClassQunReceiverType.STUDENT;
                        selectStudents();
                    } else {
                        receiverType = ClassQunReceiverType.ALL;
                        selectAll();
                    }
                    updateZuoyeShortcut(position);
                    countSelected();
                    updateCountViews();
                }
            } else if ("notice".equals(type)) {
                // Order matters: tags are toggled, selectedCount is set from them, then the lists
                // are rebuilt to match before the counts are redrawn.
                if (isSchoolQun()) {
                    onShortcutClicked(position);
                    updateSelectionFromShortcuts();
                    applyShortcutSelection();
                } else {
                    if (position == 1) {
                        receiverType = ClassQunReceiverType.ALL;
                        selectAll();
                    }
                    toggleAllShortcut();
                    countSelected();
                }
                updateCountViews();
            }
            adapter.notifyDataSetChanged();
            updateConfirmButton();
            return;
        }
        // Member row: only the MultiImageView state flips between 0 and 2 here; selectedMembers,
        // counts and shortcuts are maintained in onStateChanged, not in this method.
        UserWithId item = displayedMembers.get(index);
        if (item == null) {
            return;
        }

        // Expects the row view's tag to be the adapter's ViewHolder.
        MemberSelection4TongzhiAdapter.ViewHolder holder = (MemberSelection4TongzhiAdapter.ViewHolder) view.getTag();

        int hasMask = holder.multiImageView.getState();
        holder.multiImageView.setState(hasMask == 0 ? 2 : 0);//2:选中，0：默认状态
    }

    /**
     * Rebuilds the picks from the three notice shortcut states: all wins first, then parents plus
     * students, then each single group; with every shortcut off the picks are emptied.
     */
    private void applyShortcutSelection() {
        int allState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int parentsState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int studentState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if (allState == stateOn) {
            selectAll();
        } else if (parentsState == stateOn && studentState == stateOn) {
            selectStudentsAndGuardians();
        } else if (parentsState == stateOn) {
            selectGuardians();
        } else if (studentState == stateOn) {
            selectStudents();
        } else {
            clearSelectedMembers();
        }
    }

    /**
     * Same effect as clearSelection, with the two steps in the other order.
     */
    private void clearSelectedMembers() {
        selectedMembers.clear();
        for (int i = 0; i < allMembers.size(); i++) {
            allMembers.get(i).setSelected(false);
        }
    }

    /**
     * Sets selectedCount from the shortcut states and also rebuilds the selection for the "all"
     * and "parents plus students" states. The single-group states only set the number and leave
     * the lists untouched.
     */
    private void updateSelectionFromShortcuts() {
        int allState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int parentsState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        int studentState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        // In onItemClick applyShortcutSelection runs right after and rebuilds the lists, so what
        // lasts from here is selectedCount; in the parents plus students branch selectStudents
        // runs last and leaves only students picked until then.
        if (allState == stateOn) {
            selectAll();
            selectedCount = totalCount;
        } else if (parentsState == stateOn && studentState == stateOn) {
            selectGuardians();
            selectStudents();
            selectedCount = guardianCount + studentCount;
        } else if (parentsState == stateOn) {
            selectedCount = guardianCount;
        } else if (studentState == stateOn) {
            selectedCount = studentCount;
        } else {
            selectedCount = 0;
        }
    }

    /**
     * Toggles the single zuoye shortcut on a click at position 1 and repaints it; turning it off
     * also clears every pick. Turning it on sets receiverType to STUDENT even for other quns,
     * where onItemClick just set ALL, but onClick recomputes it before returning.
     */
    private void updateZuoyeShortcut(int position) {
        View view;
        if (isSchoolQun()) {
            view = zuoyeStudentShortcut;
        } else {
            view = zuoyeAllShortcut;
        }

        int selectState = (int) view.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
        if (position == 1) {
            switch (selectState) {
                case stateOff:
                    selectState = stateOn;
                    receiverType = ClassQunReceiverType.STUDENT;
                    break;
                case stateOn:
                    selectState = stateOff;
                    receiverType = ClassQunReceiverType.NONE;
                    clearSelection();
                    break;
            }
            view.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, selectState);
            ImageView selectImageView = (ImageView) view.getTag(R.id.tongzhi_zuoye_tag_selection_image);
            if (selectState == stateOn) {
                selectImageView.setVisibility(View.VISIBLE);
                selectImageView.setBackgroundResource(R.drawable.img_id_checked);
            } else {
                selectImageView.setBackgroundResource(R.drawable.img_id_not_checked);
            }
        }
    }

    /**
     * Splits allMembers by matchesType code and sets each member's flag to match, so ticks left
     * from earlier picks outside the group are cleared.
     */
    private void selectByType(int type) {
        selectedMembers.clear();
        unselectedMembers.clear();
        for (int i = 0; i < allMembers.size(); i++) {
            UserWithId user = allMembers.get(i);
            if (matchesType(user, type)) {
                user.setSelected(true);
                selectedMembers.add(user);
            } else {
                user.setSelected(false);
                unselectedMembers.add(user);
            }
        }
    }

    /**
     * A dialog left showing when its activity is destroyed leaks its window, hence the dismiss;
     * the unregister pairs with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    /**
     * Receives the new tick state of a member row whose MultiImageView tag is its UserWithId: 0
     * unpicks, 2 picks without adding a duplicate, and any other state changes no list. It then
     * redraws the selected/total text, turns off shortcuts that no longer match, and refreshes
     * icons and the confirm button.
     */
    @Override
    public void onStateChanged(MultiImageView v, int state) {
        UserWithId user = (UserWithId) v.getTag();
        switch (state) {
            case 0:
                user.setSelected(false);
                selectedMembers.remove(user);
                break;
            case 2:
                user.setSelected(true);
                if (!selectedMembers.contains(user)) {
                    selectedMembers.add(user);
                }
                break;
        }

        // Uses selectedMembers.size() because the selectedCount field is not updated here.
        String updatedNumber = String.format(getString(R.string.placeholder_slash), String.valueOf(selectedMembers.size()), String.valueOf(totalCount));
        selectedCountView.setText(updatedNumber);
        syncShortcutStates();
        if ("notice".equals(type)) {
            if (isSchoolQun()) {
                refreshShortcutIcons();
            } else {
                refreshAllIcon();
            }
        }
        updateConfirmButton();
    }

    /**
     * Turns a shortcut off when the number picked no longer equals its group size; only sizes are
     * compared, not which members. With 12 guardians and parents on, unticking one leaves 11
     * picks, so parents goes off; with parents and students both on (27 picks), any single change
     * turns both off. In zuoye mode it also resets receiverType and repaints the icon, while
     * notice icons are repainted by the caller.
     */
    private void syncShortcutStates() {
        int selectState;
        if ("zuoye".equals(type)) {
            if (isSchoolQun()) {
                selectState = (int) zuoyeStudentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != studentCount) {
                    receiverType = ClassQunReceiverType.NONE;
                    ((ImageView) zuoyeStudentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
                    zuoyeStudentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
            } else {
                selectState = (int) zuoyeAllShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != totalCount) {
                    receiverType = ClassQunReceiverType.NONE;
                    ((ImageView) zuoyeAllShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image)).setBackgroundResource(R.drawable.img_id_not_checked);
                    zuoyeAllShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
            }
        } else if ("notice".equals(type)) {
            if (isSchoolQun()) {
                selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != totalCount) {
                    allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
                selectState = (int) parentsShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != guardianCount) {
                    parentsShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
                selectState = (int) studentShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != studentCount) {
                    studentShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
            } else {
                selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
                if (selectState == stateOn && selectedMembers.size() != totalCount) {
                    allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
                }
            }
        } else {
            selectState = (int) allShortcut.getTag(R.id.tongzhi_zuoye_tag_selection_image_state);
            if (selectState == stateOn && selectedMembers.size() != totalCount) {
                allShortcut.setTag(R.id.tongzhi_zuoye_tag_selection_image_state, stateOff);
            }
        }
    }

    /**
     * On a qun-list change it refreshes the adapter and, only while the progress dialog is still
     * showing, runs readQunCursor and dismisses the dialog; the && keeps the read from running
     * once the dialog is gone.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Constants.ACTION_QUN_LIST_CHANGED.equals(action)) {
                notifyAdapter();
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && readQunCursor()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }
}
