package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityNoticeMeberBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNoticeFilterBarBinding filterBar;

  @NonNull
  public final LayoutNoticeSelectAllBinding llAll;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView tvConfirm;

  private ActivityNoticeMeberBaseBinding(@NonNull LinearLayout rootView, @NonNull LayoutNoticeFilterBarBinding filterBar, @NonNull LayoutNoticeSelectAllBinding llAll, @NonNull ListView listView, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.filterBar = filterBar;
    this.llAll = llAll;
    this.listView = listView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeMeberBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeMeberBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notice_meber_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeMeberBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_bar;
      View filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }
      LayoutNoticeFilterBarBinding binding_filterBar = LayoutNoticeFilterBarBinding.bind(filterBar);

      id = R.id.ll_all;
      View llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }
      LayoutNoticeSelectAllBinding binding_llAll = LayoutNoticeSelectAllBinding.bind(llAll);

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ActivityNoticeMeberBaseBinding((LinearLayout) rootView, binding_filterBar, binding_llAll, listView, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
