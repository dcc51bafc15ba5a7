/*
 * Binds the activity_change_site layout, with a ConstraintLayout root, to ten typed public fields.
 * They cover four buttons, an XnwEditText input, two RecyclerViews and three text views. Both
 * inflate methods inflate the layout and delegate to bind. bind resolves each child by id in a
 * fixed order and builds the instance through the private constructor only when every lookup
 * succeeds. If a lookup fails, it throws a NullPointerException that names the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityChangeSiteBinding implements ViewBinding {
  /**
   * The ConstraintLayout given to bind, returned as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnChangeAccount;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final XnwEditText etAdd;

  /**
   * recyclerPort and recyclerSite are both plain RecyclerViews, told apart only by their ids,
   * recycler_port and recycler_site.
   */
  @NonNull
  public final RecyclerView recyclerPort;

  @NonNull
  public final RecyclerView recyclerSite;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvPrompt;

  /**
   * Private, so callers get instances only through bind or inflate, after all ten views are found;
   * nothing is checked again here.
   */
  private ActivityChangeSiteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnChangeAccount, @NonNull Button btnMore, @NonNull Button btnOk,
      @NonNull XnwEditText etAdd, @NonNull RecyclerView recyclerPort,
      @NonNull RecyclerView recyclerSite,
      @NonNull TextView tvCurrent, @NonNull TextView tvPreview, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnChangeAccount = btnChangeAccount;
    this.btnMore = btnMore;
    this.btnOk = btnOk;
    this.etAdd = etAdd;
    this.recyclerPort = recyclerPort;
    this.recyclerSite = recyclerSite;
    this.tvCurrent = tvCurrent;
    this.tvPreview = tvPreview;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, goes to bind; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_change_site, parent, false);
    // Attaching is done here by hand, and a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeSiteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The ten lookups run in field order and stop at the first null. Example: with the first three
    // buttons present and btn_ok absent, id is left as R.id.btn_ok, and et_add through tv_prompt
    // are never searched.
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_change_account;
      Button btnChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAccount == null) {
        break missingId;
      }

      id = R.id.btn_more;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The input view is typed as XnwEditText; the found view must be of that type, or the
      // assignment from the generic lookup fails at runtime.
      id = R.id.et_add;
      XnwEditText etAdd = ViewBindings.findChildViewById(rootView, id);
      if (etAdd == null) {
        break missingId;
      }

      id = R.id.recycler_port;
      RecyclerView recyclerPort = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPort == null) {
        break missingId;
      }

      id = R.id.recycler_site;
      RecyclerView recyclerSite = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSite == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityChangeSiteBinding((ConstraintLayout) rootView, btnAdd, btnChangeAccount,
          btnMore, btnOk, etAdd, recyclerPort, recyclerSite, tvCurrent, tvPreview,
          tvPrompt);
    }
    // getResourceName turns the int id into its full resource name, such as one ending in
    // id/btn_ok, and that name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
