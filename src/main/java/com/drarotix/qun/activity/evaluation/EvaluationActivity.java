/*
 * Shows a class group's evaluation schemes and the items inside them. onCreate reads the group id,
 * name and permission, then requests the scheme list from the server. solutionListener converts
 * the reply and passes it to setSchemes, which orders the list and chooses the first scheme to
 * show through selectScheme. When that scheme has subjects, selectScheme loads its subject tree
 * through SchemeUtils, builds one tab per subject and fills the list with the first subject's
 * categories. schemeList is shared by the title popup's adapter and its click handler, which both
 * index it by row position; other clicked views carry an EvaluationItem tag that dispatchItem
 * routes by type.
 */
package com.drarotix.qun.activity.evaluation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSchemeTree;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity;
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse;
import com.drarotix.qun.activity.qun.evaluation.EvaluationAdapter;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.CompatPopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView reportTxt;
    private TabLayout tabLayout;
    private TextView hintTxt;
    private View topLayout;

    private QunPermission permission;
    private String qunName;
    private long qunId;
    /**
     * Holds the schemes in popup row order. After setSchemes it may hold a "-1" placeholder at
     * index 0 and a "-2" separator at index 1. setSchemes appends to it and does not clear it
     * first.
     */
    private final ArrayList schemeList = new ArrayList<SchemeBean>();
    /**
     * The scheme now on screen, or null before setSchemes picks one. The subject-tree callback
     * compares against it by reference, so a tree that arrives after the user has picked another
     * scheme is dropped.
     */
    private SchemeBean selectedScheme;
    private TextView topTitle;

    private void initView() {
        topLayout = findViewById(R.id.top_layout);
        topTitle = findViewById(R.id.top_title);
        topTitle.setOnClickListener(this);
        reportTxt = findViewById(R.id.report_txt);
        reportTxt.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        listView = findViewById(R.id.list_view);

        hintTxt = findViewById(R.id.hint_txt);
    }

    /**
     * Builds the bundle for the homework, material and table screens. qid goes in as a string, so
     * 42 becomes "42". The scheme name and the "old" flag are only added once a scheme is
     * selected.
     */
    private Bundle buildExtras() {
        Bundle extras = new Bundle();
        extras.putString("qid", qunId + "");
        extras.putString("qun_name", qunName);
        extras.putParcelable("permission", permission);
        if (selectedScheme != null) {
            extras.putString("evaluation_name", selectedScheme.getName());
            extras.putBoolean("old", isSchemeEnded());
        }

        return extras;
    }

    /**
     * end_time is in seconds, so it is scaled to milliseconds before the comparison with the
     * clock. For example, end_time 1,000,000 becomes 1,000,000,000 ms, and the scheme counts as
     * ended once the current time is past that. If no scheme is selected, it counts as not ended.
     */
    private boolean isSchemeEnded() {
        return selectedScheme != null &&
                selectedScheme.getEnd_time() * 1000L < System.currentTimeMillis();
    }

    /**
     * Launches this screen. qid is stored as a long here, which matches the getLongExtra read in
     * onCreate. A null permission is allowed, because onCreate looks one up itself.
     */
    public static void start(Context context, long qid, String qunName, QunPermission permission) {
        Bundle bundle = new Bundle();
        bundle.putLong("qid", qid);
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);

        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    private void openEvaluation(EvaluationItem item) {
        EvaluationUtils.openAttendanceRecordList(this, qunId + "", qunName, item, isSchemeEnded());
    }

    private void openEvaluationDetail(EvaluationItem item) {
        EvaluationUtils.openCrmList(this, qunId + "", qunName, item, isSchemeEnded());
    }

    /**
     * position indexes schemeList directly, since the popup adapter serves schemeList items by
     * position. Tapping the "-2" separator does nothing and leaves the popup open.
     */
    private void onSchemeSelected(PopupWindow popupWindow, AdapterView<?> parent, final View view,
                                  int position, long id) {
        SchemeBean scheme = (SchemeBean) schemeList.get(position);
        if (scheme.getId().equals("-2")) {
            return;
        }
        selectScheme(scheme);
        popupWindow.dismiss();
    }

    /**
     * Types 1 and 2 both open the homework list with the shared extras. Types 3 and 4 pass the id,
     * name, item and ended flag directly instead of a bundle. Any other type is ignored.
     */
    private void dispatchItem(EvaluationItem item) {
        Bundle extras = buildExtras();
        extras.putParcelable("item", item);
        switch (item.getType()) {
            case 1:
                EvaluationUtils.openHomeworkList(this, extras);
                break;
            case 2:
                EvaluationUtils.openHomeworkList(this, extras);
                break;
            case 3:
                openEvaluation(item);
                break;
            case 4:
                openEvaluationDetail(item);
                break;
            case 5:
                EvaluationUtils.openMaterialList(this, extras);
                break;
            case 6:
                EvaluationUtils.openTableList(this, extras);
                break;
        }
    }

    private void openReport() {
        QunReportActivity.Companion.start(this, qunId);
    }

    /**
     * The reply is handled by solutionListener.onSuccess, which ends in setSchemes.
     */
    private void requestSchemes() {
        String api = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_class_scheme_list";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(api);
        builder.addLong("qid", qunId);
        ApiWorkflow.request(this, builder, solutionListener);
    }

    /**
     * Used only when the server returns no schemes. This leaves the screen without a title, a hint
     * or a report button.
     */
    private void hideViews() {
        hintTxt.setVisibility(View.GONE);
        topTitle.setVisibility(View.GONE);
        reportTxt.setVisibility(View.GONE);
    }

    private void showSchemePopup() {
        @SuppressLint("InflateParams") final View contentView
                = View.inflate(this, R.layout.evaluation_history_pop_layout, null);
        ListView listView = contentView.findViewById(R.id.list_view);
        // Passing -1 for both sizes makes the popup fill the width and height, that is,
        // MATCH_PARENT. It is later anchored below topLayout.
        final PopupWindow popupWindow = new CompatPopupWindow(contentView, -1, -1);
        // 设置popupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // Any touch that reaches the content view itself, rather than a list row, dismisses the
        // popup. Returning false leaves the event unconsumed.
        contentView.setOnTouchListener((v, event) -> {
            popupWindow.dismiss();
            return false;
        });

        listView.setOnItemClickListener((parent, view, position, id)
                -> onSchemeSelected(popupWindow, parent, view, position, id));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return schemeList.size();
            }

            @Override
            public Object getItem(int position) {
                return schemeList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // The separator row gets view type 0 and every real scheme gets type 1.
            // getViewTypeCount must stay at 2 to match these values.
            @Override
            public int getItemViewType(int position) {
                SchemeBean s = (SchemeBean) schemeList.get(position);
                if (s.getId().equals("-2")) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Each call inflates a new view, and convertView is never reused.
                int type = getItemViewType(position);

                if (type == 0) {
                    return View.inflate(parent.getContext(), R.layout.evaluation_history_item_02, null);
                } else {
                    View itemView = View.inflate(parent.getContext(), R.layout.evaluation_history_item, null);
                    TextView nameTxt = itemView.findViewById(R.id.name_txt);
                    TextView timeTxt = itemView.findViewById(R.id.time_txt);
                    View selectView = itemView.findViewById(R.id.select_view);

                    SchemeBean s = (SchemeBean) schemeList.get(position);
                    nameTxt.setText(s.getName());
                    // A time range is shown only when both bounds are set. Both bounds are scaled
                    // from seconds to milliseconds and formatted with the pattern from the string
                    // resource.
                    if (s.getStart_time() != 0 && s.getEnd_time() != 0) {
                        timeTxt.setText(TimeUtil.formatTime(s.getStart_time() * 1000L, getString(R.string.XNW_TimeUtil_1)) + "-" + TimeUtil.formatTime(s.getEnd_time() * 1000L, getString(R.string.XNW_TimeUtil_1)));
                    }
                    // The check mark is matched by id, not by reference. Only the selected
                    // scheme's row shows it, and no row shows it while nothing is selected.
                    if (selectedScheme == null || !selectedScheme.getId().equals(s.getId())) {
                        selectView.setVisibility(View.INVISIBLE);
                    } else {
                        selectView.setVisibility(View.VISIBLE);
                    }
                    // The "-1" placeholder has no dates, so its time row is removed.
                    timeTxt.setVisibility(s.getId().equals("-1") ? View.GONE : View.VISIBLE);
                    return itemView;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        popupWindow.showAsDropDown(topLayout);
    }

    /**
     * Hides the tabs, the list and the hint first, then picks one of four states. The placeholder
     * shows the "no scheme" hint with no report button. A scheme that has not started shows its
     * start date as yyyy.MM.dd inside the hint, also with no report button. A scheme without
     * subjects shows "no content" with the report button visible. Any other scheme shows the tabs
     * and loads its subject tree asynchronously.
     */
    private void selectScheme(SchemeBean scheme) {
        selectedScheme = scheme;
        topTitle.setVisibility(View.VISIBLE);
        topTitle.setText(scheme.getName());
        reportTxt.setClickable(true);
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        hintTxt.setVisibility(View.INVISIBLE);
        if (scheme.getId().equals("-1")) {
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(R.string.hmyzzsydfa_str);
            reportTxt.setVisibility(View.GONE);
        } else {
            if (scheme.isNot_start()) {
                hintTxt.setVisibility(View.VISIBLE);
                String time = TimeUtil.formatTime(scheme.getStart_time() * 1000L, "yyyy.MM.dd");
                String hint = String.format(getString(R.string.fajykssy_str), time);
                hintTxt.setText(hint);
                reportTxt.setVisibility(View.GONE);
            } else {
                if (scheme.getList() == null || scheme.getList().size() == 0) {
                    hintTxt.setVisibility(View.VISIBLE);
                    hintTxt.setText(R.string.no_content);
                    reportTxt.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    // Captured so the callback can tell whether this scheme is still the selected
                    // one when the tree arrives.
                    final SchemeBean requested = scheme;
                    SchemeUtils.loadSubjectTree(EvaluationActivity.this, qunId, scheme, new IGetSchemeTree() {
                        @Override
                        public void onSchemeTree(SchemeBean scheme) {
                            // A null scheme from the loader leaves the tabs and list hidden. A tree
                            // for a scheme that is no longer selected is ignored.
                            if (scheme != null && selectedScheme == requested) {
                                ArrayList<SubjectBean> subjectBeans = scheme.getList();
                                setupSubjectTabs(subjectBeans);
                                // The first subject is shown explicitly, because setupSubjectTabs
                                // attaches its listener only after the tabs exist, so the initial
                                // tab selection does not reach showSubject.
                                if (Macro.isNotEmptyArrayList(subjectBeans)) {
                                    SubjectBean subject = subjectBeans.get(0);
                                    showSubject(subject);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Worked example: the server returns A, B (in use) and C. B is moved to the front, giving [B,
     * A, C], and the separator is inserted to make [B, -2, A, C]; then B is selected. If none is
     * in use, the list becomes [-1, -2, A, B, C] and the placeholder is selected. A single scheme
     * that is in use is selected as-is, with no separator.
     */
    private void setSchemes(List list) {
        schemeList.addAll(list);

        if (schemeList.size() == 0) {
            hideViews();
        } else {
            SchemeBean scheme = SchemeUtils.getUsingScheme(schemeList);
            // "-1" is a placeholder entry when no scheme is in use, "-2" a separator row that cannot be selected
            if (scheme == null || schemeList.size() > 1) {
                if (scheme == null) {
                    scheme = new SchemeBean();
                    scheme.setId("-1");
                    scheme.setName(getString(R.string.zwfa_str));
                    schemeList.add(0, scheme);
                } else {
                    schemeList.remove(scheme);
                    schemeList.add(0, scheme);
                }

                SchemeBean scheme2 = new SchemeBean();
                scheme2.setId("-2");
                scheme2.setName(getString(R.string.lsfa_str));
                schemeList.add(1, scheme2);
            }

            selectScheme(scheme);
        }
    }

    /**
     * An empty or missing category list hides the list and shows "no content", and leaves the
     * report button's visibility unchanged. Otherwise a new adapter is built on each call.
     */
    private void showSubject(SubjectBean subject) {
        if (subject.getCategoryList() == null || subject.getCategoryList().size() == 0) {
            listView.setVisibility(View.GONE);
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(R.string.no_content);
        } else {
            EvaluationAdapter mAdapter = new EvaluationAdapter(subject.getCategoryList(), EvaluationActivity.this);
            listView.setAdapter(mAdapter);
            listView.setVisibility(View.VISIBLE);
            hintTxt.setVisibility(View.GONE);
            reportTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Old tabs and old listeners are removed first, so that a listener from a previous scheme
     * cannot index into the new subjects list. A tab's position equals the subject's index in
     * subjects.
     */
    private void setupSubjectTabs(ArrayList subjects) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        if (subjects != null && subjects.size() > 0) {
            for (int i = 0; i < subjects.size(); i++) {
                SubjectBean sb = (SubjectBean) subjects.get(i);
                TabLayout.Tab tabItem = tabLayout.newTab();
                tabItem.setText(sb.getName());
                tabLayout.addTab(tabItem);
            }

            // This listener is attached after all tabs are added, so the automatic selection of
            // the first tab when it is added does not fire it.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    SubjectBean subject = (SubjectBean) subjects.get(tab.getPosition());
                    showSubject(subject);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.report_txt) {
            openReport();
        } else if (v.getId() == R.id.top_title) {
            // The title opens the popup only when there is at least one scheme to list.
            if (schemeList.size() > 0) {
                showSchemePopup();
            }
        } else {
            // Other clicks are expected to come from views tagged with an EvaluationItem. A view
            // with no tag is ignored.
            EvaluationItem item = (EvaluationItem) v.getTag();
            if (item != null) {
                dispatchItem(item);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation02);

        // Falls back to 0 when the extra is missing.
        qunId = getIntent().getLongExtra("qid", 0);
        qunName = getIntent().getStringExtra("qun_name");
        permission = getIntent().getParcelableExtra("permission");
        if (permission == null) {
            permission = QunSrcUtil.getPermission(this, qunId);
        }

        initView();
        // Runs after initView, because the reply handler writes to the views that initView looks
        // up.
        requestSchemes();
    }

    /**
     * Turns each server Solution into a SchemeBean together with its subjects, keeping the
     * server's order, before handing the whole list to setSchemes.
     */
    private final BaseOnApiModelListener<SolutionResponse> solutionListener =
            new BaseOnApiModelListener<SolutionResponse>() {

                @Override
                public void onSuccess(SolutionResponse xson) {
                    // This local list shadows the field; setSchemes appends its contents to the
                    // field.
                    ArrayList<SchemeBean> schemeList = new ArrayList<SchemeBean>();
                    for (Solution solution : xson.getSchemeList()) {
                        SchemeBean schemeBean = SolutionUtils.toSchemeBean(solution);
                        schemeBean.setList(SolutionUtils.toSubjectBeans(solution.querySubjects(), false));
                        schemeList.add(schemeBean);
                    }
                    setSchemes(schemeList);
                }
            };
}
