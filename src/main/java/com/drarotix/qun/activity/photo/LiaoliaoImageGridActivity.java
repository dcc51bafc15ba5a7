/*
 * Shows the pictures attached to a post's comments, or the pictures from a chat, as a scrolling
 * list in which each row holds four thumbnails. The launching intent's "from" value picks the
 * source: 0 or 1 loads comment pictures for the post id wid, and anything else loads chat pictures
 * for chatType and longTarget. When "url" is set, a course-chat endpoint is used instead.
 * Pull-to-refresh and load-more each start a fresh background task that fetches 48 items at a time
 * into the shared dataList, which the adapter reads directly. Tapping a thumbnail either opens the
 * large image viewer or returns the tapped item's tag and the whole list to the caller.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiaoliaoImageGridActivity extends BaseAsyncSrvActivity implements
        PullDownView.OnPullDownListener {

    /**
     * Post id sent with the comment-picture requests and passed to the large image viewer; it is
     * read from the intent only when from is 0 or 1, and stays 0 otherwise.
     */
    private long wid;
    private long cid;

    /**
     * Total picture count from the latest successful response, written on the background thread
     * and read in onPostExecute and updateTitle; a failed or unparsable response leaves the
     * previous value in place.
     */
    public int totalCount;

    private TextView titleView;
    private LiaoliaoAlbumAdapter albumAdapter;

    /**
     * Selects the data source and the tap behaviour: 0 and 1 mean comment pictures, and only 0
     * opens the viewer on tap; any other value means chat pictures.
     */
    private int from;

    /**
     * When non-empty, switches requests to this course-chat action and the JSON keys to "medium"
     * and "image_list" instead of "pic" and "pic_list".
     */
    private String url;
    private String qid;
    private String courseId;
    private String chapterId;
    private String token;

    private int chatType;
    private long longTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liaoliao_image_grid);
        Intent intent = getIntent();
        chatType = intent.getIntExtra("chatType", 0);
        longTarget = intent.getLongExtra("longTarget", 0);
        from = intent.getIntExtra("from", 0);
        url = intent.getStringExtra("url");
        qid = intent.getStringExtra("qid");
        EnterClassModel enterClassModel = intent.getParcelableExtra("enterClassModel");
        if (enterClassModel != null) {
            courseId = String.valueOf(enterClassModel.getCourseId());
            chapterId = String.valueOf(enterClassModel.getChapterId());
            token = enterClassModel.getToken();
        }
        if (from == 0 || 1 == from) {
            wid = intent.getLongExtra("wid", 0);
            cid = intent.getLongExtra("cid", 0);
        }

        // The views and adapter must exist before the first load, because the tasks fill the same
        // dataList the adapter was given.
        initView();
        onRefresh();
        disableAutoFit();
    }

    private void updateTitle() {
        // Produces the localized "photo" label, an opening parenthesis, the total count, then the
        // second string resource, for example 37 pictures gives label(37 followed by that resource
        // text.
        titleView.setText(getResources().getString(R.string.photo)+"("+totalCount+
                getString(R.string.XNW_LiaoliaoImageGridActivity_1));
    }

    private void initView() {
        titleView = findViewById(R.id.photoitem_name);

        pullDownView = (PullDownView) findViewById(R.id.lv_images);
        albumAdapter = new LiaoliaoAlbumAdapter(this, dataList);
        pullDownView.setOnPullDownListener(this);
        ListView listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setAdapter(albumAdapter);
    }

    @Override
    public BaseAdapter getAdapter() {
        return albumAdapter;
    }

    @Override
    public void onRefresh() {
        // Passing 1 marks a first-page load: it ignores existing items and sends no anchor mid.
        if (from == 0 || 1 == from) {
            new CommentPicListTask(dataList).execute(1);
        } else {
            //聊天图片列表
            new PagesTask(chatType,longTarget,dataList).execute(1);
        }
    }

    @Override
    public void onMore() {
        // Passing 2 asks for the page after the last loaded item, unless the list is still empty,
        // in which case the first page is fetched instead.
        if (from == 0 || 1 == from) {
            new CommentPicListTask(dataList).execute(2);
        } else {
            //聊天图片列表
            new PagesTask(chatType,longTarget,dataList).execute(2);
        }
    }

    /**
     * Groups the flat list of picture JSON objects into rows of four; row position p shows items
     * 4p to 4p+3.
     */
    class LiaoliaoAlbumAdapter extends BaseAdapter {
        Context context;
        List items;

        public LiaoliaoAlbumAdapter(Context ctx, List items) {
            context = ctx;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Row count is the item count divided by four, rounded up: 9 items gives 9/4 = 2 plus
            // 1 for the remainder, so 3 rows, while 8 items gives exactly 2.
            if (items.size() % 4 != 0) {
                return (items.size()) / 4 + 1;
            }
            return items.size() / 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                LinearLayout.LayoutParams layoutParams;
                // Each cell is a square a quarter of the screen width after 20 px is reserved, for
                // example (1080 − 20) / 4 = 265 px. It gets a 4 px left margin and a 4 px bottom
                // margin.
                int width = (ScreenUtils.getScreenWidth(parent.getContext()) - 20) / 4;
                layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(4, 0, 0, 4);
                holder = new Holder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_liaoliao_grid, null);
                holder.image1 = (AsyncImageView) convertView
                        .findViewById(R.id.aiv_1);
                holder.image1.setLayoutParams(layoutParams);
                holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image2 = (AsyncImageView) convertView
                        .findViewById(R.id.aiv_2);
                holder.image2.setLayoutParams(layoutParams);
                holder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image3 = (AsyncImageView) convertView
                        .findViewById(R.id.aiv_3);
                holder.image3.setLayoutParams(layoutParams);
                holder.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image4 = (AsyncImageView) convertView
                        .findViewById(R.id.aiv_4);
                holder.image4.setLayoutParams(layoutParams);
                holder.image4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image1.setOnClickListener(itemClickListener);
                holder.image2.setOnClickListener(itemClickListener);
                holder.image3.setOnClickListener(itemClickListener);
                holder.image4.setOnClickListener(itemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // m walks the four flat indices of this row, advancing in step with the cell index i.
            int m = 4 * position;
            for (int i = 0; i < 4; ++i, ++m) {
                AsyncImageView aiv = null;
                switch (i) {
                    case 0:
                        aiv = holder.image1;
                        break;
                    case 1:
                        aiv = holder.image2;
                        break;
                    case 2:
                        aiv = holder.image3;
                        break;
                    default:
                        aiv = holder.image4;
                        break;
                }
                // The last row may be partly filled: cells past the end of the list are hidden but
                // keep their space, and their tag is cleared so a tap on them does nothing.
                if (m < items.size()) {
                    JSONObject obj = (JSONObject) items.get(m);
                    // The JSON key for the image address depends on whether the course-chat url is
                    // set, because the two endpoints return different fields.
                    String url = "pic";
                    if (ValueUtil.isNotEmpty(LiaoliaoImageGridActivity.this.url)) {
                        url = "medium";
                    }
                    url = obj.optString(url);
                    if(CqObjectUtils.needsConvert(url)) {
                        url = CqObjectUtils.convertUrl(url);
                    }
                    // The tag starts with the flat index and a comma, followed by SJ.joinFields of
                    // the item's "mid" and "cid". The click handler reads the second
                    // comma-separated field as the mid.
                    StringBuilder buf = new StringBuilder();
                    buf.append(Integer.toString(m));
                    buf.append(",");
                    buf.append(SJ.joinFields(obj, "mid", "cid"));
                    aiv.setPicture(url);
                    aiv.setTag(buf.toString());
                    aiv.setVisibility(View.VISIBLE);
                } else {
                    aiv.setVisibility(View.INVISIBLE);
                    aiv.setTag(null);
                }
            }
            return convertView;
        }

    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // An empty or null tag means the cell is a hidden filler, so the tap is ignored.
            if (ValueUtil.isNotEmpty(tag)) {
                if (from == 0) {
                    String[] strs = tag.split(",");
                    long mid;
                    try {
                        // A mid that does not parse as a long drops the tap silently.
                        mid = Long.parseLong(strs[1]);
                        StartActivityUtils.openBigChatImage(LiaoliaoImageGridActivity.this,wid,mid,1);
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    // For every source except 0, the caller receives the raw tag and the full list
                    // serialized as a JSON string, and this screen closes.
                    setResult(RESULT_OK, new Intent().putExtra("pos_mid", tag)
                            .putExtra("jsonList", dataList.toString()));
                    finish();
                }
            }
        }
    };

    private final class Holder {
        private AsyncImageView image1;
        private AsyncImageView image2;
        private AsyncImageView image3;
        private AsyncImageView image4;
    }

    /**
     * Loads comment pictures for wid. The returned list is handed to InfoAsyncTask's post-execute
     * handling, and this class adds only the empty-result toast and the title update.
     */
    private final class CommentPicListTask extends InfoAsyncTask {

        /**
         * Stays null on a first-page load because each refresh builds a new task, so the duplicate
         * check below runs only when loading more.
         */
        String lastMid;
        List items;

        public CommentPicListTask(List items) {
            this.items = items;
        }

        @Override
        protected List doInBackground(final Integer... params) {
            super.doInBackground(params);
            String str;
            // When type is 1 or nothing is loaded yet, the first 48 are requested. Otherwise the
            // mid of the last loaded item anchors the next page of 48.
            if (type == 1 || items.isEmpty()) {
                str = WeiBoData.listWeiboLimit("/v1/weibo/get_comment_pic_list",
                        Long.toString(wid), 48);
            } else {
                lastMid = ((JSONObject) items.get(items.size() - 1)).optString("mid");
                str = WeiBoData.queryCommentCount("/v1/weibo/get_comment_pic_list",
                        Long.toString(wid),
                        lastMid,
                        48,
                        -1);
            }
            // Starts empty so that an error code, zero total or JSON failure returns an empty list
            // rather than null.
            List list = new ArrayList();
            try {
                JSONObject json = new JSONObject(str);
                parseErrorInfo(json);
                if (errorCode == 0) {
                    totalCount = json.optInt("total");
                    if (totalCount > 0) {
                        String key = "pic_list";
                        if (ValueUtil.isNotEmpty(url)) {
                            key = "image_list";
                        }
                        JSONArray array = json.optJSONArray(key);
                        list = CqObjectUtils.toList(array);
                        // If the new page begins with the anchor item itself, that item is dropped
                        // so it is not shown twice. For example, anchor mid 500 and a page
                        // starting with 500 keeps only the items after it.
                        if ((lastMid != null) && !list.isEmpty() && lastMid.equals(((JSONObject) list.get(0)).optString("mid"))) {
                            list.remove(0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // Checks the stored total rather than the returned list, so the empty-result toast
            // also appears on a load-more when the server reports zero.
            if (totalCount == 0) {
                AppUtils.showToast(
                        LiaoliaoImageGridActivity.this,
                        getString(R.string.XNW_PicturesOfCommentArray_1),
                        false);
            }
            if (ValueUtil.isNonEmptyList(list)) {
                updateTitle();
            }
        }

    }

    /**
     * Same paging and parsing as CommentPicListTask, but for chat pictures, choosing either the
     * course-chat request or the plain chat-picture request.
     */
    class PagesTask extends InfoAsyncTask {

        int chatType;
        long target;
        String lastMid;
        List items;

        public PagesTask(int chatType,long target,List items) {
            super();
            this.chatType = chatType;
            this.target = target;
            this.items = items;
        }

        @Override
        protected List doInBackground(final Integer... params) {
            super.doInBackground(params);
            String chatTypeParam = String.valueOf(chatType);
            // This local shadows the activity's qid field and holds the chat target; the course
            // branch reads the field explicitly through the outer instance.
            String qid = String.valueOf(target);
            // Type 1 maps to "p2p" and type 2 to "mchat". Any other type with target 0 maps to
            // "qchat", and everything else sends the numeric chat type as text.
            if(chatType == 1){//p2p
                chatTypeParam = "p2p";
            }else if(chatType == 2){//mchat
                chatTypeParam = "mchat";
            }else if(target == 0){//qchat
                chatTypeParam = "qchat";
            }
            String action;
            if(ValueUtil.isNotEmpty(url)){
                action = url;
            }else{
                action = "/v1/weibo/get_chat_pic_list";
            }
            String str;
            // The first-page requests pass "0" as the last argument, and the follow-up requests
            // pass the anchor mid with "-1". In both cases 48 is the page size.
            if (type == 1 || items.isEmpty()) {
                if(ValueUtil.isNotEmpty(url)){
                    str = WeiBoData.submitCourseChat(Long.toString(AppUtils.getLoginUid()),
                            url,
                            LiaoliaoImageGridActivity.this.qid,
                            courseId,
                            chapterId,
                            token,
                            longTarget + "",
                            null,"48","0");
                }else{
                    str = WeiBoData.sendChatCount(Long.toString(AppUtils.getLoginUid()),
                            action,chatTypeParam,
                            qid, "48",
                            "0");
                }
            } else {
                lastMid = ((JSONObject) items.get(items.size() - 1)).optString("mid");
                if(ValueUtil.isNotEmpty(url)){
                    str = WeiBoData.submitCourseChat(Long.toString(AppUtils.getLoginUid()),
                            url,
                            LiaoliaoImageGridActivity.this.qid,
                            courseId,
                            chapterId,
                            token,
                            longTarget + "",
                            lastMid,"48","-1");
                }else{
                    str = WeiBoData.sendChatMessage(Long.toString(AppUtils.getLoginUid()),
                            action,chatTypeParam,
                            qid, lastMid, "48",
                            "-1");
                }

            }
            List list = new ArrayList();
            try {
                JSONObject json = new JSONObject(str);
                parseErrorInfo(json);
                if (errorCode == 0) {
                    totalCount = json.optInt("total");
                    if (totalCount > 0) {
                        String key = "pic_list";
                        if (ValueUtil.isNotEmpty(url)) {
                            key = "image_list";
                        }
                        JSONArray array = json.optJSONArray(key);
                        list = CqObjectUtils.toList(array);
                        // Drops a repeated anchor item at the start of the page, exactly as in the
                        // comment-picture task.
                        if ((lastMid != null) && !list.isEmpty() && lastMid.equals(((JSONObject) list.get(0)).optString("mid"))) {
                            list.remove(0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            if (totalCount == 0) {
                AppUtils.showToast(
                        LiaoliaoImageGridActivity.this,
                        getString(R.string.XNW_PicturesOfCommentArray_1),
                        false);
            }
            if (ValueUtil.isNonEmptyList(list)) {
                updateTitle();
            }
        }

    }
}
