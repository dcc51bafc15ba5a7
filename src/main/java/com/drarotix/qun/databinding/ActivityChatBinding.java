/*
 * Ties the chat screen layout to one object holding its root and its one required child. The
 * inflate overloads build the view tree from R.layout.activity_chat and then hand it to bind,
 * which looks up frame_main and either wraps both views or throws. Callers use getRoot for the
 * whole tree and frameMain for the container.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * A view binding class for the layout {@code activity_chat.xml}.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout, so getRoot can return the narrower type instead of
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameMain;

  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameMain) {
    this.rootView = rootView;
    this.frameMain = frameMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is done
    // separately below, so passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, R.id.frame_main);
      if (frameMain == null) {
        id = R.id.frame_main;
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails at
      // this point.
      return new ActivityChatBinding((RelativeLayout) rootView, frameMain);
    }
    // Turns the numeric id into its full resource name, such as package:id/frame_main, so the
    // error names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
