/*
 * Binds the album_card layout, a LinearLayout root with eleven required descendants: an
 * AsyncImageView, five RelativeLayouts and five TextViews. bind resolves them one by one in field
 * order, and a labeled block sends any failed lookup to a single error path that names the ID;
 * when all succeed it passes them to the private constructor. Each inflate overload produces the
 * view tree and returns bind's result, so callers never get a partly filled holder.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class AlbumCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView aivAlbumCardIcon;

    /**
     * Despite the ll prefix this is a RelativeLayout; the ll_user_msg view in the layout must be
     * one, or assigning the lookup result in bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout llUserMsg;

    @NonNull
    public final RelativeLayout rlAlbumContent;

    @NonNull
    public final RelativeLayout rlAlbumDescription;

    @NonNull
    public final RelativeLayout rlSendAt;

    @NonNull
    public final RelativeLayout rlToAblumDetail;

    @NonNull
    public final TextView tvAlbumCardIsDelete;

    @NonNull
    public final TextView tvAlbumDescription;

    @NonNull
    public final TextView tvAlbumName;

    @NonNull
    public final TextView tvUserQunSrc;

    /**
     * Bound from R.id.user_qun_src_1, a view separate from tvUserQunSrc; both are required.
     */
    @NonNull
    public final TextView userQunSrc1;

    /**
     * Parameters arrive already checked non-null by bind; the constructor is private, so bind is
     * the only way to create an instance.
     */
    private AlbumCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull AsyncImageView aivAlbumCardIcon,
            @NonNull RelativeLayout llUserMsg,
            @NonNull RelativeLayout rlAlbumContent,
            @NonNull RelativeLayout rlAlbumDescription,
            @NonNull RelativeLayout rlSendAt,
            @NonNull RelativeLayout rlToAblumDetail,
            @NonNull TextView tvAlbumCardIsDelete,
            @NonNull TextView tvAlbumDescription,
            @NonNull TextView tvAlbumName,
            @NonNull TextView tvUserQunSrc,
            @NonNull TextView userQunSrc1) {
        this.rootView = rootView;
        this.aivAlbumCardIcon = aivAlbumCardIcon;
        this.llUserMsg = llUserMsg;
        this.rlAlbumContent = rlAlbumContent;
        this.rlAlbumDescription = rlAlbumDescription;
        this.rlSendAt = rlSendAt;
        this.rlToAblumDetail = rlToAblumDetail;
        this.tvAlbumCardIsDelete = tvAlbumCardIsDelete;
        this.tvAlbumDescription = tvAlbumDescription;
        this.tvAlbumName = tvAlbumName;
        this.tvUserQunSrc = tvUserQunSrc;
        this.userQunSrc1 = userQunSrc1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlbumCardBinding bind(@NonNull View view) {
        int id;
        // With eleven checks the reported ID depends on order: if rl_send_at and tv_album_name are
        // both missing, id is R.id.rl_send_at at the break and only that name appears in the
        // message.
        missingId:
        {
            id = R.id.aiv_album_card_icon;
            AsyncImageView aivAlbumCardIcon = ViewBindings.findChildViewById(view, id);
            if (aivAlbumCardIcon == null) {
                break missingId;
            }

            id = R.id.ll_user_msg;
            RelativeLayout llUserMsg = ViewBindings.findChildViewById(view, id);
            if (llUserMsg == null) {
                break missingId;
            }

            id = R.id.rl_album_content;
            RelativeLayout rlAlbumContent = ViewBindings.findChildViewById(view, id);
            if (rlAlbumContent == null) {
                break missingId;
            }

            id = R.id.rl_album_description;
            RelativeLayout rlAlbumDescription = ViewBindings.findChildViewById(view, id);
            if (rlAlbumDescription == null) {
                break missingId;
            }

            id = R.id.rl_send_at;
            RelativeLayout rlSendAt = ViewBindings.findChildViewById(view, id);
            if (rlSendAt == null) {
                break missingId;
            }

            id = R.id.rl_to_ablum_detail;
            RelativeLayout rlToAblumDetail = ViewBindings.findChildViewById(view, id);
            if (rlToAblumDetail == null) {
                break missingId;
            }

            id = R.id.tv_album_card_is_delete;
            TextView tvAlbumCardIsDelete = ViewBindings.findChildViewById(view, id);
            if (tvAlbumCardIsDelete == null) {
                break missingId;
            }

            id = R.id.tv_album_description;
            TextView tvAlbumDescription = ViewBindings.findChildViewById(view, id);
            if (tvAlbumDescription == null) {
                break missingId;
            }

            id = R.id.tv_album_name;
            TextView tvAlbumName = ViewBindings.findChildViewById(view, id);
            if (tvAlbumName == null) {
                break missingId;
            }

            id = R.id.tv_user_qun_src;
            TextView tvUserQunSrc = ViewBindings.findChildViewById(view, id);
            if (tvUserQunSrc == null) {
                break missingId;
            }

            id = R.id.user_qun_src_1;
            TextView userQunSrc1 = ViewBindings.findChildViewById(view, id);
            if (userQunSrc1 == null) {
                break missingId;
            }

            // The root view is cast here, only after every child lookup has passed.
            return new AlbumCardBinding((LinearLayout) view, aivAlbumCardIcon, llUserMsg,
                    rlAlbumContent, rlAlbumDescription, rlSendAt, rlToAblumDetail,
                    tvAlbumCardIsDelete, tvAlbumDescription, tvAlbumName, tvUserQunSrc, userQunSrc1);
        }
        String missingId = view.getResources().getResourceName(id);
        // Throws instead of returning null, so callers get either a complete binding or an
        // exception naming the absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlbumCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no container; the inflated view is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlbumCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false keeps root as the album_card root; a non-null parent still
        // shapes its layout params.
        View root = inflater.inflate(R.layout.album_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
