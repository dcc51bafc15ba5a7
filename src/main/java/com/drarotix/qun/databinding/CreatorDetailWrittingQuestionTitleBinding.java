/*
 * Binds the creator_detail_writting_question_title layout: a LinearLayout root with an arrow
 * image, two nested LinearLayouts and four text views. inflate loads the tree, optionally adds it
 * to the parent and passes the root to bind. bind looks up the seven children in a fixed order and
 * builds the binding only when every one is found. The first missing one ends binding with a
 * NullPointerException that names its ID. All fields are final and set once in the private
 * constructor, so a binding keeps the views of the root it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CreatorDetailWrittingQuestionTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final TextView goAnswerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView titleTopText;

    @NonNull
    public final TextView totalInformantText;

    private CreatorDetailWrittingQuestionTitleBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView arrowIcon, @NonNull LinearLayout contentLayout,
            @NonNull LinearLayout sectionLayout, @NonNull TextView goAnswerText,
            @NonNull TextView titleText, @NonNull TextView titleTopText,
            @NonNull TextView totalInformantText) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.contentLayout = contentLayout;
        this.sectionLayout = sectionLayout;
        this.goAnswerText = goAnswerText;
        this.titleText = titleText;
        this.titleTopText = titleTopText;
        this.totalInformantText = totalInformantText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreatorDetailWrittingQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreatorDetailWrittingQuestionTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent here only gives the root layout params suited to it. The view is
        // attached in the next step and only when attachToParent is true, which then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.creator_detail_writting_question_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatorDetailWrittingQuestionTitleBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups share one id variable, and each sets id before searching, so a failed
        // lookup breaks out with id naming that view. For example, with tv_title missing, iv_arrow
        // through tv_go_answer succeed and the message names tv_title.
        missingId: {
            id = R.id.iv_arrow;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            // The generic ID layout is resolved among the root's descendants, so it names a child
            // LinearLayout, not the root.
            id = R.id.layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.layout_section;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = R.id.tv_go_answer;
            TextView goAnswerText = ViewBindings.findChildViewById(rootView, id);
            if (goAnswerText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_title_top;
            TextView titleTopText = ViewBindings.findChildViewById(rootView, id);
            if (titleTopText == null) {
                break missingId;
            }

            id = R.id.tv_total_informant;
            TextView totalInformantText = ViewBindings.findChildViewById(rootView, id);
            if (totalInformantText == null) {
                break missingId;
            }

            return new CreatorDetailWrittingQuestionTitleBinding((LinearLayout) rootView, arrowIcon,
                    contentLayout, sectionLayout, goAnswerText, titleText, titleTopText,
                    totalInformantText);
        }
        // getResourceName gives the full name of the failing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
