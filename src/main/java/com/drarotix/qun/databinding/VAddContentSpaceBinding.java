/*
 * Binds the v_add_content_space layout, which has no id-bearing children, so the binding holds
 * only its root as a plain View. inflate builds the view and passes it to bind, which never
 * searches for children and fails only on a null root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class VAddContentSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private VAddContentSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAddContentSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAddContentSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v_add_content_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAddContentSpaceBinding bind(@NonNull View rootView) {
    // The @NonNull annotation alone does not stop a null at runtime, so the check is explicit and
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VAddContentSpaceBinding(rootView);
  }
}
