/*
 * Binds the dialog_qun_group_name layout, a group-name dialog with a LinearLayout root, cancel and
 * submit Buttons, an XnwEditText for the name and a TextView label. inflate creates the tree and
 * passes its root to bind. bind finds each of the four children by ID under the root and throws
 * NullPointerException naming the first missing resource, so a returned binding always holds all
 * four views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * 群名称设置
 */
public final class DialogQunGroupNameBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final XnwEditText groupNameEdit;

    @NonNull
    public final TextView groupLabel;

    /**
     * cancelButton and submitButton share a type, so their argument order must match the call in
     * bind, or the fields are silently swapped.
     */
    private DialogQunGroupNameBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button cancelButton,
            @NonNull Button submitButton,
            @NonNull XnwEditText groupNameEdit,
            @NonNull TextView groupLabel
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.groupNameEdit = groupNameEdit;
        this.groupLabel = groupLabel;
    }

    /**
     * Narrows the return type to LinearLayout, matching the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQunGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no LayoutParams from its layout_ attributes at
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQunGroupNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflating keeps the return value as the inflated root, which
        // bind needs as its search root.
        final var root = inflater.inflate(R.layout.dialog_qun_group_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQunGroupNameBinding bind(@NonNull View rootView) {
        // The lookup order here decides which ID is named when several are missing.
        final int id_group_cancel = R.id.btn_group_cancel;
        Button cancelButton = ViewBindings.findChildViewById(rootView, id_group_cancel);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_group_cancel)));
        }

        final int id_group_submit = R.id.btn_group_submit;
        Button submitButton = ViewBindings.findChildViewById(rootView, id_group_submit);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_group_submit)));
        }

        final int id_group_edit = R.id.et_qun_group_name;
        XnwEditText groupNameEdit = ViewBindings.findChildViewById(rootView, id_group_edit);
        if (groupNameEdit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_group_edit)));
        }

        final int id_group_text = R.id.tx_qun_group;
        // Typed as TextView, so any TextView subclass declared with this ID also passes the
        // generic cast.
        TextView groupLabel = ViewBindings.findChildViewById(rootView, id_group_text);
        if (groupLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_group_text)));
        }

        // The cast comes after all lookups, so a missing child is reported before a root that is
        // not a LinearLayout raises ClassCastException.
        final LinearLayout container = (LinearLayout) rootView;
        return new DialogQunGroupNameBinding(container, cancelButton, submitButton, groupNameEdit, groupLabel);
    }
}
