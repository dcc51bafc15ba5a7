/*
 * Fills a vertical LinearLayout with one row per blog and recycles the row views the layout held
 * before. fillBlogs moves the layout's children into a pool owned by the caller and empties the
 * layout. For each blog it then takes a pooled row or inflates one with a holder in its tag, picks
 * a thumbnail source by a fixed priority, and sets title and content through bindTitleAndContent.
 * openBlog is also used by HomePageAdapter's picture-and-title list.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

class BlogAdapter {

    /**
     * blogs holds BlogItem objects. The views pool must contain only rows made here, because a
     * reused row is cast back to BlogViewHolder through its tag. Pooled rows left over once
     * blogs.size() rows are placed stay in the pool for a later call.
     */
    static void fillBlogs(final Context context, final List blogs, LinearLayout homeBlogLayout, List<View> views) {
        int childCount = homeBlogLayout.getChildCount();

        // Every current child joins the pool before the layout is emptied. A section that now has
        // fewer blogs therefore leaves its spare rows for other callers.
        for (int i = 0; i < childCount; i++) {
            views.add(homeBlogLayout.getChildAt(i));
        }

        homeBlogLayout.removeAllViews();

        for (int i = 0; i < blogs.size(); i++) {
            View convertView;
            final BlogViewHolder holder;

            // Rows are taken from the front of the pool. An empty pool means a fresh inflate, and
            // its child views are looked up once and kept in the holder.
            if (views.size() == 0) {
                convertView = View.inflate(context, R.layout.qun_home_page_item_blog, null);
                holder = new BlogViewHolder();

                holder.setTitleTxt((TextView) convertView.findViewById(R.id.title_txt));
                holder.setContentTxt((TextView) convertView.findViewById(R.id.content_txt));
                holder.setFootprintCountTxt((TextView) convertView.findViewById(R.id.footprint_count_txt));
                holder.setImageLayout(convertView.findViewById(R.id.image_layout));
                holder.setImageView((AsyncImageView) convertView.findViewById(R.id.image_view));
                holder.setVideoIcon((ImageView) convertView.findViewById(R.id.video_icon));
                holder.setActivityIcon((ImageView) convertView.findViewById(R.id.activity_icon));

                convertView.setTag(holder);
            } else {
                convertView = views.get(0);
                views.remove(0);
                holder = (BlogViewHolder) convertView.getTag();
            }

            homeBlogLayout.addView(convertView);

            final BlogItem blog = (BlogItem) blogs.get(i);

            // blog is final per pass, so a row's click opens the blog it shows now, even if the
            // row showed another blog on an earlier call.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBlog(context, blog.getJsonObject());
                }
            });

            holder.getFootprintCountTxt().setText(String.valueOf(blog.getCount()));
            // Every visibility is reset first because a reused row may still carry another blog's
            // state. The branches below change only what their own case needs.
            holder.getImageLayout().setVisibility(View.VISIBLE);
            holder.getImageView().setVisibility(View.VISIBLE);
            holder.getVideoIcon().setVisibility(View.GONE);
            holder.getActivityIcon().setVisibility(View.GONE);
            // The first matching case wins: vote info, then type 7 (poster plus activity icon),
            // type 16, the first picture's medium size, the video still plus video icon, an audio
            // icon, a file icon. With none of these the image area is hidden. For example, a blog
            // with pictures and a video shows its first picture and no video icon.
            if (blog.getVoteInfo() != null) {
                holder.getImageView().setImageResource(R.drawable.vote_style_pic);
            } else if (blog.getType() == 7) {
                holder.getImageView().setPicture(blog.getPoster());
                holder.getActivityIcon().setVisibility(View.VISIBLE);
            } else if (blog.getType() == 16) {
                holder.getImageView().setImageResource(R.drawable.questionnaire_style_pic);
            } else if (blog.getPicList().size() > 0) {
                holder.getImageView().setPicture(((ImageInfo) blog.getPicList().get(0)).getMedium());
            } else if (blog.getVideoInfo() != null) {
                holder.getImageView().setPicture(blog.getVideoInfo().getImage());
                holder.getVideoIcon().setVisibility(View.VISIBLE);
            } else if (blog.getAudioInfo() != null) {
                holder.getImageView().setImageResource(R.drawable.btn_top_weibo_voice_icon);
            } else if (blog.getAttachList().size() > 0) {
                holder.getImageView().setImageResource(R.drawable.btn_top_weibo_file_icon);
            } else {
                holder.getImageView().setVisibility(View.GONE);
                holder.getImageLayout().setVisibility(View.GONE);
            }

            bindTitleAndContent(context, blog, holder);

            // The last row gets the second background selector and every earlier row gets the
            // first. HomePageAdapter uses the same pair on section titles.
            if (i == blogs.size() - 1) {
                convertView.setBackgroundResource(R.drawable.line_bg02_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.line_bg01_selector);
            }
        }
    }

    /**
     * Passes the blog's JSON to the shared weibo dispatcher, which chooses the screen to open.
     */
    static void openBlog(Context context, JSONObject jsonObject) {
        StartActivityUtils.openWeiboDispatch(context, jsonObject);
    }

    /**
     * 标题内容合并
     */
    private static void bindTitleAndContent(Context context, BlogItem item, BlogViewHolder holder) {
        // When both title and content are empty, a fallback title is written into the item itself,
        // not only into the view. The check order is pictures, video, audio, attachments, a
        // reposted blog, and otherwise a default string.
        if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getContent())) {
            if (item.getPicList().size() > 0) {
                item.setTitle(context.getString(R.string.XNW_JournalDetailActivity_17));
            } else if (item.getVideoInfo() != null) {
                item.setTitle(context.getString(R.string.XNW_JournalDetailActivity_18));
            } else if (item.getAudioInfo() != null) {
                item.setTitle(context.getString(R.string.XNW_JournalDetailActivity_19));
            } else if (item.getAttachList().size() > 0) {
                item.setTitle(context.getString(R.string.XNW_JournalDetailActivity_20));
            } else if (item.getRtBlog() != null) {
                item.setTitle(context.getString(R.string.XNW_JournalDetailActivity_2011));
            } else {
                item.setTitle(context.getString(R.string.wt_str));
            }
        }

        // Each text is hidden when it is empty. Shown alone, it may take up to two lines.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.getTitleTxt().setVisibility(View.GONE);
        } else {
            holder.getTitleTxt().setVisibility(View.VISIBLE);
            holder.getTitleTxt().setMaxLines(2);
            holder.getTitleTxt().setText(item.getTitle());
        }
        if (TextUtils.isEmpty(item.getContent())) {
            holder.getContentTxt().setVisibility(View.GONE);
        } else {
            holder.getContentTxt().setVisibility(View.VISIBLE);
            holder.getContentTxt().setText(item.getContent());
            holder.getContentTxt().setMaxLines(2);
        }

        // With both texts present, each is cut to one line, so together they take the same two
        // lines that either one alone may use.
        if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getContent())) {
            holder.getTitleTxt().setMaxLines(1);
            holder.getContentTxt().setMaxLines(1);
        }
    }

    /**
     * Caches a blog row's child views so a reused row is rebound without new findViewById calls.
     * It is stored as the row's tag.
     */
    private static class BlogViewHolder {
        private TextView titleTxt;
        private TextView contentTxt;
        private TextView footprintCountTxt;
        private View imageLayout;
        private AsyncImageView imageView;
        private ImageView videoIcon;
        private ImageView activityIcon;

        TextView getTitleTxt() {
            return titleTxt;
        }

        TextView getContentTxt() {
            return contentTxt;
        }

        TextView getFootprintCountTxt() {
            return footprintCountTxt;
        }

        View getImageLayout() {
            return imageLayout;
        }

        AsyncImageView getImageView() {
            return imageView;
        }

        ImageView getVideoIcon() {
            return videoIcon;
        }

        ImageView getActivityIcon() {
            return activityIcon;
        }

        void setActivityIcon(ImageView activityIcon) {
            this.activityIcon = activityIcon;
        }

        void setContentTxt(TextView contentTxt) {
            this.contentTxt = contentTxt;
        }

        void setFootprintCountTxt(TextView footprintCountTxt) {
            this.footprintCountTxt = footprintCountTxt;
        }

        void setImageLayout(View imageLayout) {
            this.imageLayout = imageLayout;
        }

        void setImageView(AsyncImageView imageView) {
            this.imageView = imageView;
        }

        void setTitleTxt(TextView titleTxt) {
            this.titleTxt = titleTxt;
        }

        void setVideoIcon(ImageView videoIcon) {
            this.videoIcon = videoIcon;
        }
    }
}
