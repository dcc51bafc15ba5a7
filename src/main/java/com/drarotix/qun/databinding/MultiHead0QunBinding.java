/*
 * Binds the multi_head_0_qun layout, whose only required child is one AsyncImageView, qunIcon1;
 * inflate always ends in bind, which returns a binding or throws naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHead0QunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null in any instance, because bind constructs the binding only after this lookup
   * succeeds.
   */
  @NonNull
  public final AsyncImageView qunIcon1;

  private MultiHead0QunBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView qunIcon1) {
    this.rootView = rootView;
    this.qunIcon1 = qunIcon1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHead0QunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHead0QunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching happens below so bind gets the inflated root rather
    // than parent.
    View root = inflater.inflate(R.layout.multi_head_0_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHead0QunBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // With a single lookup, any failure here reports qun_icon_1.
      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new MultiHead0QunBinding((RelativeLayout) rootView, qunIcon1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
