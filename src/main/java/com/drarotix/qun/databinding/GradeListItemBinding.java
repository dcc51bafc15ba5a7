/*
 * Binds grade_list_item, which has five LinearLayout lines and a title TextView under a
 * LinearLayout root. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up the six ids in order and builds the binding only when all are present. tv_title is the
 * same id constant used by GradeListAllBinding, and each bind searches only the root it is given.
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

public final class GradeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llLine01;

  @NonNull
  public final LinearLayout llLine02;

  @NonNull
  public final LinearLayout llLine03;

  @NonNull
  public final LinearLayout llLine04;

  @NonNull
  public final LinearLayout llLine05;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies all six children after checking them.
   */
  private GradeListItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout llLine01,
      @NonNull LinearLayout llLine02, @NonNull LinearLayout llLine03,
      @NonNull LinearLayout llLine04, @NonNull LinearLayout llLine05, @NonNull TextView tvTitle) {
    this.root = root;
    this.llLine01 = llLine01;
    this.llLine02 = llLine02;
    this.llLine03 = llLine03;
    this.llLine04 = llLine04;
    this.llLine05 = llLine05;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GradeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call, so the item root is returned to bind.
    View root = inflater.inflate(R.layout.grade_list_item, parent, false);
    // The parent must be non-null here; addView puts the item root in as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ll_line_01;
      LinearLayout llLine01 = ViewBindings.findChildViewById(rootView, id);
      if (llLine01 == null) {
        break missingId;
      }

      id = R.id.ll_line_02;
      LinearLayout llLine02 = ViewBindings.findChildViewById(rootView, id);
      if (llLine02 == null) {
        break missingId;
      }

      id = R.id.ll_line_03;
      LinearLayout llLine03 = ViewBindings.findChildViewById(rootView, id);
      if (llLine03 == null) {
        break missingId;
      }

      id = R.id.ll_line_04;
      LinearLayout llLine04 = ViewBindings.findChildViewById(rootView, id);
      if (llLine04 == null) {
        break missingId;
      }

      id = R.id.ll_line_05;
      LinearLayout llLine05 = ViewBindings.findChildViewById(rootView, id);
      if (llLine05 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout.
      return new GradeListItemBinding((LinearLayout) rootView, llLine01, llLine02, llLine03,
          llLine04, llLine05, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
