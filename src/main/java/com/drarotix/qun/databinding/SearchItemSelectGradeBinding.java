/*
 * Binds the search_item_select_grade layout. inflate builds the tree, and bind requires a single
 * TextView under the LinearLayout root, throwing a NullPointerException that names tv_left's
 * resource when that view is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SearchItemSelectGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftText;

  private SearchItemSelectGradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftText) {
    this.rootView = rootView;
    this.leftText = leftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemSelectGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemSelectGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params while attach stays false, so inflate returns the layout root
    // for bind. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.search_item_select_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemSelectGradeBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      // The root cast runs only after tv_left is found, and a root of another type throws
      // ClassCastException.
      return new SearchItemSelectGradeBinding((LinearLayout) rootView, leftText);
    }
    // tv_left is the only lookup, so id always holds it when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
