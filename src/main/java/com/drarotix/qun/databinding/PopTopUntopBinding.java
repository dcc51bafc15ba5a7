/*
 * Binds the pop_top_untop layout, a LinearLayout root with three ImageViews and a TextView, to
 * typed fields. Inflate builds the tree and delegates to bind. Bind checks the four children in a
 * fixed order and either returns an instance holding all of them or throws, naming the first id it
 * could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopTopUntopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id iv_deliver1_l.
   */
  @NonNull
  public final ImageView ivDeliver1L;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView textView;

  private PopTopUntopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeliver1L,
      @NonNull ImageView ivDown, @NonNull ImageView ivUp, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ivDeliver1L = ivDeliver1L;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTopUntopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTopUntopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching is done below when requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.pop_top_untop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTopUntopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.iv_deliver1_l;
      ImageView ivDeliver1L = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliver1L == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      // The TextView comes from the id text but is stored in the field textView.
      id = R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PopTopUntopBinding((LinearLayout) rootView, ivDeliver1L, ivDown, ivUp, textView);
    }
    // id holds the id whose lookup returned null, for example iv_up when iv_deliver1_l and iv_down
    // were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
