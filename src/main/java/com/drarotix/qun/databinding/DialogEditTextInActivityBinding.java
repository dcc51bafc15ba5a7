/*
 * Binds the dialog_edit_text_in_activity layout, which has the same shape as
 * DialogEditTextBinding: a FrameLayout root with an XnwEditText, a LinearLayout and a TextView,
 * plus the root exposed again as rootFrame. Callers either inflate it or bind an existing view.
 * Both end in bind, where each child is resolved by ID and a missing one raises an exception that
 * names it.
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

public final class DialogEditTextInActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout llEditText;

  @NonNull
  public final TextView tvNext;

  private DialogEditTextInActivityBinding(@NonNull FrameLayout rootView,
      @NonNull XnwEditText editText, @NonNull FrameLayout rootFrame,
      @NonNull LinearLayout llEditText, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.editText = editText;
    this.rootFrame = rootFrame;
    this.llEditText = llEditText;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextInActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextInActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done afterwards by addView, so the returned
    // root is the layout's own FrameLayout and not the parent.
    View root = inflater.inflate(R.layout.dialog_edit_text_in_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextInActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // rootFrame is taken from the root view itself rather than from a child lookup, so this step
      // cannot report a missing ID; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.ll_edit_text;
      LinearLayout llEditText = ViewBindings.findChildViewById(rootView, id);
      if (llEditText == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new DialogEditTextInActivityBinding((FrameLayout) rootView, editText, rootFrame,
          llEditText, tvNext);
    }
    // For example, with edit_text and ll_edit_text present but tv_next absent, id was last set to
    // R.id.tv_next, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
