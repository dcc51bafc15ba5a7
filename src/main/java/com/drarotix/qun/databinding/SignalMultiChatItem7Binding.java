/*
 * Holds typed references to the views of the signal_multi_chat_item_7 layout: a RelativeLayout
 * root, one LinearLayout and seven AsyncImageView children. inflate creates the tree from the
 * layout resource, optionally adds it to a parent, and passes the root to bind. bind resolves
 * eight ids one after another against that root and constructs the binding only when every one is
 * found; otherwise it raises NullPointerException with the name of the first missing id. The
 * fields are final, so a binding stays tied to one view tree for its lifetime.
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

public final class SignalMultiChatItem7Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Container found by R.id.qun_icon and checked before any numbered image view.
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

  /**
   * Seventh image view; its id is the last one bind checks.
   */
  @NonNull
  public final AsyncImageView qunIcon7;

  /**
   * Called only from bind after every lookup has succeeded, so the fields receive non-null views
   * only.
   */
  private SignalMultiChatItem7Binding(@NonNull RelativeLayout root, @NonNull LinearLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4,
      @NonNull AsyncImageView qunIcon5, @NonNull AsyncImageView qunIcon6,
      @NonNull AsyncImageView qunIcon7) {
    this.root = root;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
    this.qunIcon4 = qunIcon4;
    this.qunIcon5 = qunIcon5;
    this.qunIcon6 = qunIcon6;
    this.qunIcon7 = qunIcon7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // getRoot returns the RelativeLayout root, which contains all of the child views held in the
    // fields.
    return root;
  }

  @NonNull
  public static SignalMultiChatItem7Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the layout root gets no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignalMultiChatItem7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match parent.
    // The addView below then attaches only on request, which calls methods on parent and so
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.signal_multi_chat_item_7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignalMultiChatItem7Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Each lookup stores its id before searching; whichever step breaks out leaves id pointing at
    // the view it missed.
    missingId: {
      id = R.id.qun_icon;
      // findChildViewById returns null instead of throwing when no view under rootView has this
      // id.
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

      // Runs only after all eight lookups succeed; rootView must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new SignalMultiChatItem7Binding((RelativeLayout) rootView, qunIcon, qunIcon1, qunIcon2,
          qunIcon3, qunIcon4, qunIcon5, qunIcon6, qunIcon7);
    }
    // For example, when only qun_icon_7 is absent, the first seven checks pass, id holds
    // R.id.qun_icon_7 and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
