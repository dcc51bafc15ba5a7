/*
 * Gives typed access to the views of the dialog_rank_encourage layout, whose FrameLayout root
 * holds a star edit field of the project's XnwEditText type, clock and close images, several
 * nested frames and rows, and a set of texts that includes add, reduce, left-button and
 * right-button texts. Both inflate overloads build the tree and hand it to bind. bind looks up
 * each child id in a fixed order and creates the binding only when every child is found. The first
 * absent id stops the search and is reported by name in a NullPointerException, so a returned
 * binding holds no null view.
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
import com.drarotix.qun.view.XnwEditText;

/**
 * Instances come only from bind, since the constructor is private, and every view field is final
 * and set once.
 */
public final class DialogRankEncourageBinding implements ViewBinding {
    /**
     * The inflated root. bind passes this same FrameLayout as flRoot, so getRoot() and flRoot
     * return one object.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as XnwEditText, so the element with id et_star must be that class or a subclass, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final XnwEditText etStar;

    @NonNull
    public final FrameLayout flBottom;

    @NonNull
    public final FrameLayout flRoot;

    @NonNull
    public final FrameLayout flTop;

    @NonNull
    public final ImageView ivClock;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llGive;

    @NonNull
    public final LinearLayout llNumber;

    @NonNull
    public final LinearLayout llTotalStar;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvLeftButton;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final TextView tvReduce;

    @NonNull
    public final TextView tvRightButton;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTipEncourage;

    /**
     * Takes the root first and then the children in field order; bind passes flRoot twice, once as
     * the root and once as the fourth argument.
     */
    private DialogRankEncourageBinding(@NonNull FrameLayout rootView, @NonNull XnwEditText etStar,
            @NonNull FrameLayout flBottom, @NonNull FrameLayout flRoot, @NonNull FrameLayout flTop,
            @NonNull ImageView ivClock, @NonNull ImageView ivClose, @NonNull LinearLayout llBottom,
            @NonNull LinearLayout llGive, @NonNull LinearLayout llNumber, @NonNull LinearLayout llTotalStar,
            @NonNull TextView tvAdd, @NonNull TextView tvLeftButton, @NonNull TextView tvName, @NonNull TextView tvNum,
            @NonNull TextView tvReduce, @NonNull TextView tvRightButton, @NonNull TextView tvTip,
            @NonNull TextView tvTipEncourage) {
        this.rootView = rootView;
        this.etStar = etStar;
        this.flBottom = flBottom;
        this.flRoot = flRoot;
        this.flTop = flTop;
        this.ivClock = ivClock;
        this.ivClose = ivClose;
        this.llBottom = llBottom;
        this.llGive = llGive;
        this.llNumber = llNumber;
        this.llTotalStar = llTotalStar;
        this.tvAdd = tvAdd;
        this.tvLeftButton = tvLeftButton;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.tvReduce = tvReduce;
        this.tvRightButton = tvRightButton;
        this.tvTip = tvTip;
        this.tvTipEncourage = tvTipEncourage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, and nothing is
     * attached.
     */
    @NonNull
    public static DialogRankEncourageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only so the root gets layout params that suit that
     * container. The inflater never attaches; attaching through addView afterward lets bind
     * receive the layout's own root rather than the parent that an attaching inflate would return.
     */
    @NonNull
    public static DialogRankEncourageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_rank_encourage, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a FrameLayout and that carries all the listed child ids,
     * whether it came from inflate or elsewhere.
     */
    @NonNull
    public static DialogRankEncourageBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the view that was
        // not found. For example, if et_star is found but fl_bottom is not, id equals
        // R.id.fl_bottom at the break and the message names that resource.
        missingId: {
            id = R.id.et_star;
            XnwEditText etStar = ViewBindings.findChildViewById(rootView,id);
            if (etStar == null) {
                break missingId;
            }

            id = R.id.fl_bottom;
            FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
            if (flBottom == null) {
                break missingId;
            }

            // flRoot is the root itself, taken by cast rather than lookup. Because id is not
            // changed here, a root of another type throws ClassCastException instead of the
            // missing-view message.
            FrameLayout flRoot = (FrameLayout) rootView;

            id = R.id.fl_top;
            FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
            if (flTop == null) {
                break missingId;
            }

            id = R.id.iv_clock;
            ImageView ivClock = ViewBindings.findChildViewById(rootView, id);
            if (ivClock == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_give;
            LinearLayout llGive = ViewBindings.findChildViewById(rootView, id);
            if (llGive == null) {
                break missingId;
            }

            id = R.id.ll_number;
            LinearLayout llNumber = ViewBindings.findChildViewById(rootView, id);
            if (llNumber == null) {
                break missingId;
            }

            id = R.id.ll_total_star;
            LinearLayout llTotalStar = ViewBindings.findChildViewById(rootView, id);
            if (llTotalStar == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_left_button;
            TextView tvLeftButton = ViewBindings.findChildViewById(rootView, id);
            if (tvLeftButton == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_num;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tv_reduce;
            TextView tvReduce = ViewBindings.findChildViewById(rootView, id);
            if (tvReduce == null) {
                break missingId;
            }

            id = R.id.tv_right_button;
            TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
            if (tvRightButton == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_tip_encourage;
            TextView tvTipEncourage = ViewBindings.findChildViewById(rootView, id);
            if (tvTipEncourage == null) {
                break missingId;
            }

            // Reached only after all 17 lookups succeed; the cast root fills both the root slot
            // and the flRoot slot.
            return new DialogRankEncourageBinding(flRoot, etStar, flBottom, flRoot,
                    flTop, ivClock, ivClose, llBottom, llGive, llNumber, llTotalStar, tvAdd, tvLeftButton, tvName,
                    tvNum, tvReduce, tvRightButton, tvTip, tvTipEncourage);
        }
        // Reached only through a break, so id holds the first absent view's id. getResourceName
        // turns that id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
