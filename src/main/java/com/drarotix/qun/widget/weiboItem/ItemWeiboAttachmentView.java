/*
 * Shows a weibo's attach_info array either as a count row for several files or as one file's name
 * and type icon, and keeps the view hidden when there are none. setFilesData hides the view first,
 * picks the layout, and stores the array as the tag of the inflated root, so the single shared
 * click listener reads the current data when tapped. On click, one readable attachment is opened
 * directly, from disk when a cached copy exists with no download in progress. Several attachments,
 * or one that fails to parse, open the attachment list instead.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.engine.cdn.DownloadFlag;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博列表，附件显示隐藏
 */
public final class ItemWeiboAttachmentView extends FrameLayout {

    /**
     * Inflating with this view as the parent attaches the layout and returns the parent, so this
     * is the view itself; its tag carries the bound attachment array.
     */
    private View rootView;
    private LinearLayout multiLayout;
    private LinearLayout singleLayout;
    private TextView nameView;
    private TextView numView;
    private ImageView iconView;

    /**
     * One listener serves every bind; it holds no data itself and reads the array from the clicked
     * view's tag at click time.
     */
    private final View.OnClickListener clickListener = v -> openAttachment(v);

    public ItemWeiboAttachmentView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ItemWeiboAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ItemWeiboAttachmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setVisibility(GONE);
        // The layout is inflated with the application context, while starting screens later uses
        // the views' own contexts.
        rootView = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.weibo_item_attachment_unit, this);

        multiLayout = rootView.findViewById(R.id.ll_multi);
        singleLayout = rootView.findViewById(R.id.ll_single);
        nameView = rootView.findViewById(R.id.tv_name);
        numView = rootView.findViewById(R.id.tv_num);
        iconView = rootView.findViewById(R.id.iv_icon);
        setVisibility(View.GONE);
    }

    private void openAttachment(View v) {
        Object obj = v.getTag();
        // Any tag other than a JSONArray, including the null set when no attachments are bound,
        // makes the click do nothing.
        if (!(obj instanceof JSONArray)) {
            return;
        }
        JSONArray array = (JSONArray) obj;

        // Only a one-element array gets the direct-open path; three attachments, for example, go
        // straight to openAttachmentList.
        if (array.length() == 1) {
            String json = array.optString(0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String filename = jsonObject.optString("filename");
                long fileSize = jsonObject.optLong("file_size");
                String filePath = jsonObject.optString("file_path");
                // Without a cached file for this path and name, the attachment JSON is handed to
                // openAttachmentByName.
                if (!FileUtils.isCachedFileExists(filePath, filename)) {
                    StartActivityUtils.openAttachmentByName(v.getContext(), json);
                    return;
                } else {
                    String savePath = FileUtils.resolvePath(filePath, filename, false);
                    // A cached copy is opened from disk only when the flag for its save path shows
                    // no download in progress; otherwise it goes through openAttachmentByName like
                    // an uncached file.
                    DownloadFlag flag = new DownloadFlag(savePath);
                    if (flag.isNotDownloading()) {
                        StartActivityUtils.openDownloadedFile(v.getContext(), filePath, filename, fileSize);
                        return;
                    } else {
                        StartActivityUtils.openAttachmentByName(v.getContext(), json);
                        return;
                    }
                }
            } catch (JSONException e) {
                // A parse failure falls out of this block to the list screen below, so the tap
                // still opens a screen.
                e.printStackTrace();
            }
        }
        StartActivityUtils.openAttachmentList(getContext(), array.toString());
    }

    /**
     * 展示附件数量
     *
     * @param num 附件数量
     */
    private void showCount(int num) {
        multiLayout.setVisibility(VISIBLE);
        singleLayout.setVisibility(GONE);
        // For num 3 the row reads (3).
        String text = "(" + num + ")";
        numView.setText(text);
        setVisibility(VISIBLE);
    }

    /**
     * 单个附件展示
     *
     * @param attachArray 附件
     */
    private void showSingleFile(JSONArray attachArray) {
        multiLayout.setVisibility(GONE);
        singleLayout.setVisibility(VISIBLE);
        try {
            String json = attachArray.optString(0);
            JSONObject jo = new JSONObject(json);
            // The name is looked up by the keys filename and orig_filename with "" as the default,
            // and the same name picks the icon through AttachmentUtil.
            String name = SJ.getStringByKeys("", jo, "filename", "orig_filename");
            nameView.setText(!TextUtils.isEmpty(name) ? name : "");
            int resId = AttachmentUtil.getFileIconRes(name);
            iconView.setImageResource(resId);

        } catch (JSONException e) {
            // If the first entry does not parse, the name and icon keep whatever an earlier bind
            // set, and the view is still made visible below.
            e.printStackTrace();
        }

        setVisibility(VISIBLE);
    }

    public void setFilesData(@Nullable JSONObject weibo) {
        // Hiding first means only a branch that finds attachments makes the view visible again.
        setVisibility(GONE);
        if (null == weibo) {
            // Clearing the tag turns any listener left from an earlier bind into a no-op.
            rootView.setTag(null);
            return;
        }
        JSONArray attachArray = weibo.optJSONArray("attach_info");
        if (Macro.isNotEmptyJsonArray(attachArray) && attachArray.length() > 0) {
            int count = attachArray.length();
            // A count of 1 shows the file itself; more than 1 shows only the number.
            if (count > 1) {
                showCount(count);
            } else if (count == 1) {
                showSingleFile(attachArray);
            }
            // Listener and tag are set on every bind, so a recycled view clicks through to the
            // current array.
            rootView.setOnClickListener(clickListener);
            rootView.setTag(attachArray);
            return;
        }
        rootView.setTag(null);
    }
}
