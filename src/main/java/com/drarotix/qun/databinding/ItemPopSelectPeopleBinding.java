/*
 * Inflates or wraps the item_pop_select_people layout, exposing an ImageView ivGou and a TextView
 * tvName under a LinearLayout root. Both inflate overloads finish in bind, which finds each child
 * by id and either returns a binding with every field set or throws for the first child not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemPopSelectPeopleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGou;

  @NonNull
  public final TextView tvName;

  private ItemPopSelectPeopleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGou,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivGou = ivGou;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopSelectPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopSelectPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself. Parent only shapes its layout params, and
    // the addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pop_select_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopSelectPeopleBinding bind(@NonNull View rootView) {
    // Reports the first required child view that is missing.
    int id;
    // On a failed lookup the id is recorded and control breaks past the return to the throw. The
    // order of checks decides the reported view: a layout missing both iv_gou and tv_name reports
    // iv_gou.
    missingId: {
      ImageView ivGou = ViewBindings.findChildViewById(rootView, R.id.iv_gou);
      if (ivGou == null) {
        id = R.id.iv_gou;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemPopSelectPeopleBinding((LinearLayout) rootView, ivGou, tvName);
    }
    throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
  }
}
