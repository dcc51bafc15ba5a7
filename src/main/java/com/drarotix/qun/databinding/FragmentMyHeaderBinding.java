/*
 * Binds fragment_my_header, a ConstraintLayout root with sixteen required children, into typed
 * final fields that callers read directly. inflate creates the tree, and bind fills the fields by
 * looking up each id in field order inside a labelled block. bind leaves the block at the first
 * null, so a single throw reports that id. The fields include non-drawing helpers, a
 * ConstraintLayout Group and a Space, which are looked up and required like any visible view. No
 * state changes after the constructor runs.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentMyHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    
    /**
     * Typed as plain View; callers needing a subtype must cast.
     */
    public final View flCard;

    
    public final FrameLayout flRank;

    
    /**
     * A ConstraintLayout Group helper; setting its visibility changes the views it references in
     * the layout.
     */
    public final Group group1;

    
    public final AsyncImageView ivIcon;

    
    public final ImageView ivScan;

    
    public final TextView nickNameTxt;

    
    public final RelativeLayout rlNick;

    
    /**
     * A Space, which draws nothing, yet bind still requires it to be present.
     */
    public final Space spaceXcoin;

    
    /**
     * Typed as AppCompatTextView rather than TextView, so the binding exposes its
     * AppCompat-specific methods.
     */
    public final AppCompatTextView tvInfo;

    
    public final TextView tvStar;

    
    public final TextView tvStarCount;

    
    public final TextView tvXSign;

    
    public final TextView tvXcionCount;

    
    public final TextView tvXcionIncrease;

    
    public final TextView tvXcionTitle;

    
    public final TextView tvXcoin;

    private FragmentMyHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View flCard,
            @NonNull FrameLayout flRank, @NonNull Group group1, @NonNull AsyncImageView ivIcon,
            @NonNull ImageView ivScan, @NonNull TextView nickNameTxt,
            @NonNull RelativeLayout rlNick, @NonNull Space spaceXcoin,
            @NonNull AppCompatTextView tvInfo, @NonNull TextView tvStar,
            @NonNull TextView tvStarCount, @NonNull TextView tvXSign,
            @NonNull TextView tvXcionCount, @NonNull TextView tvXcionIncrease,
            @NonNull TextView tvXcionTitle, @NonNull TextView tvXcoin) {
        this.rootView = rootView;
        this.flCard = flCard;
        this.flRank = flRank;
        this.group1 = group1;
        this.ivIcon = ivIcon;
        this.ivScan = ivScan;
        this.nickNameTxt = nickNameTxt;
        this.rlNick = rlNick;
        this.spaceXcoin = spaceXcoin;
        this.tvInfo = tvInfo;
        this.tvStar = tvStar;
        this.tvStarCount = tvStarCount;
        this.tvXSign = tvXSign;
        this.tvXcionCount = tvXcionCount;
        this.tvXcionIncrease = tvXcionIncrease;
        this.tvXcionTitle = tvXcionTitle;
        this.tvXcoin = tvXcoin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so root is the layout's own top view; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_my_header, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; after a break it names the missing view.
        int id;
        // Sixteen checks run in field order, and a break from any of them goes straight to the
        // throw below.
        missingId: {
            id = R.id.flCard;
            View flCard = ViewBindings.findChildViewById(rootView, id);
            if (flCard == null) {
                break missingId;
            }

            id = R.id.fl_rank;
            FrameLayout flRank = ViewBindings.findChildViewById(rootView, id);
            if (flRank == null) {
                break missingId;
            }

            // The Group is itself a View child of the root, so it is found the same way as the
            // visible views.
            id = R.id.group1;
            Group group1 = ViewBindings.findChildViewById(rootView, id);
            if (group1 == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.nick_name_txt;
            TextView nickNameTxt = ViewBindings.findChildViewById(rootView, id);
            if (nickNameTxt == null) {
                break missingId;
            }

            id = R.id.rl_nick;
            RelativeLayout rlNick = ViewBindings.findChildViewById(rootView, id);
            if (rlNick == null) {
                break missingId;
            }

            id = R.id.space_xcoin;
            Space spaceXcoin = ViewBindings.findChildViewById(rootView, id);
            if (spaceXcoin == null) {
                break missingId;
            }

            id = R.id.tv_info;
            AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_star;
            TextView tvStar = ViewBindings.findChildViewById(rootView, id);
            if (tvStar == null) {
                break missingId;
            }

            // Looked up by the camelCase id R.id.tvStarCount, while the neighbouring lookups use
            // underscore ids.
            id = R.id.tvStarCount;
            TextView tvStarCount = ViewBindings.findChildViewById(rootView, id);
            if (tvStarCount == null) {
                break missingId;
            }

            id = R.id.tv_x_sign;
            TextView tvXSign = ViewBindings.findChildViewById(rootView, id);
            if (tvXSign == null) {
                break missingId;
            }

            id = R.id.tv_xcion_count;
            TextView tvXcionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvXcionCount == null) {
                break missingId;
            }

            id = R.id.tv_xcion_increase;
            TextView tvXcionIncrease = ViewBindings.findChildViewById(rootView, id);
            if (tvXcionIncrease == null) {
                break missingId;
            }

            id = R.id.tv_xcion_title;
            TextView tvXcionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvXcionTitle == null) {
                break missingId;
            }

            id = R.id.tv_xcoin;
            TextView tvXcoin = ViewBindings.findChildViewById(rootView, id);
            if (tvXcoin == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a missing child is reported before a wrong
            // root type causes ClassCastException.
            return new FragmentMyHeaderBinding((ConstraintLayout) rootView, flCard, flRank, group1,
                    ivIcon, ivScan, nickNameTxt, rlNick, spaceXcoin, tvInfo, tvStar, tvStarCount,
                    tvXSign, tvXcionCount, tvXcionIncrease, tvXcionTitle, tvXcoin);
        }
        // For example, a layout lacking tv_xcoin reaches here with id equal to R.id.tv_xcoin after
        // fifteen successful lookups, and the message ends with id/tv_xcoin.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
