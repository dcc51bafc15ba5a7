/*
 * Shows one class the user is about to buy, with the student and contact details passed in the
 * launch intent, and starts the purchase when the confirm button is tapped. onCreate reads the
 * extras, looks up the views, then binds them; that order matters because binding needs both the
 * data and the views. submitCourse builds a PaymentCourse and, only when org, class and course ids
 * are all present, asks ClassCenterUtils to continue the purchase for the class. The result comes
 * back through onActivityResult, which opens a success screen, shows the order code, or closes
 * this screen on cancel.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.activity.classCenter.model.payment.PaymentCourse;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

/**
 * 预购班级信息界面
 */
public final class PrePurchaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCourseName;
    private TextView tvClassName;
    private TextView tvTeacher;
    private TextView tvSuitable;
    private TextView tvClassHour;
    private TextView tvStartTime;
    private TextView tvTime;
    private TextView tvSchoolBranch;
    private TextView tvAddress;
    private TextView tvAttention;
    private TextView tvRegedCount;
    private TextView tvCount;
    private TextView tvPrice;
    private TextView tvName;
    private TextView tvOk;

    private ClassInfo classInfo; // 预购班级信息
    private String studentName; // 学生姓名
    private String studentMobile; // 学生电话
    private String contactMobile; // 班级联系人手机号码
    private String courseType; // 课程类型


    /**
     * Kept from the first result that carries an order code; later results do not overwrite it.
     */
    private String orderCode;

    /**
     * Shows the code carried by this result intent, not the stored field.
     */
    private void showOrderCode(Intent data) {
        final String orderCode = data.getStringExtra("orderCode");
        AppUtils.showToast(this, orderCode, false);
    }

    /**
     * Passes every result extra on to the success screen and adds org, course and type when a
     * class is loaded. It then reports RESULT_OK to its own caller and closes.
     */
    private void onPaySuccess(Intent data) {
        Intent intent = new Intent(this, NonLivePaySuccessActivity.class);
        intent.putExtras(data);
        if (classInfo != null) {
            intent.putExtra("org_id", classInfo.getOrgId());
            intent.putExtra("course_id", classInfo.getCourseId());
            intent.putExtra("type", courseType);
        }
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are sorted by result code first; an OK result is acted on only for request code
        // 1 with data present.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1 && data != null) {
                    boolean paySuccess = data.getBooleanExtra("payState", false);
                    if (orderCode == null) {
                        orderCode = data.getStringExtra("orderCode");
                    }
                    // A missing payState counts as not paid, so the order code is shown instead of
                    // the success screen.
                    if (paySuccess) {
                        onPaySuccess(data);
                    } else {
                        showOrderCode(data);
                    }

                }
                break;
            // A cancel from any request still reports RESULT_OK to the caller before closing.
            case RESULT_CANCELED:
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                submitCourse();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_purchase);

        readIntentData();

        initView();

        bindClassInfo();
    }

    /**
     * 读取启动参数
     */
    private void readIntentData() {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // The class extra must be a ClassInfo; the launch intent must carry extras, since they are
        // read without a null check.
        classInfo = (ClassInfo) extras.get("class");
        contactMobile = intent.getStringExtra("contact_mobile");
        studentName = intent.getStringExtra("student_name");
        studentMobile = intent.getStringExtra("student_mobile");
    }

    /**
     * 提交购买课程
     */
    private void submitCourse() {
        // Without a class nothing is submitted and the tap does nothing.
        if (classInfo == null) {
            return;
        }
        final PaymentCourse paymentCourse = new PaymentCourse();

        // Each id is copied only when non-empty, so empty ids stay unset on the PaymentCourse.
        final String orgId = classInfo.getOrgId();
        if (!TextUtils.isEmpty(orgId)) {
            paymentCourse.setOrgId(orgId);
        }

        final String classId = classInfo.getId();
        if (!TextUtils.isEmpty(classId)) {
            paymentCourse.setClassId(classId);
        }

        final String courseId = classInfo.getCourseId();
        if (!TextUtils.isEmpty(courseId)) {
            paymentCourse.setCourseId(courseId);
        }

        // The buyer id comes from the signed-in user, not from the intent.
        paymentCourse.setgId(AppUtils.getCurrentUidString());
        paymentCourse.setContactMobile(contactMobile);
        paymentCourse.setName(studentName);
        paymentCourse.setMobile(studentMobile);

        paymentCourse.setPayment(classInfo.getPrice());

        // All three ids must be non-empty; if any is missing the tap has no visible effect.
        if ((!TextUtils.isEmpty(orgId))
                && (!TextUtils.isEmpty(classId))
                && (!TextUtils.isEmpty(courseId))) {

            // The price string must parse as a float: "0" passes false, marking a free class, and
            // "9.9" passes true.
            ClassCenterUtils.requestChildBuyList(
                    this,
                    paymentCourse.getClassId(),
                    "course",
                    Float.parseFloat(classInfo.getPrice()) > 0);
        }
    }

    /**
     * 绑定预购班级信息
     */
    private void bindClassInfo() {
        if (classInfo == null) {
            return;
        }

        // An empty name leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(classInfo.getCourseName())) {
            tvCourseName.setText(classInfo.getCourseName());
        }
        if (!TextUtils.isEmpty(classInfo.getName())) {
            tvClassName.setText(classInfo.getName());
        }
        if (!TextUtils.isEmpty(classInfo.getTeacher())) {
            tvTeacher.setText(classInfo.getTeacher());
        }
        tvSuitable.setText(TextSuitableUtil.getStringSuitable(this, classInfo.getSuitableMin(), classInfo.getSuitableMax(), classInfo.getSuitableType()));
        tvClassHour.setText(String.valueOf(classInfo.getClassHour()));
        tvStartTime.setText(TimeUtil.formatDate(classInfo.getStartTime() * 1000L) + "-" + TimeUtil.formatDate(classInfo.getEndTime() * 1000L));

        // Joins one formatted line per attendance entry with newlines and no trailing newline; a
        // null or empty list leaves the field empty.
        StringBuilder datetime = new StringBuilder();
        if (Macro.isNotEmptyList(classInfo.getAttendanceTimeList())) {
            for (int j = 0; j < classInfo.getAttendanceTimeList().size(); j++) {
                final AttendanceTime attendanceTime = classInfo.getAttendanceTimeList().get(j);
                final String date = attendanceTime.getDate();
                final String start = attendanceTime.getStartTime();
                final String end = attendanceTime.getEndTime();

                if (j < classInfo.getAttendanceTimeList().size() - 1) {
                    datetime.append(String.format(getString(R.string.str_attendance_time), date, start, end));
                    datetime.append("\n");
                } else {
                    datetime.append(String.format(getString(R.string.str_attendance_time), date, start, end));
                }
            }
        }
        tvTime.setText(datetime.toString());
        tvSchoolBranch.setText(classInfo.getSchoolBranch());
        tvAddress.setText(classInfo.getAddress());
        // Missing attention text is replaced by the null_str resource rather than left blank.
        if (T.isNotEmpty(classInfo.getAttention())) {
            tvAttention.setText(classInfo.getAttention());
        } else {
            tvAttention.setText(R.string.null_str);
        }
        tvRegedCount.setText(String.valueOf(classInfo.getRegCount()));

        tvCount.setText(String.format(getString(R.string.str_slash_total), classInfo.getRegMax()));

        PriceFreeUtil.bindPriceText(this, tvPrice, classInfo.getPrice());

        tvName.setText(studentName);
    }

    /**
     * 初始化所有布局和资源
     */
    private void initView() {
        tvCourseName = findViewById(R.id.tv_course_name);
        tvClassName = findViewById(R.id.tv_class_name);
        tvTeacher = findViewById(R.id.tv_teacher);
        tvSuitable = findViewById(R.id.tv_suitable);
        tvClassHour = findViewById(R.id.tv_class_hour);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvTime = findViewById(R.id.tv_time);
        tvSchoolBranch = findViewById(R.id.tv_school_branch);
        tvAddress = findViewById(R.id.tv_address);
        tvAttention = findViewById(R.id.tv_attention);
        tvRegedCount = findViewById(R.id.tv_reged_count);
        tvCount = findViewById(R.id.tv_count);
        tvPrice = findViewById(R.id.tv_price);
        tvName = findViewById(R.id.tv_name);
        tvOk = findViewById(R.id.tv_ok);

        // The confirm button is the only view wired to onClick, which routes it to submitCourse.
        tvOk.setOnClickListener(this);
    }
}
