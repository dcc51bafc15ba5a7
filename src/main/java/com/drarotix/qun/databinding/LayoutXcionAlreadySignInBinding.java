/*
 * Binds the layout_xcion_already_sign_in layout, whose RelativeLayout root must hold a TextView
 * with ID tv_xcion_already_sign, and exposes that view as alreadySignText. Both inflate overloads
 * end in bind, which finds the child, fails fast if it is absent, and wraps the root and the child
 * in one instance.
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

public final class LayoutXcionAlreadySignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView alreadySignText;

  private LayoutXcionAlreadySignInBinding(@NonNull RelativeLayout root,
      @NonNull TextView alreadySignText) {
    this.root = root;
    this.alreadySignText = alreadySignText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutXcionAlreadySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutXcionAlreadySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so that the inflater returns this layout's own root rather than
    // the parent, while the parent still supplies the layout params.
    View root = inflater.inflate(R.layout.layout_xcion_already_sign_in, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutXcionAlreadySignInBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      id = R.id.tv_xcion_already_sign;
      TextView alreadySignText = ViewBindings.findChildViewById(rootView, id);
      if (alreadySignText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new LayoutXcionAlreadySignInBinding((RelativeLayout) rootView, alreadySignText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
