/*
 * Holds one order record that is read from JSON through Gson's @SerializedName mappings and handed
 * between Android components as a Parcelable, and builds the display text and flags for that
 * order. The type string decides which nested bean supplies data. picture, productBrief,
 * productXId, getProductName and getDescribe each switch on type and fall back to an empty result
 * when the matching bean is null. The title builders put a badge label first and attach a
 * CustomVerticalCenterSpan over just that label, then append the name. equals and hashCode are
 * written out by hand over the constructor fields and must stay in step, and clone makes a
 * field-by-field copy.
 */
package com.drarotix.qun.activity.classCenter.model.order

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.address.AddressBean
import com.drarotix.qun.model.order.CouponBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.CustomVerticalCenterSpan
import java.text.DecimalFormat
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class OrderBean(
    var ts: Long = 0,//时间截
    var id: Long = 0,//id
    var order_code: String = "",//订单id
    var uid: Long = 0,//用户id
    var org_id: Long = 0,//机构id
    @SerializedName("product_id")
    var productId: Long = 0,//根据type类型的不同，id也是不同的
    var course_id: Long = 0,//课程Id
    var class_id: Long = 0,//班级id
    var contact_mobile: String = "",//手机号码
    var student_name: String = "",//学生名字
    var student_mobile: String = "",//学生手机号码
    var student_id: String = "",//学号
    var status: Int = 0,    //订单 0 初始(待付款)，1 待确认，2 待发货,3 待收货,4取消(超时订单)，5 关闭(用戶手动取消订单)，6 支付失败，7 支付成功(课程单，活动两种订不存在待发货情况，价格是0的课程活动类的订单（送了培训券的）也是支付成功)
    //65536 禁止支付(满三次删除)，65537(满三次默认拉黑)，
    @SerializedName("is_handsel")
    var isHandsel: Int = 0,  //是否是赠送的订单 只针对活动订单
    @SerializedName("handsel_num")
    var handselNum: Int = 0,
    @SerializedName("handsel_status")
    var handselStatus: Int = 0, //是否是赠送的订单 1领取码待激活、2赠送码待激活
    @SerializedName("receive_users")
    var presentReceivers: ArrayList<PresentReceiver>? = null,
    @SerializedName("unit_price")
    var unitPrice: String? = "", // 若有购买人数: 单价,加粗显示，活动只显示￥X
    var pay_money: Float = 0.0f,//实际支付金额
    var refund_money: Float = 0.0f,// 退款金额  0:未退款  其他表示退款的金额
    var price: Float = 0.0f, //原价
    @SerializedName("activity_price")
    var activityPrice: Float = 0.0f,//活动减免的金额
    var ctime: Long = 0,//创建时间
    var source_type: Long = 0,//0正常 1索取的 2测试添加的 3老用户 4参与拼团 5通过优惠链接参与拼团 6发起拼团
    var utime: Long = 0,//更新时间
    var comment_id: Long = 0,
    var is_new_account: Int = 0,   //是否是新账号 1:新用户
    var allow_comment: Int = 0,  //是否可以评论 0 不可评论 1 可以评论
    var type: String = "",        //订单的类型 分为 course live_course activity
    var xtype: Int = 0,//课程是否是秒杀 1 秒杀 0不秒杀
    @SerializedName("allow_use_quan")
    var allowUseQuan: Int = 0, //是否允许使用优惠券 0 不允许 1允许
    var course: CourseBean? = null,
    @SerializedName("course_class")
    var courseClass: CourseClassBean? = null,  //上课记录
    var activityBean: ActivityBean? = null,    //活动信息
    var org: OrgBean? = null,
    var trial: TrialBean? = null,//试听
    var address: ClassAddressBean? = null, //上课地址
    var school_sms: SchoolSmsBean? = null,
    var school_qun: SchoolQunBean? = null,
    @SerializedName("xcourse_class")
    var xcourse: XCourse? = null,
    @SerializedName("chapter")
    var chapterBean: ChapterBean? = null,
    @SerializedName("quan_activity_id")
    var quanActivityId: Int? = 0, //优惠券  0标识未使用优惠券
    @SerializedName("unit")
    var unit: CourseUnit? = null,
    var exam: ExamBean? = null,
    var promo_code: String? = "", //优惠码code
    var promo_code_id: Int = 0, //优惠码id
    var pcode: PromoCodeBean? = null,//优惠码
    var is_help_pay: Int = 0,// 是否是朋友帮忙支付订单指定用户(是否微信支付中)/0:未开启,1:开启
    var shipping_address: AddressBean? = null,
    var shipping_address_str: String? = "",// the shipping address as one line (live course orders show it)
    var show_shipping_address: Int = 0,//是否显示了收货地址 0未显示 1已显示
    var material_mail_status: Int = 0,//邮寄状态 1未填写 2待发货 3已发货
    @SerializedName("group_buy")
    var group: GroupBuyBean? = null,// 拼团信息
    @SerializedName("sub_course_list")
    var subCourses: List<CourseBean>? = null, //联报包含的课程列表
    @SerializedName("promo_rule")
    var promoRule: PromoRuleBean? = null,//联报满减规则
    @SerializedName("save_money")
    var saveMoney: Float = 0f,//已省XXX元
    @SerializedName("quan_activity")
    var quanActivity: CouponBean? = null,//优惠券信息
    @SerializedName("recommend_type")
    var recommendType: Int = 0, //推荐人优惠不能使用的类型 0:可用 1:联报活动 2:直播 3:点播 4:短信提醒 5:辅导包
    @SerializedName("recommend_discount_price")
    var recommendDiscountPrice: Double = 0.0,//推荐人优惠
    @SerializedName("points_discount_price")
    var pointsDiscountPrice: Double = 0.0, //积分优惠金额
    @SerializedName("points_discount_num")
    var pointsDiscountNum: Int = 0,//使用积分数量
    @SerializedName("zsmm_valid_points")
    var zsmmValidPoints: Double = 0.0,  //使用时的积分数量
    @SerializedName("zsmm_points_money")
    var zsmmPointsMoney: Double = 0.0,  //积分折算金额
    var isTop: Boolean = false,
    var isMiddle: Boolean = false,
    var isBottom: Boolean = false,
    @SerializedName("product_name")
    var productName: String? = "", //辅导包的名字
    @SerializedName("parent_course_id")
    var parentCourseId: Long,// course_id的父课程id 课程包是会员包才会有
    var cash_code: String?,//兑换码code
    var type365: Int = 0,   // 1: 包月 2：包季 3:包半年 4：包年
    var vip_start_time: Long = 0, //会员课程包的开始时间
    var vip_end_time: Long = 0,// 结束时间
    var valid_days: Long = 0, // 开通有效日期
    @SerializedName("package_type")
    var packageType: Int, // 是否为会员课程包 0 不是 1 365 大会员
    // 2 是364课程包 3 不是365，364的课程包，有课程内容，比如高尔夫课程包
    @SerializedName("vip_chapter_num")
    var vipChapterNum: Int, //会员课程包，可以看的课程总节数
    @SerializedName("recharge")
    var recharge: Int,//是否是购买兑换无忧钱包的 1 是
    @SerializedName("user_receipt")
    var userReceipt: String? = "", //已填写发票信息 无为空
    @SerializedName("xcoin_discount_price")
    var xcoinPrice: String? = "", //使用学币抵扣的金额
    @SerializedName("xcoin_discount_num")
    var xcoinNum: Int,    //使用学币抵扣的数量
    @SerializedName("xcoin_usable_price")
    var xcoinAllowPrice: String? = "", //上次订单选择的学币可抵扣的金额
    @SerializedName("xcoin_usable_num")
    var xcoinAllowNum: Int   //上次订单选择的学币可抵扣的数量
) : Parcelable, Cloneable {

    // Picks the cover image URL from the bean that matches type. Activity orders use the poster,
    // school_sms uses cover_url, evaluation uses exam coverUrl, and xcourse uses courseIconUrl.
    // trial and all eight course-like types use the course cover. Any other type, or a null bean,
    // yields an empty string.
    val picture: String
        get() {
            var uri: String? = null
            // uri is still null at this point, so an empty type returns an empty string rather
            // than null.
            if (TextUtils.isEmpty(type)) return uri.orEmpty()
            when (type) {
                "activity" ->  //活动
                    uri = activityBean?.poster

                "school_sms" ->  //信息提醒服务
                    uri = school_sms?.cover_url

                "trial" -> uri = course?.cover //试听

                "evaluation" ->  //自测
                    uri = exam?.coverUrl

                "xcourse" ->  //选修课
                    uri = xcourse?.courseIconUrl

                "course_chapter", "live_course", "record_course", "course", "union_course", "course_unit",
                "appoint_course", "series_course" -> uri = course?.cover
            }
            // orEmpty turns the null from an unmatched type or a missing bean into an empty
            // string, so callers never get null.
            return uri.orEmpty()
        }


    // Builds the secondary line under the product title from localized strings. trial gets a fixed
    // label and course gets the class name. school_sms gets a time-cycle text, and xcourse,
    // live_course and record_course get a tutor prefix followed by the teacher list. Other types,
    // missing beans and empty teacher lists give an empty string.
    val productBrief: String
        get() {
            var brief: String? = null
            if (TextUtils.isEmpty(type)) return brief.orEmpty()
            when (type) {
                "trial" -> //试听
                    brief = Xnw.getInstance().getString(R.string.str_try_list)

                "course" ->  //课程
                    brief = courseClass?.name

                "school_sms" -> {  //信息提醒服务
                    val schoolSms = school_sms
                    if (schoolSms != null) {
                        // source_type 3 is listed as old user in the field comment. Those orders
                        // show the time_cycle and deadline_to labels followed by deadlineTo. Every
                        // other source shows time_cycle followed by timeCycle.
                        if (source_type == 3L) {
                            brief = Xnw.getInstance().getString(R.string.time_cycle) +
                                    Xnw.getInstance().getString(R.string.deadline_to) + schoolSms.deadlineTo
                        } else {
                            brief = Xnw.getInstance().getString(R.string.time_cycle) + schoolSms.timeCycle
                        }
                    }
                }

                "xcourse" -> {
                    // teacherList2 is null when xcourse is null. TextUtils.isEmpty treats null as
                    // empty, so the check below covers both a missing course and an empty list.
                    val teacherList2 = xcourse?.getTeacherList_2()
                    if (xcourse != null && !TextUtils.isEmpty(teacherList2)) {
                        brief = Xnw.getInstance().getString(R.string.str_tutor) + teacherList2
                    }
                }

                "live_course", "record_course" -> {  //在线直播  回放
                    // The tutor text for online courses comes from the class record (courseClass),
                    // not from course. A missing courseClass leaves the brief empty.
                    val teacherList = courseClass?.teacherList //培训课记录的老师
                    if (!TextUtils.isEmpty(teacherList)) {
                        brief = Xnw.getInstance().getString(R.string.str_tutor) + teacherList
                    }
                }
            }
            return brief.orEmpty()
        }

    // Returns styled summary text only for union_course orders. For any other type it returns an
    // empty builder. The text is laid out as: the lianbao badge, a space, the course name and a
    // newline; then the buy count; then a space and the discount plus saved-money text. course
    // must be non-null for union_course orders because it is read with !!.
    fun getLianbaoCourseSimpleInfo(context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.clear()
        if (!TextUtils.equals(type, "union_course")) return builder
        val lianbaoString = context.getString(R.string.str_lianbao)
        builder.append(lianbaoString)
        builder.append(" ")
        // lianbaoPos is the start of the course name. The colour and size spans set below run from
        // here to the end, so they cover the name and its newline but not the badge or the space
        // after it.
        val lianbaoPos = builder.length
        builder.append(course!!.name + "\n")
        val textView_radius = 5
        val text_size = 12
        val text_color = "#ffffff"
        val bgColorStart = "#FF7E3E"
        val bgColorEnd = "#FF5500"
        val style = CustomVerticalCenterSpan(
            text_size,
            Color.parseColor(bgColorStart),
            Color.parseColor(bgColorEnd),
            Color.parseColor(text_color),
            textView_radius
        )
        // The badge span covers indices 0 to the label length only, leaving the following space
        // unstyled. For a two-character label that is [0, 2).
        builder.setSpan(
            style,
            0,
            lianbaoString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both name spans use builder.length taken after the name was appended. Text appended
        // later falls outside them because the spans are exclusive at their end.
        val courseNameTextColor = ContextCompat.getColor(context, R.color.gray_31)
        builder.setSpan(
            ForegroundColorSpan(courseNameTextColor),
            lianbaoPos,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The int constructor of AbsoluteSizeSpan takes pixels, so the 16 dp size is converted to
        // pixels first.
        val textSize = DensityUtil.dpToPx(context, 16f)
        builder.setSpan(
            AbsoluteSizeSpan(textSize),
            lianbaoPos,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The count placed in the str_buy_num text is the number of subCourses. The spans set on
        // sString move with it when it is appended, so they start at the builder's length at that
        // moment, not at 0.
        val s = String.format(context.getString(R.string.str_buy_num), subCourses?.size)
        val sString = SpannableString(s)
        val textColor = ContextCompat.getColor(context, R.color.gray_66)
        sString.setSpan(
            ForegroundColorSpan(textColor), 0,
            sString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The 13 dp size is converted to pixels for the same reason as the 16 dp size above.
        val nameFontSize = DensityUtil.dpToPx(context, 13f)
        // This span is exclusive at its end, like the others, so it applies only within
        // sString's own range.
        sString.setSpan(
            AbsoluteSizeSpan(nameFontSize), 0,
            sString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(sString)
        builder.append(" ")
        // s1 stays empty when promoRule is null. The joined text then starts with the full-width
        // space followed by the saved amount.
        var s1 = ""
        if (promoRule != null) {
            s1 = String.format(context.getString(R.string.str_get_discount), promoRule!!.value)
        }
        // formatPrice gives saveMoney two decimals; for example, 12.5f becomes "12.50" inside the
        // str_saved_num text.
        val s2 = String.format(context.getString(R.string.str_saved_num), formatPrice(saveMoney.toDouble()))
        // The separator is an ideographic (full-width) space, not an ASCII one.
        s1 = "$s1　$s2"
        val s1String = SpannableString(s1)
        // One colour span covers the whole discount and saved-money text, including the separator.
        val numTextColor = ContextCompat.getColor(context, R.color.bg_ffaa33)
        s1String.setSpan(
            ForegroundColorSpan(numTextColor), 0,
            s1String.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(s1String)
        return builder
    }

    // Builds the main title for the order. A group-buy order takes priority over type: it shows
    // the course name, with a pin badge first when isLianbaoCourse is true, and it needs course to
    // be non-null. Otherwise type picks the text. A type with no branch, or an empty type, returns
    // an empty builder.
    fun getProductName(isLianbaoCourse: Boolean): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.clear()
        // When a group is present, the branches by type below are never reached, so group-buy
        // titles never get the flash-sale or select badges.
        if (group != null) {
            if (isLianbaoCourse) {
                val pinString = Xnw.getInstance().resources.getString(R.string.str_pin)
                builder.append(pinString)
                builder.append(" ")
                val textView_radius = 5
                val text_size = 12
                val text_color = "#ffffff"
                val bgColorStart = "#FF7E3E"
                val bgColorEnd = "#FF5500"
                val style = CustomVerticalCenterSpan(
                    text_size,
                    Color.parseColor(bgColorStart),
                    Color.parseColor(bgColorEnd),
                    Color.parseColor(text_color),
                    textView_radius
                )
                builder.setSpan(
                    style,
                    0,
                    pinString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // This reads course with !!, so a group-buy order whose course is missing throws here
            // instead of returning an empty title.
            builder.append(course!!.name)
            return builder
        }
        // Once group is null, an empty type produces an empty title.
        if (TextUtils.isEmpty(type)) return builder
        when (type) {
            "trial", "course" -> {  //课程
                // trial and course orders show only the course name, and nothing when course is
                // null.
                if (course != null) {
                    builder.append(course!!.name)
                }
            }
            "live_course" -> {  //在线直播
                if (course == null) {
                    return builder
                }
                // xtype 1 marks a flash-sale course according to its field comment. Such orders
                // get the miao sha badge before the name; any other xtype shows the plain name.
                if (xtype == 1) {
                    val miaoshaString = Xnw.getInstance().resources.getString(R.string.str_miao_sha)
                    builder.append(miaoshaString)
                    builder.append(" ")
                    val textView_radius = 5
                    val text_size = 12
                    val text_color = "#ffffff"
                    val bgColorStart = "#FF7E3E"
                    val bgColorEnd = "#FF5500"
                    val style = CustomVerticalCenterSpan(
                        text_size,
                        Color.parseColor(bgColorStart),
                        Color.parseColor(bgColorEnd),
                        Color.parseColor(text_color),
                        textView_radius
                    )
                    // The badge span stops at the end of the label, so the space and course name
                    // that follow keep the TextView's own style.
                    builder.setSpan(
                        style,
                        0,
                        miaoshaString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(course!!.name)
            }
            "record_course" -> {   //回放
                if (course == null) {
                    return builder
                }
                // The replay branch repeats the live-course logic. Each returns early when course
                // is null, so the !! after the badge is reached only with a course present.
                if (xtype == 1) {
                    val miaoshaString = Xnw.getInstance().resources.getString(R.string.str_miao_sha)
                    builder.append(miaoshaString)
                    builder.append(" ")
                    val textView_radius = 5
                    val text_size = 12
                    val text_color = "#ffffff"
                    val bgColorStart = "#FF7E3E"
                    val bgColorEnd = "#FF5500"
                    val style = CustomVerticalCenterSpan(
                        text_size,
                        Color.parseColor(bgColorStart),
                        Color.parseColor(bgColorEnd),
                        Color.parseColor(text_color),
                        textView_radius
                    )
                    builder.setSpan(
                        style,
                        0,
                        miaoshaString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(course!!.name)
            }
            "series_course" -> {  //在线系列课
                if (course != null) {
                    builder.append(course!!.name)
                }
            }
            "course_unit" -> {  //单元课程
                if (course == null) {
                    return builder
                }
                // A unit course requires course to exist but shows productName. If productName is
                // null, SpannableStringBuilder.append adds the text "null".
                builder.append(productName)
            }
            "appoint_course" -> {  //一对一
                if (course == null) {
                    return builder
                }
                // One-to-one orders follow the same rule as unit courses: course must be present,
                // and the displayed text is productName.
                builder.append(productName)
            }
            "course_chapter" -> {   //章节课程
                // Chapter orders prefer productName when a chapter bean is attached and fall back
                // to the course name. With neither bean the title is empty.
                if (chapterBean != null) {
                    builder.append(productName)
                } else if (course != null) {
                    builder.append(course!!.name)
                }
            }
            "union_course" -> {  //联报
                // Unlike the group-buy branch, the lianbao badge here depends only on the caller's
                // isLianbaoCourse flag. The course name is then appended with !!, so course must
                // be non-null.
                if (isLianbaoCourse) {
                    val lianbaoString = Xnw.getInstance().resources.getString(R.string.str_lianbao)
                    builder.append(lianbaoString)
                    builder.append(" ")
                    val textView_radius = 5
                    val text_size = 12
                    val text_color = "#ffffff"
                    val bgColorStart = "#FF7E3E"
                    val bgColorEnd = "#FF5500"
                    val style = CustomVerticalCenterSpan(
                        text_size,
                        Color.parseColor(bgColorStart),
                        Color.parseColor(bgColorEnd),
                        Color.parseColor(text_color),
                        textView_radius
                    )
                    builder.setSpan(
                        style,
                        0,
                        lianbaoString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(course!!.name)
            }

            "activity" -> {  //活动
                if (activityBean != null) {
                    builder.append(activityBean!!.name)
                }
            }
            "school_sms" -> {  //信息提醒服务
                // Both school_sms and school_qun are required. The title is the service label in
                // 【】 brackets followed by school_qun's name.
                if (school_sms == null || school_qun == null) {
                    return builder
                }
                val resources = Xnw.getInstance().resources
                builder.append(
                    "【" + resources.getString(R.string.str_info_reminder_service) + "】"
                            + school_qun!!.name
                )
            }
            "evaluation" ->  //自测
            {
                if (exam == null) {
                    return builder
                }
                // Self-test titles follow the same bracket pattern, with the evaluation label and
                // the exam name.
                builder.append("【" + Xnw.getInstance().resources.getString(R.string.str_evaluation) + "】" + exam!!.name)
            }
            "xcourse" ->  //选修课
            {
                if (xcourse == null) {
                    return builder
                }
                val text = Xnw.getInstance().resources.getString(R.string.course_select)
                builder.append(text)
                builder.append(" ")
                builder.append(xcourse!!.courseName)
                val textView_radius = 5
                // The select badge uses size 9 instead of 12. It also calls the four-argument
                // CustomVerticalCenterSpan constructor, which takes one background colour instead
                // of the two passed elsewhere.
                val text_size = 9
                val text_color = "#ffffff"
                val bgColor = "#ffaa33"
                val style = CustomVerticalCenterSpan(
                    text_size,
                    Color.parseColor(bgColor),
                    Color.parseColor(text_color),
                    textView_radius
                )
                // The span covers only the course_select label, even though the builder already
                // holds the space and the course name after it.
                builder.setSpan(
                    style,
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

    // Null when there is no group; otherwise the value returned by the group's getStatue.
    val groupBuyStatue: String?
        get() = if (group != null) {
            group?.getStatue()
        } else {
            null
        }

    // Returns the class address name only when address exists and its name passes the T.isNotEmpty
    // check. Otherwise it returns an empty string.
    val classAddress: String
        get() {
            var content = ""
            if (address != null) {
                if (T.isNotEmpty(address!!.name)) {
                    content = address!!.name
                }
            }
            return content
        }

    // Returns the organisation name, or an empty string when org is null.
    val orgName: String
        get() = if (org != null) {
            org!!.name
        } else {
            ""
        }


    // Returns, as a string, the id of the nested bean that identifies the purchased item for each
    // type. course, live_course and record_course use courseClass.id. trial uses trial.id and
    // activity uses activityBean.id, all converted from numbers. school_sms and evaluation ids are
    // taken as they are. Empty, unhandled or bean-less cases give an empty string.
    val productXId: String
        get() {
            var productXId: String? = null
            if (TextUtils.isEmpty(type)) return productXId.orEmpty()
            when (type) {
                "course" -> //课程
                    productXId = if (courseClass == null) {
                        null
                    } else {
                        courseClass!!.id.toString()
                    }

                "trial" -> //试听
                    productXId = if (trial == null) {
                        null
                    } else {
                        trial!!.id.toString()
                    }

                "live_course", "record_course" ->  //在线直播  回放
                    productXId = if (courseClass == null) {
                        null
                    } else {
                        courseClass!!.id.toString()
                    }

                "school_sms" -> {  //信息提醒服务
                    productXId = if (school_sms == null) {
                        null
                    } else {
                        school_sms?.id
                    }
                }

                "activity" -> {  //活动
                    productXId = if (activityBean == null) {
                        null
                    } else {
                        activityBean!!.id.toString()
                    }
                }
                "evaluation" ->  //自测
                    productXId = exam?.id
            }
            // orEmpty turns every null branch into an empty string, so callers must treat "" as no
            // id.
            return productXId.orEmpty()
        }

    // Uses exact float equality, so only a pay_money of exactly zero counts as free; 0.01f does
    // not.
    val isFree: Boolean
        get() = 0f == pay_money

    // 是否使用优惠码支付
    val isPayByPromo: Boolean
        get() = promo_code_id > 0 && pcode != null

    // 是否是帮忙支付
    val isHelpPay: Boolean
        get() = is_help_pay == 1

    // Only the exact string live_course matches. record_course and other online types return
    // false.
    fun isliveCourse(): Boolean {
        return "live_course" == type
    }

    val isActivity: Boolean
        get() = "activity" == type

    // For course and trial orders, returns the bean's offShelve result; for activity orders,
    // returns activityBean.ended(). Any other type, or a null bean for one of these three, returns
    // false.
    fun didfinished(): Boolean {
        when (type) {
            "course" -> {  //课程
                val c = course
                if (c != null) return c.offShelve()
            }

            "trial" -> {  //试听
                val t = trial
                if (t != null) return t.offShelve()
            }

            "activity" -> {  //活动
                val b = activityBean
                if (b != null) return b.ended()
            }
        }

        return false
    }

    val isInQun: Boolean
        get() {
            // Only statuses 1, 2, 7 and 10 qualify. A group-buy order in those statuses also needs
            // group.status 3, while a non-group order in them is true. For example, status 7 with
            // group status 2 gives false, and status 0 always gives false.
            if (status == 1 || status == 2 || status == 7 || status == 10) {
                val g = group
                return if (g != null) {
                    g.status == 3//成功
                } else {
                    true
                }
            }
            return false
        }

    // Zero counts as saved, so any non-negative saveMoney returns true and only negative values
    // return false.
    val isSave: Boolean
        get() = saveMoney >= 0

    // 是否已经评价
    fun hasCommented(): Boolean {
        // This returns exactly the allow_comment == 1 test. Any other value, including 0, returns
        // false.
        return allow_comment == 1
    }

    val startTime: Long
        get() {
            // isBook() is called through a safe call, so a null course gives null, not true, and
            // takes the courseClass branch. Book courses read the start from chapterBean (0 if
            // absent). Others use courseClass.startTime, and the result is 0 when courseClass is
            // null.
            if (course?.isBook() == true) {
                return chapterBean?.startTime ?: 0
            } else {
                courseClass?.let { return it.startTime }
            }
            return 0
        }

    //拉入倒计时时间差   ,毫秒
    val countdownTime: Long
        get() {
            //30分钟内的订单，倒计时30分钟关闭
            var countDownTime: Long = 0
            // ctime is multiplied by 1000, so it is treated as seconds, while the result is in
            // milliseconds. For example, with ctime 1000 and a clock of 1,600,000 ms, the result
            // is 1,800,000 - 600,000 = 1,200,000 ms. It goes negative once more than 30 minutes
            // have passed. Any status other than 0 returns the full 1,800,000.
            countDownTime = if (status == 0) {
                1800000L - (System.currentTimeMillis() - ctime * 1000)
            } else {
                1800000L
            }
            return countDownTime
        }


    // Float and Double fields are compared with compareTo instead of ==. This keeps equality
    // consistent with hashCode, which hashes the same values through their boxed hashCode. Nested
    // beans and lists use their own equals. Adding a constructor property means adding it here and
    // in hashCode.
    override fun equals(other: Any?): Boolean {
        // The type check comes first, so null and objects of other classes return false before the
        // identity shortcut.
        if (other !is OrderBean) return false
        if (this === other) return true
        return ts == other.ts && id == other.id &&
                order_code == other.order_code && uid == other.uid &&
                org_id == other.org_id && productId == other.productId &&
                course_id == other.course_id && class_id == other.class_id &&
                contact_mobile == other.contact_mobile && student_name == other.student_name &&
                student_mobile == other.student_mobile && student_id == other.student_id &&
                status == other.status && isHandsel == other.isHandsel &&
                handselNum == other.handselNum && handselStatus == other.handselStatus &&
                presentReceivers == other.presentReceivers && unitPrice == other.unitPrice &&
                pay_money.compareTo(other.pay_money) == 0 && refund_money.compareTo(other.refund_money) == 0 &&
                price.compareTo(other.price) == 0 && activityPrice.compareTo(other.activityPrice) == 0 &&
                ctime == other.ctime && source_type == other.source_type &&
                utime == other.utime && comment_id == other.comment_id &&
                is_new_account == other.is_new_account && allow_comment == other.allow_comment &&
                type == other.type && xtype == other.xtype &&
                allowUseQuan == other.allowUseQuan && course == other.course &&
                courseClass == other.courseClass && activityBean == other.activityBean &&
                org == other.org && trial == other.trial &&
                address == other.address && school_sms == other.school_sms &&
                school_qun == other.school_qun && xcourse == other.xcourse &&
                chapterBean == other.chapterBean && quanActivityId == other.quanActivityId &&
                unit == other.unit && exam == other.exam &&
                promo_code == other.promo_code && promo_code_id == other.promo_code_id &&
                pcode == other.pcode && is_help_pay == other.is_help_pay &&
                shipping_address == other.shipping_address && shipping_address_str == other.shipping_address_str && show_shipping_address == other.show_shipping_address && material_mail_status == other.material_mail_status &&
                group == other.group && subCourses == other.subCourses && promoRule == other.promoRule &&
                saveMoney.compareTo(other.saveMoney) == 0 && quanActivity == other.quanActivity &&
                recommendType == other.recommendType && recommendDiscountPrice.compareTo(other.recommendDiscountPrice) == 0 &&
                pointsDiscountPrice.compareTo(other.pointsDiscountPrice) == 0 && pointsDiscountNum == other.pointsDiscountNum &&
                zsmmValidPoints.compareTo(other.zsmmValidPoints) == 0 && zsmmPointsMoney.compareTo(other.zsmmPointsMoney) == 0 &&
                isTop == other.isTop && isMiddle == other.isMiddle &&
                isBottom == other.isBottom && productName == other.productName &&
                parentCourseId == other.parentCourseId && cash_code == other.cash_code &&
                type365 == other.type365 && vip_start_time == other.vip_start_time &&
                vip_end_time == other.vip_end_time && valid_days == other.valid_days &&
                packageType == other.packageType && vipChapterNum == other.vipChapterNum &&
                recharge == other.recharge && userReceipt == other.userReceipt &&
                xcoinPrice == other.xcoinPrice && xcoinNum == other.xcoinNum &&
                xcoinAllowPrice == other.xcoinAllowPrice && xcoinAllowNum == other.xcoinAllowNum
    }

    override fun hashCode(): Int {
        // Folds each field in the same order with the multiplier 31, as equals lists them. Int
        // fields are added directly, nullable fields add 0 when null, and Long, Float, Double and
        // Boolean fields use their hashCode. Equal orders must produce equal hashes, so the field
        // set here has to match the one in equals.
        var result = ts.hashCode()
        result = result * 31 + id.hashCode()
        result = result * 31 + order_code.hashCode()
        result = result * 31 + uid.hashCode()
        result = result * 31 + org_id.hashCode()
        result = result * 31 + productId.hashCode()
        result = result * 31 + course_id.hashCode()
        result = result * 31 + class_id.hashCode()
        result = result * 31 + contact_mobile.hashCode()
        result = result * 31 + student_name.hashCode()
        result = result * 31 + student_mobile.hashCode()
        result = result * 31 + student_id.hashCode()
        result = result * 31 + status
        result = result * 31 + isHandsel
        result = result * 31 + handselNum
        result = result * 31 + handselStatus
        result = result * 31 + (presentReceivers?.hashCode() ?: 0)
        result = result * 31 + (unitPrice?.hashCode() ?: 0)
        // Float hashCode works on the bit pattern, which matches the compareTo-based equality used
        // for pay_money and the other float fields.
        result = result * 31 + pay_money.hashCode()
        result = result * 31 + refund_money.hashCode()
        result = result * 31 + price.hashCode()
        result = result * 31 + activityPrice.hashCode()
        result = result * 31 + ctime.hashCode()
        result = result * 31 + source_type.hashCode()
        result = result * 31 + utime.hashCode()
        result = result * 31 + comment_id.hashCode()
        result = result * 31 + is_new_account
        result = result * 31 + allow_comment
        result = result * 31 + type.hashCode()
        result = result * 31 + xtype
        result = result * 31 + allowUseQuan
        result = result * 31 + (course?.hashCode() ?: 0)
        result = result * 31 + (courseClass?.hashCode() ?: 0)
        result = result * 31 + (activityBean?.hashCode() ?: 0)
        result = result * 31 + (org?.hashCode() ?: 0)
        result = result * 31 + (trial?.hashCode() ?: 0)
        result = result * 31 + (address?.hashCode() ?: 0)
        result = result * 31 + (school_sms?.hashCode() ?: 0)
        result = result * 31 + (school_qun?.hashCode() ?: 0)
        result = result * 31 + (xcourse?.hashCode() ?: 0)
        result = result * 31 + (chapterBean?.hashCode() ?: 0)
        result = result * 31 + (quanActivityId?.hashCode() ?: 0)
        result = result * 31 + (unit?.hashCode() ?: 0)
        result = result * 31 + (exam?.hashCode() ?: 0)
        result = result * 31 + (promo_code?.hashCode() ?: 0)
        result = result * 31 + promo_code_id
        result = result * 31 + (pcode?.hashCode() ?: 0)
        result = result * 31 + is_help_pay
        result = result * 31 + (shipping_address?.hashCode() ?: 0)
        result = result * 31 + (shipping_address_str?.hashCode() ?: 0)
        result = result * 31 + show_shipping_address
        result = result * 31 + material_mail_status
        result = result * 31 + (group?.hashCode() ?: 0)
        result = result * 31 + (subCourses?.hashCode() ?: 0)
        result = result * 31 + (promoRule?.hashCode() ?: 0)
        result = result * 31 + saveMoney.hashCode()
        result = result * 31 + (quanActivity?.hashCode() ?: 0)
        result = result * 31 + recommendType
        result = result * 31 + recommendDiscountPrice.hashCode()
        result = result * 31 + pointsDiscountPrice.hashCode()
        result = result * 31 + pointsDiscountNum
        result = result * 31 + zsmmValidPoints.hashCode()
        result = result * 31 + zsmmPointsMoney.hashCode()
        result = result * 31 + isTop.hashCode()
        result = result * 31 + isMiddle.hashCode()
        result = result * 31 + isBottom.hashCode()
        result = result * 31 + (productName?.hashCode() ?: 0)
        result = result * 31 + parentCourseId.hashCode()
        result = result * 31 + (cash_code?.hashCode() ?: 0)
        result = result * 31 + type365
        result = result * 31 + vip_start_time.hashCode()
        result = result * 31 + vip_end_time.hashCode()
        result = result * 31 + valid_days.hashCode()
        result = result * 31 + packageType
        result = result * 31 + vipChapterNum
        result = result * 31 + recharge
        result = result * 31 + (userReceipt?.hashCode() ?: 0)
        result = result * 31 + (xcoinPrice?.hashCode() ?: 0)
        result = result * 31 + xcoinNum
        result = result * 31 + (xcoinAllowPrice?.hashCode() ?: 0)
        result = result * 31 + xcoinAllowNum
        return result
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): OrderBean {
        // Object.clone copies field values only, so the copy shares course, presentReceivers and
        // the other nested objects with this order. Changing them through one affects the other.
        // The class implements Cloneable, so the declared CloneNotSupportedException is not raised
        // for OrderBean itself.
        return super.clone() as OrderBean
    }

    // An empty type returns null. activity, live_course and trial return a localized label, and
    // course returns the class name when courseClass exists. Everything else returns an empty
    // string, so callers must handle both null and "".
    fun getDescribe(context: Context): String? {
        if (TextUtils.isEmpty(type)) return null
        when (type) {
            "activity" -> return context.resources.getString(R.string.str_activity)

            "live_course" -> return context.resources.getString(R.string.live_course)

            "course" -> {
                val courseClass = courseClass
                if (courseClass != null) return courseClass.name
            }

            "trial" -> return context.resources.getString(R.string.str_try_list)
        }
        return ""
    }

    //是否可以申请退款
    fun checkRefundable(): Boolean {
        val t = type
        // Only school_sms orders with a school_sms bean can be non-refundable: they are refundable
        // while ts is at most end_time, and equal counts as refundable. The comparison uses the
        // order's ts, not the device clock. Every other order returns true.
        if (TextUtils.equals(t, "school_sms")) {
            val c = school_sms
            if (c != null) {
                val now = ts
                return now <= c.end_time
            }
        }
        return true
    }

    //判断课程是否可以领取包裹
    fun checkSendMaterial(): Boolean {
        // Requires course to exist with send_material equal to 1, and OrderType.isPart(this) to be
        // false. A null course gives false without calling isPart.
        val re = if (course == null) {
            false
        } else course?.send_material == 1 && !OrderType.isPart(this)
        return re
    }

    fun hasPromo(): Boolean {
        // A null course means no promotion; otherwise has_promo must be exactly 1.
        return if (course == null) false else course!!.has_promo == 1
    }

    companion object {
        /**
         * The pattern 0.00 always prints two decimals and at least one integer digit. For example,
         * 0.5 gives "0.50", 3.456 gives "3.46", and 1234.5 gives "1234.50" with no grouping.
         * DecimalFormat(String) takes its decimal separator from the default locale.
         */
        fun formatPrice(price: Double): String {
            val format = "0.00"
            val df = DecimalFormat(format)
            return df.format(price)
        }
    }
}
