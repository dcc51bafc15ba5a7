/*
 * Holds typed references to the member permission setting layout. That layout has two LinearLayout
 * rows, a title bar and three text views. Inflating goes through bind, which checks each required
 * child by id before the private constructor stores it in a final field. The result is
 * all-or-nothing: either every field is non-null, or construction stops with a
 * NullPointerException naming the first missing id.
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

public final class ActivityMemberPermissionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMemberContact;

  @NonNull
  public final LinearLayout llMemberList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvMemberContact;

  @NonNull
  public final TextView tvMemberList;

  @NonNull
  public final TextView tvSave;

  private ActivityMemberPermissionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMemberContact, @NonNull LinearLayout llMemberList,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvMemberContact,
      @NonNull TextView tvMemberList, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.llMemberContact = llMemberContact;
    this.llMemberList = llMemberList;
    this.rlTitle = rlTitle;
    this.tvMemberContact = tvMemberContact;
    this.tvMemberList = tvMemberList;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root is left detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. parent, if given, only shapes layout params,
    // and the explicit addView below runs only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.activity_member_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberPermissionSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block makes every failed lookup jump to the same error path, carrying the id
    // that failed in id.
    missingId: {
      id = R.id.ll_member_contact;
      LinearLayout llMemberContact = ViewBindings.findChildViewById(rootView, id);
      if (llMemberContact == null) {
        break missingId;
      }

      id = R.id.ll_member_list;
      LinearLayout llMemberList = ViewBindings.findChildViewById(rootView, id);
      if (llMemberList == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_contact;
      TextView tvMemberContact = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberContact == null) {
        break missingId;
      }

      id = R.id.tv_member_list;
      TextView tvMemberList = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberList == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // All six children were found, so the root is cast to LinearLayout; a different root type
      // throws ClassCastException.
      return new ActivityMemberPermissionSettingBinding((LinearLayout) rootView, llMemberContact,
          llMemberList, rlTitle, tvMemberContact, tvMemberList, tvSave);
    }
    // For example, if tv_member_list and tv_save are both absent, the message names
    // tv_member_list, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
