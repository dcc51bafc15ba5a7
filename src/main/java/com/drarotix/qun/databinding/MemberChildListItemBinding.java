/*
 * Wraps member_child_list_item in an object holding its LinearLayout root, one RelativeLayout and
 * four required TextViews. inflate inflates without attaching, optionally adds the result to a
 * parent, then calls bind; bind resolves the five children by id in field order and throws at the
 * first one absent. An instance exists only if all five were found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MemberChildListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout child of the root, distinct from rootView, which is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText1Value;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvText2Value;

  /**
   * Private; bind supplies every argument after its null check, so each field is non-null.
   */
  private MemberChildListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layout, @NonNull TextView tvText1, @NonNull TextView tvText1Value,
      @NonNull TextView tvText2, @NonNull TextView tvText2Value) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvText1 = tvText1;
    this.tvText1Value = tvText1Value;
    this.tvText2 = tvText2;
    this.tvText2Value = tvText2Value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberChildListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberChildListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_child_list_item, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberChildListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // R.id.layout is searched only below rootView, so the root carrying that id would not
      // satisfy this check.
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        id = R.id.layout;
        break missingId;
      }

      // Reached only when layout was found; a view with this id that is not a TextView throws
      // ClassCastException here.
      TextView tvText1 = ViewBindings.findChildViewById(rootView, R.id.tv_text1);
      if (tvText1 == null) {
        id = R.id.tv_text1;
        break missingId;
      }

      TextView tvText1Value = ViewBindings.findChildViewById(rootView, R.id.tv_text1_value);
      if (tvText1Value == null) {
        id = R.id.tv_text1_value;
        break missingId;
      }

      TextView tvText2 = ViewBindings.findChildViewById(rootView, R.id.tv_text2);
      if (tvText2 == null) {
        id = R.id.tv_text2;
        break missingId;
      }

      // For example, with every child present except tv_text2_value, all earlier lookups succeed
      // and the message names tv_text2_value.
      TextView tvText2Value = ViewBindings.findChildViewById(rootView, R.id.tv_text2_value);
      if (tvText2Value == null) {
        id = R.id.tv_text2_value;
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MemberChildListItemBinding((LinearLayout) rootView, layout, tvText1, tvText1Value,
          tvText2, tvText2Value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a layout that does not
    // match this binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
