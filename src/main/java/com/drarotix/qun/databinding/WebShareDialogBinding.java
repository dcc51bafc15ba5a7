/*
 * Binds a web-share dialog tree: two buttons, an edit field, two image views and two text views
 * under a LinearLayout root. inflate creates the tree and hands it to bind, which looks up each
 * child by id in a fixed order. On the first child not found, bind throws a NullPointerException
 * carrying that id's resource name. On success, every child becomes a final field, so callers need
 * no further findViewById calls.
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
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwEditText;

public final class WebShareDialogBinding implements ViewBinding {
  /**
   * rootView and layout hold the same LinearLayout; getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final XnwEditText etWebShare;

  @NonNull
  public final AsyncImageView ivUserOrQunIcon;

  @NonNull
  public final ImageView ivWebSrcIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvUserOrQunName;

  @NonNull
  public final TextView tvWebContent;

  private WebShareDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSend, @NonNull XnwEditText etWebShare,
      @NonNull AsyncImageView ivUserOrQunIcon, @NonNull ImageView ivWebSrcIcon,
      @NonNull LinearLayout layout, @NonNull TextView tvUserOrQunName,
      @NonNull TextView tvWebContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.etWebShare = etWebShare;
    this.ivUserOrQunIcon = ivUserOrQunIcon;
    this.ivWebSrcIcon = ivWebSrcIcon;
    this.layout = layout;
    this.tvUserOrQunName = tvUserOrQunName;
    this.tvWebContent = tvWebContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but not attaching yields correct layout params and returns
    // the dialog root itself; addView follows only when attachToParent is true, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.web_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebShareDialogBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so the throw reports exactly the missing
    // view; for example, if btn_cancel is found but btn_send is not, the message names btn_send.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_web_share;
      XnwEditText etWebShare = ViewBindings.findChildViewById(rootView, id);
      if (etWebShare == null) {
        break missingId;
      }

      id = R.id.iv_user_or_qun_icon;
      AsyncImageView ivUserOrQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserOrQunIcon == null) {
        break missingId;
      }

      id = R.id.iv_web_src_icon;
      ImageView ivWebSrcIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWebSrcIcon == null) {
        break missingId;
      }

      // The root is cast only after the first five lookups succeed, so a missing child among them
      // surfaces as a NullPointerException before any ClassCastException from a root that is not a
      // LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_user_or_qun__name;
      TextView tvUserOrQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserOrQunName == null) {
        break missingId;
      }

      id = R.id.tv_web_content;
      TextView tvWebContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWebContent == null) {
        break missingId;
      }

      // The same root object goes in as both rootView and layout.
      return new WebShareDialogBinding((LinearLayout) rootView, btnCancel, btnSend, etWebShare,
          ivUserOrQunIcon, ivWebSrcIcon, layout, tvUserOrQunName, tvWebContent);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
