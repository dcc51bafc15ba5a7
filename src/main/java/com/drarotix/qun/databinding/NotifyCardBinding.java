/*
 * Binds the notify_card layout, a RelativeLayout holding an AsyncImageView picture, a body
 * RelativeLayout and two TextViews. Besides being inflated on its own, bind is also called on the
 * rl_vote child of notice_recv_item_carditem. Any view passed to bind must therefore be a
 * RelativeLayout containing all four ids.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class NotifyCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView picView;

  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final TextView contextText;

  @NonNull
  public final TextView titleText;

  private NotifyCardBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView picView,
      @NonNull RelativeLayout bodyLayout, @NonNull TextView contextText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.picView = picView;
    this.bodyLayout = bodyLayout;
    this.contextText = contextText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView below does, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.notify_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyCardBinding bind(@NonNull View rootView) {
    // Lookups go in the order aiv_notify_pic, rl_notify_body, tv_notify_context, tv_notify_title.
    // If tv_notify_context is missing, id is left at R.id.tv_notify_context and tv_notify_title is
    // never looked up.
    int id;
    missingId: {
      id = R.id.aiv_notify_pic;
      // The generic lookup casts the result to AsyncImageView on assignment, so a different view
      // class under this id throws ClassCastException.
      AsyncImageView picView = ViewBindings.findChildViewById(rootView, id);
      if (picView == null) {
        break missingId;
      }

      id = R.id.rl_notify_body;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.tv_notify_context;
      TextView contextText = ViewBindings.findChildViewById(rootView, id);
      if (contextText == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root, which holds both for this layout and for the
      // rl_vote view handed in by the card item binding.
      return new NotifyCardBinding((RelativeLayout) rootView, picView, bodyLayout, contextText,
          titleText);
    }
    // The exception names the resource of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
