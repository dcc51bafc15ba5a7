/*
 * Inflates or wraps the account-safe layout and resolves eleven required child views by id into
 * public final fields, so callers reach them without their own lookups. Both inflate overloads end
 * in bind, which checks the ids in field order and builds the object only after every lookup
 * succeeds. The first absent id stops the scan and raises a NullPointerException naming that id.
 * The layout root must be a LinearLayout, because bind casts it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityAccountSafeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MySetItemView btnKillAccount;

  @NonNull
  public final MySetItemView layoutPwd;

  @NonNull
  public final LinearLayout llDbTest;

  @NonNull
  public final MySetItemView rlSetDevices;

  @NonNull
  public final RelativeLayout setTitle;

  @NonNull
  public final ScrollView svBg;

  @NonNull
  public final FrameLayout thirdAuthLayout;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvInsert;

  @NonNull
  public final TextView tvQuery;

  /**
   * Private, so an instance can only come from bind, which has already checked each argument for
   * null; the references are stored as given.
   */
  private ActivityAccountSafeBinding(@NonNull LinearLayout rootView,
      @NonNull MySetItemView btnKillAccount, @NonNull MySetItemView layoutPwd,
      @NonNull LinearLayout llDbTest, @NonNull MySetItemView rlSetDevices,
      @NonNull RelativeLayout setTitle, @NonNull ScrollView svBg,
      @NonNull FrameLayout thirdAuthLayout, @NonNull TextView tvClear, @NonNull TextView tvDelete,
      @NonNull TextView tvInsert, @NonNull TextView tvQuery) {
    this.rootView = rootView;
    this.btnKillAccount = btnKillAccount;
    this.layoutPwd = layoutPwd;
    this.llDbTest = llDbTest;
    this.rlSetDevices = rlSetDevices;
    this.setTitle = setTitle;
    this.svBg = svBg;
    this.thirdAuthLayout = thirdAuthLayout;
    this.tvClear = tvClear;
    this.tvDelete = tvDelete;
    this.tvInsert = tvInsert;
    this.tvQuery = tvQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must place getRoot() in a container or set it
    // as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false even when a parent is given, so inflate returns the layout root that
    // bind expects. Passing true would make inflate return the parent, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest
      // one; with tv_delete and tv_query both absent, the message names tv_delete.
      id = R.id.btn_kill_account;
      MySetItemView btnKillAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnKillAccount == null) {
        break missingId;
      }

      id = R.id.layout_pwd;
      MySetItemView layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.ll_db_test;
      LinearLayout llDbTest = ViewBindings.findChildViewById(rootView, id);
      if (llDbTest == null) {
        break missingId;
      }

      id = R.id.rl_set_devices;
      MySetItemView rlSetDevices = ViewBindings.findChildViewById(rootView, id);
      if (rlSetDevices == null) {
        break missingId;
      }

      id = R.id.set_title;
      RelativeLayout setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.sv_bg;
      ScrollView svBg = ViewBindings.findChildViewById(rootView, id);
      if (svBg == null) {
        break missingId;
      }

      id = R.id.third_auth_layout;
      FrameLayout thirdAuthLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdAuthLayout == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_insert;
      TextView tvInsert = ViewBindings.findChildViewById(rootView, id);
      if (tvInsert == null) {
        break missingId;
      }

      id = R.id.tv_query;
      TextView tvQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvQuery == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; if the root is not a LinearLayout, this
      // cast throws ClassCastException instead of the missing-view error.
      return new ActivityAccountSafeBinding((LinearLayout) rootView, btnKillAccount, layoutPwd,
          llDbTest, rlSetDevices, setTitle, svBg, thirdAuthLayout, tvClear, tvDelete, tvInsert,
          tvQuery);
    }
    // getResourceName gives the id's package:type/entry form, such as
    // com.drarotix.qun:id/tv_query, so the message shows the layout id rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
