/*
 * Binds the activity_qun_msg_improve layout, rooted at a RelativeLayout, to a button, two
 * XnwEditText inputs, a name row with its tip text, and the included title bar as a nested
 * TitleCommonBinding. inflate builds the tree and calls bind. bind resolves six ids in a fixed
 * order and throws naming the first absent one, so a returned binding has every field set.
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
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQunMsgImproveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final XnwEditText qunDescEdit;

  /**
   * A nested binding built from the view under rl_1; the title's own views are reached through
   * this field.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final LinearLayout qunNameLayout;

  @NonNull
  public final TextView qunNameTipText;

  /**
   * The id is tv_qunname, but the view is bound as an XnwEditText. bind's cast fails if the layout
   * puts another class there.
   */
  @NonNull
  public final XnwEditText qunNameEdit;

  private ActivityQunMsgImproveBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull XnwEditText qunDescEdit,
      @NonNull TitleCommonBinding titleCommon, @NonNull LinearLayout qunNameLayout,
      @NonNull TextView qunNameTipText, @NonNull XnwEditText qunNameEdit) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.qunDescEdit = qunDescEdit;
    this.titleCommon = titleCommon;
    this.qunNameLayout = qunNameLayout;
    this.qunNameTipText = qunNameTipText;
    this.qunNameEdit = qunNameEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunMsgImproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunMsgImproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The attach happens below, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qun_msg_improve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunMsgImproveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // This is a labeled block: each null lookup breaks here to the error code, keeping id at the
    // id that failed.
    missingId: {
      id = R.id.btn_qunmsg_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.et_qun_desc;
      XnwEditText qunDescEdit = ViewBindings.findChildViewById(rootView, id);
      if (qunDescEdit == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so it happens even when a later id, such as
      // tv_qunname, turns out to be missing.
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.rl_qun_name;
      LinearLayout qunNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_qun_name_tip;
      TextView qunNameTipText = ViewBindings.findChildViewById(rootView, id);
      if (qunNameTipText == null) {
        break missingId;
      }

      id = R.id.tv_qunname;
      XnwEditText qunNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (qunNameEdit == null) {
        break missingId;
      }

      return new ActivityQunMsgImproveBinding((RelativeLayout) rootView, nextButton, qunDescEdit,
          titleCommon, qunNameLayout, qunNameTipText, qunNameEdit);
    }
    // For example, if rl_qun_name is absent, id is R.id.rl_qun_name and the message ends with
    // "id/rl_qun_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
