/*
 * Adapts a list of JSON evaluation records to recycled list rows. FilteredAdapter's filterIndices
 * and items decide which record each position shows. When filterIndices is null, positions map
 * straight onto items. getView inflates or reuses a row and its ViewHolder, then bindItem fills
 * the user line, creation date, modification line, stat cells and flag. bindStat fills one stat
 * cell. Stat cells are added to a row as needed and are never removed, so surplus cells are hidden
 * instead.
 */
package com.drarotix.qun.activity.qun.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrmListAdapter extends FilteredAdapter {
  private final LayoutInflater inflater;
  private Context              context;
  private final String         invalidText;

  /**
   * beans becomes the inherited filter index list and mListDataSource the inherited item list. The
   * fallback label for unnamed stats is read once here.
   */
  public CrmListAdapter(Context activity, List beans, List mListDataSource) {
    inflater = LayoutInflater.from(activity);
    context = activity;
    filterIndices = beans;
    items = mListDataSource;
    invalidText = context.getResources().getString(R.string.invalid_evaluation);
  }

  /**
   * Fields are read with defaults, so a record missing "user" leaves the name and icon of a reused
   * row unchanged.
   */
  private void bindItem(JSONObject json, ViewHolder holder) {
    // 用户
    JSONObject user = json.optJSONObject("user");
    if (T.isNonEmptyJsonObject(user)) {
      holder.iconView.setImageUrl(user.optString("icon"), R.drawable.user_default);
      String nameStr = DisplayNameUtil.getDisplayName(user);
      String subject = json.optString("subject_name");
      if (T.isNotEmpty(subject)) {
        // For example, a display name "Alex" with subject "Math" gives "Alex (Math)".
        nameStr = String.format(Locale.getDefault(), "%s (%s)", nameStr, subject);
      }
      holder.nameView.setText(nameStr);
    }

    //  评价时间
    long ctime = SJ.getLong(json, "ctime");
    String date = TimeUtil.formatDate(ctime);
    holder.dateView.setText(date);

    // 修改记录
    String modify_time_label = context.getString(R.string.modify_rizhi_time);
    JSONObject modifier = json.optJSONObject("muser");
    long modifyTimestamp = json.optLong("utime");
    // The modification line is hidden only when there is neither a non-empty "muser" nor a
    // positive "utime". Its text is built only when a modifier display name is available: name,
    // label, then formatted utime.
    if (!T.isNonEmptyJsonObject(modifier) && modifyTimestamp <= 0) {
      holder.modifyView.setVisibility(View.GONE);
    } else {
      String modifyName = null;
      if (T.isNonEmptyJsonObject(modifier)) {
        modifyName = DisplayNameUtil.getDisplayName(modifier);
      }

      if (T.isNotEmpty(modifyName)) {
        String modifyInfo = String.format(Locale.getDefault(), "%s%s%s", modifyName, modify_time_label, TimeUtil.formatTime(modifyTimestamp));
        holder.modifyView.setVisibility(View.VISIBLE);
        holder.modifyView.setText(modifyInfo);
      }
    }

    // 记录
    JSONArray stats = SJ.getJSONArray(json, "stats");
    // The branches keep the row's child count at least stats.length. Example: 4 cells and 2 stats
    // binds cells 0 and 1 and hides cells 2 and 3. Example: 1 cell and 3 stats inflates 2 cells,
    // then binds all 3.
    if (T.isNonEmptyJsonArray(stats)) {
      if (stats.length() == holder.recordCountLayout.getChildCount()) {
        int length = stats.length();
        for (int i = 0; i < length; i++) {
          bindStat(holder, stats, i);
        }
      } else if (holder.recordCountLayout.getChildCount() > stats.length()) {  // 最外层子View数量大于最新返回的数据
        int length = stats.length();
        for (int i = 0; i < length; i++) {
          bindStat(holder, stats, i);
        }

        int outerCount = holder.recordCountLayout.getChildCount();
        for (int i = stats.length(); i < outerCount; i++) {
          LinearLayout childItem = (LinearLayout) holder.recordCountLayout.getChildAt(i);
          childItem.setVisibility(View.GONE);
        }
      } else {  // 最外层子View数量小于最新返回的数据
        int outerCount = holder.recordCountLayout.getChildCount();

        // 补齐不足的Item
        for (int i = outerCount, length = stats.length(); i < length; i++) {
          LayoutInflater inflater = LayoutInflater.from(context);
          View rootView = inflater.inflate(R.layout.classroom_list_item_status_item, null);
          holder.recordCountLayout.addView(rootView);
        }
        // 绑定最新Item数据
        for (int i = 0, length = stats.length(); i < length; i++) {
          bindStat(holder, stats, i);
        }
      }
      holder.recordCountLayout.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the space of the stats row when a record has no stats.
      holder.recordCountLayout.setVisibility(View.INVISIBLE);
    }

    // A missing "is_zp" reads as 0, so the flag shows only for a positive value.
    boolean isZp = SJ.getIntByKeys(json, 0, "is_zp") > 0;
    holder.flagView.setVisibility(isZp ? View.VISIBLE : View.GONE);
  }

  /**
   * Expects the cell at position to be a LinearLayout whose first two children are TextViews,
   * count then name. It makes the cell visible again, because earlier binds of this recycled row
   * may have hidden it. The count defaults to "0", and a missing or empty name shows the
   * invalid-evaluation label.
   */
  private void bindStat(ViewHolder holder, JSONArray stats, int position) {
    JSONObject stat = stats.optJSONObject(position);
    LinearLayout childItem = (LinearLayout) holder.recordCountLayout.getChildAt(position);
    childItem.setVisibility(View.VISIBLE);
    TextView contentView = (TextView) childItem.getChildAt(0);
    TextView nameView = (TextView) childItem.getChildAt(1);
    contentView.setText(SJ.getStringByKeys("0", stat, "count"));
    String name = SJ.getStringByKeys(invalidText, stat, "name");
    // 视图已知存在，数据为空处理
    if (!T.isNotEmpty(name)) {
      name = invalidText;
    }
    nameView.setText(name);
  }

  /**
   * 优先filter的数据，如果filter数据为null，就显示源数据
   */
  @Override
  public int getCount() {
    return filterIndices != null ? super.getCount() : T.isNonEmptyList(items) ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // When no filter is set, a position outside items returns null instead of throwing.
    return filterIndices != null ? super.getItem(position) : T.isNonEmptyList(items) && position < items.size() ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    JSONObject json = (JSONObject) getItem(position);
    ViewHolder viewHolder = null;
    View rootView;

    // 复用convertView
    if (convertView == null) {
      viewHolder = new ViewHolder();
      rootView = inflater.inflate(R.layout.classroom_list_item, null);
      BaseActivityUtils.applyFontScale(rootView, null);
      viewHolder.nameView = rootView.findViewById(R.id.tv_top_name);
      viewHolder.iconView = rootView.findViewById(R.id.aiv_icon);
      viewHolder.dateView = rootView.findViewById(R.id.tv_date);
      viewHolder.modifyView = rootView.findViewById(R.id.tv_modify);
      viewHolder.flagView = rootView.findViewById(R.id.iv_evaluation_flag);
      viewHolder.recordCountLayout = rootView.findViewById(R.id.ll_record_count);
      rootView.setTag(viewHolder);
    } else {
      rootView = convertView;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    bindItem(json, viewHolder);

    return rootView;
  }

  /**
   * Caches the row's views so reused rows skip findViewById.
   */
  private final class ViewHolder {
    TextView             nameView;
    AsyncImageView       iconView;
    TextView             dateView;
    TextView             modifyView;
    public LinearLayout  recordCountLayout;
    ImageView            flagView;
  }
}
