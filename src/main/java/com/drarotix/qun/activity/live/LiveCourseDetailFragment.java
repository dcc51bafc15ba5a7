/*
 * Shows a live course's detail header and tabs, acting as the view that DetailPresenter fills in.
 * onCreate reads the course, class and qun ids and the master flag from the arguments.
 * onCreateView binds the header views and builds the tabs. onActivityCreated then creates or
 * restores the child fragments before it starts the presenter, so they exist once the presenter
 * asks for a tab. The presenter pushes text through the setter methods, and tab events or
 * loadTabData call back into presenter.showTab with the three child fragments, while the sharing,
 * join, favorite, loading, error, message, course-load and payment callbacks are empty here.
 */
package com.drarotix.qun.activity.live;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.courseDetail.comment.CommentFragment;
import com.drarotix.qun.activity.live.detail.fragment.LiveCourseIntroFragment;
import com.drarotix.qun.activity.live.detail.fragment.LivePaidCourseListFragment;
import com.drarotix.qun.activity.live.detail.model.LiveCourse;
import com.drarotix.qun.activity.live.detail.presenter.DetailPresenter;
import com.drarotix.qun.activity.live.detail.view.IView;
import com.drarotix.qun.activity.live.detail.widget.LiveCourseCoordinatorLayout;
import com.drarotix.qun.view.AsyncImageView;

public class LiveCourseDetailFragment extends BaseFragment implements IView {

    private AsyncImageView headImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView totalHourView;
    private TextView priceView;
    private TextView originalPriceView;
    private LiveCourseCoordinatorLayout coordinatorLayout;

    /**
     * Child fragments, kept so that every presenter.showTab call receives the same instances.
     */
    private LiveCourseIntroFragment introFragment;
    private LivePaidCourseListFragment listFragment;
    private CommentFragment commentFragment;
    private DetailPresenter presenter;
    private TextView suitableView;
    private TabLayoutListener tabListener;
    /**
     * Read from the arguments in onCreate, then passed to the presenter and to the list fragment.
     */
    private String classId;
    private String courseId;
    private boolean isMaster;
    private String qunId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay null and isMaster stays false, and these values are still
        // handed on.
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            classId = getArguments().getString("class_id");
            isMaster = getArguments().getBoolean("is_master");
            qunId = getArguments().getString("qun_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_live_course_detail, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the presenter is built, because showTab is given introFragment,
        // listFragment and commentFragment, which are null until this call.
        initChildFragments();
        presenter = new DetailPresenter(getActivity(), classId, courseId, 2, this);
        presenter.start();
    }

    private void initChildFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After recreation the child fragment manager may already hold these fragments under their
        // tags; reusing them avoids attaching a second copy to frame_frag.
        LiveCourseIntroFragment restoredIntro = (LiveCourseIntroFragment) getChildFragmentManager().findFragmentByTag("intro");
        LivePaidCourseListFragment restoredList = (LivePaidCourseListFragment) getChildFragmentManager().findFragmentByTag("list");
        introFragment = restoredIntro != null ? restoredIntro : new LiveCourseIntroFragment();
        introFragment.setChildFragment();
        listFragment = restoredList != null ? restoredList : LivePaidCourseListFragment.newInstance(qunId, courseId, isMaster);
        listFragment.setChildFragment();
        // Created anew on every call and not added by this transaction; it is only handed to
        // presenter.showTab.
        commentFragment = new CommentFragment();
        commentFragment.setChildFragment();
        // Only fresh fragments are added, since restored ones are already attached under their
        // tags.
        if (restoredIntro == null) {
            transaction.add(R.id.frame_frag, introFragment, "intro");
        }
        if (restoredList == null) {
            transaction.add(R.id.frame_frag, listFragment, "list");
        }
        transaction.commit();
    }

    private void initViews(View root) {
        headImage = (AsyncImageView) root.findViewById(R.id.asy_head);
        titleView = (TextView) root.findViewById(R.id.txt_title);
        subtitleView = (TextView) root.findViewById(R.id.tv_sub_title);
        totalHourView = (TextView) root.findViewById(R.id.tv_course_total);
        priceView = (TextView) root.findViewById(R.id.tv_price);
        originalPriceView = (TextView) root.findViewById(R.id.tv_original);
        suitableView = (TextView) root.findViewById(R.id.tv_suitable);

        // Created before initTabs because the listener is passed into it.
        tabListener = new TabLayoutListener();
        coordinatorLayout = (LiveCourseCoordinatorLayout) root.findViewById(R.id.coordinateLayout);
        // The third label is empty at this point; setCommentCount supplies the comment tab's text
        // once a count is known.
        coordinatorLayout.initTabs(getString(R.string.str_introduction), getString(R.string.str_list), "",tabListener);
        coordinatorLayout.getmTabList().e();
        coordinatorLayout.setToolbarVisibility(false);
    }

    @Override
    public void showHeadImage(String url) {
        headImage.loadImage(url, R.drawable.img_xnw_big_default);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void setTotalHour(String hour) {
        // Returns quietly if initViews has not bound this view yet.
        if (totalHourView == null) {
            return;
        }
        // Example: hour "12" is passed as the format argument of str_hour_total.
        totalHourView.setText(String.format(getString(R.string.str_hour_total), hour));
    }

    @Override
    public void setPrice(String price) {
        if (priceView != null) {
            priceView.setText(TextUtils.isEmpty(price) ? "" : price);
        }
    }

    @Override
    public void setOriginalPrice(String price, boolean showLine) {
        if (originalPriceView == null) {
            return;
        }
        originalPriceView.setText(TextUtils.isEmpty(price) ? "" : price);
        // Only hides the view; nothing here sets it visible again, so once the original price is
        // hidden it stays hidden.
        if (!showLine) {
            originalPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSuitable(String suitArea, int vip) {
        if(suitableView != null){
            suitableView.setText(TextUtils.isEmpty(suitArea) ? "" : suitArea);
        }
    }

    @Override
    public void setCommentCount(int count) {
        // Does nothing when the layout has no comment tab.
        TabLayout.Tab tab = coordinatorLayout.getmTabComment();
        if (tab == null) {
            return;
        }
        // Example: a count of 0 passes the str_comment_self string to the tab, and a count of 12
        // passes str_comment formatted with "12".
        tab.a(count == 0 ? getString(R.string.str_comment_self) : String.format(getString(R.string.str_comment), String.valueOf(count)));
    }

    private class TabLayoutListener implements TabLayout.OnTabSelectedListener{

        @Override
        public void a(TabLayout.Tab tab) {
            // The tabs exist from onCreateView on, but the presenter is only created in
            // onActivityCreated, so tab events before that are ignored.
            if (presenter != null){
                presenter.showTab(tab.getPosition(), introFragment, listFragment,commentFragment);
            }
        }

        @Override
        public void b(TabLayout.Tab tab) { }

        @Override
        public void c(TabLayout.Tab tab) { }
    }

    @Override
    public void onTabChanged(int tabIndex) { }

    @Override
    public void loadTabData() {
        // Asks the presenter for the tab at the list tab's position, passing the same three child
        // fragments that tab events pass.
        presenter.showTab(coordinatorLayout.getmTabList().getPosition(), introFragment, listFragment,commentFragment);
    }

    @Override
    public void onShareStateChanged(boolean isShare) { }

    @Override
    public void onJoinResult(boolean b, String id) { }

    @Override
    public void onFavoriteChanged(boolean favorite) { }

    @Override
    public void onRefreshChanged(boolean ing) { }

    @Override
    public void onErrorChanged(boolean isError) { }

    @Override
    public void onMessage(String msg) { }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    public void onCourseLoaded(boolean isOk, LiveCourse course) { }

    @Override
    public void onPayStateChanged(boolean isPaid, String btnName) { }

}
