/*
 * Binds the activity_school_node_info layout, whose LinearLayout root is searched for nineteen
 * children: an XnwEditText, three ImageViews, five LinearLayouts, three RelativeLayouts, six
 * TextViews and a plain View. bind resolves them by id in a fixed order. The first absent child
 * aborts with a NullPointerException naming it; otherwise all nineteen plus the root go into the
 * constructor. The inflate overloads create the tree and delegate to bind, so one check covers
 * both ways of obtaining the binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySchoolNodeInfoBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to LinearLayout there and handed back by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.cet_school_name; the one XnwEditText in the binding.
     */
    @NonNull
    public final XnwEditText schoolNameInput;

    /**
     * The three arrows come from iv_arrow_education_system, iv_arrow_school_nature and
     * iv_arrow_school_region.
     */
    @NonNull
    public final ImageView educationSystemArrow;

    @NonNull
    public final ImageView schoolNatureArrow;

    @NonNull
    public final ImageView schoolRegionArrow;

    /**
     * These five LinearLayouts come from ll_education_system, ll_left, ll_school_name,
     * ll_school_nature and ll_school_region.
     */
    @NonNull
    public final LinearLayout educationSystemLayout;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout schoolNameLayout;

    @NonNull
    public final LinearLayout schoolNatureLayout;

    @NonNull
    public final LinearLayout schoolRegionLayout;

    /**
     * The RelativeLayout fields come from rl_school_name, rl_school_nature and rl_title.
     */
    @NonNull
    public final RelativeLayout schoolNameRow;

    @NonNull
    public final RelativeLayout schoolNatureRow;

    @NonNull
    public final RelativeLayout titleRow;

    /**
     * Six texts follow, bound from tv_education_system, tv_left, tv_right, tv_school_nature,
     * tv_school_region and tv_title.
     */
    @NonNull
    public final TextView educationSystemText;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView schoolNatureText;

    @NonNull
    public final TextView schoolRegionText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as plain View, so the layout may use any view class for v_relation_line.
     */
    @NonNull
    public final View relationLine;

    private ActivitySchoolNodeInfoBinding(@NonNull LinearLayout rootView,
                                          @NonNull XnwEditText schoolNameInput,
                                          @NonNull ImageView educationSystemArrow,
                                          @NonNull ImageView schoolNatureArrow,
                                          @NonNull ImageView schoolRegionArrow,
                                          @NonNull LinearLayout educationSystemLayout,
                                          @NonNull LinearLayout leftLayout,
                                          @NonNull LinearLayout schoolNameLayout,
                                          @NonNull LinearLayout schoolNatureLayout,
                                          @NonNull LinearLayout schoolRegionLayout,
                                          @NonNull RelativeLayout schoolNameRow,
                                          @NonNull RelativeLayout schoolNatureRow,
                                          @NonNull RelativeLayout titleRow,
                                          @NonNull TextView educationSystemText,
                                          @NonNull TextView leftText, @NonNull TextView rightText,
                                          @NonNull TextView schoolNatureText,
                                          @NonNull TextView schoolRegionText,
                                          @NonNull TextView titleText, @NonNull View relationLine) {
        // Assignments only; all checking happens in bind before this private constructor runs.
        this.rootView = rootView;
        this.schoolNameInput = schoolNameInput;
        this.educationSystemArrow = educationSystemArrow;
        this.schoolNatureArrow = schoolNatureArrow;
        this.schoolRegionArrow = schoolRegionArrow;
        this.educationSystemLayout = educationSystemLayout;
        this.leftLayout = leftLayout;
        this.schoolNameLayout = schoolNameLayout;
        this.schoolNatureLayout = schoolNatureLayout;
        this.schoolRegionLayout = schoolRegionLayout;
        this.schoolNameRow = schoolNameRow;
        this.schoolNatureRow = schoolNatureRow;
        this.titleRow = titleRow;
        this.educationSystemText = educationSystemText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.schoolNatureText = schoolNatureText;
        this.schoolRegionText = schoolRegionText;
        this.titleText = titleText;
        this.relationLine = relationLine;
    }

    @NonNull
    public static ActivitySchoolNodeInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the field order above, and a failed one breaks out with id still holding
        // the id just tried; for instance, if every view through rl_school_nature is found but
        // rl_title is not, the message names rl_title and the seven remaining lookups are skipped.
        missingId:
        {
            // Each step reassigns id before searching, which keeps id in step with the view about
            // to be checked.
            id = R.id.cet_school_name;
            XnwEditText schoolNameInput = ViewBindings.findChildViewById(rootView, id);
            if (schoolNameInput == null) {
                break missingId;
            }

            id = R.id.iv_arrow_education_system;
            ImageView educationSystemArrow = ViewBindings.findChildViewById(rootView, id);
            if (educationSystemArrow == null) {
                break missingId;
            }

            id = R.id.iv_arrow_school_nature;
            ImageView schoolNatureArrow = ViewBindings.findChildViewById(rootView, id);
            if (schoolNatureArrow == null) {
                break missingId;
            }

            id = R.id.iv_arrow_school_region;
            ImageView schoolRegionArrow = ViewBindings.findChildViewById(rootView, id);
            if (schoolRegionArrow == null) {
                break missingId;
            }

            id = R.id.ll_education_system;
            LinearLayout educationSystemLayout = ViewBindings.findChildViewById(rootView, id);
            if (educationSystemLayout == null) {
                break missingId;
            }

            id = R.id.ll_left;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.ll_school_name;
            LinearLayout schoolNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (schoolNameLayout == null) {
                break missingId;
            }

            id = R.id.ll_school_nature;
            LinearLayout schoolNatureLayout = ViewBindings.findChildViewById(rootView, id);
            if (schoolNatureLayout == null) {
                break missingId;
            }

            id = R.id.ll_school_region;
            LinearLayout schoolRegionLayout = ViewBindings.findChildViewById(rootView, id);
            if (schoolRegionLayout == null) {
                break missingId;
            }

            id = R.id.rl_school_name;
            RelativeLayout schoolNameRow = ViewBindings.findChildViewById(rootView, id);
            if (schoolNameRow == null) {
                break missingId;
            }

            id = R.id.rl_school_nature;
            RelativeLayout schoolNatureRow = ViewBindings.findChildViewById(rootView, id);
            if (schoolNatureRow == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout titleRow = ViewBindings.findChildViewById(rootView, id);
            if (titleRow == null) {
                break missingId;
            }

            id = R.id.tv_education_system;
            TextView educationSystemText = ViewBindings.findChildViewById(rootView, id);
            if (educationSystemText == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.tv_school_nature;
            TextView schoolNatureText = ViewBindings.findChildViewById(rootView, id);
            if (schoolNatureText == null) {
                break missingId;
            }

            id = R.id.tv_school_region;
            TextView schoolRegionText = ViewBindings.findChildViewById(rootView, id);
            if (schoolRegionText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The last lookup; passing it means all nineteen children were found.
            id = R.id.v_relation_line;
            View relationLine = ViewBindings.findChildViewById(rootView, id);
            if (relationLine == null) {
                break missingId;
            }

            // Throws ClassCastException instead if rootView is not a LinearLayout.
            return new ActivitySchoolNodeInfoBinding((LinearLayout) rootView, schoolNameInput,
                    educationSystemArrow, schoolNatureArrow, schoolRegionArrow, educationSystemLayout,
                    leftLayout, schoolNameLayout, schoolNatureLayout, schoolRegionLayout, schoolNameRow,
                    schoolNatureRow, titleRow, educationSystemText, leftText, rightText, schoolNatureText,
                    schoolRegionText, titleText, relationLine);
        }
        // Converts the failed id to its resource name so the exception identifies the view in the
        // layout XML.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySchoolNodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no layout parameters from its XML
        // attributes and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySchoolNodeInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from returning parent, so bind always receives the layout
        // root; parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_school_node_info, parent, false);
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
