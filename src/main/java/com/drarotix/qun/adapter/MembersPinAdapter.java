/*
 * Groups member JSON objects into alphabetical letter sections taken from each object's "pinyin"
 * field. The sections feed a ListView with a pinned header and a section index. pinyinInitial
 * reduces a pinyin string to 'A'–'Z' or '#'. getSectionForPosition, getPositionForSection,
 * getPinnedHeaderState and getView all build on it, so they agree on where each section starts.
 * Rows below hashItemCount form a leading '#' group with its own caption, and the section lookups
 * expect the list to be ordered by initial.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MembersPinAdapter extends BaseAdapter implements IPinnedHeader, SectionIndexer {

    private final Context context;
    /**
     * The caller's list itself is held, not a copy, and every element is cast to JSONObject when
     * read.
     */
    private final ArrayList items;
    /**
     * Position whose letter the pinned header last showed; -1 until the first
     * configurePinnedHeader call.
     */
    private int lastHeaderPosition = -1;
    /**
     * Rows at positions below this count belong to the '#' section whatever their pinyin; at 0
     * there is no such group.
     */
    private int hashItemCount;

    public MembersPinAdapter(final Context context, final ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the upper-case first letter of a pinyin string, or '#' when it is empty or starts
     * with anything other than an ASCII letter. For example, "zhang" gives 'Z', "Li" gives 'L',
     * and both "3d" and "" give '#'.
     */
    public static char pinyinInitial(String pinyin) {

        if (TextUtils.isEmpty(pinyin)) {
            return '#';
        }
        try {
            char firstChar = (char) pinyin.charAt(0);

            if ((firstChar >= 'a') && (firstChar <= 'z')) {
                // Lower case becomes upper case by ASCII offset: 'a' (97) minus 32 is 'A' (65).
                firstChar -= 32;
            }
            if ((firstChar >= 'A') && (firstChar <= 'Z')) {
                return firstChar;
            } else {
                return '#';
            }
        } catch (NullPointerException e) {
            return '#';
        }
    }

    @Override
    public void configurePinnedHeader(final View header, final int position) {
        final char header1 = (char) getSectionForPosition(position);
        // Skips the setText when the header already shows this position and letter.
        if (position == lastHeaderPosition && (header1 + "").contentEquals(((TextView) header).getText())) {
            return;
        }
        lastHeaderPosition = position;
        ((TextView) header).setText(header1 + "");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getPinnedHeaderState(final int position) {

        if ((getCount() == 0) || (position < 0)) {
            return 0;
        }
        // 2 when the next row starts another section, else 1
        if (getSectionForPosition(position) != getSectionForPosition(position + 1)) {
            // At the last row, position + 1 maps to section -1, so the last row also reports 2.
            return 2;
        }
        return 1;
    }

    /**
     * Returns the index of the first row whose initial is at or after headerChar. With initials A,
     * A, C, D, a request for 'B' or 'C' gives 2. '#' always gives 0, and a letter past every row
     * gives items.size().
     */
    @Override
    public int getPositionForSection(final int headerChar) {
        if (headerChar == '#') {
            return 0;
        }

        try {
            for (int i = 0; i < items.size(); i++) {
                // Comparison is by char code, and '#' (35) sorts below every letter.
                if (pinyinInitial(((JSONObject) items.get(i)).optString("pinyin")) >= headerChar) {
                    return i;
                }
            }
            return items.size();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Returns the row's initial as an int: '#' for the leading group, the pinyin initial for other
     * rows, and -1 past the end.
     */
    @Override
    public int getSectionForPosition(final int position) {
        try {
            if (position < hashItemCount) {
                return '#';
            }
            if (position < items.size()) {
                return pinyinInitial(((JSONObject) items.get(position)).optString("pinyin"));
            } else {
                return -1;
            }

        } catch (NullPointerException e) {
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        // A row is inflated only when there is no view to recycle; its ViewHolder tag caches the
        // child lookups for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.qunfriend_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.catalogView = convertView.findViewById(R.id.fienditem_catalog);
            holder.iconView = convertView.findViewById(R.id.friend_icon);
            holder.nickView = convertView.findViewById(R.id.friend_nick);
            holder.rightImage = convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final JSONObject item = (JSONObject) items.get(pos);

        RequestOptions options = new RequestOptions();
        options.centerCrop();

        // The icon is loaded asynchronously as a bitmap and center-cropped, then wrapped in a
        // circular RoundedBitmapDrawable before it is set.
        Glide.with(context).asBitmap().load(((JSONObject) items.get(pos)).optString("icon")).apply(options).into(new BitmapImageViewTarget(holder.iconView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.iconView.setImageDrawable(circularBitmapDrawable);
            }
        });

        final char ch = pinyinInitial(item.optString("pinyin"));

        if (ch >= 0) {
            // The catalog caption heads each section. The '#' group shows a fixed string, and only
            // on row 0.
            if (pos < hashItemCount) {
                if (pos == 0) {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(T.getStringById(
                            R.string.XNW_FriendsAdapter_1));
                } else {
                    holder.catalogView.setVisibility(View.GONE);
                }
            } else if (pos == hashItemCount) {
                // The first row after the '#' group always starts a letter section.
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(ch + "");
            } else if (pos == 0) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(ch + "");
            } else {
                // Otherwise the caption shows only when the initial differs from the previous
                // row's. With initials A, A, B, row 1 hides it and row 2 shows "B".
                final int p = pos - 1;
                final char prevChar = pinyinInitial(
                        ((JSONObject) items.get(p < 0 ? 0 : p)).optString("pinyin"));
                if (ch == prevChar) {
                    holder.catalogView.setVisibility(View.GONE);
                } else {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(ch + "");
                }
            }
        }

        holder.nickView.setText(DisplayNameUtil.getDisplayName(item));
        return convertView;
    }

    public static class ViewHolder {

        TextView catalogView;
        AsyncImageView iconView;
        TextView nickView;
        ImageView rightImage;
    }
}
