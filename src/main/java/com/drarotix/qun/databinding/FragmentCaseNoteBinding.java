/*
 * Binds the fragment_case_note layout, a ConstraintLayout root whose only required child is an
 * included layout. bind finds that child as a plain View and wraps it with
 * LayoutDoubleNoteListBinding.bind, so the included layout's own views are reached through
 * layoutList rather than as fields here.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentCaseNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object rather than a view.
   */
  @NonNull
  public final LayoutDoubleNoteListBinding layoutList;

  private FragmentCaseNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDoubleNoteListBinding layoutList) {
    this.rootView = rootView;
    this.layoutList = layoutList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_case_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaseNoteBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_list;
      // Only its presence is checked here; the View itself is passed on to the nested binding's
      // bind.
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      // Runs only after the included view was found; an exception from inside the nested bind
      // comes from that class and does not go through the missingId path below.
      LayoutDoubleNoteListBinding binding_layoutList = LayoutDoubleNoteListBinding.bind(layoutList);

      return new FragmentCaseNoteBinding((ConstraintLayout) rootView, binding_layoutList);
    }
    // Reached only when layout_list is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
