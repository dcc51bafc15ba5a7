/*
 * Shows a course's reviews in a paged list with four filter tabs (all, good, medium, bad), and
 * lets the logged-in author delete their own review. initFromArguments reads the course id and the
 * per-type counts from the arguments bundle, then calls onRefresh. loadComments starts a
 * GetCommentsTask with pageListener; its success callback parses the JSON into the shared comments
 * list, which CommentListAdapter holds and redraws. A tab click sets commentType and reloads from
 * page 1. A tapped row reaches onDeleteComment, which confirms and runs CommentDeleteTask; on
 * success it re-clicks the checked tab to reload. initFromArguments must run after onViewCreated,
 * because it touches the tab views and the header.
 */
package com.drarotix.qun.activity.classCenter.detail.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.detail.comment.model.Comment;
import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.activity.classCenter.task.CommentDeleteTask;
import com.drarotix.qun.activity.classCenter.task.GetCommentsTask;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点评列表
 */
public final class CommentFragment extends BaseFragment implements
        XRecyclerView.LoadingListener, CommentListAdapter.IDeleteCommentListener,
        View.OnClickListener {
    /**
     * Sent with every request, and also compared with the length of each returned page to decide
     * whether more pages exist.
     */
    private final int pageSize = 20;
    private CommentListAdapter adapter;
    private XRecyclerView recyclerView;
    private View emptyView;
    private View tabLayout;
    private TextView allTab;
    private TextView goodTab;
    private TextView mediumTab;
    private TextView badTab;
    /**
     * Records which tab is checked; setTabStates keeps exactly one of them true, and
     * onDeleteSuccess reads them to reload the same tab.
     */
    boolean allChecked, goodChecked, mediumChecked, badChecked;
    /**
     * Last page number answered; interceptSuccess sets it from the request offset, and onLoadMore
     * asks for page + 1.
     */
    private int page = 1;
    /**
     * Filter sent with each request: "all", "good", "middle" or "bad", set by onClick and reset by
     * initFromArguments.
     */
    private String commentType = "all";
    /**
     * Stays null until initFromArguments runs; loadComments sends nothing while it is empty.
     */
    private String courseId;
    // 当前评论
    private int selectedPosition;
    /**
     * The same list instance is handed to CommentListAdapter, so whatever is put here and then
     * followed by notifyDataSetChanged is what the list shows.
     */
    private final List<Comment> comments = new ArrayList<>();
    // 已加载的评论数量
    private int loadedCount;
    // 全部评论数量
    private int allCount;
    // 好评数量
    private int goodCount;
    // 中评数量
    private int mediumCount;
    // 差评数量
    private int badCount;

    /**
     * The empty bundle lets initFromArguments read course_id, all, good, medium and bad from it,
     * with 0 or null as the defaults.
     */
    public CommentFragment() {
        allChecked = true;
        setArguments(new Bundle());
    }

    /**
     * Callbacks for GetCommentsTask; onPageDataLoaded does nothing, and all handling happens in
     * interceptSuccess and interceptFailure.
     */
    private final ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public void onPageDataLoaded(int offset, JSONObject response) {

        }

        @Override
        public boolean interceptSuccess(int offset, JSONObject response) {
            // offset is the page number that was requested, and offset 1 means a refresh, so the
            // list is cleared first. Example: after page 2, onLoadMore requests 3, and page
            // becomes 3 when it answers.
            page = offset;
            parseComments(response, offset == 1);
            updateTabTexts();
            recyclerView.finishLoading();
            adapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public boolean interceptFailure() {
            // The loading indicator is stopped on failure too; page is left unchanged, so the next
            // load-more asks for the same page again.
            recyclerView.finishLoading();
            return false;
        }
    };
    /**
     * Passed to CommentDeleteTask; a successful delete goes on to onDeleteSuccess.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            onDeleteSuccess();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupViews();
        // The first load happens only when the fragment is visible, and loadComments also needs
        // courseId, so nothing is requested before initFromArguments.
        if (getUserVisibleHint()){
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化ui
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_none);
    }

    /**
     * XRecycleView设置属性
     */
    private void setupViews() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout lv = new LinearLayout(getActivity());
        lv.setLayoutParams(lp);
        // The four-tab header is inflated into a full-width wrapper and added as the XRecyclerView
        // header; it stays hidden until setEmptyVisible(false).
        tabLayout = View.inflate(getActivity(), R.layout.layout_comment_type, lv);
        tabLayout.setVisibility(View.GONE);
        recyclerView.addHeaderView(tabLayout);

        adapter = new CommentListAdapter(getContext(), comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter.setDeleteListener(this);
        // Load-more starts enabled; parseComments then turns it on or off according to the length
        // of each page.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);

        allTab = tabLayout.findViewById(R.id.tv_all);
        allTab.setOnClickListener(this);
        goodTab = tabLayout.findViewById(R.id.tv_good);
        goodTab.setOnClickListener(this);
        mediumTab = tabLayout.findViewById(R.id.tv_medium);
        mediumTab.setOnClickListener(this);
        badTab = tabLayout.findViewById(R.id.tv_bad);
        badTab.setOnClickListener(this);
    }

    /**
     * 根据评论类型请求评论列表
     */
    private void loadComments(int page) {
        if (!TextUtils.isEmpty(courseId)) {
            GetCommentsTask task = new GetCommentsTask(getActivity(),
                    pageListener, courseId, commentType, page, pageSize);
            task.execute();
        }
    }

    /**
     * 解析Comment
     */
    private void parseComments(JSONObject json, boolean clear) {
        JSONArray array = json.optJSONArray("data_list");
        if (array != null && array.length() > 0) {
            // A short page is taken as the last one. For example, with pageSize 20, a page of 13
            // items turns load-more off, and a full page turns it back on.
            recyclerView.setLoadingMoreEnabled(array.length() >= pageSize);
            if (clear) {
                comments.clear();
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                Comment comment = new Comment();
                // JSON keys land in these setters: content goes to nickname (shown by the adapter
                // as the body text), class_name to content (the class name line), and
                // reply_content to summary (the feedback block).
                comment.setNickname(obj.optString("content"));
                comment.setContent(obj.optString("class_name"));
                comment.setSummary(obj.optString("reply_content"));
                comment.setCreateTime(obj.optLong("ctime"));
                comment.setScore(obj.optInt("score"));
                comment.setType(1);
                // comment_id is stored as likeCount, and confirmDelete passes that value to
                // CommentDeleteTask.
                comment.setLikeCount(obj.optInt("comment_id"));
                // 老师列表
                JSONArray teachersArray = obj.optJSONArray("teacher_list");
                List<Teacher> teachers = new ArrayList<>();
                for (int j = 0; j < teachersArray.length(); j++) {
                    JSONObject object = teachersArray.optJSONObject(j);
                    if (object != null) {
                        Teacher teacher = new Teacher();
                        teacher.setName(object.optString("nick"));
                        teachers.add(teacher);
                    }
                }
                comment.setTeachers(teachers);
                // 点评图库
                JSONArray pictures = obj.optJSONArray("comment_pics");
                List<CommentPicture> pics = new ArrayList<>();
                for (int k = 0; k < pictures.length(); k++) {
                    JSONObject object = pictures.optJSONObject(k);
                    if (object != null) {
                        CommentPicture cp = new CommentPicture();
                        cp.setBig(object.optString("big"));
                        cp.setMedium(object.optString("medium"));
                        cp.setSmall(object.optString("small"));
                        cp.setPicWxh(object.optString("pic_wxh"));
                        cp.setWidth(object.optString("width"));
                        cp.setHeight(object.optString("height"));
                        pics.add(cp);
                    }
                }
                comment.setPictures(pics);
                // 家长信息
                JSONObject object = obj.optJSONObject("user");
                if (object != null) {
                    // The user's nick goes to avatarUrl (shown as the name), icon to remark
                    // (loaded as the picture), and id to updateTime, which onDeleteComment
                    // compares with the logged-in uid.
                    comment.setAvatarUrl(SJ.getString(object, "nick"));
                    comment.setRemark(SJ.getString(object, "icon"));
                    comment.setUpdateTime(SJ.getLong(object, "id"));
                }
                comments.add(comment);
            }
            // loadedCount grows by the size of the whole comments list, counted after this page
            // has been appended.
            loadedCount += comments.size();
        } else {
            // An empty or missing data_list clears the list only when it came from a refresh.
            recyclerView.setLoadingMoreEnabled(false);
            if (clear) {
                comments.clear();
            }
        }
    }

    /**
     * 是否显示空判断
     */
    private void setEmptyVisible(boolean empty) {
        // The tab header and the empty view are never both shown.
        if (empty) {
            tabLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * int 转String
     */
    private String intToString(int num) {
        return String.valueOf(num);
    }

    /**
     * 重载方法
     */
    @Override
    public void onDeleteComment(int position) {
        // Only in-range rows are accepted; with 5 comments, positions 0 to 4 pass.
        if (position >= 0 && position <= comments.size() - 1) {
            selectedPosition = position;
            Comment comment = comments.get(selectedPosition);
            // Deletion is offered only when the review's updateTime, which holds the author's user
            // id, equals the logged-in uid.
            if (comment.getUpdateTime() == AppUtils.getLoginUid()) {
                confirmDelete();
            }
        }
    }

    /**
     * 分页加载
     */
    @Override
    public void onLoadMore() {
        loadComments(page + 1);
    }

    /**
     * 刷新方法
     */
    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 of the current commentType, so its answer replaces the
        // list.
        loadComments(1);
    }

    /**
     * 根据参数重置评论数量并重新加载
     */
    public void initFromArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The list is emptied here without notifying the adapter; it is redrawn when the refresh
        // answer arrives.
        if (comments != null) {
            comments.clear();
        }
        page = 1;
        allCount = bundle.getInt("all", 0);
        goodCount = bundle.getInt("good", 0);
        mediumCount = bundle.getInt("medium", 0);
        badCount = bundle.getInt("bad", 0);
        loadedCount = 0;
        // This marks the "all" tab as selected and resets commentType to match.
        commentType = "all";
        updateTabSelection(allTab);
        setTabStates(true, false, false, false);
        courseId = bundle.getString("course_id");
        // A total of 0 or less shows the empty view and sends no request; for example, all=0 hides
        // the tabs even when course_id is set.
        if (allCount <= 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
            onRefresh();
        }
    }

    private void confirmDelete() {
        // The comment is read again by selectedPosition, so the dialog acts on the row that
        // onDeleteComment checked.
        final Comment comment = comments.get(selectedPosition);
        if (comment == null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.XNW_JournalDetailActivity_57);
        // Only the positive button sends the delete request, using the comment id stored in
        // likeCount.
        builder.setPositiveButton(R.string.str_ok,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommentDeleteTask task = new CommentDeleteTask(getActivity(),
                        workflowListener, comment.getLikeCount());
                task.execute();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 删除评论完成
     */
    private void onDeleteSuccess() {
        // Only allCount is decremented, and the per-type counts stay as given. performClick then
        // goes through onClick, which reloads page 1 of the checked tab.
        allCount --;
        if(allChecked){
            allTab.performClick();
        }else if (goodChecked){
            goodTab.performClick();
        }else if (mediumChecked){
            mediumTab.performClick();
        }else if (badChecked){
            badTab.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab reloads page 1 of its type, highlights itself and records the checked flag. The
        // medium tab sends "middle".
        switch (v.getId()) {
            case R.id.tv_all:
                selectType("all", allCount);
                updateTabSelection(v);
                setTabStates(true, false, false, false);
                break;
            case R.id.tv_good:
                selectType("good", goodCount);
                updateTabSelection(v);
                setTabStates(false, true, false, false);
                break;
            case R.id.tv_medium:
                selectType("middle", mediumCount);
                updateTabSelection(v);
                setTabStates(false, false, true, false);
                break;
            case R.id.tv_bad:
                selectType("bad", badCount);
                updateTabSelection(v);
                setTabStates(false, false, false, true);
                break;
        }
    }

    /**
     * 选择不同的tab页
     */
    private void selectType(String type, int count) {
        // page and loadedCount are reset before the refresh, so its offset-1 answer clears the old
        // tab's rows.
        page = 1;
        commentType = type;
        loadedCount = 0;
        onRefresh();
    }

    /**
     * 更新标题选中状态
     */
    private void updateTabSelection(View v) {
        // Sets exactly one tab as selected, which drives how the tabs look.
        switch (v.getId()) {
            case R.id.tv_all:
                allTab.setSelected(true);
                goodTab.setSelected(false);
                mediumTab.setSelected(false);
                badTab.setSelected(false);
                break;
            case R.id.tv_good:
                allTab.setSelected(false);
                goodTab.setSelected(true);
                mediumTab.setSelected(false);
                badTab.setSelected(false);
                break;
            case R.id.tv_medium:
                allTab.setSelected(false);
                goodTab.setSelected(false);
                mediumTab.setSelected(true);
                badTab.setSelected(false);
                break;
            case R.id.tv_bad:
                allTab.setSelected(false);
                goodTab.setSelected(false);
                mediumTab.setSelected(false);
                badTab.setSelected(true);
                break;
        }
    }

    /**
     * 设置当前点击的tab页
     */
    private void setTabStates (boolean ma, boolean go, boolean me, boolean bad) {
        // The flags change only after all four tab views exist, that is, after setupViews.
        if (allTab != null && goodTab != null && mediumTab != null && badTab != null) {
            allChecked = ma;
            goodChecked = go;
            mediumChecked = me;
            badChecked = bad;
        }
    }

    /**
     * 文本替换
     *
     * @param stringId xml formatstring子串
     * @param numString 要替换的数量
     */
    private String formatTabText(int stringId, int numString) {
        // The count is passed as a string into the resource's placeholder; for example, 12 is
        // inserted as "12".
        return String.format(getString(stringId), intToString(numString));
    }

    /**
     * 更新tab页上的评论数量
     */
    private void updateTabTexts() {
        // Runs after each successful page. Only the good, medium and bad tabs get counts; allTab's
        // text is not set here.
        goodTab.setText(formatTabText(R.string.str_good_comment_bracket, goodCount));
        mediumTab.setText(formatTabText(R.string.str_medium_comment_bracket, mediumCount));
        badTab.setText(formatTabText(R.string.str_bad_comment_bracket, badCount));
    }
}
