/*
 * Binds the activity_user_msg_set_more layout, whose root is a RelativeLayout, and holds fifteen
 * of its descendants: eight LinearLayouts, three check boxes, two text views, one button and one
 * RelativeLayout. The two inflate methods inflate the layout and pass the root to bind. bind
 * resolves every id in the order the fields are declared and returns a binding only when none is
 * missing. The first id not found is reported by resource name in a NullPointerException, and no
 * later ids are tried.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityUserMsgSetMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as a LinearLayout, not a button. The view with id btn_complain must be a
     * LinearLayout or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout btnComplain;

    @NonNull
    public final Button btnDel;

    /**
     * Only the reference is kept. This class sets no listener and no checked state on any of the
     * three check boxes.
     */
    @NonNull
    public final CheckBox cbLetnotLook;

    @NonNull
    public final CheckBox cbNotLook;

    @NonNull
    public final CheckBox cbStar;

    @NonNull
    public final LinearLayout llBlack;

    @NonNull
    public final LinearLayout llLetnotLook;

    @NonNull
    public final LinearLayout llNotLook;

    @NonNull
    public final LinearLayout llStar;

    /**
     * rlInviteTo, rlMark and rlRecommendTo are LinearLayouts despite their prefix, and bind
     * assigns them from lookups typed the same way.
     */
    @NonNull
    public final LinearLayout rlInviteTo;

    @NonNull
    public final LinearLayout rlMark;

    @NonNull
    public final LinearLayout rlRecommendTo;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvBlack;

    @NonNull
    public final TextView tvMarkIs;

    private ActivityUserMsgSetMoreBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout btnComplain, @NonNull Button btnDel,
            @NonNull CheckBox cbLetnotLook, @NonNull CheckBox cbNotLook, @NonNull CheckBox cbStar,
            @NonNull LinearLayout llBlack, @NonNull LinearLayout llLetnotLook,
            @NonNull LinearLayout llNotLook, @NonNull LinearLayout llStar,
            @NonNull LinearLayout rlInviteTo, @NonNull LinearLayout rlMark,
            @NonNull LinearLayout rlRecommendTo, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvBlack, @NonNull TextView tvMarkIs) {
        this.rootView = rootView;
        this.btnComplain = btnComplain;
        this.btnDel = btnDel;
        this.cbLetnotLook = cbLetnotLook;
        this.cbNotLook = cbNotLook;
        this.cbStar = cbStar;
        this.llBlack = llBlack;
        this.llLetnotLook = llLetnotLook;
        this.llNotLook = llNotLook;
        this.llStar = llStar;
        this.rlInviteTo = rlInviteTo;
        this.rlMark = rlMark;
        this.rlRecommendTo = rlRecommendTo;
        this.rlTitle = rlTitle;
        this.tvBlack = tvBlack;
        this.tvMarkIs = tvMarkIs;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserMsgSetMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached, and the root is then added by hand when
     * attachToParent is set. A true flag therefore needs a non-null parent.
     */
    @NonNull
    public static ActivityUserMsgSetMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_msg_set_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserMsgSetMoreBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each found view is assigned straight to a typed local. A view whose class does not match
        // its local's type fails with ClassCastException rather than with the missing-view error
        // below.
        missingId: {
            id = R.id.btn_complain;
            LinearLayout btnComplain = ViewBindings.findChildViewById(rootView, id);
            if (btnComplain == null) {
                break missingId;
            }

            // This id is written btnDel, unlike the underscore ids around it. A rename in the
            // layout must be matched here or R.id.btnDel will no longer exist.
            id = R.id.btnDel;
            Button btnDel = ViewBindings.findChildViewById(rootView, id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.cb_letnot_look;
            CheckBox cbLetnotLook = ViewBindings.findChildViewById(rootView, id);
            if (cbLetnotLook == null) {
                break missingId;
            }

            id = R.id.cb_not_look;
            CheckBox cbNotLook = ViewBindings.findChildViewById(rootView, id);
            if (cbNotLook == null) {
                break missingId;
            }

            id = R.id.cb_star;
            CheckBox cbStar = ViewBindings.findChildViewById(rootView, id);
            if (cbStar == null) {
                break missingId;
            }

            id = R.id.ll_black;
            LinearLayout llBlack = ViewBindings.findChildViewById(rootView, id);
            if (llBlack == null) {
                break missingId;
            }

            id = R.id.ll_letnot_look;
            LinearLayout llLetnotLook = ViewBindings.findChildViewById(rootView, id);
            if (llLetnotLook == null) {
                break missingId;
            }

            id = R.id.ll_not_look;
            LinearLayout llNotLook = ViewBindings.findChildViewById(rootView, id);
            if (llNotLook == null) {
                break missingId;
            }

            id = R.id.ll_star;
            LinearLayout llStar = ViewBindings.findChildViewById(rootView, id);
            if (llStar == null) {
                break missingId;
            }

            id = R.id.rl_invite_to;
            LinearLayout rlInviteTo = ViewBindings.findChildViewById(rootView, id);
            if (rlInviteTo == null) {
                break missingId;
            }

            id = R.id.rl_mark;
            LinearLayout rlMark = ViewBindings.findChildViewById(rootView, id);
            if (rlMark == null) {
                break missingId;
            }

            id = R.id.rl_recommend_to;
            LinearLayout rlRecommendTo = ViewBindings.findChildViewById(rootView, id);
            if (rlRecommendTo == null) {
                break missingId;
            }

            // In this layout the title container is found under rl_title.
            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_black;
            TextView tvBlack = ViewBindings.findChildViewById(rootView, id);
            if (tvBlack == null) {
                break missingId;
            }

            id = R.id.tv_mark_is;
            TextView tvMarkIs = ViewBindings.findChildViewById(rootView, id);
            if (tvMarkIs == null) {
                break missingId;
            }

            // The root cast comes last, after all fifteen lookups succeed. A layout whose root is
            // not a RelativeLayout throws ClassCastException here.
            return new ActivityUserMsgSetMoreBinding((RelativeLayout) rootView, btnComplain, btnDel,
                    cbLetnotLook, cbNotLook, cbStar, llBlack, llLetnotLook, llNotLook, llStar,
                    rlInviteTo, rlMark, rlRecommendTo, rlTitle, tvBlack, tvMarkIs);
        }
        // If btn_complain is present but btnDel is not, id still equals R.id.btnDel at this point,
        // so the message names btnDel and no check box lookup has run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
