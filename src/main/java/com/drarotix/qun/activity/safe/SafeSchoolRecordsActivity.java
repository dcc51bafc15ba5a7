/*
 * Fetches attendance records for one device and person once at creation, parses them into
 * SchoolRecord items and shows them in a ListView grouped under date headers. showRecords inserts
 * a header item of type -1 before the first record of each newly seen day. MyAdapter renders a
 * header for type -1, the enrolled text and icon for type 0, and the leave text and icon for any
 * other type. An empty result hides the list.
 */
package com.drarotix.qun.activity.safe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.safe.model.SchoolRecord;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.DateUtil;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeSchoolRecordsActivity extends BaseActivity {

    private ListView listView;

    private String deviceId;
    private String nickName;
    private String personId;
    /**
     * Headers and records interleaved, in display order. Only showRecords appends to this list.
     */
    private List<SchoolRecord> records;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_school_record);
        listView = findViewById(R.id.list_view);
        deviceId = getIntent().getStringExtra("device_id");
        personId = getIntent().getStringExtra("person_id");
        nickName = getIntent().getStringExtra("nick_name");
        records = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        new MyTask(SafeSchoolRecordsActivity.this).execute();
    }

    /**
     * A header is added only the first time a given day is seen, following server order. For
     * example, three records on the same day produce one header followed by three rows.
     */
    private void showRecords(List<SchoolRecord> records) {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            SchoolRecord r = records.get(i);
            // The key is year, month and day, so the same date in different
            // years gets a header of its own.
            String date = TimeUtil.formatTime(r.getDate(), "yyyy:MM:dd");
            if (!temp.contains(date)) {
                temp.add(date);
                SchoolRecord dateLabel = new SchoolRecord();
                dateLabel.setType(-1);
                dateLabel.setDate(r.getDate());
                this.records.add(dateLabel);
            }
            this.records.add(r);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads attendance_list, converting attendance_time from seconds to milliseconds and flag to
     * the record type, with 0 for missing fields. Any exception, including an absent array, yields
     * an empty list.
     */
    private List<SchoolRecord> parseRecords(JSONObject o) {
        List<SchoolRecord> items = new ArrayList<>();
        try {
            JSONArray arr = o.optJSONArray("attendance_list");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                SchoolRecord item = new SchoolRecord();
                item.setDate(obj.optLong("attendance_time", 0) * 1000);
                item.setType(obj.optInt("flag", 0));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            items.clear();
        }
        return items;
    }

    private class MyTask extends CC.AsyncQueryTask {

        public MyTask(Context context) {
            super(context);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HashMap<String, String> o = new HashMap<>();
            o.put("child_uid", personId);
            o.put("card_no", deviceId);
            return get(WeiBoData.buildRequest(String.valueOf(mLava.getUid()), "/api/get_card_attendance_list", o));
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            // A non-zero code leaves the list empty and visible.
            if (errCode == 0) {
                List<SchoolRecord> items = parseRecords(mJson);
                if (items.size() == 0) {
                    listView.setVisibility(View.GONE);
                } else {
                    showRecords(items);
                }
            }
        }

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types: getItemViewType gives 0 for type 0 and 1 for headers and every other
         * flag together. getView inflates a fresh view on each call and ignores convertView.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            SchoolRecord r = records.get(position);
            if (r.getType() == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SchoolRecord r = records.get(position);
            View v;
            if (r.getType() == -1) {
                v = inflate(SafeSchoolRecordsActivity.this, R.layout.safe_item_school_record_01, null);
                TextView dateTxt = v.findViewById(R.id.date_txt);
                String date = TimeUtil.formatTime(r.getDate(), getString(R.string.safe_xnw_date_format_2));
                dateTxt.setText(date + " " + DateUtil.getWeekName(getBaseContext(), new Date(r.getDate())));
            } else {
                v = inflate(SafeSchoolRecordsActivity.this, R.layout.safe_item_school_record_02, null);
                TextView contentTxt = v.findViewById(R.id.content_txt);
                ImageView icon = v.findViewById(R.id.icon);
                String time = TimeUtil.formatTime(r.getDate(), getString(R.string.safe_xnw_date_format_3));
                if (r.getType() == 0) {
                    // The format string receives the nickname first and the formatted time second.
                    contentTxt.setText(String.format(getString(R.string.safe_xnw_school_record_txt1), nickName, time));
                    icon.setImageResource(R.drawable.enrolled_icon);
                } else {
                    contentTxt.setText(String.format(getString(R.string.safe_xnw_school_record_txt2), nickName, time));
                    icon.setImageResource(R.drawable.leave_school_icon);
                }
            }
            return v;
        }
    }

}
