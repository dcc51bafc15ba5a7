/*
 * Binds the activity_friend_vefiry layout, whose children are a check box, an XnwEditText, two
 * relative layouts, three text views and an included title section. bind finds each child by id in
 * a fixed order and stops with an exception naming the first one that is missing. The included
 * section is wrapped in its own TitleCommonBinding rather than stored as a plain view, and the
 * inflate overloads only build the tree and hand it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityFriendVefiryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox cbLetnotLook;

    @NonNull
    public final XnwEditText etMessage;

    /**
     * This field holds the binding object built from the view found under rl_1, in place of that
     * view.
     */
    @NonNull
    public final TitleCommonBinding rl1;

    @NonNull
    public final RelativeLayout rl4;

    @NonNull
    public final RelativeLayout rlAuthorization;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvAuthorization;

    @NonNull
    public final TextView tvSend;

    private ActivityFriendVefiryBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox cbLetnotLook,
            @NonNull XnwEditText etMessage, @NonNull TitleCommonBinding rl1,
            @NonNull RelativeLayout rl4, @NonNull RelativeLayout rlAuthorization,
            @NonNull TextView tv, @NonNull TextView tvAuthorization, @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.cbLetnotLook = cbLetnotLook;
        this.etMessage = etMessage;
        this.rl1 = rl1;
        this.rl4 = rl4;
        this.rlAuthorization = rlAuthorization;
        this.tv = tv;
        this.tvAuthorization = tvAuthorization;
        this.tvSend = tvSend;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFriendVefiryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFriendVefiryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that bind always receives the layout's own root and
        // not the parent. When attachToParent is true, parent must be non-null for the addView
        // below.
        View root = inflater.inflate(R.layout.activity_friend_vefiry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFriendVefiryBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.cb_letnot_look;
            CheckBox cbLetnotLook = ViewBindings.findChildViewById(rootView, id);
            if (cbLetnotLook == null) {
                break missingId;
            }

            id = R.id.et_message;
            XnwEditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.rl_1;
            // This view is looked up as a plain View because only its presence is checked here;
            // typed access comes from the binding made on the next step.
            View rl1 = ViewBindings.findChildViewById(rootView, id);
            if (rl1 == null) {
                break missingId;
            }
            // This runs only after the null check, so TitleCommonBinding.bind is never handed a
            // null view. If that call throws, this bind throws too and no
            // ActivityFriendVefiryBinding is created.
            TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

            id = R.id.rl_4;
            RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
            if (rl4 == null) {
                break missingId;
            }

            id = R.id.rl_authorization;
            RelativeLayout rlAuthorization = ViewBindings.findChildViewById(rootView, id);
            if (rlAuthorization == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_authorization;
            TextView tvAuthorization = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorization == null) {
                break missingId;
            }

            id = R.id.tv_send;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            // binding_rl1, not the rl1 view, goes into the rl1 field. The root is cast to
            // RelativeLayout, which throws ClassCastException for a root of another class.
            return new ActivityFriendVefiryBinding((RelativeLayout) rootView, cbLetnotLook,
                    etMessage, binding_rl1, rl4, rlAuthorization, tv, tvAuthorization, tvSend);
        }
        // id still holds the id of the first child that was not found, for example tv_send when
        // every earlier lookup succeeded. Its resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
