/*
 * Binds the dialog_qun_tag_select_search layout, a RelativeLayout root containing an
 * ExpandableListView with id lv_tag_select. inflate creates the tree, bind finds the list view,
 * and the holder exposes it as lvTagSelect.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class DialogQunTagSelectSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id lv_tag_select; bind refuses to build the holder without it.
   */
  @NonNull
  public final ExpandableListView lvTagSelect;

  private DialogQunTagSelectSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView lvTagSelect) {
    this.rootView = rootView;
    this.lvTagSelect = lvTagSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQunTagSelectSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params; attaching happens through parent.addView when
   * attachToParent is true, so parent cannot be null then.
   */
  @NonNull
  public static DialogQunTagSelectSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qun_tag_select_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQunTagSelectSearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // Only lv_tag_select is required, so any failure reports that id.
    missingId: {
      id = R.id.lv_tag_select;
      ExpandableListView lvTagSelect = rootView.findViewById(id);
      if (lvTagSelect == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new DialogQunTagSelectSearchBinding((RelativeLayout) rootView, lvTagSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
