/*
 * Binds rows of a selectable source list, each showing a title prefixed with media icons, the
 * content, a formatted ctime and a button that toggles the row's id in and out of a selection. The
 * selection lives in one selectedIds list on the kernel, shared by every row it binds. Clicks
 * change that list and post an EvaluationSelectSourceFlag on the event bus carrying the same list.
 * Later, resolveUpdate can swap in the list from a matching flag. isValidItem accepts every item,
 * so this kernel claims every row it is asked about.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.qun.selectsubject.model.EvaluationSelectSourceFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EvalSelectSourceItem implements IWeiboItemKernal
{
    /**
     * Ids are compared as strings from optString("id"). The click handler adds an id only when it
     * is not already present, so clicks never store duplicates.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * A scratch list reused by bindTitle for each row.
     */
    List<Drawable> drawables = new ArrayList<>();

    @Override
    public void convert(WeiboTypeViewHolder holder, Object item, int position) {
        bindView(holder, (JSONObject) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isValidItem((JSONObject) item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.evaluation_select_source_item;
    }

    @Override
    public int onUpdateItem(Object item, Object value) {
        return resolveUpdate((JSONObject) item, value);
    }

    /**
     * 检查当前位置Item是否支持本类型数据.
     */

    public boolean isValidItem(JSONObject itemJson, int position) {
        return true;
    }

    public void bindView(WeiboTypeViewHolder holder, final JSONObject item, int position){
        final Context ctx= holder.itemView.getContext();
        View ll = holder.getViewById(R.id.view_line);
        final TextView tv_select = holder.getViewById(R.id.tv_select);
        TextView tv_title = holder.getViewById(R.id.tv_subject);
        TextView tv_cotent = holder.getViewById(R.id.tv_cotent);
        TextView tv_time = holder.getViewById(R.id.tv_time);

        // The button is set from selectedIds before any click, so a reused row shows the state of
        // the item now bound to it, not the previous one.
        updateSelectButton(tv_select,item,ctx);
        // The divider is hidden only at position 1 and shown at every other position.
        if(1!= position){
            ll.setVisibility(View.VISIBLE);
        }else{
            ll.setVisibility(View.GONE);
        }

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationSelectSourceFlag flag=new EvaluationSelectSourceFlag();
                // Toggle: an unselected id is added and the button switches to the txt_ffaa33
                // colour with the cancel label. A selected id is removed and the button goes back
                // to white with the select label.
                if(!selectedIds.contains(item.optString("id"))){
                    tv_select.setEnabled(true);
                    tv_select.setTextColor(ctx.getResources().getColor(R.color.txt_ffaa33));
                    tv_select.setText(ctx.getString(R.string.cancel));
                    flag.selected=true;
                    selectedIds.add(item.optString("id"));
                }else{
                    tv_select.setEnabled(true);
                    tv_select.setTextColor(ctx.getResources().getColor(R.color.white));
                    tv_select.setText(ctx.getString(R.string.str_selection));
                    flag.selected=false;
                    selectedIds.remove(item.optString("id"));
                }
                flag.id= SJ.getString(item,"id");
                // The flag carries a reference to the live list, not a copy, so later clicks
                // change the list that receivers already hold.
                flag.selectedIds=selectedIds;
                EventBusUtils.post(flag);
            }
        });

        tv_cotent.setText(item.optString("content"));
        tv_time.setText(TimeUtil.formatFullTime(item.optLong("ctime")));
        bindTitle(tv_title, item);
    }

    /**
     * Mirrors the click handler's two button states, so a rebind and a click give the same look.
     */
    private void updateSelectButton(final TextView tv_select,JSONObject item,Context ctx) {
        if(selectedIds.contains(item.optString("id"))){
            tv_select.setEnabled(true);
            tv_select.setTextColor(ctx.getResources().getColor(R.color.txt_ffaa33));
            tv_select.setText(ctx.getString(R.string.cancel));
        }else{
            tv_select.setEnabled(true);
            tv_select.setTextColor(ctx.getResources().getColor(R.color.white));
            tv_select.setText(ctx.getString(R.string.str_selection));
        }
    }

    /**
     * Only an EvaluationSelectSourceFlag with the same id as this item is taken: selectedIds is
     * replaced by the flag's list and 1002 is returned. Anything else returns 1000 and changes
     * nothing.
     */
    public int resolveUpdate(JSONObject item, Object value) {
        if (value instanceof EvaluationSelectSourceFlag) {
            EvaluationSelectSourceFlag vo = (EvaluationSelectSourceFlag) value;
            if (TextUtils.equals(vo.id, SJ.getString(item,"id"))) {
                selectedIds=vo.selectedIds;
                return 1002;
            }
        }
        return 1000;
    }

    public void bindTitle(TextView tv, JSONObject item) {
        // Cleared first because the field is shared across rows; without this, icons from earlier
        // rows would pile up in the title.
        drawables.clear();
        boolean image = NoticeHelper.hasImages(item);
        boolean video = NoticeHelper.hasVideo(item);
        boolean voice = NoticeHelper.hasAudio(item);
        boolean hasAttachment = NoticeHelper.hasAttachments(item);
        // Type 16 adds the question icon after all the media icons.
        boolean questionType = SJ.getInt(item,"type")==16? true:false;

        // Icons are added in a fixed order: image, video, voice, attachment, then question. Each
        // one gets its intrinsic size as bounds, which ImageSpan needs in order to draw it.
        if(image){
            Drawable drawable = Xnw.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_image);
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables.add(drawable);
        }

        if(video){
            Drawable drawable = Xnw.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_video);
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables.add(drawable);
        }

        if(voice){
            Drawable drawable = Xnw.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_voice);
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables.add(drawable);
        }

        if(hasAttachment){
            Drawable drawable = Xnw.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_accessory);
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables.add(drawable);
        }

        if(questionType){
            Drawable drawable = Xnw.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_question);
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables.add(drawable);
        }

        String title = item.optString("title");
        // A title that T.isValidString rejects is replaced by the no_subject string.
        if (!T.isValidString(title)) {
            title = T.getResString(R.string.no_subject);
        }
        SpannableStringBuilder builder = buildTitleSpan(drawables, title);
        tv.setText(builder);
    }
    private SpannableStringBuilder buildTitleSpan(List<Drawable> list, String title) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.clear();
        if (list.size() > 0) {
            // Each icon gets its own placeholder space, and its span covers just that space. With
            // two icons, the text is two spaces then the title, with spans on [0,1) and [1,2).
            for (int i = 0; i < list.size(); i++) {
                spannable.append(" ");
                ImageSpan imgSpanOrign = new ImageSpan(list.get(i));
                spannable.setSpan(imgSpanOrign, i, i + 1,
                        256);
            }
        }
        spannable.append(title);
        return spannable;
    }
}
