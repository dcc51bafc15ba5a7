/*
 * Wraps an inflated row from the item_qun_selection layout: a LinearLayout root plus nine child
 * views held as final fields. Both inflate overloads end in bind, which looks up every child by id
 * and builds the binding only if all are present. Otherwise it throws, naming the first id it
 * could not find, so a returned binding never holds a null view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

public final class ItemQunSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiImageView qunSelect;

  @NonNull
  public final FrameLayout frameIcon;

  @NonNull
  public final ImageView identify;

  @NonNull
  public final AsyncImageView memberIcon;

  @NonNull
  public final ImageView qunMsg;

  @NonNull
  public final LinearLayout itemQunInfo;

  @NonNull
  public final RelativeLayout qunMsgBg;

  @NonNull
  public final TextView qunName;

  @NonNull
  public final TextView qunNumber;

  /**
   * Only bind calls this private constructor, and only after every view has been found.
   */
  private ItemQunSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MultiImageView qunSelect, @NonNull FrameLayout frameIcon,
      @NonNull ImageView identify, @NonNull AsyncImageView memberIcon, @NonNull ImageView qunMsg,
      @NonNull LinearLayout itemQunInfo, @NonNull RelativeLayout qunMsgBg, @NonNull TextView qunName,
      @NonNull TextView qunNumber) {
    this.rootView = rootView;
    this.qunSelect = qunSelect;
    this.frameIcon = frameIcon;
    this.identify = identify;
    this.memberIcon = memberIcon;
    this.qunMsg = qunMsg;
    this.itemQunInfo = itemQunInfo;
    this.qunMsgBg = qunMsgBg;
    this.qunName = qunName;
    this.qunNumber = qunNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the returned root is not yet in any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens through addView
    // when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_qun_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunSelectionBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // id is set before each search so the break on a null result carries the failing id out of
    // this block to the error below.
    missingId: {
      id = R.id.cb_qun_select;
      // The lookup's generic return type is cast to MultiImageView on assignment, so a view of
      // another type under cb_qun_select throws ClassCastException here rather than the
      // missing-view error.
      MultiImageView qunSelect = ViewBindings.findChildViewById(rootView, id);
      if (qunSelect == null) {
        break missingId;
      }

      id = R.id.frame_icon;
      FrameLayout frameIcon = ViewBindings.findChildViewById(rootView, id);
      if (frameIcon == null) {
        break missingId;
      }

      id = R.id.iv_identify;
      ImageView identify = ViewBindings.findChildViewById(rootView, id);
      if (identify == null) {
        break missingId;
      }

      id = R.id.iv_member_icon;
      AsyncImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.iv_qunmsg;
      ImageView qunMsg = ViewBindings.findChildViewById(rootView, id);
      if (qunMsg == null) {
        break missingId;
      }

      id = R.id.ll_item_qun_info;
      LinearLayout itemQunInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemQunInfo == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout qunMsgBg = ViewBindings.findChildViewById(rootView, id);
      if (qunMsgBg == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView qunName = ViewBindings.findChildViewById(rootView, id);
      if (qunName == null) {
        break missingId;
      }

      id = R.id.tv_qun_number;
      TextView qunNumber = ViewBindings.findChildViewById(rootView, id);
      if (qunNumber == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; the cast fails otherwise.
      return new ItemQunSelectionBinding((LinearLayout) rootView, qunSelect, frameIcon, identify,
          memberIcon, qunMsg, itemQunInfo, qunMsgBg, qunName, qunNumber);
    }
    // Reached only via break; the last id tried becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
