/*
 * Edits the tag set of one weibo item and submits it. onCreate takes the item's JSON through the
 * "jsontrid" extra, shows its existing qtag_list as chips and records each text in mapTags. When
 * the item has a qid, it also starts GetQunTagListTask to fill a list of suggested tags. Tags are
 * added by typing a word followed by whitespace or by tapping a suggestion, both through
 * addTagText, and removed by clicking or deleting a chip. The finish button joins mapTags into one
 * space-separated string for SetQunTagTask, whose success path writes the new list back into the
 * JSON, updates local data, broadcasts and closes.
 */
package com.drarotix.qun.activity;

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
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.tag.OnTagClickListener;
import com.drarotix.qun.view.tag.OnTagDeleteListener;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WeiboTagActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener,
        OnTagClickListener, OnTagDeleteListener, TextWatcher, AdapterView.OnItemClickListener {
    private final static String TAG = "WeiboTagActivity";
    private Button btn_set_tag_finish;
    private TagView tagv_add_tag_list;
    private TextView tv_wiebo_tag;
    private ListView lv_qun_tag_list;
    private TextView tx_qun_tag_item_name;
    private EditText et_set_weibo_tag_edit;
    private lava mApp;
    private ProgressDialog prDialog;
    /**
     * Group id from the item JSON; 0 when absent, which skips the suggestion fetch.
     */
    private long qid;
    /**
     * Names from the last successful suggestion fetch, in server order, backing the suggestion
     * ListView.
     */
    private List<String> qunTags;
    /**
     * Text captured just before each edit, so onTextChanged can restore it when the new text is
     * rejected.
     */
    String beforestr;
    /**
     * Item id from the JSON, sent with the tags and used in the success broadcast.
     */
    private long wid;
    /**
     * Acts as the set of current tag texts, with each key equal to its value. Its size enforces
     * the limit of five, and containsKey blocks duplicates.
     */
    Map<String, String> mapTags = new HashMap<String, String>();
    private JSONObject mJsonWeibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_tag);
        mApp = (lava) getApplication();
        btn_set_tag_finish = (Button) findViewById(R.id.btn_set_tag_finish);
        btn_set_tag_finish.setOnClickListener(this);
        tagv_add_tag_list = (TagView) findViewById(R.id.tagv_add_tag_list);
        tagv_add_tag_list.setOnTagClickListener(this);
        tagv_add_tag_list.setOnTagDeleteListener(this);
        tv_wiebo_tag = (TextView) findViewById(R.id.tv_wiebo_tag);
        lv_qun_tag_list = (ListView) findViewById(R.id.lv_qun_tag_list);
        lv_qun_tag_list.setOnItemClickListener(this);
        et_set_weibo_tag_edit = (EditText) findViewById(R.id.et_set_weibo_tag_edit);
        et_set_weibo_tag_edit.setOnKeyListener(this);
        et_set_weibo_tag_edit.addTextChangedListener(this);
        // The dialog is configured here but never shown in this class.
        prDialog = new ProgressDialog(this);
        prDialog.setTitle("提示");
        prDialog.setMessage("正在提交数据...");

        // The item JSON is handed over by an int id rather than as an extra; 0 means none was
        // given, and the screen then starts with no tags.
        int trid = getIntent().getIntExtra("jsontrid", 0);
        try {
            if (trid > 0) {
                mJsonWeibo = (JSONObject) StartActivityUtils.remove(trid);
                qid = mJsonWeibo.optLong("qid", 0);
                wid = mJsonWeibo.optLong("id", 0);
                // Suggestions are fetched only for a positive qid; the rest of onCreate does not
                // wait for the result.
                if (qid>0) {
                    new GetQunTagListTask().execute(qid + "");
                }
                // getJSONArray throws when "qtag_list" is missing; the catch below swallows it,
                // and the screen then shows no existing chips.
                JSONArray qtag_list = mJsonWeibo.getJSONArray("qtag_list");
                List<XNWTag> tags = new ArrayList<XNWTag>();
                if (null != qtag_list && qtag_list.length() > 0) {
                    for (int i=0;i<qtag_list.length();i++) {
                        String tagstr = qtag_list.getString(i);
                        XNWTag tag = new XNWTag(this, tagstr);
                        tag.layoutColor = getResources().getColor(R.color.qun_struct_line);
                        tag.layoutColorPress = getResources().getColor(R.color.qun_struct_line_press);
                        tag.tagTextColor = getResources().getColor(R.color.white);
                        tags.add(tag);
                        mapTags.put(tagstr, tagstr);
                    }
                    // The prompt hint is shown only while no tag exists; every add or remove path
                    // repeats this check.
                    et_set_weibo_tag_edit.setHint(mapTags.size()>0?"":"请输入标签");
                    tagv_add_tag_list.setTags(tags);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_tag_finish:
                //提交数据
                String et_str = et_set_weibo_tag_edit.getText().toString();
                //和已经有的标签放在一起
                if (T.valid(et_str) && mapTags.size() < 5) {
                    mapTags.put(et_str, et_str);
                }
                // Each tag is followed by one space, and HashMap gives no fixed order. For tags
                // "a" and "b", the result is "a b " or "b a ".
                String tags = "";
                for (String tagstr : mapTags.values()) {
                    tags += tagstr + " ";
                }
                new SetQunTagTask().execute(tags);
                break;
        }

    }

    /**
     * Loads the group's tag names into the suggestion list. A nonzero errcode shows the server
     * message instead, and a parse failure leaves the list unchanged.
     */
    private class GetQunTagListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the qid string passed from onCreate.
            String jsonData = WeiBoData.GetQunTagList(lava.GetMyGid() + "", "/api/get_qun_tag_list", params[0]);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            if (T.valid(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    int errcode = SJ.optInt(json, "errcode");
                    if (errcode == 0) {
                        JSONArray tag_list = json.getJSONArray("tag_list");
                        qunTags = new ArrayList<String>();

                        for (int i=0;i<tag_list.length();i++) {
                            JSONObject tag = tag_list.getJSONObject(i);
                            // count is read but not used for display; only the names go into the
                            // adapter.
                            int count = tag.optInt("count");
                            String tagname = tag.optString("name");
                            qunTags.add(tagname);
                        }
                        // Each row uses the qun_tag_item_name layout, with its text set in the
                        // tx_qun_tag_item_name view that onItemClick later reads back.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(WeiboTagActivity.this,R.layout.qun_tag_item_name,R.id.tx_qun_tag_item_name,qunTags);

                        lv_qun_tag_list.setAdapter(arrayAdapter);
                    } else {
                        Toast.makeText(WeiboTagActivity.this, json.optString("msg", "正在获取数据..."), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Sends the joined tag string for this qid and wid. On errcode 0 it mirrors the change locally
     * before closing; otherwise it shows the server message and stays open.
     */
    private class SetQunTagTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonData = WeiBoData.SetQunTag(lava.GetMyGid() +"", qid+"", wid+"", params[0]);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            //标签设置成功后，保存到本地
            if (T.valid(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    int errcode = SJ.optInt(json, "errcode");
                    if (errcode == 0) {
                        Toast.makeText(WeiboTagActivity.this, json.optString("msg", "正在获取数据..."), Toast.LENGTH_SHORT).show();
                        // The local copy is rebuilt from mapTags, not from the string that was
                        // sent, so it holds the same tags in the map's iteration order.
                        JSONArray tag_list = new JSONArray();
                        for (String tag:mapTags.values()) {
                            tag_list.put(tag);
                        }
                        mJsonWeibo.put("qtag_list", tag_list);
                        long currentTime = System.currentTimeMillis();
                        // utime is stored in seconds while updateWeibo receives milliseconds. For
                        // example, 12345 ms gives utime 12.
                        mJsonWeibo.put("utime", currentTime / 1000L);
                        mApp.mServerDataManger.updateWeibo((int) wid, mJsonWeibo, currentTime);

                        // Other screens are notified of the change by wid with errcode 0 before
                        // this one finishes.
                        Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
                        intent.putExtra("wid", wid);
                        intent.putExtra("errcode", 0);
                        sendBroadcast(intent);
                        Log.i(TAG, "tag_list="+tag_list);
                        finish();
                    } else {
                        Toast.makeText(WeiboTagActivity.this, json.optString("msg", "正在获取数据..."), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i(TAG, "onKey：v="+ v + "#keyCode=" + keyCode + "#event=" + event);
        // Returning false leaves the key event unconsumed, so the EditText still handles every
        // key.
        return false;
    }

    @Override
    public void onTagDelete(XNWTag tag) {
        String text = tag.getTagText();
        mapTags.remove(text);
        et_set_weibo_tag_edit.setHint(mapTags.size()>0?"":"请输入标签");
    }

    @Override
    public void onTagClick(XNWTag tag, int position) {
        String text = tag.getTagText();
        mapTags.remove(text);
        et_set_weibo_tag_edit.setHint(mapTags.size()>0?"":"请输入标签");
        // The chip is removed by its position after the map entry is dropped by its text.
        tagv_add_tag_list.remove(position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, including changes made by setText inside onTextChanged.
        String str = s.toString();
        beforestr = str;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String str = s.toString();
            if (T.valid(str)) {
                // Text over 20 characters is reverted to beforestr with a cursor at the end, so a
                // paste that makes it too long is undone.
                if (str.length() > 20 && (!str.endsWith(" ") || !str.endsWith(" ") || !str.contains(" "))) {
                    Toast.makeText(this, "标签长度不超过20字", Toast.LENGTH_SHORT).show();
                    String prev = beforestr;
                    et_set_weibo_tag_edit.setText(prev);
                    et_set_weibo_tag_edit.setSelection(prev.length());
                }
                if (!str.contains(" ")){
                    if (str.contains(" ")) {
                    }
                }
                // When any character falls outside the pattern's character class, the else branch
                // reverts the box to beforestr and shows a toast.
                boolean matches = str.matches("^[a-zA-Z0-9_\\-\u4e00-\u9fa5\\s*|\t|\r|\n]+$");
                if (matches) {
                    // Checks the characters newly inserted by the edit; when they are only
                    // whitespace, the text so far is committed as a tag.
                    boolean matches2 = str.substring(start + Math.min(before, count), start + count).matches("^\\s+$");
                    if (matches2) {
                        //替换可能存在的空格
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        // The pattern's "\s*" alternative matches whitespace runs anywhere, so all
                        // spaces, tabs and line breaks are removed, including ones inside the
                        // text. For example, "ab c " becomes "abc".
                        str = p.matcher(str).replaceAll("");
                        if (T.valid(str)) {
                            addTagText(str);
                            // The box is cleared after the tag is committed; clearing it triggers
                            // this watcher again with empty text, which the outer check skips.
                            if (T.valid(et_set_weibo_tag_edit.getText().toString())) {
                                et_set_weibo_tag_edit.setText(null);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "不能使用此字符", Toast.LENGTH_SHORT).show();
                    String prev = beforestr;
                    et_set_weibo_tag_edit.setText(prev);
                    et_set_weibo_tag_edit.setSelection(prev.length());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        String after = s.toString();
    }

    /**
     * Shared by typed input and suggestion taps. It clears the box on a duplicate, refuses a sixth
     * tag with a toast, and otherwise adds a chip styled like the initial ones and records the
     * text.
     */
    private void addTagText(String str) {
        if (T.valid(str)) {
            // A duplicate is not added again, so the TagView keeps one chip per text.
            if (mapTags.containsKey(str)) {
                et_set_weibo_tag_edit.setText(null);
                Log.i(TAG, str + "此标签已经存在");
                return;
            }
            // With five entries already (size 5 > 4), the new tag is refused; sizes 0 to 4 allow
            // one more, capping the set at five.
            if (mapTags.size() > 4) {
                Toast.makeText(WeiboTagActivity.this, "最多不能超过5个标签 ", Toast.LENGTH_SHORT).show();
            } else {
                XNWTag tag = new XNWTag(this, str);
                tag.layoutColor = getResources().getColor(R.color.qun_struct_line);
                tag.layoutColorPress = getResources().getColor(R.color.qun_struct_line_press);
                tag.tagTextColor = getResources().getColor(R.color.white);
                tagv_add_tag_list.addTag(tag);
                mapTags.put(str, str);
                et_set_weibo_tag_edit.setHint(mapTags.size()>0?"":"请输入标签");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text comes from the tapped row's view, so it matches the suggestion name shown in
        // that row.
        tx_qun_tag_item_name = (TextView) view.findViewById(R.id.tx_qun_tag_item_name);
        String str = tx_qun_tag_item_name.getText().toString();
        Log.i(TAG, "str=" + str);
        addTagText(str);
    }
}
