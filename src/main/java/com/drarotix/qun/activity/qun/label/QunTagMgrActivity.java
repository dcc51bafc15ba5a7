/*
 * Shows and edits the tag and label settings of one group (qun), whose id comes from the "qun"
 * JSON extra. onCreate reads the extras, registers a receiver and asks the server for the group;
 * that request's callback, on success or failure, builds the list with its header and footer.
 * Header switches, the remind icon and the create box each start a background task, and most of
 * them broadcast a refresh through QunLabelMgr when they get result 0. The receiver edits the
 * adapter's label list in place and sets needsRefresh, so the list is redrawn on the next
 * onResume. Three boolean extras decide which header rows, switches and footer appear.
 */
package com.drarotix.qun.activity.qun.label;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header, footer and switch rows are inflated with a null parent, which this annotation lets lint
 * accept.
 */
@SuppressLint("InflateParams")
public final class QunTagMgrActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as a manager over an empty JSON object and is replaced by one built from the server's
     * group JSON once the request succeeds.
     */
    private QunLabelMgr mLabelMgr;
    /**
     * Exists only after setupList runs, so every use outside the tasks is guarded against null.
     */
    private QunTagMgrAdapter mAdapter;

    private ListView mListView;
    private RelativeLayout mEtLayout;
    private EditText mEtCreateTag;
    private ImageView mIvHeaderTip;
    /**
     * Stays 0 if the "qun" extra is missing or cannot be parsed; the inner tasks shadow it with a
     * String field of the same name.
     */
    private long qunId;
    /**
     * Set by the receiver and cleared in onResume, which is where the adapter is told about
     * changes.
     */
    private boolean needsRefresh;
    /**
     * When true, the adapter starts with an empty list, the footer is left out and the remind row
     * is hidden.
     */
    private boolean mOnlyApp;
    /**
     * When true, the system label section and its tip are hidden and no switches are built.
     */
    private boolean mOnlyTag;
    /**
     * Read from the "onlyTagAndLabelOpen" extra; it hides the label tip, builds no switches and
     * drops the footer, but it forces the remind row visible.
     */
    private boolean isTagAndLabelAppPackageOpen;
    /**
     * Null unless buildHeader built switch rows, and handleTagClick checks it before indexing.
     */
    private HeaderViewHolder mHeaderViewHolder;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private MyReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_tag_mgr_page);

        // Reading the extras also sends the group request, so the flags are set before any
        // response can build the header.
        readIntentExtras();

        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_LABEL_CHANGED);
        // Only the label-changed action is accepted, and onReceive checks the action again.
        registerReceiver(mReceiver, intentFilter);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * The edit overlay, its field and the OK button all use this activity as click listener, so
     * every tap ends up in onClick.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.set);
        mListView = findViewById(R.id.lv_tag_mgr);
        mEtLayout = findViewById(R.id.rl_mgr_et);
        mEtLayout.setOnClickListener(this);
        mEtCreateTag = findViewById(R.id.et_create_tag);
        mEtCreateTag.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag before notifying means that several broadcasts received while paused
        // lead to a single redraw.
        if (needsRefresh) {
            needsRefresh = false;
            notifyAdapterChanged();
        }
    }

    /**
     * Called from both request callbacks, so on failure it runs with the placeholder manager over
     * empty JSON.
     */
    private void setupList() {
        buildHeader();

        if (mOnlyApp) {
            mAdapter = new QunTagMgrAdapter(this, new ArrayList<QunLabelData>(), qunId);
        } else {
            mAdapter = new QunTagMgrAdapter(this, mLabelMgr, qunId);
        }
        // Header and footer are added inside buildHeader before setAdapter, which older ListView
        // versions require; the adapter also handles item clicks.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
    }

    /**
     * Builds the header (remind icon, optional label tip and one switch row per system label) and
     * the footer (introduction and create entries), then shows or hides them according to the
     * three mode flags.
     */
    private void buildHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.qun_tag_mgr_header, null);
        mIvHeaderTip = header.findViewById(R.id.iv_header_content_tip);
        mIvHeaderTip.setOnClickListener(this);
        BaseActivityUtils.applyFontScale(header, null);

        // The remind icon's selected state mirrors the manager's value, and
        // SetContentLabelStateTask later flips it.
        boolean needRemind = mLabelMgr.needRemind();
        mIvHeaderTip.setSelected(needRemind);

        View tipLabel = header.findViewById(R.id.tv_label_tip);
        tipLabel.setVisibility(mOnlyTag || isTagAndLabelAppPackageOpen ? View.GONE : View.VISIBLE);

        View systemLabelCont = header.findViewById(R.id.ll_system_label);
        systemLabelCont.setVisibility(mOnlyTag ? View.GONE : View.VISIBLE);
        // Switch rows are built only when neither mOnlyTag nor isTagAndLabelAppPackageOpen is set;
        // in the other cases mHeaderViewHolder stays null.
        if (!mOnlyTag && !isTagAndLabelAppPackageOpen) {
            List<QunLabelData> datas = mLabelMgr.getLabels();
            if (T.isNonEmptyList(datas)) {
                int size = datas.size();
                // The arrays are sized to the full label list, so an evaluation label skipped
                // below leaves null slots at its index.
                mHeaderViewHolder = new HeaderViewHolder();
                mHeaderViewHolder.nameViews = new TextView[size];
                mHeaderViewHolder.switchViews = new ImageView[size];
                mHeaderViewHolder.topViews = new View[size];
                mHeaderViewHolder.bottomViews = new View[size];
                LinearLayout contLayout = header.findViewById(R.id.ll_system_label);
                for (int i = 0; i < size; i++) {
                    QunLabelData data = datas.get(i);
                    // Evaluation labels get no switch row but still use up an index, so positions
                    // line up with getLabels().
                    if (!data.isEvaluation()) {
                        View item = inflater.inflate(R.layout.qun_label_switch_item, null);
                        mHeaderViewHolder.nameViews[i] = (TextView) item.findViewById(R.id.tv_name);
                        mHeaderViewHolder.switchViews[i] = (ImageView) item.findViewById(R.id.iv_switch);
                        mHeaderViewHolder.topViews[i] = item.findViewById(R.id.v_top);
                        mHeaderViewHolder.bottomViews[i] = item.findViewById(R.id.v_bottom);

                        mHeaderViewHolder.nameViews[i].setText(data.name);
                        mHeaderViewHolder.switchViews[i].setSelected(data.enabled);
                        mHeaderViewHolder.switchViews[i].setOnClickListener(this);
                        // The label's own position is stored in depth and the label is set as the
                        // switch's tag, so handleTagClick can find the matching ImageView through
                        // switchViews[data.depth].
                        data.depth = i;
                        mHeaderViewHolder.switchViews[i].setTag(data);

                        // The first and last checks use indices in the full list, so when the
                        // first or last label is an evaluation label no row gets that styling.
                        if (i == 0) {
                            mHeaderViewHolder.topViews[i].setVisibility(View.VISIBLE);
                        } else if (i == size - 1) {
                            // Setting the left margin to zero makes the bottom divider under the
                            // last row span the full width.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderViewHolder.bottomViews[i].getLayoutParams();
                            lp.leftMargin = 0;
                        }

                        contLayout.addView(item);
                    }
                }
            }
        }

        // The header is always added, even when no switches were built, because the remind icon
        // lives in it.
        mListView.addHeaderView(header);

        View footer = inflater.inflate(R.layout.qun_tag_mgr_footer, null);
        View introduce = footer.findViewById(R.id.ll_introduce_tip);
        introduce.setOnClickListener(this);
        View createTip = footer.findViewById(R.id.ll_create_tip);
        createTip.setOnClickListener(this);

        // The footer's click listeners are set in every mode, but the footer is only attached when
        // neither mOnlyApp nor isTagAndLabelAppPackageOpen is set.
        if (!mOnlyApp && !isTagAndLabelAppPackageOpen) {
            mListView.addFooterView(footer);
        }

        // Hides or shows the whole row that holds the remind icon, not only the icon itself.
        if (mOnlyApp) {
            View wrap = (View) mIvHeaderTip.getParent();
            wrap.setVisibility(View.GONE);
        } else if (isTagAndLabelAppPackageOpen) {
            View wrap = (View) mIvHeaderTip.getParent();
            wrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the group id as "qid"; the reply comes back in workflowListener, which is what finally
     * builds the list.
     */
    public void requestQunData() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_qun");
        builder.addLong("qid", qunId);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    /**
     * Callbacks for the group request; both success and failure end in setupList, except when the
     * reply has no "qun" object or no "channel_list".
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject qunInfoJson = json.optJSONObject("qun");
            if (qunInfoJson != null) {
                try {
                    JSONArray array = qunInfoJson.optJSONArray("channel_list");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject child = array.optJSONObject(i);
                            // Only the first channel with is_activity equal to "1" is removed, and
                            // the loop stops there; optString gives an empty string for a missing
                            // key, so the comparison still works.
                            if (child.optString("is_activity").equals("1")) {
                                array.remove(i);
                                qunInfoJson.put("channel_list", array);
                                break;
                            }
                        }

                        // The manager is rebuilt from the edited group JSON, so the removed
                        // activity channel never reaches the header or the adapter.
                        mLabelMgr = new QunLabelMgr(qunInfoJson);
                        QunTagMgrActivity.this.setupList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // On failure the list is still built, using the manager over empty JSON set up in
        // readIntentExtras.
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            QunTagMgrActivity.this.setupList();
        }
    };

    /**
     * Runs first for every click, and only views whose tag holds a QunLabelData (the header
     * switches) are handled here. Each label kind is mapped to a display type from 2 to 11, which
     * SetLabelStateTask turns into a server key; for example isFixedTemplate gives 5, which
     * becomes "album".
     */
    private boolean handleTagClick(View v) {
        QunLabelData data = (QunLabelData) v.getTag();
        if (data != null && mHeaderViewHolder != null) {
            if (data.isNotify()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 2, data.name);
            } else if (data.isWork()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 3, data.name);
            } else if (data.isExamReport()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 4, data.name);
            } else if (data.isFixedTemplate()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 5, data.name);
            } else if (data.isAttendance()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 6, data.name);
            } else if (data.isCourse()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 7, data.name);
            } else if (data.isVote()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 8, data.name);
            } else if (data.isActivity()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 9, data.name);
            } else if (data.isClassPerform()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 10, data.name);
            } else if (data.isClassNoteBook()) {
                toggleLabelState(mHeaderViewHolder.switchViews[data.depth], 11, data.name);
            } else {
                // A label that matches none of the kinds returns false, so onClick goes on to its
                // id switch.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * When the create box is visible, back only closes it and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (mEtLayout.getVisibility() == View.VISIBLE) {
            mEtLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turning a label on takes effect right away, while turning it off asks for confirmation
     * first, with a message made of the prompt string followed by the label name.
     */
    private void toggleLabelState(final ImageView switcher, final int displayType, String what) {
        if (!switcher.isSelected()) {
            new SetLabelStateTask(switcher, displayType, String.valueOf(qunId)).execute();
        } else {
            String prompt = getString(R.string.XNW_QunTagMgrActivity_2);
            // Language code 1 puts a space between the prompt and the label name; other codes join
            // them with nothing between.
            if (LanguageSettings.getInstance().getLanguageCode() == 1) {
                prompt += " ";
            }
            String message = prompt + what;
            new MyAlertDialog.Builder(this).setTitle(R.string.message_prompt).setMessage(message)
                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The task is created only after confirmation, so targetState is read from the
                    // switch at that moment (still selected, so 0).
                    new SetLabelStateTask(switcher, displayType, String.valueOf(qunId)).execute();
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Header switches are handled by handleTagClick first; every other view is dispatched by its
     * id.
     */
    @Override
    public void onClick(View v) {
        if (!handleTagClick(v)) {
            switch (v.getId()) {
                // Passes the icon's current state, and the task sends the opposite value.
                case R.id.iv_header_content_tip:
                    new SetContentLabelStateTask(String.valueOf(qunId), mIvHeaderTip.isSelected()).execute();
                    break;
                case R.id.ll_introduce_tip:
                    Intent intent = new Intent(QunTagMgrActivity.this, QunTagIntroduceActivity.class);
                    intent.putExtra("qid", qunId);
                    // Passes the group id under "qid" and uses request code 3.
                    startActivityForResult(intent, 3);
                    break;
                case R.id.ll_create_tip:
                    // Each time the create box opens, the field is cleared, focused and the
                    // keyboard is shown.
                    if (T.isNotEmpty(mEtCreateTag.getText().toString())) {
                        mEtCreateTag.setText("");
                    }
                    if (mEtLayout.getVisibility() != View.VISIBLE) {
                        mEtLayout.setVisibility(View.VISIBLE);
                    }
                    mEtCreateTag.requestFocus();
                    SoftInputUtil.showSoftInput(this, mEtCreateTag);
                    break;
                // Tapping the overlay around the field closes it and hides the keyboard without
                // creating anything.
                case R.id.rl_mgr_et:
                    mEtLayout.setVisibility(View.GONE);
                    SoftInputUtil.hideSoftInputFromView(this, mEtCreateTag);
                    break;
                // The typed text is sent as it is; the create box is closed after the task
                // finishes, whatever its result.
                case R.id.btn_ok:
                    String name = mEtCreateTag.getText().toString();
                    new AddQunChannelTask(this, name, String.valueOf(qunId)).execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * May be called before any response has arrived, when mAdapter is still null.
     */
    private void notifyAdapterChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The placeholder manager is created before parsing, so the failure callback and buildHeader
     * always have a manager to use. If "qun" is missing or is not valid JSON, the exception is
     * caught before requestQunData, so qunId stays 0 and no request is sent.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        mOnlyApp = intent.getBooleanExtra("onlyApp", false);
        mOnlyTag = intent.getBooleanExtra("onlyTag", false);
        isTagAndLabelAppPackageOpen = intent.getBooleanExtra("onlyTagAndLabelOpen", false);
        final String qun = intent.getStringExtra("qun");
        mLabelMgr = new QunLabelMgr(new JSONObject());
        try {
            qunId = SJ.getLong(new JSONObject(qun), "id");
            requestQunData();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the group's tag remind setting on the server and mirrors the result on the header
     * icon.
     */
    private final class SetContentLabelStateTask extends CC.QueryTask {
        private final String qunId;
        private final boolean selected;

        public SetContentLabelStateTask(String qunId, boolean selected) {
            super(QunTagMgrActivity.this, "", true);
            this.qunId = qunId;
            this.selected = selected;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/set_tag_remind";
            // Sends "0" when the icon is currently selected and "1" when it is not, so the value
            // is always the opposite of the shown state.
            String valid = String.valueOf(selected ? 0 : 1);
            String json = WeiBoData.setRemindTag(path, qunId, valid);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only result 0 changes the icon, by setting it to the opposite of the state the task
            // was given; any other result leaves it unchanged.
            switch (result) {
                case 0:
                    mIvHeaderTip.setSelected(!selected);
                    QunLabelMgr.sendRefresh(QunTagMgrActivity.this, QunTagMgrActivity.this.qunId);
                    break;
            }
        }
    }

    /**
     * Creates a new channel with the typed name and appends the server's returned channel to the
     * adapter.
     */
    private final class AddQunChannelTask extends CC.QueryTask {
        private final String qunId;
        private final String channelName;

        public AddQunChannelTask(Context ctx, String name, String qunId) {
            super(ctx, "", true);
            this.qunId = qunId;
            channelName = name;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/add_qun_channel";
            // Uses the rename helper with the add path and a fixed "1" argument, and gets back the
            // raw response text for get().
            String json = WeiBoData.renameChannel(qunId, channelName, String.valueOf(1), path);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    // The new channel is read from the response JSON held in mJson by the base
                    // task.
                    JSONObject newJson = mJson.optJSONObject("new_channel");
                    QunLabelData data = new QunLabelData().copyWithJson(newJson);
                    // A null or empty list is replaced with a new one, so the first channel
                    // created on an empty screen still shows up.
                    if (T.isNonEmptyList(mAdapter.labels)) {
                        mAdapter.labels.add(data);
                    } else {
                        mAdapter.labels = new ArrayList<>();
                        mAdapter.labels.add(data);
                    }
                    notifyAdapterChanged();
                    break;
            }

            // Runs for every result, so the create box closes and a refresh is broadcast even when
            // the request failed.
            if (mEtLayout.getVisibility() == View.VISIBLE) {
                mEtLayout.setVisibility(View.GONE);
            }
            QunLabelMgr.sendRefresh(QunTagMgrActivity.this, QunTagMgrActivity.this.qunId);
        }
    }

    /**
     * Turns one system label on or off for the group. After a successful notify or work change it
     * also updates the local group data.
     */
    private final class SetLabelStateTask extends CC.QueryTask {
        /**
         * Holds the String id that is sent to the server; the outer long qunId is reached through
         * QunTagMgrActivity.this.
         */
        private final String qunId;
        private String labelKey;
        private final int targetState;
        private final View switchView;

        public SetLabelStateTask(View switchView, int displayType, String qunId) {
            super(QunTagMgrActivity.this, "", true);
            this.qunId = qunId;
            this.switchView = switchView;

            // Display types outside 2 to 11 leave the key empty, and the request is still sent
            // with it.
            labelKey = "";
            switch (displayType) {
                case 2:
                    labelKey = "notify";
                    break;
                case 3:
                    labelKey = "work";
                    break;
                case 4:
                    labelKey = "exam_report";
                    break;
                case 5:
                    labelKey = "album";
                    break;
                case 6:
                    labelKey = "attendance";
                    break;
                case 7:
                    labelKey = "course";
                    break;
                case 8:
                    labelKey = "vote";
                    break;
                case 9:
                    labelKey = "activity";
                    break;
                case 10:
                    labelKey = "class_perform";
                    break;
                case 11:
                    labelKey = "class_note_book";
                    break;
                default:
                    break;
            }
            // Read once at construction: a selected (enabled) switch gives target 0 to disable, an
            // unselected one gives 1 to enable.
            targetState = switchView.isSelected() ? 0 : 1;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            String path = "/v1/weibo/enable_qun_channel";
            String json = WeiBoData.setChannelEnabled(qunId, labelKey, String.valueOf(targetState), path);
            int result = get(json);

            // Only the notify and work keys change local data, by updating the content provider
            // for the current user and then syncing home data; the other keys only change server
            // state.
            if (0 == result) {
                switch (labelKey) {
                    case "notify":
                        QunsContentProvider.enableWritedNoticeQun(Xnw.getInstance()
                                , OnlineData.getCurrentGidFor()
                                , QunTagMgrActivity.this.qunId
                                , targetState == 1);
                        HomeDataManager.syncHomeData(Xnw.getInstance(), OnlineData.getCurrentGidFor());
                        break;
                    case "work":
                        QunsContentProvider.enableWritedHomeworkQun(Xnw.getInstance()
                                , OnlineData.getCurrentGidFor()
                                , QunTagMgrActivity.this.qunId
                                , targetState == 1);
                        HomeDataManager.syncHomeData(Xnw.getInstance(), OnlineData.getCurrentGidFor());
                        break;
                }

                // keep the progress visible for at least one second
                long endTime = System.currentTimeMillis();
                // For example, a request that took 300 ms gives a delay of 700 ms, while one that
                // took 1200 ms gives a negative delay and no sleep; the padding applies only when
                // the result is 0.
                long delay = 1000L - (endTime - startTime);
                if (delay > 0) {
                    try {
                        Thread.sleep(delay, 0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        /**
         * On result 0 the switch is flipped to match targetState and a refresh is broadcast; any
         * other result leaves the switch as it was.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    switchView.setSelected(!switchView.isSelected());
                    QunLabelMgr.sendRefresh(QunTagMgrActivity.this, QunTagMgrActivity.this.qunId);
                    break;
            }
        }
    }

    /**
     * Applies label edits made on other screens to the adapter's in-memory list. The intent
     * carries a parent index, an optional child index and a type: 10 for access level, 11 for
     * write level, 12 for removal and 13 for a new name.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_LABEL_CHANGED.equals(action)) {
                // The flag is set before any checks, so even a broadcast that is ignored below
                // still causes a redraw on the next onResume.
                QunTagMgrActivity.this.needsRefresh = true;
                if (mAdapter != null && T.isNonEmptyList(mAdapter.labels)) {
                    QunTagMgrActivity.this.needsRefresh = true;
                    // Missing extras default to -1, which fails the parent range check, and a -1
                    // child index selects the parent itself.
                    final int positionFather = intent.getIntExtra("position_father", -1);
                    final int positionChild = intent.getIntExtra("position_child", -1);
                    final int type = intent.getIntExtra("type", -1);
                    String tmp;
                    // An out-of-range parent index is ignored, and an unknown type changes
                    // nothing.
                    if (positionFather >= 0 && positionFather < mAdapter.labels.size()) {
                        if (positionChild < 0) {
                            switch (type) {
                                case 10://修改开放权限
                                    tmp = intent.getStringExtra("permission");
                                    if (T.isNotEmpty(tmp)) {
                                        // Permission strings map high, medium and anything else to
                                        // 3, 2 and 1 for accessibility, and to 2, 1 and 0 for
                                        // writeLevel; a null or empty string leaves the value
                                        // unchanged.
                                        if (tmp.equals(Constants.permissionHigh())) {
                                            mAdapter.labels.get(positionFather).accessibility = 3;
                                        } else if (tmp.equals(Constants.permissionMedium())) {
                                            mAdapter.labels.get(positionFather).accessibility = 2;
                                        } else {
                                            mAdapter.labels.get(positionFather).accessibility = 1;
                                        }
                                    }
                                    break;
                                case 11://修改言论权限
                                    tmp = intent.getStringExtra("permission");
                                    if (T.isNotEmpty(tmp)) {
                                        if (tmp.equals(Constants.permissionHigh())) {
                                            mAdapter.labels.get(positionFather).writeLevel = 2;
                                        } else if (tmp.equals(Constants.permissionMedium())) {
                                            mAdapter.labels.get(positionFather).writeLevel = 1;
                                        } else {
                                            mAdapter.labels.get(positionFather).writeLevel = 0;
                                        }
                                    }
                                    break;
                                case 12://删除
                                    mAdapter.labels.remove(positionFather);
                                    break;
                                case 13://重命名
                                    mAdapter.labels.get(positionFather).name = intent.getStringExtra("label_name");
                                    break;
                            }
                        } else {
                            // Child edits are applied only when the parent has a non-empty
                            // children list and the index is below its size.
                            QunLabelData father = mAdapter.labels.get(positionFather);
                            if (T.isNonEmptyArrayList(father.children) && positionChild < father.children.size()) {
                                switch (type) {
                                    case 10://修改开放权限
                                        tmp = intent.getStringExtra("permission");
                                        if (T.isNotEmpty(tmp)) {
                                            if (tmp.equals(Constants.permissionHigh())) {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).accessibility = 3;
                                            } else if (tmp.equals(Constants.permissionMedium())) {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).accessibility = 2;
                                            } else {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).accessibility = 1;
                                            }
                                        }
                                        break;
                                    case 11://修改言论权限
                                        tmp = intent.getStringExtra("permission");
                                        if (T.isNotEmpty(tmp)) {
                                            if (tmp.equals(Constants.permissionHigh())) {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).writeLevel = 2;
                                            } else if (tmp.equals(Constants.permissionMedium())) {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).writeLevel = 1;
                                            } else {
                                                mAdapter.labels.get(positionFather).children.get(positionChild).writeLevel = 0;
                                            }
                                        }
                                        break;
                                    case 12://删除
                                        final int size = mAdapter.labels.get(positionFather).children.size();
                                        // Removing a parent's only child removes the parent too.
                                        // For example, with one child at index 0 the whole label
                                        // goes, while with three children and index 2 only that
                                        // child is dropped.
                                        if (size == 1 && positionChild == size - 1) {
                                            mAdapter.labels.remove(positionFather);
                                        } else {
                                            mAdapter.labels.get(positionFather).children.remove(positionChild);
                                        }
                                        break;
                                    case 13://重命名
                                        // The new name comes from the "label_name" extra with no
                                        // check for null or empty.
                                        mAdapter.labels.get(positionFather).children.get(positionChild).name = intent.getStringExtra("label_name");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parallel arrays indexed by a label's position in getLabels(), which is also stored in its
     * depth; slots for evaluation labels stay null.
     */
    private final class HeaderViewHolder {
        TextView[] nameViews;
        ImageView[] switchViews;
        View[] topViews;
        View[] bottomViews;
    }
}
