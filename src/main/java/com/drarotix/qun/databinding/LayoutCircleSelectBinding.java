/*
 * Binds the view tree of R.layout.layout_circle_select to typed fields: a root FrameLayout and one
 * ImageView child. Both inflate overloads end in bind, which resolves the child by id and either
 * builds an instance or throws naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCircleSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind fills this with the root itself, so it is the same FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ImageView selectContent;

  private LayoutCircleSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull ImageView selectContent) {
    this.rootView = rootView;
    this.layout = layout;
    this.selectContent = selectContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params;
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_circle_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      FrameLayout layout = (FrameLayout) rootView;

      // id is set before the lookup so that, after the break, it already names the view that was
      // not found.
      id = R.id.iv_select_content;
      ImageView selectContent = ViewBindings.findChildViewById(rootView, id);
      if (selectContent == null) {
        break missingId;
      }

      return new LayoutCircleSelectBinding((FrameLayout) rootView, layout, selectContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
