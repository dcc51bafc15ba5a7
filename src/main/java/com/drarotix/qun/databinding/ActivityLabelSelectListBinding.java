/*
 * Binds the activity_label_select_list layout, whose root is a FrameLayout, to nine typed fields:
 * three RelativeLayouts, three TextViews, a RecyclerView, an XnwEditText and a FontSizeTextView.
 * Both inflate overloads funnel into bind, so a tree inflated here and one built elsewhere are
 * checked the same way. bind looks the nine ids up in order and passes them to the private
 * constructor only if each is found. Otherwise it throws with the name of the first id that was
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityLabelSelectListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed FontSizeTextView, so the lookup in bind requires the view with id btn_ok to be of that
   * class or a subclass.
   */
  @NonNull
  public final FontSizeTextView btnOk;

  @NonNull
  public final XnwEditText etCreateTag;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlEt;

  @NonNull
  public final RelativeLayout rlMgrEt;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * rlEt, rlMgrEt and rlTitle share RelativeLayout, and tvLeft, tvRight and tvTitle share
   * TextView. The argument order in bind's call is therefore the only thing keeping each field on
   * its own view.
   */
  private ActivityLabelSelectListBinding(@NonNull FrameLayout rootView,
      @NonNull FontSizeTextView btnOk, @NonNull XnwEditText etCreateTag,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlEt,
      @NonNull RelativeLayout rlMgrEt, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etCreateTag = etCreateTag;
    this.recyclerView = recyclerView;
    this.rlEt = rlEt;
    this.rlMgrEt = rlMgrEt;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own FrameLayout root. A true attachToParent
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_label_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelSelectListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      FontSizeTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_create_tag;
      XnwEditText etCreateTag = ViewBindings.findChildViewById(rootView, id);
      if (etCreateTag == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_et;
      RelativeLayout rlEt = ViewBindings.findChildViewById(rootView, id);
      if (rlEt == null) {
        break missingId;
      }

      id = R.id.rl_mgr_et;
      RelativeLayout rlMgrEt = ViewBindings.findChildViewById(rootView, id);
      if (rlMgrEt == null) {
        break missingId;
      }

      // rl_title is also an id in the invitation layout. Lookups are confined to the given
      // rootView, so the same id resolves to this layout's own view.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root other than a FrameLayout makes the
      // cast throw ClassCastException.
      return new ActivityLabelSelectListBinding((FrameLayout) rootView, btnOk, etCreateTag,
          recyclerView, rlEt, rlMgrEt, rlTitle, tvLeft, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
