/*
 * Lets the user pick quns and named groups for one channel and returns the picks to the caller.
 * onCreate reads the channel and any earlier picks from the Intent, builds one header row, one row
 * per stored group and one row per qun from QunsContentProvider, then shows the header and quns
 * with the group rows collapsed. Row taps in onItemClick and the header's own check box keep the
 * item flags, the selectedQuns map and the selectedGroups list in step. The search box narrows
 * only the qun rows. OK puts both selections into the result Intent.
 */
package com.drarotix.qun.activity.weibo;

import com.drarotix.qun.utils.BaseActivityUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.utils.ObjectValidator;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint suppression covers getView, which inflates rows with a null parent.
 */
@SuppressLint("InflateParams")
public class WeiboSelectorQunTransferBKActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static int noSelection = -1;
    private Xnw xnwApp;
    private ListView listView;
    private TextView providerText;
    private Button closeButton;
    private Button okButton;
    private EditText searchEditText;
    private QunListAdapter adapter;
    /**
     * Rows in list order: headerItem first, then groupItems only while the header is expanded,
     * then filteredItems; the adapter reads this list directly.
     */
    private final List<QunItem> displayItems = new ArrayList<QunItem>();// 显示的数据
    /**
     * Holds 0 to displayItems.size()-1 after each updateIndexes call; getCount and getItem go
     * through it, so a size change in displayItems shows only after updateIndexes runs.
     */
    private final List<Integer> displayIndexes = new ArrayList<Integer>();// 显示列表里的数据
    /**
     * One SECOND_LEVEL row per GroupInfo, in groupInfos order; their selected flags drive the
     * header's tri-state.
     */
    private final ArrayList<QunItem> groupItems = new ArrayList<QunItem>();

    private List<GroupInfo> groupInfos;
    private ArrayList<String> selectedGroups;

    /**
     * The FIRST_LEVEL row; its id is the key that stands for group selection inside selectedQuns.
     */
    private QunItem headerItem = new QunItem();
    /**
     * Every qun row of the channel, with preselected ones moved to the front; searching never
     * removes anything from this list.
     */
    private ArrayList<QunItem> qunItems = new ArrayList<QunItem>();
    /**
     * The qun rows matching the current search text, a subset of qunItems in the same order.
     */
    private ArrayList<QunItem> filteredItems = new ArrayList<QunItem>();
    private List<JSONObject> writedQunList;
    /**
     * Qun id as a string mapped to its label, such as "Team(12)" for a qun named Team with 12
     * members; the header id is also a key whenever at least one group is selected, with the
     * header name as its value.
     */
    private Map<String, Object> selectedQuns;

    private String channelId;
    private String channelName;

    /**
     * Qun ids from the caller that preselectQuns marks as selected.
     */
    private List<Integer> writeQunIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_unite);
        bindViews();
        xnwApp = (Xnw) getApplication();
        // Registered here and removed again in onDestroy.
        xnwApp.pushActivity(this);
        HomeDataManager.init(this, xnwApp.getUid());
        // The adapter holds displayIndexes and displayItems by reference, so later edits to those
        // lists are what it shows.
        adapter = new QunListAdapter(displayIndexes, displayItems);
        listView.setAdapter(adapter);
        mIsFirstResume = false;
        // Both selection containers must exist before readIntent, which may replace
        // selectedGroups, and before initData, which adds to both.
        selectedQuns = new HashMap<String, Object>();
        selectedGroups = new ArrayList<String>();
        readIntent();
        initData();
    }

    /**
     * Built-in channels are queried by channel id with a null name filter, custom channels by
     * channel name with a null id filter; the ChannelData object only carries the value into the
     * one-element query array.
     */
    private List<JSONObject> loadWritedQuns() {
        List<JSONObject> list;
        ChannelData channelData = new ChannelData();
        if (!ChannelData.isCustomChannel(channelId)) {
            channelData.channelId = channelId;
            list = QunsContentProvider.getWritedQuns(this, xnwApp.getUid(),
                    new String[] { channelData.channelId }, null);
        } else {
            channelData.channelName = channelName;
            list = QunsContentProvider.getWritedQuns(this, xnwApp.getUid(), null,
                    new String[] { channelData.channelName });
        }
        return list;
    }

    private void readIntent() {
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channel_ID");
        channelName = intent.getStringExtra("channel_Name");
        // Without a valid channel id the query in loadWritedQuns runs for "weibo"; channelName is
        // kept as read, even when null.
        if (!ObjectValidator.isValidText(channelId)) {
            channelId = "weibo";
        }
        writeQunIds = intent
                .getIntegerArrayListExtra("mWriteQuns");
        ArrayList<String> groups = intent
                .getStringArrayListExtra("selGroups");
        // An absent or empty list keeps the empty list created in onCreate.
        if (groups != null && !groups.isEmpty()) {
            selectedGroups = groups;
        }
    }

    /**
     * The order matters: group rows must exist before updateHeaderState counts them, and quns must
     * be loaded before preselectQuns marks them. The list then starts unfiltered and collapsed.
     */
    private void initData() {
        // 初使化HeaderItem
        initHeaderItem();
        // 初使化GroupItem
        initGroupItems();
        // 更新HeaderItem状态
        updateHeaderState();
        // 初使化 QunItem
        initQunItems();
        // 预选择
        preselectQuns();
        filteredItems.clear();
        filteredItems.addAll(qunItems);
        // 预选加载数据
        refreshDisplay(false);
        updateOkButton();
    }

    private void initHeaderItem() {
        // Every group row gets this same id; selectGroup and deselectGroup use it as the
        // selectedQuns key.
        headerItem.id = xnwApp.getGroupQunId();
        headerItem.name = getString(R.string.XNW_QunHome3Activity_5);
        headerItem.type = QunListAdapter.FIRST_LEVEL;
        headerItem.isExpanded = false;
    }

    private void initGroupItems() {
        groupInfos = new ArrayList<GroupInfo>();
        // A group whose name the caller passed in selGroups starts selected, which also puts the
        // header id into selectedQuns.
        groupInfos = GroupData.getGroupList(this);
        if (groupInfos != null && groupInfos.size() > 0) {
            for (int i = 0; i < groupInfos.size(); i++) {
                QunItem item = new QunItem();
                item.name = groupInfos.get(i).getName();
                item.color = groupInfos.get(i).getColor();
                item.type = QunListAdapter.SECOND_LEVEL;
                // localId is the group's position plus 5, so the first group gets 5; getView
                // stores it as the member icon's tag.
                item.localId = i + 5;
                item.id = xnwApp.getGroupQunId();
                groupItems.add(item);
                if (selectedGroups.contains(item.name)) {
                    item.selected = true;
                    selectGroup(false, item.name);
                }
            }
        }
    }

    /**
     * Tri-state from the group flags: with 3 groups and 1 selected the header becomes MIX_SELECT,
     * with 3 of 3 ALL_SELECT. With no groups at all the count is 0, so the first branch gives
     * NO_SELECT.
     */
    private void updateHeaderState() {
        int selectCount = 0;
        for (int i = 0; i < groupItems.size(); i++) {
            QunItem qunItem = groupItems.get(i);
            if (qunItem.selected) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            headerItem.checkState = QunListAdapter.NO_SELECT;
        } else if (selectCount > 0 && selectCount < groupItems.size()) {
            headerItem.checkState = QunListAdapter.MIX_SELECT;
        } else if (selectCount == groupItems.size()) {
            headerItem.checkState = QunListAdapter.ALL_SELECT;
        }
    }

    /**
     * Each JSON row becomes a TYPE_QUN item; a null or empty result leaves qunItems empty.
     */
    private void initQunItems() {
        writedQunList = loadWritedQuns();
        if (writedQunList != null && writedQunList.size() > 0) {
            for (JSONObject jsonObject : writedQunList) {
                QunItem item = new QunItem(QunListAdapter.TYPE_QUN, jsonObject);
                qunItems.add(item);
            }
        }
    }

    /**
     * Callers clear displayItems first, since this only appends.
     */
    private void fillDisplayItems(boolean isExpanded) {
        displayItems.add(headerItem);
        if (isExpanded) {
            displayItems.addAll(groupItems);
        }
    }

    /**
     * Rebuilds the list from scratch while keeping the current search result, then refreshes the
     * indexes before notifying so getCount sees the new size.
     */
    private void refreshDisplay(boolean isExpanded) {
        displayItems.clear();
        fillDisplayItems(isExpanded);
        displayItems.addAll(filteredItems);
        adapter.updateIndexes();
        adapter.notifyDataSetChanged();
    }

    /**
     * Matching items are marked selected, entered into selectedQuns and collected in qunItems
     * order, since the outer loop walks qunItems.
     */
    private void preselectQuns() {
        if (!writeQunIds.isEmpty()) {
            List<QunItem> preSelectedList = new ArrayList<QunItem>();
            int count = qunItems.size();
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < writeQunIds.size(); j++) {
                    if (writeQunIds.get(j) == qunItems.get(i).id) {
                        QunItem item = qunItems.get(i);
                        item.selected = true;
                        preSelectedList.add(item);// 存贮预选的item
                        addSelectedQun(item);
                    }
                }
            }
            // Moving the matches to the front keeps their relative order: for [A,B,C] with C and A
            // preselected the list becomes [A,C,B].
            qunItems.removeAll(preSelectedList);
            qunItems.addAll(0, preSelectedList);
        }
    }

    /**
     * An existing entry is left as it is.
     */
    private void addSelectedQun(QunItem item) {
        if (!selectedQuns.containsKey(String.valueOf(item.id))) {
            selectedQuns
                    .put(item.id + "", item.name + "(" + item.memberCount + ")");
        }
    }

    /**
     * Must run before the adapter is set in onCreate, because it assigns listView and the buttons
     * used later.
     */
    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_new_qun_name);
        listView.setOnItemClickListener(this);
        providerText = (TextView) findViewById(R.id.tx_provider);
        providerText.setText(getString(R.string.XNW_SelectSingleQunActivity_1));
        closeButton = (Button) findViewById(R.id.btn_qun_close);
        closeButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        TouchUtil.expandTouchArea(this, closeButton);
        searchEditText = (EditText) findViewById(R.id.et_search_text);
        searchEditText.setOnClickListener(this);
        searchEditText.addTextChangedListener(searchWatcher);
    }

    /**
     * Each edit refilters the qun rows against the trimmed text and refreshes the indexes and
     * list; the two empty callbacks are required by the interface.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String keywords = editable.toString().trim();
            filterItems(-1L, keywords);
            adapter.updateIndexes();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Replaces only the qun part of displayItems, so the header and any open group rows stay on
     * top. Matching is a case-insensitive substring test on each item's searchKey: the query "ab"
     * upper-cases to "AB" and matches a searchKey "Lab Team" through "LAB TEAM". Items whose
     * searchKey fails isValidText are left out of a non-empty search.
     */
    private void filterItems(long count, String keywords) {
        // removeAll works by equals, dropping the previous qun rows before the new ones are
        // appended at the end.
        displayItems.removeAll(filteredItems);
        filteredItems.clear();
        if (keywords.length() == 0) {
            // An empty query brings back every qun row.
            filteredItems.addAll(qunItems);
            displayItems.addAll(filteredItems);
        } else {
            String keywordsUppropCase = keywords.toUpperCase(Locale.US);
            for (QunItem item : qunItems) {
                String name = item.searchKey;
                if (name != null) {
                    name = name.toUpperCase(Locale.US);
                }
                if (!ObjectValidator.isValidText(keywordsUppropCase)
                        || (ObjectValidator.isValidText(name) && name
                                .contains(keywordsUppropCase))) {
                    filteredItems.add(item);
                }
            }
            displayItems.addAll(filteredItems);
        }
    }

    private void updateOkButton() {
        // A selected group alone is enough, because the header id then sits in selectedQuns as
        // well.
        if (!selectedQuns.isEmpty() || !selectedGroups.isEmpty()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_qun_close:
            // Clearing the text fires searchWatcher, which brings back all qun rows.
            searchEditText.setText("");
            break;
        case R.id.btn_ok:
            // The caller gets group names under selGroups and the id-to-label map, wrapped in
            // SerializableMap, under selQuns.
            Intent intent = new Intent();
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(selectedQuns);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selGroups",
                    selectedGroups);
            bundle.putSerializable("selQuns",
                    serializableMap);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        case R.id.btn_cancel:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Runs from the header's check box: from NO_SELECT or MIX_SELECT it selects every group, from
     * ALL_SELECT it clears them all. Group flags, header state and selectedGroups change together
     * and the list redraws; the caller then updates the OK button.
     */
    private void toggleAllGroups(QunItem item) {
        if (item.checkState == QunListAdapter.NO_SELECT
                || item.checkState == QunListAdapter.MIX_SELECT) {
            for (int i = 0; i < groupItems.size(); i++) {
                QunItem qunItem = groupItems.get(i);
                qunItem.selected = true;
            }
            item.checkState = QunListAdapter.ALL_SELECT;
            selectGroup(true, null);
            adapter.notifyDataSetChanged();
        } else {// ////全选模式
            for (int i = 0; i < groupItems.size(); i++) {
                QunItem qunItem = groupItems.get(i);
                qunItem.selected = false;
            }
            item.checkState = QunListAdapter.NO_SELECT;
            deselectGroup(true, null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With selAll every GroupInfo name is added once, otherwise only groupName. Either way the
     * header id goes into selectedQuns with the header name as label, so the caller sees group
     * selection as one extra entry.
     */
    private void selectGroup(boolean selAll, String groupName) {
        if (selAll) {
            for (int i = 0; i < groupInfos.size(); i++) {
                GroupInfo info = groupInfos.get(i);
                String tmpName = info.getName();
                if (!selectedGroups.contains(tmpName)) {
                    selectedGroups.add(tmpName);
                }
            }
        } else {
            if (!selectedGroups.contains(groupName)) {
                selectedGroups.add(groupName);
            }
        }
        if (!selectedQuns.containsKey(String.valueOf(headerItem.id))) {
            selectedQuns.put(String.valueOf(headerItem.id),
                    headerItem.name);
        }
    }

    /**
     * Deselecting, whether one group or all of them, removes the header id from selectedQuns once
     * no group remains selected.
     */
    private void deselectGroup(boolean isAll, String groupName) {
        // When isAll is set but nothing is selected, control falls to the else branch, which also
        // does nothing for an empty list.
        if (isAll && selectedGroups.size() > 0) {
            selectedGroups.clear();
        } else {
            if (selectedGroups.size() > 0) {
                if (selectedGroups.contains(groupName)) {
                    selectedGroups.remove(groupName);
                }
            }
        }
        if (selectedGroups.isEmpty()
                && selectedQuns.containsKey(String.valueOf(headerItem.id))) {
            selectedQuns.remove(String.valueOf(headerItem.id));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The indexes are an identity mapping, so position is also the index into displayItems.
        QunItem item = (QunItem) adapter.getItem(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        switch (item.type) {
        case QunListAdapter.FIRST_LEVEL:
            // The header counts as expanded when the row right after it is a group row. With no
            // groups that row is a qun or absent, so every tap expands and the list looks the
            // same.
            int count = adapter.getCount();
            QunItem nextItem = null;
            if (position < count - 1) {
                nextItem = (QunItem) adapter.getItem(position + 1);
            }
            if (nextItem != null
                    && nextItem.type == QunListAdapter.SECOND_LEVEL) {
                item.isExpanded = false;
                refreshDisplay(false);
            } else {
                item.isExpanded = true;
                refreshDisplay(true);
            }
            break;
        case QunListAdapter.SECOND_LEVEL:
            // The tapped row's check box is updated at once through its holder.
            item.selected = !item.selected;
            if (item.selected) {
                viewHolder.checkBox
                        .setButtonDrawable(R.drawable.img_member_checked);
            } else {
                viewHolder.checkBox
                        .setButtonDrawable(R.drawable.img_member_not_checked);
            }
            if (item.selected) {
                selectGroup(false, item.name);
            } else {
                deselectGroup(false, item.name);
            }
            // Same tri-state rule as updateHeaderState; notifyDataSetChanged below then repaints
            // the header with the new state.
            int selectCount = 0;
            for (int i = 0; i < groupItems.size(); i++) {
                QunItem qunItem = groupItems.get(i);
                if (qunItem.selected) {
                    selectCount++;
                }
            }
            if (selectCount == 0) {
                headerItem.checkState = QunListAdapter.NO_SELECT;
            } else if (selectCount > 0 && selectCount < groupItems.size()) {
                headerItem.checkState = QunListAdapter.MIX_SELECT;
            } else if (selectCount == groupItems.size()) {
                headerItem.checkState = QunListAdapter.ALL_SELECT;
            }
            adapter.notifyDataSetChanged();
            updateOkButton();
            break;
        default:
            // Qun rows toggle only their own entry in selectedQuns; the list is not notified
            // because only this row's check box changes and it is set directly.
            item.selected = !item.selected;
            if (item.selected) {
                viewHolder.checkBox
                        .setButtonDrawable(R.drawable.img_member_checked);
            } else {
                viewHolder.checkBox
                        .setButtonDrawable(R.drawable.img_member_not_checked);
            }
            if (item.selected) {
                if (!selectedQuns.containsKey(String.valueOf(item.id))) {
                    selectedQuns.put(String.valueOf(item.id), item.name
                            + "(" + item.memberCount + ")");
                }
            } else {
                if (selectedQuns.containsKey(String.valueOf(item.id))) {
                    selectedQuns.remove(String.valueOf(item.id));
                }
            }
            updateOkButton();
            break;
        }
    }

    /**
     * Caches a row's child views in the row's tag so reused rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        CheckBox checkBox;
        AsyncImageView qunIcon;
        AsyncImageView memberIcon;
        TextView nameText;
        TextView countText;
        ImageView openIcon;
    }

    /**
     * Serves displayItems through the index list. The checkState constants and the row type
     * constants share numbers, but each set is compared only against checkState or type
     * respectively.
     */
    private class QunListAdapter extends BaseAdapter {
        public static final int NO_SELECT = 0;
        public static final int MIX_SELECT = 1;
        public static final int ALL_SELECT = 2;

        public static final int FIRST_LEVEL = 1;
        public static final int SECOND_LEVEL = 2;

        public static final int TYPE_QUN = 0;

        protected List<Integer> indexes;
        protected List<QunItem> items;

        public QunListAdapter(List<Integer> is, List<QunItem> qun) {
            indexes = is;
            items = qun;
        }

        @Override
        public int getCount() {
            return ObjectValidator.isValidList(indexes) ? indexes.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position outside indexes or an index outside items, rather than
            // throwing.
            Object result = null;
            if (ObjectValidator.isValidList(indexes)) {
                int i = -1;
                if (position >= 0 && position < indexes.size()) {
                    i = indexes.get(position);
                }
                if (i >= 0 && i < items.size()) {
                    result = items.get(i);
                }
            }
            return result;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills indexes with 0 to items.size()-1, so five items give [0,1,2,3,4]; it must follow
         * any size change of items before notifyDataSetChanged.
         */
        public void updateIndexes() {
            if (indexes != null && items != null) {
                indexes.clear();
                for (int i = 0; i < items.size(); i++) {
                    indexes.add(i);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with the holder keeping their child views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(
                        WeiboSelectorQunTransferBKActivity.this).inflate(
                        R.layout.item_qun_group_checkbox_select, null);
                BaseActivityUtils.fitFontSize(convertView,
                        null);

                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_qun_select);
                holder.qunIcon = (AsyncImageView) convertView
                        .findViewById(R.id.iv_qun_icon);
                holder.memberIcon = (AsyncImageView) convertView
                        .findViewById(R.id.iv_member_icon);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_qun_name);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.tv_selecter_count);
                holder.openIcon = (ImageView) convertView
                        .findViewById(R.id.iv_qun_open);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QunItem item = (QunItem) getItem(position);
            // A null item leaves the reused view as it was.
            if (item != null) {
                int leftMargin = 5;
                holder.checkBox
                        .setOnCheckedChangeListener(null);
                switch (item.type) {
                case TYPE_QUN:
                    // Qun and group boxes are not clickable, so taps reach the row and onItemClick
                    // toggles them.
                    holder.checkBox.setClickable(false);
                    holder.nameText.setText(item.name + "("
                            + item.memberCount + ")");
                    holder.qunIcon.loadImage(item.iconUrl,
                            R.drawable.icon_lava1_blue);
                    holder.qunIcon.setVisibility(View.VISIBLE);
                    holder.memberIcon.setVisibility(View.INVISIBLE);
                    holder.openIcon.setVisibility(View.GONE);
                    holder.countText.setVisibility(View.GONE);
                    if (item.selected) {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_checked);
                    } else {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_not_checked);
                    }
                    break;
                case FIRST_LEVEL:
                    holder.checkBox.setClickable(true);
                    holder.nameText.setText(item.name);
                    holder.qunIcon.setVisibility(View.VISIBLE);
                    holder.openIcon.setVisibility(View.VISIBLE);
                    holder.memberIcon.setVisibility(View.INVISIBLE);

                    holder.qunIcon
                            .setImageResource(R.drawable.icon_lava1_blue);
                    if (item.checkState == NO_SELECT) {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_not_checked);
                    } else if (item.checkState == MIX_SELECT) {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_half_checked);
                    } else if (item.checkState == ALL_SELECT) {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_checked);
                    }

                    // Only the header box takes taps itself; its listener toggles all groups and
                    // then refreshes the OK button. A reused row keeps this listener, but
                    // setClickable(false) in the other cases stops touch from firing it.
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleAllGroups(item);
                            updateOkButton();
                        }
                    });
                    holder.countText.setVisibility(View.INVISIBLE);
                    break;
                case SECOND_LEVEL:
                    holder.checkBox.setClickable(false);
                    holder.nameText.setText(item.name);
                    holder.qunIcon.setVisibility(View.INVISIBLE);
                    holder.memberIcon.setVisibility(View.VISIBLE);
                    holder.openIcon.setVisibility(View.GONE);
                    holder.countText.setVisibility(View.GONE);
                    holder.memberIcon.setTag(item.localId);
                    // The icon's background must be a GradientDrawable, and item.color must be a
                    // string Color.parseColor accepts, such as "#FF8800", or it throws
                    // IllegalArgumentException.
                    GradientDrawable drawable = (GradientDrawable) holder.memberIcon
                            .getBackground();
                    drawable.setColor(Color.parseColor(item.color));
                    holder.memberIcon.setImageDrawable(drawable);
                    leftMargin = 60;// ///分组左边距
                    if (item.selected) {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_checked);
                    } else {
                        holder.checkBox
                                .setButtonDrawable(R.drawable.img_member_not_checked);
                    }
                    break;
                }

                // The margin is set on every bind because a reused row keeps the one from its last
                // use: 60 indents group rows and 5 is used for the rest.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.checkBox
                        .getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                holder.checkBox.setLayoutParams(layoutParams);
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the pushActivity from onCreate.
        xnwApp.popActivity(this);
    }
}
