/*
 * Draws the person list as grouped rows and lets a side index jump between initial letters. Each
 * row reads its data through SelPresenter, so it shows the model's current, possibly filtered,
 * list. Grouping compares each row's initial with its neighbours, which forms runs because the
 * model keeps the list in pinyin order. The content of the logged-in user's row is hidden, and
 * getView skips rows whose uid is 0.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class SingleSeleAdapter extends BaseAdapter implements SectionIndexer {
    private final SelPresenter presenter;
    private final Context context;

    public SingleSeleAdapter(Context context, SelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Picks the row background from whether the previous and next rows share this row's initial,
     * and shows the letter header only where a run starts. Example: for names starting A, A, A, B
     * the rows get top (header A), middle, bottom and single (header B). The four branches cover
     * every combination, so one always applies.
     */
    private void bindCatalog(int position, ViewHolder holder) {
        String catalog = PingYinUtil.getFirstUpper(presenter.getName(position));
        String lastCatalog = (position - 1) >= 0 ? PingYinUtil.getFirstUpper(presenter.getName(position - 1)) : "";
        String nextCatalog = (position + 1) < presenter.getSize() ? PingYinUtil.getFirstUpper(presenter.getName(position + 1)) : "";
        if (!catalog.equals(lastCatalog) && !catalog.equals(nextCatalog)) {
            holder.container.setBackgroundResource(R.drawable.my_set_item_single_selector);
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(catalog);
        } else if (!catalog.equals(lastCatalog) && catalog.equals(nextCatalog)) {
            holder.container.setBackgroundResource(R.drawable.my_set_item_top_selector);
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(catalog);
        } else if (catalog.equals(lastCatalog) && catalog.equals(nextCatalog)) {
            holder.container.setBackgroundResource(R.drawable.my_set_item_middle_selector);
            holder.catalog.setVisibility(View.GONE);
            holder.catalog.setText("");
        } else if (catalog.equals(lastCatalog) && !catalog.equals(nextCatalog)) {
            holder.container.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
            holder.catalog.setVisibility(View.GONE);
            holder.catalog.setText("");
        }
    }

    /**
     * Baseline for a recycled view before bindCatalog sets the final background and header.
     */
    private void resetBackground(ViewHolder holder) {
        holder.container.setBackgroundResource(R.drawable.my_set_item_single_selector);
        holder.catalog.setVisibility(View.GONE);
        holder.catalog.setText("");
    }

    private void bindItem(int position, ViewHolder holder) {
        String icon = presenter.getIcon(position);
        holder.icon.setImageUrl(icon, R.drawable.user_default);

        String identification = presenter.getIdentification(position);
        // Only the identifications owner and master get a badge. Anything else, null included,
        // hides it, so a recycled view does not keep an old badge.
        if (ValueUtil.isNotEmpty(identification) && "owner".equals(identification)) {
            holder.badge.setImageResource(R.drawable.qun_zhu_bg);
            holder.badge.setVisibility(View.VISIBLE);
        } else if (ValueUtil.isNotEmpty(identification) && "master".equals(identification)) {
            holder.badge.setImageResource(R.drawable.qun_manger_bg);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        String nick = DisplayNameUtil.getDisplayName(presenter.getName(position),
                presenter.getAccount(position));
        holder.nick.setText(nick);
        // The check mark follows the Person's own selected flag, which PersonModel sets and clears
        // along with its selection.
        if (((Person) getItem(position)).isSelected()) {
            holder.checkBox.setImageResource(R.drawable.img_member_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.img_member_not_checked);
        }
    }

    @Override
    public int getCount() {
        return presenter.getPersons().size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null; otherwise the position goes straight to List.get.
        if (ValueUtil.isNonEmptyList(presenter.getPersons())) {
            return presenter.getPersons().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan that returns the first row whose initial's char code is at least the section
     * value; this works because rows are sorted. Returns -1 if no row matches. Example: with
     * initials B, C, F, section 'D' returns the F row at index 2. Rows whose lookup throws
     * NullPointerException are skipped.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            try {
                char firstChar = PingYinUtil.getFirstUpper(presenter.getName(i)).charAt(0);
                if (firstChar >= section) {
                    return i;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        try {
            // The section is the initial's char code, e.g. 65 for A, the same value
            // getPositionForSection compares against.
            return PingYinUtil.getFirstUpper(presenter.getName(position)).charAt(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder h;
        // ViewHolder pattern: child views are looked up once per inflated row and reused through
        // the tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_select, null);
            h = new ViewHolder();
            h.catalog = (TextView) v.findViewById(R.id.fienditem_catalog);
            h.icon = (AsyncImageView) v.findViewById(R.id.friend_icon);
            h.badge = v.findViewById(R.id.iv_qun_zhu);
            h.nick = (TextView) v.findViewById(R.id.friend_nick);
            h.checkBox = v.findViewById(R.id.cb_friend_select);
            h.container = v.findViewById(R.id.rl_member);
            v.setTag(h);
        } else {
            h = (ViewHolder) v.getTag();
        }
        final long uid = presenter.getUid(position);
        // getUid returns 0 for a position past the end; the view is then returned without
        // rebinding.
        if (uid == 0) {
            return v;
        }
        // Visibility is restored because a recycled view may last have shown the logged-in user's
        // row with its children hidden.
        if (uid != AppUtils.getLoginUid()) {
            resetBackground(h);
            h.icon.setVisibility(View.VISIBLE);
            h.nick.setVisibility(View.VISIBLE);
            h.checkBox.setVisibility(View.VISIBLE);
            bindCatalog(position, h);
            bindItem(position, h);
        } else {
            h.catalog.setVisibility(View.GONE);
            h.icon.setVisibility(View.GONE);
            h.badge.setVisibility(View.GONE);
            h.nick.setVisibility(View.GONE);
            h.checkBox.setVisibility(View.GONE);
        }
        return v;
    }

    public static class ViewHolder {
        TextView catalog;
        AsyncImageView icon;
        ImageView badge;
        TextView nick;
        RelativeLayout container;
        ImageView checkBox;

    }
}
