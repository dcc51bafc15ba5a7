/*
 * Binds the item_chapter_rank layout: a LinearLayout root holding a face image, a rank
 * FrameLayout, rank and right-hand images, and name, praise, rank and star text views. bind checks
 * all eight child ids in a fixed chain and returns a holder only when every one resolves.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing id.
 * Both inflate overloads end in bind, and every field is final and assigned once, so a holder
 * always matches the view tree it was built from.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemChapterRankBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView aivFace;

    /**
     * ivRank and tvRank are looked up by their own ids from the root, not through this field.
     */
    @NonNull
    public final FrameLayout flRank;

    @NonNull
    public final ImageView ivRank;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPraiseNum;

    @NonNull
    public final TextView tvRank;

    @NonNull
    public final TextView tvStarNum;

    private ItemChapterRankBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView aivFace,
                                   @NonNull FrameLayout flRank, @NonNull ImageView ivRank, @NonNull ImageView ivRight,
                                   @NonNull TextView tvName, @NonNull TextView tvPraiseNum, @NonNull TextView tvRank,
                                   @NonNull TextView tvStarNum) {
        this.rootView = rootView;
        this.aivFace = aivFace;
        this.flRank = flRank;
        this.ivRank = ivRank;
        this.ivRight = ivRight;
        this.tvName = tvName;
        this.tvPraiseNum = tvPraiseNum;
        this.tvRank = tvRank;
        this.tvStarNum = tvStarNum;
    }

    @NonNull
    public static ItemChapterRankBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup that returned null; only the throw at the end reads it.
        int id;
        // The chain order is aiv_face, fl_rank, iv_rank, iv_right, tv_name, tv_praise_num,
        // tv_rank, tv_star_num. If iv_rank and tv_name are both missing, the error names iv_rank
        // only.
        AsyncImageView aivFace = ViewBindings.findChildViewById(rootView, R.id.aiv_face);
        if (aivFace == null) {
            id = R.id.aiv_face;
        } else {
            FrameLayout flRank = ViewBindings.findChildViewById(rootView, R.id.fl_rank);
            if (flRank == null) {
                id = R.id.fl_rank;
            } else {
                ImageView ivRank = ViewBindings.findChildViewById(rootView, R.id.iv_rank);
                if (ivRank == null) {
                    id = R.id.iv_rank;
                } else {
                    ImageView ivRight = ViewBindings.findChildViewById(rootView, R.id.iv_right);
                    if (ivRight == null) {
                        id = R.id.iv_right;
                    } else {
                        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
                        if (tvName == null) {
                            id = R.id.tv_name;
                        } else {
                            TextView tvPraiseNum = ViewBindings.findChildViewById(rootView, R.id.tv_praise_num);
                            if (tvPraiseNum == null) {
                                id = R.id.tv_praise_num;
                            } else {
                                TextView tvRank = ViewBindings.findChildViewById(rootView, R.id.tv_rank);
                                if (tvRank == null) {
                                    id = R.id.tv_rank;
                                } else {
                                    TextView tvStarNum = ViewBindings.findChildViewById(rootView, R.id.tv_star_num);
                                    if (tvStarNum == null) {
                                        id = R.id.tv_star_num;
                                    } else {
                                        // Reached only when all eight lookups have succeeded; the
                                        // LinearLayout cast throws ClassCastException for any
                                        // other root type.
                                        return new ItemChapterRankBinding((LinearLayout) rootView, aivFace, flRank,
                                                ivRank, ivRight, tvName, tvPraiseNum, tvRank, tvStarNum);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolving the id to its resource name makes the exception text name the missing view
        // rather than show a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChapterRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChapterRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params during inflation. attachToParent is honored by
        // the addView call below, so parent must be non-null when it is true.
        View root = inflater.inflate(R.layout.item_chapter_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
