/*
 * Binds the layout_xcion_grown_show_honour layout, a RelativeLayout with three required TextViews
 * exposed as cancelText, lookText and alreadySignText. Callers can inflate through either overload
 * or call bind on a view they already hold, and bind returns a binding only when all three views
 * are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutXcionGrownShowHonourBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView lookText;

  @NonNull
  public final TextView alreadySignText;

  private LayoutXcionGrownShowHonourBinding(@NonNull RelativeLayout root,
      @NonNull TextView cancelText, @NonNull TextView lookText, @NonNull TextView alreadySignText) {
    this.root = root;
    this.cancelText = cancelText;
    this.lookText = lookText;
    this.alreadySignText = alreadySignText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutXcionGrownShowHonourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutXcionGrownShowHonourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept separate from the parent so that bind receives this layout's view,
    // and passing the parent only lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.layout_xcion_grown_show_honour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutXcionGrownShowHonourBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // Lookups run in the order cancel, look, already-sign. If both tv_cancel and tv_look are
      // absent, the error reports only tv_cancel, because id still holds the first failing value.
      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_look;
      TextView lookText = ViewBindings.findChildViewById(rootView, id);
      if (lookText == null) {
        break missingId;
      }

      id = R.id.tv_xcion_already_sign;
      TextView alreadySignText = ViewBindings.findChildViewById(rootView, id);
      if (alreadySignText == null) {
        break missingId;
      }

      // All three views are non-null at this point, which matches the fields' @NonNull markers.
      return new LayoutXcionGrownShowHonourBinding((RelativeLayout) rootView, cancelText, lookText,
          alreadySignText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
