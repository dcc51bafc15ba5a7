/*
 * Binds a LinearLayout root together with a MyRecycleView found beneath it by the rcy_view id. The
 * layout field and getRoot return the same object, because bind casts the root itself rather than
 * searching for a child; only the MyRecycleView can be missing, in which case bind throws
 * NullPointerException carrying its resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.MyRecycleView;

public final class LayoutLiveChatFloatInnerClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final MyRecycleView rcyView;

  private LayoutLiveChatFloatInnerClassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull MyRecycleView rcyView) {
    this.rootView = rootView;
    this.layout = layout;
    this.rcyView = rcyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveChatFloatInnerClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveChatFloatInnerClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_live_chat_float_inner_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveChatFloatInnerClassBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // No id is assigned before this cast, so if it fails the exception is ClassCastException,
      // not the missing-view message.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rcy_view;
      MyRecycleView rcyView = ViewBindings.findChildViewById(rootView, id);
      if (rcyView == null) {
        break missingId;
      }

      return new LayoutLiveChatFloatInnerClassBinding((LinearLayout) rootView, layout, rcyView);
    }
    // getResourceName turns the numeric id into its package, type and entry name string, so the
    // message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
