/*
 * Binds grade_list_popupwindow, a RecyclerView under a LinearLayout root. inflate builds the
 * layout, and bind looks up rcy_list, returning the binding or throwing with that id's name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class GradeListPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView rcyList;

  /**
   * Private; bind calls it only after rcyList has been found.
   */
  private GradeListPopupwindowBinding(@NonNull LinearLayout root, @NonNull RecyclerView rcyList) {
    this.root = root;
    this.rcyList = rcyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GradeListPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller decides where getRoot() is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeListPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.grade_list_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeListPopupwindowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The block holds one lookup, and a null result skips straight to the throw.
    missingId: {
      id = R.id.rcy_list;
      RecyclerView rcyList = ViewBindings.findChildViewById(rootView, id);
      if (rcyList == null) {
        break missingId;
      }

      return new GradeListPopupwindowBinding((LinearLayout) rootView, rcyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
