/*
 * Binds the search_item_categories_view layout, a LinearLayout root holding eleven LinearLayout
 * and nine TextView children, to public fields. bind looks up all twenty children by id in a fixed
 * order and stops at the first one it cannot find, throwing an exception that names that id. Only
 * when every lookup succeeds does it cast the root and call the private constructor, so a returned
 * binding never has a null field. Both inflate overloads end in bind, so inflated and pre-existing
 * views pass the same checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SearchItemCategoriesViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field here, found by id below the root and non-null once bind has
     * returned.
     */
    @NonNull
    public final LinearLayout ll01;

    @NonNull
    public final LinearLayout ll0101;

    @NonNull
    public final LinearLayout ll0102;

    @NonNull
    public final LinearLayout ll02;

    @NonNull
    public final LinearLayout ll0201;

    @NonNull
    public final LinearLayout ll0202;

    @NonNull
    public final LinearLayout ll03;

    @NonNull
    public final LinearLayout ll0301;

    @NonNull
    public final LinearLayout ll0302;

    /**
     * Unlike the 01 to 03 groups, the 04 ids have no parent ll_04 looked up here, only ll0401 and
     * ll0402.
     */
    @NonNull
    public final LinearLayout ll0401;

    @NonNull
    public final LinearLayout ll0402;

    /**
     * The TextView fields follow the same id pattern as the LinearLayout fields, from tv_01_01 to
     * tv_04_02.
     */
    @NonNull
    public final TextView tv0101;

    @NonNull
    public final TextView tv0102;

    @NonNull
    public final TextView tv0201;

    @NonNull
    public final TextView tv0202;

    @NonNull
    public final TextView tv0301;

    @NonNull
    public final TextView tv0302;

    @NonNull
    public final TextView tv0401;

    @NonNull
    public final TextView tv0402;

    /**
     * R.id.tv_title is also looked up by SearchItemHistoryViewBinding; each lookup is confined to
     * its own root, so the shared id does not clash.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that instances come only from bind, which has already checked each argument; it
     * only copies references.
     */
    private SearchItemCategoriesViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout ll01, @NonNull LinearLayout ll0101,
            @NonNull LinearLayout ll0102, @NonNull LinearLayout ll02,
            @NonNull LinearLayout ll0201, @NonNull LinearLayout ll0202,
            @NonNull LinearLayout ll03, @NonNull LinearLayout ll0301,
            @NonNull LinearLayout ll0302, @NonNull LinearLayout ll0401,
            @NonNull LinearLayout ll0402, @NonNull TextView tv0101, @NonNull TextView tv0102,
            @NonNull TextView tv0201, @NonNull TextView tv0202, @NonNull TextView tv0301,
            @NonNull TextView tv0302, @NonNull TextView tv0401, @NonNull TextView tv0402,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ll01 = ll01;
        this.ll0101 = ll0101;
        this.ll0102 = ll0102;
        this.ll02 = ll02;
        this.ll0201 = ll0201;
        this.ll0202 = ll0202;
        this.ll03 = ll03;
        this.ll0301 = ll0301;
        this.ll0302 = ll0302;
        this.ll0401 = ll0401;
        this.ll0402 = ll0402;
        this.tv0101 = tv0101;
        this.tv0102 = tv0102;
        this.tv0201 = tv0201;
        this.tv0202 = tv0202;
        this.tv0301 = tv0301;
        this.tv0302 = tv0302;
        this.tv0401 = tv0401;
        this.tv0402 = tv0402;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCategoriesViewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup just failed.
        int id;
        missingId: {
            // Lookups run in field order and the first null ends the search, so if both tv_01_02
            // and tv_title are missing, only tv_01_02 is reported.
            id = R.id.ll_01;
            // The result type is inferred from the variable, so a child of another class under
            // this id fails with a ClassCastException here, not with the missing-view exception.
            LinearLayout ll01 = ViewBindings.findChildViewById(rootView, id);
            if (ll01 == null) {
                break missingId;
            }

            id = R.id.ll_01_01;
            LinearLayout ll0101 = ViewBindings.findChildViewById(rootView, id);
            if (ll0101 == null) {
                break missingId;
            }

            id = R.id.ll_01_02;
            LinearLayout ll0102 = ViewBindings.findChildViewById(rootView, id);
            if (ll0102 == null) {
                break missingId;
            }

            id = R.id.ll_02;
            LinearLayout ll02 = ViewBindings.findChildViewById(rootView, id);
            if (ll02 == null) {
                break missingId;
            }

            id = R.id.ll_02_01;
            LinearLayout ll0201 = ViewBindings.findChildViewById(rootView, id);
            if (ll0201 == null) {
                break missingId;
            }

            id = R.id.ll_02_02;
            LinearLayout ll0202 = ViewBindings.findChildViewById(rootView, id);
            if (ll0202 == null) {
                break missingId;
            }

            id = R.id.ll_03;
            LinearLayout ll03 = ViewBindings.findChildViewById(rootView, id);
            if (ll03 == null) {
                break missingId;
            }

            id = R.id.ll_03_01;
            LinearLayout ll0301 = ViewBindings.findChildViewById(rootView, id);
            if (ll0301 == null) {
                break missingId;
            }

            id = R.id.ll_03_02;
            LinearLayout ll0302 = ViewBindings.findChildViewById(rootView, id);
            if (ll0302 == null) {
                break missingId;
            }

            id = R.id.ll_04_01;
            LinearLayout ll0401 = ViewBindings.findChildViewById(rootView, id);
            if (ll0401 == null) {
                break missingId;
            }

            id = R.id.ll_04_02;
            LinearLayout ll0402 = ViewBindings.findChildViewById(rootView, id);
            if (ll0402 == null) {
                break missingId;
            }

            id = R.id.tv_01_01;
            TextView tv0101 = ViewBindings.findChildViewById(rootView, id);
            if (tv0101 == null) {
                break missingId;
            }

            id = R.id.tv_01_02;
            TextView tv0102 = ViewBindings.findChildViewById(rootView, id);
            if (tv0102 == null) {
                break missingId;
            }

            id = R.id.tv_02_01;
            TextView tv0201 = ViewBindings.findChildViewById(rootView, id);
            if (tv0201 == null) {
                break missingId;
            }

            id = R.id.tv_02_02;
            TextView tv0202 = ViewBindings.findChildViewById(rootView, id);
            if (tv0202 == null) {
                break missingId;
            }

            id = R.id.tv_03_01;
            TextView tv0301 = ViewBindings.findChildViewById(rootView, id);
            if (tv0301 == null) {
                break missingId;
            }

            id = R.id.tv_03_02;
            TextView tv0302 = ViewBindings.findChildViewById(rootView, id);
            if (tv0302 == null) {
                break missingId;
            }

            id = R.id.tv_04_01;
            TextView tv0401 = ViewBindings.findChildViewById(rootView, id);
            if (tv0401 == null) {
                break missingId;
            }

            id = R.id.tv_04_02;
            TextView tv0402 = ViewBindings.findChildViewById(rootView, id);
            if (tv0402 == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout; any other root
            // type throws a ClassCastException even after all children were found.
            return new SearchItemCategoriesViewBinding((LinearLayout) rootView, ll01, ll0101, ll0102,
                    ll02, ll0201, ll0202, ll03, ll0301, ll0302, ll0401, ll0402, tv0101, tv0102, tv0201,
                    tv0202, tv0301, tv0302, tv0401, tv0402, tvTitle
            );
        }
        // Reached when a required child view is missing; id holds the one that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // ll_01 is reported as com.drarotix.qun:id/ll_01.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SearchItemCategoriesViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from one and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCategoriesViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_item_categories_view, parent, false);
        // Attaching here rather than in the inflater keeps root as the inflated view; with
        // attachToRoot true the inflater would return the parent, which bind could not cast.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
