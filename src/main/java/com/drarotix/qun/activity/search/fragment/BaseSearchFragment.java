/*
 * A search panel fragment that a host activity opens over its own content. showSearch slides the
 * host's slide view up by 94 px and shows the overlay view; when the slide ends, it shows the
 * panel and focuses the search bar. hideSearch slides the view back, hides the panel at once,
 * removes this fragment and hides the overlay. Typed keywords go to the presenter, and a repeat of
 * the last keyword is ignored. Inside LiveCourseQunActivity a SearchFlag event is posted, false on
 * show and true on hide.
 */
package com.drarotix.qun.activity.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.base.SearchPresenter;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.fragment.model.SearchFlag;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBar;

public abstract class BaseSearchFragment extends BaseFragment implements IViewSearch {
    protected LinearLayout container;
    protected SearchBar searchBar;
    protected View resultLayout;
    protected RecyclerView recyclerView;
    protected TextView emptyText;
    protected SearchPresenter presenter;
    protected OnSearchParentListener parentListener;
    private View rootView;
    private String keyword;
    /**
     * Set at the start of showSearch and hideSearch, even when there is no host listener.
     */
    private boolean isSearching = false;


    /**
     * Offsets are in pixels, and the slide runs 300 ms after a 100 ms delay. The sign of toY gives
     * the direction: negative means the opening slide, zero or more the closing one.
     */
    private TranslateAnimation getAnimation(float fromY, float toY, View view) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        animation.setDuration(300);
        animation.setStartOffset(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // On closing, the panel vanishes as soon as the slide begins.
                if (toY >= 0) {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation removes its transform, so the slide view ends at its
                // laid-out position; the shift shows only while the animation runs.
                view.clearAnimation();
                // On opening, the panel appears and takes focus only after the slide finishes.
                if (toY < 0) {
                    container.setVisibility(View.VISIBLE);
                    searchBar.requestInputFocus();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    private void initView(View view) {
        container = view.findViewById(R.id.container);
        searchBar = view.findViewById(R.id.search_bar);
        resultLayout = view.findViewById(R.id.layout_result);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.tv_search_none);
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                // The first search always gets through because keyword starts as null. Every new
                // keyword reaches the presenter before the result layout's visibility is set from
                // it.
                if (s.equals(keyword)) {
                    return;
                }
                keyword = s;
                presenter.search(keyword);
                if (T.isNotEmpty(keyword)) {
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                }
            }
        });
        searchBar.setOnCancelListener(new SearchBar.OnCancelListener() {
            @Override
            public void cancel() {
                hideSearch();
            }
        });
    }

    public void showSearch() {
        isSearching = true;
        if (this.parentListener != null) {
            if (getContext() instanceof LiveCourseQunActivity) {
                EventBusUtils.post(new SearchFlag(false));
            }
            View childView = parentListener.getSlideView();
            if (childView != null) {
                TranslateAnimation animation = getAnimation(0.0f, -94, parentListener.getSlideView());
                childView.startAnimation(animation);
            }
            // The overlay is shown right away, while the panel itself waits for the slide to end.
            View overlayView = parentListener.getOverlayView();
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isSearching() {
        return isSearching;
    }

    public void hideSearch() {
        isSearching = false;
        if (parentListener != null) {
            View childView = parentListener.getSlideView();
            if (childView != null) {
                TranslateAnimation animation = getAnimation(-94, 0.0f, parentListener.getSlideView());
                childView.startAnimation(animation);
            }
            View overlayView = parentListener.getOverlayView();
            if (overlayView != null) {
                // Removal goes through the parent fragment's child manager when this fragment is
                // nested, and through the activity's manager otherwise. It happens only when the
                // host supplies an overlay view.
                Fragment fragment = getParentFragment();
                FragmentManager manager = fragment != null ? fragment.getChildFragmentManager() : getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();

                overlayView.setVisibility(View.GONE);
            }
            if (getContext() instanceof LiveCourseQunActivity) {
                EventBusUtils.post(new SearchFlag(true));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        setChildFragment();
        super.onAttach(context);
        // Attaching to a host that does not implement OnSearchParentListener fails here.
        if (!(context instanceof OnSearchParentListener)) {
            throw new RuntimeException(context.toString() + " must implement OnSearchParentListener");
        }
        // The listener always comes from the host context, even when this fragment sits inside
        // another fragment.
        parentListener = (OnSearchParentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once per instance, and later calls return the same view
        // with its search bar listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * Implemented by the host. getSlideView gives the view that slides on open and close, and
     * getOverlayView the view shown while searching; either may return null to skip that step.
     */
    public interface OnSearchParentListener {

        View getSlideView();

        View getOverlayView();
    }
}
