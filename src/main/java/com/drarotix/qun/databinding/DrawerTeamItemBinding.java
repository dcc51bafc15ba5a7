/*
 * Gives typed access to the drawer_team_item layout, a RelativeLayout root with an AsyncImageView,
 * two ImageViews, a nested RelativeLayout and a TextView. Its ids match those of the
 * drawer_channel_item binding, but the first icon here is bound as an AsyncImageView. inflate goes
 * through bind, which resolves all five children by id in order. bind either returns a complete
 * binding or throws, naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class DrawerTeamItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up under iv_channel_icon. If the layout declares a plain ImageView there, bind fails
     * with ClassCastException on this assignment rather than with the missing-view error.
     */
    @NonNull
    public final AsyncImageView ivChannelIcon;

    @NonNull
    public final ImageView ivChannelIcon2;

    @NonNull
    public final ImageView ivChannelRight;

    @NonNull
    public final RelativeLayout rlChannelIcon;

    @NonNull
    public final TextView tvChannelname;

    private DrawerTeamItemBinding(@NonNull RelativeLayout rootView,
                                  @NonNull AsyncImageView ivChannelIcon, @NonNull ImageView ivChannelIcon2,
                                  @NonNull ImageView ivChannelRight, @NonNull RelativeLayout rlChannelIcon,
                                  @NonNull TextView tvChannelname) {
        this.rootView = rootView;
        this.ivChannelIcon = ivChannelIcon;
        this.ivChannelIcon2 = ivChannelIcon2;
        this.ivChannelRight = ivChannelRight;
        this.rlChannelIcon = rlChannelIcon;
        this.tvChannelname = tvChannelname;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerTeamItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerTeamItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_team_item, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent. The root is added after inflation so the
            // reference bind receives is the item itself.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerTeamItemBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            // Checked first. Because the type comes from the assignment, a view of the wrong class
            // under this id surfaces here, while a missing view breaks to the throw below.
            id = R.id.iv_channel_icon;
            AsyncImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivChannelIcon == null) {
                break missingId;
            }

            id = R.id.iv_channel_icon2;
            ImageView ivChannelIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivChannelIcon2 == null) {
                break missingId;
            }

            id = R.id.iv_channel_right;
            ImageView ivChannelRight = ViewBindings.findChildViewById(rootView, id);
            if (ivChannelRight == null) {
                break missingId;
            }

            id = R.id.rl_channel_icon;
            RelativeLayout rlChannelIcon = ViewBindings.findChildViewById(rootView, id);
            if (rlChannelIcon == null) {
                break missingId;
            }

            id = R.id.tv_channelname;
            TextView tvChannelname = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelname == null) {
                break missingId;
            }

            return new DrawerTeamItemBinding((RelativeLayout) rootView, ivChannelIcon, ivChannelIcon2,
                    ivChannelRight, rlChannelIcon, tvChannelname);
        }
        // For a missing tv_channelname, all four earlier lookups have passed and the message ends
        // with id/tv_channelname.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
