/*
 * Binds the activity_qun_tag_mgr_page layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up six ids in a fixed order, wraps the rl_1 subtree in a
 * TitleCommonBinding and hands everything to the private constructor. A binding exists only if
 * every required view was found, and the first absent id is reported by resource name in a
 * NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQunTagMgrPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeTextView btnOk;

  @NonNull
  public final XnwEditText etCreateTag;

  @NonNull
  public final ListView lvTagMgr;

  @NonNull
  public final RelativeLayout rlEt;

  @NonNull
  public final RelativeLayout rlMgrEt;

  /**
   * Holds a nested binding that bind builds from the view with id rl_1, not that view itself.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  private ActivityQunTagMgrPageBinding(@NonNull FrameLayout rootView, @NonNull FontSizeTextView btnOk,
      @NonNull XnwEditText etCreateTag, @NonNull ListView lvTagMgr, @NonNull RelativeLayout rlEt,
      @NonNull RelativeLayout rlMgrEt, @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etCreateTag = etCreateTag;
    this.lvTagMgr = lvTagMgr;
    this.rlEt = rlEt;
    this.rlMgrEt = rlMgrEt;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunTagMgrPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunTagMgrPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the root, and attaching is left to addView below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qun_tag_mgr_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunTagMgrPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id still naming the failed lookup: if
    // btn_ok is found but et_create_tag is not, the message names et_create_tag and the remaining
    // ids are never checked.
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

      id = R.id.lv_tag_mgr;
      ListView lvTagMgr = ViewBindings.findChildViewById(rootView, id);
      if (lvTagMgr == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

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

      // The cast needs the layout root to be a FrameLayout.
      return new ActivityQunTagMgrPageBinding((FrameLayout) rootView, btnOk, etCreateTag, lvTagMgr,
          rlEt, rlMgrEt, titleCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
