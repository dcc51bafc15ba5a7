/*
 * Lists picked files by name, with one extra trailing row for adding more while fewer than nine
 * are picked. Entries starting with a brace are read as JSON and show their orig_filename value.
 * Other entries show the part after the last slash.
 */
package com.drarotix.qun.activity.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 多文件选择
 *
 */
public final class FilesAdapter extends BaseAdapter {

    private ArrayList<String> files = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        // With 3 files there are 4 rows, and position 3 is the extra row; with 9 or more files
        // exactly 9 rows show and there is no extra row.
        int size = files.size();
        if (size >= 9) {
            return 9;
        }
        return size + 1;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater and context are taken lazily from the first parent that asks for a row.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.atname_item, null);
        }
        TextView tv_atname = convertView.findViewById(R.id.tv_atname);
        if (position >= files.size()) {
            tv_atname.setText(context.getResources().getString(R.string.XNW_AddQuickLogActivity_76));
        } else {
            String file = files.get(position);
            if (file.startsWith("{")) {
                String url;
                try {
                    JSONObject obj = new JSONObject(file);
                    url = obj.getString("orig_filename");
                    tv_atname.setText(url);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing orig_filename key, shows the parameter error
                    // text instead.
                    tv_atname.setText(R.string.err_param_is_null);
                }
            } else {
                // For example /sdcard/doc/a.pdf shows a.pdf, and a name without a slash is shown
                // whole.
                int pos = file.lastIndexOf('/');
                if (pos >= 0) {
                    tv_atname.setText(file.substring(pos + 1));
                } else {
                    tv_atname.setText(file);
                }
            }
        }
        return convertView;
    }
}
