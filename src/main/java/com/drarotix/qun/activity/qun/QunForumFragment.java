/*
 * Shows one qun's forum posts in a paged list that can be filtered by channel labels. When the
 * view is ready, any cached first page is replayed, and then a refresh is requested. Each page
 * comes from a GetQunWeiboListWorkflow built from the comma-joined ids of the selected labels, and
 * its result flows through pageListener into forumItems and forumListAdapter. Picking a label,
 * either from LabelView tabs or from the expanded TagGroup panel, rewrites selectedLabels and
 * triggers a new first-page load. Posts still being sent locally are slotted in after the pinned
 * items. EventBus events either refresh the list or update one item in place.
 */
package com.drarotix.qun.activity.qun;

import com.drarotix.qun.model.qun.QunBean;
import com.google.gson.Gson;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseWeiboSearchFragment;
import com.drarotix.qun.activity.qun.adapter.QunForumListAdapter;
import com.drarotix.qun.activity.qun.listener.IWeiboSendListener;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.dialog.WriteDialogMgr;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BeanCloneUtil;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.label.FilterLevelOneLabelAdapter;
import com.drarotix.qun.view.label.LabelView;
import com.drarotix.qun.view.label.OnLabelTabSelectedListener;
import com.drarotix.qun.view.label.OnLabelViewListener;
import com.drarotix.qun.view.tag.OnTagChangeListener;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.weiboviewholder.ForumAdapter;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.model.TagData;
import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link QunForumFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QunForumFragment extends BaseWeiboSearchFragment
        implements IWeiboSendListener, XRecyclerView.LoadingListener {

    /**
     * Host callback. It is set either by newInstance or by onAttach from the host context, and
     * initViews, hideLabelPanel and the page callbacks call it without a null check.
     */
    private OnFragmentInteractionListener listener;
    protected View toolbarView;

    /**
     * Number of the last page whose result was applied. onRefresh resets it to 1 and
     * interceptSuccess overwrites it with the page that arrived.
     */
    private int pageIndex;
    private Context context;
    private LabelView labelView;
    private ScrollView scrollView;
    private TagGroup tagGroup;
    private XRecyclerView recyclerView;
    private TextView emptyText;

    /**
     * Count of pinned items at the head of forumItems, taken from the page-1 response.
     * insertLocalSending treats index topCount as the first non-pinned slot, and it stays 0 until
     * a network page 1 sets it.
     */
    private int topCount;
    private OnLabelTabSelectedListener tabSelectedListener;
    /**
     * Last top-level label chosen without a child channel. It is null after the All label is
     * chosen.
     */
    private QunLabelData currentLabel;
    private ForumAdapter forumAdapter;
    /**
     * 帖子条目
     */
    private final List<JSONObject> weiboList = new ArrayList<>();
    /**
     * Authors from a search response, filled together with weiboList by searchListener.
     */
    private final List<JSONObject> authorList = new ArrayList<>();
    private QunForumListAdapter forumListAdapter;
    /**
     * Labels handed in by setPendingLabels. They are kept until the label views exist and are then
     * copied into allLabels by bindLabels.
     */
    private final List<QunLabelData> pendingLabels = new ArrayList<>();
    /**
     * Labels shown in the tab bar and tag panel: an optional leading All entry followed by the
     * pending labels. The selected flags of these entries are changed in place as labels are
     * chosen.
     */
    private ArrayList<QunLabelData> allLabels = new ArrayList<>();

    /**
     * Backing list of forumListAdapter. It is cleared and refilled in place, so every change must
     * be followed by notifyDataSetChanged.
     */
    private final List<JSONObject> forumItems = new ArrayList<>();



    public QunForumFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QunForumFragment.
     */
    public static QunForumFragment newInstance(long qid, OnFragmentInteractionListener listener) {
        // A listener passed here is stored directly, so onAttach will not look for one on the host
        // context.
        QunForumFragment fragment = new QunForumFragment();
        Bundle args = new Bundle();
        args.putLong("qid", qid);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qunId = getArguments().getLong("qid");
        }
        // A missing argument leaves qunId at its default, which also fails this check. A fragment
        // without a positive qun id cannot be created.
        if (qunId <= 0) {
            throw new IllegalArgumentException("qun id error");
        }
        // The adapter is built over weiboList, which only searchListener fills. The forum list
        // itself uses forumListAdapter.
        forumAdapter = new ForumAdapter(getActivity(), weiboList, OnlineData.getUid());
        RequestPermission.request(getActivity());

        // Registered here and unregistered in onDestroy, so the onEvent handlers run for the whole
        // fragment lifetime, including while its view is gone.
        EventBusUtils.register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The labels are bound only once. resetAllLabels adds the All entry when showAllTab is
        // set, so afterwards the list is normally non-empty and later starts skip this step.
        if (allLabels.isEmpty()) {
            bindLabels();
        }
        if (UnreadMgr.getQunUnread(getContext(), qunId) > 0) {
            refreshUnread();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qun_forum, container, false);
        initViews(view, inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCache();
    }

    /**
     * With no label selected, the cached page-1 body for this qun and user is fed straight to
     * pageListener.interceptSuccess, so the list shows old content before the network answers.
     * Only interceptSuccess runs, so the replay neither rewrites the cache nor changes topCount.
     */
    private void loadCache() {
        if (selectedLabels.isEmpty()) {
            String filename = cacheKey(qunId);
            String cache = CacheData.readCache(AppUtils.getLoginUid(), filename);
            if (T.isValid(cache)) {
                try {
                    JSONObject json = new JSONObject(cache);
                    // A malformed cache body only logs the JSONException, and the refresh below
                    // still runs.
                    pageListener.interceptSuccess(1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not a cache was found, so every view creation starts a page-1 request.
        onRefresh();
    }

    /**
     * For example, qid 42 gives "qun42wb_text.json". The file is also scoped by the login uid in
     * CacheData.
     */
    private static String cacheKey(long qid) {
        return "qun" + qid + "wb_text" + ".json";
    }

    /**
     * The order matters. resetAllLabels clears allLabels and may put the All entry at index 0,
     * then the pending labels follow it, and both views receive the same list.
     */
    protected void bindLabels() {
        resetAllLabels();
        allLabels.addAll(pendingLabels);
        labelView.setData(allLabels);
        setTagGroupTags(allLabels);
    }

    private boolean showAllTab = true;
    /**
     * If the views do not exist yet, binding is left to onStart, which binds while allLabels is
     * still empty. Otherwise the new labels are bound at once.
     */
    public void setPendingLabels(@NonNull List<QunLabelData> list, boolean showAllTab) {
        this.showAllTab = showAllTab;
        pendingLabels.clear();
        pendingLabels.addAll(list);
        if (labelView != null) {
            bindLabels();
        }
    }

    /**
     * True when the selection is a parent plus one child (two entries), the given label has no
     * child channel, and its channel equals the first selected entry. For example, a selection of
     * [A, A's child] and a choice of plain A returns true. This lets the parent be re-chosen to
     * drop the child.
     */
    private boolean isSingleLabelSelected(QunLabelData label) {
        return T.isValid(selectedLabels) && selectedLabels.size() == 2
                && !T.isValid(label.childChannelId)
                && label.channelId.equals(selectedLabels.get(0).channelId);
    }

    private void initViews(View view, LayoutInflater layoutInflater) {
        labelView = (LabelView) view.findViewById(R.id.lbv_qun_channel);
        labelView.setOnOptionClickListener(labelViewListener);

        // The host is told that the label view exists before any of its listeners or data are set
        // up further.
        listener.onLabelViewCreated();
        labelView.setTagMgrVisibility(View.VISIBLE);
        // Turns a chosen label into the new selection and then reloads. The All label empties the
        // selection. Any other label replaces the selection with a selected copy of itself, plus a
        // child entry when the label carries a child channel id.
        tabSelectedListener = new OnLabelTabSelectedListener(labelView) {
            @Override
            public void onLabelChosen(QunLabelData label) {
                if (label == null) {
                    return;
                }
                // Only labels without a child channel become currentLabel, so a parent/child pick
                // keeps the previously remembered top-level label.
                if (!T.isValid(label.childChannelId)) {
                    currentLabel = label;
                }
                try {
                    if (!isAllLabel(label)) {
                        boolean attentionSel = isSingleLabelSelected(label);
                        // Choosing a label whose channel is already selected does nothing, except
                        // in the parent-over-child case, where it falls through so that the child
                        // entry is removed.
                        if (!attentionSel) {
                            // 已经选中则不再处理
                            for (int i = 0, size = selectedLabels.size(); i < size; i++) {
                                QunLabelData ld = selectedLabels.get(i);
                                if (ld.channelId.equals(label.channelId)) {
                                    return;
                                }
                            }
                        }
                        // The mark is set before the copy is made. setSelectedLabels looks for it
                        // on the first entry to decide whether forumItems may keep its content.
                        label.mark = "12345";
                        selectedLabels.clear();
                        QunLabelData ld = BeanCloneUtil.deepCopy(label);
                        ld.selected = true;
                        selectedLabels.add(ld);
                        // The flags in allLabels are matched by channel id, so the tab and tag
                        // views highlight only the chosen channel.
                        if (T.isValid(allLabels)) {
                            for (int i = 0, size = allLabels.size(); i < size; i++) {
                                ld = allLabels.get(i);
                                ld.selected = ld.channelId.equals(label.channelId);
                            }
                        }

                        // The child entry is built from the label's child fields rather than
                        // looked up, and it goes second, after its parent.
                        if (T.isValid(label.childChannelId)) {
                            ld = new QunLabelData();
                            ld.channelId = label.childChannelId;
                            ld.name = label.childName;
                            ld.selected = true;
                            selectedLabels.add(ld);
                        }
                    } else {
                        // currentLabel is cleared as well, so getLabels falls back to the full
                        // label list.
                        currentLabel = null;
                        selectedLabels.clear();
                        clearAllSelected();
                    }
                    // selectedLabels itself is passed, so applySelectedLabels compares the list
                    // with itself, finds it equal, skips refreshRunner.reset and only calls
                    // onRefresh.
                    setSelectedLabels(selectedLabels);
                    listener.onContentUpdated();
                } catch (IndexOutOfBoundsException | NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        };
        labelView.setOnTabSelectedListener(tabSelectedListener);


        // The toolbar must be inflated before initRecycler, which adds it as the list header.
        toolbarView = layoutInflater.inflate(R.layout.toolbar_qun_content, null);
        addActivityBypass(R.id.search_bar);
        setupToolbar(toolbarView);

        initRecycler(view);

        scrollView = (ScrollView) view.findViewById(R.id.sl_view);
        scrollView.setVisibility(View.GONE);
        tagGroup = (TagGroup) view.findViewById(R.id.tag_group_large);
        // A click in the expanded tag panel shows or clears the second-level tabs for the label,
        // applies it as the choice, closes the panel and then moves the first-level tab to match.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void a(TagData tag, int index) {
                if (tag.a instanceof QunLabelData && index >= 0) {
                    Object obj = tag.a;
                    if (obj != null) {
                        QunLabelData data = (QunLabelData) obj;
                        if (data.hasChildren()) {
                            ArrayList<QunLabelData> children = data.children;
                            labelView.getLevelSecondTagsMgr().showTabs(children);
                        } else if (!data.isChild()) {
                            labelView.getLevelSecondTagsMgr().clearTabs();
                        }
                        tabSelectedListener.onLabelChosen(data);
                        hideLabelPanel();
                        try {
                            // The tag index is shifted by one when skipAllTab is set. An index
                            // without a matching tab gives null and is skipped.
                            TabLayout.Tab tab = labelView.getLevelFirstTabLayout().getTabAt(skipAllTab ? index + 1 : index);
                            if (tab != null) {
                                tab.select();
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        labelView.setOnMultiFilterListener(multiFilterListener);
    }

    private void initRecycler(View view) {
        forumListAdapter = new QunForumListAdapter(getActivity(), forumItems);
        recyclerView = (XRecyclerView) view.findViewById(R.id.forum_xRecyclerView);
        emptyText = (TextView) view.findViewById(R.id.empty_txt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new GrayStripeDecoration(getContext(), 0, 0));
        // The toolbar scrolls with the list as its header row.
        recyclerView.addHeaderView(toolbarView);
        recyclerView.setAdapter(forumListAdapter);
        recyclerView.setLoadingListener(this);
    }

    private void clearAllSelected() {
        for (QunLabelData ld : allLabels) {
            ld.selected = false;
        }
    }

    /**
     * Offset flag for mapping tag-panel indexes onto first-level tabs. setTagGroupTags sets it to
     * false.
     */
    private boolean skipAllTab;

    private void resetTags() {
        setTagGroupTags(allLabels);

    }

    /**
     * The All entry made by resetAllLabels is the one with an empty channel id.
     */
    private boolean isAllLabel(QunLabelData label) {
        return "".equals(label.channelId);
    }

    /**
     * Sort, mode and divider icons are hidden. A tap on the search bar goes to the host through
     * openSearch.
     */
    protected void setupToolbar(@NonNull View toolbarView) {
        toolbarView.findViewById(R.id.iv_sort).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.v_line).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.iv_mode).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    /**
     * Closes the tag panel, collapses the label view around currentLabel and tells the host that
     * the content changed.
     */
    private void hideLabelPanel() {
        scrollView.setVisibility(View.GONE);
        tagGroup.setVisibility(View.GONE);
        labelView.setExpanded(currentLabel, false);
        listener.onContentUpdated();
    }

    /**
     * Each tag wraps its label as payload, so the click handler can recover the QunLabelData. A
     * null or invalid name becomes an empty tag text.
     */
    private void setTagGroupTags(List<QunLabelData> list) {
        skipAllTab = false;
        List<TagData> tags = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            QunLabelData ld = list.get(i);
            TagData td = new TagData<>(ld);
            td.b = T.isValid(list.get(i).name) ? list.get(i).name : "";
            td.c = ld.selected;
            tags.add(td);
        }
        tagGroup.setTags(tags);
    }

    /**
     * Needs context from onAttach for the All string. The All entry starts out selected because
     * nothing is filtered yet.
     */
    private void resetAllLabels() {
        allLabels.clear();
        if (showAllTab) {
            QunLabelData qunLabelData = new QunLabelData();
            qunLabelData.selected = true;
            qunLabelData.name = context.getResources().getString(R.string.all);
            qunLabelData.channelId = "";
            qunLabelData.isAll = true;
            allLabels.add(0, qunLabelData);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A listener given to newInstance wins. Otherwise the host must implement the interface,
        // or attaching fails with a RuntimeException.
        if (listener == null) {
            if (context instanceof OnFragmentInteractionListener) {
                listener = (OnFragmentInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the host callbacks used by the page listener and label handlers no longer
        // have a target.
        this.listener = null;
    }

    /**
     * Bridges LabelView panel events to this fragment: opening or closing the tag panel, supplying
     * the labels to highlight, and clearing filters.
     */
    private final OnLabelViewListener labelViewListener = new OnLabelViewListener() {
        @Override
        public void onExpandToggle(boolean isOpen) {
            if (!isOpen) {
                setLabelExpanded(isOpen);
            } else {
                labelView.setExpanded(currentLabel, isOpen);
                tagGroup.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                QunForumFragment.this.listener.onLabelPanelOpened();
                // When the panel opens, the remembered label is re-marked as selected if it is
                // still one of the shown labels.
                if (allLabels.contains(currentLabel)) {
                    currentLabel.selected = true;
                }
                // The tag panel is rebuilt only when the label view reports that its tabs changed
                // since the last opening, and the flag is cleared first.
                if (labelView.tabChanged) {
                    labelView.tabChanged = false;
                    resetTags();
                }
            }

        }

        @Override
        public List<QunLabelData> getLabels() {
            if (T.isValid(selectedLabels)) {
                return selectedLabels;
            }
            if (currentLabel != null) {
                ArrayList<QunLabelData> data = new ArrayList<>();
                currentLabel.selected = true;
                data.add(currentLabel);
                return data;
            }
            return allLabels;
        }

        @Override
        public void onManagerClosed() {
            scrollView.setVisibility(View.GONE);
        }

        @Override
        public void onManagerOpened() {

        }

        @Override
        public void onFilterCleared() {
            // reset
            selectedLabels.clear();
            // When currentLabel is null, onLabelChosen returns early, so the selection stays empty
            // and no reload is started here.
            tabSelectedListener.onLabelChosen(currentLabel);
        }
    };

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1. The request itself is left to refreshRunner.
        pageIndex = 1;
        refreshRunner.runIfDue();
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 was applied, this asks for page 3 with the current selection.
        // pageIndex only moves once interceptSuccess applies the result.
        String ids = joinChannelIds(selectedLabels);
        new GetQunWeiboListWorkflow(QunForumFragment.this, qunId, ids,
                pageIndex + 1, pageListener, false).execute();
    }

    @Override
    public void refreshUnread() {
        if (qunId <= 0) {
            return;
        }
    }

    @Override
    public void onSendingChanged() {
        // Rebuilds the local entries first, so the adapter sees the final list.
        insertLocalSending();

        if (forumListAdapter != null) {
            forumListAdapter.notifyDataSetChanged();
        }
    }

    public void openWriteDialog(@NonNull JSONObject json, @NonNull QunPermission permission) {
        String src;
        // The isEmpty test runs first, so get(0) is reached only with one selected label. With no
        // label or only All, the quick dialog opens with the qun JSON converted to a QunBean;
        // otherwise the full editor opens.
        if (selectedLabels.isEmpty() || (selectedLabels.size() <= 1 && isAllLabel(selectedLabels.get(0)))) {
            src = SJ.getString(json, "name");
            // A null channel is the "weibo" channel; the dialog has no separate forum mode.
            WriteDialogMgr dlgMgr = new WriteDialogMgr(getActivity(),
                    qunId, null, permission, new Gson().fromJson(json.toString(), QunBean.class));
            dlgMgr.show();
        } else {
            // The full editor in forum mode, with the selected labels handed over as its
            // "selected_list" (no hint text).
            StartActivityUtils.openWriteWeiboWithHint(context, qunId, "weibo", "", true, 0, selectedLabels);
        }
    }

    private void openSearch() {
        if (listener != null) {
            listener.onOpenSearch(getSearchData());
        }
    }


    /**
     * Both panels are hidden whatever isOpen is. Only the label view's own expanded state follows
     * it.
     */
    public void setLabelExpanded(boolean isOpen) {
        labelView.setExpanded(currentLabel, isOpen);
        tagGroup.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        listener.onContentUpdated();
    }

    private final FilterLevelOneLabelAdapter.OnMultiFilterListener multiFilterListener
            = new FilterLevelOneLabelAdapter.OnMultiFilterListener() {
        @Override
        public void onFilter(@NonNull List<QunLabelData> data) {
            // An empty filter result also resets the label view's filter UI.
            if (data.isEmpty()) {
                labelView.resetFilter();
            }
            setSelectedLabels(data);
            // setSelectedLabels has already copied data into selectedLabels when they differ, so
            // this second copy leaves the same content.
            if (data != selectedLabels) {
                selectedLabels.clear();
                selectedLabels.addAll(data);
            }
        }
    };

    /**
     * Replaces weiboList and authorList with the data_list and author_list of a search response,
     * then refreshes forumAdapter.
     */
    private OnWorkflowListener searchListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            List<JSONObject> authors = CqObjectUtils.getList(json, "author_list");
            List<JSONObject> dataList = CqObjectUtils.getList(json, "data_list");
            weiboList.clear();
            authorList.clear();
            weiboList.addAll(dataList);
            authorList.addAll(authors);
            // The matching authors are kept in authorList; no view in the tree shows them (the
            // former setAuthors(list, total) had no definition), so only the posts list refreshes.
            forumAdapter.notifyDataSetChanged();
        }
    };

    public List<QunLabelData> getSelectedLabels() {
        return selectedLabels;
    }

    public void setSelectedLabels(@NonNull List<QunLabelData> labels) {
        // forumItems is emptied right away only for multi-label selections whose first entry lacks
        // the mark set in onLabelChosen. A selection coming from a tab keeps the old items visible
        // until page 1 replaces them.
        if (labels.size() > 1 && (!T.isValid(labels) || !"12345".equals(labels.get(0).mark))) {
            forumItems.clear();
        }
        applySelectedLabels(labels);
    }

    /**
     * A null list is ignored. Otherwise the ids are compared position by position, for example
     * [3,7] against [3,8] differs at index 1, and the selection is then replaced. refreshRunner is
     * reset only when the ids differ, and a refresh is always requested.
     */
    private void applySelectedLabels(List<QunLabelData> labels) {
        if (labels != null) {
            boolean equal = selectedLabels.size() == labels.size();
            if (equal) {
                for (int i = 0; i < labels.size(); i++) {
                    if (!labels.get(i).channelId.equals(selectedLabels.get(i).channelId)) {
                        equal = false;
                        break;
                    }
                }
            }
            if (labels != selectedLabels) {
                selectedLabels.clear();
                selectedLabels.addAll(labels);
            }
            if (!equal) {
                refreshRunner.reset();
            }
            onRefresh();
        }
    }

    /**
     * Removes stale local items after the pinned ones and inserts the
     * weibos still being sent in this qun.
     */
    private void insertLocalSending() {
        // Completed sends are cleared from the sending store before it is queried, so finished
        // posts are not shown twice.
        DbSending sending = new DbSending();
        sending.clearSuccessData();
        // Entries right after the pinned items that carry a positive localid are the previously
        // inserted local posts. They are removed up to the first server item or null.
        while (topCount < forumItems.size()) {
            JSONObject item = forumItems.get(topCount);
            if (item == null || item.optLong("localid") <= 0) {
                break;
            }
            forumItems.remove(topCount);
        }
        JSONObject first;
        long ctime;
        // The first server item after the pinned ones gives the time bound for the query. With
        // none, 0 is passed.
        if (topCount < forumItems.size() && (first = forumItems.get(topCount)) != null) {
            ctime = first.optLong("ctime");
        } else {
            ctime = 0;
        }
        if (qunId > 0) {
            // For example, with topCount 2 and the local items S1 and S2 returned in that order,
            // each is inserted at index 2, so S2 ends up before S1, directly after the pinned
            // items. Only NORMAL-type items are inserted, and any insertion hides the empty text.
            ArrayList<JSONObject> sendingList = sending.queryByChannel(qunId, ctime);
            if (T.isValid(sendingList)) {
                for (JSONObject item : sendingList) {
                    if (WeiboViewHolderUtils.getJType(item) == WeiboViewHolderUtils.JTYPE.NORMAL && forumItems != null
                            && topCount <= forumItems.size()) {
                        emptyText.setVisibility(View.GONE);
                        forumItems.add(topCount, item);
                    }
                }
            }
        }
    }

    /**
     * Keeps selectedLabels in step with tags that are added or removed, and reloads through
     * setSelectedLabels. When the last tag is removed, the tag panel is rebuilt from allLabels.
     */
    private OnTagChangeListener tagChangeListener = new OnTagChangeListener() {
        @Override
        public void onTagRemoved(XNWTag tag, int index) {
            Object obj = tag.getTag();
            if (obj == null) return;
            QunLabelData ld = (QunLabelData) obj;
            selectedLabels.remove(ld);
            setSelectedLabels(selectedLabels);
            if (selectedLabels.size() == 0) {
                resetTags();
            }
        }

        @Override
        public void onTagAdded(XNWTag tag, int index) {
            Object obj = tag.getTag();
            if (obj == null) return;
            QunLabelData ld = (QunLabelData) obj;
            selectedLabels.add(ld);
            setSelectedLabels(selectedLabels);
        }
    };

    /**
     * One page request for the qun's posts, with a fixed page size of 20. A non-empty keyword is
     * taken as comma-joined channel ids for the multi-channel endpoint; an empty one asks the
     * single-channel endpoint for the "weibo" channel.
     */
    private static class GetQunWeiboListWorkflow extends ApiPageWorkflow {
        private final String keyword;
        private final long qid;

        private final int page;
        private final int pageSize;

        GetQunWeiboListWorkflow(Fragment fragment, long qid, String keyword,
                                int page, OnPageListener listener, boolean manual) {
            super(page, fragment.getActivity(), listener, manual);
            this.keyword = keyword;
            this.qid = qid;
            this.page = page;
            this.pageSize = 20;
        }

        @Override
        public void execute() {
            // The base execute runs before the call is queued through pushCall.
            super.execute();
            ApiEnqueue.Builder builder;
            if (T.isValid(keyword)) {
                builder = new ApiEnqueue.Builder("/v1/weibo/get_channels_weibo_list");
                builder.addString("channel_id", keyword);
            } else {
                builder = new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list");
                builder.addString("channel_id", "weibo");
            }
            builder.addLong("qid", qid).addInt("page", page).addInt("limit", pageSize);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    /**
     * Builds the page-1 request from the current selection when onRefresh asks it to run. Its last
     * argument is true only while forumItems is empty.
     */
    private final SingleRunner refreshRunner = new SingleRunner(1, new Runnable() {
        @Override
        public void run() {
            String keyword = joinChannelIds(selectedLabels);
            new GetQunWeiboListWorkflow(QunForumFragment.this, qunId, keyword,
                    1, pageListener, forumItems.isEmpty()).execute();
        }
    });

    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {

        // Channel list parsed from the latest page. It is replaced on every page that reaches
        // onPageDataLoaded.
        private List<QunLabelData> channels;

        @Override
        public void onPageDataLoaded(int page, @NonNull JSONObject json) {
            // topCount is refreshed only by a non-empty page 1. For example, top_total 5 with
            // three or more items puts "top_total": 5 on the third item, while a top_total of 3 or
            // less adds nothing.
            if (page == 1) {
                List<JSONObject> list = CqObjectUtils.toList(json
                        .optJSONArray("weibo_list"));
                if (T.isValid(list)) {
                    topCount = SJ.getInt(json, "top_count");
                    int topTotal = SJ.getInt(json, "top_total");
                    if (topTotal > 3 && list.size() >= 3) {
                        try {
                            list.get(2).put("top_total", topTotal);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The cached body is replayed by loadCache as page 1 on the next start. That
                    // happens only when no labels are selected, so the cache is written only for
                    // an unfiltered page 1.
                    if (selectedLabels.isEmpty()) {
                        String filename = cacheKey(qunId);
                        CacheData.writeCache(AppUtils.getLoginUid(), filename, json.toString());
                    }
                }
            }
            // Unread state is updated from every loaded page, not just page 1.
            UnreadMgr.updateQunUnread(getContext(), qunId, json);
            UnreadMgr.notifyChanged(getContext());

            channels = parseChannels(json.optJSONArray("channel_list"));
        }

        @Override
        public boolean interceptSuccess(int page, @NonNull JSONObject json) {
            // Loading more stays enabled only while pages come back non-empty, so one empty page
            // turns it off until a later page has items.
            pageIndex = page;
            List<JSONObject> list = CqObjectUtils.toList(json
                    .optJSONArray("weibo_list"));
            boolean hasMore = !list.isEmpty();
            recyclerView.setLoadingMoreEnabled(hasMore);

            // Page 1 replaces the list and shows the empty text when the server list is empty.
            // Later pages only append.
            if (page == 1) {
                forumItems.clear();
                emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            forumItems.addAll(list);
            if (page == 1) {
                // Local sending posts are re-slotted only after page 1, because topCount refers to
                // the head of the list.
                insertLocalSending();
            }
            forumListAdapter.notifyDataSetChanged();
            // When the user confirmed a filter, the label view gets this response's filter data
            // and its filter UI is reset.
            if (labelView.isFilterConfirmed()) {
                labelView.setFilterData(json);
                labelView.resetFilter();
            }
            listener.onContentUpdated();
            recyclerView.refreshComplete();

            // Returns false after the page has been applied here.
            return false;
        }

        @Override
        public boolean interceptFailure() {
            // A failed page only stops the refresh indicator and notifies the host, and the
            // current list stays unchanged.
            listener.onContentUpdated();
            recyclerView.refreshComplete();
            return false;
        }
    };


    @NonNull
    private List<QunLabelData> parseChannels(JSONArray channelArray) {
        List<QunLabelData> result = new ArrayList<>();
        if (channelArray != null) {
            for (int i = 0; i < channelArray.length(); i++) {
                try {
                    JSONObject channel = channelArray.getJSONObject(i);
                    QunLabelData label = new QunLabelData();
                    label.channelId = SJ.getString(channel, "channel_id");
                    label.name = SJ.getString(channel, "custom_name");
                    label.selected = SJ.getBoolean(channel, "is_already_in");
                    JSONArray children = channel.optJSONArray("child_list");
                    if (T.isValid(children)) {
                        label.children = new ArrayList<>();
                        for (int i1 = 0; i1 < children.length(); i1++) {
                            JSONObject subChannel = children.getJSONObject(i1);
                            QunLabelData subLabel = new QunLabelData();
                            subLabel.channelId = SJ.getString(subChannel, "channel_id");
                            subLabel.name = SJ.getString(subChannel, "custom_name");
                            subLabel.selected = SJ.getBoolean(subChannel, "is_already_in");
                            label.children.add(subLabel);
                        }
                    }
                    result.add(label);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Search request for posts in one qun matching a keyword. The channels parameter is sent only
     * when channels passes the validity check.
     */
    static class SearchWeiboWorkflow extends ApiWorkflow {

        private long qid;
        private String channels;
        private String keyword;

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/search_weibo_in_qun");
            builder
                    .put("qid", qid)
                    .put("keyword", keyword);
            if (T.isValid(channels)) {
                builder.put("channels", channels);
            }
            pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

        protected SearchWeiboWorkflow() {
            super(null, false, null);
        }
    }

    /**
     * For example, labels with ids "3" and "7" give "3,7". A null or empty list gives "", which
     * makes GetQunWeiboListWorkflow fall back to the single-channel endpoint.
     */
    private String joinChannelIds(List<QunLabelData> channels) {
        String ids = "";
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                QunLabelData label = channels.get(i);
                ids += (i == 0 ? label.channelId : "," + label.channelId);
            }
        }
        return ids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag weiboFlag) {
        // Type 1 refreshes only when the event's qunId text contains this qun's id. Types 5, 6 and
        // 7 refresh without a qun check, and any other type updates the matching item in place.
        if (weiboFlag.type == 1) {
            if (weiboFlag.qunId != null && weiboFlag.qunId.contains(String.valueOf(qunId))) {
                onRefresh();
            }
        } else if (weiboFlag.type == 5 || weiboFlag.type == 6
                || weiboFlag.type == 7) {
            onRefresh();
        } else {
            forumListAdapter.onUpdateItem(weiboFlag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag voteFlag) {
        // Types 1, 2, 5 and 6 refresh only for this qun, and any other type updates the matching
        // item in place.
        if (voteFlag.type == 1 || voteFlag.type == 2 || voteFlag.type == 5
                || voteFlag.type == 6) {
            if (voteFlag.qunId == qunId) {
                onRefresh();
            }
        } else {
            forumListAdapter.onUpdateItem(voteFlag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        // Types 1, 6 and 7 refresh only for this qun, and any other type updates the matching item
        // in place.
        if (flag.type == 1 || flag.type == 6 || flag.type == 7) {
            if (flag.qunId == qunId) {
                onRefresh();
            }
        } else {
            forumListAdapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuestionnaireFlag questionnaireFlag) {
        // Types 1, 5 and 6 refresh only for this qun, and any other type updates the matching item
        // in place.
        if (questionnaireFlag.type == 1 || questionnaireFlag.type == 5
                || questionnaireFlag.type == 6) {
            if (questionnaireFlag.qunId == qunId) {
                onRefresh();
            }
        } else {
            forumListAdapter.onUpdateItem(questionnaireFlag);
        }
    }
}
