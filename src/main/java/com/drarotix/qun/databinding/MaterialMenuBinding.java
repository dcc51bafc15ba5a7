/*
 * Binds material_menu to its LinearLayout root and three required LinearLayout children,
 * ll_evaluation_all, ll_evaluation_already and ll_evaluation_not. inflate turns the layout into a
 * tree and passes it to bind, which resolves the children in that order and builds the object;
 * bind can also take a tree inflated elsewhere. After construction the four references never
 * change, though the views themselves stay mutable.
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

public final class MaterialMenuBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it already typed as LinearLayout
   * rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEvaluationAll;

  @NonNull
  public final LinearLayout llEvaluationAlready;

  @NonNull
  public final LinearLayout llEvaluationNot;

  private MaterialMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llEvaluationAll, @NonNull LinearLayout llEvaluationAlready,
      @NonNull LinearLayout llEvaluationNot) {
    this.rootView = rootView;
    this.llEvaluationAll = llEvaluationAll;
    this.llEvaluationAlready = llEvaluationAlready;
    this.llEvaluationNot = llEvaluationNot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind, not the inflater, decides whether the tree matches, so a layout lacking one of the ids
    // fails at this call.
    return bind(root);
  }

  @NonNull
  public static MaterialMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Check order decides what is reported: if ll_evaluation_all and ll_evaluation_not are both
      // absent, only ll_evaluation_all appears in the exception.
      LinearLayout llEvaluationAll = ViewBindings.findChildViewById(rootView, R.id.ll_evaluation_all);
      if (llEvaluationAll == null) {
        id = R.id.ll_evaluation_all;
        break missingId;
      }

      // Assigning the found view to a LinearLayout variable throws ClassCastException if the view
      // with this id is of another type.
      LinearLayout llEvaluationAlready = ViewBindings.findChildViewById(rootView, R.id.ll_evaluation_already);
      if (llEvaluationAlready == null) {
        id = R.id.ll_evaluation_already;
        break missingId;
      }

      LinearLayout llEvaluationNot = ViewBindings.findChildViewById(rootView, R.id.ll_evaluation_not);
      if (llEvaluationNot == null) {
        id = R.id.ll_evaluation_not;
        break missingId;
      }

      return new MaterialMenuBinding((LinearLayout) rootView, llEvaluationAll, llEvaluationAlready,
          llEvaluationNot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so callers handling a layout mismatch
    // see that type rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
