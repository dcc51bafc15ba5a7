/*
 * Binds the view tree of R.layout.layout_city_item, whose FrameLayout root holds a single
 * TextView, to typed fields. The inflate overloads delegate to bind, which looks up the TextView
 * by id and throws if it is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCityItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTxt;

  private LayoutCityItemBinding(@NonNull FrameLayout rootView, @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while false defers attaching; the explicit
    // addView does the attach, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCityItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned only on the failure path, just before the break, so the throw below reports
      // name_txt's full resource name.
      TextView nameTxt = ViewBindings.findChildViewById(rootView, R.id.name_txt);
      if (nameTxt == null) {
        id = R.id.name_txt;
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type fails with ClassCastException.
      return new LayoutCityItemBinding((FrameLayout) rootView, nameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
