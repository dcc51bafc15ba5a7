/*
 * Wraps the msgsystem_item layout for one system message row, a FrameLayout root with accept/add,
 * button and detail containers, seven text views and a detail view, in public final fields. The
 * root itself is also stored as the public itemContainer field, so itemContainer and getRoot
 * return the same object. Both inflate overloads end in bind, which casts the root first, then
 * checks eleven child IDs in a fixed order. It throws a NullPointerException naming the first ID
 * that was not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgsystemItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final LinearLayout acceptAddContainer;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final LinearLayout lookDetailLayout;

  @NonNull
  public final TextView acceptText;

  @NonNull
  public final TextView acceptAndAddText;

  @NonNull
  public final TextView denyText;

  @NonNull
  public final TextView doText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView systemMsgText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View lookDetailView;

  /**
   * Private, so instances come only from bind; the first two arguments are always the same
   * FrameLayout.
   */
  private MsgsystemItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemContainer,
      @NonNull LinearLayout acceptAddContainer, @NonNull LinearLayout btnContainer,
      @NonNull LinearLayout lookDetailLayout, @NonNull TextView acceptText,
      @NonNull TextView acceptAndAddText, @NonNull TextView denyText, @NonNull TextView doText,
      @NonNull TextView statusText, @NonNull TextView systemMsgText, @NonNull TextView timeText,
      @NonNull View lookDetailView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.acceptAddContainer = acceptAddContainer;
    this.btnContainer = btnContainer;
    this.lookDetailLayout = lookDetailLayout;
    this.acceptText = acceptText;
    this.acceptAndAddText = acceptAndAddText;
    this.denyText = denyText;
    this.doText = doText;
    this.statusText = statusText;
    this.systemMsgText = systemMsgText;
    this.timeText = timeText;
    this.lookDetailView = lookDetailView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgsystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's XML layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgsystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root; addView below attaches it and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.msgsystem_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgsystemItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the step that broke out; every break comes after an assignment, so it is
    // always set when read below the block.
    int id;
    // Any break skips the return and falls through to the shared exception code.
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any ID is checked.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.ll_accept_add_container;
      LinearLayout acceptAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (acceptAddContainer == null) {
        break missingId;
      }

      id = R.id.ll_btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.ll_look_detail;
      LinearLayout lookDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (lookDetailLayout == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView acceptText = ViewBindings.findChildViewById(rootView, id);
      if (acceptText == null) {
        break missingId;
      }

      id = R.id.tv_accept_and_add;
      TextView acceptAndAddText = ViewBindings.findChildViewById(rootView, id);
      if (acceptAndAddText == null) {
        break missingId;
      }

      id = R.id.tv_deny;
      TextView denyText = ViewBindings.findChildViewById(rootView, id);
      if (denyText == null) {
        break missingId;
      }

      id = R.id.tvDo;
      TextView doText = ViewBindings.findChildViewById(rootView, id);
      if (doText == null) {
        break missingId;
      }

      id = R.id.tv_status_accept_or_deny;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_systemmsg;
      TextView systemMsgText = ViewBindings.findChildViewById(rootView, id);
      if (systemMsgText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.v_look_detail;
      View lookDetailView = ViewBindings.findChildViewById(rootView, id);
      if (lookDetailView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; rootView is cast again here, giving the
      // same object as itemContainer.
      return new MsgsystemItemBinding((FrameLayout) rootView, itemContainer, acceptAddContainer,
          btnContainer, lookDetailLayout, acceptText, acceptAndAddText, denyText, doText,
          statusText, systemMsgText, timeText, lookDetailView);
    }
    // getResourceName turns the failed integer ID into its package:type/name text, e.g. naming
    // tv_deny in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
