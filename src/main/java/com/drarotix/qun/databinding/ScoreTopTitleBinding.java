/*
 * Inflates or wraps the score_top_title layout and holds typed references to its root, its two
 * buttons and its title text. Both inflate overloads end in bind, and callers with an already
 * inflated view can call bind directly. bind resolves every child before it builds the object, so
 * a binding it returns never holds a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 成绩单顶部布局
 */

public final class ScoreTopTitleBinding implements ViewBinding {
    /**
     * Root of the inflated tree. getRoot returns it, and containerLayout refers to this same
     * object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnTopLeft;

    @NonNull
    public final Button btnTopRight;

    /**
     * Not looked up by id. bind casts the root itself into this field, so it is the same
     * RelativeLayout as rootView.
     */
    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final TextView tvTopTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ScoreTopTitleBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTopLeft,
            @NonNull Button btnTopRight, @NonNull RelativeLayout containerLayout,
            @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.btnTopLeft = btnTopLeft;
        this.btnTopRight = btnTopRight;
        this.containerLayout = containerLayout;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScoreTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is inflated without layout params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScoreTopTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params from the
        // parent and still return the layout's own root. With true it would return the parent, and
        // bind would then be handed the wrong view.
        View root = inflater.inflate(R.layout.score_top_title, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScoreTopTitleBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.btn_top_left;
            Button btnTopLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnTopLeft == null) {
                break missingId;
            }

            id = R.id.btn_top_right;
            Button btnTopRight = ViewBindings.findChildViewById(rootView, id);
            if (btnTopRight == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a RelativeLayout. No id
            // is set here, so id still holds R.id.btn_top_right.
            RelativeLayout containerLayout = (RelativeLayout) rootView;

            id = R.id.tv_top_title;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            return new ScoreTopTitleBinding((RelativeLayout) rootView, btnTopLeft, btnTopRight,
                    containerLayout, tvTopTitle);
        }
        // Reached only through a break, with id holding the lookup that failed. For example, if
        // btn_top_left resolves but btn_top_right does not, getResourceName turns
        // R.id.btn_top_right into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
