/*
 * Binds the multi_header_item_4 layout: a RelativeLayout root holding a LinearLayout, four
 * AsyncImageView slots and a TextView. Both inflate overloads end in bind, which checks the six
 * children in order. It throws at the first absent one and otherwise builds the binding through
 * the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHeaderItem4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  @NonNull
  public final AsyncImageView qunIcon4;

  /**
   * Looked up last, so a missing qun_nick is reported only when all icon views were found.
   */
  @NonNull
  public final TextView qunNick;

  /**
   * Private; bind is the only caller and passes no nulls.
   */
  private MultiHeaderItem4Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull TextView qunNick) {
    this.rootView = rootView;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunNick = qunNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHeaderItem4Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHeaderItem4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if given, only shapes layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.multi_header_item_4, parent, false);
    // parent may not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHeaderItem4Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out with id naming the missing view; the throw below runs only after
    // such a break.
    missingId: {
      id = R.id.qun_icon;
      LinearLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.qun_icon_4;
      AsyncImageView qunIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon4 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      // Reached when all six views exist; throws ClassCastException if the root is not a
      // RelativeLayout.
      return new MultiHeaderItem4Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2,
          qunIcon3, qunIcon4, qunNick);
    }
    // Example: with qun_icon_3 absent, id is R.id.qun_icon_3 and qun_icon_4 and qun_nick are
    // skipped, so the message names qun_icon_3 by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
