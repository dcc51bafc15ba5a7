/*
 * Holds one group record parsed from JSON. Gson maps each snake_case key in a @SerializedName
 * annotation onto a Kotlin property, and nested objects become Channel, ExtendSetting, Parent,
 * QunCardInfo and UserBean values. Every property is nullable and defaults to null, so a key
 * missing from the payload leaves its property null, and callers must check before use. The fields
 * do not share one type: many flags and counts are strings, while others are Int, Long or Boolean.
 * Read each field with the type declared here. The qunId getter only forwards id.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.model.UserBean

/**
 * As a data class, it derives equals, hashCode, toString and copy from all constructor parameters.
 * All parameters are val, so copy is the way to change a field. Because every parameter has a
 * default, Kotlin also emits a no-argument constructor for Gson to use. The key "class" maps to
 * classX because class is a Kotlin keyword. The keys "identity" (Int) and "indentity" (String) are
 * separate fields and must not be merged. The qunId property has no backing field, so it is not
 * part of equals, hashCode, toString or copy, and Gson neither writes it nor reads it.
 */
data class QunBean(
    @SerializedName("access_level")
    val accessLevel: String? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("allow_chat")
    val allowChat: String? = null,
    @SerializedName("allow_comment")
    val allowComment: String? = null,
    @SerializedName("allow_invite")
    val allowInvite: Int? = null, // 是否允许邀请加群
    @SerializedName("allow_join")
    val allowJoin: String? = null,
    @SerializedName("allow_post")
    val allowPost: String? = null,
    @SerializedName("allow_view_contact")
    val allowViewContact: String? = null,
    @SerializedName("auth_status")
    val authStatus: Int? = null,
    @SerializedName("auto_member")
    val autoMember: String? = null,
    @SerializedName("blog_count")
    val blogCount: String? = null,
    @SerializedName("channel_list")
    val channelList: List<Channel>? = null,
    @SerializedName("class")
    val classX: String? = null,
    @SerializedName("class_advise")
    val classAdvise: String? = null,
    @SerializedName("class_id")
    val classId: String? = null,
    @SerializedName("client_banner")
    val clientBanner: String? = null,
    @SerializedName("ctime")
    val ctime: String? = null,
    @SerializedName("custom_domain")
    val customDomain: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("disable_qun_chat")
    val disableQunChat: Int? = null,
    @SerializedName("enabled_requirement")
    val enabledRequirement: Int? = null,
    @SerializedName("event_time")
    val eventTime: String? = null,
    @SerializedName("extend_setting")
    val extendSetting: ExtendSetting? = null,
    @SerializedName("follow_status")
    val followStatus: String? = null,
    @SerializedName("forbid_speech")
    val forbidSpeech: Int? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("grade")
    val grade: String? = null,
    @SerializedName("graduated")
    val graduated: String? = null,
    @SerializedName("guardian_count")
    val guardianCount: String? = null,
    @SerializedName("has_open_channel")
    val hasOpenChannel: String? = null,
    @SerializedName("hint_problem")
    val hintProblem: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("identity")
    val identity: Int? = null,//	现身份
    @SerializedName("indentity")
    val indentity: String? = null,//	身份
    @SerializedName("is_forum_mode")
    val isForumMode: String? = null,
    @SerializedName("is_private")
    val isPrivate: String? = null,
    @SerializedName("is_qunmaster")
    val isQunMaster: Boolean? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("label_int")
    val labelInt: Int? = null,
    @SerializedName("last_week_member_count")
    val lastWeekMemberCount: String? = null,
    @SerializedName("lwid")
    val lwid: String? = null,
    @SerializedName("member_count")
    val memberCount: String? = null,
    @SerializedName("member_utime")
    val memberUtime: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("need_remind_tag")
    val needRemindTag: Int? = null,
    @SerializedName("never_remind_tag")
    val neverRemindTag: Int? = null,
    @SerializedName("notice")
    val notice: String? = null,
    @SerializedName("parent")
    val parent: Parent? = null,
    @SerializedName("parent_id")
    val parentId: String? = null,
    @SerializedName("pinyin")
    val pinyin: String? = null,
    @SerializedName("push_type")
    val pushType: String? = null,
    @SerializedName("qchat_push_status")
    val qchatPushStatus: Int? = null,
    @SerializedName("qlog_push_status")
    val qlogPushStatus: Int? = null,
    @SerializedName("qun_card_info")
    val qunCardInfo: QunCardInfo? = null,
    @SerializedName("requirement")
    val requirement: String? = null,
    @SerializedName("requirement_status")
    val requirementStatus: String? = null,
    @SerializedName("root_id")
    val rootId: String? = null,
    @SerializedName("rxnf")
    val rxnf: String? = null,
    @SerializedName("school_qid")
    val schoolQid: String? = null,
    @SerializedName("screen_weibo_count")
    val screenWeiboCount: Int? = null,
    @SerializedName("show_qun_requirement")
    val showQunRequirement: Int? = null,
    @SerializedName("sn_id")
    val snId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("student_count")
    val studentCount: String? = null,
    @SerializedName("tag_utime")
    val tagUtime: String? = null,
    @SerializedName("teacher_count")
    val teacherCount: String? = null,
    @SerializedName("top")
    val top: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("unread")
    val unread: Int? = null,
    @SerializedName("utime")
    val utime: Int? = null,
    @SerializedName("vip_level")
    val vipLevel: String? = null,
    @SerializedName("weibo_count")
    val weiboCount: Int? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("user")
    val user: UserBean? = null,
    @SerializedName("hide_card")
    val hideCard: Int? = null
) {
    /** the group's id, as the group screens call it */
    val qunId: Long?
        get() = id
}
