/*
 * Binds the dialog_edit_text layout, whose FrameLayout root holds an XnwEditText, a LinearLayout
 * and a TextView, each found by ID. The root is exposed twice, through getRoot and through the
 * rootFrame field. inflate feeds its result into bind, which checks the children in a fixed order
 * and throws on the first one that is absent.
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

public final class DialogEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText editText;

  /**
   * Same object as rootView; bind fills it from the root cast instead of a lookup, so it cannot be
   * missing.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout llEditText;

  @NonNull
  public final TextView tvNext;

  private DialogEditTextBinding(@NonNull FrameLayout rootView, @NonNull XnwEditText editText,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout llEditText, @NonNull TextView tvNext) {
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
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // edit_text is checked first, so if several children are missing, the error names edit_text.
      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // No ID lookup or null check happens here, because the root itself fills this field; id is
      // not updated, so a later miss still reports the right child.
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

      return new DialogEditTextBinding((FrameLayout) rootView, editText, rootFrame, llEditText,
          tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
