/*
 * Binds the activity_qun_card_page layout, rooted at a LinearLayout, to eight children: three
 * ImageViews, a Button, three project XnwEditText fields and a title TextView. Inflation through
 * either overload ends in bind. It resolves btn_content_close, btn_mail_close, btn_mobile_close,
 * btn_modify_quncard, et_qun_card, et_qun_mail, et_qun_mobile and tv_qunset_title in that order
 * and throws at the first one absent. A returned binding therefore holds eight non-null views plus
 * the root, all in final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQunCardPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup under btn_content_close is cast to ImageView, so the layout must place an ImageView
   * or subclass under that id; the same holds for the other two close views.
   */
  @NonNull
  public final ImageView contentCloseButton;

  @NonNull
  public final ImageView mailCloseButton;

  @NonNull
  public final ImageView mobileCloseButton;

  @NonNull
  public final Button modifyButton;

  @NonNull
  public final XnwEditText cardEdit;

  @NonNull
  public final XnwEditText mailEdit;

  @NonNull
  public final XnwEditText mobileEdit;

  @NonNull
  public final TextView titleText;

  private ActivityQunCardPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentCloseButton, @NonNull ImageView mailCloseButton,
      @NonNull ImageView mobileCloseButton, @NonNull Button modifyButton,
      @NonNull XnwEditText cardEdit, @NonNull XnwEditText mailEdit, @NonNull XnwEditText mobileEdit,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentCloseButton = contentCloseButton;
    this.mailCloseButton = mailCloseButton;
    this.mobileCloseButton = mobileCloseButton;
    this.modifyButton = modifyButton;
    this.cardEdit = cardEdit;
    this.mailEdit = mailEdit;
    this.mobileEdit = mobileEdit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunCardPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunCardPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the LinearLayout root, not the parent; the addView
    // below performs any attach.
    View root = inflater.inflate(R.layout.activity_qun_card_page, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws before binding.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunCardPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_content_close;
      ImageView contentCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (contentCloseButton == null) {
        break missingId;
      }

      id = R.id.btn_mail_close;
      ImageView mailCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mailCloseButton == null) {
        break missingId;
      }

      id = R.id.btn_mobile_close;
      ImageView mobileCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (mobileCloseButton == null) {
        break missingId;
      }

      id = R.id.btn_modify_quncard;
      // Unlike the three close views above, this one must be a Button or subclass for the
      // assignment to succeed.
      Button modifyButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyButton == null) {
        break missingId;
      }

      id = R.id.et_qun_card;
      XnwEditText cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.et_qun_mail;
      XnwEditText mailEdit = ViewBindings.findChildViewById(rootView, id);
      if (mailEdit == null) {
        break missingId;
      }

      id = R.id.et_qun_mobile;
      XnwEditText mobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.tv_qunset_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The three XnwEditText arguments share a type, so their order must follow the constructor's
      // card, mail and mobile parameters; a swap would compile and mix up the fields.
      return new ActivityQunCardPageBinding((LinearLayout) rootView, contentCloseButton,
          mailCloseButton, mobileCloseButton, modifyButton, cardEdit, mailEdit, mobileEdit,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
