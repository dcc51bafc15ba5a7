/*
 * Binds the item_chapter_no_rank layout: a RelativeLayout root with a face image, left and right
 * LinearLayout containers, and name, no-rank, praise and star text views. bind walks the seven ids
 * in one fixed chain. It either returns a fully populated holder or throws a NullPointerException
 * naming the first missing id, so callers never see a partly filled binding. The inflate overloads
 * only inflate and delegate to bind, so the same checks apply to freshly inflated and existing
 * views.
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

public final class ItemChapterNoRankBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView aivFace;

    @NonNull
    public final LinearLayout llLeft;

    @NonNull
    public final LinearLayout llRight;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNoRank;

    @NonNull
    public final TextView tvPraiseNum;

    @NonNull
    public final TextView tvStarNum;

    private ItemChapterNoRankBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView aivFace,
                                     @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight, @NonNull TextView tvName,
                                     @NonNull TextView tvNoRank, @NonNull TextView tvPraiseNum, @NonNull TextView tvStarNum) {
        this.rootView = rootView;
        this.aivFace = aivFace;
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.tvName = tvName;
        this.tvNoRank = tvNoRank;
        this.tvPraiseNum = tvPraiseNum;
        this.tvStarNum = tvStarNum;
    }

    @NonNull
    public static ItemChapterNoRankBinding bind(@NonNull View rootView) {
        // Set on exactly one failure branch before falling through to the throw; on success the
        // method returns before id is read.
        int id;
        // The checks run in this order: aiv_face, ll_left, ll_right, tv_name, tvNoRank,
        // tv_praise_num, tv_star_num. For example, if both ll_right and tv_star_num are absent,
        // only ll_right is reported, because the chain stops at the first null.
        AsyncImageView aivFace = ViewBindings.findChildViewById(rootView, R.id.aiv_face);
        if (aivFace == null) {
            id = R.id.aiv_face;
        } else {
            LinearLayout llLeft = ViewBindings.findChildViewById(rootView, R.id.ll_left);
            if (llLeft == null) {
                id = R.id.ll_left;
            } else {
                LinearLayout llRight = ViewBindings.findChildViewById(rootView, R.id.ll_right);
                if (llRight == null) {
                    id = R.id.ll_right;
                } else {
                    TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
                    if (tvName == null) {
                        id = R.id.tv_name;
                    } else {
                        // This id is tvNoRank, in camel case, while the other ids here use
                        // underscores; the lookup needs the exact resource name.
                        TextView tvNoRank = ViewBindings.findChildViewById(rootView, R.id.tvNoRank);
                        if (tvNoRank == null) {
                            id = R.id.tvNoRank;
                        } else {
                            TextView tvPraiseNum = ViewBindings.findChildViewById(rootView, R.id.tv_praise_num);
                            if (tvPraiseNum == null) {
                                id = R.id.tv_praise_num;
                            } else {
                                TextView tvStarNum = ViewBindings.findChildViewById(rootView, R.id.tv_star_num);
                                if (tvStarNum == null) {
                                    id = R.id.tv_star_num;
                                } else {
                                    // The root is cast to RelativeLayout only after every child is
                                    // found, so a wrong root type surfaces as a
                                    // ClassCastException, not the missing-view message.
                                    return new ItemChapterNoRankBinding((RelativeLayout) rootView, aivFace, llLeft,
                                            llRight, tvName, tvNoRank, tvPraiseNum, tvStarNum);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the recorded id to its package:type/name string so the message names the view
        // rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChapterNoRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChapterNoRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind sees the layout root. attachToParent is then
        // applied by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_chapter_no_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
