/*
 * Gives typed access to the views of the multi_head_8 layout. Both inflate overloads inflate that
 * layout and hand the root to bind. bind looks up each required child by id and throws at the
 * first one it cannot find; otherwise it passes them all to the private constructor. A finished
 * binding holds a RelativeLayout root, one LinearLayout and eight AsyncImageView references, all
 * final and fixed at bind time.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MultiHead8Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.qun_icon and checked first, so if it is absent no other lookup runs.
   */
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
   * Private, so instances come only from bind, which has already rejected any null view.
   */
  private MultiHead8Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7, @NonNull AsyncImageView qunIcon8) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiHead8Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is left detached with no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHead8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below; a non-null
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.multi_head_8, parent, false);
    // When this is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHead8Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every lookup breaks out of this block on null with id still naming that view; the block ends
    // in a return, so the code after it runs only after a break.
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

      // All nine lookups succeeded here; the cast throws ClassCastException if bind was given a
      // root that is not a RelativeLayout.
      return new MultiHead8Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2, qunIcon3,
          qunIcon4, qunIcon5, qunIcon6, qunIcon7, qunIcon8);
    }
    // For example, if qun_icon_2 is absent, id is R.id.qun_icon_2 and getResourceName turns it
    // into the full package:id/entry name; qun_icon_3 through qun_icon_8 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
