/*
 * Binds the multi_head_9 layout to typed fields: a RelativeLayout root, one LinearLayout and nine
 * AsyncImageView slots. inflate produces the view tree and always delegates to bind. bind checks
 * the ten required children in a fixed order and either throws for the first missing one or builds
 * the binding through the private constructor. The fields are final, so a binding keeps the views
 * it found at bind time.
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

public final class MultiHead9Binding implements ViewBinding {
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
   * Looked up last, after qun_icon and qun_icon_1 through qun_icon_8 have all been found.
   */
  @NonNull
  public final AsyncImageView qunIcon9;

  private MultiHead9Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7, @NonNull AsyncImageView qunIcon8,
      @NonNull AsyncImageView qunIcon9) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root handed to bind; the public view fields were all found below it.
    return rootView;
  }

  @NonNull
  public static MultiHead9Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiHead9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; a non-null parent only lets it produce
    // matching layout params for the root.
    View root = inflater.inflate(R.layout.multi_head_9, parent, false);
    // parent must be non-null whenever this is true, because addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiHead9Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The block's last statement is a return, so the throw below is reached only through one of
    // these breaks.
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

      // Ten lookups succeeded; the cast needs the root to be a RelativeLayout, or it throws
      // ClassCastException rather than the NullPointerException below.
      return new MultiHead9Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2,
          qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunIcon7, qunIcon8, qunIcon9);
    }
    // Example: if only qun_icon_9 is missing, the nine lookups before it pass and id ends as
    // R.id.qun_icon_9, so the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
