/*
 * Shows a group's shared files in a list, lets the user open a file that is already in the app's
 * download directory or start a download, and tracks download progress. The rows come either from
 * a server fetch by group id (QunFileList) or from a JSON array passed in the starting Intent.
 * jsonList is shared by the fetch task, the adapter and the click handler. MyReceiver writes
 * mapProgressValue from download broadcasts and the adapter reads it to draw each row. The
 * receiver is registered when a download starts and unregistered in onDestroy.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FileActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private lava mApp;
	private ListView listView;
	private FileAdapter mAdapter;
	/**
	 * Each entry is one file record whose orig_filename, ctime and file_size sit either directly
	 * on it or under "attach_info". List positions are the adapter and click positions.
	 */
	private List<JSONObject> jsonList = null;
	/**
	 * Group id. When it is valid the list is fetched from the server; otherwise the "jsonfiles"
	 * extra is used.
	 */
	private String qid;

	// 下载通知需要控件
	private NotificationManager manager;
	private Notification notification;

	/**
	 * Maps the "fileName" broadcast extra to the highest percentage seen. The adapter looks
	 * entries up by the full path it builds, so a row only shows progress when that key equals its
	 * path.
	 */
	private HashMap<String, Integer> mapProgressValue = new HashMap<String, Integer>();

	/**
	 * Created on the first download that starts and kept for later ones.
	 */
	private BroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filepage);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		jsonList = new ArrayList<JSONObject>();

		Intent intent = getIntent();
		// 初始化数据
		ChaoQun cq = intent.getParcelableExtra("chaoQun");
		// A ChaoQun parcel takes precedence over the plain "qunId" extra.
		if (cq != null && !"".equals(cq)) {
			qid = cq.getQunId();
		} else {
			qid = intent.getStringExtra("qunId");
		}
		// The extra is parsed only when no group id is given. If element i fails to parse, entries
		// 0..i-1 stay in the list.
		if (!T.valid(qid)) {
			String files = intent.getStringExtra("jsonfiles");
			if (T.valid(files)) {
				try {
					JSONArray ar = new JSONArray(files);
					for (int i = 0; i < ar.length(); i++) {
						jsonList.add(ar.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

		Button fileReturn = findViewById(R.id.file_return);
		fileReturn.setOnClickListener(this);
		TextView fileName = findViewById(R.id.file_name);
		fileName.setText(getResources().getString(R.string.file));

		listView = findViewById(R.id.file_listView);
		listView.setCacheColorHint(0);
		listView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));

		mAdapter = new FileAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// The fetch is asynchronous; the list stays empty until the task's result replaces it.
		if (T.valid(qid)) {
			new QunFileList(this, qid).execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (jsonList != null && jsonList.size() > 0) {
			try {
				JSONObject json = jsonList.get(position);
				JSONObject att = json.optJSONObject("attach_info");
				// Flat records without "attach_info" are read as the attachment itself.
				if (att == null)
					att = json;
				String filename = att.getString("orig_filename");

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String name = "";
					boolean bdownload = true;

					// 搜索 sd卡上是否已经下载现该文件
					String sdCardRoot = Environment.getExternalStorageDirectory()
							.toString();
					// Same directory as in downloadFile and the adapter, so a match here is the
					// file the adapter marks as openable.
					File downRoot = new File(sdCardRoot + Constants.SDCARD_ROOT
							+ "/download");
					File files[] = downRoot.listFiles();

					// Names are compared exactly and case-sensitively. A null from listFiles, for
					// a missing or unreadable directory, leads to a download.
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							name = files[i].getName();
							if (name != null && name.equals(filename)) {
								bdownload = false;
								String filepath = sdCardRoot
										+ Constants.SDCARD_ROOT
										+ "/download/" + filename;
								OpenFileUtils.openFileInApp(this, filepath, filename, null);

								break;
							}
						}
					} else {
						bdownload = true;
					}
					// Nothing happens when external storage is not mounted.
					if (bdownload)
						downloadFile(att);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * mkdir creates only the last path element, so the root and then its download subdirectory are
	 * created in two steps. The id comes from "cloud", else "fileid". On a positive download id
	 * the target path is registered under that id.
	 */
	private void downloadFile(JSONObject att) {
		HashMap<String, Object> mDownFile = new HashMap<String, Object>();

		File dirPath = Environment.getExternalStorageDirectory();
		String fileid = "";
		if (dirPath.canWrite()) {
			String attachDir = dirPath.getAbsolutePath();

			attachDir = attachDir + Constants.SDCARD_ROOT;
			File attachDirFile = new File(attachDir);
			if (!attachDirFile.exists()) {
				attachDirFile.mkdir();
			}

			attachDir = attachDir + "/download";
			File downloadFile = new File(attachDir);
			if (!downloadFile.exists()) {
				downloadFile.mkdir();
			}

			try {
				String origFilename = att.getString("orig_filename");
				// For example, orig_filename "../a.txt" resolves to the parent of the download
				// directory, fails the prefix check, shows a failure hint and starts no download.
				if (!isInDirectory(downloadFile, new File(downloadFile, origFilename))) {
					lava.hint(FileActivity.this, R.string.gdoc_download_fail, false);
					return;
				}
				attachDir = attachDir + "/" + origFilename;
				fileid = att.optString("cloud");
				if (!T.valid(fileid)) {
					// 没有cloud字段时使用fileid
					fileid = att.optString("fileid");
				}
				// Without an id a hint is shown and no download is started.
				if (!T.valid(fileid)) {
					lava.hint(FileActivity.this, "暂不能下载，请用网页版下载!", true);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The map carries the full target path, not just the file name.
			mDownFile.put("fileName", attachDir);

			// 下载
			int id = lava.downloadFile(attachDir, fileid, false);
			if (id > 0) {
				lava.fileTridAdd(id, mDownFile);

				// The same receiver instance is passed to registerReceiver on each successful
				// start.
				if (mReceiver == null)
					mReceiver = new MyReceiver();
				registerReceiver(mReceiver, new IntentFilter(
						Constants.ACTION_DOWNFILE));
			} else {
				lava.Logw("gdoc", attachDir + " " + fileid);
			}
		} else {
			lava.hint(FileActivity.this, R.string.downfile_nofound_sd, false);
		}
	}

	/**
	 * The separator appended to the base stops a sibling such as "download2/x" from matching the
	 * prefix "download". An IOException while resolving either path counts as outside.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 初始化通知
	 */
	@SuppressWarnings("deprecation")
	private void notificationInit(String fileName, int type, int trid,
			String fileidns, String filenamens) {
		// for example:title=/dapp/diary/h35/968d/20120418_104700.jpg ==>
		// 20120418_104700.jpg
		String title = "";
		// Without a '/' the title stays empty.
		int pos = fileName.lastIndexOf('/');
		if (pos != -1)
			title = fileName.substring(pos + 1);

		int tempResId = 0;
		int tempResView = 0;
		// Type 0 picks the upload icon and layout; any other type picks the download ones.
		if (type == 0) {
			tempResId = R.drawable.wp_upload_icon;
			tempResView = R.layout.upload_progress;
		} else {
			tempResId = R.drawable.wp_download_icon;
			tempResView = R.layout.download_progress;
		}

		// 初始开通知
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(tempResId, "",
				System.currentTimeMillis());

		/**
		 * 下载进度控件
		 */
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), tempResView);
		notification.contentView.setTextViewText(R.id.title_text, title);
		notification.contentView.setProgressBar(R.id.pro, 100, 0, false);
		notification.contentView.setTextViewText(R.id.pro_text, "0%");

		// 后台执行程序
		Intent notificationIntent = new Intent(this, FileActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("qunId", qid);
		// Intent equality compares actions, so a distinct action per file keeps the PendingIntents
		// apart.
		notificationIntent.setAction(fileName);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 1);
		notification.contentIntent = contentIntent;
		// Notification id 0 is always used, so each call replaces the single notification.
		manager.notify(0, notification);
	}

	/**
	 * Uses the manager and notification set by notificationInit, which must run first.
	 */
	private void notificationProgress(String fileName, int progress) {
		notification.contentView.setProgressBar(R.id.pro, 100, progress, false);
		notification.contentView.setTextViewText(R.id.pro_text, progress + "%");
		manager.notify(0, notification);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mApp.activityRemove(this);

		// Unregistered only if a download was started during this activity's life.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
	}

	/**
	 * 下载文件后的接受函数
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Type 1 is a progress update. Any other type ends the download: error 0 is success, 1
			// a cancel, anything else a failure.
			if (action.equals(Constants.ACTION_DOWNFILE)) {
				int type = intent.getIntExtra("type", 0);
				int err = intent.getIntExtra("error", 0);
				int progressValue = intent.getIntExtra("subtype", 0);
				String filename = intent.getStringExtra("fileName");

				if (T.valid(filename)) {
					if (type == 1) {
						Integer old = mapProgressValue.get(filename);
						// Keeps the maximum, so a late lower value does not move the bar back: 40
						// then 35 stays 40.
						if (old == null || progressValue > old) {
							mapProgressValue.put(filename, progressValue);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// The entry is dropped before the refresh so the row leaves its progress
						// state.
						mapProgressValue.remove(filename);
						mAdapter.notifyDataSetChanged();
						if (err == 0) {
							lava.hint(FileActivity.this, R.string.gdoc_download_finished, false);

							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								String sdCardRoot = Environment
										.getExternalStorageDirectory()
										.toString();
								String name = "";
								// With no '/' the name stays empty and the path ends at the
								// download directory.
								int pos = filename.lastIndexOf('/');
								if (pos != -1)
									name = filename.substring(pos + 1);

								Log.e("file", filename + "______" + name);
								String filepath = sdCardRoot
										+ Constants.SDCARD_ROOT
										+ "/download/" + name;
								OpenFileUtils.openFileInApp(FileActivity.this, filepath, name, null);
							}
						} else if (err == 1)
							;// gdoc_download_canceled
						else {
							// 错误弹出提示
							lava.hint(FileActivity.this, R.string.gdoc_download_fail, false);

						}
					}
				}
			}
		}
	}

	/**
	 * 群下载列表，根据qunId获取
	 */
	private class QunFileList extends CC.GetArrayTask {
		private String qid;

		/**
		 * The base task gets the message_tip string together with the context.
		 */
		public QunFileList(Context ct, String qid) {
			super(ct, ct.getString(R.string.message_tip));
			this.qid = qid;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String result = WeiBoData.getQun(
					Long.toString(lava.GetMyGid()), "/api/get_qun_file_list",
					qid);
			return parseArray(result, "file_list");
		}

		@Override
		protected void onPostExecute(JSONArray ra) {
			super.onPostExecute(ra);

			// The list is replaced only by a valid array; otherwise the current rows are kept.
			if (T.valid(ra)) {
				jsonList.clear();
				CqObjectUtils.AddToList(jsonList, ra);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private class ViewHolder {
		/**
		 * 文件名称
		 */
		TextView fileName;

		/**
		 * 文件大小
		 */
		TextView fileSize;
		/**
		 * 文件时间
		 */
		TextView fileTime;
		/**
		 * 百分比
		 */
		TextView filePercent;
		/**
		 * 文件图标
		 */
		ImageView fileImage;
		/**
		 * 文件状态
		 */
		ImageView fileState;

		/**
		 * 进度条
		 */
		ProgressBar fileProgress;
	}

	/**
	 * Reads jsonList directly, so every change to it has to be followed by notifyDataSetChanged.
	 */
	private class FileAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FileAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return jsonList.size();
		}

		@Override
		public Object getItem(int position) {
			return jsonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@SuppressLint({ "InlinedApi", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			JSONObject json = jsonList.get(position);
			// Inflated rows keep their child views in a ViewHolder tag, so recycled rows skip the
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.file_item, null);
				holder.fileName = (TextView) convertView
						.findViewById(R.id.gdoc_name);
				holder.fileSize = (TextView) convertView
						.findViewById(R.id.gdoc_size);
				holder.fileTime = (TextView) convertView
						.findViewById(R.id.gdoc_time);

				holder.filePercent = (TextView) convertView
						.findViewById(R.id.tv_percent);
				holder.fileProgress = (ProgressBar) convertView
						.findViewById(R.id.progress);
				holder.fileImage = (ImageView) convertView
						.findViewById(R.id.fileImage);
				holder.fileState = (ImageView) convertView
						.findViewById(R.id.iv_file_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				JSONObject att = json.optJSONObject("attach_info");
				if (att == null)
					att = json;

				String fileName = att.getString("orig_filename");
				holder.fileName.setText(fileName);

				// 文件时间
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);
				// ctime is read in seconds and turned into milliseconds: 5 becomes 5000.
				long ctime = att.optLong("ctime");
				// A missing or zero ctime clears the time text.
				if (ctime > 0) {
					ctime *= 1000;
					String time = df.format(ctime);
					holder.fileTime.setText(time);
				} else {
					holder.fileTime.setText("");
				}

				// 文件大小
				long fileSize = att.optLong("file_size");
				holder.fileSize.setText(lava.sizeDisp(fileSize));

				// The path is built the same way as in onItemClick and downloadFile.
				String filePah = Environment.getExternalStorageDirectory()
						.toString()
						+ Constants.SDCARD_ROOT
						+ "/download/"
						+ fileName;
				// There are three row states: on disk shows the blue "open" text; tracked in the
				// map shows the bar and percent; otherwise only the state icon shows.
				int fileStateValue = View.GONE, progressState = View.GONE, percentState = View.VISIBLE;
				File file = new File(filePah);
				if (file.exists()) {
					holder.filePercent.setText(R.string.txt_open);
					holder.filePercent.setTextColor(getResources().getColor(
							R.color.blue_0088cc));
					// The row's own entry is dropped once the file is present.
					mapProgressValue.remove(filePah);
				} else if (mapProgressValue.containsKey(filePah)) {
					int result = mapProgressValue.get(filePah);
					if (result >= 0) {
						// Values of 100 or more show as 99%, so a full bar only appears as the
						// "open" state once the file exists.
						if (result >= 100) {
							result = 99;
						}
						holder.fileProgress.setProgress(result);
						progressState = View.VISIBLE;
						holder.filePercent.setText(result + "%");
						holder.filePercent.setTextColor(getResources()
								.getColor(R.color.gray_99));
					}
				} else {
					fileStateValue = View.VISIBLE;
					percentState = View.GONE;
				}
				holder.fileState.setVisibility(fileStateValue);
				holder.fileProgress.setVisibility(progressState);
				holder.filePercent.setVisibility(percentState);

				// 设置图标
				fileName = fileName.toLowerCase(Locale.CHINA);
				if (fileName.endsWith(".txt")) {
					holder.fileImage.setImageResource(R.drawable.txt2);
				} else if (fileName.endsWith(".doc")
						|| fileName.endsWith(".docx")) {
					holder.fileImage.setImageResource(R.drawable.word2);
				} else if (fileName.endsWith(".xls")
						|| fileName.endsWith(".xlsx")) {
					holder.fileImage.setImageResource(R.drawable.excel2);
				} else if (fileName.endsWith(".jpg")
						|| fileName.endsWith(".png")
						|| fileName.endsWith(".jpeg")
						|| fileName.endsWith(".bmp")
						|| fileName.endsWith(".gif")) {
					holder.fileImage.setImageResource(R.drawable.jpg2);
				} else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav")
						|| fileName.endsWith(".wma") || fileName.endsWith(".aac")) {
					holder.fileImage.setImageResource(R.drawable.mp32);
				} else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gp")
						|| fileName.endsWith(".amr") || fileName.endsWith(".rmvb")
						|| fileName.endsWith(".avi") || fileName.endsWith(".wmv")
						|| fileName.endsWith(".amv") || fileName.endsWith(".mpeg")) {
					holder.fileImage.setImageResource(R.drawable.video);
				} else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
					holder.fileImage.setImageResource(R.drawable.ppt2);
				} else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")
						|| fileName.endsWith(".7z") || fileName.endsWith(".gz")) {
					holder.fileImage.setImageResource(R.drawable.zip2);
				} else if (fileName.endsWith(".pdf")) {
					holder.fileImage.setImageResource(R.drawable.pdf2);
				} else if (fileName.endsWith(".apk")) {
					holder.fileImage.setImageResource(R.drawable.apk);
				} else {
					holder.fileImage.setImageResource(R.drawable.wp_file_common);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a JSONException the row keeps whatever the recycled view or earlier setters left
			// in it.
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; it closes the activity.
		switch (v.getId()) {
		// 返回
		case R.id.file_return:
			finish();
			break;
		default:
			break;
		}

	}
}
