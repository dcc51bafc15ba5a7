/*
 * Gives typed access to the views of the my_alert_dialog_layout resource, whose root is a
 * FrameLayout. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * ten children by id in a fixed order and builds the instance only when all are present. Otherwise
 * it throws, naming the first id that was missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llListView;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView titleTxt2;

  @NonNull
  public final View vLine;

  /**
   * This is the stub view itself. After ViewStub.inflate the stub is removed from its parent, so
   * this field then points at a detached view. The inflated content must be taken from the value
   * inflate returns.
   */
  @NonNull
  public final ViewStub vsProgress;

  /**
   * Private, so instances come only from bind after every lookup has returned a non-null view.
   */
  private MyAlertDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ListView listView,
      @NonNull LinearLayout llListView, @NonNull TextView messageTxt, @NonNull Button negativeBtn,
      @NonNull Button positiveBtn, @NonNull TextView titleTxt, @NonNull TextView titleTxt2,
      @NonNull View vLine, @NonNull ViewStub vsProgress) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.listView = listView;
    this.llListView = llListView;
    this.messageTxt = messageTxt;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTxt = titleTxt;
    this.titleTxt2 = titleTxt2;
    this.vLine = vLine;
    this.vsProgress = vsProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so that bind receives the inflated FrameLayout rather than the
   * parent. Attaching happens through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static MyAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_alert_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAlertDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // id keeps the value of the last lookup attempted, and the statement after this block uses it
    // to name the missing view.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_list_view;
      LinearLayout llListView = ViewBindings.findChildViewById(rootView, id);
      if (llListView == null) {
        break missingId;
      }

      id = R.id.message_txt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.title_txt2;
      TextView titleTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt2 == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vs_progress;
      ViewStub vsProgress = ViewBindings.findChildViewById(rootView, id);
      if (vsProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a FrameLayout, even though every
      // child was found.
      return new MyAlertDialogLayoutBinding((FrameLayout) rootView, buttonLayout, listView,
          llListView, messageTxt, negativeBtn, positiveBtn, titleTxt, titleTxt2, vLine, vsProgress);
    }
    // If vs_progress were missing, the message would end with ":id/vs_progress", preceded by the
    // package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
