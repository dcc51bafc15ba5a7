/*
 * Binds the multi_header_item_3 layout: a RelativeLayout root, two nested RelativeLayouts, three
 * AsyncImageView slots and a TextView. inflate builds the tree and calls bind, which resolves the
 * six children in order and throws for the first one it cannot find. Otherwise the private
 * constructor stores them in final fields.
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
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHeaderItem3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout llMultiIcon;

  /**
   * Declared as RelativeLayout here, whereas the same id is a LinearLayout in the other header
   * item bindings.
   */
  @NonNull
  public final RelativeLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final TextView qunNick;

  private MultiHeaderItem3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llMultiIcon, @NonNull RelativeLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull TextView qunNick) {
    this.rootView = rootView;
    this.llMultiIcon = llMultiIcon;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunNick = qunNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHeaderItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving the caller to add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHeaderItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here; a non-null parent only supplies layout params, and
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.multi_header_item_3, parent, false);
    // Requires a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHeaderItem3Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out with id naming that view; since the block ends in a return, only
    // a break reaches the throw.
    missingId: {
      id = R.id.ll_multi_icon;
      RelativeLayout llMultiIcon = ViewBindings.findChildViewById(rootView, id);
      if (llMultiIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      RelativeLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_icon_2;
      AsyncImageView qunIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon2 == null) {
        break missingId;
      }

      id = R.id.qun_icon_3;
      AsyncImageView qunIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon3 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      // All six lookups passed; the cast throws ClassCastException if the root given to bind is
      // not a RelativeLayout.
      return new MultiHeaderItem3Binding((RelativeLayout) rootView, llMultiIcon, qunIcon, qunIcon1,
          qunIcon2, qunIcon3, qunNick);
    }
    // If ll_multi_icon is missing, it is the first lookup, so id is R.id.ll_multi_icon and no
    // other view is checked; its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
