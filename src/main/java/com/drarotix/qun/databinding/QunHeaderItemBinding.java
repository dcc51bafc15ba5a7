/*
 * Binds the qun_header_item layout, rooted in a RelativeLayout, and exposes three child views.
 * inflate builds the tree and passes its root to bind, which looks up three ids and exits early on
 * the first missing one, throwing with its resource name. Each successful lookup is held in a
 * local named like the field it fills.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunHeaderItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final AsyncImageView icon;

  @NonNull public final TextView nick;

  @NonNull public final ImageView vBadge;

  /**
   * Parameters are icon, nick, vBadge, while bind looks up the badge first, so positions must be
   * kept aligned.
   */
  private QunHeaderItemBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView icon,
      @NonNull TextView nick, @NonNull ImageView vBadge) {
    this.rootView = rootView;
    this.icon = icon;
    this.nick = nick;
    this.vBadge = vBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.qun_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks straight out of the block; id keeps the value of the failed lookup
    // for the error message.
    missingId: {
      id = R.id.iv_qun_v;
      // findChildViewById is generic, so the cast to ImageView is implied by the assignment and a
      // view of another type throws ClassCastException.
      ImageView vBadge = ViewBindings.findChildViewById(rootView, id);
      if (vBadge == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a non-RelativeLayout root throws
      // ClassCastException here.
      return new QunHeaderItemBinding((RelativeLayout) rootView, icon, nick, vBadge);
    }
    // The local missingId does not clash with the missingId label, since Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
