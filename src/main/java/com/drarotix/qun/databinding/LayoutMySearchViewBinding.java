/*
 * Holds typed references to the first search layout's cancel and clear buttons, its XnwEditText
 * and its filter ListView. The layout is inflated directly into a parent the caller must supply,
 * and that parent then acts as the root that bind searches. bind fills every field or throws, so a
 * returned binding never holds a null view. The fields and the lookup order match the second
 * search layout's binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutMySearchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button clearBtn;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final ListView filterListView;

  private LayoutMySearchViewBinding(@NonNull View rootView, @NonNull Button cancelBtn,
      @NonNull Button clearBtn, @NonNull XnwEditText editText, @NonNull ListView filterListView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clearBtn = clearBtn;
    this.editText = editText;
    this.filterListView = filterListView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Runs four lookups in turn. Any null exits the labelled block early, leaving id set to the view
   * that failed, so the exception below can report it.
   */
  @NonNull
  public static LayoutMySearchViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      Button clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.filter_list_view;
      ListView filterListView = ViewBindings.findChildViewById(rootView, id);
      if (filterListView == null) {
        break missingId;
      }

      return new LayoutMySearchViewBinding(rootView, cancelBtn, clearBtn, editText, filterListView);
    }
    // The resource name of the failing id is added to the message. This call itself throws if the
    // id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutMySearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this explicit check gives a clear
    // "parent" message instead of failing later inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added under parent rather than returned as a separate tree. As a
    // result, parent is the view passed to bind and returned by getRoot.
    inflater.inflate(R.layout.layout_my_search_view, parent);
    return bind(parent);
  }
}
