/*
 * Binds the popwindow_qun layout, a LinearLayout root with three LinearLayout entries:
 * ll_create_class, ll_create_qun and ll_enter. bind looks them up beneath the root in that order.
 * It either returns a binding holding all three or throws with the name of the first one missing.
 * Both inflate overloads end in bind.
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

public final class PopwindowQunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCreateClass;

  @NonNull
  public final LinearLayout llCreateQun;

  @NonNull
  public final LinearLayout llEnter;

  private PopwindowQunBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCreateClass, @NonNull LinearLayout llCreateQun,
      @NonNull LinearLayout llEnter) {
    this.rootView = rootView;
    this.llCreateClass = llCreateClass;
    this.llCreateQun = llCreateQun;
    this.llEnter = llEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root rather than parent, while
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.popwindow_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowQunBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves id at the missing entry's id and skips to the throw below.
    missingId: {
      id = R.id.ll_create_class;
      LinearLayout llCreateClass = ViewBindings.findChildViewById(rootView, id);
      if (llCreateClass == null) {
        break missingId;
      }

      id = R.id.ll_create_qun;
      LinearLayout llCreateQun = ViewBindings.findChildViewById(rootView, id);
      if (llCreateQun == null) {
        break missingId;
      }

      id = R.id.ll_enter;
      LinearLayout llEnter = ViewBindings.findChildViewById(rootView, id);
      if (llEnter == null) {
        break missingId;
      }

      return new PopwindowQunBinding((LinearLayout) rootView, llCreateClass, llCreateQun, llEnter);
    }
    // Example: with ll_enter absent but the other two present, this resolves ll_enter's id to its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
