/*
 * Binds the activity_free_test_result layout. bind looks up eight required children by id and
 * fails on the first one that is missing; the two inflate overloads build the tree and pass it to
 * bind. Five of the views are also exposed under a second field name, and each pair holds one and
 * the same view object, set in the constructor.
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

public final class ActivityFreeTestResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llScore;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final LinearLayout tvCheckDetail;

    @NonNull
    public final TextView tvChoiceSocre;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final TextView tvNonchoiceScore;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUnitScore;

    /** The tvChoiceSocre view under the name its users read. */
    @NonNull
    public final TextView choiceScoreText;

    /** The tvNonchoiceScore view under the name its users read. */
    @NonNull
    public final TextView nonchoiceScoreText;

    /** The llScore view under the name its users read. */
    @NonNull
    public final LinearLayout scoreLayout;

    /** The tvUnitScore view under the name its users read. */
    @NonNull
    public final TextView unitScoreText;

    /** The tvIntro view under the name its users read. */
    @NonNull
    public final TextView introText;

    private ActivityFreeTestResultBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llScore,
            @NonNull RelativeLayout rlTitle, @NonNull LinearLayout tvCheckDetail,
            @NonNull TextView tvChoiceSocre, @NonNull TextView tvIntro,
            @NonNull TextView tvNonchoiceScore, @NonNull TextView tvTitle,
            @NonNull TextView tvUnitScore) {
        this.rootView = rootView;
        this.llScore = llScore;
        this.rlTitle = rlTitle;
        this.tvCheckDetail = tvCheckDetail;
        this.tvChoiceSocre = tvChoiceSocre;
        this.tvIntro = tvIntro;
        this.tvNonchoiceScore = tvNonchoiceScore;
        this.tvTitle = tvTitle;
        this.tvUnitScore = tvUnitScore;
        // The alias fields are set from the fields just assigned, so each alias refers to the same
        // view instance as its original. Text or visibility set through either name shows under
        // both.
        this.choiceScoreText = this.tvChoiceSocre;
        this.nonchoiceScoreText = this.tvNonchoiceScore;
        this.scoreLayout = this.llScore;
        this.unitScoreText = this.tvUnitScore;
        this.introText = this.tvIntro;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeTestResultBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflating with no parent and without attaching, so the root gets no
        // layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeTestResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so bind always receives the layout's own
        // root. The root is added by hand below, and with attachToParent true a null parent throws
        // at addView.
        View root = inflater.inflate(R.layout.activity_free_test_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreeTestResultBinding bind(@NonNull View rootView) {
        int id;
        // Children are searched in the order below, and the first one that is absent ends the
        // search. id still holds that child's id when the block is left, which is how the message
        // names it.
        missingId:
        {
            id = R.id.ll_score;
            LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
            if (llScore == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_check_detail;
            // The found view is cast to the local variable's type on assignment. A view of a
            // different class under this id therefore throws ClassCastException instead of
            // breaking out of the block.
            LinearLayout tvCheckDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckDetail == null) {
                break missingId;
            }

            id = R.id.tv_choice_socre;
            TextView tvChoiceSocre = ViewBindings.findChildViewById(rootView, id);
            if (tvChoiceSocre == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.tv_nonchoice_score;
            TextView tvNonchoiceScore = ViewBindings.findChildViewById(rootView, id);
            if (tvNonchoiceScore == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_unit_score;
            TextView tvUnitScore = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitScore == null) {
                break missingId;
            }

            // This line is reached only when all eight lookups succeed. The root is cast to
            // LinearLayout, which throws ClassCastException if the layout's root is of another
            // class.
            return new ActivityFreeTestResultBinding((LinearLayout) rootView, llScore, rlTitle,
                    tvCheckDetail, tvChoiceSocre, tvIntro, tvNonchoiceScore, tvTitle, tvUnitScore);
        }
        // getResourceName turns the int id into its package:type/entry name, so the exception
        // message shows the layout id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
