/*
 * Binds the dialog_select_progress layout, a LinearLayout root containing cancel and OK buttons, a
 * Space, a top spacer view, a text, four WheelView wheels for hour, minute, msec and second, and
 * an inner ConstraintLayout whose id is root_view. Both inflate overloads create the tree and pass
 * it to bind. bind finds the ten child ids in order and builds the binding only when all are
 * present. The first missing id is turned into its resource name and thrown as a
 * NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.wheel.widget.WheelView;

/**
 * Each public field is final, and the only constructor is private and called from bind.
 */
public final class DialogSelectProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final Space line;

    /**
     * The child with id root_view, found by lookup beneath the root. It is a different object from
     * rootView, which is what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView1;

    @NonNull
    public final View topSpace;

    @NonNull
    public final TextView tvHour;

    @NonNull
    public final WheelView wvHour;

    @NonNull
    public final WheelView wvMinute;

    @NonNull
    public final WheelView wvMsec;

    @NonNull
    public final WheelView wvSecond;

    private DialogSelectProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnOk, @NonNull Space line, @NonNull ConstraintLayout rootView1, @NonNull View topSpace,
            @NonNull TextView tvHour, @NonNull WheelView wvHour, @NonNull WheelView wvMinute,
            @NonNull WheelView wvMsec, @NonNull WheelView wvSecond) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.line = line;
        this.rootView1 = rootView1;
        this.topSpace = topSpace;
        this.tvHour = tvHour;
        this.wvHour = wvHour;
        this.wvMinute = wvMinute;
        this.wvMsec = wvMsec;
        this.wvSecond = wvSecond;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params for the root during inflation, but the inflater never
     * attaches. bind therefore receives the LinearLayout root even when attachToParent is true.
     */
    @NonNull
    public static DialogSelectProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_progress, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, because addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectProgressBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // Lookups run in a fixed order, with wv_msec checked before wv_second. If both are absent,
        // id holds R.id.wv_msec at the break and the message names it.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView,id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.line;
            Space line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // The lookup searches below the root, so the root LinearLayout would not satisfy
            // root_view even if it carried that id.
            id = R.id.root_view;
            ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
            if (rootView1 == null) {
                break missingId;
            }

            id = R.id.top_space;
            View topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            id = R.id.tv_hour;
            TextView tvHour = ViewBindings.findChildViewById(rootView, id);
            if (tvHour == null) {
                break missingId;
            }

            id = R.id.wv_hour;
            WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
            if (wvHour == null) {
                break missingId;
            }

            id = R.id.wv_minute;
            WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
            if (wvMinute == null) {
                break missingId;
            }

            id = R.id.wv_msec;
            WheelView wvMsec = ViewBindings.findChildViewById(rootView, id);
            if (wvMsec == null) {
                break missingId;
            }

            id = R.id.wv_second;
            WheelView wvSecond = ViewBindings.findChildViewById(rootView, id);
            if (wvSecond == null) {
                break missingId;
            }

            // The root cast comes last, after all ten children are found, so a wrong root type
            // shows up only as a ClassCastException here.
            return new DialogSelectProgressBinding((LinearLayout) rootView, btnCancel, btnOk, line, rootView1,
                    topSpace, tvHour, wvHour, wvMinute, wvMsec, wvSecond);
        }
        // Reached only through a break, with id naming the absent view whose full resource name
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
