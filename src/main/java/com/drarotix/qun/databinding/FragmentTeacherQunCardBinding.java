/*
 * Gives typed access to the fragment_teacher_qun_card layout: a LinearLayout root with a title
 * row, a title text, a save text, three LinearItemViews, and a gender row holding a RadioGroup and
 * two RadioButtons. Both inflate overloads funnel into bind, which looks up ten children by ID and
 * throws at the first one missing. The binding only holds references to these views; it sets no
 * listeners, text or checked state.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.LinearItemView;

public final class FragmentTeacherQunCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llGender;

    @NonNull
    public final RadioButton rbFemale;

    @NonNull
    public final RadioButton rbMale;

    @NonNull
    public final RadioGroup rgGender;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final LinearItemView viewContact;

    @NonNull
    public final LinearItemView viewCourse;

    @NonNull
    public final LinearItemView viewName;

    @NonNull
    public final TextView viewTitle;

    /**
     * Only bind calls this, passing views it has already confirmed are present.
     */
    private FragmentTeacherQunCardBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llGender, @NonNull RadioButton rbFemale,
            @NonNull RadioButton rbMale, @NonNull RadioGroup rgGender,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvSave,
            @NonNull LinearItemView viewContact, @NonNull LinearItemView viewCourse,
            @NonNull LinearItemView viewName, @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.llGender = llGender;
        this.rbFemale = rbFemale;
        this.rbMale = rbMale;
        this.rgGender = rgGender;
        this.rlTitle = rlTitle;
        this.tvSave = tvSave;
        this.viewContact = viewContact;
        this.viewCourse = viewCourse;
        this.viewName = viewName;
        this.viewTitle = viewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTeacherQunCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTeacherQunCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns this layout's root and uses the parent, if
        // any, only for layout params.
        View root = inflater.inflate(R.layout.fragment_teacher_qun_card, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTeacherQunCardBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // The IDs here are camelCase and match the field names one to one.
            id = R.id.llGender;
            LinearLayout llGender = ViewBindings.findChildViewById(rootView, id);
            if (llGender == null) {
                break missingId;
            }

            id = R.id.rbFemale;
            // rbFemale, rbMale and rgGender are each searched from the root rather than inside
            // llGender or rgGender, so each needs its own ID in the layout.
            RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
            if (rbFemale == null) {
                break missingId;
            }

            id = R.id.rbMale;
            RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
            if (rbMale == null) {
                break missingId;
            }

            id = R.id.rgGender;
            RadioGroup rgGender = ViewBindings.findChildViewById(rootView, id);
            if (rgGender == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.viewContact;
            LinearItemView viewContact = ViewBindings.findChildViewById(rootView, id);
            if (viewContact == null) {
                break missingId;
            }

            id = R.id.viewCourse;
            LinearItemView viewCourse = ViewBindings.findChildViewById(rootView, id);
            if (viewCourse == null) {
                break missingId;
            }

            id = R.id.viewName;
            LinearItemView viewName = ViewBindings.findChildViewById(rootView, id);
            if (viewName == null) {
                break missingId;
            }

            id = R.id.viewTitle;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // The LinearLayout cast assumes the layout root type; another root type throws
            // ClassCastException after all ten lookups succeed.
            return new FragmentTeacherQunCardBinding((LinearLayout) rootView, llGender, rbFemale,
                    rbMale, rgGender, rlTitle, tvSave, viewContact, viewCourse, viewName,
                    viewTitle);
        }
        // For example, if viewCourse is absent, id is left at R.id.viewCourse, viewName and
        // viewTitle are never searched, and the message names viewCourse.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
