/*
 * Caches one account's profile, roles and family data in a private SharedPreferences store named
 * "userinfo" followed by the uid. saveAccountInfo flattens the account JSON into typed keys
 * through the private put helpers, all on one editor that is applied at the end. The getters read
 * those keys back, each with a fixed default. Lists are kept as JSON strings and parsed again with
 * Gson or JSONArray, and group ids per role are kept as string sets. Most members take the uid as
 * a parameter; the star total, the school multi-select flag, the full group-id list and
 * createSelfFamilyItem use the current uid instead.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.collection.ArraySet
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.model.FamilyItem
import com.drarotix.qun.activity.safe.model.DeviceItem
import com.drarotix.qun.activity.safe.model.FamilyItem as SafeFamilyItem
import com.drarotix.qun.pojo.AiDevice
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

@Suppress("unused")
object CacheMyAccountInfo {

    /**
     * Never returns null: a missing key yields an empty set. Android does not allow changing the
     * set that getStringSet returns, and the callers here only read it.
     */
    private fun getQidSet(context: Context, uid: Long, key: String): MutableSet<String> {
        val value = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
            .getStringSet(key, ArraySet())
        return value ?: ArraySet()
    }

    /**
     * toQidSet stores "" for elements it cannot read, so those entries are dropped here. The list
     * follows the set's iteration order.
     */
    private fun getValidQidList(context: Context, uid: Long, key: String): List<String> {
        val result = ArrayList<String>()
        for (qid in getQidSet(context, uid, key)) {
            if (ValueUtil.isNotEmpty(qid)) {
                result.add(qid)
            }
        }
        return result
    }

    /** The attendance devices bound to the account (its "device_list"). */
    @JvmStatic
    fun getAiDeviceList(context: Context, uid: Long): List<AiDevice> {
        // saveAccountInfo writes this key as a raw JSON array string, or "[]" when the field is
        // absent. A missing key or malformed JSON (the caught JsonSyntaxException) gives an empty
        // list.
        val json = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
            .getString("device_list", null) ?: return emptyList()
        return try {
            Gson().fromJson<List<AiDevice>>(json, object : TypeToken<List<AiDevice>>() {}.type) ?: emptyList()
        } catch (e: JsonSyntaxException) {
            emptyList()
        }
    }

    /** Opens the account's store, so its file is read before the first screen asks for it. */
    @JvmStatic
    fun load(context: Context, uid: Long) {
        context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
    }

    /**
     * putRoleInfo fills the three role sets from the role_list arrays: "1" for teacher, "2" for
     * student and "3" for parent.
     */
    @JvmStatic
    fun getQidListAsStudent(context: Context, uid: Long): List<String> =
        getValidQidList(context, uid, "qid_list_as_student")

    @JvmStatic
    fun getQidListAsParent(context: Context, uid: Long): List<String> =
        getValidQidList(context, uid, "qid_list_as_parent")

    @JvmStatic
    fun getQidListAsTeacher(context: Context, uid: Long): List<String> =
        getValidQidList(context, uid, "qid_list_as_teacher")

    /**
     * Reads from the current uid's store, not from a given one. Gives -1 if nothing was saved.
     * Both setStarTotal and putXcoinInfo (from "star_value") write this key.
     */
    @JvmStatic
    fun getStarTotal(context: Context): Int =
        getIntPref(context, OnlineData.getCurrentUid(), "star_total")

    /**
     * Holds the result of computeDisallowPub from the last saveAccountInfo. Gives false before any
     * save.
     */
    @JvmStatic
    fun isDisableWrite(context: Context, uid: Long): Boolean =
        getBooleanPref(context, uid, "disable_write")

    @JvmStatic
    fun getUpdateTime(context: Context, uid: Long): Long {
        // formatUpdateTime stores the value as "versionCode,time", or "" when there was no
        // positive time.
        val utime = getStringPref(context, uid, "u_time")
        // An empty value has no comma, so a never-saved or zero time reads as 0.
        if (!utime.contains(",")) return 0
        val sv = utime.split(",".toRegex()).toTypedArray()
        try {
            // The time counts only while the app's version code equals the stored prefix. Example:
            // "120,1700000" returns 1700000 under version 120 and 0 under version 121.
            if (Xnw.getVersionCode() == sv[0]) {
                return sv[1].toLong()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * saveAccountInfo stores the server's int. A missing key gives -1, so only exactly 1 counts.
     */
    @JvmStatic
    fun isDoubleTeacher(context: Context, uid: Long): Boolean =
        getIntPref(context, uid, "double_teacher") == 1

    @JvmStatic
    fun getChildList(context: Context, uid: Long): List<FamilyItem?> {
        val ss = getStringPref(context, uid, "child_list")
        // Gson returns null for an empty string, so an unsaved child_list falls back to an empty
        // list. Items may be null, which hasChildWithId and saveStudentList allow for.
        return Gson().fromJson(ss, object : TypeToken<List<FamilyItem?>>() {}.type)
            ?: ArrayList()
    }

    @JvmStatic
    fun getChildListEx(context: Context, uid: Long): List<FamilyItem> {
        // saveStudentList is the only code here that writes child_list_ex.
        val ss = getStringPref(context, uid, "child_list_ex")
        return Gson().fromJson(ss, object : TypeToken<List<FamilyItem>>() {}.type)
            ?: ArrayList()
    }

    @JvmStatic
    fun getGuardianList(context: Context, uid: Long): List<FamilyItem> {
        val ss = getStringPref(context, uid, "guardian_list")
        return Gson().fromJson(ss, object : TypeToken<List<FamilyItem>>() {}.type)
            ?: ArrayList()
    }

    @JvmStatic
    fun getDisplayName2(context: Context, uid: Long): String {
        // The "account" default applies only when "nickname" was never written. putBasicInfo
        // stores optString's "" for an absent nickname, so DisplayNameUtil then receives "".
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        val account = getAccount(context, uid)
        return DisplayNameUtil.getDisplayName(
            pref.getString(
                "nickname",
                account
            ), account
        )
    }

    @JvmStatic
    fun getShortDisplayName2(context: Context, uid: Long): String {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        val account = getAccount(context, uid)
        return DisplayNameUtil.getShortDisplayName(
            null, pref.getString(
                "nickname",
                account
            ), null, account
        )
    }

    @JvmStatic
    fun getEmail(context: Context, uid: Long): String? {
        val email = getStringPref(context, uid, "email")
        // Only the exact marker "none" becomes null. An empty string is returned as it is.
        return if ("none" == email) null else email
    }

    @JvmStatic
    fun getGenderText(context: Context, uid: Long): String {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        val gender = pref.getInt("gender", -1)
        // The codes map to resources as 1→XNW_MyActivity_1, 2→XNW_MyActivity_3 and
        // 3→XNW_MyActivity_2. Any other code, including the -1 default, gives "".
        return when (gender) {
            1 -> ValueUtil.getStringById(R.string.XNW_MyActivity_1)!!
            2 -> ValueUtil.getStringById(R.string.XNW_MyActivity_3)!!
            3 -> ValueUtil.getStringById(R.string.XNW_MyActivity_2)!!
            else -> ""
        }
    }

    @JvmStatic
    fun getGender(context: Context, uid: Long): Int {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        // Defaults to 0 here, while getIntPref, which getCompletePercent uses, defaults to -1. A
        // missing gender is not counted in either case.
        return pref.getInt("gender", 0)
    }

    @JvmStatic
    fun getIconUrl(context: Context, uid: Long): String {
        // Also passes "https" URLs. A stored relative path such as "/img/a.png" gives "".
        val icon = getStringPref(context, uid, "iconurl")
        // The check is case-insensitive, and the URL is returned exactly as stored.
        return if (ValueUtil.isNotEmpty(icon) &&
            icon.lowercase(Locale.US).startsWith("http")
        ) icon else ""
    }

    @JvmStatic
    fun getBooleanPref(context: Context, uid: Long, key: String?): Boolean {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        // The defaults of these typed getters are fixed: false here, -1 for ints and 0 for longs.
        return pref.getBoolean(key, false)
    }

    @JvmStatic
    fun getIntPref(context: Context, uid: Long, key: String?): Int {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        return pref.getInt(key, -1)
    }

    @JvmStatic
    fun getLongPref(context: Context, uid: Long, key: String?): Long {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        return pref.getLong(key, 0)
    }

    /** A picture has been set as the account's icon. */
    @JvmStatic
    fun hasIcon(context: Context, uid: Long): Boolean =
        getBooleanPref(context, uid, "icon_changed") && getIconUrl(context, uid).isNotEmpty()

    /**
     * How much of the profile is filled, 0..100: the new-user tasks icon, email, label, mobile,
     * gender and area count one sixth each.
     */
    @JvmStatic
    fun getCompletePercent(context: Context, uid: Long): Int {
        // Integer division rounds down: 4 of 6 gives 400/6 = 66, 5 gives 83, and all 6 give 100.
        // Email counts even when stored as "none", while mobile goes through getMobile, so "none"
        // there does not count.
        var done = 0
        if (hasIcon(context, uid)) done++
        if (ValueUtil.isNotEmpty(getStringPref(context, uid, "email"))) done++
        if (getIntPref(context, uid, "label") > 0) done++
        if (ValueUtil.isNotEmpty(getMobile(context, uid))) done++
        if (getIntPref(context, uid, "gender") > 0) done++
        if (ValueUtil.isNotEmpty(getStringPref(context, uid, "area"))) done++
        return done * 100 / 6
    }

    /**
     * Same value as getCompletePercent.
     */
    @JvmStatic
    fun getCompleted(context: Context, uid: Long): Int = getCompletePercent(context, uid)

    @JvmStatic
    fun getMobile(context: Context, uid: Long): String? {
        val mobile = getStringPref(context, uid, "mobile")
        return if ("none" == mobile) null else mobile
    }

    @JvmStatic
    fun getNick(context: Context, uid: Long): String =
        getStringPref(context, uid, "nick")

    @JvmStatic
    fun hasChildWithId(context: Context, uid: Long, qid: Long): Boolean {
        for (ei in getChildList(context, uid)) {
            // Compares the item's id string with the decimal text of qid. Null items fail the safe
            // call and are skipped.
            if (ei?.id == qid.toString()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isAllowSchoolMultiSelect(): Boolean {
        // Always reads the current uid's store through the application context.
        val uid = OnlineData.getCurrentUid()
        return getBooleanPref(Xnw.getApp(), uid, "allow_school_multi_select")
    }

    /** 是否官方 */
    @JvmStatic
    fun isOfficial(context: Context, uid: Long): Boolean =
        getBooleanPref(context, uid, "is_official")

    @JvmStatic
    fun isMobileEmpty(context: Context?, uid: Long): Boolean {
        // A null context is treated as no mobile. A stored "none" becomes null in getMobile and so
        // also counts as empty.
        return if (context != null) TextUtils.isEmpty(getMobile(context, uid)) else true
    }

    @JvmStatic
    fun hasAnyParentRelation(context: Context, uid: Long): Boolean {
        // Uses the raw set, so a set holding only "" still counts as a relation, unlike
        // getQidListAsParent.
        val ids = getQidSet(context, uid, "qid_list_as_parent")
        if (ids.isNotEmpty()) return true
        // Any cached child also makes the account a parent.
        val child = getChildList(context, uid)
        if (child.isNotEmpty()) return true
        return false
    }

    @JvmStatic
    fun isParentOfQid(context: Context, uid: Long, qid: Long): Boolean {
        val ids = getQidSet(context, uid, "qid_list_as_parent")
        return ids.contains(qid.toString())
    }

    @JvmStatic
    fun hasAnyStudentRelation(context: Context, uid: Long): Boolean {
        val ids = getQidSet(context, uid, "qid_list_as_student")
        if (ids.isNotEmpty()) return true
        // Having any guardian also makes the account a student.
        val guide = getGuardianList(context, uid)
        if (guide.isNotEmpty()) return true
        return false
    }

    @JvmStatic
    fun isStudentOfQid(context: Context, uid: Long, qid: Long): Boolean {
        val ids = getQidSet(context, uid, "qid_list_as_student")
        return ids.contains(qid.toString())
    }

    @JvmStatic
    fun hasAnyTeacherRelation(context: Context, uid: Long): Boolean {
        // Only the teacher set decides; no family list is consulted.
        val ids = getQidSet(context, uid, "qid_list_as_teacher")
        if (ids.isNotEmpty()) return true
        return false
    }

    @JvmStatic
    fun isTeacherOfQid(context: Context, uid: Long, qid: Long): Boolean {
        val ids = getQidSet(context, uid, "qid_list_as_teacher")
        return ids.contains(qid.toString())
    }

    @JvmStatic
    fun getStringPref(context: Context, uid: Long, key: String?): String {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        val value: String?
        try {
            // getString throws ClassCastException when the key holds another type. That case and a
            // missing key both give "".
            value = pref.getString(key, "")
        } catch (e: ClassCastException) {
            e.printStackTrace()
            return ""
        }
        return value ?: ""
    }

    @JvmStatic
    fun getAccount(context: Context, uid: Long): String {
        val pref = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE)
        return pref.getString("account", "") ?: ""
    }

    /**
     * Each uid has its own file, e.g. uid 42 uses "userinfo42".
     */
    private fun getPrefsName(uid: Long): String = "userinfo$uid"

    @JvmStatic
    fun getXcoinRuleList(context: Context, uid: Long): List<*> = try {
        val json = getStringPref(context, uid, "xcoin_rule_list")
        // When nothing was saved the value is "", and JSONArray("") throws. The catch turns this
        // into an empty list.
        CqObjectUtils.toList(JSONArray(json))
    } catch (e: JSONException) {
        e.printStackTrace()
        emptyList<Any>()
    }

    @JvmStatic
    fun saveAccountInfo(context: Context, uid: Long, jsonObj: JSONObject?) {
        // Writes nothing for null JSON or a uid of zero or less. Otherwise every key below goes
        // into one batch applied at the end.
        if (jsonObj == null || uid <= 0) return
        val preferencesName = getPrefsName(uid)
        val editor = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()

        putBasicInfo(jsonObj, editor)

        // Both an absent and an empty mobile become "none", so getMobile returns null and
        // computeDisallowPub treats it as no mobile.
        var mobile = jsonObj.optString("mobile", "none")
        if (mobile.isEmpty()) mobile = "none"
        putStringOrRemove(editor, "mobile", mobile)

        // optString gives "" for an absent email, which is stored, not removed.
        val email = jsonObj.optString("email")
        putStringOrRemove(editor, "email", email)

        // optLong gives 0 when these ids are absent.
        editor.putLong("myhome", jsonObj.optLong("hqid"))
        editor.putLong("mydiary", jsonObj.optLong("dqid"))

        // An absent count is stored as 0. putIntOrRemove removes the key only for negative values.
        putIntOrRemove(editor, "follower_count", jsonObj.optInt("follower_count"))
        putXcoinInfo(editor, jsonObj)

        // Wall-clock milliseconds of this save; clearLastUpdate removes it.
        editor.putLong("lastupdate", System.currentTimeMillis())

        // Must run before computeDisallowPub, which takes the guardian array this call returns.
        val guardians = putChildAndGuardianLists(jsonObj, editor)
        val devices = jsonObj.optJSONArray("device_list")
        val deviceStr = devices?.toString() ?: "[]"
        editor.putString("device_list", deviceStr)

        // Only exactly 1 makes the account official.
        val isOfficial = SafeJson.getInt(jsonObj, "is_official") == 1
        editor.putBoolean("is_official", isOfficial)
        editor.putBoolean("mute_notify_sms", SafeJson.getInt(jsonObj, "mute_notify_sms") == 1)

        val disallowPub = computeDisallowPub(
            mobile,
            email,
            isOfficial,
            guardians,
            jsonObj
        )
        editor.putBoolean("disable_write", disallowPub)

        val updateTime = SafeJson.getLongByKeys(jsonObj, "utime", "ctime")
        // A time of zero or less is stored as "", which getUpdateTime reads as 0.
        editor.putString("u_time", formatUpdateTime(updateTime))
        editor.putBoolean("icon_changed", SafeJson.getBoolean(jsonObj, "defined_icon"))
        putRoleInfo(jsonObj, editor)

        // The key carries the uid, e.g. "has_course_selectable42". putChildAndGuardianLists writes
        // the same pattern under each child's id.
        editor.putBoolean(
            "has_course_selectable" + uid,
            SafeJson.getBoolean(jsonObj, "has_reging_course_class")
        )
        editor.putBoolean(
            "allow_school_multi_select",
            SafeJson.getBoolean(jsonObj, "allow_school_multi_select")
        )
        editor.putInt("double_teacher", SafeJson.getInt(jsonObj, "double_teacher"))
        editor.apply()
    }

    @JvmStatic
    fun saveXcoinRuleList(context: Context, uid: Long, cardList: List<*>?) {
        if (cardList != null) {
            val json = Gson().toJson(cardList)
            putStringPref(context, uid, "xcoin_rule_list", json)
        }
    }

    @JvmStatic
    fun putIntPref(context: Context, uid: Long, key: String?, value: Int) {
        // Each put helper opens its own editor and applies it at once, so repeated calls are
        // separate write batches.
        val editor = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putLongPref(context: Context, uid: Long, key: String?, value: Long) {
        val editor = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putStringPref(context: Context, uid: Long, key: String?, value: String?) {
        val editor = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putBooleanPref(context: Context, uid: Long, key: String?, value: Boolean) {
        val editor = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    @JvmStatic
    fun saveNickname(context: Context, uid: Long, nick: String?) {
        // The same value goes to all three name keys, so getAccount, getDisplayName2 and getNick
        // all return the new name before the refresh.
        putStringPref(context, uid, "account", nick)
        putStringPref(context, uid, "nickname", nick)
        putStringPref(context, uid, "nick", nick)
        AppUtils.refreshPersonalInfo(true)
    }

    @JvmStatic
    fun saveFullQunIdList(context: Context, fullQunIdArray: JSONArray?) {
        // Writes to the current uid's store and replaces the whole set.
        val editor = context.getSharedPreferences(
            getPrefsName(OnlineData.getCurrentUid()),
            Context.MODE_PRIVATE
        ).edit()
        editor.putStringSet("full_qid_list", toQidSet(fullQunIdArray))
        editor.apply()
    }

    /**
     * Empty or null arrays give an empty set. Unreadable elements become "", and duplicates
     * collapse: ["5", 5] gives {"5"}.
     */
    private fun toQidSet(ids: JSONArray?): MutableSet<String> {
        val qidSet = ArraySet<String>()
        if (ValueUtil.isNonEmptyJsonArray(ids)) {
            for (i in 0 until ids!!.length()) {
                val str = ids.optString(i, "")
                qidSet.add(str)
            }
        }
        return qidSet
    }

    @JvmStatic
    fun clearLastUpdate(context: Context, uid: Long) {
        val editor = context.getSharedPreferences(getPrefsName(uid), Context.MODE_PRIVATE).edit()
        editor.remove("lastupdate")
        editor.apply()
    }

    /**
     * Only null removes the key; an empty string is stored.
     */
    fun putStringOrRemove(
        editor: SharedPreferences.Editor,
        key: String,
        value: String?
    ) {
        if (value != null) {
            editor.putString(key, value)
        } else {
            editor.remove(key)
        }
    }

    /**
     * Zero is stored and negatives remove the key. An absent gender therefore becomes 0, which
     * getGenderText shows as "".
     */
    private fun putIntOrRemove(editor: SharedPreferences.Editor, key: String, value: Int) {
        if (value >= 0) {
            editor.putInt(key, value)
        } else {
            editor.remove(key)
        }
    }

    fun setStarTotal(context: Context, star_total: Int) {
        // Writes to the current uid's store.
        putIntPref(context, OnlineData.getCurrentUid(), "star_total", star_total)
    }

    private fun formatUpdateTime(updateTime: Long): String =
        if (updateTime > 0) "${Xnw.getVersionCode()},${updateTime}" else ""

    fun saveStudentList(json: JSONObject, uid: Long) {
        val applicationContext = Xnw.getApp()
        // Reads the current uid's child list but writes the result under the uid parameter. Null
        // items are dropped before merging.
        val tempChildList1: List<FamilyItem?> =
            getChildList(applicationContext, OnlineData.getCurrentUid())
        val tempChildList: MutableList<FamilyItem> = ArrayList()
        val size = tempChildList1.size
        for (i in 0 until size) {
            val familyItem = tempChildList1[i]
            if (familyItem != null) {
                tempChildList.add(familyItem)
            }
        }

        val dstList: MutableList<FamilyItem> = ArrayList()
        val studentList = SafeJson.getJSONArray(json, "student_list")
        if (ValueUtil.isNonEmptyJsonArray(studentList)) {
            val studentListLength = studentList!!.length()
            for (i in 0 until studentListLength) {
                val studentObj = studentList.optJSONObject(i)
                val item = FamilyItem()
                // Top-level keys of each student_list entry fill the item. The nested "student"
                // object fills id, and supplies name and avatar only where those stayed empty.
                item.accout = SafeJson.getString(studentObj, "accout")
                item.name = SafeJson.getString(studentObj, "display_name")
                item.mobile = SafeJson.getString(studentObj, "mobile")
                item.email = SafeJson.getString(studentObj, "email")
                item.relation = SafeJson.getString(studentObj, "relation")
                item.schoolName = SafeJson.getString(studentObj, "name")
                item.publisherId = SafeJson.getString(studentObj, "id")

                val user = SafeJson.getJSONObject(studentObj, "student")
                if (!ValueUtil.isNotEmpty(item.id)) item.id = SafeJson.getString(user, "id")
                if (!ValueUtil.isNotEmpty(item.name))
                    item.name = SafeJson.getString(user, "display_name")
                if (!ValueUtil.isNotEmpty(item.avatar))
                    item.avatar = SafeJson.getString(user, "icon")
                dstList.add(item)
            }
        }

        // Merge the fetched students into the cached child list, matching by id
        while (dstList.size > 0) {
            // Consumes the fetched list from the front. A match by non-empty id copies only
            // publisherId into the cached item; otherwise the item is appended. Appended items
            // take part in later matches. Example: cached [id 7], fetched [id 7 with publisher 90,
            // id 8] gives [id 7 with publisher 90, id 8].
            val item = dstList[0]
            var isMerged = false
            val dstChildListLength = tempChildList.size
            for (j in 0 until dstChildListLength) {
                val tempItem = tempChildList[j]
                if (ValueUtil.isNotEmpty(tempItem.id) && tempItem.id == item.id) {
                    tempItem.publisherId = item.publisherId
                    isMerged = true
                    break
                }
            }
            dstList.removeAt(0)
            if (!isMerged) tempChildList.add(item)
        }

        try {
            val childListEx = JSONArray()
            val tempListLength = tempChildList.size

            for (i in 0 until tempListLength) {
                val item = tempChildList[i]
                val jsonItem = JSONObject()
                // The output keys differ from the field names: id goes to "uid", accout to
                // "account", avatar to "icon", publisherId to "id" and schoolName to
                // "school_name". Empty fields are written as "".
                jsonItem.put("uid", if (ValueUtil.isNotEmpty(item.id)) item.id else "")
                jsonItem.put("account", if (ValueUtil.isNotEmpty(item.accout)) item.accout else "")
                jsonItem.put("icon", if (ValueUtil.isNotEmpty(item.avatar)) item.avatar else "")
                jsonItem.put("email", if (ValueUtil.isNotEmpty(item.email)) item.email else "")
                jsonItem.put("mobile", if (ValueUtil.isNotEmpty(item.mobile)) item.mobile else "")
                jsonItem.put("id", if (ValueUtil.isNotEmpty(item.publisherId)) item.publisherId else "")
                jsonItem.put("school_name", if (ValueUtil.isNotEmpty(item.schoolName)) item.schoolName else "")
                jsonItem.put("name", if (ValueUtil.isNotEmpty(item.name)) item.name else "")
                jsonItem.put("relation", if (ValueUtil.isNotEmpty(item.relation)) item.relation else "")
                childListEx.put(jsonItem)
            }

            // With no items nothing is written, and the previous child_list_ex stays.
            if (ValueUtil.isNonEmptyJsonArray(childListEx)) {
                val strChildListEx = childListEx.toString()
                val preferencesName = getPrefsName(uid)
                val editor = Xnw.getApp()
                    .getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()
                editor.putString("child_list_ex", strChildListEx)
                editor.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parseFamilyItemList(json: String?): ArrayList<FamilyItem> {
        val result = ArrayList<FamilyItem>()
        // Each element is converted through Gson into a FamilyItem. A JSONException clears what
        // was built, so the result is all or nothing.
        if (!TextUtils.isEmpty(json)) {
            try {
                val childJsonArray = JSONArray(json)
                val length = childJsonArray.length()
                for (i in 0 until length) {
                    val jsonObject = childJsonArray.optJSONObject(i)
                    val item = Gson().fromJson(jsonObject.toString(), FamilyItem::class.java)
                    result.add(item)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                result.clear()
            }
        }
        return result
    }

    private fun putChildAndGuardianLists(jsonObj: JSONObject, editor: SharedPreferences.Editor): JSONArray? {
        val array = jsonObj.optJSONArray("child_list")
        // The round trip through FamilyItem keeps only the fields that Gson maps. An absent array
        // is stored as "[]".
        val childListValue =
            if (array != null) Gson().toJson(parseFamilyItemList(array.toString())) else "[]"
        editor.putString("child_list", childListValue)

        if (ValueUtil.isNonEmptyJsonArray(array)) {
            // Stores each child's course flag under its own id. The account's own flag uses the
            // uid with the same prefix.
            for (i in 0 until array!!.length()) {
                val item = array.optJSONObject(i)
                val studentId = SafeJson.getString(item, "id")
                editor.putBoolean(
                    "has_course_selectable$studentId",
                    SafeJson.getBoolean(item, "has_reging_course_class")
                )
            }
        }

        val guardianArray = jsonObj.optJSONArray("guardian_list")
        editor.putString(
            "guardian_list",
            if (guardianArray != null) Gson().toJson(parseFamilyItemList(guardianArray.toString())) else "[]"
        )
        // The raw array, or null, feeds computeDisallowPub.
        return guardianArray
    }

    private fun computeDisallowPub(
        mobile: String,
        email: String,
        isOfficial: Boolean,
        guardians: JSONArray?,
        jsonObj: JSONObject
    ): Boolean {
        // && binds tighter than ||, so writing is allowed by a mobile that is non-empty and not
        // "none", by a non-empty email, or by being official.
        var disallow = !(ValueUtil.isNotEmpty(mobile) && "none" != mobile ||
            ValueUtil.isNotEmpty(email) || isOfficial)
        // A non-empty guardian list also allows writing.
        if (disallow) disallow = !(guardians != null && guardians.length() > 0)
        // Only when none of those hold does the server's "disallow_pub" decide, read by
        // SafeJson.getBoolean with true as its third argument. Example: mobile "none", email "",
        // not official and no guardians.
        return if (disallow) SafeJson.getBoolean(jsonObj, "disallow_pub", true) else false
    }

    private fun putBasicInfo(jsonObj: JSONObject, editor: SharedPreferences.Editor) {
        // optString never returns null, so absent keys are stored as "" rather than removed.
        putStringOrRemove(editor, "nickname", jsonObj.optString("nickname"))
        putStringOrRemove(editor, "account", jsonObj.optString("account"))
        putStringOrRemove(editor, "nick", SafeJson.getString(jsonObj, "nick"))
        putStringOrRemove(editor, "iconurl", jsonObj.optString("icon"))
        putStringOrRemove(editor, "area", jsonObj.optString("area"))
        putStringOrRemove(editor, "city", jsonObj.optString("city"))
        putIntOrRemove(editor, "gender", jsonObj.optInt("gender"))
        putIntOrRemove(editor, "label", jsonObj.optInt("label"))
        putStringOrRemove(editor, "description", jsonObj.optString("description"))
    }

    private fun putRoleInfo(jsonObj: JSONObject, editor: SharedPreferences.Editor) {
        // Without a role_list object, the earlier role sets and has_class_qun stay as they were.
        val role = jsonObj.optJSONObject("role_list") ?: return
        editor.putBoolean("has_class_qun", ValueUtil.isNonEmptyJsonObject(role))
        editor.putStringSet("qid_list_as_teacher", toQidSet(role.optJSONArray("1")))
        editor.putStringSet("qid_list_as_parent", toQidSet(role.optJSONArray("3")))
        editor.putStringSet("qid_list_as_student", toQidSet(role.optJSONArray("2")))
    }

    private fun putXcoinInfo(editor: SharedPreferences.Editor, jsonObj: JSONObject) {
        // All keys share the "xcion_" prefix, but star_value is saved as star_total for
        // getStarTotal.
        putStringOrRemove(editor, "xcion_honour", jsonObj.optString("honour"))
        putStringOrRemove(editor, "xcion_level", jsonObj.optString("level"))
        putIntOrRemove(editor, "xcion_checked_in", jsonObj.optInt("checked_in"))
        putIntOrRemove(editor, "xcion_check_in_xcoin", jsonObj.optInt("check_in_xcoin"))
        putStringOrRemove(editor, "xcion_xcoin", jsonObj.optString("xcoin"))
        putIntOrRemove(editor, "xcion_growth_value", jsonObj.optInt("growth_value"))
        putIntOrRemove(editor, "star_total", jsonObj.optInt("star_value"))
    }

    @JvmStatic
    fun createSelfFamilyItem(): FamilyItem {
        // Built from the current uid's id, nick and icon URL.
        val fi = FamilyItem()
        fi.id = AppUtils.getCurrentUid().toString()
        fi.name = getNick(Xnw.getApp(), AppUtils.getCurrentUid())
        fi.avatar = getIconUrl(Xnw.getApp(), AppUtils.getCurrentUid())
        return fi
    }

    // the same values under the names other screens use

    @JvmStatic
    fun getStarValue(context: Context): Int = getStarTotal(context)

    @JvmStatic
    fun getStarCount(context: Context): Int = getStarTotal(context)

    @JvmStatic
    fun getIcon(context: Context, uid: Long): String = getIconUrl(context, uid)

    @JvmStatic
    fun getNickname(context: Context, uid: Long): String = getNick(context, uid)

    @JvmStatic
    fun needBindMobile(context: Context, uid: Long): Boolean = isMobileEmpty(context, uid)

    // The safe screens' locating devices (activity.safe): the user's own, and the family members'
    // with theirs, as bound from this phone.

    private fun <T> readJsonList(context: Context, uid: Long, key: String, type: java.lang.reflect.Type): MutableList<T> =
        try {
            // An unsaved key (an empty string, which Gson reads as null) or malformed JSON gives a
            // new empty list. The type argument passed in decides the element class.
            Gson().fromJson<MutableList<T>>(getStringPref(context, uid, key), type) ?: ArrayList()
        } catch (e: JsonSyntaxException) {
            ArrayList()
        }

    @JvmStatic
    fun getFamilyList(context: Context, uid: Long): MutableList<SafeFamilyItem> =
        readJsonList(context, uid, "safe_family_list", object : TypeToken<ArrayList<SafeFamilyItem>>() {}.type)

    @JvmStatic
    fun saveFamilyList(context: Context, uid: Long, list: List<SafeFamilyItem>) =
        putStringPref(context, uid, "safe_family_list", Gson().toJson(list))

    /** Other users' families whose devices this user may see (stored under their own key). */
    @JvmStatic
    fun getOthersFamilyList(context: Context, uid: Long): MutableList<SafeFamilyItem> =
        readJsonList(context, uid, "safe_others_family_list", object : TypeToken<ArrayList<SafeFamilyItem>>() {}.type)

    @JvmStatic
    fun getMyDeviceList(context: Context, uid: Long): MutableList<DeviceItem> =
        readJsonList(context, uid, "safe_device_list", object : TypeToken<ArrayList<DeviceItem>>() {}.type)

    @JvmStatic
    fun saveMyDeviceList(context: Context, uid: Long, list: List<DeviceItem>) =
        putStringPref(context, uid, "safe_device_list", Gson().toJson(list))
}
