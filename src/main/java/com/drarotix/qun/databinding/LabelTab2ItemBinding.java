/*
 * Builds and binds the label_tab_2_item layout. inflate creates the tree and bind confirms that
 * tv_label_name exists before wrapping the LinearLayout root, which getRoot returns.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class LabelTab2ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LabelTab2ItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeTextView nameText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelTab2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelTab2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps parent only as the source of layout params, so the returned
    // view is the layout's own root and not parent.
    View root = inflater.inflate(R.layout.label_tab_2_item, parent, false);
    // When attachToParent is true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelTab2ItemBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      FontSizeTextView nameText = rootView.findViewById(R.id.tv_label_name);
      if (nameText == null) {
        id = R.id.tv_label_name;
        break missingId;
      }

      // The cast throws a ClassCastException if the root view is not a LinearLayout.
      return new LabelTab2ItemBinding((LinearLayout) rootView, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
