/*
 * Binds the activity_qun_requirement_save layout to typed fields. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up eight required child views by id and
 * stores them, with the root, in an instance whose fields are all final. The first id that cannot
 * be found stops the lookup and throws a NullPointerException naming that resource, so a
 * half-filled binding is never returned.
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

public final class ActivityQunRequirementSaveBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to LinearLayout, so the layout's top element has to
     * be one or binding fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the app's XnwEditText. The view under et_content must be of that type, or the
     * assignment in bind throws a ClassCastException rather than the missing-id error.
     */
    @NonNull
    public final XnwEditText etContent;

    @NonNull
    public final ImageView ivEnterRequirement;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTitle;

    private ActivityQunRequirementSaveBinding(@NonNull LinearLayout rootView, @NonNull XnwEditText etContent,
            @NonNull ImageView ivEnterRequirement, @NonNull RelativeLayout rlTitle, @NonNull TextView tvCount,
            @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.ivEnterRequirement = ivEnterRequirement;
        this.rlTitle = rlTitle;
        this.tvCount = tvCount;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQunRequirementSaveBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the root comes back detached, with no layout
        // params taken from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQunRequirementSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false, so the inflater returns the layout's own root rather
        // than the parent. The parent only supplies layout params here, and attaching is done
        // explicitly by addView below.
        View root = inflater.inflate(R.layout.activity_qun_requirement_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQunRequirementSaveBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress, so after a break it names exactly the
        // view that was not found.
        int id;
        // A break out of this labelled block skips the return below and falls through to the error
        // path.
        missingId: {
            id = R.id.et_content;
            XnwEditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.iv_enter_requirement;
            ImageView ivEnterRequirement = ViewBindings.findChildViewById(rootView, id);
            if (ivEnterRequirement == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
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

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new ActivityQunRequirementSaveBinding((LinearLayout) rootView, etContent, ivEnterRequirement,
                    rlTitle, tvCount, tvLeft, tvRight, tvTip, tvTitle);
        }
        // Example: if et_content is found but iv_enter_requirement is not, id still holds
        // R.id.iv_enter_requirement here, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
