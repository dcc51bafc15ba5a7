/*
 * Holds typed references to the views of the qunmsgpage layout: a next button, two XnwEditText
 * fields, a LinearLayout and a nested TitleCommonBinding. Both inflate overloads end in bind, and
 * bind can also be called on a root that was inflated elsewhere. bind looks up every required id
 * under the root and builds the binding only when all of them are found, so each public field is
 * non-null once an instance exists; otherwise it throws, naming the first id that was absent.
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
import com.drarotix.qun.view.XnwEditText;

public final class QunmsgpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final XnwEditText etDesc;

  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final LinearLayout rlQunName;

  @NonNull
  public final XnwEditText tvQunName;

  private QunmsgpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull XnwEditText etDesc, @NonNull TitleCommonBinding titleCommon,
      @NonNull LinearLayout rlQunName, @NonNull XnwEditText tvQunName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etDesc = etDesc;
    this.titleCommon = titleCommon;
    this.rlQunName = rlQunName;
    this.tvQunName = tvQunName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunmsgpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunmsgpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // parent; this way root is always the layout's own top view, while parent, if given, still
    // supplies its LayoutParams. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.qunmsgpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunmsgpageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_qunmsg_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_qun_desc;
      XnwEditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // titleCommon is built by passing the view found under rl_1 to TitleCommonBinding.bind,
      // rather than being stored as the view itself.
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.rl_qun_name;
      LinearLayout rlQunName = ViewBindings.findChildViewById(rootView, id);
      if (rlQunName == null) {
        break missingId;
      }

      id = R.id.tv_qunname;
      XnwEditText tvQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunName == null) {
        break missingId;
      }

      return new QunmsgpageBinding((RelativeLayout) rootView, btnNext, etDesc, titleCommon,
          rlQunName, tvQunName);
    }
    // id still holds the id whose lookup failed. For example, if btn_qunmsg_next is found but
    // et_qun_desc is not, the message names et_qun_desc's resource, and rl_1 onward are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
