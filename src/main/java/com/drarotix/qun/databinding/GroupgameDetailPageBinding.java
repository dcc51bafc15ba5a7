/*
 * Gives typed access to the views of the groupgame_detail_page layout. Both inflate overloads
 * inflate the layout and pass its root to bind, and bind can also be called on a root that is
 * already inflated. bind looks up each required child by id in a fixed order and wraps the rl_1
 * view in a TitleCommonBinding. Only then does it build the instance, which holds nothing but
 * final view references.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class GroupgameDetailPageBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot. bind casts the given root to LinearLayout, so a
   * root of another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etQunNotice;

  @NonNull
  public final TitleCommonBinding titleCommon;

  @NonNull
  public final TextView tvCount;

  private GroupgameDetailPageBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etQunNotice, @NonNull TitleCommonBinding titleCommon,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.etQunNotice = etQunNotice;
    this.titleCommon = titleCommon;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupgameDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupgameDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout parameters.
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.groupgame_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupgameDetailPageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the id that was not
    // found. For example, if et_qun_notice is found but rl_1 is not, the message names rl_1 and
    // tv_count is never searched.
    missingId: {
      id = R.id.et_qun_notice;
      XnwEditText etQunNotice = ViewBindings.findChildViewById(rootView, id);
      if (etQunNotice == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new GroupgameDetailPageBinding((LinearLayout) rootView, etQunNotice, titleCommon,
          tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
