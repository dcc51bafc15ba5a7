/*
 * Wraps the inflated work_recv_item layout: a LinearLayout root holding three included sections,
 * each bound by its own nested binding (BrickHomeworkInfoBinding,
 * WeiboItemPrivacyPermissionBinding and WeiboContentItemBinding). bind finds each section's view
 * by id, hands it to that section's bind, and moves on only when the view exists; a missing view
 * throws naming its id. The fields expose the nested bindings rather than the section views, so
 * callers reach a section's children through them.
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

public final class WorkRecvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BrickHomeworkInfoBinding homeworkInfo;

  /**
   * Bound from the tv_weibo_item_privacy_permission view.
   */
  @NonNull
  public final WeiboItemPrivacyPermissionBinding privacyPermission;

  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private WorkRecvItemBinding(@NonNull LinearLayout rootView,
      @NonNull BrickHomeworkInfoBinding homeworkInfo,
      @NonNull WeiboItemPrivacyPermissionBinding privacyPermission,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.homeworkInfo = homeworkInfo;
    this.privacyPermission = privacyPermission;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkRecvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkRecvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.work_recv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkRecvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homework_info;
      View homeworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeworkInfo == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found, so sections are bound in the order
      // homework info, privacy permission, content.
      BrickHomeworkInfoBinding homeworkInfoBinding = BrickHomeworkInfoBinding.bind(homeworkInfo);

      id = R.id.tv_weibo_item_privacy_permission;
      View privacyPermission = ViewBindings.findChildViewById(rootView, id);
      if (privacyPermission == null) {
        break missingId;
      }
      WeiboItemPrivacyPermissionBinding privacyPermissionBinding = WeiboItemPrivacyPermissionBinding.bind(privacyPermission);

      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      WeiboContentItemBinding weiboContentBinding = WeiboContentItemBinding.bind(weiboContent);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WorkRecvItemBinding((LinearLayout) rootView, homeworkInfoBinding,
          privacyPermissionBinding, weiboContentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
