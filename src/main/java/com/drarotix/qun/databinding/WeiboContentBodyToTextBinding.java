/*
 * Binds the text-body layout, a RelativeLayout root around one FontSizeTextView. The inflate
 * overloads create the tree from R.layout.weibo_content_body_to_text and hand it to bind. bind
 * resolves the text view by R.id.tv_body_content_text and fails with an exception naming that id
 * if it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class WeiboContentBodyToTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView bodyContentText;

  private WeiboContentBodyToTextBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView bodyContentText) {
    this.rootView = rootView;
    this.bodyContentText = bodyContentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // whoever adds this view later must supply suitable params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weibo_content_body_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToTextBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_body_content_text;
      FontSizeTextView bodyContentText = ViewBindings.findChildViewById(rootView, id);
      if (bodyContentText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind expects the view passed in to be the layout's own
      // RelativeLayout root.
      return new WeiboContentBodyToTextBinding((RelativeLayout) rootView, bodyContentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
