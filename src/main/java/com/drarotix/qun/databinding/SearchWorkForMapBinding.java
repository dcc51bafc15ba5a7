/*
 * Exposes the views of the search_work_for_map layout, whose root is a LinearLayout, as typed
 * fields so callers need no findViewById calls of their own. inflate builds the view tree and
 * passes it to bind, and bind can also wrap a tree inflated elsewhere. bind looks up each required
 * child in a fixed order and throws at the first one it cannot find, so a returned binding has
 * every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SearchWorkForMapBinding implements ViewBinding {
  /**
   * Holds the same object as searchLayout; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnQunClose;

  @NonNull
  public final XnwEditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout llSearchCancle;

  @NonNull
  public final LinearLayout llSearchContent;

  @NonNull
  public final ListView lvSearchResult;

  @NonNull
  public final TextView tvSearchCancle;

  @NonNull
  public final TextView tvSearchKey;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private SearchWorkForMapBinding(@NonNull LinearLayout rootView, @NonNull Button btnQunClose,
      @NonNull XnwEditText etSearch, @NonNull ImageView ivSearch,
      @NonNull LinearLayout searchLayout, @NonNull LinearLayout llSearchCancle,
      @NonNull LinearLayout llSearchContent, @NonNull ListView lvSearchResult,
      @NonNull TextView tvSearchCancle, @NonNull TextView tvSearchKey) {
    this.rootView = rootView;
    this.btnQunClose = btnQunClose;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.searchLayout = searchLayout;
    this.llSearchCancle = llSearchCancle;
    this.llSearchContent = llSearchContent;
    this.lvSearchResult = lvSearchResult;
    this.tvSearchCancle = tvSearchCancle;
    this.tvSearchKey = tvSearchKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWorkForMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWorkForMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the parent only supplies the
    // root's layout params; addView below then attaches it before bind runs.
    View root = inflater.inflate(R.layout.search_work_for_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWorkForMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block to the throw that follows it; reaching the return
    // at its end means all eight child lookups found a view.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the ID that was
      // not found.
      id = R.id.btn_qun_close;
      Button btnQunClose = ViewBindings.findChildViewById(rootView, id);
      if (btnQunClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      XnwEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // searchLayout is the root itself, so it comes from a cast rather than a lookup, because
      // findChildViewById searches only below the root; a root of another type throws
      // ClassCastException here.
      LinearLayout searchLayout = (LinearLayout) rootView;

      id = R.id.ll_search_cancle;
      LinearLayout llSearchCancle = ViewBindings.findChildViewById(rootView, id);
      if (llSearchCancle == null) {
        break missingId;
      }

      id = R.id.ll_search_content;
      LinearLayout llSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (llSearchContent == null) {
        break missingId;
      }

      id = R.id.lv_search_result;
      ListView lvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (lvSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search_cancle;
      TextView tvSearchCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancle == null) {
        break missingId;
      }

      id = R.id.tv_search_key;
      TextView tvSearchKey = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKey == null) {
        break missingId;
      }

      return new SearchWorkForMapBinding((LinearLayout) rootView, btnQunClose, etSearch, ivSearch,
          searchLayout, llSearchCancle, llSearchContent, lvSearchResult, tvSearchCancle,
          tvSearchKey);
    }
    // For example, if et_search is absent, id still equals R.id.et_search, and getResourceName
    // gives a name of the form package:id/et_search, which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
