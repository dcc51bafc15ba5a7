/*
 * Binds the views of the fragment_price layout to typed fields. Both inflate overloads inflate the
 * layout and pass its root to bind. bind runs 23 lookups in a fixed order and builds the binding
 * through the private constructor only when all of them succeed. The first missing view stops the
 * lookups and is reported by resource name in a NullPointerException. Each field is assigned once
 * and is then read by the hosting code.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;

/**
 * A view binding class for the layout {@code R.layout.fragment_price}.
 */
public final class FragmentPriceBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the given view to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Each public field is filled from a non-null lookup under rootView, so callers can use it
     * without a null check.
     */
    public final LinearLayout llCoupon;

    /**
     * Typed as BLLinearLayout because the lookup result is cast to this declared type, so the view
     * with id ll_day must be of that class or bind throws ClassCastException.
     */
    public final BLLinearLayout llDay;

    public final LinearLayout llKnowledgeMama;

    public final LinearLayout llKnowledgeMamaPromo;

    public final LinearLayout llKnowledgeMamaScore;

    public final LinearLayout llPromo;

    public final LinearLayout llXcoin;

    /**
     * Resource ids mix snake and camel case (tv_couponNum, tvCouponTitle, tv_XcoinNum), but all
     * field names are camel case. To find a field's view in the layout, search by the id used in
     * bind, not by the field name.
     */
    public final TextView tvCouponNum;

    public final TextView tvCouponTitle;

    public final TextView tvKnowledgeMamaPromo;

    public final TextView tvKnowledgeMamaPromoNum;

    public final TextView tvKnowledgeMamaScoreNum;

    public final TextView tvNeed;

    public final TextView tvPromoNum;

    public final TextView tvRealPayNum;

    public final TextView tvStudyDay;

    public final TextView tvXcoinNum;

    public final TextView tvXcoinTitle;

    /**
     * These five are bound as plain View, so callers get only View methods unless they cast.
     */
    public final View v1;

    public final View v11;

    public final View v2;

    public final View v3;

    public final View v4;

    /**
     * Takes the root plus 23 views, called only from bind. Many arguments share a type, so the
     * argument order here and in bind must match: a swap would compile and bind the wrong views.
     */
    private FragmentPriceBinding(ConstraintLayout rootView, LinearLayout llCoupon,
            BLLinearLayout llDay, LinearLayout llKnowledgeMama, LinearLayout llKnowledgeMamaPromo,
            LinearLayout llKnowledgeMamaScore, LinearLayout llPromo, LinearLayout llXcoin,
            TextView tvCouponNum, TextView tvCouponTitle, TextView tvKnowledgeMamaPromo,
            TextView tvKnowledgeMamaPromoNum, TextView tvKnowledgeMamaScoreNum, TextView tvNeed,
            TextView tvPromoNum, TextView tvRealPayNum, TextView tvStudyDay, TextView tvXcoinNum,
            TextView tvXcoinTitle, View v1, View v11, View v2, View v3, View v4) {
        this.rootView = rootView;
        this.llCoupon = llCoupon;
        this.llDay = llDay;
        this.llKnowledgeMama = llKnowledgeMama;
        this.llKnowledgeMamaPromo = llKnowledgeMamaPromo;
        this.llKnowledgeMamaScore = llKnowledgeMamaScore;
        this.llPromo = llPromo;
        this.llXcoin = llXcoin;
        this.tvCouponNum = tvCouponNum;
        this.tvCouponTitle = tvCouponTitle;
        this.tvKnowledgeMamaPromo = tvKnowledgeMamaPromo;
        this.tvKnowledgeMamaPromoNum = tvKnowledgeMamaPromoNum;
        this.tvKnowledgeMamaScoreNum = tvKnowledgeMamaScoreNum;
        this.tvNeed = tvNeed;
        this.tvPromoNum = tvPromoNum;
        this.tvRealPayNum = tvRealPayNum;
        this.tvStudyDay = tvStudyDay;
        this.tvXcoinNum = tvXcoinNum;
        this.tvXcoinTitle = tvXcoinTitle;
        this.v1 = v1;
        this.v11 = v11;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller must add getRoot() to the view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to give the root layout params; attachToRoot=false makes inflate
        // return the new root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_price, parent, false);
        // The parent must be non-null when attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPriceBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Any null result breaks out of this block with id still set to the failed lookup. Lookups
        // run in field order, so with ll_promo and v4 both missing, the message names ll_promo.
        missingId: {
            id = R.id.ll_coupon;
            LinearLayout llCoupon = ViewBindings.findChildViewById(rootView, id);
            if (llCoupon == null) {
                break missingId;
            }

            id = R.id.ll_day;
            BLLinearLayout llDay = ViewBindings.findChildViewById(rootView, id);
            if (llDay == null) {
                break missingId;
            }

            id = R.id.ll_knowledge_mama;
            LinearLayout llKnowledgeMama = ViewBindings.findChildViewById(rootView, id);
            if (llKnowledgeMama == null) {
                break missingId;
            }

            id = R.id.ll_knowledge_mama_promo;
            LinearLayout llKnowledgeMamaPromo = ViewBindings.findChildViewById(rootView, id);
            if (llKnowledgeMamaPromo == null) {
                break missingId;
            }

            id = R.id.ll_knowledge_mama_score;
            LinearLayout llKnowledgeMamaScore = ViewBindings.findChildViewById(rootView, id);
            if (llKnowledgeMamaScore == null) {
                break missingId;
            }

            id = R.id.ll_promo;
            LinearLayout llPromo = ViewBindings.findChildViewById(rootView, id);
            if (llPromo == null) {
                break missingId;
            }

            id = R.id.ll_xcoin;
            LinearLayout llXcoin = ViewBindings.findChildViewById(rootView, id);
            if (llXcoin == null) {
                break missingId;
            }

            id = R.id.tv_couponNum;
            TextView tvCouponNum = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponNum == null) {
                break missingId;
            }

            id = R.id.tvCouponTitle;
            TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponTitle == null) {
                break missingId;
            }

            id = R.id.tv_knowledge_mama_promo;
            TextView tvKnowledgeMamaPromo = ViewBindings.findChildViewById(rootView, id);
            if (tvKnowledgeMamaPromo == null) {
                break missingId;
            }

            id = R.id.tv_knowledge_mama_promo_num;
            TextView tvKnowledgeMamaPromoNum = ViewBindings.findChildViewById(rootView, id);
            if (tvKnowledgeMamaPromoNum == null) {
                break missingId;
            }

            id = R.id.tv_knowledge_mama_score_num;
            TextView tvKnowledgeMamaScoreNum = ViewBindings.findChildViewById(rootView, id);
            if (tvKnowledgeMamaScoreNum == null) {
                break missingId;
            }

            id = R.id.tvNeed;
            TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
            if (tvNeed == null) {
                break missingId;
            }

            id = R.id.tv_promoNum;
            TextView tvPromoNum = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoNum == null) {
                break missingId;
            }

            id = R.id.tv_realPayNum;
            TextView tvRealPayNum = ViewBindings.findChildViewById(rootView, id);
            if (tvRealPayNum == null) {
                break missingId;
            }

            id = R.id.tv_study_day;
            TextView tvStudyDay = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyDay == null) {
                break missingId;
            }

            id = R.id.tv_XcoinNum;
            TextView tvXcoinNum = ViewBindings.findChildViewById(rootView, id);
            if (tvXcoinNum == null) {
                break missingId;
            }

            id = R.id.tvXcoinTitle;
            TextView tvXcoinTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvXcoinTitle == null) {
                break missingId;
            }

            // The same id name v1 is also used in fragment_pay_amount. The lookup is limited to
            // this rootView's children, so the two layouts do not clash.
            id = R.id.v1;
            View v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.v11;
            View v11 = ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) {
                break missingId;
            }

            id = R.id.v2;
            View v2 = ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) {
                break missingId;
            }

            id = R.id.v3;
            View v3 = ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) {
                break missingId;
            }

            id = R.id.v4;
            View v4 = ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout; the arguments
            // follow the constructor's parameter order exactly.
            return new FragmentPriceBinding((ConstraintLayout) rootView, llCoupon, llDay,
                    llKnowledgeMama, llKnowledgeMamaPromo, llKnowledgeMamaScore, llPromo, llXcoin,
                    tvCouponNum, tvCouponTitle, tvKnowledgeMamaPromo, tvKnowledgeMamaPromoNum,
                    tvKnowledgeMamaScoreNum, tvNeed, tvPromoNum, tvRealPayNum, tvStudyDay,
                    tvXcoinNum, tvXcoinTitle, v1, v11, v2, v3, v4);
        }
        // getResourceName gives the full resource name of the first id that was not found, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
