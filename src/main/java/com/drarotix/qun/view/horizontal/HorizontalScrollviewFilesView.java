/*
 * Horizontal strip of twelve prebuilt FileItemView rows that shows the icons and names of attached
 * files, plus a count label. setView fills the first N rows in order, tags each row with its index
 * and hides the rest. The view itself handles each row's click and forwards the tag as an index to
 * OnItemClickListener. The JSONArray overload parses each element into FileInfo with Gson before
 * delegating.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.pojo.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorizontalScrollviewFilesView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout totalLayout;
    private TextView totalText;
    private OnItemClickListener itemClickListener;
    /**
     * Twelve FileItemView rows in display order, indexed the same way as the tags set in setView.
     */
    ArrayList itemViews = new ArrayList<>();


    public HorizontalScrollviewFilesView(Context context) {
        this(context, null);
    }

    public HorizontalScrollviewFilesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollviewFilesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.weiboitem_attachments_views, this);
        LinearLayout viewsParent = view.findViewById(R.id.ll_views_parent);
        int space = (int) context.getResources().getDimension(R.dimen.dimen_5dp);
        int leftSpace = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
        for (int i = 0; i < 12; i++) {
            FileItemView iv = new FileItemView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row also gets the dimen_10dp left margin, rows 0 to 10 get the dimen_5dp
            // right margin, and the last row gets no margin.
            if (i == 0) {
                layoutParams.leftMargin = leftSpace;
                layoutParams.rightMargin = space;
            } else if (i < 11) {
                layoutParams.rightMargin = space;
            }
            iv.setLayoutParams(layoutParams);
            viewsParent.addView(iv);
            iv.setOnClickListener(this);
            itemViews.add(iv);
        }

        totalLayout = view.findViewById(R.id.rl_total);
        // Hidden until setView receives more than one file.
        totalLayout.setVisibility(GONE);
        totalText = view.findViewById(R.id.tv_total);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // The tag is the row index set in setView; rows that were never filled have no tag and
            // are ignored.
            int index = (int) tag;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setView(JSONArray array) {
        // A null array returns without changing visibility; an empty array reaches the list
        // overload and hides the view.
        if (array == null) {
            return;
        }
        Gson gson = new Gson();
        List<FileInfo> fileInfos = new ArrayList<FileInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            FileInfo info = gson.fromJson(object.toString(), FileInfo.class);
            // When the JSON has no filename, orig_filename is used so the row still has a name to
            // show.
            if (info.getFilename() == null) {
                info.setFilename(info.getOrig_filename());
            }
            fileInfos.add(info);
        }
        setView(fileInfos);
    }

    public void setView(List<FileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only the first twelve files get rows; for example, 15 files fill all twelve rows while
        // the count label reads 15.
        for (int i = 0; i < itemViews.size(); i++) {
            FileItemView view = (FileItemView) itemViews.get(i);
            if (i < fileInfos.size()) {
                FileInfo fileInfo = fileInfos.get(i);
                view.setVisibility(VISIBLE);
                view.setView(fileInfo.getFilename());
                view.setTag(Integer.valueOf(i));
            } else {
                view.setVisibility(GONE);
            }
        }
        // The count label shows only for two or more files, so a single file appears as its row
        // alone.
        boolean show = fileInfos.size() > 1;
        totalLayout.setVisibility(show ? VISIBLE : GONE);

        if (show) {
            String te = getContext().getString(R.string.attach_number);
            totalText.setText(String.format(Locale.CHINESE, te, fileInfos.size()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
