/*
 * Inflates or wraps the activity_add_address layout, whose root is a ConstraintLayout, and
 * resolves eight required children into public final fields: a title bar, a save button, three
 * XnwEditText inputs and three text views. bind checks them in field order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityAddAddressBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout; getRoot returns that type, and bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final XnwEditText etDetail;

  @NonNull
  public final XnwEditText etMobile;

  @NonNull
  public final XnwEditText etName;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvDelete;

  /**
   * Private, so instances come only from bind after all eight lookups succeed; the views are
   * stored without copying.
   */
  private ActivityAddAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull Button btnSave, @NonNull XnwEditText etDetail,
      @NonNull XnwEditText etMobile, @NonNull XnwEditText etName, @NonNull TextView tvCity,
      @NonNull TextView tvDefault, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.btnSave = btnSave;
    this.etDetail = etDetail;
    this.etMobile = etMobile;
    this.etName = etName;
    this.tvCity = tvCity;
    this.tvDefault = tvDefault;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than the parent; the
    // parent is used only for layout params.
    View root = inflater.inflate(R.layout.activity_add_address, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAddressBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The scan stops at the first failure, so if app_title_bar is absent it is the id reported,
      // even when later ids are missing too.
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_detail;
      XnwEditText etDetail = ViewBindings.findChildViewById(rootView, id);
      if (etDetail == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      XnwEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      XnwEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException.
      return new ActivityAddAddressBinding((ConstraintLayout) rootView, appTitleBar, btnSave,
          etDetail, etMobile, etName, tvCity, tvDefault, tvDelete);
    }
    // Reports the id as package:type/entry, for example com.drarotix.qun:id/tv_city, instead of
    // the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
