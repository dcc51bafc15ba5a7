/*
 * Binds the dialog_nickname layout: a FrameLayout root containing a LinearLayout, an XnwEditText,
 * two Buttons and a title TextView. inflate creates the tree and hands its root to bind. bind
 * resolves the five children by ID in field order and throws NullPointerException naming the first
 * missing resource. The root is cast to FrameLayout only when the binding is built.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class DialogNicknameBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final XnwEditText editText;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final TextView titleText;

    /**
     * Both buttons share a type, so swapping negativeButton and positiveButton at the call
     * compiles without error. The argument order must follow the call in bind.
     */
    private DialogNicknameBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout buttonLayout,
            @NonNull XnwEditText editText,
            @NonNull Button negativeButton,
            @NonNull Button positiveButton,
            @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.editText = editText;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleText = titleText;
    }

    /**
     * Narrows ViewBinding.getRoot to FrameLayout, the type that bind casts the root to.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout root's layout_ attributes produce no LayoutParams at
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached here, so bind receives the inflated root and not the parent.
        final var root = inflater.inflate(R.layout.dialog_nickname, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNicknameBinding bind(@NonNull View rootView) {
        final int id_buttonLayout = R.id.button_layout;
        LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id_buttonLayout);
        if (buttonLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_buttonLayout)));
        }

        final int id_editText = R.id.edit_text;
        // The edit_text ID is searched only under this root, so other layouts that reuse the same
        // ID do not interfere.
        XnwEditText editText = ViewBindings.findChildViewById(rootView, id_editText);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_editText)));
        }

        final int id_negativeButton = R.id.negative_btn;
        Button negativeButton = ViewBindings.findChildViewById(rootView, id_negativeButton);
        if (negativeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_negativeButton)));
        }

        final int id_positiveButton = R.id.positive_btn;
        Button positiveButton = ViewBindings.findChildViewById(rootView, id_positiveButton);
        if (positiveButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_positiveButton)));
        }

        final int id_title = R.id.title_txt;
        TextView titleText = ViewBindings.findChildViewById(rootView, id_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_title)));
        }

        // The cast is last, so a missing child is reported before a root that is not a FrameLayout
        // would fail with ClassCastException.
        return new DialogNicknameBinding((FrameLayout) rootView, buttonLayout, editText, negativeButton, positiveButton, titleText);
    }
}
