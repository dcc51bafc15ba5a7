package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarotix.qun.databinding.ItemPhotoFolderNameBinding;

import java.util.List;

/**
 * Rows of the photo folder picker: one folder name per row.
 */
public final class PhotoFolderNameAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> folderNames;

    public PhotoFolderNameAdapter(Context context, List<String> folderNames) {
        this.context = context;
        this.folderNames = folderNames;
    }

    @Override
    public int getCount() {
        return folderNames == null ? 0 : folderNames.size();
    }

    @Override
    public Object getItem(int position) {
        return folderNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemPhotoFolderNameBinding binding;
        if (convertView == null) {
            binding = ItemPhotoFolderNameBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemPhotoFolderNameBinding) convertView.getTag();
        }
        binding.tvName.setText(folderNames.get(position));
        return convertView;
    }
}
