/*
 * Binds the activity_verify_headteacher_phone layout, whose root is a RelativeLayout. It exposes
 * an XnwEditText, a title RelativeLayout and three text views. The inflate methods inflate the
 * layout and hand the root to bind. bind checks the five ids in field order and throws on the
 * first one it cannot find, so a binding that exists always has every field filled.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityVerifyHeadteacherPhoneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * bind assigns the found view to this XnwEditText field, so the element with id
     * cet_phone_number must be that class or a subclass, or ClassCastException is thrown.
     */
    @NonNull
    public final XnwEditText cetPhoneNumber;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private constructor reached only from bind, after all five lookups have returned non-null
     * views.
     */
    private ActivityVerifyHeadteacherPhoneBinding(@NonNull RelativeLayout rootView,
            @NonNull XnwEditText cetPhoneNumber, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cetPhoneNumber = cetPhoneNumber;
        this.rlTitle = rlTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyHeadteacherPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always runs unattached, and parent.addView is called only when attachToParent is
     * true. With a null parent, that flag must be false.
     */
    @NonNull
    public static ActivityVerifyHeadteacherPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_verify_headteacher_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyHeadteacherPhoneBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Lookups run in the same order as the fields. If tv_left and tv_title are both absent,
        // tv_left is the one reported, because the block exits at the first null.
        missingId: {
            id = R.id.cet_phone_number;
            XnwEditText cetPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (cetPhoneNumber == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast happens last, so a missing view is always reported before a wrong root
            // type would be.
            return new ActivityVerifyHeadteacherPhoneBinding((RelativeLayout) rootView,
                    cetPhoneNumber, rlTitle, tvLeft, tvRight, tvTitle);
        }
        // id is the id of the lookup that returned null, and getResourceName turns it into the
        // readable package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
