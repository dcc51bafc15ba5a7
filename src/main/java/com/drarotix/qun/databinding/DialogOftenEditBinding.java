/*
 * Binds the dialog_often_edit layout, a FrameLayout root whose children come largely in portrait
 * and landscape pairs. These are two XnwEditTexts, and for each orientation a left button, a right
 * button and a title, all as TextViews, plus top, center and bottom frames and four LinearLayouts.
 * inflate builds the tree and passes its root to bind. bind looks up all fifteen children by ID
 * and throws NullPointerException naming the first one missing. Because every lookup is required,
 * the inflated layout must contain the views of both orientations. The root is kept both as
 * rootView and as container.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * 输入框
 */
public final class DialogOftenEditBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final XnwEditText editText;

    /**
     * Landscape counterpart of editText. Both are separate views, and nothing in this class copies
     * text between them.
     */
    @NonNull
    public final XnwEditText landscapeEditText;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final FrameLayout centerFrame;

    /**
     * Same object as rootView, because bind passes the cast root in both positions.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout landscapeLayout;

    @NonNull
    public final LinearLayout portraitLayout;

    @NonNull
    public final LinearLayout portraitInnerLayout;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView leftButtonLandscape;

    @NonNull
    public final TextView rightButton;

    @NonNull
    public final TextView rightButtonLandscape;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView titleTextLandscape;

    /**
     * Seventeen positional parameters with repeated types: two XnwEditText, five FrameLayout, four
     * LinearLayout and six TextView. A reordered argument still compiles and binds a field to the
     * wrong view, so keep this list, the assignments and the call in bind in the same order.
     */
    private DialogOftenEditBinding(
            @NonNull FrameLayout rootView,
            @NonNull XnwEditText editText,
            @NonNull XnwEditText landscapeEditText,
            @NonNull FrameLayout bottomFrame,
            @NonNull FrameLayout centerFrame,
            @NonNull FrameLayout container,
            @NonNull FrameLayout topFrame,
            @NonNull LinearLayout bottomLayout,
            @NonNull LinearLayout landscapeLayout,
            @NonNull LinearLayout portraitLayout,
            @NonNull LinearLayout portraitInnerLayout,
            @NonNull TextView leftButton,
            @NonNull TextView leftButtonLandscape,
            @NonNull TextView rightButton,
            @NonNull TextView rightButtonLandscape,
            @NonNull TextView titleText,
            @NonNull TextView titleTextLandscape
    ) {
        this.rootView = rootView;
        this.editText = editText;
        this.landscapeEditText = landscapeEditText;
        this.bottomFrame = bottomFrame;
        this.centerFrame = centerFrame;
        this.container = container;
        this.topFrame = topFrame;
        this.bottomLayout = bottomLayout;
        this.landscapeLayout = landscapeLayout;
        this.portraitLayout = portraitLayout;
        this.portraitInnerLayout = portraitInnerLayout;
        this.leftButton = leftButton;
        this.leftButtonLandscape = leftButtonLandscape;
        this.rightButton = rightButton;
        this.rightButtonLandscape = rightButtonLandscape;
        this.titleText = titleText;
        this.titleTextLandscape = titleTextLandscape;
    }

    /**
     * Narrows ViewBinding.getRoot to FrameLayout, so callers can use FrameLayout methods without a
     * cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOftenEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes yield no LayoutParams at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOftenEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the method returns the layout's own root. When a parent is
        // given, it still supplies matching LayoutParams.
        final var root = inflater.inflate(R.layout.dialog_often_edit, parent, false);
        // When true, a non-null parent is required, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOftenEditBinding bind(@NonNull View rootView) {
        // Each lookup searches only the descendants of rootView, so IDs shared with other layouts,
        // such as edit_text, resolve within this tree.
        final int id_editText = R.id.edit_text;
        XnwEditText editText = ViewBindings.findChildViewById(rootView, id_editText);
        if (editText == null) {
            // getResourceName gives the full name of the ID in package:type/entry form, so the
            // message names the missing view rather than its number.
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_editText)));
        }

        // This lookup is always required, so a missing landscape view makes bind throw just as a
        // missing portrait one does.
        final int id_landscapeEditText = R.id.edit_text_landscape;
        XnwEditText landscapeEditText = ViewBindings.findChildViewById(rootView, id_landscapeEditText);
        if (landscapeEditText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_landscapeEditText)));
        }

        final int id_bottomFrame = R.id.fl_bottom;
        FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id_bottomFrame);
        if (bottomFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_bottomFrame)));
        }

        final int id_centerFrame = R.id.fl_center;
        FrameLayout centerFrame = ViewBindings.findChildViewById(rootView, id_centerFrame);
        if (centerFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_centerFrame)));
        }

        // The cast sits between lookups, so a root that is not a FrameLayout is detected only
        // after the two edit texts and two frames above have been found.
        final FrameLayout container = (FrameLayout) rootView;

        final int id_topFrame = R.id.fl_top;
        FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id_topFrame);
        if (topFrame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_topFrame)));
        }

        final int id_bottomLayout = R.id.ll_bottom;
        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id_bottomLayout);
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_bottomLayout)));
        }

        final int id_landscapeLayout = R.id.ll_container_landscape;
        LinearLayout landscapeLayout = ViewBindings.findChildViewById(rootView, id_landscapeLayout);
        if (landscapeLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_landscapeLayout)));
        }

        final int id_portraitLayout = R.id.ll_container_portrait;
        LinearLayout portraitLayout = ViewBindings.findChildViewById(rootView, id_portraitLayout);
        if (portraitLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_portraitLayout)));
        }

        // Views are found at any depth below the root, not only among its direct children.
        final int id_portraitInnerLayout = R.id.ll_container_portrait_inner;
        LinearLayout portraitInnerLayout = ViewBindings.findChildViewById(rootView, id_portraitInnerLayout);
        if (portraitInnerLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_portraitInnerLayout)));
        }

        final int id_leftButton = R.id.tv_left_button;
        TextView leftButton = ViewBindings.findChildViewById(rootView, id_leftButton);
        if (leftButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_leftButton)));
        }

        // Each landscape button is its own view with its own ID, so a listener set on leftButton
        // is not seen by leftButtonLandscape.
        final int id_leftButtonLandscape = R.id.tv_left_button_landscape;
        TextView leftButtonLandscape = ViewBindings.findChildViewById(rootView, id_leftButtonLandscape);
        if (leftButtonLandscape == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_leftButtonLandscape)));
        }

        final int id_rightButton = R.id.tv_right_button;
        TextView rightButton = ViewBindings.findChildViewById(rootView, id_rightButton);
        if (rightButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_rightButton)));
        }

        final int id_rightButtonLandscape = R.id.tv_right_button_landscape;
        TextView rightButtonLandscape = ViewBindings.findChildViewById(rootView, id_rightButtonLandscape);
        if (rightButtonLandscape == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_rightButtonLandscape)));
        }

        // Lookups run in field order. When several IDs are missing, only the first one in this
        // order appears in the exception message.
        final int id_titleText = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id_titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_titleText)));
        }

        final int id_titleTextLandscape = R.id.tv_title_landscape;
        TextView titleTextLandscape = ViewBindings.findChildViewById(rootView, id_titleTextLandscape);
        if (titleTextLandscape == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_titleTextLandscape)));
        }

        // The root is cast again here. It is the same object as container, so rootView and
        // container end up identical.
        return new DialogOftenEditBinding((FrameLayout) rootView, editText, landscapeEditText, bottomFrame, centerFrame, container, topFrame, bottomLayout, landscapeLayout, portraitLayout, portraitInnerLayout, leftButton, leftButtonLandscape, rightButton, rightButtonLandscape, titleText, titleTextLandscape);
    }
}
