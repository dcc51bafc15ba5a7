/*
 * Gives typed access to the views of the second search layout: two buttons, an XnwEditText and a
 * ListView. The caller supplies a parent, and the layout's views are inflated straight into it, so
 * that parent becomes the binding's root. bind then looks up each required child by id. It either
 * returns a filled binding or throws an exception that names the first id it could not find. Every
 * field is final and is set once, in the private constructor.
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

public final class LayoutMySearchView02Binding implements ViewBinding {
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

  private LayoutMySearchView02Binding(@NonNull View rootView, @NonNull Button cancelBtn,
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
   * Searches for the four children in a fixed order: cancel, clear, edit text, list. On the first
   * null, the labelled block is left while id still holds that child's id, so the ids after it are
   * never searched.
   */
  @NonNull
  public static LayoutMySearchView02Binding bind(@NonNull View rootView) {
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

      return new LayoutMySearchView02Binding(rootView, cancelBtn, clearBtn, editText,
          filterListView);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows which
    // child is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutMySearchView02Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at run time, so a null parent is rejected
    // here before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is passed as the root, inflate attaches the new views to parent. That is why
    // parent itself, not the inflated result, is handed to bind.
    inflater.inflate(R.layout.layout_my_search_view02, parent);
    return bind(parent);
  }
}
