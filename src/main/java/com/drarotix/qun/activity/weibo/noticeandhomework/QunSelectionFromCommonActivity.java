/*
 * Lets the user pick which quns receive a notice or homework item, then returns the picks to the
 * caller as QunWithSelectedMember entries. onCreate reads the type and any preselected quns from
 * the Intent, builds the list with its header rows, and loads data. With no preselection,
 * GetTeamListTask fetches receiver groups first, to decide whether the header row is shown, and
 * then requests the qun list. With a preselection, the qun list is requested directly.
 * onQunsLoaded fills qunSelections, the full list, and shownSelections, the filtered view the
 * adapter draws. Because both lists hold the same objects, toggling an item changes it in both.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunSelectionFromCommonActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, TextWatcher {
    private ListView listView;
    private String type;
    private Button okButton;
    private SchoolQunInfAdapter adapter;
    private EditText searchEdit;
    /**
     * Every qun loaded, with preselected ones first; the search filter always draws from this
     * list.
     */
    private ArrayList qunSelections;
    /**
     * Rows the adapter draws: all of qunSelections, or the keyword matches while a search is
     * active.
     */
    private ArrayList shownSelections;
    /**
     * Captured when the Intent is read, before onQunsLoaded removes matched entries from
     * selectedQuns, so it still reflects the original preselection.
     */
    private boolean hasSelection;
    /**
     * A single shared listener for every row's check image; rows tell it which item they are
     * through the view tag.
     */
    private final ItemChoiceListener choiceListener = new ItemChoiceListener();

    private void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(this.getResources().getString(R.string.str_receiver_selection));

        okButton = findViewById(R.id.btn_ok);
        // Starts disabled; updateOkButton enables it once any shown item is selected.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this);

        CheckBox checkAll = findViewById(R.id.cb_select_all);
        checkAll.setVisibility(View.GONE);

        listView = findViewById(R.id.lv_qun);
        listView.setOnItemClickListener(this);

        Button btnQunClose = findViewById(R.id.btn_qun_close);
        btnQunClose.setOnClickListener(this);

        searchEdit = findViewById(R.id.et_search_text);
        // Each edit re-filters the list in afterTextChanged.
        searchEdit.addTextChangedListener(QunSelectionFromCommonActivity.this);
    }

    private void initData() {
        qunSelections = new ArrayList();
        shownSelections = new ArrayList();

        adapter = new SchoolQunInfAdapter();
        listView.setAdapter(adapter);

        // Without a preselection, the receiver-group query runs first and starts the qun request
        // itself from onPostExecute. With a preselection, that query is skipped, so the header row
        // stays hidden as initHeaders left it.
        if (selectedQuns == null || selectedQuns.size() == 0) {
            new GetTeamListTask(this, type).execute();
        } else {
            // Any type other than "notice" or "zuoye" makes no request, and the list stays empty.
            if ("notice".equals(type)) {
                requestNoticeQuns();
            } else if ("zuoye".equals(type)) {
                requestWorkQuns();
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        selectedQuns = intent.getParcelableArrayListExtra("selected");
        hasSelection = selectedQuns != null && selectedQuns.size() != 0;
    }

    /**
     * Preselected quns from the Intent. onQunsLoaded removes each entry once it matches a loaded
     * qun, so the list shrinks as matches are found.
     */
    ArrayList selectedQuns;
    /**
     * Both listeners turn the "qun_list" array of the response into JSON objects and pass them to
     * onQunsLoaded.
     */
    OnWorkflowListener workListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
            onQunsLoaded(list);
        }
    };
    OnWorkflowListener noticeListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            List<JSONObject> list = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
            onQunsLoaded(list);
        }
    };

    void requestNoticeQuns(){
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendnotify_qun_list");
        b.addString("type", "normal");
        ApiWorkflow.request(this, b, noticeListener, true, false, false);
    }

    void requestWorkQuns() {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendwork_qun_list");
        b.addString("type", "normal");
        ApiWorkflow.request(this, b, workListener, false);
    }

    /**
     * Builds a QunInfo4Selection per JSON entry. The icon URL is stored as the remark, the
     * "pinyin" string as the avatar (used only for search), and the whole JSON object as extra,
     * which drives the identity icon. An empty or null list leaves the lists unchanged and the OK
     * button as it was.
     */
    void onQunsLoaded(List<JSONObject> list){
        if(!T.isNonEmptyList(list)){
            return;
        }

        int len = list.size();
        for (int i = 0; i < len; ++i) {
            QunInfo4Selection q = new QunInfo4Selection();
            JSONObject j = list.get(i);
            q.setRemark(j.optString("icon"));
            q.setExtra(j);
            q.setName(j.optString("name"));
            q.setId(j.optLong("id"));
            q.setAvatar(j.optString("pinyin"));
            q.setType(-1);
            // Members come from the local member table, not from the response; every member of the
            // qun is attached.
            ArrayList<QunMember> selectMemberList = loadMembers(j.optLong("id"));
            q.setSelectedItems(selectMemberList);
            q.setMemberCount(SJ.getInt(j, "member_count"));
            qunSelections.add(q);

            // a qun passed in as already selected is marked and moved to the top
            int size = selectedQuns != null?selectedQuns.size():0;
            for(int k=0;k<size;k++){
                long qid = ((QunWithSelectedMember) selectedQuns.get(k)).qunId;
                if(q.getId() == qid){
                    q.setSelected(true);
                    selectedQuns.remove(k);
                    qunSelections.remove(i);
                    qunSelections.add(0, q);
                    break;
                }
            }

        }
        // Only filled once loading finishes. The initial view shows the full list, with
        // preselected quns at the top in reverse order of loading.
        shownSelections.addAll(qunSelections);
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    /**
     * Reads the members of one qun for the current user. Each entry keeps only its id and role
     * (stored as type), and is marked unselected.
     */
    private ArrayList<QunMember> loadMembers(long qunId) {
        List<JSONObject> userList = DbQunMember.getMemberList(this,
                AppUtils.getCurrentUid(), qunId,null);
        ArrayList<QunMember> memberList = new ArrayList<QunMember>();
        int size = userList.size();
        for (int j = 0; j < size; j++) {
            JSONObject user = userList.get(j);
            QunMember m = new QunMember();
            long id = userList.get(j).optLong("id");
            m.setType(userList.get(j).optInt("role"));
            m.setId(id);
            m.setSelected(false);
            memberList.add(m);
        }
        return memberList;
    }

    /**
     * Scans only the shown rows, so a selected qun hidden by the current search does not enable
     * the OK button.
     */
    private boolean hasAnySelected() {
        int len = shownSelections.size();
        for (int i = 0; i < len; ++i) {
            QunInfo4Selection element = (QunInfo4Selection) shownSelections.get(i);
            if (element.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches case-insensitively against each ";"-separated part of the stored pinyin string. For
     * example, avatar "yiban;yb" and text "YB" match on the second part. A qun is added at most
     * once thanks to the break, and list order follows qunSelections.
     */
    private List filterByKeyword(String text) {
        List list = new ArrayList();
        int size = qunSelections.size();
        for (int i = 0; i < size; ++i) {
            QunInfo4Selection info = (QunInfo4Selection) qunSelections.get(i);
            String qunAvatar = info.getAvatar();
            String[] keys = qunAvatar.split(";");
            for (String key : keys) {
                if (key.toLowerCase(Locale.US).contains(
                        text.toLowerCase(Locale.US))) {
                    list.add(info);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Called after every change to selection or to the shown list, so the button always matches
     * the visible state.
     */
    private void updateOkButton() {
        boolean hasAnySelected = hasAnySelected();
        okButton.setEnabled(hasAnySelected);
    }

    /**
     * Fetches the first page of up to 50 receiver groups for the current type. Its only effect
     * here is to decide whether the "zuoye" header row is shown, after which it starts the qun
     * list request.
     */
    private final class GetTeamListTask extends CC.QueryTask {
        private final String mType;

        public GetTeamListTask(Context context, String type) {
            super(context, null);
            mType = type;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Any other type passes null to get().
            return get("notice".equals(mType)
                    ? WeiBoData.listQunPage(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_notify_receiver_group", "1", "50")
                    : "zuoye".equals(mType)
                    ? WeiBoData.listQunPage(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/get_work_receiver_group", "1", "50")
                    : null);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            // headerLayout exists only for "zuoye", so other types skip this block. The header is
            // shown only when the group list is non-empty and nothing was preselected.
            if (ret == 0 && headerLayout != null) {
                JSONArray list = mJson.optJSONArray("group_list");
                if (list != null) {
                    if (list.length() <= 0) {
                        headerLayout.setVisibility(View.GONE);
                    } else if(!hasSelection){
                        headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            }


            // Runs whatever the result code, so a failed group query still loads the quns.
            if ("notice".equals(type)) {
                requestNoticeQuns();
            } else if ("zuoye".equals(type)) {
                requestWorkQuns();
            }
        }
    }

    View headerView;
    RelativeLayout headerLayout;

    /**
     * Both headers must be added here, before initData calls setAdapter, since ListView needs
     * header views added before the adapter is set on older platform versions. For "zuoye" there
     * are two headers; otherwise there is one. The quick-member header is added as not selectable.
     */
    private void initHeaders() {
        if ("zuoye".equals(type)) {
            headerView = getLayoutInflater().inflate(R.layout.item_blank_with_right_arrow, null);
            headerLayout = headerView.findViewById(R.id.rl_header);
            headerLayout.setVisibility(View.GONE);
            (headerView.findViewById(R.id.rl_main)).setOnClickListener(this);
            ((TextView)headerView.findViewById(R.id.tv_content)).setText(getString(R.string.XNW_QunSelectionFromCommonActivity_2));
            listView.addHeaderView(headerView);
        }
        View view_quick_member = getLayoutInflater().inflate(R.layout.item_quick_member_selection, null);
        TextView member_name = view_quick_member.findViewById(R.id.tv_shortcut_title);
        member_name.setText(this.getResources().getString(R.string.str_receiver_in_qun));
        listView.addHeaderView(view_quick_member, null, false);
    }

    /**
     * Stable partition: selected items keep their relative order and move ahead of unselected
     * ones. It is called only when the search text is cleared, so choices made while filtering
     * rise to the top.
     */
    private void sortSelectedFirst() {
        if (qunSelections != null) {
            int len = qunSelections.size();
            List sel = new ArrayList();
            List unsel = new ArrayList();
            for (int i = 0; i < len; ++i) {
                QunInfo4Selection element = (QunInfo4Selection) qunSelections.get(i);
                if (element.isSelected())
                    sel.add(element);
                else {
                    unsel.add(element);
                }
            }
            qunSelections.clear();
            qunSelections.addAll(sel);
            qunSelections.addAll(unsel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed text, so a query of only spaces counts as empty and shows the full sorted list.
        String text = s.toString().trim();
        shownSelections.clear();
        if (!"".equals(text)) {
            List list = filterByKeyword(text);
            shownSelections.addAll(list);
        } else {
            sortSelectedFirst();
            shownSelections.addAll(qunSelections);
        }
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_ok:{
                // Collects only rows in shownSelections. While a search is active, selected quns
                // outside the matches are not returned.
                ArrayList<QunWithSelectedMember> result = new ArrayList<QunWithSelectedMember>();
                int len = shownSelections.size();
                for (int i = 0; i < len; ++i) {
                    QunInfo4Selection info = (QunInfo4Selection) shownSelections.get(i);
                    if (info.isSelected()) {
                        long qunId = info.getId();
                        String qunName = info.getName();
                        int qunMemberCount = info.getMemberCount();
                        // Member ids are copied into a long array, because QunWithSelectedMember
                        // takes a long[]; the array holds every member loaded for that qun.
                        ArrayList<Long> uids = new ArrayList();
                        List<QunMember> mems = info.getSelectedItems();
                        int memSize = mems.size();
                        for (int j=0;j<memSize;j++) {
                            uids.add(mems.get(j).getId());
                        }
                        long[] tmp = new long[uids.size()];
                        int size = uids.size();
                        for (int j=0;j<size;j++) {
                            tmp[j] = uids.get(j);
                        }
                        result.add(new QunWithSelectedMember(qunId, qunName, tmp));
                    }
                }
                Intent intent = new Intent();
                // The counts are fixed as "0" strings and receiver_type as 1, whatever was chosen.
                intent.putExtra("count_all", "0");
                intent.putExtra("count_selected", "0");
                intent.putParcelableArrayListExtra("selected", result);
                intent.putExtra("type", type);
                intent.putExtra("receiver_type", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.btn_qun_close:
                // Clearing the text triggers afterTextChanged, which restores the full sorted
                // list.
                searchEdit.setText("");
                break;
            // The "zuoye" header row returns start_old = 1 in place of a selection, leaving it to
            // the caller to act on.
            case R.id.rl_main:{
                Intent intent = new Intent();
                intent.putExtra("start_old", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must come first, since initHeaders and initData both read type and
        // selectedQuns. initView must precede initHeaders because headers are added to listView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_selection);
        readIntentExtras();
        initView();
        initHeaders();
        initData();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions count header rows, so they are shifted to a data index. For example, with the
        // two "zuoye" headers, position 2 maps to index 0, and clicks on headers give a negative
        // value and are ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        QunInfo4Selection info = (QunInfo4Selection) shownSelections.get(position);
        // Toggles the shared object, so the choice also holds in qunSelections after the filter
        // changes.
        info.setSelected(!info.isSelected());
        updateOkButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private final class SchoolQunInfAdapter extends XnwBaseAdapter {

        @Override
        public int getCount() {
            return shownSelections.size();
        }

        @Override
        public Object getItem(int position) {
            return shownSelections.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; ViewHolder, stored in the tag, avoids repeated
            // lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_qun_selection,
                        null);
                BaseActivityUtils.applyFontScale(convertView, null);
                holder = new ViewHolder();
                holder.checkBox = (MultiImageView) convertView
                        .findViewById(R.id.cb_qun_select);
                holder.identifyIcon = convertView.findViewById(R.id.iv_identify);
                holder.avatar = (AsyncImageView) convertView
                        .findViewById(R.id.iv_member_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_qun_name);
                holder.numberView = (TextView) convertView
                        .findViewById(R.id.tv_qun_number);
                // State images for indexes 0, 1 and 2. Only state 2 shows as checked, matching the
                // 0/2 states used below.
                holder.checkBox.setStateImages(R.drawable.img_id_not_checked,
                        R.drawable.img_id_not_checked,
                        R.drawable.img_id_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            QunInfo4Selection qunElement = (QunInfo4Selection) getItem(position);
            String name = qunElement.getName();
            String remark = qunElement.getRemark();
            // Quns without an icon URL fall back to the default image.
            if (T.isNotEmpty(remark)) {
                holder.avatar.setImageUrl(remark, R.drawable.user_default);
            } else {
                holder.avatar.setImageResource(R.drawable.user_default);
            }
            holder.nameView.setText(name);

            int memberCount = qunElement.getMemberCount();
            holder.numberView.setText(String.valueOf(memberCount));
            holder.checkBox.setTag(qunElement);
            // The listener is detached while the stored state is applied and reattached
            // afterwards, so that applying the stored state does not go through choiceListener.
            holder.checkBox
                    .setOnMultiClickListener(null);
            int state = qunElement.isSelected() ? 2 : 0;
            holder.checkBox.setState(state);
            holder.checkBox
                    .setOnMultiClickListener(choiceListener);

            // The image is also set directly from the selected flag, alongside setState.
            if (qunElement.isSelected()) {
                holder.checkBox.setImageResource(R.drawable.img_id_checked);
            } else {
                holder.checkBox.setImageResource(R.drawable.img_id_not_checked);
            }
            QunSrcUtil.setQunIcon(holder.identifyIcon, qunElement.getExtra());
            return convertView;
        }

    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    private final class ViewHolder {
        MultiImageView checkBox;
        ImageView identifyIcon;
        AsyncImageView avatar;
        TextView nameView;
        TextView numberView;
    }

    /**
     * Handles taps on a row's check image. The tag set in getView identifies the
     * QunInfo4Selection.
     */
    private final class ItemChoiceListener implements MultiImageView.OnMultiClickListener {

        @Override
        public int getClickMode() {
            return 0;
        }

        @Override
        public void onStateChanged(MultiImageView v, int state) {
            QunInfo4Selection element = (QunInfo4Selection) v.getTag();
            // State 2 selects and state 0 deselects; any other state leaves the item unchanged but
            // still refreshes the button and list.
            if (state == 2) {
                element.setSelected(true);
            } else if (state == 0) {
                element.setSelected(false);
            }
            updateOkButton();
            adapter.notifyDataSetChanged();
        }
    }
}
