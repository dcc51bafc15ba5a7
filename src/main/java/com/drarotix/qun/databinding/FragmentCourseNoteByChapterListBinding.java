/*
 * Binds the chapter note list layout, R.layout.fragment_course_note_by_chapter_list: a FrameLayout
 * root with an empty-state TextView and an XRecyclerView. The inflate methods build the tree and
 * pass it to bind, which also accepts an existing tree. bind finds empty_txt then recycler_view.
 * It returns a binding with both, or throws naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentCourseNoteByChapterListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound from empty_txt; FragmentCourseNoteByUserListBinding uses the same id, but lookups are
     * scoped to each binding's own root, so the two never pick up each other's views.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final XRecyclerView recyclerView;

    private FragmentCourseNoteByChapterListBinding(@NonNull FrameLayout rootView,
            @NonNull TextView emptyText, @NonNull XRecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCourseNoteByChapterListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container; the caller attaches the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseNoteByChapterListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and added manually so bind gets the layout root. A true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_course_note_by_chapter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseNoteByChapterListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Both lookups search only below rootView; the first one returning null breaks out with id
        // still naming it.
        missingId: {
            id = R.id.empty_txt;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both children are found.
            return new FragmentCourseNoteByChapterListBinding((FrameLayout) rootView, emptyText,
                    recyclerView);
        }
        // Reached only after a break; for example, a missing recycler_view reports that id's
        // resource name, because empty_txt was already found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
