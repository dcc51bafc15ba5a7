/*
 * Adapts a list of JSON posts into list rows that show an exam's title, date, author, group and,
 * for some posts, a per-course score summary. The constructor or setDate supplies the backing
 * list, and getCount, getItem and getView all read that same list by position. getView inflates a
 * row once, caches its views in a ViewHolder stored as the row's tag, and rebinds those cached
 * views for each position on reuse.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreWeiboAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's list, so a null argument makes getCount throw a
     * NullPointerException.
     */
    private List<JSONObject> ListJson = new ArrayList<JSONObject>();

    protected List<JSONObject>          mFullList;

    public ScoreWeiboAdapter(Context Context, List<JSONObject> listjson) {
        this.ListJson = listjson;
        this.context = Context;
    }

    /**
     * Swaps the backing list by reference without notifying observers, so the list redraws only
     * after a separate notifyDataSetChanged call.
     */
    public void setDate(List<JSONObject> listjson) {
        this.ListJson = listjson;
    }

    @Override
    public int getCount() {
        return ListJson.size();
    }

    @Override
    public Object getItem(int position) {
        return ListJson.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.score_weibo_item,
                    null);
            viewHolder.ll_score_table = (RelativeLayout) convertView
                    .findViewById(R.id.rl_score_table);
            viewHolder.tv_exam_name = (TextView) convertView
                    .findViewById(R.id.tv_exam_name);
            viewHolder.tv_exam_date = (TextView) convertView
                    .findViewById(R.id.tv_exam_date);
            viewHolder.tv_exam_titlle = (TextView) convertView
                    .findViewById(R.id.tv_exam_titlle);
            viewHolder.tv_exam_detail = (TextView) convertView
                    .findViewById(R.id.tv_exam_detail);
            viewHolder.aiv_usericon = (AsyncImageView) convertView
                    .findViewById(R.id.usericon);
            viewHolder.tv_usernick = (TextView) convertView
                    .findViewById(R.id.usernick);
            viewHolder.tv_user_qun_src = (TextView) convertView
                    .findViewById(R.id.user_qun_src);
            viewHolder.tv_send_time = (TextView) convertView
                    .findViewById(R.id.send_time);
            // The text colour and the hidden account field are set only at inflation, because they
            // are the same for every row and survive reuse.
            viewHolder.tv_send_time.setTextColor(context.getResources()
                    .getColor(R.color.black));
            viewHolder.tv_account = (TextView) convertView
                    .findViewById(R.id.account);
            viewHolder.tv_account.setVisibility(View.INVISIBLE);
            BaseActivity.fitFontSize(convertView, null);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            JSONObject json = (JSONObject) getItem(position);
            // Attaches the row's JSON to the table layout so it can be read back from that view
            // later.
            viewHolder.ll_score_table.setTag(json);
            String title = json.optString("title");
            viewHolder.tv_exam_titlle.setText(title);
            viewHolder.tv_send_time.setText(TimeUtil
                    .formatQunListTime(json.optLong("ctime")));
            // getJSONObject throws when "user" or "qun" is missing, and the catch below then skips
            // all later fields, which keep whatever a recycled row last showed.
            JSONObject userjson = json.getJSONObject("user");
            viewHolder.tv_usernick.setText(userjson.optString("nickname"));
            String icon = userjson.optString("icon");
            viewHolder.aiv_usericon.setPicture(icon, R.drawable.user_default);
            JSONObject qunjson = json.getJSONObject("qun");
            viewHolder.tv_user_qun_src.setText(qunjson.optString("full_name"));
            // The flag is true when "is_exam_report" is 0 or absent, and only then are the score
            // summary and the shorter label shown.
            boolean isExamReport = (0 == json.optInt("is_exam_report", 0));
            viewHolder.tv_exam_name.setText(isExamReport ? "考试时间(/名称)"
                    : "考试时间(/名称/分数)");
            long exam_time = json.optLong("exam_time", 0);
            // The exam time is multiplied by 1000 before formatting, so 1 becomes 1000, while
            // ctime above is passed unscaled.
            String formatQunListTime = TimeUtil.formatCurrentTime(
                    1000 * exam_time, "yyyy年MM月dd日");
            viewHolder.tv_exam_date.setText(formatQunListTime);
            if (isExamReport) {
                JSONArray score_list = json.getJSONArray("score_list");
                String scoreStr = "";
                // Joins entries as course, score and "分", separated by commas, so math 90 and
                // english 85 give "math90分,english85分". An empty array gives an empty string.
                for (int i = 0; i < score_list.length(); i++) {
                    JSONObject scoreitem = score_list.getJSONObject(i);
                    String course = scoreitem.optString("course");
                    String score = scoreitem.optString("score");
                    String item = scoreStr.equals("") ? course + score + "分"
                            : "," + course + score + "分";
                    scoreStr += item;
                }
                viewHolder.tv_exam_detail.setText(scoreStr);
            }
            viewHolder.tv_exam_detail.setVisibility(isExamReport ? View.VISIBLE
                    : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout ll_score_table;
        TextView tv_exam_name;
        TextView tv_exam_date;
        TextView tv_exam_titlle;
        TextView tv_exam_detail;
        AsyncImageView aiv_usericon;
        TextView tv_usernick;
        TextView tv_user_qun_src;
        TextView tv_send_time;
        TextView tv_account;
    }

}
