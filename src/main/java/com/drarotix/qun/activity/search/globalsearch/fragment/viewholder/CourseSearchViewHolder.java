/*
 * Row for a course result. bindData reads the CourseSearchData at the position and fills the
 * cover, a title whose leading marker characters buildTitleSpans draws as badges, a row of
 * category tags cut to what fits, the VIP icon, the price views, and the hour and start-time text.
 * A click fetches the item by the position stored in the tag and posts a buy-status request. The
 * shared buyStatusListener, tagged with that course, then enters the course or opens its detail.
 * On failure it opens the detail, either by id or through a SearchCourseItem whose behavior data
 * buildCourseItem picks from the page's SearchInfo. Pixel sizes, the tag TextPaint and the badge
 * labels are computed once in the constructor.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.SearchCourseItem;
import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CourseSearchData;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.textdrawable.util.TextDrawable;
import com.drarotix.qun.widget.textdrawable.util.VerticalImageSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.model.TagData;

import org.json.JSONObject;

public final class CourseSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private AsyncImageView courseImage;
    private TextView categoryView;
    private TextView descriptionView;
    private LinearLayout tagLayout;
    private ImageView vipIcon;
    private LinearLayout priceLayout;
    private TextView realPriceView;
    private TextView oldPriceView;
    private TextView hourCountView;
    private TextView timeView;
    /**
     * These are the marker characters that buildPrefix places before the course name.
     * buildTitleSpans finds them again with a character-class regex and draws each one as an image
     * span, so these values and that pattern must stay in step.
     */
    private final String sunSymbol = "\u2600";
    private final String starSymbol = "\u2605";
    private final String moonSymbol = "\u263e";
    private final String hollowStarSymbol = "\u2606";
    private final String crescentSymbol = "\u263d";
    private String hourAfterFormat;
    /**
     * One listener serves every request from this row. Its tag holds the course that
     * requestBuyStatus set just before the latest request, and both callbacks read the course from
     * that tag.
     */
    private final OnWorkflowListener buyStatusListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject result, int errCode, String errMsg) {
            super.onFailedInUiThread(result, errCode, errMsg);
            Object tag = this.getTag();
            if (tag instanceof CourseSearchData) {
                CourseSearchData courseData = (CourseSearchData) tag;
                // Category 6 opens the detail screen by id alone; every other category gets a
                // SearchCourseItem carrying behavior data from buildCourseItem.
                if (courseData.category == 6) {
                    LiveCourseUtils.startCourseDetail(itemView.getContext(), courseData.id);
                } else {
                    SearchCourseItem course = buildCourseItem(courseData);
                    LiveCourseUtils.startCourseItemDetail(itemView.getContext(), course);
                }
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject result) {
            // qid falls back to 0 when the result does not contain it.
            long qId = SJ.getLong(result, "qid", 0L);
            Object tag = this.getTag();
            if (tag instanceof CourseSearchData) {
                CourseSearchData data = (CourseSearchData) tag;
                // LiveCourseUtils.isFormalCourse decides from the result whether the course is
                // entered directly; otherwise the detail screen opens.
                boolean isFormalCourse = LiveCourseUtils.isFormalCourse(data.id, result);
                if (isFormalCourse) {
                    // A course without courseClass is entered with an empty class id.
                    String classId = data.courseClass != null ? data.courseClass.id : "";
                    LiveCourseUtils.enterCourse(itemView.getContext(), qId, data.id, classId);
                } else {
                    LiveCourseUtils.startCourseDetail(itemView.getContext(), data.id);
                }
            }
        }
    };

    /**
     * Sizes are converted once through DensityUtil.dip2px with the row's context and reused by
     * every bind.
     */
    private final int dp1;
    private final int dp1_5;
    private final int dp2;
    private final int dp9;
    private final int dp10;
    private final int dp15;
    private final int dp13;
    /**
     * This paint uses a 12 dp text size and is used only to measure tag titles in
     * countFittingTags, so the fit count is only as close as this size is to the text in the tag
     * layouts.
     */
    private final TextPaint textPaint;
    private final String extendText;
    private final String speedKillText;
    private final String lianbaoText;
    private final String giveText;

    public CourseSearchViewHolder(Context context, int layoutId, ViewGroup viewGroup, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, layoutId, viewGroup, inputInteract, outputInteract);
        dp1 = DensityUtil.dip2px(itemView.getContext(), 1);
        dp1_5 = DensityUtil.dip2px(itemView.getContext(), 1.5f);
        dp2 = DensityUtil.dip2px(itemView.getContext(), 2);
        dp9 = DensityUtil.dip2px(itemView.getContext(), 9);
        dp10 = DensityUtil.dip2px(itemView.getContext(), 10);
        dp15 = DensityUtil.dip2px(itemView.getContext(), 15);
        dp13 = DensityUtil.dip2px(itemView.getContext(), 13);
        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtil.dip2px(itemView.getContext(), 12));

        // Badge labels drawn into the gradient spans for the star, moon, hollow star and crescent
        // markers.
        extendText = context.getResources().getString(R.string.extend_course);
        speedKillText = context.getResources().getString(R.string.speed_kill_course);
        lianbaoText = context.getResources().getString(R.string.str_lianbao);
        giveText = context.getResources().getString(R.string.str_give_course);
    }

    private void addTags(LinearLayout tagLayout, ArrayList<TagData> tags) {
        // A list that T.isNonEmptyArrayList rejects leaves the old tag views in place; bindData
        // has already hidden tagLayout using the same test.
        if (T.isNonEmptyArrayList(tags)) {
            tagLayout.removeAllViews();

            int count = countFittingTags(tagLayout, tags);
            // Zero means either that no usable width was found or that the first tag alone is too
            // wide; in both cases every tag is added.
            if (count <= 0) {
                count = tags.size();
            }
            for (int i = 0; i < count; i++) {
                String title = tags.get(i).b;
                if (T.isNotEmpty(title)) {
                    View tagView;
                    // The first tag uses a different layout from the tags after it.
                    if (i == 0) {
                        // The view is inflated with no parent, so the root layout params from the
                        // XML are not applied, and addView then gives it the LinearLayout's
                        // default params.
                        tagView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_item_course_tag, null);
                    } else {
                        tagView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_item_course_tag2, null);
                    }
                    TextView textView = tagView.findViewById(R.id.tv_tag);
                    textView.setText(title);
                    tagLayout.addView(tagView);
                }
            }
        }
    }

    private int countFittingTags(LinearLayout tagLayout, ArrayList<TagData> tags) {
        // getWidth is 0 before the first layout pass, so the width is estimated as the screen
        // width minus 158 dp.
        int layoutWidth = tagLayout.getWidth();
        if (layoutWidth <= 0) {
            Context context = itemView.getContext();
            layoutWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 158);
            if (layoutWidth <= 0) {
                return 0;
            }
        }

        int fittingCount = 0;
        float tagWidth = 0;
        int size = tags.size();
        // Each non-empty title costs its measured width plus dp9, and every tag after index 0 adds
        // another dp10 of spacing. For example, with dp9 = 9, dp10 = 10 and titles measuring 50 px
        // each in a 300 px layout, the running widths are 59, 128, 197 and 266, then 335
        // overflows, so the method returns 4.
        for (int i = 0; i < size; i++) {
            String title = tags.get(i).b;
            if (T.isNotEmpty(title)) {
                tagWidth += textPaint.measureText(title) + dp9;
                if (i != 0) {
                    tagWidth += dp10;
                }
                if ((layoutWidth - tagWidth) >= 0) {
                    // The count is the index plus one, so empty titles skipped before a fitting
                    // tag are counted too; addTags skips them again when it adds the views.
                    fittingCount = i + 1;
                } else {
                    break;
                }
            }
        }
        return fittingCount;
    }

    private void requestBuyStatus(Activity activity, CourseSearchData data) {
        // Posts the buy-status query for this course, and the answer arrives in
        // buyStatusListener's UI-thread callbacks.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
        builder.addString("ctype", "live_course");
        builder.addString("cid", data.id);
        // The tag has to be set before the request is sent, so that the callbacks know which
        // course was clicked.
        buyStatusListener.setTag(data);
        ApiWorkflow.request(activity, builder, buyStatusListener, true);
    }

    private CourseSearchData getCourseData(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data instanceof CourseSearchData) {
            return (CourseSearchData) data;
        }
        return null;
    }

    private SearchCourseItem buildCourseItem(CourseSearchData data) {
        SearchCourseItem item = new SearchCourseItem();
        item.setId(data.id);
        SearchInfo info = inputInteract.getPageEntity().searchInfo;
        // The checks run in order: a total of 1 or 2 comes before refreshing, and refreshing comes
        // before finished. Only after those is an offset of 1 or 2 tested, and any other offset
        // leaves behavior unset. With no SearchInfo the item carries only its id.
        if (info != null) {
            if (info.total == 1) {
                item.behavior = new BehaviorBean(data.id, "22", "0", "250", "0", "19");
            } else if (info.total == 2) {
                item.behavior = new BehaviorBean(data.id, "22", "0", "250", "0", "21");
            } else if (info.refreshing) {
                item.behavior = new BehaviorBean(data.id, "22", "0", "19", "0", "19");
            } else if (info.finished) {
                item.behavior = new BehaviorBean(data.id, "22", "0", "21", "0", "21");
            } else {
                if (info.offset == 1) {
                    item.behavior = new BehaviorBean(data.id, "1", "0", "250", "0", "19");
                } else if (info.offset == 2) {
                    item.behavior = new BehaviorBean(data.id, "1", "0", "250", "0", "21");
                }
            }
        }
        return item;
    }

    private SpannableStringBuilder buildTitleSpans(CourseSearchData data, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // 将前缀符号替换为图片标签
        Pattern pattern = Pattern.compile("[\u2600\u2605\u263e\u2606\u263d]");
        // The pattern is compiled on every call. Each match is a single character, so the span
        // from matcher.start() to matcher.end() covers exactly that marker and draws over it while
        // the text still contains it.
        Matcher matcher = pattern.matcher(name);
        while (matcher.find()) {
            String span = matcher.group();
            if (span.startsWith(sunSymbol)) {
                // The sun marker becomes a round badge showing the first character of typeName, so
                // typeName must be non-null and hold at least one character, or substring throws.
                Drawable textDrawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(dp10)
                        .setColor(ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33))
                        .setBorderWidth(dp1)
                        .setBorderColor(ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33))
                        .toShape()
                        .buildRound(data.typeName.substring(0, 1), -1, dp1_5);
                textDrawable.setBounds(0, 0, dp13, dp13);

                VerticalImageSpan imageSpan = new VerticalImageSpan(textDrawable, 100);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.startsWith(starSymbol)) {
                TextDrawable textDrawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(dp10)
                        .setColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                        .toShape()
                        .buildGradient(extendText,
                                ContextCompat.getColor(itemView.getContext(), R.color.red_ff5100),
                                ContextCompat.getColor(itemView.getContext(), R.color.red_fc7e19),
                                dp1_5);
                // If the drawable reports no intrinsic width, a width is estimated from the label
                // length. For example, with dp13 = 26 and dp1_5 = 3, a two-character label gets 26
                // * 2 - 3 = 49 px.
                int drawableWidth = textDrawable.getIntrinsicWidth();
                if (drawableWidth <= 0) {
                    drawableWidth = dp13 * extendText.length() - dp1_5;
                }
                textDrawable.setBounds(0, 0, drawableWidth, dp13);

                VerticalImageSpan imageSpan = new VerticalImageSpan(textDrawable, 100);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.startsWith(moonSymbol)) {
                // 月亮，秒杀课
                TextDrawable textDrawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(dp10)
                        .setColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                        .toShape()
                        .buildGradient(speedKillText,
                                ContextCompat.getColor(itemView.getContext(), R.color.red_ff5100),
                                ContextCompat.getColor(itemView.getContext(), R.color.red_fc7e19),
                                dp1_5);
                // This uses the same width fallback as the star badge, based on the length of
                // speedKillText.
                int drawableWidth = textDrawable.getIntrinsicWidth();
                if (drawableWidth <= 0) {
                    drawableWidth = dp13 * speedKillText.length() - dp1_5;
                }
                textDrawable.setBounds(0, 0, drawableWidth, dp13);

                VerticalImageSpan imageSpan = new VerticalImageSpan(textDrawable, 100);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.startsWith(hollowStarSymbol)) {
                TextDrawable textDrawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(dp10)
                        .setColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                        .toShape()
                        .buildGradient(lianbaoText,
                                ContextCompat.getColor(itemView.getContext(), R.color.red_ff5100),
                                ContextCompat.getColor(itemView.getContext(), R.color.red_fc7e19),
                                dp1_5);
                // This uses the same width fallback, based on the length of lianbaoText.
                int drawableWidth = textDrawable.getIntrinsicWidth();
                if (drawableWidth <= 0) {
                    drawableWidth = dp13 * lianbaoText.length() - dp1_5;
                }
                textDrawable.setBounds(0, 0, drawableWidth, dp13);
                VerticalImageSpan imageSpan = new VerticalImageSpan(textDrawable, 100);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.startsWith(crescentSymbol)) {
                TextDrawable textDrawable = TextDrawable.builder()
                        .withConfig()
                        .setFontSize(dp10)
                        .setColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                        .toShape()
                        .buildGradient(giveText,
                                ContextCompat.getColor(itemView.getContext(), R.color.red_ff5100),
                                ContextCompat.getColor(itemView.getContext(), R.color.red_fc7e19),
                                dp1_5);
                // This uses the same width fallback, based on the length of giveText.
                int drawableWidth = textDrawable.getIntrinsicWidth();
                if (drawableWidth <= 0) {
                    drawableWidth = dp13 * giveText.length() - dp1_5;
                }
                textDrawable.setBounds(0, 0, drawableWidth, dp13);
                VerticalImageSpan imageSpan = new VerticalImageSpan(textDrawable, 100);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private String buildPrefix(CourseSearchData data) {
        StringBuilder prefixBuilder = new StringBuilder();
        // 秒杀课
        if (data.spiking) {
            // Each flag inserts at index 0, so later checks end up in front. With spiking and
            // quaning both set, the result is the crescent, a space, the moon and a space; with
            // all four set, the order is crescent, hollow star, star, moon.
            prefixBuilder.insert(0, moonSymbol + " ");
        }
        if (data.grouping) {
            prefixBuilder.insert(0, starSymbol + " ");
        }
        if (data.unionCourse) {
            prefixBuilder.insert(0, hollowStarSymbol + " ");
        }
        // 送课
        if (data.quaning) {
            prefixBuilder.insert(0, crescentSymbol + " ");
        }
        return prefixBuilder.toString();
    }

    private void bindCategory(CourseSearchData data, TextView categoryView) {
        // Category 2 gets the live label and background; every other value gets the video ones.
        if (data.category == 2) {
            categoryView.setText(R.string.tip_live);
            categoryView.setBackgroundResource(R.drawable.shape_search_yellow_round);
        } else {
            categoryView.setText(R.string.tip_video);
            categoryView.setBackgroundResource(R.drawable.shape_search_blue_round);
        }
        // 隐藏分类文字
        categoryView.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        courseImage = itemView.findViewById(R.id.aiv_course);
        categoryView = itemView.findViewById(R.id.tv_category);
        descriptionView = itemView.findViewById(R.id.tv_description);
        tagLayout = itemView.findViewById(R.id.ll_tag);
        vipIcon = itemView.findViewById(R.id.iv_vip_course);
        priceLayout = itemView.findViewById(R.id.ll_price);
        realPriceView = itemView.findViewById(R.id.tv_real_price);
        oldPriceView = itemView.findViewById(R.id.tv_old_price);
        hourCountView = itemView.findViewById(R.id.tv_course_hour_count);
        timeView = itemView.findViewById(R.id.tv_time);
        itemView.setOnClickListener(this);
        // This is read in initViews, which runs from the base constructor; the field has no
        // initializer, so the value survives the subclass initialisation.
        hourAfterFormat = itemView.getResources().getString(R.string.update_course_hour_after);
    }

    @Override
    public void bindData(int position) {
        // The position is written to the tag before the data lookup, so onClick can fetch the item
        // again by position.
        itemView.setTag(position);
        CourseSearchData courseData = getCourseData(position);
        if (courseData != null) {
            courseImage.setPicture(courseData.cover);

            // 设置直播、录播标签
            bindCategory(courseData, categoryView);

            String prefix = buildPrefix(courseData);
            // 设置题目
            SpannableStringBuilder spanBuilder = buildTitleSpans(courseData, prefix + courseData.name);
            descriptionView.setText(spanBuilder);

            // Visibility is set before addTags because addTags leaves the old views in place when
            // the list is empty.
            int tagVisibility = T.isNonEmptyArrayList(courseData.categories) ? View.VISIBLE : View.GONE;
            tagLayout.setVisibility(tagVisibility);
            addTags(tagLayout, courseData.categories);
            vipIcon.setVisibility(courseData.vipCourse ? View.VISIBLE : View.GONE);
            //price
            if (courseData.courseClass != null) {
                // A non-empty priceShow text takes precedence over the numeric prices; it is shown
                // at 12 dp and the old price is hidden.
                if (T.isNotEmpty(courseData.courseClass.priceShow)) {
                    priceLayout.setVisibility(View.VISIBLE);
                    realPriceView.setVisibility(View.VISIBLE);
                    oldPriceView.setVisibility(View.GONE);
                    realPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    realPriceView.setText(courseData.courseClass.priceShow);
                } else if (!courseData.vipCourse) {
                    // A specialPrice of 0 or more counts as a discount: the regular price is shown
                    // struck through, and specialPrice goes through PriceFreeUtil.bindPrice. A
                    // negative specialPrice shows only the regular price through bindPriceText.
                    if (courseData.courseClass.specialPrice >= 0) {
                        oldPriceView.setText(String.valueOf(courseData.courseClass.price));
                        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        oldPriceView.setVisibility(View.VISIBLE);
                        PriceFreeUtil.bindPrice(getContext(), realPriceView, courseData.courseClass.specialPrice);
                    } else {
                        oldPriceView.setVisibility(View.GONE);
                        String priceStr = String.valueOf(courseData.courseClass.price);
                        PriceFreeUtil.bindPriceText(itemView.getContext(), realPriceView, priceStr);
                    }
                    priceLayout.setVisibility(View.VISIBLE);
                } else {
                    priceLayout.setVisibility(View.GONE);
                }

                String courseHourText;
                // Courses with type365Enabled show the server's rateStr; other courses fill
                // classCount into the update-hour format.
                if (courseData.type365Enabled) {
                    courseHourText = courseData.rateStr;
                } else {
                    courseHourText = String.format(hourAfterFormat, courseData.courseClass.classCount);
                }
                hourCountView.setText(courseHourText);
                timeView.setText(T.isNotEmpty(courseData.courseClass.startTimeText) ? courseData.courseClass.startTimeText : "");
            } else {
                // Without courseClass, the price block is hidden and both text views are cleared,
                // so a recycled row shows no stale values.
                priceLayout.setVisibility(View.GONE);
                hourCountView.setText("");
                timeView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            CourseSearchData courseData = getCourseData((int) tag);
            if (courseData != null) {
                // The cast requires the row's context to be an Activity, which ApiWorkflow.request
                // then receives.
                requestBuyStatus((Activity) v.getContext(), courseData);
            }
        }
    }
}
