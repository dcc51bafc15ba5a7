/*
 * Binds the fragment_my_head4student layout, a ConstraintLayout root with six required children,
 * to typed final fields. inflate produces the view tree, and bind resolves each child in turn.
 * bind leaves a labelled block as soon as one lookup fails, so one throw statement serves every
 * missing view. The generic ViewBindings.findChildViewById result is assigned straight to each
 * local's type, so no casts appear, and a view of another type under an id would surface as
 * ClassCastException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentMyHead4studentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    
    /**
     * Typed as plain View, so callers must cast to use anything beyond View methods.
     */
    public final View flCard;

    
    public final AsyncImageView ivIcon;

    
    public final ImageView ivScan;

    
    public final TextView nickNameTxt;

    
    public final BLRelativeLayout rlHead;

    
    public final BLTextView tvRole;

    private FragmentMyHead4studentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View flCard,
            @NonNull AsyncImageView ivIcon,
            @NonNull ImageView ivScan,
            @NonNull TextView nickNameTxt,
            @NonNull BLRelativeLayout rlHead,
            @NonNull BLTextView tvRole) {
        this.rootView = rootView;
        this.flCard = flCard;
        this.ivIcon = ivIcon;
        this.ivScan = ivScan;
        this.nickNameTxt = nickNameTxt;
        this.rlHead = rlHead;
        this.tvRole = tvRole;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyHead4studentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyHead4studentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; attaching happens below, so the returned root is the layout's own
        // view.
        View root = inflater.inflate(R.layout.fragment_my_head4student, parent, false);
        // A true attachToParent needs a non-null parent, as parent is dereferenced.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyHead4studentBinding bind(@NonNull View rootView) {
        // Set before each lookup and left at the failing id when the block is exited.
        int id;
        // break missingId skips the return and lands on the throw after the block; the only normal
        // way out of the block is the return.
        missingId: {
            id = R.id.flCard;
            View flCard = ViewBindings.findChildViewById(rootView, id);
            if (flCard == null) {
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

            id = R.id.rl_head;
            BLRelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
            if (rlHead == null) {
                break missingId;
            }

            id = R.id.tv_role;
            BLTextView tvRole = ViewBindings.findChildViewById(rootView, id);
            if (tvRole == null) {
                break missingId;
            }

            // The root cast runs after all six children resolve.
            return new FragmentMyHead4studentBinding((ConstraintLayout) rootView, flCard, ivIcon,
                    ivScan, nickNameTxt, rlHead, tvRole);
        }
        // getResourceName returns the package:type/entry form; for example, a failing R.id.rl_head
        // yields a name ending in id/rl_head.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
