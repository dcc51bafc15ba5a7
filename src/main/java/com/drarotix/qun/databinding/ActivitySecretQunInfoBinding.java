/*
 * Binds the activity_secret_qun_info layout, rooted at a RelativeLayout, to an object holding
 * final references to the root and fifteen views within it: an AsyncImageView, an ImageView, three
 * LinearLayouts and ten TextViews. inflate(inflater) forwards to inflate(inflater, null, false).
 * The three-argument form inflates, attaches to the parent only when asked, and passes the root to
 * bind. bind resolves each id in declaration order and throws as soon as one is absent, so an
 * instance exists only when every field is non-null. Its references are set once in the private
 * constructor; callers read the public fields or getRoot.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ActivitySecretQunInfoBinding implements ViewBinding {
    /**
     * Private and returned by getRoot typed as a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AsyncImageView aivQun;

    @NonNull
    public final ImageView ivArrowUp;

    @NonNull
    public final LinearLayout llayoutAiv;

    @NonNull
    public final LinearLayout llayoutIcon;

    @NonNull
    public final LinearLayout llayoutNums;

    /**
     * tvCode1 to tvCode4 are four distinct TextViews bound from ids tv_code1 to tv_code4, each
     * looked up and null-checked separately.
     */
    @NonNull
    public final TextView tvCode1;

    @NonNull
    public final TextView tvCode2;

    @NonNull
    public final TextView tvCode3;

    @NonNull
    public final TextView tvCode4;

    /**
     * tvDesc and tvDescription are separate views bound from the different ids tv_desc and
     * tv_description; swapping them would still compile because both are TextViews.
     */
    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvEnterQun;

    @NonNull
    public final TextView tvLine;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvQunName;

    /**
     * Private so instances come only from bind, after every argument has been verified non-null.
     */
    private ActivitySecretQunInfoBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView aivQun,
            @NonNull ImageView ivArrowUp, @NonNull LinearLayout llayoutAiv, @NonNull LinearLayout llayoutIcon,
            @NonNull LinearLayout llayoutNums, @NonNull TextView tvCode1, @NonNull TextView tvCode2,
            @NonNull TextView tvCode3, @NonNull TextView tvCode4, @NonNull TextView tvDesc,
            @NonNull TextView tvDescription, @NonNull TextView tvEnterQun, @NonNull TextView tvLine,
            @NonNull TextView tvNotice, @NonNull TextView tvQunName) {
        this.rootView = rootView;
        this.aivQun = aivQun;
        this.ivArrowUp = ivArrowUp;
        this.llayoutAiv = llayoutAiv;
        this.llayoutIcon = llayoutIcon;
        this.llayoutNums = llayoutNums;
        this.tvCode1 = tvCode1;
        this.tvCode2 = tvCode2;
        this.tvCode3 = tvCode3;
        this.tvCode4 = tvCode4;
        this.tvDesc = tvDesc;
        this.tvDescription = tvDescription;
        this.tvEnterQun = tvEnterQun;
        this.tvLine = tvLine;
        this.tvNotice = tvNotice;
        this.tvQunName = tvQunName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecretQunInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySecretQunInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the inflated root itself; the parent only contributes layout
        // params.
        View root = inflater.inflate(R.layout.activity_secret_qun_info, parent, false);
        // addView is called on parent, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySecretQunInfoBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.aiv_qun;
            AsyncImageView aivQun = ViewBindings.findChildViewById(rootView, id);
            if (aivQun == null) {
                break missingId;
            }

            id = R.id.iv_arrow_up;
            ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowUp == null) {
                break missingId;
            }

            // The id is spelled llayout_Aiv with a capital A; resource ids are case-sensitive, so
            // the layout must use exactly that spelling or this lookup returns null and bind
            // throws.
            id = R.id.llayout_Aiv;
            LinearLayout llayoutAiv = ViewBindings.findChildViewById(rootView, id);
            if (llayoutAiv == null) {
                break missingId;
            }

            id = R.id.llayout_icon;
            LinearLayout llayoutIcon = ViewBindings.findChildViewById(rootView, id);
            if (llayoutIcon == null) {
                break missingId;
            }

            id = R.id.llayout_nums;
            LinearLayout llayoutNums = ViewBindings.findChildViewById(rootView, id);
            if (llayoutNums == null) {
                break missingId;
            }

            id = R.id.tv_code1;
            TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCode1 == null) {
                break missingId;
            }

            id = R.id.tv_code2;
            TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCode2 == null) {
                break missingId;
            }

            id = R.id.tv_code3;
            TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
            if (tvCode3 == null) {
                break missingId;
            }

            id = R.id.tv_code4;
            TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
            if (tvCode4 == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_enter_qun;
            TextView tvEnterQun = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterQun == null) {
                break missingId;
            }

            id = R.id.tv_line;
            // findChildViewById is generic, so the cast to TextView happens at this assignment; if
            // tv_line were declared as another view type, bind would fail with ClassCastException
            // instead of the missing-view message.
            TextView tvLine = ViewBindings.findChildViewById(rootView, id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_qun_name;
            TextView tvQunName = ViewBindings.findChildViewById(rootView, id);
            if (tvQunName == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; the RelativeLayout cast here is the
            // last check on the root.
            return new ActivitySecretQunInfoBinding((RelativeLayout) rootView, aivQun, ivArrowUp, llayoutAiv,
                    llayoutIcon, llayoutNums, tvCode1, tvCode2, tvCode3, tvCode4, tvDesc, tvDescription, tvEnterQun,
                    tvLine, tvNotice, tvQunName);
        }
        // id holds the last id assigned before the break; e.g. if tv_code3 is missing the message
        // ends in :id/tv_code3, and tv_code4 onward are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
