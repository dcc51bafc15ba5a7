/*
 * Binds the activity_qun_tag_introduce_page layout. inflate builds the view tree and hands its
 * root to bind. bind finds the ListView and builds a nested TitleCommonBinding from the view under
 * rl_1. A missing id ends the lookup and throws a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunTagIntroducePageBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so the layout must start with one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView lvTagIntroduce;

    /**
     * A nested binding built from the view found under rl_1, not a view itself; there is no
     * separate field for rl_1.
     */
    @NonNull
    public final TitleCommonBinding titleCommon;

    private ActivityQunTagIntroducePageBinding(@NonNull LinearLayout rootView, @NonNull ListView lvTagIntroduce,
            @NonNull TitleCommonBinding titleCommon) {
        this.rootView = rootView;
        this.lvTagIntroduce = lvTagIntroduce;
        this.titleCommon = titleCommon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQunTagIntroducePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQunTagIntroducePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, using the parent only for layout params; addView attaches explicitly
        // when requested.
        View root = inflater.inflate(R.layout.activity_qun_tag_introduce_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQunTagIntroducePageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.lv_tag_introduce;
            ListView lvTagIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (lvTagIntroduce == null) {
                break missingId;
            }

            id = R.id.rl_1;
            // Fetched as a plain View because it is only passed on. If it is absent, the message
            // names rl_1.
            View rl1 = ViewBindings.findChildViewById(rootView, id);
            if (rl1 == null) {
                break missingId;
            }
            // Any exception thrown inside TitleCommonBinding.bind propagates from here, outside
            // the missing-id path below.
            TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

            return new ActivityQunTagIntroducePageBinding((LinearLayout) rootView, lvTagIntroduce, titleCommon);
        }
        // Example: if lv_tag_introduce is found but rl_1 is not, id holds R.id.rl_1 and the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
