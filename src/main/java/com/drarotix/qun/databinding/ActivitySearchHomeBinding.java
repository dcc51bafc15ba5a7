/*
 * Wraps the activity_search_home layout in an object holding typed, final references to its root
 * RelativeLayout and twelve views beneath it, so callers reach them without repeated findViewById
 * calls. Both inflate overloads lead into bind. The one-argument form passes a null parent and no
 * attach. The three-argument form inflates, optionally adds the root to the parent, then calls
 * bind. bind can also be used alone on a hierarchy inflated elsewhere; it resolves every required
 * id in a fixed order and then builds the instance through the private constructor, or throws
 * naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivitySearchHomeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as a RelativeLayout
     * rather than a plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView categoryTxt;

    @NonNull
    public final ImageView clearBtn;

    @NonNull
    public final ImageView clearSearchBtn;

    @NonNull
    public final XnwEditText editText;

    @NonNull
    public final TextView emptyTxt;

    @NonNull
    public final ImageView icon02;

    @NonNull
    public final XRecyclerView recyclerView;

    @NonNull
    public final LinearLayout searchRecordLayout;

    @NonNull
    public final TagView tagView;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final Button topRightBtn;

    @NonNull
    public final View view0;

    /**
     * Private so every instance comes through bind, which has already checked that no argument is
     * null; the constructor itself does no checks and only stores each reference.
     */
    private ActivitySearchHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView categoryTxt,
            @NonNull ImageView clearBtn, @NonNull ImageView clearSearchBtn, @NonNull XnwEditText editText,
            @NonNull TextView emptyTxt, @NonNull ImageView icon02, @NonNull XRecyclerView recyclerView,
            @NonNull LinearLayout searchRecordLayout, @NonNull TagView tagView, @NonNull LinearLayout topLayout,
            @NonNull Button topRightBtn, @NonNull View view0) {
        this.rootView = rootView;
        this.categoryTxt = categoryTxt;
        this.clearBtn = clearBtn;
        this.clearSearchBtn = clearSearchBtn;
        this.editText = editText;
        this.emptyTxt = emptyTxt;
        this.icon02 = icon02;
        this.recyclerView = recyclerView;
        this.searchRecordLayout = searchRecordLayout;
        this.tagView = tagView;
        this.topLayout = topLayout;
        this.topRightBtn = topRightBtn;
        this.view0 = view0;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root gets no layout params
        // from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only to supply layout parameters; with attachToRoot false, inflate
        // returns the layout's own root rather than the parent, and attachment is done separately
        // below.
        View root = inflater.inflate(R.layout.activity_search_home, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchHomeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The labelled block gives one shared failure path and the return at its end is the only
        // normal exit; for example, if both clear_btn and edit_text are absent, the break after
        // clear_btn fires first, later lookups never run, and only clear_btn is reported.
        missingId: {
            id = R.id.category_txt;
            TextView categoryTxt = ViewBindings.findChildViewById(rootView, id);
            if (categoryTxt == null) {
                break missingId;
            }

            id = R.id.clear_btn;
            ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.clear_search_btn;
            ImageView clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearSearchBtn == null) {
                break missingId;
            }

            id = R.id.edit_text;
            XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.empty_txt;
            TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
            if (emptyTxt == null) {
                break missingId;
            }

            id = R.id.icon_02;
            ImageView icon02 = ViewBindings.findChildViewById(rootView, id);
            if (icon02 == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_record_layout;
            LinearLayout searchRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchRecordLayout == null) {
                break missingId;
            }

            id = R.id.tag_view;
            TagView tagView = ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.top_right_btn;
            Button topRightBtn = ViewBindings.findChildViewById(rootView, id);
            if (topRightBtn == null) {
                break missingId;
            }

            id = R.id.view0;
            View view0 = ViewBindings.findChildViewById(rootView, id);
            if (view0 == null) {
                break missingId;
            }

            // The cast runs only after all twelve lookups succeed, so a root that is not a
            // RelativeLayout fails with a ClassCastException rather than the missing-view message.
            return new ActivitySearchHomeBinding((RelativeLayout) rootView, categoryTxt, clearBtn, clearSearchBtn,
                    editText, emptyTxt, icon02, recyclerView, searchRecordLayout, tagView, topLayout, topRightBtn,
                    view0);
        }
        // getResourceName turns the numeric id back into its package:type/entry name, e.g. ending
        // in :id/clear_btn, so the message names the view instead of an integer; the String can
        // share the label's name because labels and variables live in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
