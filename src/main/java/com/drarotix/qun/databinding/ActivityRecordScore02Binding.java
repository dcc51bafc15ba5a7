/*
 * Wraps the view tree inflated from activity_record_score02, rooted at a FrameLayout, and exposes
 * five of its children through public final fields. The inflate overloads build the tree and hand
 * the root to bind. bind finds mb_view, score_list_view, student_list_view, title_txt and
 * top_right in that order. It builds the binding only when all five exist, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityRecordScore02Binding implements androidx.viewbinding.ViewBinding {

    /**
     * Private, and returned by getRoot typed as FrameLayout.
     */
    private final FrameLayout rootView;

    public final FrameLayout mbView;

    /**
     * bind requires only that a view with this id exists. Its class is enforced by the cast on
     * assignment, which throws ClassCastException for a view that is not a RecyclerView.
     */
    public final RecyclerView scoreListView;

    public final ListView studentListView;

    public final TextView titleTxt;

    public final Button topRight;

    private ActivityRecordScore02Binding(
            FrameLayout rootView,
            FrameLayout mbView,
            RecyclerView scoreListView,
            ListView studentListView,
            TextView titleTxt,
            Button topRight
    ) {
        this.rootView = rootView;
        this.mbView = mbView;
        this.scoreListView = scoreListView;
        this.studentListView = studentListView;
        this.titleTxt = titleTxt;
        this.topRight = topRight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityRecordScore02Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityRecordScore02Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, if given, shapes the root's layout params, while attaching is left to
        // addView below. addView needs a non-null parent whenever attachToParent is true.
        final View root = inflater.inflate(R.layout.activity_record_score02, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordScore02Binding bind(@NonNull View view) {
        int id;
        // A break missingId jumps past the return and keeps in id the last id tried, which the
        // code after the block turns into the error message.
        missingId: {
            id = R.id.mb_view;
            FrameLayout mbView = ViewBindings.findChildViewById(view, id);
            if (mbView == null) {
                break missingId;
            }

            id = R.id.score_list_view;
            RecyclerView scoreListView = ViewBindings.findChildViewById(view, id);
            if (scoreListView == null) {
                break missingId;
            }

            id = R.id.student_list_view;
            ListView studentListView = ViewBindings.findChildViewById(view, id);
            if (studentListView == null) {
                break missingId;
            }

            id = R.id.title_txt;
            TextView titleTxt = ViewBindings.findChildViewById(view, id);
            if (titleTxt == null) {
                break missingId;
            }

            id = R.id.top_right;
            Button topRight = ViewBindings.findChildViewById(view, id);
            if (topRight == null) {
                break missingId;
            }

            // The root is cast to FrameLayout here. A root of any other type throws
            // ClassCastException instead of producing a binding.
            return new ActivityRecordScore02Binding((FrameLayout) view, mbView, scoreListView, studentListView, titleTxt, topRight);
        }
        // For example, with student_list_view absent, mb_view and score_list_view have been found,
        // id is R.id.student_list_view and the exception names it. title_txt and top_right are not
        // tried.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
