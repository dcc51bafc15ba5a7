/*
 * Builds and binds the label_item_list layout. inflate creates the view tree and passes its root
 * to bind. bind checks that lv_child_menu_list is present and then wraps the RelativeLayout root,
 * which getRoot returns.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.PopupListView;

public final class LabelItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LabelItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull PopupListView childMenuList) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params.
    // Attaching is then done by hand below, so the same root object is bound on either path.
    View root = inflater.inflate(R.layout.label_item_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelItemListBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    missingId: {
      PopupListView childMenuList = rootView.findViewById(R.id.lv_child_menu_list);
      if (childMenuList == null) {
        id = R.id.lv_child_menu_list;
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a RelativeLayout.
      return new LabelItemListBinding((RelativeLayout) rootView, childMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
