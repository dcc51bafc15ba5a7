/*
 * Binds the qunlabelpage layout, with a LinearLayout root, to a button and a RelativeLayout found
 * by id. bind looks up btn_create_qun and then rl_qunlabel_title, and throws naming the first one
 * that is absent. When both are found, it builds the binding with the root cast to LinearLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunlabelpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreateQun;

  @NonNull
  public final RelativeLayout rlQunlabelTitle;

  private QunlabelpageBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreateQun,
      @NonNull RelativeLayout rlQunlabelTitle) {
    this.rootView = rootView;
    this.btnCreateQun = btnCreateQun;
    this.rlQunlabelTitle = rlQunlabelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunlabelpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunlabelpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the layout params; attachment, if requested, is done below so that
    // bind receives the layout root.
    View root = inflater.inflate(R.layout.qunlabelpage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunlabelpageBinding bind(@NonNull View rootView) {
    // A missing view leaves its id in id, which names it in the exception below.
    int id;
    // If btn_create_qun is missing, rl_qunlabel_title is never searched and the message names
    // btn_create_qun.
    missingId: {
      id = R.id.btn_create_qun;
      Button btnCreateQun = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateQun == null) {
        break missingId;
      }

      id = R.id.rl_qunlabel_title;
      RelativeLayout rlQunlabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlQunlabelTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a LinearLayout, and runs
      // only after both lookups pass.
      return new QunlabelpageBinding((LinearLayout) rootView, btnCreateQun, rlQunlabelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
