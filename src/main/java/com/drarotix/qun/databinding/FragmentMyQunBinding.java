/*
 * Binds fragment_my_qun, a RelativeLayout root with eight required children, into typed final
 * fields; the children include a DropDownListView and progress, empty and warning text views.
 * inflate builds the tree, and bind looks up the ids in field order inside a labelled block. The
 * first null lookup exits the block, and a single throw reports that id's resource name. After
 * construction the binding only hands out these references.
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
import com.drarotix.qun.view.pulldown.DropDownListView;

public final class FragmentMyQunBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    
    public final ImageView imageView1;

    
    public final ImageView ivProgress;

    
    public final LinearLayout llProgress;

    
    public final DropDownListView lvHomeGroup;

    
    /**
     * A RelativeLayout child distinct from rootView, bound by its own id.
     */
    public final RelativeLayout rlNetHomeNew;

    
    public final TextView tvEmpty;

    
    public final TextView tvProgress;

    
    public final TextView tvWarn;

    private FragmentMyQunBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1,
            @NonNull ImageView ivProgress, @NonNull LinearLayout llProgress,
            @NonNull DropDownListView lvHomeGroup, @NonNull RelativeLayout rlNetHomeNew,
            @NonNull TextView tvEmpty, @NonNull TextView tvProgress, @NonNull TextView tvWarn) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.ivProgress = ivProgress;
        this.llProgress = llProgress;
        this.lvHomeGroup = lvHomeGroup;
        this.rlNetHomeNew = rlNetHomeNew;
        this.tvEmpty = tvEmpty;
        this.tvProgress = tvProgress;
        this.tvWarn = tvWarn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyQunBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyQunBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false lets parent supply layout params while the root stays unattached until it
        // is added below.
        View root = inflater.inflate(R.layout.fragment_my_qun, parent, false);
        // Dereferences parent, so a true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyQunBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress and is left at the failing id when the block is exited.
        int id;
        // Checks run imageView1, iv_progress, ll_progress, lv_home_group, rl_net_home_new,
        // tv_empty, tv_progress, tv_warn, and each failure breaks to the throw.
        missingId: {
            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.iv_progress;
            ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
            if (ivProgress == null) {
                break missingId;
            }

            id = R.id.ll_progress;
            LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
            if (llProgress == null) {
                break missingId;
            }

            id = R.id.lv_home_group;
            DropDownListView lvHomeGroup = ViewBindings.findChildViewById(rootView, id);
            if (lvHomeGroup == null) {
                break missingId;
            }

            id = R.id.rl_net_home_new;
            RelativeLayout rlNetHomeNew = ViewBindings.findChildViewById(rootView, id);
            if (rlNetHomeNew == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tv_warn;
            TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
            if (tvWarn == null) {
                break missingId;
            }

            // The root cast runs last, so a root that is not a RelativeLayout fails with
            // ClassCastException only once all children exist.
            return new FragmentMyQunBinding((RelativeLayout) rootView, imageView1, ivProgress,
                    llProgress, lvHomeGroup, rlNetHomeNew, tvEmpty, tvProgress, tvWarn);
        }
        // For example, with tv_empty missing, id equals R.id.tv_empty and the message ends with
        // id/tv_empty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
