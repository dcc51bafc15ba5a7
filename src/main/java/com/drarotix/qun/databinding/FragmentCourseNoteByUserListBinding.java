/*
 * Binds the personal note list layout, R.layout.fragment_course_note_by_user_list: a FrameLayout
 * root holding an empty-state TextView and an XRecyclerView. The inflate methods create the tree
 * and hand it to bind, which can also wrap a tree inflated elsewhere. bind resolves empty_txt and
 * then recycler_view and constructs the binding only when both are present. Otherwise it throws
 * naming the first missing id.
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

/**
 * 课节笔记-个人笔记
 */
public final class FragmentCourseNoteByUserListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyText;

    /**
     * Bound from recycler_view; the same id appears in FragmentCourseNoteByChapterListBinding, but
     * each lookup only searches its own root.
     */
    @NonNull
    public final XRecyclerView recyclerView;

    private FragmentCourseNoteByUserListBinding(@NonNull FrameLayout rootView,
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
    public static FragmentCourseNoteByUserListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseNoteByUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added with addView so the layout root, not the parent, reaches
        // bind. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_course_note_by_user_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseNoteByUserListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup sets id first, so a break leaves id naming the view that returned null.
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

            // The FrameLayout cast runs only after both lookups have succeeded.
            return new FragmentCourseNoteByUserListBinding((FrameLayout) rootView, emptyText,
                    recyclerView);
        }
        // Only reachable through a break; the resource name of the stored id is used so the
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
