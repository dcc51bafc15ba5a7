package com.drarotix.qun.activity.chat.emotion.emoji.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.Constants;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonPageEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonDisplayListener;

import java.util.ArrayList;

/**
 * The cells of one emoticon page; the last cell is the delete button when the page shows one.
 * What a cell shows is left to the display listener.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ArrayList<T> data = new ArrayList<>();
    protected final EmoticonPageEntity pageEntity;
    protected final EmoticonClickListener clickListener;
    protected EmoticonDisplayListener<T> displayListener;
    protected int delBtnPosition = -1;
    protected int itemLayout = R.layout.item_emoticon;
    /** What a tap on a cell hands the click listener: a text face, or a big image (Constants). */
    protected int clickType = Constants.EMOTICON_CLICK_TEXT;

    @SuppressWarnings("unchecked")
    public EmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageEntity = pageEntity;
        this.clickListener = clickListener;
        if (pageEntity.getEmoticonList() != null) {
            data.addAll(pageEntity.getEmoticonList());
        }
        if (pageEntity.isShowDelBtn()) {
            delBtnPosition = data.size();
        }
    }

    public void setOnDisPlayListener(EmoticonDisplayListener<T> displayListener) {
        this.displayListener = displayListener;
    }

    public boolean isDelBtn(int position) {
        return position == delBtnPosition;
    }

    @Override
    public int getCount() {
        return data.size() + (delBtnPosition >= 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(itemLayout, parent, false);
            viewHolder.rootView = convertView;
            viewHolder.ly_root = convertView.findViewById(R.id.ly_root);
            viewHolder.iv_emoticon = convertView.findViewById(R.id.iv_emoticon);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final boolean isDelBtn = isDelBtn(position);
        final T model = (T) getItem(position);
        if (displayListener != null) {
            displayListener.onBindView(viewHolder, model, isDelBtn);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEmoticonClick(model, clickType, isDelBtn);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public TextView tv_name;
    }
}
