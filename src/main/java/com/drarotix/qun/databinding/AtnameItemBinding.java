/*
 * Binds the atname_item layout, a RelativeLayout root holding one required TextView found under
 * R.id.tv_atname. inflate produces the view tree and bind resolves the single child. The binding
 * keeps references only and has no state of its own.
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

public final class AtnameItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView atnameText;

  private AtnameItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView atnameText) {
    this.rootView = rootView;
    this.atnameText = atnameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtnameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtnameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.atname_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtnameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_atname;
      TextView atnameText = ViewBindings.findChildViewById(rootView, id);
      if (atnameText == null) {
        break missingId;
      }

      return new AtnameItemBinding((RelativeLayout) rootView, atnameText);
    }
    // This runs only when tv_atname was not found, and the ID is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
