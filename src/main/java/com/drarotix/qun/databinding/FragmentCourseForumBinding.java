/*
 * Binds the course forum layout, R.layout.fragment_course_forum, whose FrameLayout root holds a
 * main frame and a search frame, both FrameLayouts. The inflate methods create the tree and
 * delegate to bind, which can also wrap an existing tree. bind looks up frame_main_forum and then
 * frame_search_forum. It returns a binding holding both or throws with the name of the first
 * missing id.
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

public final class FragmentCourseForumBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound from frame_main_forum, not from the ids used by FragmentCourseClassBinding, so each
     * binding only works on its own layout.
     */
    @NonNull
    public final FrameLayout mainFrame;

    @NonNull
    public final FrameLayout searchFrame;

    private FragmentCourseForumBinding(@NonNull FrameLayout rootView,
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
    public static FragmentCourseForumBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCourseForumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added with addView so bind receives the layout root.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_course_forum, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCourseForumBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups stop at the first null, with id left set to the id that failed.
        missingId: {
            id = R.id.frame_main_forum;
            FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            id = R.id.frame_search_forum;
            FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
            if (searchFrame == null) {
                break missingId;
            }

            // The FrameLayout cast comes after both lookups, so a wrong root type surfaces only
            // once both children exist.
            return new FragmentCourseForumBinding((FrameLayout) rootView, mainFrame, searchFrame);
        }
        // Only reached via a break; the resource name of the failed id goes into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
