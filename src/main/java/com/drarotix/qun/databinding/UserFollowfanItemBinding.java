/*
 * Binds the user_followfan_item layout: a LinearLayout root with two TextViews and an
 * AsyncImageView. inflate creates the tree and calls bind. bind finds user_follow_content,
 * user_follow_icon and user_follow_nick in that order and returns a binding only if all three
 * exist.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class UserFollowfanItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Child with id user_follow_content.
     */
    @NonNull
    public final TextView userFollowContent;

    /**
     * Child with id user_follow_icon, typed as AsyncImageView.
     */
    @NonNull
    public final AsyncImageView userFollowIcon;

    /**
     * Child with id user_follow_nick.
     */
    @NonNull
    public final TextView userFollowNick;

    private UserFollowfanItemBinding(@NonNull LinearLayout rootView, @NonNull TextView userFollowContent,
                                     @NonNull AsyncImageView userFollowIcon, @NonNull TextView userFollowNick) {
        this.rootView = rootView;
        this.userFollowContent = userFollowContent;
        this.userFollowIcon = userFollowIcon;
        this.userFollowNick = userFollowNick;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and returns the tree unattached.
     */
    @NonNull
    public static UserFollowfanItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent lets the inflater build layout parameters for the root without attaching it. addView
     * below attaches the view only on request and needs parent to be non-null.
     */
    @NonNull
    public static UserFollowfanItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_followfan_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserFollowfanItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // If user_follow_content is found but user_follow_icon is not, the break leaves id at
        // R.id.user_follow_icon and the message names that id; user_follow_nick is then not
        // searched for.
        missingId: {
            id = R.id.user_follow_content;
            TextView userFollowContent = ViewBindings.findChildViewById(rootView, id);
            if (userFollowContent == null) {
                break missingId;
            }

            id = R.id.user_follow_icon;
            AsyncImageView userFollowIcon = ViewBindings.findChildViewById(rootView, id);
            if (userFollowIcon == null) {
                break missingId;
            }

            id = R.id.user_follow_nick;
            TextView userFollowNick = ViewBindings.findChildViewById(rootView, id);
            if (userFollowNick == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root.
            return new UserFollowfanItemBinding((LinearLayout) rootView, userFollowContent, userFollowIcon,
                    userFollowNick);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
