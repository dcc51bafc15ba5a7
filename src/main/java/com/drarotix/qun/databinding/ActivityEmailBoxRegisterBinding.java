/*
 * Gives the activity_email_box_register layout a typed handle: a submit button, a LinearLayout,
 * two text views and an included title section under a RelativeLayout root. Either inflate
 * overload parses the layout and hands the root to bind. bind can also be called directly on a
 * view inflated elsewhere. It looks each child up by id in a fixed order, so any instance it
 * returns has every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityEmailBoxRegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to RelativeLayout, so the layout's top
   * element must be that type or a ClassCastException follows.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout llayout;

  /**
   * Holds the nested binding made from the view with id rl_1, so its children are reached through
   * that object instead of a plain View.
   */
  @NonNull
  public final TitleCommonBinding rl1;

  @NonNull
  public final TextView tvEmailAddress;

  @NonNull
  public final TextView tvRegainEmail;

  private ActivityEmailBoxRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmit, @NonNull LinearLayout llayout, @NonNull TitleCommonBinding rl1,
      @NonNull TextView tvEmailAddress, @NonNull TextView tvRegainEmail) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.llayout = llayout;
    this.rl1 = rl1;
    this.tvEmailAddress = tvEmailAddress;
    this.tvRegainEmail = tvRegainEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBoxRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBoxRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params apply to the root; the view is added by hand
    // below when attachToParent is true, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_email_box_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBoxRegisterBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id still holding that view's resource id; e.g. if
    // btn_submit is found but llayout is not, the break leaves id = R.id.llayout and the message
    // names llayout.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Reached only after rl_1 was found, so TitleCommonBinding.bind never receives null here.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      id = R.id.tv_email_address;
      TextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_regain_email;
      TextView tvRegainEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvRegainEmail == null) {
        break missingId;
      }

      return new ActivityEmailBoxRegisterBinding((RelativeLayout) rootView, btnSubmit, llayout,
          binding_rl1, tvEmailAddress, tvRegainEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
