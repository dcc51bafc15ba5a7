/*
 * Binds the course class layout, R.layout.fragment_course_class, whose FrameLayout root holds two
 * required FrameLayout children: a main frame and a search frame. The inflate methods create the
 * tree and pass it to bind, and bind can also wrap a tree built elsewhere. bind finds
 * frame_main_class first and frame_search_class second. It constructs the binding only when both
 * exist and otherwise throws naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentCourseClassBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound from frame_main_class; both child fields have the same type and differ only by id.
     */
    @NonNull
    public final FrameLayout mainFrame;

    @NonNull
    public final FrameLayout searchFrame;

    private FragmentCourseClassBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout mainFrame, @NonNull FrameLayout searchFrame) {
        this.rootView = rootView;
        this.mainFrame = mainFrame;
        this.searchFrame = searchFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCourseClassBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, leaving the root outside any hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseClassBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false and added afterwards so bind always wraps
        // the layout root. Passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_course_class, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseClassBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // If frame_main_class is absent, the search frame is never looked up and the error names
        // the main frame.
        missingId: {
            id = R.id.frame_main_class;
            FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            id = R.id.frame_search_class;
            FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
            if (searchFrame == null) {
                break missingId;
            }

            // The root cast to FrameLayout is done only after both children are found.
            return new FragmentCourseClassBinding((FrameLayout) rootView, mainFrame, searchFrame);
        }
        // Reached only after a break; id holds whichever of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
