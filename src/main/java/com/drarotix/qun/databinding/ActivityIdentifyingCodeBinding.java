/*
 * Binds activity_identifying_code: a RelativeLayout root with a submit Button, an XnwEditText for
 * the code, a LinearLayout, three TextViews, and a view under the id rl_1 that is wrapped as a
 * nested TitleCommonBinding. inflate creates the tree and bind finds each child in turn, wrapping
 * rl_1 in its own binding before moving on. The instance is built only if every lookup and the
 * nested bind succeed.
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

public final class ActivityIdentifyingCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final XnwEditText etIdentifyingCode;

  @NonNull
  public final LinearLayout llayout;

  /**
   * This is a binding object over the view found at rl_1, not a view itself.
   */
  @NonNull
  public final TitleCommonBinding titleBinding;

  @NonNull
  public final TextView tvCodeSent;

  @NonNull
  public final TextView tvNumberEmail;

  @NonNull
  public final TextView tvTextNotice;

  private ActivityIdentifyingCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmit, @NonNull XnwEditText etIdentifyingCode,
      @NonNull LinearLayout llayout, @NonNull TitleCommonBinding titleBinding,
      @NonNull TextView tvCodeSent, @NonNull TextView tvNumberEmail,
      @NonNull TextView tvTextNotice) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etIdentifyingCode = etIdentifyingCode;
    this.llayout = llayout;
    this.titleBinding = titleBinding;
    this.tvCodeSent = tvCodeSent;
    this.tvNumberEmail = tvNumberEmail;
    this.tvTextNotice = tvTextNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the branch below adds it when asked, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_identifying_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentifyingCodeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_identifying_code;
      XnwEditText etIdentifyingCode = ViewBindings.findChildViewById(rootView, id);
      if (etIdentifyingCode == null) {
        break missingId;
      }

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Looked up as a plain View because only TitleCommonBinding.bind uses it; a missing rl_1 is
      // reported here under its own id.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Any exception from the nested bind passes straight out of this method, because nothing
      // here catches it, and the remaining views are not looked up.
      TitleCommonBinding titleBinding = TitleCommonBinding.bind(rl1);

      id = R.id.tv_code_sent;
      TextView tvCodeSent = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeSent == null) {
        break missingId;
      }

      id = R.id.tv_number_email;
      TextView tvNumberEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberEmail == null) {
        break missingId;
      }

      id = R.id.tv_text_notice;
      TextView tvTextNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNotice == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. titleBinding goes in the
      // fourth position to match the constructor.
      return new ActivityIdentifyingCodeBinding((RelativeLayout) rootView, btnSubmit,
          etIdentifyingCode, llayout, titleBinding, tvCodeSent, tvNumberEmail, tvTextNotice);
    }
    // id holds whichever lookup failed, for example tv_text_notice if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
