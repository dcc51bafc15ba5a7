/*
 * Lets the user browse storage and pick a file. onCreate finds a primary storage root with
 * getSDPath, getData turns the current directory mDir into rows holding a title, a full path and
 * an icon id, and MyAdapter draws those rows. Tapping a folder row, including the back row, goes
 * through changeDir, which rebuilds mData and sets a fresh adapter; tapping a file row returns its
 * path as the activity result and closes. The button switches between the primary root and an
 * external card through changeRoot, with mSelectSD tracking which root was last chosen. mData is
 * shared by the click handler and the adapter, so it must be replaced before a new adapter is set.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExDialog extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ExDialog";

	/**
	 * Rows for the list, each a map with "title" (display name), "info" (full path) and "img" (a
	 * drawable id that also marks folder versus file). getData rebuilds it on every directory
	 * change, and both the adapter and the click handler read it by position.
	 */
	private List<Map<String, Object>> mData;

	private ListView lv;

	/**
	 * Directory currently listed; child paths are built from it by appending "/" and a child name.
	 */
	private String mDir;

	/**
	 * Root the switch button last moved to: 0 while on the primary root, 1 after moving to the
	 * external card.
	 */
	private int mSelectSD = 0;

	private DevMountInfo.DevInfo mDevInfo;

	private lava mApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sdcardpage);
		// The application object keeps a register of live activities; onDestroy removes this entry
		// again, and onDestroy also runs when finish() is called just below.
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		mDir = getSDPath();
		// With no storage root there is nothing to list, so the activity closes before any view is
		// wired.
		if (mDir == null || "".equals(mDir)) {
			Toast.makeText(ExDialog.this, "您的手机未加载SDcard!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// mDevInfo is still null at this point, so getExtSdcard inside this first getData
			// returns null and only the primary root hides the back row.
			mData = getData();
			mDevInfo = DevMountInfo.getInstance().getExternalInfo();

			Button btn_sdcard = findViewById(R.id.btn_sdcard);
			btn_sdcard.setOnClickListener(this);

			MyAdapter adapter = new MyAdapter(ExDialog.this);
			lv = findViewById(R.id.lv_sdcard);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
		}
	}

	/**
	 * Example: mDir "/mnt/sdcard/Music" with children "b.mp3", "Album" and ".nomedia" gives the
	 * back row (info "/mnt/sdcard"), then "Album" as a folder, then "b.mp3" as a file; MyFilter
	 * drops ".nomedia". Returns null only when mDir is null or empty.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> listDirFile = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> listFiles = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> listAllTemp = new ArrayList<Map<String, Object>>();

		if (mDir == null || mDir.equals("")) {
			listAllTemp = null;
		} else {
			File dirFile = new File(mDir);
			Map<String, Object> map;
			String path = getExtSdcard();
			// 当前目录不是sdcard，就显示返回上一层的图标
			if (!mDir.equals(getSDPath()) && !mDir.equals(path)) {
				map = new HashMap<String, Object>();
				map.put("title", "Back to ../");
				map.put("info", dirFile.getParent());
				map.put("img", R.drawable.wp_folder);
				listAllTemp.add(map);
			}
			// list returns null when mDir cannot be listed as a directory; then only the back row,
			// if any, is returned.
			String[] names = dirFile.list(new MyFilter());
			if (names != null && names.length > 0) {
				List<String> nameList = Arrays.asList(names);

				// Plain String order, so uppercase names sort before lowercase ones; the sort
				// works in place on the list view of the array.
				Collections.sort(nameList); // 排序
				String pathFile;
				File ff;
				for (int i = 0; i < nameList.size(); i++) {
					map = new HashMap<String, Object>();
					map.put("title", nameList.get(i));
					pathFile = mDir + "/" + nameList.get(i);
					map.put("info", pathFile);
					ff = new File(pathFile);
					// Folders and files go into separate lists so that all folders show before any
					// file, with each group keeping the sorted order.
					if (ff != null && ff.isDirectory()) {
						map.put("img", R.drawable.wp_folder);
						listDirFile.add(map);
					} else {
						map.put("img", R.drawable.commom_file);
						listFiles.add(map);
					}
				}
			}

			listAllTemp.addAll(listDirFile);
			listAllTemp.addAll(listFiles);
		}
		return listAllTemp;
	}

	/**
	 * Returns the external card path only when that directory exists and can be listed. The path
	 * from DevMountInfo is tried first; if it fails, the last entry of DevMountInfo.getSdCard
	 * containing "ext" (case-insensitive) is tried instead. Otherwise the result is null.
	 */
	private String getExtSdcard() {
		if (mDevInfo != null) {
			String path = mDevInfo.getPath();
			File sdfile = new File(path);
			if (sdfile.exists() && null != sdfile.list()) {
				return path;
			} else {
				for (String sdc : DevMountInfo.getSdCard()) {
					if (sdc.toLowerCase().contains("ext")) {
						path = sdc;
					}
				}
				File extfile = new File(path);
				if (extfile.exists() && null != extfile.list()) {
					return path;
				}
				Log.i(TAG, "未发现外置存储卡。");
			}
		}
		return null;
	}

	/**
	 * Hands the chosen file back as a file Uri with a fixed directory-style MIME type and
	 * RESULT_OK, then closes.
	 */
	private void finishWithResult(String path) {
		Intent intent = new Intent();
		Uri startDir = Uri.fromFile(new File(path));

		intent.setDataAndType(startDir, "vnd.android.cursor.dir/lysesoft.andexplorer.file");
		ExDialog.this.setResult(RESULT_OK, intent);
		ExDialog.this.finish();
	}

	/**
	 * mData is swapped first, then a new adapter is set instead of notifying the old one; both
	 * read mData.
	 */
	private void changeDir(String newPosition) {
		mDir = newPosition;
		mData = getData();
		MyAdapter adapter = new MyAdapter(ExDialog.this);
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The back row uses the folder icon and carries the parent path, so it takes the same
		// changeDir branch as a real folder.
		if (((Integer) mData.get(position).get("img")) == R.drawable.wp_folder) {
			changeDir((String) mData.get(position).get("info"));
		} else {
			finishWithResult((String) mData.get(position).get("info"));
		}
	}

	/**
	 * Later checks overwrite earlier ones, so the priority is /mnt/external_sd, then /mnt/sdcard,
	 * then the mounted external storage directory. Example: if both /mnt paths exist the result is
	 * "/mnt/external_sd". Returns null when none of the three applies.
	 */
	public static String getSDPath() {
		String path = null;
		try {
			boolean sdCardExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				path = Environment.getExternalStorageDirectory().toString();
			}
			File sdcard = new File("/mnt/sdcard");
			if (sdcard.exists()) {
				path = "/mnt/sdcard";
			}
			File external_sd = new File("/mnt/external_sd");
			if (external_sd.exists()) {
				path = "/mnt/external_sd";
			}
			Log.i(TAG, "path=" + path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * From the primary root (mSelectSD 0) it moves to the external card if one is found, and from
	 * the card (1) it moves back to the primary root. mSelectSD flips only when a move happens;
	 * otherwise a toast reports that no external card exists.
	 */
	private void changeRoot() {
		String extsdcard = getExtSdcard();
		String sdPath = getSDPath();
		Log.i(TAG, "extsdcard=" + extsdcard + "#sdPath=" + sdPath);
		if (mSelectSD == 0 && T.valid(extsdcard)) {
			changeDir(extsdcard);
			mSelectSD = 1;
		} else if (mSelectSD == 1 && T.valid(sdPath)) {
			changeDir(sdPath);
			mSelectSD = 0;
		} else {
			Toast.makeText(ExDialog.this, "外置存储卡不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sdcard:
			changeRoot();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides names that start with a dot.
	 */
	public static class MyFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return (name != null && !name.startsWith("."));
		}
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A row view is inflated once and its child views are cached in a ViewHolder tag, so
			// reused rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview, null);

				holder.img = convertView.findViewById(R.id.img);
				holder.title = convertView.findViewById(R.id.title);
				holder.info = convertView.findViewById(R.id.info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String filename = (String) mData.get(position).get("title");
			holder.title.setText(filename);

			if (((Integer) mData.get(position).get("img")) == R.drawable.wp_folder) {
				holder.img.setImageResource(R.drawable.wp_folder);
			} else {
				// Extensions are matched on a Locale.US lowercase copy, so "PHOTO.JPG" matches
				// ".jpg"; the title has already been set in its original case.
				filename = filename.toLowerCase(Locale.US);
				if (filename.endsWith(".txt")) {
					holder.img.setImageResource(R.drawable.txt2);

				} else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
					holder.img.setImageResource(R.drawable.word2);
				} else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
					holder.img.setImageResource(R.drawable.excel2);
				} else if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith(".bmp") || filename.endsWith(".gif")) {
					holder.img.setImageResource(R.drawable.jpg2);
				} else if (filename.endsWith(".mp3") || filename.endsWith(".wav") || filename.endsWith(".wma") || filename.endsWith(".aac")) {
					holder.img.setImageResource(R.drawable.mp32);
				} else if (filename.endsWith(".mp4") || filename.endsWith(".3gp") || filename.endsWith(".amr") || filename.endsWith(".rmvb") || filename.endsWith(".avi") || filename.endsWith(".wmv")
						|| filename.endsWith(".amv") || filename.endsWith(".mpeg")) {
					holder.img.setImageResource(R.drawable.video);
				} else if (filename.endsWith(".ppt") || filename.endsWith(".pptx")) {
					holder.img.setImageResource(R.drawable.ppt2);
				} else if (filename.endsWith(".rar") || filename.endsWith(".zip") || filename.endsWith(".7z") || filename.endsWith(".gz")) {
					holder.img.setImageResource(R.drawable.zip2);
				} else if (filename.endsWith(".pdf")) {
					holder.img.setImageResource(R.drawable.pdf2);
				} else if (filename.endsWith(".apk")) {
					holder.img.setImageResource(R.drawable.apk);
				} else {
					holder.img.setImageResource(R.drawable.wp_file_common);
				}
			}
			holder.info.setText((String) mData.get(position).get("info"));
			return convertView;
		}

	}

	/**
	 * Holds the three child views of one inflated row.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}

}
