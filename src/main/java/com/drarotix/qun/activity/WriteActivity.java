/*
 * Base for compose screens that keep attached file entries in mFiles and picture entries in
 * mPictures. FilesAdapter lists each file entry's name followed by one "add file" row, and
 * selectFile launches a file picker whose result returns under UPDOWN_FILE.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WriteActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {
	protected int mItemType = 0;
	public static final int ITEMTYPE_PICTURE = 2;
	public static final int ITEMTYPE_EMOTION = 3;
	public static final int ITEMTYPE_FILE = 4;
	public static final int UPDOWN_FILE = 30;
	protected final ArrayList<String> mFiles = new ArrayList<String>();
	protected final ArrayList<String> mPictures = new ArrayList<String>();
	
	protected lava mApp;
	public class FilesAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FilesAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Rows are capped at nine, and the extra add row appears only below that cap. For
			// example, 3 files give 4 rows, while 9 or more files give 9 rows and no add row.
			final int max = 9;
			int count = mFiles.size();
			count = count < max ? count+1 :max;
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) { 

				convertView = inflater.inflate(R.layout.atname_item, null);

				holder = new ViewHolder();

				holder.tv_atname = convertView.findViewById(R.id.tv_atname);

				convertView.setTag(holder);

			} else { 
				holder =  (ViewHolder)convertView.getTag();
			}

			// Any position at or beyond mFiles.size() is the trailing add row.
			if (position >= mFiles.size()) {
				holder.tv_atname.setText("添加文件");
			}
			else {
				String it = mFiles.get(position);
				// An entry starting with "{" is treated as JSON and shows its "orig_filename"; a
				// JSON parse failure shows "error".
				if (it.startsWith("{")) {
					try {
						JSONObject json = new JSONObject(it);
						holder.tv_atname.setText(json.getString("orig_filename"));
					}
					catch (NullPointerException e) {
						e.printStackTrace();
					}
					catch (JSONException e) {
						e.printStackTrace();
						holder.tv_atname.setText("error");
					}
				}
				else {
					// For a path entry, only the part after the last '/' is shown; an entry
					// without '/' is shown whole.
					final int index = it.lastIndexOf('/');
					if (index >= 0)
						holder.tv_atname.setText(it.substring(index+1));
					else
						holder.tv_atname.setText(it);
				}
			}

			return convertView;

		}

		public class ViewHolder { 
			TextView tv_atname;


		}

	}
	
	private void selectFile() {
		Intent intent = new Intent();
		// The picker is opened on the external storage root with any MIME type.
		final Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
		intent.setDataAndType(uri, "*/*");
		intent.setClass(this, com.drarotix.qun.activity.ExDialog.class);
		startActivityForResult(intent, UPDOWN_FILE);
	}
}
