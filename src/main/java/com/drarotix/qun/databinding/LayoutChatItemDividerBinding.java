/*
 * Binds the layout_chat_item_divider tree, a LinearLayout root, to its single FrameLayout
 * descendant. bind either returns a complete binding or throws a NullPointerException carrying the
 * resource name of fl_chat_container.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutChatItemDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flChatContainer;

  private LayoutChatItemDividerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flChatContainer) {
    this.rootView = rootView;
    this.flChatContainer = flChatContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root stays detached and gets no container layout params.
   */
  @NonNull
  public static LayoutChatItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only. Attaching happens below on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_chat_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatItemDividerBinding bind(@NonNull View rootView) {
    // Looks up the required child; breaks out with its id when it is missing.
    int id;
    missingId: {
      id = R.id.fl_chat_container;
      // A descendant with this id whose type is not FrameLayout causes a ClassCastException on
      // assignment rather than the missing-view error.
      FrameLayout flChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (flChatContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type surfaces here as a
      // ClassCastException, after the child was already found.
      return new LayoutChatItemDividerBinding((LinearLayout) rootView, flChatContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
