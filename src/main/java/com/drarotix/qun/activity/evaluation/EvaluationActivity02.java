/*
 * Shows the evaluation schemes of one group (qid) and lets the user browse their subjects and
 * items. onCreate reads the launch extras, and loadSchemes then requests the scheme list. The
 * listener converts each Solution into a SchemeBean with its subjects and hands them to
 * applySchemes, which reorders the list, adds placeholder and header rows, and calls showScheme.
 * showScheme either shows a hint or loads the subject tree asynchronously; the tree builds one tab
 * per subject and fills the list through showSubject. Tapping the title opens a popup backed by
 * the same schemeList, and tapping an item opens a screen chosen by its type, with arguments from
 * buildArgs.
 */
package com.drarotix.qun.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.productlibrary.net.model.ApiResponse;
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSchemeTree;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity;
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse;
import com.drarotix.qun.activity.qun.evaluation.EvaluationAdapter;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.CompatPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity02 extends BaseActivity implements View.OnClickListener {

    /**
     * Backs both applySchemes and the history popup, so popup row positions index it directly.
     * Besides real schemes, it may hold a row with id "-1" (no current scheme) and a header row
     * with id "-2".
     */
    private ArrayList<SchemeBean> schemeList = new ArrayList<>();
    private EvaluationAdapter adapter;
    private QunPermission permission;
    private long qid;
    private String qunName;
    private TabLayout tabLayout;
    private ListView listView;
    private TextView hintTxt;
    /**
     * The scheme currently on screen. The tree callback compares it by identity to drop stale
     * results, the popup compares it by id to mark the selected row, and isExpired and buildArgs
     * read its end time and name.
     */
    private SchemeBean scheme;
    private SubjectBean subject;

    private View rootView;
    private TextView reportTxt;
    private TextView titleTxt;

    /**
     * The bundle keys here must match those read in onCreate; qid travels as a long here, while
     * buildArgs later passes it on as a string.
     */
    public static void start(Context context, long qid, String qunName, QunPermission permission) {
        Bundle bundle = new Bundle();
        bundle.putLong("qid", qid);
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);

        Intent intent = new Intent(context, EvaluationActivity02.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation02);

        // A missing qid reads as 0 and is still used for the request.
        qid = getIntent().getLongExtra("qid", 0);
        qunName = getIntent().getStringExtra("qun_name");
        permission = getIntent().getParcelableExtra("permission");
        // When the caller supplied no permission, it is looked up by qid instead, so permission is
        // set before any later buildArgs call reads it.
        if (permission == null) {
            permission = QunSrcUtil.getPermission(this, qid);
        }

        // Views must be bound before loadSchemes, because the response path writes to titleTxt,
        // hintTxt and the tab layout.
        initViews();

        loadSchemes();
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_root);
        titleTxt = findViewById(R.id.top_title);
        titleTxt.setOnClickListener(this);
        reportTxt = findViewById(R.id.report_txt);
        reportTxt.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        listView = findViewById(R.id.list_view);
        hintTxt = findViewById(R.id.hint_txt);
    }


    /**
     * 加载方案列表
     */
    private void loadSchemes() {
        String url = PathUtil.getApiHost() + "/v1/evaluation/get_class_scheme_list";

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.put("qid", qid);

        // The response arrives in solutionListener; nothing is shown until then.
        ApiWorkflow.request(this, builder, solutionListener);
    }

    private BaseOnApiModelListener solutionListener = new BaseOnApiModelListener() {
        @Override
        public void onSuccess(@NonNull ApiResponse response) {
            // The cast expects a SolutionResponse for this request; any other response type would
            // throw ClassCastException.
            SolutionResponse r = ((SolutionResponse) response);
            handleSolutions(r);
        }

        public void handleSolutions(@NonNull SolutionResponse response) {
            List<SchemeBean> schemeList = new ArrayList<>();
            for (Solution solution : response.getSchemeList()) {
                SchemeBean scheme = SolutionUtils.toSchemeBean(solution);

                // Each scheme's subjects are converted with the false flag and attached to it
                // before the scheme joins the list.
                ArrayList<SubjectBean> subjectList = SolutionUtils.toSubjectBeans(solution.querySubjects(), false);
                scheme.setList(subjectList);

                schemeList.add(scheme);
            }

            applySchemes(schemeList);
        }
    };

    private void applySchemes(List<SchemeBean> list) {
        // The result is merged into the shared field that the popup reads, and the ordering below
        // is applied to that field.
        schemeList.addAll(list);

        // With nothing returned, the title and report button are hidden and no scheme is shown, so
        // onClick's title branch also does nothing.
        if (schemeList.size() == 0) {
            hideContent();
        } else {
            SchemeBean scheme = SchemeUtils.getUsingScheme(schemeList);
            // Example: schemes [A, B] with B in use become [B, A] after the move and [B, header,
            // A] after the header insert. A single scheme A in use stays [A]. With no scheme in
            // use, [A] becomes [placeholder, header, A] and the placeholder is shown. The shown
            // scheme ends up first, and the header, when present, second.
            if (scheme == null || schemeList.size() > 1) {
                if (scheme == null) {
                    scheme = new SchemeBean();
                    scheme.setId("-1"); // 暂无方案
                    scheme.setName(getString(R.string.zwfa_str));
                    schemeList.add(0, scheme);
                } else {
                    schemeList.remove(scheme);
                    schemeList.add(0, scheme);
                }
                SchemeBean scheme2 = new SchemeBean();
                scheme2.setId("-2"); // 历史方案
                scheme2.setName(getString(R.string.lsfa_str));
                schemeList.add(1, scheme2);
            }
            showScheme(scheme);
        }
    }

    private void hideContent() {
        hintTxt.setVisibility(View.GONE);
        titleTxt.setVisibility(View.GONE);
        reportTxt.setVisibility(View.GONE);
    }


    private void showScheme(final SchemeBean scheme) {
        // Stored first so that a pending tree callback for an earlier scheme sees the change and
        // stops.
        this.scheme = scheme;

        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText(scheme.getName());
        reportTxt.setClickable(true);

        // Everything is hidden before branching, and each branch re-shows only what it needs; the
        // tabs are cleared so old subjects never remain beside a new scheme.
        tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        hintTxt.setVisibility(View.INVISIBLE);

        // getId must not be null here, since equals is called on it.
        if (scheme.getId().equals("-1")) {
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(R.string.hmyzzsydfa_str);
            reportTxt.setVisibility(View.GONE);
        } else if (scheme.isNot_start()) {
            hintTxt.setVisibility(View.VISIBLE);
            // start_time is stored in seconds; multiplying by 1000 gives the milliseconds
            // TimeUtil.format receives, e.g. 1,000 seconds becomes 1,000,000 ms.
            String time = TimeUtil.format(scheme.getStart_time() * 1000, "yyyy.MM.dd");
            String content = String.format(getString(R.string.fajykssy_str), time);
            hintTxt.setText(content);
            reportTxt.setVisibility(View.GONE);
        } else if (scheme.getList() == null || scheme.getList().size() == 0) {

            // A started scheme with no subjects still keeps the report button visible.
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(R.string.no_content);
            reportTxt.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);

            // Captured so the asynchronous callback can tell whether the user switched schemes
            // before it returned.
            final SchemeBean requested = scheme;
            SchemeUtils.loadSubjectTree(this, qid, scheme, new IGetSchemeTree() {
                @Override
                public void onSchemeTree(@Nullable SchemeBean scheme) {
                    // A tree for a scheme that is no longer shown is ignored.
                    if (EvaluationActivity02.this.scheme != requested) {
                        return;
                    }
                    // The tree callback reads scheme.getList().get(0) only after checking that the
                    // returned tree exists and has at least one subject.
                    if (scheme == null || scheme.getList() == null || scheme.getList().size() == 0) {
                        hintTxt.setVisibility(View.VISIBLE);
                        hintTxt.setText(R.string.no_content);
                        return;
                    }
                    // setupTabs adds the tabs before its listener, so the first tab's automatic
                    // selection by TabLayout fires no callback; the first subject is therefore
                    // shown explicitly.
                    setupTabs(scheme.getList());

                    SubjectBean subject = scheme.getList().get(0);
                    showSubject(subject);
                }
            });
        }
    }

    private void setupTabs(final ArrayList<SubjectBean> subjects) {
        // Both tabs and listeners are cleared so repeated calls don't stack listeners that index
        // an older subjects list.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        if (subjects.size() > 0) {
            for (int i = 0; i < subjects.size(); i++) {
                SubjectBean subject = subjects.get(i);

                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(subject.getName());
                tabLayout.addTab(tab);
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions match indices in subjects because tabs were added in list
                    // order.
                    SubjectBean subject = subjects.get(tab.getPosition());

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

    /**
     * Replaces the list adapter on every call; an empty or null category list shows the no-content
     * hint instead and leaves reportTxt as it was.
     */
    public void showSubject(SubjectBean subject) {
        this.subject = subject;

        if (subject.getCategoryList() == null || subject.getCategoryList().size() == 0) {
            listView.setVisibility(View.GONE);
            hintTxt.setVisibility(View.VISIBLE);
            hintTxt.setText(R.string.no_content);
        } else {
            adapter = new EvaluationAdapter(subject.getCategoryList(), this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            hintTxt.setVisibility(View.GONE);
            reportTxt.setVisibility(View.VISIBLE);
        }
    }


    private void showHistoryPopup() {
        View view = View.inflate(this, R.layout.evaluation_history_pop_layout, null);

        ListView listView = view.findViewById(R.id.list_view);

        // A full-screen, focusable window. The touch listener below dismisses it on any touch that
        // reaches the root view, and returns false so the touch is not consumed.
        final PopupWindow mWindow = new CompatPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(false);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mWindow.dismiss();

                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes schemeList directly, the same list the adapter below reads.
                SchemeBean selected = schemeList.get(position);

                // the "-2" row is only a section header
                if (selected.getId().equals("-2")) {
                    return;
                }

                // Choosing the placeholder row is allowed and shows its hint through showScheme.
                scheme = selected;
                showScheme(scheme);

                mWindow.dismiss();
            }
        });

        listView.setAdapter(new BaseAdapter() {

            // Two view types: 0 for the header row and 1 for scheme rows, matching
            // getItemViewType.
            @Override
            public int getViewTypeCount() {
                return 2;
            }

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

            @Override
            public int getItemViewType(int position) {
                SchemeBean scheme = schemeList.get(position);
                if (scheme.getId().equals("-2")) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated fresh on each call and convertView is not reused.
                if (getItemViewType(position) == 0) {
                    return View.inflate(parent.getContext(), R.layout.evaluation_history_item_02, null);
                }

                View view = View.inflate(parent.getContext(), R.layout.evaluation_history_item, null);

                TextView nameTxt = view.findViewById(R.id.name_txt);
                TextView timeTxt = view.findViewById(R.id.time_txt);
                View selectView = view.findViewById(R.id.select_view);

                SchemeBean scheme = schemeList.get(position);
                nameTxt.setText(scheme.getName());

                // The time range appears only when both ends are non-zero; both are seconds
                // converted to milliseconds before formatting.
                if (scheme.getStart_time() != 0 &&
                        scheme.getEnd_time() != 0) {
                    String startTime = TimeUtil.format(scheme.getStart_time() * 1000,
                            getString(R.string.XNW_TimeUtil_1));
                    String endTime = TimeUtil.format(scheme.getEnd_time() * 1000,
                            getString(R.string.XNW_TimeUtil_1));

                    timeTxt.setText(startTime + "-" + endTime);
                }

                // The marker is shown on the row whose id equals the shown scheme's id.
                if (EvaluationActivity02.this.scheme != null && EvaluationActivity02.this.scheme.getId().equals(scheme.getId())) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                }

                // The placeholder row never shows a time.
                timeTxt.setVisibility(scheme.getId().equals("-1") ? View.GONE : View.VISIBLE);
                return view;
            }
        });

        mWindow.showAsDropDown(rootView);
    }


    private void handleItem(EvaluationItem item) {
        Bundle bundle = buildArgs();
        bundle.putParcelable("item", item);

        // Types 1 and 2 both open the homework list; unknown types do nothing.
        switch(item.getType()) {
            case 1:
                com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openHomeworkList(this, bundle);
                break;
            case 2:
                com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openHomeworkList(this, bundle);
                break;

            case 3:
                openDetail(item);
                break;

            case 4:
                openResult(item);
                break;

            case 5:
                com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openMaterialList(this, bundle);
                break;

            case 6:
                com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openTableList(this, bundle);
                break;

            default:
                break;
        }
    }

    private boolean isExpired() {
        if (scheme != null) {
            // End time is in seconds and compared in milliseconds, e.g. end_time 1,000 gives
            // 1,000,000 ms, expired once the clock passes that; with no scheme shown the result is
            // false.
            return scheme.getEnd_time() * 1000 < System.currentTimeMillis();
        }

        return false;
    }

    // 打开评分细则
    private void openDetail(EvaluationItem item) {
        com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openAttendanceRecordList(this, qid + "", qunName, item, isExpired());
    }

    // 当前分数
    private void openResult(EvaluationItem item) {
        com.drarotix.qun.activity.qun.evaluation.EvaluationUtils.openCrmList(this, qid + "", qunName, item, isExpired());
    }

    private void openReport() {
        QunReportActivity.Companion.start(this, qid);
    }

    private Bundle buildArgs() {
        Bundle bundle = new Bundle();
        // qid is passed as a string here, unlike the long stored by start.
        bundle.putString("qid", qid + "");
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);

        // Without a shown scheme, evaluation_name and old are left out of the bundle.
        if (scheme != null) {
            bundle.putString("evaluation_name", scheme.getName());
            bundle.putBoolean("old", isExpired());
        }

        return bundle;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.report_txt) {
            openReport();
        } else if (v.getId() == R.id.top_title) {
            // The popup only opens once schemes exist.
            if (schemeList.size() > 0) {
                showHistoryPopup();
            }
        } else {
            // Other clicks come from views that carry an EvaluationItem tag; a view without a tag
            // is ignored.
            EvaluationItem item = (EvaluationItem) v.getTag();
            if (item != null) {
                handleItem(item);
            }
        }
    }
}
