/*
 * Gives typed access to the fragment_search layout, whose LinearLayout root also serves as
 * llSearch. Alongside it are a content FrameLayout, an XRecyclerView, a SearchBar and a
 * CommonSearchNoneBinding built from the tv_search_none view. bind looks up each child by ID and
 * throws at the first one absent. The constructor then copies three fields into alias fields, so
 * contentLayout, emptyLayout and searchBarLayout are the same objects as llSearchContent,
 * searchNoneBinding and llSearch.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final FrameLayout llSearchContent;

    @NonNull
    public final XRecyclerView recyclerView;

    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final CommonSearchNoneBinding searchNoneBinding;

    /** The llSearchContent view under the name its users read. */
    @NonNull
    public final FrameLayout contentLayout;

    /** The searchNoneBinding view under the name its users read. */
    @NonNull
    public final CommonSearchNoneBinding emptyLayout;

    /** The llSearch view under the name its users read. */
    @NonNull
    public final LinearLayout searchBarLayout;

    private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSearch,
            @NonNull FrameLayout llSearchContent, @NonNull XRecyclerView recyclerView,
            @NonNull SearchBar searchBar, @NonNull CommonSearchNoneBinding searchNoneBinding) {
        this.rootView = rootView;
        this.llSearch = llSearch;
        this.llSearchContent = llSearchContent;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.searchNoneBinding = searchNoneBinding;
        // These reads of this.llSearchContent and the others compile only after the assignments
        // above, since a blank final field must be definitely assigned before its value is read.
        this.contentLayout = this.llSearchContent;
        this.emptyLayout = this.searchNoneBinding;
        this.searchBarLayout = this.llSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params; adding to it happens below, so bind always
        // gets this layout's root.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // llSearch is not looked up: it is the root itself, so llSearch, searchBarLayout and
            // getRoot return one object. This cast runs before id is set, so a root of another
            // type throws ClassCastException instead of producing the missing-view message.
            LinearLayout llSearch = (LinearLayout) rootView;

            id = R.id.ll_search_content;
            FrameLayout llSearchContent = ViewBindings.findChildViewById(rootView, id);
            if (llSearchContent == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_bar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.tv_search_none;
            // Found as a plain View because only the CommonSearchNoneBinding built from it is
            // kept; the null check comes first so that bind call never receives a missing view.
            View searchNone = ViewBindings.findChildViewById(rootView, id);
            if (searchNone == null) {
                break missingId;
            }
            CommonSearchNoneBinding searchNoneBinding = CommonSearchNoneBinding.bind(searchNone);

            // The second cast yields the same object already held as llSearch, so the root field
            // and llSearch always match.
            return new FragmentSearchBinding((LinearLayout) rootView, llSearch, llSearchContent,
                    recyclerView, searchBar, searchNoneBinding);
        }
        // id here is whichever of ll_search_content, recycler_view, search_bar or tv_search_none
        // was found missing first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
