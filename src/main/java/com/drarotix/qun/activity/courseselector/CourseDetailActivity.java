/*
 * Shows one course class for a student, fetched by suid and class_id, and drives register,
 * unregister and paid-order actions from a single bottom button. loadDetail sends the detail
 * request; its listener calls bindCourseDetail, which fills the views and ends in bindRegInfo,
 * which sets the counts and the button. The button's tag selects the action in onClick: "reg"
 * registers or creates an order, and any other non-null tag is a registration id to unregister.
 * After a register or unregister succeeds, the CacheMemoryCourse entry and local counts are
 * adjusted, the list screen is notified over the event bus, and every other open detail screen in
 * the static set reloads. Paid orders come back through onActivityResult with request code 1000.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArraySet;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.UrlWithGidUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.ScrollHideLayout;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseDetailActivity
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Every CourseDetailActivity between its onCreate and onDestroy, created on first use by
     * getActiveActivities; notifyCourseChanged walks it to reload the other open screens.
     */
    private static Set activeActivities;

    /**
     * Wall-clock millis of this screen's last successful unregister, 0 until then;
     * updateUnregButton locks the button for a while after it.
     */
    private long unregisterTime;
    private String suid;
    private String classId;
    /**
     * 1 marks a paid course, read from is_pay_course; it switches onClick to the order flow and
     * turns unregistering into a hint dialog.
     */
    private int isPayCourse;
    /**
     * Order code and creation time saved by openPayOrder, so openPaySuccessPage can pass them on
     * once payment returns.
     */
    private String orderCode;
    private long orderCtime;
    /**
     * Set by bindRegInfo; openConflictCourse opens its first entry, which is reachable only when
     * the list is non-empty because the conflict row is hidden otherwise.
     */
    private JSONArray conflictClasses;
    /**
     * Local copies of the server's reg_count and reg_max, adjusted by register and unregister
     * results without a reload.
     */
    private int regCount;
    private int regMax;

    /**
     * The detail response carries the class under course_class; bindCourseDetail ignores a missing
     * or empty object.
     */
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            bindCourseDetail(json.optJSONObject("course_class"));
        }
    };
    /**
     * Register and unregister successes both update this screen first, then tell the list screen
     * and the other open detail screens.
     */
    private final OnWorkflowListener registerListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            handleRegisterSuccess(json);
            notifyCourseChanged();
        }
    };
    private final OnWorkflowListener unregisterListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            handleUnregisterSuccess();
            notifyCourseChanged();
        }
    };
    /**
     * The order-create response goes straight to openPayOrder to start payment.
     */
    private final OnWorkflowListener payListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            openPayOrder(json);
        }
    };

    private AsyncImageView headView;
    private TextView countView;
    private TextView nameView;
    private TextView typeView;
    private TextView durationView;
    private TextView scoreView;
    private TextView teacherView;
    private TextView priceView;
    private TextView clockView;
    private TextView addressView;
    private TextView warnView;

    private RelativeLayout conflictLayout;
    private TextView conflictNameView;
    private TextView regTimeView;
    private LinearLayout noteLayout;
    private TextView noteView;
    private LinearLayout descLayout;
    private TextView descView;
    private LinearLayout detailLayout;
    private WebView detailWebView;
    private TextView detailTextView;
    private RelativeLayout bottomLayout;
    private TextView actionView;

    /**
     * Chooses the button for a class not in the registered state that updateBottomAction handles:
     * class_status 1 shows a grey, unclickable waiting label, 2 offers registration unless full,
     * and any other status hides the whole bottom bar.
     */
    private void updateRegButton(JSONObject json) {
        int classStatus = SJ.getInt(json, "class_status");
        switch (classStatus) {
            case 1:
                actionView.setText(R.string.course_wait_reg);
                actionView.setBackgroundResource(R.color.bg_cccccc);
                actionView.setClickable(false);
                break;
            case 2:
                int regCount = SJ.getInt(json, "reg_count");
                int regMax = SJ.getInt(json, "reg_max");
                // The class counts as full when reg_count reaches reg_max, e.g. 30 of 30, or
                // whenever reg_max is 0; a full class gets a grey, unclickable button and a null
                // tag, so onClick does nothing.
                boolean isFull = regCount >= regMax;
                actionView.setText(isFull ? R.string.course_full : R.string.course_reg);
                actionView.setBackgroundResource(isFull ? R.color.bg_cccccc : R.color.yellow_ffaa33);
                actionView.setClickable(!isFull);
                actionView.setTag(isFull ? null : "reg");
                break;
            default:
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The lock is 300 * 2000 = 600000 ms after unregisterTime; since that starts at 0, it applies
     * only after an unregister on this screen, including a new registration made within that time.
     * The tag is the registration id that onClick will unregister, or null while locked.
     */
    private void updateUnregButton(String regId) {
        // unregistering stays locked for ten minutes after the last unregister
        boolean waiting = unregisterTime + 300 * 2000 > System.currentTimeMillis();
        actionView.setText(waiting ? R.string.course_wait_unreg : R.string.course_unreg);
        actionView.setBackgroundResource(waiting ? R.color.bg_cccccc : R.color.ff3e43);
        actionView.setClickable(!waiting);
        actionView.setTag(waiting ? null : regId);
    }

    /**
     * Called when another detail screen changed a registration; RESULT_OK tells whoever started
     * this screen that its data may have changed.
     */
    private void reloadDetail() {
        loadDetail();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Posts CourseListActivity.EventFlag on the event bus and reloads every other registered
     * detail screen, skipping this one, which has already updated itself.
     */
    private void notifyCourseChanged() {
        EventBusUtils.post(new CourseListActivity.EventFlag());
        for (Object activity : getActiveActivities()) {
            if (!activity.equals(this)) {
                ((CourseDetailActivity) activity).reloadDetail();
            }
        }
    }

    private void bindCourseDetail(JSONObject dataJson) {
        if (!T.isNonEmptyJsonObject(dataJson)) {
            return;
        }
        double amount = SJ.getDouble(dataJson, "amount");
        isPayCourse = SJ.getInt(dataJson, "is_pay_course");
        // Only paid courses fill the price; for free ones priceView keeps whatever the layout gave
        // it.
        if (isPayCourse == 1) {
            String start = getString(R.string.pay_price);
            // The text is the label, then ￥ and the amount; both spans cover only the label's
            // length, making it grey and 13 dp in size.
            String price = MessageFormat.format("{0}￥{1}", getString(R.string.pay_price), amount);
            SpannableString ss = new SpannableString(price);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));
            ss.setSpan(span, 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan spangreen = new AbsoluteSizeSpan(DensityUtil.toPx(this, 13f));
            ss.setSpan(spangreen, 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(ss);
        }
        String iconUrl = SJ.getString(dataJson, "course_icon_url");
        headView.setPicture(iconUrl);
        String name = SJ.getString(dataJson, "name");
        nameView.setText(name);
        String type = SJ.getString(dataJson, "course_type_name");
        String fmtType = getString(R.string.fmt_course_type);
        String strType = String.format(Locale.CHINESE, fmtType, type);
        typeView.setText(strType);
        int score = SJ.getInt(dataJson, "score");
        String scoreFmt = getString(R.string.fmt_course_score);
        String strScore = String.format(Locale.CHINESE, scoreFmt, score);
        scoreView.setText(strScore);
        int classHour = SJ.getInt(dataJson, "class_hour");
        long startTs = SJ.getLong(dataJson, "start_time");
        String startTime = TimeUtil.formatTime(startTs);
        long endTs = SJ.getLong(dataJson, "end_time");
        String endTime = TimeUtil.formatTime(endTs);
        String durationFmt = getString(R.string.fmt_course_duration);
        String strDuration = String.format(Locale.CHINESE, durationFmt, classHour, startTime,
                endTime);
        durationView.setText(strDuration);
        // Teacher names are joined with a space after each one, the last included; a missing or
        // empty teacher_list fills the placeholder with an empty string.
        StringBuilder teacherBuilder = new StringBuilder();
        JSONArray teacherList = dataJson.optJSONArray("teacher_list");
        if (T.isNonEmptyJsonArray(teacherList)) {
            for (int i = 0; i < teacherList.length(); i++) {
                JSONObject teacherData = teacherList.optJSONObject(i);
                teacherBuilder.append(SJ.getString(teacherData, "name"));
                teacherBuilder.append(" ");
            }
        }
        String teacherFmt = getString(R.string.fmt_course_teather);
        String strTeacher = String.format(Locale.CHINESE, teacherFmt, teacherBuilder);
        teacherView.setText(strTeacher);
        StringBuilder timeBuilder = new StringBuilder();
        JSONArray timeList = dataJson.optJSONArray("class_time_list");
        if (T.isNonEmptyJsonArray(timeList)) {
            for (int i = 0; i < timeList.length(); i++) {
                JSONObject timeData = timeList.optJSONObject(i);
                // The separator goes between entries and never before the first, and each entry is
                // its date, a space and its start time.
                if (timeBuilder.length() > 0) {
                    timeBuilder.append(getString(R.string.XNW_GroupMemberActivity_1));
                }
                String date = SJ.getString(timeData, "date");
                timeBuilder.append(date);
                timeBuilder.append(" ");
                String time = SJ.getString(timeData, "start_time");
                timeBuilder.append(time);
            }
        }
        String address = SJ.getString(dataJson, "address");
        clockView.setText(timeBuilder.toString());
        addressView.setText(address);
        // Registration details, counts and the action button are bound last, after the descriptive
        // fields.
        bindRegInfo(dataJson);
    }

    /**
     * Each call starts a fresh detail request for the current suid and classId, and the result
     * arrives through detailListener.
     */
    private void loadDetail() {
        GetDetailWorkflow workflow = new GetDetailWorkflow(suid, classId, this, detailListener);
        workflow.execute();
    }

    /**
     * The response id becomes the tag used for a later unregister.
     */
    private void handleRegisterSuccess(JSONObject json) {
        String regId = SJ.getString(json, "id");
        updateUnregButton(regId);
        // If classId is not in CacheMemoryCourse, the put throws NullPointerException, which is
        // caught, so the count text and RESULT_OK are skipped even though the button has already
        // changed.
        try {
            CacheMemoryCourse cache = CacheMemoryCourse.getInstance();
            JSONObject course = cache.findCourseById(classId);
            course.put("reg_status", 1);
            // The count rises by one but never past regMax: 29 of 30 becomes 30, and 30 of 30
            // stays 30.
            regCount = regCount + 1;
            regCount = Math.min(regMax, regCount);
            course.put("reg_count", regCount);
            updateCountText();
            setResult(Activity.RESULT_OK);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleUnregisterSuccess() {
        // Setting the time before updateUnregButton makes the button show the waiting state with a
        // null tag, so the empty id passed in is never clicked.
        unregisterTime = System.currentTimeMillis();
        updateUnregButton("");
        // After 1000 * 60 * 10 = 600000 ms, the same span as the unregister lock, the detail
        // reloads so the button is rebuilt once the lock has run out.
        actionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDetail();
            }
        }, 1000 * 60 * 10);
        try {
            CacheMemoryCourse cache = CacheMemoryCourse.getInstance();
            JSONObject course = cache.findCourseById(classId);
            course.put("reg_status", 0);
            // The count drops by one but not below 0.
            if (regCount > 0) {
                regCount = regCount - 1;
            }
            course.put("reg_count", regCount);
            updateCountText();
            setResult(Activity.RESULT_OK);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For paid courses no unregister request is sent; this dialog's single button has an empty
     * handler.
     */
    private void showPayUnregHint() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.pay_course_unreg_hint);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        MyAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The unregister request for regId is sent only from the confirm button; the cancel button has
     * no listener.
     */
    private void showUnregConfirm(final String regId) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.course_unreg_hint);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new UnregisterCourseWorkflow(true, suid, regId, CourseDetailActivity.this,
                        unregisterListener).execute();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        MyAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private static Set getActiveActivities() {
        if (activeActivities == null) {
            activeActivities = new ArraySet();
        }
        return activeActivities;
    }

    /**
     * Runs when payment returns without success, and opens the order detail for the orderCode
     * extra in the result.
     */
    private void openOrder(Intent data) {
        String orderCode = data.getStringExtra("orderCode");
        AppUtils.startOrderDetail(this, orderCode, false);
    }

    /**
     * Needs an order object in the response, which is read twice: as raw JSON for class_id and
     * through Xson into OrderDetailResp for the creation time and order code saved for
     * openPaySuccessPage. Request code 1000 brings the payment result back to onActivityResult;
     * any exception is swallowed, so a malformed order does nothing.
     */
    private void openPayOrder(JSONObject json) {
        JSONObject orderBean = json.optJSONObject("order");
        if (orderBean != null) {
            try {
                String data = json.toString();
                Xson xson = new Xson();
                OrderDetailResp orderResp = xson.fromJson(data, OrderDetailResp.class);
                OrderBean order = orderResp.order;
                orderCtime = order.getCtime();
                orderCode = order.getOrder_code();
                String className = SJ.getString(orderBean, "class_id");
                PopupBuyClass.handleOrder(className, orderCode);
                ClassCenterUtils.payOrder(this, orderResp.order, false, 1000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies every extra from the payment result, adds the saved order time, order code and the
     * xcourse type, and then marks this screen's result as changed.
     */
    private void openPaySuccessPage(Intent data) {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        intent.putExtras(data);
        intent.putExtra("ctime", orderCtime);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("type", "xcourse");
        startActivity(intent);
        setResult(RESULT_OK);
    }

    /**
     * Must run before loadDetail, which sends these two values.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        suid = data.getStringExtra("suid");
        classId = data.getStringExtra("class_id");
    }

    /**
     * Besides binding views, links the scroll view to the title bar: the title layout watches
     * headView and gets scroll callbacks only while the scroll view is attached, and the listener
     * is removed on detach.
     */
    private void initViews() {
        ScrollView scrollView = findViewById(R.id.sv_main);
        bottomLayout = findViewById(R.id.rl_bottom);
        actionView = findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);
        countView = findViewById(R.id.tv_count);
        headView = findViewById(R.id.aiv_head);
        nameView = findViewById(R.id.tv_name);
        typeView = findViewById(R.id.tv_type);
        durationView = findViewById(R.id.tv_duration);
        scoreView = findViewById(R.id.tv_score);
        teacherView = findViewById(R.id.tv_teacher);
        priceView = findViewById(R.id.tv_price);
        clockView = findViewById(R.id.tv_clock);
        addressView = findViewById(R.id.tv_address);
        warnView = findViewById(R.id.tv_warn);
        conflictLayout = findViewById(R.id.rl_conflict);
        conflictLayout.setOnClickListener(this);
        conflictNameView = findViewById(R.id.tv_conflict_name);
        regTimeView = findViewById(R.id.tv_reg_time);
        noteLayout = findViewById(R.id.ll_note);
        noteView = findViewById(R.id.tv_note);
        descLayout = (LinearLayout) (findViewById(R.id.ll_desc));
        descView = findViewById(R.id.tv_desc);
        detailLayout = (LinearLayout) (findViewById(R.id.ll_detail));
        detailWebView = findViewById(R.id.wb_detail);
        detailTextView = findViewById(R.id.tv_detail);
        final ScrollHideLayout titleLayout = findViewById(R.id.tl_title);
        TextView titleView = titleLayout.getTitleTextView();
        titleView.setText(R.string.tip_detail);
        titleLayout.setMonitorView(headView);
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(titleLayout);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(titleLayout);
            }
        });
    }

    private void openConflictCourse() {
        JSONObject course = conflictClasses.optJSONObject(0);
        String classId = SJ.getString(course, "id");
        CourseSelectorUtils.startCourseDetail(this, suid, classId);
    }

    /**
     * The conflict warning and row show only when conflict_class_list is non-empty, and they name
     * the first conflicting class.
     */
    private void bindRegInfo(JSONObject dataJson) {
        conflictClasses = dataJson.optJSONArray("conflict_class_list");
        boolean hasConflictCourse = T.isNonEmptyJsonArray(conflictClasses);
        warnView.setVisibility(hasConflictCourse ? View.VISIBLE : View.GONE);
        conflictLayout.setVisibility(hasConflictCourse ? View.VISIBLE : View.GONE);
        if (hasConflictCourse) {
            JSONObject course = conflictClasses.optJSONObject(0);
            String name = SJ.getString(course, "name");
            conflictNameView.setText(name);
        }
        // Registration times arrive in seconds and are multiplied by 1000 for the formatter.
        long regStartTime = SJ.getLong(dataJson, "reg_start_time");
        String start = TimeUtil.formatWithPattern(regStartTime * 1000L, "yyyy.MM.dd HH:mm");
        long regEndTime = SJ.getLong(dataJson, "reg_deadline");
        String end = TimeUtil.formatWithPattern(regEndTime * 1000L, "yyyy.MM.dd HH:mm");
        // The first 10 characters of yyyy.MM.dd HH:mm are the date, so when both times fall on the
        // same day, end keeps only the part from index 10: a space and HH:mm.
        if (end.substring(0, 10).equals(start.substring(0, 10))) {
            end = end.substring(10);
        }
        String timeFmt = getString(R.string.fmt_course_reg_time);
        String timeStr = String.format(Locale.CHINESE, timeFmt, start, end);
        regTimeView.setText(timeStr);
        String note = SJ.getString(dataJson, "attention");
        // The attention note and the summary each hide their own section when empty.
        boolean hasNote = T.isNotEmpty(note);
        noteLayout.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        if (hasNote) {
            noteView.setText(note);
        }
        String desc = SJ.getString(dataJson, "course_summary");
        boolean hasDesc = T.isNotEmpty(desc);
        descLayout.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        if (hasDesc) {
            descView.setText(desc);
        }
        bindCourseContent(dataJson);
        // The counts are taken from the server here and later adjusted locally by register and
        // unregister results.
        regCount = SJ.getInt(dataJson, "reg_count");
        regMax = SJ.getInt(dataJson, "reg_max");
        updateCountText();
        // A student who is already registered sees only the unregister button.
        if (CourseSelectorUtils.isRegistrationOpen(dataJson)) {
            updateBottomAction(dataJson);
        } else {
            updateRegButton(dataJson);
        }
    }

    /**
     * A course_detail_url takes priority over course_detail: the URL gets the gid parameters and
     * the WebView's current width as wd, which is 0 if the view has not been laid out yet. When
     * both are empty, the whole detail section is hidden.
     */
    private void bindCourseContent(JSONObject dataJson) {
        String url = SJ.getString(dataJson, "course_detail_url");
        String detail = SJ.getString(dataJson, "course_detail");
        if (T.isNotEmpty(url)) {
            int width = detailWebView.getWidth();
            url = UrlWithGidUtils.appendGidParams(url) + "&wd=" + width;
            detailWebView.loadUrl(url);
            detailWebView.setVisibility(View.VISIBLE);
            detailTextView.setVisibility(View.GONE);
        } else if (T.isNotEmpty(detail)) {
            detailTextView.setText(detail);
            detailTextView.setVisibility(View.VISIBLE);
            detailWebView.setVisibility(View.GONE);
        }
        boolean hasDetail = T.isNotEmpty(url) || T.isNotEmpty(detail);
        if (!hasDetail) {
            detailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The format takes regCount then regMax and is rendered through setHtmlText.
     */
    private void updateCountText() {
        String fmt = getString(R.string.fmt_course_count_with_color);
        String str = String.format(Locale.CHINESE, fmt, regCount, regMax);
        TextViewUtilKt.setHtmlText(countView, str);
    }

    /**
     * Outside class_status 2 the bottom bar is hidden; in status 2 the button offers to unregister
     * reg_id.
     */
    private void updateBottomAction(JSONObject dataJson) {
        int classStatus = SJ.getInt(dataJson, "class_status");
        if (classStatus != 2) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            String regId = SJ.getString(dataJson, "reg_id");
            updateUnregButton(regId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            if (data.getBooleanExtra("payState", false)) {
                openPaySuccessPage(data);
                loadDetail();
            } else {
                openOrder(data);
            }
        }
    }

    /**
     * The action button's tag decides: null does nothing, "reg" registers a free course or creates
     * an order for a paid one, and any other tag is a registration id to unregister.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(conflictLayout)) {
            openConflictCourse();
        } else if (v.equals(actionView)) {
            String tag = (String) actionView.getTag();
            if (tag != null) {
                if (tag.equals("reg")) {
                    if (isPayCourse == 1) {
                        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v3/order/create", true);
                        b.addString("product_id", classId);
                        b.addString("product_type", "xcourse");
                        b.addString("student_id", suid);
                        BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), classId, b);
                        ApiWorkflow.request(this, b, payListener, true);
                    } else {
                        RegisterWorkflow workflow = new RegisterWorkflow(suid, classId, this,
                                registerListener);
                        workflow.execute();
                    }
                } else {
                    if (isPayCourse == 1) {
                        showPayUnregHint();
                    } else {
                        showUnregConfirm(tag);
                    }
                }
            }
        }
    }

    /**
     * The screen joins the active set first so other screens can reload it; extras are read before
     * the views are bound, and the request goes out last, once the views it fills exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        Set<CourseDetailActivity> set = getActiveActivities();
        set.add(this);
        readIntentExtras();
        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Leaving the set keeps notifyCourseChanged from reloading a destroyed screen.
        super.onDestroy();
        Set<CourseDetailActivity> set = getActiveActivities();
        set.remove(this);
    }

    /**
     * Registers the student for the class: execute runs the base setup, then enqueues suid and
     * class_id to reg_course_class under the site API base URL and hands the call to pushCall.
     */
    private final class RegisterWorkflow
            extends ApiWorkflow {
        private final String suid;
        private final String classId;

        RegisterWorkflow(final String suid, final String classId,
                         Activity activity, OnWorkflowListener listener) {
            super("", true, activity, listener);
            this.suid = suid;
            this.classId = classId;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    SiteHelper.getApiBaseUrl() + "/v1/xcourse/reg_course_class");
            builder.addString("suid", suid);
            builder.addString("class_id", classId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }

    /**
     * Fetches the class detail in the same way from get_course_class_detail; it passes false to
     * the base constructor where RegisterWorkflow passes true.
     */
    private final class GetDetailWorkflow
            extends ApiWorkflow {
        private final String suid;
        private final String classId;

        GetDetailWorkflow(final String suid, final String classId,
                          final Activity activity, OnWorkflowListener listener) {
            super("", false, activity, listener);
            this.suid = suid;
            this.classId = classId;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                    SiteHelper.getApiBaseUrl() + "/v1/xcourse/get_course_class_detail");
            builder.addString("suid", suid);
            builder.addString("class_id", classId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }
    }
}
