/*
 * Binds the class-center chat layout so code can reach its root and its frame_main container
 * without repeated lookups. Both inflate overloads route through bind, which finds the one
 * required child under the given root. If the child is absent, bind throws instead of returning a
 * binding with a null field, so every instance it returns has both views set.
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
 * A view binding class for the layout {@code activity_chat_class_center.xml}.
 */
public final class ActivityChatClassCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameMain;

  /**
   * Private so that instances come only from bind, after the required child has been found.
   */
  private ActivityChatClassCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameMain) {
    this.rootView = rootView;
    this.frameMain = frameMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatClassCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatClassCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is supplied, so the parent only supplies
    // layout params; the add below happens only when asked for.
    View root = inflater.inflate(R.layout.activity_chat_class_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatClassCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, R.id.frame_main);
      if (frameMain == null) {
        id = R.id.frame_main;
        break missingId;
      }

      // Reached only when frameMain was found; the root must be a RelativeLayout for the cast to
      // succeed.
      return new ActivityChatClassCenterBinding((RelativeLayout) rootView, frameMain);
    }
    // The message uses the resource name of the missing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
