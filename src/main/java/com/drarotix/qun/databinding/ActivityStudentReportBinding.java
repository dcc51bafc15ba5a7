/*
 * Binds the activity_student_report layout, rooted at a ConstraintLayout, to nine typed child
 * views: a FrameLayout, a Material TabLayout, a RelativeLayout and six TextViews. Both inflate
 * methods inflate the layout and pass its root to bind. bind looks the ids up in a fixed order and
 * stops at the first one that is not found, throwing with its resource name. Only a complete set
 * of lookups reaches the private constructor, so every field of a returned instance is non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;

public final class ActivityStudentReportBinding implements ViewBinding {
    /**
     * The root passed to bind; getRoot returns this same object.
     */
    private final ConstraintLayout rootView;

    /**
     * A FrameLayout bound from content_layout; it is exposed as a FrameLayout, so callers can use
     * it as a container without casting.
     */
    public final FrameLayout contentLayout;

    /**
     * Typed as the Material components TabLayout, so the layout must declare that exact class or a
     * subclass at tab_layout.
     */
    public final TabLayout tabLayout;

    public final RelativeLayout topLayout;

    public final TextView tvHint;

    public final TextView tvNickname;

    public final TextView tvReport;

    public final TextView tvSubjectScore;

    public final TextView tvTitle;

    public final TextView tvTotalScore;

    /**
     * Private, so bind is the only way to create an instance; arguments are stored without checks
     * because bind has already rejected any null lookups.
     */
    private ActivityStudentReportBinding(ConstraintLayout rootView, FrameLayout contentLayout,
                                         TabLayout tabLayout, RelativeLayout topLayout, TextView tvHint, TextView tvNickname,
                                         TextView tvReport, TextView tvSubjectScore, TextView tvTitle, TextView tvTotalScore) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.topLayout = topLayout;
        this.tvHint = tvHint;
        this.tvNickname = tvNickname;
        this.tvReport = tvReport;
        this.tvSubjectScore = tvSubjectScore;
        this.tvTitle = tvTitle;
        this.tvTotalScore = tvTotalScore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStudentReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStudentReportBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout's own root is returned for bind, while parent, if
        // given, still supplies its layout params.
        View root = inflater.inflate(R.layout.activity_student_report, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStudentReportBinding bind(@NonNull View rootView) {
        int id;
        // Any break jumps past the return to the throw below, with id holding the id of the lookup
        // that failed.
        missingId: {
            id = R.id.content_layout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_report;
            TextView tvReport = ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            id = R.id.tv_subject_score;
            TextView tvSubjectScore = ViewBindings.findChildViewById(rootView, id);
            if (tvSubjectScore == null) {
                break missingId;
            }

            // Bound from tv_title with an underscore, unlike the camelCase tvTitle id used by
            // ActivityStarPraiseBinding.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_score;
            TextView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalScore == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast requires the layout root to be
            // a ConstraintLayout.
            return new ActivityStudentReportBinding((ConstraintLayout) rootView, contentLayout,
                    tabLayout, topLayout, tvHint, tvNickname, tvReport, tvSubjectScore, tvTitle,
                    tvTotalScore);
        }
        // Example: with tv_hint missing, the first three checks pass, id holds R.id.tv_hint, and
        // the exception message ends with that id's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
