/*
 * Binds the common_search_work layout to typed fields: a LinearLayout root holding a search bar, a
 * result list, a no-content area, a search-key text and a create row with an add icon. Either
 * inflate overload loads the layout and hands its root to bind. bind looks up each required child
 * by ID and builds the binding only when all are present. rootContainer and the private root hold
 * the same LinearLayout, so getRoot and rootContainer return one view. A missing child ends
 * binding with a NullPointerException naming that ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.SearchBar;

/**
 * 通用内容搜索列表
 */
public final class CommonSearchWorkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView addIcon;

    @NonNull
    public final LinearLayout noContentContainer;

    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final LinearLayout searchContent;

    @NonNull
    public final ListView searchResultList;

    @NonNull
    public final RelativeLayout createLayout;

    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final TextView searchKeyText;

    private CommonSearchWorkBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon,
            @NonNull LinearLayout noContentContainer, @NonNull LinearLayout rootContainer,
            @NonNull LinearLayout searchContent, @NonNull ListView searchResultList,
            @NonNull RelativeLayout createLayout, @NonNull SearchBar searchBar,
            @NonNull TextView searchKeyText) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.noContentContainer = noContentContainer;
        this.rootContainer = rootContainer;
        this.searchContent = searchContent;
        this.searchResultList = searchResultList;
        this.createLayout = createLayout;
        this.searchBar = searchBar;
        this.searchKeyText = searchKeyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonSearchWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonSearchWorkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only shapes the root's layout params. Attaching happens on the next step
        // and only for attachToParent true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.common_search_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonSearchWorkBinding bind(@NonNull View rootView) {
        // id holds the ID currently being looked up. On any failed lookup the break leaves it set
        // to that ID, so the message after the block names exactly the view that was not found.
        int id;
        missingId: {
            id = R.id.iv_add;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.ll_no_content_container;
            LinearLayout noContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (noContentContainer == null) {
                break missingId;
            }

            // The root itself is stored as rootContainer. findChildViewById searches only below
            // the root, so the root is cast here rather than looked up, and this step cannot fail.
            LinearLayout rootContainer = (LinearLayout) rootView;

            id = R.id.ll_search_content;
            LinearLayout searchContent = ViewBindings.findChildViewById(rootView, id);
            if (searchContent == null) {
                break missingId;
            }

            id = R.id.lv_search_result;
            ListView searchResultList = ViewBindings.findChildViewById(rootView, id);
            if (searchResultList == null) {
                break missingId;
            }

            id = R.id.rl_create2;
            RelativeLayout createLayout = ViewBindings.findChildViewById(rootView, id);
            if (createLayout == null) {
                break missingId;
            }

            id = R.id.search_bar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.tv_search_key;
            TextView searchKeyText = ViewBindings.findChildViewById(rootView, id);
            if (searchKeyText == null) {
                break missingId;
            }

            // This line is reached only when all six lookups succeed. The cast requires the layout
            // root to stay a LinearLayout.
            return new CommonSearchWorkBinding((LinearLayout) rootView, addIcon, noContentContainer,
                    rootContainer, searchContent, searchResultList, createLayout, searchBar,
                    searchKeyText);
        }
        // getResourceName turns the numeric ID into its full package:type/name form. For example,
        // a missing tv_search_key gives a message ending in id/tv_search_key.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
