/*
 * Binds the layout_wrong_detail_source layout, whose single required child tv_course is exposed
 * twice: as tvCourse and, by the same reference, as tvSource. inflate creates the tree detached,
 * attaches it when asked, then calls bind, which throws a NullPointerException naming tv_course if
 * it is absent.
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

import com.drarotix.qun.R;

public final class LayoutWrongDetailSourceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCourse;

    /** The tvCourse view under the name its users read. */
    @NonNull
    public final TextView tvSource;

    private LayoutWrongDetailSourceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCourse) {
        this.rootView = rootView;
        this.tvCourse = tvCourse;
        // Both fields point to one TextView, so text set through either name is what the other
        // shows.
        this.tvSource = this.tvCourse;
    }

    @NonNull
    public static LayoutWrongDetailSourceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWrongDetailSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Attaching by hand after a detached inflate means a true attachToRoot needs a non-null
        // viewGroup.
        View root = inflater.inflate(R.layout.layout_wrong_detail_source, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWrongDetailSourceBinding bind(@NonNull View rootView) {
        // With only one required view there is no running id variable; the failure message below
        // uses R.id.tv_course directly.
        TextView tvCourse = (TextView) rootView.findViewById(R.id.tv_course);
        if (tvCourse != null) {
            // A root that is not a LinearLayout throws ClassCastException here.
            return new LayoutWrongDetailSourceBinding((LinearLayout) rootView, tvCourse);
        }
        String missingId = rootView.getResources().getResourceName(R.id.tv_course);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
