/*
 * Binds the msg_line_menu02_root layout, whose only required child is the ll_item_09 LinearLayout.
 * Both inflate overloads end in bind, which looks that child up under the root and wraps the two
 * views in an immutable binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgLineMenu02RootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem09;

  private MsgLineMenu02RootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem09) {
    this.rootView = rootView;
    this.llItem09 = llItem09;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgLineMenu02RootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgLineMenu02RootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_line_menu02_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgLineMenu02RootBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the error below.
    int id;
    // If ll_item_09 is missing, control breaks out of this block with id still set, skips the
    // constructor and reaches the error below.
    missingId: {
      id = R.id.ll_item_09;
      LinearLayout llItem09 = ViewBindings.findChildViewById(rootView, id);
      if (llItem09 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MsgLineMenu02RootBinding((LinearLayout) rootView, llItem09);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
