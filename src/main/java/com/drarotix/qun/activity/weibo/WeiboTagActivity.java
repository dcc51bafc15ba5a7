/*
 * Lets the user edit the tags of one weibo post in a qun and save them to the server. onCreate
 * takes the post JSON from StartActivityUtils, shows its qtag_list in tagView, and starts
 * GetQunTagListTask to fill the ListView with the group's tags. A tag is added by typing text and
 * then a space, or by tapping a list row, and is removed by tapping or deleting its chip; tagMap
 * mirrors the chips and caps how many are added. The finish button joins tagMap with spaces and
 * sends it through SetQunTagTask, whose success path updates the cached post, broadcasts
 * ACTION_WEIBO_TAG_CHANGED and closes the screen.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.view.tag.OnTagClickListener;
import com.drarotix.qun.view.tag.OnTagDeleteListener;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WeiboTagActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, android.view.View.OnKeyListener, AdapterView.OnItemClickListener,
		OnTagClickListener, OnTagDeleteListener {

	private Button finishButton;
	private TagView tagView;
	private EditText tagInput;
	private ListView qunTagList;
	private TextView selectedTagName;
	/**
	 * Set only by parseTagList, once the group tag request succeeds; it backs the ListView
	 * adapter.
	 */
	private List<String> qunTags;
	/**
	 * The post object handed over by the caller; qid, id and qtag_list are read from it, and on a
	 * successful save qtag_list and utime are rewritten in place.
	 */
	private JSONObject weiboJson;
	private ProgressDialog progressDialog;
	private long qunId;
	private long weiboId;
	private TextView tagHintView;
	private Xnw app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_tag);
		app = (Xnw) getApplication();
		finishButton = (Button) findViewById(R.id.btn_set_tag_finish);
		finishButton.setOnClickListener(this);
		tagView = (TagView) findViewById(R.id.tagv_add_tag_list);
		tagView.setOnTagClickListener(this);
		tagView.setOnTagDeleteListener(this);
		
		tagHintView = (TextView) findViewById(R.id.tv_wiebo_tag);
		
		qunTagList = (ListView) findViewById(R.id.lv_qun_tag_list);
		qunTagList.setOnItemClickListener(this);
		tagInput = (EditText) findViewById(R.id.et_set_weibo_tag_edit);
		tagInput.setOnKeyListener(this);
		tagInput.addTextChangedListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
		progressDialog.setMessage(getString(R.string.XNW_WeiboTagActivity_1));
		Intent intent = getIntent();

		// The key for StartActivityUtils' transfer store; without it (0) nothing loads, and qunId
		// and weiboId stay 0.
		int jsontrid = intent.getIntExtra("jsontrid", 0);
		if (jsontrid > 0) {

			try {
				weiboJson = (JSONObject) StartActivityUtils.getTransferObject(jsontrid);
				qunId = weiboJson.optLong("qid", 0);
				weiboId = weiboJson.optLong("id", 0);
				// The group tag list is fetched only when the post carries a positive qid.
				if (qunId > 0) {
					new GetQunTagListTask().execute(new String[] { qunId + "" });
				}
				// getJSONArray throws when qtag_list is absent; the catch then leaves tagView
				// empty, but qunId, weiboId and the tag request are already set up.
				JSONArray array = weiboJson.getJSONArray("qtag_list");
				List<XNWTag> tags = new ArrayList<XNWTag>();
				if (array != null) {
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							String str = array.getString(i);
							XNWTag tag = new XNWTag(this, str);
							tag.layoutColor = getResources().getColor(R.color.gray_f7);
							tag.layoutColorPress = getResources().getColor(
									R.color.gray_88f7f7f7);
							tag.tagTextColor = getResources().getColor(R.color.gray_a99b86);
							tags.add(tag);
							tagMap.put(str, str);
						}
						// The hint shows only while no tag exists; the same line is repeated after
						// every add or remove.
						tagInput.setHint(tagMap.size() > 0 ? "" : getString(R.string.XNW_WeiboTagActivity_2));
						tagView.setTags(tags);
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_set_tag_finish:
			String inputStr = tagInput.getText().toString();
			if (StringUtils.isNotEmpty(inputStr)) {

				// Leftover typed text is kept only while fewer than 5 tags exist. It goes into
				// tagMap but never into tagView.
				if (tagMap.size() < 5) {

					tagMap.put(inputStr, inputStr);
				}

			}
			// Tags are joined with a trailing space each, in HashMap order rather than chip order:
			// tags "a" and "b" give "a b " or "b a ".
			String tagsStr = "";
			for (String tmp : tagMap.values()) {

				tagsStr += tmp + " ";
			}

			new SetQunTagTask().execute(new String[] { tagsStr });
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("WeiboTagActivity", getString(R.string.XNW_WeiboTagActivity_3) + v
				+ "#keyCode=" + keyCode + "#event=" + event);
		return false;
	}

	/**
	 * Keys and values are the same tag text, so the map works as a set; its size drives the tag
	 * limit and the hint.
	 */
	Map<String, String> tagMap = new HashMap<String, String>();

	@Override
	public void onTagClick(XNWTag tag, int position) {
		String str = tag.getTagText();
		// A click removes the tag from tagMap and from tagView.
		tagMap.remove(str);
		tagInput.setHint(tagMap.size() > 0 ? "" : getString(R.string.XNW_WeiboTagActivity_2));
		tagView.remove(position);
	}

	@Override
	public void onTagDelete(XNWTag tag) {
		String str = tag.getTagText();
		tagMap.remove(str);
		tagInput.setHint(tagMap.size() > 0 ? "" : getString(R.string.XNW_WeiboTagActivity_2));
		tagView.remove(tagView.getTags().indexOf(tag));
	}

	/**
	 * Snapshot of the field before each edit, used to roll rejected input back.
	 */
	String previousText;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		try {
			String inputStr = s.toString();
			if (StringUtils.isNotEmpty(inputStr)) {

				// Since ending with a space implies containing one, this rejects text over 20
				// characters unless it ends with a space: 21 letters roll back, but 20 letters
				// plus a space pass so the space can make a tag.
				if (inputStr.length() > 20
						&& (!inputStr.endsWith(" ") || !inputStr.endsWith(" ") || !inputStr.contains(" "))) {
					Toast.makeText(this, getString(R.string.XNW_WeiboTagActivity_4),Toast.LENGTH_SHORT)
					.show();

					String prev = previousText;
					// Restoring previousText fires the watcher again with the earlier text, and
					// the cursor is moved to its end.
					tagInput.setText(prev);
					tagInput.setSelection(prev.length());
				}
				if (!inputStr.contains(" ")) {

				}
				// Text that fails the resource pattern is rolled back to previousText in the same
				// way.
				if (!inputStr.matches(getString(R.string.XNW_WeiboTagActivity_5))) {

					Toast.makeText(this, getString(R.string.XNW_WeiboTagActivity_6),
							Toast.LENGTH_SHORT).show();

					String prev = previousText;
					tagInput.setText(prev);
					tagInput.setSelection(prev.length());
				} else {

					// Takes the characters newly inserted by the edit; typing a space or line
					// break there turns the whole field into a tag.
					String addStr = inputStr.substring(start + Math.min(before, count),
							start + count);
					if (addStr.matches("^\\s+$")) {

						// The pattern matches any whitespace run, so "my tag " becomes "mytag"
						// before it is added.
						Pattern p = Pattern.compile("\\s*|\t|\r|\n");
						Matcher m = p.matcher(inputStr);
						inputStr = m.replaceAll("");
						if (StringUtils.isNotEmpty(inputStr)) {
							addTag(inputStr);

							if (StringUtils.isNotEmpty(tagInput.getText()
									.toString())) {// 输入框不为空
								// Clears the field so the next tag starts from empty text.
								tagInput.setText(null);
							}
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		String inputStr = s.toString();

	}

	/**
	 * 加入tag
	 * 
	 * @param inputStr
	 */
	private void addTag(String inputStr) {
		// Shared by the typing path and the list tap path.
		if (StringUtils.isNotEmpty(inputStr)) {
			// An existing tag is not added again, so tagView keeps one chip per text.
			if (tagMap.containsKey(inputStr)) {// 已经存在这个tag
				tagInput.setText(null);
				Log.i("WeiboTagActivity", inputStr + getString(R.string.XNW_WeiboTagActivity_7));
				return;
			}
			// With five tags already in tagMap, a sixth is refused with a toast and the typed text
			// stays.
			if (tagMap.size() > 4) {

				Toast.makeText(this, getString(R.string.XNW_WeiboTagActivity_8),
						Toast.LENGTH_SHORT).show();
				return;
			}

			final XNWTag tag = new XNWTag(this, inputStr);
			tag.layoutColor = getResources().getColor(R.color.gray_f7);
			tag.layoutColorPress = getResources().getColor(R.color.gray_88f7f7f7);
			tag.tagTextColor = getResources().getColor(R.color.gray_a99b86);
			tagView.addTag(tag);
			tagMap.put(inputStr, inputStr);
			tagInput.setHint(tagMap.size() > 0 ? "" : getString(R.string.XNW_WeiboTagActivity_2));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag name is read from the tapped row's TextView, not from qunTags.
		selectedTagName = (TextView) view
				.findViewById(R.id.tx_qun_tag_item_name);
		String str = selectedTagName.getText().toString();
		Log.i("WeiboTagActivity", "str=" + str);
		addTag(str); // 将选择的tag加入列表

	}

	/**
	 * Raw AsyncTask: doInBackground gets a one-element String array holding the qun id, and
	 * onPostExecute parses the reply on the UI thread.
	 */
	private class GetQunTagListTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestTagList((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseTagList((String) result);
		}

		protected String requestTagList(String... param) {
			String result = WeiBoData.getQunTagList(Xnw.getUid() + "",
					"/v1/weibo/get_qun_tag_list", param[0] + "");

			return result;

		}

		/**
		 * errcode 0 replaces the ListView adapter with the returned names; any other code shows
		 * the server msg, or a default string, as a toast; an empty reply does nothing.
		 */
		protected void parseTagList(String result) {
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					int errcode = SJ.getInt(json, "errcode");
					if (errcode == 0) {
						JSONArray array = json.getJSONArray("tag_list");
						qunTags = new ArrayList<String>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject tag = array.getJSONObject(i);
							int count = tag.optInt("count");
							String str = tag.optString("name");
							qunTags.add(str);
						}
						ArrayAdapter<String> tagAdapater = new ArrayAdapter<String>(
								WeiboTagActivity.this, R.layout.qun_tag_item_name,
								R.id.tx_qun_tag_item_name, qunTags);
						qunTagList.setAdapter(tagAdapater);
					} else {
						String msg = json.optString("msg",
								getString(R.string.XNW_WeiboTagActivity_9));
						Toast.makeText(WeiboTagActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Takes the space-joined tag string as its only parameter, sends it for the current qunId and
	 * weiboId, and handles the reply on the UI thread.
	 */
	private class SetQunTagTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestSetTags((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSetResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String requestSetTags(String... tagsStr) {
			String result = WeiBoData.setQunTag(Xnw.getUid() + "", qunId + "",
					weiboId + "", tagsStr[0]);
			return result;

		}

		/**
		 * Only errcode 0 changes local state; otherwise the msg toast is shown and the screen
		 * stays open, so finish can be pressed again.
		 */
		protected void handleSetResult(String result) {
			if (StringUtils.isNotEmpty(result)) {

				JSONObject json;
				try {
					json = new JSONObject(result);

					int errcode = SJ.getInt(json, "errcode");
					if (errcode == 0) {

						String msg = json.optString("msg",
								getString(R.string.XNW_WeiboTagActivity_9));
						Toast.makeText(WeiboTagActivity.this, msg,
								Toast.LENGTH_SHORT).show();
						Collection<String> tagValues = tagMap.values();
						JSONArray tagArray = new JSONArray();
						// qtag_list is rebuilt from tagMap so the cached post matches what was
						// sent, apart from the trailing spaces.
						for (String tagTmp : tagMap.values()) {

							tagArray.put(tagTmp);
						}
						weiboJson.put("qtag_list", tagArray);
						long utime = System.currentTimeMillis();
						// The JSON keeps utime in seconds while updateWeibo gets milliseconds:
						// 12345678 ms is stored as 12345.
						weiboJson.put("utime", utime / 1000);
						ServerDataManager.getInstance().updateWeibo((int) weiboId, weiboJson,
								utime);
						// Listeners learn which post changed from the wid extra; errcode is always
						// 0 here.
						Intent intent = new Intent(Constants.ACTION_WEIBO_TAG_CHANGED);
						intent.putExtra("wid", weiboId);
						intent.putExtra("errcode", 0);
						sendBroadcast(intent);
						Log.i("WeiboTagActivity", "tag_list=" + tagArray);
						finish();

					} else {
						String msg = json.optString("msg",
								getString(R.string.XNW_WeiboTagActivity_9));
						Toast.makeText(WeiboTagActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}

	}

}
