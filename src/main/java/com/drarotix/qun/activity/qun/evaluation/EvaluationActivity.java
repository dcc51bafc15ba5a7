/*
 * Shows the evaluation schemes of one group and the items of the chosen scheme, and lets the user
 * switch scheme, pick a child, open a report or open an item. Cached scheme JSON from
 * EvaluationStore is parsed and shown first by loadSchemes. The server is then asked for updates,
 * sending the cached timestamp. A successful reply rewrites the cache and runs loadSchemes again,
 * so cached and fresh data take the same path. schemeItems and selectedScheme are shared by the
 * title, the history popup, item dispatch and every argument bundle. For attendance and class
 * evaluation, pendingItem is kept while a result-returning screen runs, so onActivityResult can
 * open the matching list.
 */
package com.drarotix.qun.activity.qun.evaluation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.pojo.MyChildInQun;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.CompatPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the title, the report text and the item views; the adapter is built with this
 * activity, and any other clicked view's tag is read as an EvaluationItem.
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The action bar title area; the history popup drops down below it.
     */
    private View                        anchorView;
    private TextView                    topTitle;
    private TextView                    reportText;
    private TextView                    hintText;
    private ListView                    listView;

    private String                      qid;
    private String                      nickname;
    private String                      qunName;
    private QunPermission               permission;
    private EvaluationAdapter           adapter;
    /**
     * After loadSchemes, when the title is clickable, this holds the selected or placeholder
     * scheme at index 0 and a "-2" history header at index 1; popup rows index into it directly.
     */
    private ArrayList<SchemeItem>       schemeItems             = new ArrayList<>();
    /**
     * Stays null only when the cached list is empty; otherwise a real scheme or the "-1"
     * placeholder.
     */
    private SchemeItem                  selectedScheme;

    private View                        bottomLayout;
    private ScrollView                  personScrollView;
    private LinearLayout                childrenSelectLayout;
    /**
     * The current user's children in this group, read from the local provider; may be null or
     * empty.
     */
    private List<MyChildInQun>          children;
    /**
     * Defaults to the first child; parent bundles take the child id and name from it.
     */
    private MyChildInQun                selectedChild;
    private EvaluationItem              pendingItem; // 点击考勤或课堂表现等待成功后执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        // qid must parse as a long, because Long.valueOf below throws on null or non-numeric text.
        this.qid = getIntent().getStringExtra("qid");
        this.qunName = getIntent().getStringExtra("qun_name");
        this.permission = getIntent().getParcelableExtra("permission");
        this.nickname = getIntent().getStringExtra("nickname");

        children = QunSrcUtil.getMyChildren(QunsContentProvider.getInfo(this, OnlineData.getUid(), Long.valueOf(qid)));

        anchorView = findViewById(R.id.action_bar_title_area);

        topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setOnClickListener(this);

        reportText = (TextView) findViewById(R.id.report_txt);
        reportText.setOnClickListener(this);

        hintText = (TextView) findViewById(R.id.hint_txt);

        personScrollView = (ScrollView) findViewById(R.id.person_scroll_view);
        childrenSelectLayout = (LinearLayout) findViewById(R.id.children_select_layout);
        this.bottomLayout = findViewById(R.id.bottom_layout);
        // Must run after bottomLayout is found, since it may show it and attach its listener.
        initSelectedChild();

        listView = (ListView) findViewById(R.id.list_view);
        // Cached schemes are shown before the request, and the request reads schemeItems.size() to
        // tell whether the cache produced anything.
        loadSchemes();
        requestEvaluationList();
    }

    /**
     * With one child it is selected silently; with two or more the chooser bar is shown and
     * filled, e.g. three children show the bar with the first child's avatar and name.
     */
    private void initSelectedChild() {
        if (null != children && children.size() > 0) {
            selectedChild = children.get(0);
            if (children.size() > 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        toggleChildList();
                    }
                });
                updateSelectedChild();
            }
        }
    }

    /**
     * Fills the bar's avatar and name; selectedChild must be non-null.
     */
    private void updateSelectedChild() {
        AsyncImageView avatar = (AsyncImageView) findViewById(R.id.avatar);
        TextView name = (TextView) findViewById(R.id.name);

        avatar.setPicture(selectedChild.icon);
        name.setText(selectedChild.nickname);
    }

    /**
     * The child count of childrenSelectLayout is the open state. A non-empty layout is collapsed
     * and its height reset; an empty one is filled with every child except the selected one.
     */
    private void toggleChildList() {
        if (childrenSelectLayout.getChildCount() > 0) {
            childrenSelectLayout.removeAllViews();
            ViewGroup.LayoutParams p = personScrollView.getLayoutParams();
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            personScrollView.setLayoutParams(p);
            return;
        }

        // More than four children caps the list at a third of the screen, e.g. 1920 px tall gives
        // 640 px; fewer keep wrap-content height.
        if (children.size() > 4) {
            ViewGroup.LayoutParams p = personScrollView.getLayoutParams();
            p.height = getResources().getDisplayMetrics().heightPixels / 3;
            personScrollView.setLayoutParams(p);
        }

        for (int i = 0; i < children.size(); i++) {
            final MyChildInQun child = children.get(i);
            // The selected child is left out, so the list offers only the others.
            if (!selectedChild.equals(child)) {
                View view = View.inflate(this, R.layout.layout_evaluation_person_item, null);
                AsyncImageView avatar = (AsyncImageView) view.findViewById(R.id.avatar);
                TextView name = (TextView) view.findViewById(R.id.name);

                avatar.setPicture(child.icon);
                name.setText(child.nickname);

                // Picking a row selects that child, refreshes the bar and collapses the list the
                // same way the toggle's close branch does.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        selectedChild = child;
                        updateSelectedChild();
                        childrenSelectLayout.removeAllViews();
                        ViewGroup.LayoutParams p = personScrollView.getLayoutParams();
                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        personScrollView.setLayoutParams(p);
                    }
                });

                childrenSelectLayout.addView(view);
            }
        }
    }

    /**
     * Used when no scheme is cached; the list view's visibility is left as it is.
     */
    private void hideHeaderViews() {
        hintText.setVisibility(View.GONE);
        topTitle.setVisibility(View.GONE);
        reportText.setVisibility(View.GONE);
    }

    /**
     * Rebuilds schemeItems from the cache and picks the first scheme in use or not yet started.
     * For example, a cache of [A ended, B in use, C not started] selects B. B moves to the front
     * and a "-2" header goes at index 1, giving [B, -2, A, C]. A cache of [A ended] has no usable
     * scheme, so it becomes [-1 placeholder, -2, A]. A cache of only [B in use] stays [B] with a
     * plain, unclickable title.
     */
    private void loadSchemes() {

        String data = EvaluationStore.loadData(this, qid);
        log2sd("evaluation_store " + data);

        Type type = new TypeToken<List<SchemeItem>>() {}.getType();
        // An empty cache reads as "[]", so this yields an empty list rather than no list.
        List<SchemeItem> items = new Gson().fromJson(data, type);
        schemeItems.clear();
        schemeItems.addAll(items);

        // Cleared so a selection from an earlier load is not kept after a server refresh.
        selectedScheme = null;

        if (schemeItems.size() == 0) {
            hideHeaderViews();
            return;
        }

        // 选中第一个正在进行或未开始的方案
        for (int i = 0; i < schemeItems.size(); i++) {
            SchemeItem item = schemeItems.get(i);
            if (item.is_using() || item.isNot_start()) {
                selectedScheme = item;
                break;
            }
        }

        // A single usable scheme has nothing to switch to, so the arrow and the click are removed.
        if (selectedScheme != null && schemeItems.size() == 1) {
            topTitle.setClickable(false);
            topTitle.setCompoundDrawables(null, null, null, null);
        } else {
            topTitle.setClickable(true);
            Drawable drawable = getResources().getDrawable(R.drawable.weizhixiala);
            // setCompoundDrawables uses the drawable's bounds as they are, so they must be set or
            // the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            topTitle.setCompoundDrawables(null, null, drawable, null);

            if (selectedScheme == null) {
                // 没有进行中或未开始的方案时加一个占位方案
                SchemeItem schemeItem = new SchemeItem();
                schemeItem.setId("-1");
                schemeItem.setName(getString(R.string.zwfa_str));
                schemeItems.add(0, schemeItem);
                selectedScheme = schemeItem;
            } else {
                // Moves the selected scheme to index 0, ahead of the history header inserted next.
                schemeItems.remove(selectedScheme);
                schemeItems.add(0, selectedScheme);
            }
            // 历史方案标题项
            SchemeItem historySchemeItem = new SchemeItem();
            historySchemeItem.setId("-2");
            historySchemeItem.setName(this.getString(R.string.lsfa_str));
            schemeItems.add(1, historySchemeItem);
        }

        showScheme(selectedScheme);
    }

    /**
     * Picks one of four states in this order: "-1" placeholder shows a hint and no report; a
     * scheme not yet started shows its start date and no report; a started scheme without items
     * shows a no-content hint but keeps the report; otherwise its items fill the list. The
     * parameter shadows the field of the same name.
     */
    private void showScheme(SchemeItem selectedScheme) {
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText(selectedScheme.getName());
        reportText.setClickable(true);
        if (selectedScheme.getId().equals("-1")) {
            listView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.hmyzzsydfa_str);
            reportText.setVisibility(View.GONE);
        } else if (selectedScheme.isNot_start()) {
            listView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            // Start time is in seconds; multiplying by 1000L turns it into milliseconds with long
            // arithmetic.
            String time = TimeUtil.formatTime(selectedScheme.getStart_time() * 1000L, "yyyy.MM.dd");
            String text = String.format(getString(R.string.fajykssy_str), time);
            hintText.setText(text);
            reportText.setVisibility(View.GONE);
        } else if (selectedScheme.getList() == null || selectedScheme.getList().size() == 0) {
            listView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.no_content);
            reportText.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built each time a scheme is shown, so switching schemes replaces
            // the list contents.
            adapter = new EvaluationAdapter(selectedScheme.getList(), this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            reportText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a full-screen, focusable popup below the title listing schemeItems in order, with the
     * header row as a separate view type and a mark on the selected scheme.
     */
    private void showHistoryPopup() {
        View contentView = View.inflate(this, R.layout.evaluation_history_pop_layout, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        final PopupWindow popupWindow = new CompatPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Touches that no child consumes reach this listener, so tapping empty popup space
        // dismisses it; returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchemeItem clickedScheme = schemeItems.get(position);
                // The header row ignores taps and leaves the popup open.
                if (clickedScheme.getId().equals("-2")) {
                    return;
                } else {
                    // The "-1" placeholder can also be chosen; showScheme then shows its hint.
                    selectedScheme = clickedScheme;
                    showScheme(selectedScheme);
                }
                popupWindow.dismiss();
            }
        });

        listView.setAdapter(new BaseAdapter() {
            @Override public int getCount() {
                return schemeItems.size();
            }

            @Override
            public Object getItem(int position) {
                return schemeItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types: the "-2" header is type 0 and every scheme row is type 1.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                if (schemeItems.get(position).getId().equals("-2")) {
                    return 0;
                }
                return 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are always inflated anew and convertView is never reused.
                int type = getItemViewType(position);
                if (type == 0) {
                    convertView = View.inflate(parent.getContext(), R.layout.evaluation_history_item_02, null);
                } else {
                    convertView = View.inflate(parent.getContext(), R.layout.evaluation_history_item, null);

                    TextView nameText = (TextView) convertView.findViewById(R.id.name_txt);
                    TextView timeText = (TextView) convertView.findViewById(R.id.time_txt);
                    View selectView = convertView.findViewById(R.id.select_view);

                    SchemeItem item = schemeItems.get(position);

                    nameText.setText(item.getName());

                    // The date range is shown only when both start and end times are non-zero,
                    // each in seconds and formatted with a pattern from resources.
                    if (item.getStart_time() != 0 && item.getEnd_time() != 0) {
                        timeText.setText(TimeUtil.formatTime(item.getStart_time() * 1000L, getString(R.string.XNW_TimeUtil_1)) +
                                "-" + TimeUtil.formatTime(item.getEnd_time() * 1000L, getString(R.string.XNW_TimeUtil_1)));
                    }


                    // Schemes are matched by id, so the mark follows selectedScheme even though
                    // the rows are separate objects.
                    if (selectedScheme != null && selectedScheme.getId().equals(item.getId())) {
                        selectView.setVisibility(View.VISIBLE);
                    } else {
                        selectView.setVisibility(View.INVISIBLE);
                    }

                    // The placeholder has no dates, so its time line is hidden.
                    timeText.setVisibility(item.getId().equals("-1") ? View.GONE : View.VISIBLE);
                }
                return convertView;
            }
        });
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Asks the server for changes since the cached timestamp, which is 0 if none was saved;
     * workflowListener handles the reply.
     */
    public void requestEvaluationList() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/api/get_evaluation_list");
        builder.addParam("ts", String.valueOf(EvaluationStore.loadTimestamp(getBaseContext(), qid)));
        builder.addParam("qid", qid);
        // The last argument is true only when the cache gave no schemes.
        ClassCenterUtils.requestWithLocation(this,builder, workflowListener, schemeItems.size() == 0);
    }

    private void dispatchItem(EvaluationItem item) {
        // The bundle carries group, scheme and child context to the item screens.
        Bundle bundle = createArgsBundle();
        bundle.putParcelable("item", item);
        // As activity/evaluation's screen dispatches them: 1 and 2 homework, 5 material, 6 table;
        // types 3 and 4 go through the ended-or-choose flow. Other values do nothing.
        switch (item.getType()) {
            case 1: {
                EvaluationUtils.openHomeworkList(this, bundle);
                break;
            }
            case 2: {
                EvaluationUtils.openHomeworkList(this, bundle);
                break;
            }
            case 3: {
                handleAttendance(item);
                break;
            }
            case 4: {
                handleClassEvaluation(item);
                break;
            }
            case 5: {
                EvaluationUtils.openMaterialList(this, bundle);
                break;
            }
            case 6: {
                EvaluationUtils.openTableList(this, bundle);
                break;
            }
        }
    }

    /**
     * End time is in seconds and compared in milliseconds with now. False with no scheme; an end
     * time of 0 counts as ended.
     */
    private boolean isSelectedSchemeEnded() {
        return selectedScheme!= null && selectedScheme.getEnd_time() * 1000L < System.currentTimeMillis();
    }

    /**
     * An ended scheme opens the attendance record list directly. Otherwise a two-choice dialog
     * appears: choice 0 starts attendance with request code 1, any other choice opens the record
     * list.
     */
    private void handleAttendance(final EvaluationItem item) {
        // Saved before any screen starts so onActivityResult knows which item to open.
        pendingItem = item;
        if (isSelectedSchemeEnded()) {
            openAttendance(item);
        } else {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(R.array.evaluation_attendance, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        EvaluationUtils.startAttendanceForResult(EvaluationActivity.this, qid, qunName, item, 1);
                    } else {
                        openAttendance(item);
                    }
                }
            });
            builder.show();
        }
    }

    private void openAttendance(EvaluationItem item) {
        EvaluationUtils.openAttendanceRecordList(this, qid, qunName, item, isSelectedSchemeEnded());
    }

    /**
     * Same flow as attendance, using the class-evaluation choices, request code 2 and the
     * evaluation record list.
     */
    private void handleClassEvaluation(final EvaluationItem item) {
        pendingItem = item;
        if (isSelectedSchemeEnded()) {
            openClassEvaluation(item);
        } else {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(R.array.evaluation_class, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        EvaluationUtils.startClassEvaluationForResult(EvaluationActivity.this, qid, qunName, item, 2);
                    } else {
                        openClassEvaluation(item);
                    }
                }
            });
            builder.show();
        }
    }

    private void openClassEvaluation(EvaluationItem item) {
        EvaluationUtils.openCrmList(this, qid, qunName, item, isSelectedSchemeEnded());
    }

    /**
     * Teachers get the group report for the parsed qid; parents and students get the child report
     * with the argument bundle. With none of these roles nothing opens.
     */
    private void openReport() {
        Bundle bundle = createArgsBundle();
        bundle.putParcelable("SchemeItem", selectedScheme);
        if (permission.isTeacher) {
            // The group report, as the evaluation screen of activity/evaluation opens it.
            try {
                QunReportActivity.Companion.start(EvaluationActivity.this, Long.parseLong(qid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (permission.isParent) {
            EvaluationUtils.openChildReport(EvaluationActivity.this, bundle);
        } else if (permission.isStudent) {
            EvaluationUtils.openChildReport(EvaluationActivity.this, bundle);
        }
    }

    /**
     * permission must be present in the intent, since it is read here without a null check. "old"
     * is true when the selected scheme has ended. A parent with no selected child sends empty id
     * and name; a student sends the own uid from mLava.
     */
    private Bundle createArgsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);

        if (selectedScheme != null) {
            bundle.putString("evaluation_name", selectedScheme.getName());
            bundle.putBoolean("old", isSelectedSchemeEnded());
        }

        if (permission.isParent) {
            bundle.putString("child_id", selectedChild == null ? "" : selectedChild.id);
            bundle.putString("child_name", selectedChild == null ? "" : selectedChild.nickname);
        } else if (permission.isStudent) {
            bundle.putString("child_id", String.valueOf(mLava.getUid()));
            bundle.putString("child_name", this.nickname == null ? "" : nickname);
        }

        return bundle;
    }

    /**
     * Saves the returned ts first, 0 if missing, even when no scheme_list comes back. The list is
     * then parsed, stored as Gson JSON and redrawn by loadSchemes. Without scheme_list the screen
     * keeps its cached data.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            long ts = json.optLong("ts", 0);
            EvaluationStore.saveTimestamp(getBaseContext(), qid, ts);

            JSONArray scheme_list = json.optJSONArray("scheme_list");
            if (null != scheme_list) {
                ArrayList<SchemeItem> items = new ArrayList<>();
                for (int i = 0; i < scheme_list.length(); i++) {
                    SchemeItem item = SchemeItem.parseJSON(scheme_list.optJSONObject(i));
                    items.add(item);
                }
                String data = new Gson().toJson(items);
                EvaluationStore.saveData(getBaseContext(), qid, data);

                log2sd("evaluation_store " + data);

                loadSchemes();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.report_txt) {
            openReport();
        } else if (v.getId() == R.id.top_title) {
            // The popup opens only when some scheme exists.
            if (schemeItems.size() > 0) {
                showHistoryPopup();
            }
        } else {
            EvaluationItem tag = (EvaluationItem) v.getTag();
            // Views without an EvaluationItem tag are ignored.
            if (tag != null) {
                dispatchItem(tag);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 match those passed in handleAttendance and handleClassEvaluation; only
        // RESULT_OK opens the list for pendingItem.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openAttendance(pendingItem);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            openClassEvaluation(pendingItem);
        }
    }
}
