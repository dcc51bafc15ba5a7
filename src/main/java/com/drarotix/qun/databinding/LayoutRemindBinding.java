/*
 * Binds the remind layout, a LinearLayout with cancel, remind and unremind buttons, and gives
 * callers typed access to each. The inflate overloads build the view tree and pass its root to
 * bind. bind finds the three buttons in that order and refuses to build a binding if any is
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button remindButton;

  @NonNull
  public final Button unremindButton;

  private LayoutRemindBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button remindButton, @NonNull Button unremindButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.remindButton = remindButton;
    this.unremindButton = unremindButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent and no attachment, so the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the returned view is the layout root.
    // Attaching afterwards with addView needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemindBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_remind;
      Button remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.btn_unremind;
      Button unremindButton = ViewBindings.findChildViewById(rootView, id);
      if (unremindButton == null) {
        break missingId;
      }

      // Reached only when all three buttons were found; rootView must be a LinearLayout or the
      // cast throws.
      return new LayoutRemindBinding((LinearLayout) rootView, cancelButton, remindButton,
          unremindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
