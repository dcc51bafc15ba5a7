/*
 * Shows a flat list of group tag channels, each channel name followed by its entries. The data is
 * not fetched over the network: GetQunRecommondTask builds a response JSON in memory from fixed
 * string resources and passes it to the task's get. When onPostExecute sees a zero result,
 * loadChannels hands the "channel_list" array to QunTagIntroduceAdapter. The adapter turns the
 * two-level data into QunLabelData groups with children, and maps each list position onto a group
 * or a child by walking the groups in order.
 */
package com.drarotix.qun.activity.qun.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群标签介绍
 */

@SuppressLint("InflateParams")
public final class QunTagIntroduceActivity extends BaseActivity {

    private Intent intent;
    private long qid;
    /**
     * Resolved once, when the class is initialised, through T.getStringById, rather than per
     * activity.
     */
    private static final String[] channelNames = {
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_1),
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_2),
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_3),
    };

    private static final String[] channelItems = {
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_4),
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_5),
            T.getStringById(R.string.XNW_QunTagIntroduceActivity_6),
    };
    private ListView listView;
    private JSONArray channelList;
    private TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_tag_introduce_page);
        intent = getIntent();
        // -1 when the extra is missing.
        qid = intent.getLongExtra("qid", -1);
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.lv_tag_introduce);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.XNW_AddQuickLogActivity_27));

        // listView must be set before this task starts, since loadChannels attaches the adapter to
        // it.
        new GetQunRecommondTask(this, String.valueOf(qid)).execute();
    }

    /**
     * 获取群推荐任务
     */
    private final class GetQunRecommondTask extends CC.QueryTask {
        private final boolean enabled;
        private final String qid;

        public GetQunRecommondTask(Context context, String qid) {
            super(context, "", true);
            enabled = true;
            this.qid = qid;
        }

        /**
         * Builds 10 channels, each named channelNames[0] plus its index, so the first gets the
         * suffix "0". Each channel's list gets 9 strings: for j from 0 to 2, the three
         * channelItems each with j appended, giving the order item0+"0", item1+"0", item2+"0",
         * item0+"1" and so on. errcode 0 and msg "success" sit at the top level.
         */
        private String buildResponse() throws JSONException {
            JSONObject result = new JSONObject();
            result.put("errcode", 0);
            result.put("msg", "success");

            JSONArray channelList = new JSONArray();


            for (int i = 0; i < 10; i++) {
                JSONObject channelListItem = new JSONObject();
                channelListItem.put("channel_name", channelNames[0] + i);

                JSONArray channelItemList = new JSONArray();

                for (int j = 0; j < 3; j++) {
                    channelItemList.put(channelItems[0] + j);
                    channelItemList.put(channelItems[1] + j);
                    channelItemList.put(channelItems[2] + j);
                }
                channelListItem.put("channel_list", channelItemList);
                channelList.put(channelListItem);
            }
            result.put("channel_list", channelList);

            return result.toString();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // If building fails, responseStr stays null and is still passed to get.
            String responseStr = null;
            try {
                responseStr = buildResponse();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return get(responseStr);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only a zero result loads channels; for any other result the list gets no adapter.
            if (result == 0) {
                loadChannels(mJson);
            }
        }
    }

    /**
     * 加载channels
     *
     * @param json data
     */
    public void loadChannels(JSONObject json) {
        // The array is kept in channelList. An empty or missing array leaves the current adapter
        // untouched.
        channelList = json.optJSONArray("channel_list");
        if (T.isNonEmptyJsonArray(channelList)) {
            QunTagIntroduceAdapter adapter = new QunTagIntroduceAdapter(channelList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Flattens channels into one position space: each group takes one position, followed by one
     * position per child.
     */
    private final class QunTagIntroduceAdapter extends BaseAdapter {
        private ArrayList items;
        /**
         * Total rows, groups plus children. For the data built above this is 10 + 10×9 = 100.
         */
        private int count;

        public QunTagIntroduceAdapter(JSONArray channelList) {
            if (T.isNonEmptyJsonArray(channelList)) {
                this.items = new ArrayList();
                final int N = channelList.length();
                for (int i = 0; i < N; i++) {
                    final QunLabelData group = new QunLabelData();
                    count++;
                    final JSONObject channel = channelList.optJSONObject(i);
                    group.name = channel.optString("channel_name");
                    final JSONArray channels = channel.optJSONArray("channel_list");
                    if (T.isNonEmptyJsonArray(channels)) {
                        group.children = new ArrayList();
                        final int M = channels.length();
                        for (int j = 0; j < M; j++) {
                            final QunLabelData c = new QunLabelData();
                            count++;
                            c.name = channels.optString(j);
                            group.children.add(c);
                        }
                    }
                    items.add(group);
                }
            }
        }

        /**
         * Reports 0 when no groups were built.
         */
        @Override
        public int getCount() {
            if (T.isNonEmptyArrayList(items)) {
                return count;
            } else
                return 0;
        }

        /**
         * Walks the groups, subtracting each one's positions. With 9 children per group, position
         * 10 is used up by group 0 (row 0 for the group, rows 1 to 9 for its children) and reaches
         * 0 at group 1, so group 1 is returned. Position 11 reaches 1 at group 1, then 0, giving
         * group 1's first child. An out-of-range position returns null.
         */
        @Override
        public Object getItem(int position) {
            if (T.isNonEmptyArrayList(items)) {
                for (Object o : items) {
                    final QunLabelData group = (QunLabelData) o;
                    if (position == 0) {
                        return group;
                    }
                    position--;
                    if (group.children != null) {
                        if (position < group.children.size()) {
                            return group.children.get(position);
                        }
                        position -= group.children.size();
                    }
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Groups and children use the same row layout and differ only in text. A recycled row
         * reuses its GroupViewHolder, and only the name is reset.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QunLabelData child = (QunLabelData) getItem(position);
            if (child == null) {
                return null;
            }
            if (convertView == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(QunTagIntroduceActivity.this, R.layout.qun_tag_select_introduce_item, null);
                GroupViewHolder groupViewHolder = new GroupViewHolder();
                groupViewHolder.layout = convertView.findViewById(R.id.rl_group_name);
                groupViewHolder.name = convertView.findViewById(R.id.tv_group_name);
                groupViewHolder.expandIcon = convertView.findViewById(R.id.iv_Left_expand);
                groupViewHolder.selectIcon = convertView.findViewById(R.id.iv_right_select);
                convertView.setTag(groupViewHolder);
                groupViewHolder.name.setText(child.name);
            } else {
                GroupViewHolder groupViewHolder = (GroupViewHolder) convertView.getTag();
                groupViewHolder.name.setText(child.name);
            }
            return convertView;
        }

        /**
         * Holds the row's views; getView writes only name.
         */
        public final class GroupViewHolder {
            private RelativeLayout layout;
            private TextView name;
            private ImageView expandIcon;
            private ImageView selectIcon;
        }
    }

}
