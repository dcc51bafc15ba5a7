/*
 * Shows a course's comments as a paged list, with four rating filters (all, good, medium, bad) in
 * the list's header. setupFromArguments reads the counts and the course id, and every reload goes
 * through loadPage, which starts a GetCommentsTask for the current filter. pageListener receives
 * each page, turns it into Comment objects in the comments list, and refreshes the adapter that
 * draws that same list. Tapping a comment the signed-in user wrote opens a delete dialog; after
 * CommentDeleteTask succeeds, workflowListener reloads whichever tab the selected flags mark.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.courseDetail.comment.model.Comment;
import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.activity.classCenter.task.CommentDeleteTask;
import com.drarotix.qun.activity.classCenter.task.GetCommentsTask;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment implements XRecyclerView.LoadingListener,
        CommentListAdapter.IDeleteCommentListener, View.OnClickListener {
    private XRecyclerView recyclerView;
    private View               filterLayout;
    private CommentListAdapter adapter;
    /**
     * Per-filter totals read from the arguments. The good, medium and bad totals fill the tab
     * labels after each page arrives, and allCount decides whether the empty view shows.
     */
    private int                allCount;
    private int                goodCount;
    private int                mediumCount;
    private int                badCount;
    /**
     * The last page received; onLoadMore asks for pageIndex + 1, and each successful response sets
     * it to that response's page number.
     */
    private int                pageIndex   = 1;
    private String             courseId;
    /**
     * The filter value sent to the server; the medium tab sends "middle", not "medium".
     */
    private String             currentFilter = "all";
    private int                loadedCount;
    /**
     * The adapter holds this same list object, so it is cleared and filled in place and never
     * replaced.
     */
    private List<Comment>      comments = new ArrayList<>();
    /**
     * Index of the comment the delete dialog is about; onDeleteRequested sets it before showing
     * the dialog.
     */
    private int                selectedPosition;
    private TextView           allTab;
    private TextView           goodTab;
    private TextView           mediumTab;
    private TextView           badTab;
    private View               emptyView;
    /**
     * Records which tab is selected, separately from the views' selected state, so that
     * reloadCurrentTab knows which tab to click again; callers always pass exactly one true value.
     */
    boolean selectedAll     = true;
    boolean selectedGood    = false;
    boolean selectedMedium  = false;
    boolean selectedBad     = false;

    private ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Stops the refresh or load-more spinner when a request fails, so the list can be
            // pulled again.
            recyclerView.refreshComplete();
            return false;
        }

        @Override
        public void onPageDataLoaded(int page, @NonNull JSONObject response) {
            // Nothing needs to do
        }

        @Override
        public boolean interceptSuccess(int page, @NonNull JSONObject response) {
            // Records the page that arrived, so the next onLoadMore asks for the one after it.
            // Page 1 replaces the list and later pages append to it.
            pageIndex = page;
            appendComments(response, page == 1);
            updateTabTexts();

            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
            return false;
        }

    };

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject dataJson) {
            reloadCurrentTab();
        }
    } ;

    /**
     * Setting an empty Bundle here means getArguments returns a Bundle that callers can fill
     * before calling setupFromArguments.
     */
    public CommentFragment() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initList();
        // Loads the first page right away only when the fragment is visible to the user. Before
        // setupFromArguments has set a course id, loadPage returns without making a request.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 从参数中重新读取评论数量和课程id，并刷新列表
     */
    public void setupFromArguments() {
        // Resets paging and sets the filter back to "all" before reading the new counts, so rows
        // and a selected tab left over from an earlier course do not carry over. With an all count
        // of 0 or less, it shows the empty view and makes no request.
        Bundle arguments = getArguments();
        if (arguments == null) return;
        if (comments != null) {
            comments.clear();
        }
        pageIndex      = 1;
        allCount       = arguments.getInt("all", 0);
        goodCount      = arguments.getInt("good", 0);
        mediumCount    = arguments.getInt("medium", 0);
        badCount       = arguments.getInt("bad", 0);
        loadedCount    = 0;

        currentFilter  = "all";
        updateTabSelected(allTab);
        // updateSelectedFlags only takes effect once initList has found the four tab views.
        updateSelectedFlags(true,false,false,false);
        courseId       = arguments.getString("course_id");

        if (allCount <= 0) {
            toggleEmptyView(true);
            return;
        }
        toggleEmptyView(false);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        loadPage(pageIndex + 1);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    /**
     * The filter header and the empty text are shown one at a time; the header is hidden while
     * there are no comments.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            filterLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDeleteRequested(int position) {
        // Ignores positions outside the current list.
        if (position < 0 || position > comments.size() - 1) return;
        selectedPosition  = position;
        Comment comment = comments.get(position);
        // The timestamp field holds the author's user id, taken from user.id in appendComments, so
        // only the signed-in user's own comments open the dialog; a click on anyone else's comment
        // does nothing.
        if (comment.getTimestamp() == Xnw.getCurrentUserId()) {
            showDeleteDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab reloads page 1 with its own filter, marks itself selected, and sets the flag
        // that reloadCurrentTab reads later.
        switch (v.getId()) {
            case R.id.tv_all:
                changeFilter("all", allCount);
                updateTabSelected(v);
                updateSelectedFlags(true,false,false,false);
                break;
            case R.id.tv_good:
                changeFilter("good", goodCount);
                updateTabSelected(v);
                updateSelectedFlags(false,true,false,false);
                break;
            case R.id.tv_medium:
                changeFilter("middle", mediumCount);
                updateTabSelected(v);
                updateSelectedFlags(false,false,true,false);
                break;
            case R.id.tv_bad:
                changeFilter("bad", badCount);
                updateTabSelected(v);
                updateSelectedFlags(false,false,false,true);
                break;
        }
    }

    /**
     * The string resource must hold one format slot for the count; a count of 12 is passed in as
     * "12".
     */
    private String buildTabLabel(int labelRes, int count) {
        return String.format(getString(labelRes), formatCount(count));
    }

    private String formatCount(int count) {
        return String.valueOf(count);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_none);
    }

    private void initList() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(layoutParams);
        // View.inflate with a root attaches the layout to that root and returns the root, so
        // filterLayout is the wrapping LinearLayout. It stays hidden until toggleEmptyView shows
        // it.
        filterLayout = View.inflate(getActivity(), R.layout.layout_comment_type, linearLayout);
        filterLayout.setVisibility(View.GONE);
        recyclerView.addHeaderView(filterLayout);

        // The adapter gets the same comments list, so changes made in appendComments appear once
        // notifyDataSetChanged is called.
        adapter = new CommentListAdapter(getContext(), comments);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter.setDeleteListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        // This fragment receives onRefresh and onLoadMore from the list.
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);

        allTab = filterLayout.findViewById(R.id.tv_all);
        allTab.setOnClickListener(this);
        goodTab = filterLayout.findViewById(R.id.tv_good);
        goodTab.setOnClickListener(this);
        mediumTab = filterLayout.findViewById(R.id.tv_medium);
        mediumTab.setOnClickListener(this);
        badTab = filterLayout.findViewById(R.id.tv_bad);
        badTab.setOnClickListener(this);

    }

    private void showDeleteDialog() {
        // The comment is read at the moment the dialog opens, using the position that
        // onDeleteRequested stored just before.
        final Comment comment = comments.get(selectedPosition);
        if (comment == null) return;
        MyAlertDialog.Builder builder   = new MyAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.XNW_JournalDetailActivity_57);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The count field holds comment_id, stored in appendComments; the comment is the
                // one the dialog was opened for.
                new CommentDeleteTask(getActivity(), workflowListener,
                        comment.getCount()).execute();
            }
        });
        // Cancel only closes the dialog; it has no listener.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Resets paging and asks for page 1 of the new filter. The visible rows are replaced only when
     * that page arrives, because page 1 clears comments in appendComments.
     */
    private void changeFilter(String  filter, int count) {
        pageIndex     = 1;
        currentFilter = filter;
        loadedCount   = 0;
        onRefresh();
    }

    /**
     * Marks only the tapped tab as selected; a view with any other id changes nothing.
     */
    private void updateTabSelected(View v) {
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
     * The all tab's text is never rewritten here; only the three rating tabs show counts.
     */
    private void updateTabTexts() {
        goodTab.setText(buildTabLabel(R.string.str_good_comment_bracket, goodCount));
        mediumTab.setText(buildTabLabel(R.string.str_medium_comment_bracket, mediumCount));
        badTab.setText(buildTabLabel(R.string.str_bad_comment_bracket, badCount));
    }

    /**
     * Converts one page of data_list into Comment objects, storing each JSON value in a field by
     * position rather than by name: content goes in title, class_name in content, reply_content in
     * remark, comment_id in count, and the user's nick, icon and id in link, date and timestamp.
     * CommentListAdapter and the delete path read the values back from those same fields.
     */
    private void appendComments(JSONObject json, boolean isFirst) {
        JSONArray array = json.optJSONArray("data_list");
        // An empty or missing page turns off load-more; on the first page it also clears the list.
        if (array == null || array.length() <= 0) {
            recyclerView.setLoadingMoreEnabled(false);
            if (isFirst) {
                comments.clear();
            }
            return;
        }
        // Pages hold up to 20 rows, the size loadPage requests, so a shorter page is the last one.
        // For example, 7 rows turn load-more off, while a full 20 rows on page 1 turn it back on
        // after an earlier filter may have turned it off.
        if (array.length() < 20) {
            recyclerView.setLoadingMoreEnabled(false);
        } else if (isFirst) {
            recyclerView.setLoadingMoreEnabled(true);
        }
        if (isFirst) {
            comments.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Comment comment = new Comment();
            comment.setTitle(object.optString("content"));
            comment.setContent(object.optString("class_name"));
            comment.setRemark(object.optString("reply_content"));
            comment.setCreateTime(object.optLong("ctime"));
            comment.setScore(object.optInt("score"));
            comment.setState(1);
            comment.setCount(object.optInt("comment_id"));

            JSONArray teacherArray = object.optJSONArray("teacher_list");
            List<Teacher> teacherList = new ArrayList<>();
            for (int j = 0; j < teacherArray.length(); j++) {
                JSONObject obj = teacherArray.optJSONObject(j);
                if (obj == null) continue;
                Teacher teacher = new Teacher();
                teacher.setName(obj.optString("nick"));
                teacherList.add(teacher);
            }
            comment.setTeachers(teacherList);

            JSONArray picsArray = object.optJSONArray("comment_pics");
            List<CommentPicture> picList = new ArrayList<>();
            for (int j = 0; j < picsArray.length(); j++) {
                JSONObject obj = picsArray.optJSONObject(j);
                if (obj == null) continue;
                CommentPicture picture = new CommentPicture();
                picture.setBig(obj.optString("big"));
                picture.setMedium(obj.optString("medium"));
                picture.setSmall(obj.optString("small"));
                picture.setPicWxh(obj.optString("pic_wxh"));
                picture.setWidth(obj.optString("width"));
                picture.setHeight(obj.optString("height"));
                picList.add(picture);

            }
            comment.setPictures(picList);

            JSONObject userObj = object.optJSONObject("user");
            if (userObj != null) {
                comment.setLink(SJ.getString(userObj, "nick"));
                comment.setDate(SJ.getString(userObj, "icon"));
                comment.setTimestamp(SJ.getLong(userObj, "id"));
            }
            comments.add(comment);
        }

        loadedCount += comments.size();
    }

    /**
     * Does nothing until a course id is set. Otherwise it requests the given page of 20 rows with
     * the current filter, and the result arrives in pageListener.
     */
    private void loadPage(int page) {
        if (TextUtils.isEmpty(courseId)) return;

        new GetCommentsTask(getActivity(),
                pageListener,
                courseId,
                currentFilter,
                page,
                20)
                .execute();

    }

    /**
     * Runs after a delete succeeds: it lowers the all count by one and clicks the selected tab
     * again, which goes through onClick to reload page 1 of the same filter. Only allCount changes
     * here; the rating counts keep their values.
     */
    private void reloadCurrentTab() {
        --allCount;

        if (selectedAll) {
            allTab.performClick();

        } else if (selectedGood) {
            goodTab.performClick();

        } else if (selectedMedium) {
            mediumTab.performClick();

        } else if (selectedBad) {
            badTab.performClick();
        }
    }

    /**
     * Returns without changing anything until initList has found all four tabs, so an earlier call
     * leaves the previous flags in place.
     */
    private void updateSelectedFlags(boolean selectedAll, boolean selectedGood, boolean selectedMedium, boolean selectedBad) {
        if (allTab == null || goodTab == null || mediumTab == null || badTab == null) return;
        this.selectedAll     = selectedAll;
        this.selectedGood    = selectedGood;
        this.selectedMedium  = selectedMedium;
        this.selectedBad     = selectedBad;
    }

}
