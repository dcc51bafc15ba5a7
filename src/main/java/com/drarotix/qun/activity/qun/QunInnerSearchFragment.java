/*
 * Searches within one group and shows the matches as an author section followed by a post section.
 * The host activity must implement OnSearchParentListener. Starting the fragment slides the host's
 * animated view and reveals its container; cancelling slides it back and, when the host has a
 * container, removes this fragment. Each keyword from the search bar goes to a
 * QunInnerSearchPresenterImpl, which fills the QunInnerSearchModel created here and then calls
 * refresh, which flattens the model into items and rebinds the list.
 */
package com.drarotix.qun.activity.qun;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.base.SearchPresenter;
import com.drarotix.qun.activity.live.IAssignor;
import com.drarotix.qun.activity.live.fragment.model.SearchFlag;
import com.drarotix.qun.activity.qun.adapter.AuthorWeiboAdapter;
import com.drarotix.qun.activity.qun.adapter.viewItem.AuthorWeiboDecoration;
import com.drarotix.qun.activity.qun.model.QunInnerSearchModel;
import com.drarotix.qun.activity.search.fragment.IViewSearch;
import com.drarotix.qun.databinding.FragmentSearchBinding;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunInnerSearchFragment extends BaseFragment implements IViewSearch {

    private FragmentSearchBinding binding;
    private SearchPresenter presenter;
    /**
     * Flat row list handed to the adapter; buildItems clears and refills this same list from the
     * model.
     */
    private final List<JSONObject> items = new ArrayList<>();
    private boolean searchOpen = false;
    private long qunId;
    private String labels;
    private QunInnerSearchModel model;
    private AuthorWeiboAdapter adapter;
    /**
     * Keyword the current results belong to, copied from the model and passed to the adapter.
     */
    private String searchKeyword;
    private OnSearchParentListener parentListener;
    /**
     * Last text passed to the presenter, used to skip repeated identical callbacks.
     */
    private String currentKeyword;

    /** 搜索回调 */
    private void onKeywordChanged(String text) {
        // The same text as last time sends nothing and leaves visibility unchanged. The content
        // area is shown only while T.isValid accepts the keyword, which is the same test the
        // presenter uses before it sends a request.
        if (text.equals(currentKeyword)) {
            return;
        }
        currentKeyword = text;
        presenter.search(text);

        if (T.isValid(currentKeyword)) {
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Arguments are read back in onCreate, which throws if they are absent, so the fragment should
     * be created through this method.
     */
    public static QunInnerSearchFragment newInstance(long qid, String labels) {
        QunInnerSearchFragment f = new QunInnerSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("qid", qid);
        bundle.putString("labels", labels);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Rows come out as an author bar, the authors, a post bar carrying the total, then the posts;
     * 2 authors and 3 posts give 7 rows, and a section with no entries gets no bar. Author objects
     * are tagged in place with the group id, labels and non_deliver before being added, so the
     * model's own objects change too.
     */
    private void buildItems() {
        searchKeyword = model.keyword;
        items.clear();
        if (!model.authorList.isEmpty()) {
            try {
                JSONObject title = new JSONObject();
                title.put("is_author_bar", true);
                title.put("non_deliver", true);
                items.add(title);

                for (JSONObject json : model.authorList) {
                    if (json != null) {
                        json.put("qid", qunId);
                        json.put("labels", labels);
                        json.put("non_deliver", true);
                    }
                }
                items.addAll(model.authorList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!model.weiboList.isEmpty()) {
            try {
                JSONObject title = new JSONObject();
                title.put("is_weibo_bar", true);
                title.put("non_deliver", true);
                title.put("total", model.total);
                items.add(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        items.addAll(model.weiboList);
    }

    /**
     * Slides the view vertically from start to to, in pixels, over 300 ms after a 100 ms delay. A
     * non-negative target means the bar is closing, so the search bar hides as the slide begins. A
     * negative one means it is opening, so the bar shows and takes focus only after the slide
     * ends.
     */
    private TranslateAnimation getAnimation(float start, final float to,
                                            final View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, start, to);
        animation.setDuration(300);
        animation.setStartOffset(100);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (to >= 0) {
                    binding.searchBarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (to < 0) {
                    binding.searchBarLayout.setVisibility(View.VISIBLE);
                    binding.searchBar.requestSearchFocus();
                }
            }
        });
        return animation;
    }

    private void initView() {
        binding.searchBar.setOnSearchListener(this::onKeywordChanged);
        binding.searchBar.setOnCancelListener(this::hideSearchBar);
    }

    /**
     * Runs on every onStart. The SearchFlag(false) event goes out only when the host is an
     * IAssignor, and the slide to -94 is undone by the slide from -94 in hideSearchBar.
     */
    public void showSearchBar() {
        searchOpen = true;
        if (parentListener != null) {
            if (getContext() instanceof IAssignor) {
                EventBusUtils.post(new SearchFlag(false));
            }
            if (parentListener.getAnimatedView() != null) {
                parentListener.getAnimatedView().startAnimation(getAnimation(0, -94, parentListener.getAnimatedView()));
            }

            if (parentListener.getContainerView() != null) {
                parentListener.getContainerView().setVisibility(View.VISIBLE);
            }
        }

    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /**
     * Removes the fragment through the parent fragment's child manager when nested, otherwise
     * through the activity's manager. With neither, it returns before hiding the container and
     * before posting SearchFlag(true).
     */
    public void hideSearchBar() {
        searchOpen = false;
        if (parentListener != null) {
            if (parentListener.getAnimatedView() != null) {
                parentListener.getAnimatedView().startAnimation(getAnimation(-94, 0, parentListener.getAnimatedView()));
            }
            if (parentListener.getContainerView() != null) {
                Fragment fragment = getParentFragment();
                FragmentManager manager;
                if (fragment != null) {
                    manager = fragment.getChildFragmentManager();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    manager = getActivity().getSupportFragmentManager();
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(this);
                transaction.commit();

                parentListener.getContainerView().setVisibility(View.GONE);
            }

            if (getContext() instanceof IAssignor) {
                EventBusUtils.post(new SearchFlag(true));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        setChildFragment();
        super.onAttach(context);
        // The listener comes from the host context, not from a parent fragment, so any host
        // without OnSearchParentListener fails at attach time.
        if (context instanceof OnSearchParentListener) {
            parentListener = (OnSearchParentListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnSearchParentListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            throw new IllegalStateException("miss arguments.");
        }
        qunId = getArguments().getLong("qid");
        labels = getArguments().getString("labels");
        model = new QunInnerSearchModel();
        // The presenter gets the same model instance; it writes results there and refresh reads
        // them.
        presenter = new QunInnerSearchPresenterImpl(this, getActivity(), qunId, labels, model);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        LinearLayout llContent = binding.getRoot();
        RecyclerView agentInfoListView = binding.recyclerView;
        agentInfoListView.setLayoutManager(new LinearLayoutManager(getContext()));
        agentInfoListView.addItemDecoration(new AuthorWeiboDecoration(getContext()));
        // Starts with an empty keyword; refresh replaces the adapter once results arrive.
        adapter = new AuthorWeiboAdapter(items, "");
        agentInfoListView.setAdapter(adapter);
        initView();
        return llContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refresh uses the binding, so it must only run while the view exists.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        showSearchBar();
    }

    @Override
    public void refresh() {
        // Called by the presenter after each search or clear. A new adapter is made each time so
        // it gets the keyword of these results. The empty view shows when both the author and post
        // lists are empty, including after a cleared search.
        buildItems();
        adapter = new AuthorWeiboAdapter(items, searchKeyword);
        binding.recyclerView.setAdapter(adapter);
        final boolean hasResults = !model.authorList.isEmpty() || !model.weiboList.isEmpty();
        binding.emptyLayout.getRoot().setVisibility(hasResults ? View.GONE : View.VISIBLE);
    }

    public interface OnSearchParentListener {

        /**
         * 需要执行动画或隐藏显示逻辑的View
         */
        View getAnimatedView();

        /**
         * 子Fragment添加到的容器
         */
        View getContainerView();
    }
}
