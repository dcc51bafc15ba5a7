/*
 * Flattens three lists of ItemData rows (provinces, then cities, then schools) into one sequence
 * for a list view whose section rows can be pinned. It picks one of four layouts from each row's
 * viewType and fills it with the row's name. The location row's text comes from a location state
 * and a locating flag that callers set through the setters. Both values are read only when rows
 * are bound, so a change shows once the list rebinds. A tap on a school row returns that school to
 * the hosting activity in a result bundle and closes it, while a tap on a province row opens a
 * city picker for a result.
 */
package com.drarotix.qun.create.schoolnode.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.create.schoolnode.GetCityActivity;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.create.schoolnode.weight.PinnedSearchBarHeaderListView;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.baidu.BDLocation;

import java.util.ArrayList;

public final class SelectPortAdapter extends XnwBaseAdapter implements PinnedSearchBarHeaderListView.PinnedSectionListAdapter, AdapterView.OnItemClickListener {
    private ItemData locateItem;
    private ItemData sectionItem;
    private final Context context;
    private final ArrayList provinceList;
    private final ArrayList cityList;
    private final ArrayList schoolList;
    private final LayoutInflater inflater;
    /**
     * Read by the location row: 2 shows the row item's name, 3 shows the failure text, and any
     * other value leaves the text blank.
     */
    private int locateState;
    /**
     * While true, the refresh button shows the locating text instead of the refresh text.
     */
    private boolean locating;
    /**
     * Attached to the location row's refresh button on every bind, so the caller handles refresh
     * taps.
     */
    private final View.OnClickListener clickListener;
    private final String locateFailText;
    private final String locatingText;
    private final String refreshText;

    public SelectPortAdapter(Context context, ArrayList provinceList, ArrayList cityList, ArrayList schoolList, View.OnClickListener clickListener) {
        this.context = context;
        this.provinceList = provinceList;
        this.cityList = cityList;
        this.schoolList = schoolList;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        locateFailText = context.getString(R.string.locate_fail);
        locatingText = context.getString(R.string.locate_ing);
        refreshText = context.getString(R.string.refresh);
        initItems();
    }

    /**
     * Prepares a section item that ignores taps (selectable 1) and a location row item that
     * accepts them (selectable 0), each with its view type.
     */
    private void initItems() {
        ItemData item0 = new ItemData();
        sectionItem = item0;
        item0.viewType = ItemDataType.SECTION;
        item0.selectable = 1;
        ItemData item = new ItemData();
        locateItem = item;
        item.viewType = ItemDataType.HOT1;
        item.selectable = 0;
    }

    public interface ItemDataType {
        int SECTION = 0;
        int HOT1 = 1;
        int HOT2 = 2;
        int HOT3 = 3;
        int PROVINCE1 = 4;
        int PROVINCE2 = 5;
        int CITY1 = 6;
        int CITY2 = 7;
    }

    /**
     * These hold the same values as ItemDataType, so the switches here and ItemData.viewType
     * values compare directly.
     */
    public static final int SECTION = 0;
    public static final int HOT1 = 1;
    public static final int HOT2 = 2;
    public static final int HOT3 = 3;
    public static final int PROVINCE1 = 4;
    public static final int PROVINCE2 = 5;
    public static final int CITY1 = 6;
    public static final int CITY2 = 7;

    @Override
    public int getViewTypeCount() {
        // Matches the eight type values 0 to 7. The list view recycles views per type, so every
        // viewType must stay inside this range.
        return 8;
    }

    class ViewHolder {
        public int viewType;
        public TextView textLeft;
        public TextView refreshView;
    }

    /**
     * Reuses convertView when it carries a ViewHolder, because the list view hands back only views
     * of the same type, so the holder's fields fit. Otherwise it inflates the layout for the type:
     * types 2, 4 and 6 share layout 2, and types 3, 5 and 7 share layout 3.
     */
    private View bindItemView(ItemData item, View convertView, int viewType) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            switch (viewType) {
                case SECTION:
                    convertView = inflater.inflate(R.layout.item_select_port_0, null);
                    break;
                case HOT1:
                    convertView = inflater.inflate(R.layout.item_select_port_1, null);
                    break;
                case HOT2:
                    convertView = inflater.inflate(R.layout.item_select_port_2, null);
                    break;
                case HOT3:
                    convertView = inflater.inflate(R.layout.item_select_port_3, null);
                    break;
                case PROVINCE1:
                    convertView = inflater.inflate(R.layout.item_select_port_2, null);
                    break;
                case PROVINCE2:
                    convertView = inflater.inflate(R.layout.item_select_port_3, null);
                    break;
                case CITY1:
                    convertView = inflater.inflate(R.layout.item_select_port_2, null);
                    break;
                case CITY2:
                    convertView = inflater.inflate(R.layout.item_select_port_3, null);
                    break;
            }
            holder = new ViewHolder();
            initHolder(convertView, holder, viewType);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        }
        bindHolder(holder, item);
        return convertView;
    }

    @Override
    public boolean isSectionType(int viewType) {
        // Rows of these three types are the ones the pinned list treats as headers.
        return (viewType == ItemDataType.SECTION || viewType == ItemDataType.HOT2 || viewType == ItemDataType.PROVINCE1);
    }

    /**
     * Looks up the text views the layout has: section rows have none, the location row also has a
     * refresh button, and the others have only the left text. The viewType is stored so that
     * binding knows which fields exist.
     */
    public void initHolder(View convertView, ViewHolder holder, int viewType) {
        switch (viewType) {
            case SECTION:
                break;
            case HOT1:
                holder.textLeft = convertView.findViewById(R.id.tv_left);
                holder.refreshView = convertView.findViewById(R.id.tv_refresh);
                BaseActivityUtils.applyFontScale(holder.textLeft, null);
                BaseActivityUtils.applyFontScale(holder.refreshView, null);
                break;
            case HOT2:
            case CITY1:
            case PROVINCE1:
                holder.textLeft = convertView.findViewById(R.id.tv_left);
                BaseActivityUtils.applyFontScale(holder.textLeft, null);
                break;
            case HOT3:
            case CITY2:
            case PROVINCE2:
                holder.textLeft = convertView.findViewById(R.id.tv_left);
                BaseActivityUtils.applyFontScale(holder.textLeft, null);
                break;
        }
        holder.viewType = viewType;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    public void setLocateState(int locateState) {
        this.locateState = locateState;
    }

    @Override
    public int getCount() {
        // The rows run through the three lists, as getItem reads them.
        return (provinceList == null ? 0 : provinceList.size()) + (cityList == null ? 0 : cityList.size())
                + (schoolList == null ? 0 : schoolList.size());
    }

    /**
     * Maps a flat position onto the three lists in turn. With 3 provinces, 2 cities and 4 schools,
     * position 4 gives cityList.get(1) and position 6 gives schoolList.get(1). A position past all
     * rows gives null.
     */
    @Override
    public Object getItem(int position) {
        if (ValueUtil.isNonEmptyArrayList(provinceList) && position < provinceList.size()) {
            return provinceList.get(position);
        } else if (ValueUtil.isNonEmptyArrayList(cityList) && ((position - provinceList.size()) < cityList.size())) {
            return cityList.get(position - provinceList.size());
        } else if (ValueUtil.isNonEmptyArrayList(schoolList) && ((position - provinceList.size() - cityList.size()) < schoolList.size())) {
            return schoolList.get(position - provinceList.size() - cityList.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            return ((ItemData) item).viewType;
        }
        // Rows with no item count as section rows.
        return SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemData item = (ItemData) getItem(position);
        // Rows without an item get no view.
        if (item != null) {
            int viewType = getItemViewType(position);
            if (viewType >= 0) {
                return bindItemView(item, convertView, viewType);
            }
        }
        return null;
    }

    public void onLocated(BDLocation location) {

    }

    public void bindHolder(ViewHolder holder, ItemData item) {
        switch (holder.viewType) {
            case SECTION:
                break;
            case HOT1:
                if (locateState == 2) {
                    holder.textLeft.setText(item.name);
                } else if (locateState == 3) {
                    holder.textLeft.setText(locateFailText);
                } else {
                    holder.textLeft.setText("");
                }
                holder.refreshView.setOnClickListener(clickListener);
                if (locating) {
                    holder.refreshView.setText(locatingText);
                } else {
                    holder.refreshView.setText(refreshText);
                }
                break;
            case HOT2:
            case CITY1:
            case PROVINCE1:
                holder.textLeft.setText(item.name);
                break;
            case HOT3:
            case CITY2:
            case PROVINCE2:
                holder.textLeft.setText(item.name);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // List positions run one ahead of adapter rows, so list position 1 is row 0. Position
            // 0 asks for row -1, which with a non-empty province list makes provinceList.get throw
            // IndexOutOfBoundsException; that exception is caught below and the tap is ignored.
            ItemData item = (ItemData) getItem(position - 1);
            if (item == null || item.selectable == 1) {
                // ture不可以点击
                return;
            }
            switch (item.viewType) {
                // For school rows the school's fields go back to the hosting activity, which then
                // closes. The context must be an Activity, since it is cast here.
                case HOT3:
                case CITY2: {
                    Bundle bundle = new Bundle();
                    bundle.putString("school_name", item.name);
                    bundle.putString("sn_id", item.snId);
                    bundle.putString("county_code", item.countyCode);
                    bundle.putString("type", item.type);
                    // Only CITY2 rows add their code under school_qun_id.
                    if (item.viewType == CITY2) {
                        bundle.putString("school_qun_id", item.code);
                    }
                    Activity activity = (Activity) context;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
                    activity.finish();
                    break;
                }
                // Province rows open GetCityActivity with the province's code and name, using
                // request code 10 for the result.
                case PROVINCE2: {
                    Bundle bundle = new Bundle();
                    bundle.putString("province_id", item.code);
                    bundle.putString("province_name", item.name);
                    StartActivityUtils.startActivityForResultWithBundle(context,
                            bundle, GetCityActivity.class, 10);
                    break;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
