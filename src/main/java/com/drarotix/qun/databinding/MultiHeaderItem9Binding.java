/*
 * Binds the multi_header_item_9 layout, the largest of these header variants, with eleven required
 * children: a LinearLayout, nine AsyncImageView fields and a TextView. Both inflate overloads end
 * in bind, which resolves each id below the given root in a fixed order. Only a complete set of
 * eleven views reaches the private constructor. Because the fields are final and public, callers
 * read the views directly and cannot replace them.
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

/**
 * Each AsyncImageView field maps to its own id, qun_icon_1 through qun_icon_9. The code indexes
 * none of them, so callers pick views by name.
 */
public final class MultiHeaderItem9Binding implements ViewBinding {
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

  @NonNull
  public final AsyncImageView qunIcon5;

  @NonNull
  public final AsyncImageView qunIcon6;

  @NonNull
  public final AsyncImageView qunIcon7;

  @NonNull
  public final AsyncImageView qunIcon8;

  /**
   * qunIcon9 is the view unique to this variant; its id is checked after qun_icon_8 and before
   * qun_nick.
   */
  @NonNull
  public final AsyncImageView qunIcon9;

  @NonNull
  public final TextView qunNick;

  /**
   * Reached only from bind, with every argument already checked non-null. The order of the nine
   * AsyncImageView parameters must match the call in bind, because a mismatch would compile.
   */
  private MultiHeaderItem9Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7, @NonNull AsyncImageView qunIcon8,
      @NonNull AsyncImageView qunIcon9, @NonNull TextView qunNick) {
    this.rootView = rootView;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunIcon7 = qunIcon7;
    this.qunIcon8 = qunIcon8;
    this.qunIcon9 = qunIcon9;
    this.qunNick = qunNick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout passed to bind, not a copy or a re-inflated view.
    return rootView;
  }

  @NonNull
  public static MultiHeaderItem9Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHeaderItem9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but false for attachment; attachment happens
    // in the next step, and only when asked. A true attachToParent needs a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.multi_header_item_9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the freshly inflated root cannot find views added to parent by other code, because
    // lookups search below this root.
    return bind(root);
  }

  @NonNull
  public static MultiHeaderItem9Binding bind(@NonNull View rootView) {
    // When a view is missing, the block is left with id set to that view's id.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view just looked up.
    // For example, if qun_nick alone is absent, ten views are found first, id ends as
    // R.id.qun_nick, and those ten are discarded.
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

      id = R.id.qun_icon_5;
      AsyncImageView qunIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon5 == null) {
        break missingId;
      }

      id = R.id.qun_icon_6;
      AsyncImageView qunIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon6 == null) {
        break missingId;
      }

      id = R.id.qun_icon_7;
      AsyncImageView qunIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon7 == null) {
        break missingId;
      }

      id = R.id.qun_icon_8;
      AsyncImageView qunIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon8 == null) {
        break missingId;
      }

      id = R.id.qun_icon_9;
      AsyncImageView qunIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon9 == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast then needs the root to be a
      // RelativeLayout or ClassCastException is thrown.
      return new MultiHeaderItem9Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2,
          qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunIcon7, qunIcon8, qunIcon9, qunNick);
    }
    // getResourceName resolves the surviving id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
