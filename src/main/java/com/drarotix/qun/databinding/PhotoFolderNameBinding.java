/*
 * Binds the photo_folder_name layout, whose LinearLayout root holds a single ListView, to a typed
 * field. The inflate methods create the view tree and pass its root to bind. Bind looks the list
 * up and throws, naming the id, if it is absent, so a returned instance always holds both views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PhotoFolderNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvPhotoFolderName;

  private PhotoFolderNameBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvPhotoFolderName) {
    this.rootView = rootView;
    this.lvPhotoFolderName = lvPhotoFolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoFolderNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoFolderNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it
    // without attaching. The addView call below does the attaching.
    View root = inflater.inflate(R.layout.photo_folder_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoFolderNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.lv_photo_folder_name;
      ListView lvPhotoFolderName = ViewBindings.findChildViewById(rootView, id);
      if (lvPhotoFolderName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new PhotoFolderNameBinding((LinearLayout) rootView, lvPhotoFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
