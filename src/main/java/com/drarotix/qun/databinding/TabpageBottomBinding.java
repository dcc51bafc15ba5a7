package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for R.layout.tabpage_bottom; it keeps only the root, the icon view is checked in bind
 * but not stored.
 */
public final class TabpageBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TabpageBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bottomIcon) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabpageBottomBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any missing view breaks out with id still naming it, so one throw reports the
    // first absent view.
    missingId: {
      id = R.id.bottom_icon;
      ImageView bottomIcon = rootView.findViewById(id);
      if (bottomIcon == null) {
        break missingId;
      }

      return new TabpageBottomBinding((RelativeLayout) rootView, bottomIcon);
    }
    // Reached only on a missing view; the resource name makes the failure name the exact ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabpageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabpageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the layout params come from parent, then attaches by hand;
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.tabpage_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
