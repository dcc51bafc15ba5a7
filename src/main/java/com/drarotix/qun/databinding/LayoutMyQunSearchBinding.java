package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/** Binding for the search panel that my_qun_page includes as search_layout. */
public final class LayoutMyQunSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout searchKeyLayout;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final TextView tvSearchKey;

  private LayoutMyQunSearchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout searchKeyLayout, @NonNull ListView searchList,
      @NonNull TextView tvSearchKey) {
    this.rootView = rootView;
    this.llSearch = llSearch;
    this.searchKeyLayout = searchKeyLayout;
    this.searchList = searchList;
    this.tvSearchKey = tvSearchKey;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyQunSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyQunSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_qun_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyQunSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.search_key_layout;
      LinearLayout searchKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyLayout == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.tv_search_key;
      TextView tvSearchKey = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKey == null) {
        break missingId;
      }

      return new LayoutMyQunSearchBinding((FrameLayout) rootView, llSearch, searchKeyLayout,
          searchList, tvSearchKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
