/*
 * Binds the layout_chat_fragment_header_phone tree, whose root is a FrameLayout, to two
 * FrameLayout descendants. bind looks both up, and the binding is built only when both exist;
 * otherwise a NullPointerException names the one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutChatFragmentHeaderPhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field refers to the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flHeaderPhoneLeft;

  @NonNull
  public final FrameLayout flHeaderPhoneRight;

  private LayoutChatFragmentHeaderPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flHeaderPhoneLeft, @NonNull FrameLayout flHeaderPhoneRight) {
    this.rootView = rootView;
    this.flHeaderPhoneLeft = flHeaderPhoneLeft;
    this.flHeaderPhoneRight = flHeaderPhoneRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static LayoutChatFragmentHeaderPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatFragmentHeaderPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to parent without
    // adding it. addView below does the attaching, and a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.layout_chat_fragment_header_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatFragmentHeaderPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.fl_header_phone_left;
      // Only descendants of rootView are searched, so the root's own id cannot satisfy this
      // lookup.
      FrameLayout flHeaderPhoneLeft = ViewBindings.findChildViewById(rootView, id);
      if (flHeaderPhoneLeft == null) {
        break missingId;
      }

      id = R.id.fl_header_phone_right;
      FrameLayout flHeaderPhoneRight = ViewBindings.findChildViewById(rootView, id);
      if (flHeaderPhoneRight == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed, so a root of another type
      // fails here with ClassCastException rather than with the missing-view error.
      return new LayoutChatFragmentHeaderPhoneBinding((FrameLayout) rootView, flHeaderPhoneLeft,
          flHeaderPhoneRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree with fl_header_phone_left but no fl_header_phone_right leaves id at
    // R.id.fl_header_phone_right, and that resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
