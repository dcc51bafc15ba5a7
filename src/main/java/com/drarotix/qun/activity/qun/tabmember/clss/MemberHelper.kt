/*
 * Turns cached qun info or raw member JSON into MemberCategory groups for the member tab, and
 * keeps per-category state on those groups. The build functions parse each entry with
 * QunMemberParseUtil and route it into a category by role or identity level. They also derive the
 * count of members not yet loaded into memberCount and expand the first non-empty group.
 * sortCategoryMembers both sorts a category and advances its sort field, so each call applies the
 * next mode in the cycle. The load and apply expand functions copy isExpand between categories and
 * a BooleanArray by a fixed category-to-index mapping, so expansion can be carried across a
 * rebuild.
 */
package com.drarotix.qun.activity.qun.tabmember.clss

import android.content.Context

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.qun.tabmember.MemberCategory
import com.drarotix.qun.activity.qun.tabmember.SortNameComparator
import com.drarotix.qun.activity.qun.tabmember.SortNumberComparator
import com.drarotix.qun.activity.qun.tabmember.SortStarComparator
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.utils.QunMemberParseUtil
import com.drarotix.qun.create.PingYinUtil
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.MyContact
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T

import java.util.Collections
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Member list helpers for the qun member tab.
 */
object MemberHelper {

    /**
     * Partitions a member list in-place: members whose seniority is 0 move to the end,
     * the others move to the front.
     */
    private fun partitionMembers(list: ArrayList<Member>) {
        // Returns at once on an empty list, as judged by Macro.isNotEmptyArrayList. Otherwise the
        // members are split into two buckets and written back, and each bucket keeps the order the
        // list had before, so a prior sort survives within each group.
        if (!Macro.isNotEmptyArrayList(list)) return
        val seniority = ArrayList<Member>()
        val nonSeniority = ArrayList<Member>()
        val size = list.size
        for (i in 0 until size) {
            val member = list[i]
            // Members with getSeniority() == 0 go into the seniority list, which is appended after
            // nonSeniority. Example: seniorities [0, 3, 0, 5] in that order become [3, 5, 0, 0].
            if (member.getSeniority() == 0) {
                seniority.add(member)
            } else {
                nonSeniority.add(member)
            }
        }
        // Clears and refills the same list instance, so the category that owns it sees the new
        // order without its members field being reassigned.
        list.clear()
        list.addAll(nonSeniority)
        list.addAll(seniority)
    }

    /**
     * Sorts members within a category according to its current sort mode.
     * Cycles: 名称(0) -> 序号(1) -> 星级(2) -> 名称(0)
     */
    @JvmStatic
    fun sortCategoryMembers(memberCategory: MemberCategory) {
        // An empty list returns before the switch, so sort is not advanced and the next call that
        // has members still applies the same mode.
        val list = memberCategory.members
        if (!Macro.isNotEmptyArrayList(list)) return
        // Each branch sorts by the current mode and then stores the mode for the next call, so
        // sort always names the mode still to apply. Example: starting at 0, three calls sort by
        // name, then by number, then by star, leaving sort back at 0.
        when (memberCategory.sort) {
            0 -> {
                Collections.sort(list, SortNameComparator())
                memberCategory.sort = 1
            }
            1 -> {
                Collections.sort(list, SortNumberComparator())
                // Partitioning after the number sort puts members with seniority 0 after all
                // others, while each group keeps its number order.
                partitionMembers(list)
                memberCategory.sort = 2
            }
            2 -> {
                Collections.sort(list, SortStarComparator())
                memberCategory.sort = 0
            }
            else -> {
                // A value outside 0..2 sorts by name but resets sort to 0, not 1, so the next call
                // sorts by name again before the cycle moves on.
                Collections.sort(list, SortNameComparator())
                memberCategory.sort = 0
            }
        }
    }

    /**
     * Collects all members from all categories into a flat list.
     */
    fun collectMembers(memberCategories: ArrayList<MemberCategory>): ArrayList<Member> {
        // Concatenates the categories in list order; the result holds the same Member objects as
        // the categories, not copies.
        val result = ArrayList<Member>()
        val size = memberCategories.size
        for (i in 0 until size) {
            result.addAll(memberCategories[i].members)
        }
        return result
    }

    /**
     * Saves the expand state of each role category.
     *
     * @param roleMembers list of role categories to read
     * @param classGroupExpand boolean array: [0]=category 1, [1]=category 2, [2]=category 3, [3]=category 0
     */
    fun loadRoleExpand(roleMembers: ArrayList<MemberCategory>, classGroupExpand: BooleanArray) {
        // The array needs at least four entries. Categories outside 0..3 are skipped, and if two
        // categories share a number the later one wins. The mapping matches applyRoleExpand, so a
        // load followed by an apply restores the same states.
        if (Macro.isNotEmptyArrayList(roleMembers)) {
            val size = roleMembers.size
            for (i in 0 until size) {
                val category = roleMembers[i]
                val isExpand = category.isExpand
                when (category.category) {
                    1 -> classGroupExpand[0] = isExpand
                    2 -> classGroupExpand[1] = isExpand
                    3 -> classGroupExpand[2] = isExpand
                    0 -> classGroupExpand[3] = isExpand
                }
            }
        }
    }

    /**
     * Saves the expand state of each permission category.
     *
     * @param permissionMembers list of permission categories to read
     * @param permissionGroupExpand boolean array: [0]=category 2, [1]=category 3
     */
    fun loadPermissionExpand(permissionMembers: ArrayList<MemberCategory>, permissionGroupExpand: BooleanArray) {
        // The array needs at least two entries; only categories 2 and 3 are read, with the same
        // index mapping as applyPermissionExpand.
        if (Macro.isNotEmptyArrayList(permissionMembers)) {
            val size = permissionMembers.size
            for (i in 0 until size) {
                val category = permissionMembers[i]
                val isExpand = category.isExpand
                if (category.category == 2) {
                    permissionGroupExpand[0] = isExpand
                } else if (category.category == 3) {
                    permissionGroupExpand[1] = isExpand
                }
            }
        }
    }

    /**
     * Filters a member list by searching pinyin, remark, and nickname.
     */
    fun filterMembers(result: ArrayList<Member>?, originalList: ArrayList<Member>, contain: String) {
        // The query is uppercased once with Locale.US, and the pinyin of the member, remark and
        // nickname are uppercased the same way, so those matches ignore case. Example: query "zh"
        // becomes "ZH" and matches pinyin "zhangsan".
        val containUpper = contain.uppercase(Locale.US)
        // result must not be null. It is cleared first, so an empty query or an empty source list
        // leaves it empty.
        result!!.clear()
        if (T.isNonEmptyArrayList(originalList) && T.isNotEmpty(containUpper)) {
            val size = originalList.size
            for (i in 0 until size) {
                val member = originalList[i]
                val pinyin = member.pinyin
                // A member is tested only when its pinyin is non-empty. Checks run in the order
                // pinyin, raw remark, remark pinyin, raw nickname, nickname pinyin, and the first
                // hit adds the member once. The nickname checks are reached only when remark is
                // non-null and did not match.
                if (T.isNotEmpty(pinyin)) {
                    val uPinyin = pinyin.uppercase(Locale.US)
                    if (uPinyin.contains(containUpper)) {
                        result.add(member)
                    } else {
                        val remark = member.remark
                        if (remark != null) {
                            // The raw remark is compared with the uppercased query as it is, so
                            // this step matches text that uppercasing leaves unchanged, such as
                            // Chinese characters.
                            if (remark.contains(containUpper)) {
                                result.add(member)
                            } else {
                                val pinyinOfRemark = PingYinUtil.getPingYin(remark)
                                val uPinyinR = pinyinOfRemark.uppercase(Locale.US)
                                if (uPinyinR.contains(containUpper)) {
                                    result.add(member)
                                } else {
                                    val name = member.nickname
                                    if (name != null) {
                                        if (name.contains(containUpper)) {
                                            result.add(member)
                                        } else {
                                            val pinyinOfName = PingYinUtil.getPingYin(name)
                                            val uPinyinName = pinyinOfName.uppercase(Locale.US)
                                            if (uPinyinName.contains(containUpper)) {
                                                result.add(member)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses a JSONArray of member JSONObjects into a list of Member objects.
     */
    fun parseMembers(array: JSONArray): ArrayList<Member> {
        val list = ArrayList<Member>()
        val size = array.length()
        for (i in 0 until size) {
            // optJSONObject yields null for an index that is not an object. Each index still adds
            // one entry from parseMember, and the list keeps the array's order.
            val memberJson = array.optJSONObject(i)
            list.add(QunMemberParseUtil.parseMember(memberJson))
        }
        return list
    }

    /**
     * Builds categories 1 and 0 from the cached qun info: the qun's user and head teacher,
     * and the logged-in account.
     *
     * @param qunId the qun ID
     * @return list of MemberCategory items, empty when the cached info is missing
     */
    fun buildAdminCategories(qunId: Long): ArrayList<MemberCategory> {
        val cats = ArrayList<MemberCategory>()
        val context = Xnw.getInstance().applicationContext
        val qunJson = QunsContentProvider.getInfo(context, OnlineData.getCurrentUid(), qunId)

        // Returns an empty list when the cached info for the current uid is empty or lacks a
        // non-empty user object.
        if (!Macro.isNotEmptyJsonObject(qunJson) ||
            !Macro.isNotEmptyJsonObject(qunJson.optJSONObject("user"))) {
            return cats
        }

        if (Macro.isNotEmptyJsonObject(qunJson) && Macro.isNotEmptyJsonObject(qunJson.optJSONObject("user"))) {

            val administrator = ArrayList<Member>()
            val other = ArrayList<Member>()

            val adminCat = MemberCategory()
            adminCat.category = 1
            adminCat.categoryRes = R.string.XNW_NewUserTaskActivity_1
            adminCat.members = administrator

            val otherCat = MemberCategory()
            otherCat.category = 0
            otherCat.categoryRes = R.string.str_other
            otherCat.members = other

            val userJson = qunJson.optJSONObject("user")
            if (userJson != null) {
                // The qun's user goes into category 1 with role 1 and level 0.
                val member = QunMemberParseUtil.parseMember(userJson)
                member.role = 1
                member.level = 0
                administrator.add(member)
                // The headteacher is added with level 3 and role 5 unless its id equals the
                // user's, so the same person is not listed twice.
                val headTeacherJson = qunJson.optJSONObject("headteacher")
                if (headTeacherJson != null) {
                    val headTeacher = QunMemberParseUtil.parseMember(headTeacherJson)
                    headTeacher.level = 3
                    headTeacher.role = 5
                    if (member.id != headTeacher.id) {
                        administrator.add(headTeacher)
                    }
                }
                // The logged-in account is assembled from CacheMyAccountInfo, not from the qun
                // JSON, and is placed in category 0 with role 0. context is asserted non-null
                // here.
                val iconUrl = CacheMyAccountInfo.getIconUrl(context!!, AppUtils.getLoginUid())
                val account = CacheMyAccountInfo.getAccount(context, AppUtils.getLoginUid())
                val mname = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid())
                val phone = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid())
                val email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid())

                val my = Member()
                my.id = AppUtils.getLoginUid()
                my.icon = iconUrl
                my.nickname = mname
                my.account = account

                val contact = MyContact()
                contact.mobile = phone
                contact.email = email

                my.contact = contact
                my.role = 0
                other.add(my)

                cats.add(adminCat)
                cats.add(otherCat)

                // Only the first non-empty category is expanded. memberCount stays 0 in both
                // categories, so displayCount is just the loaded size.
                if (administrator.size > 0) {
                    adminCat.isExpand = true
                } else if (other.size > 0) {
                    otherCat.isExpand = true
                }
            }
        }
        return cats
    }

    /**
     * Builds categories 2 and 3 from the cached qun info: the qun's user and the logged-in account.
     *
     * @param qunId the qun ID
     * @return list of MemberCategory items, empty when the cached info is missing
     */
    fun buildMemberCategories(qunId: Long): ArrayList<MemberCategory> {
        val cats = ArrayList<MemberCategory>()
        val context = Xnw.getInstance().applicationContext
        val qunJson = QunsContentProvider.getInfo(context, OnlineData.getCurrentUid(), qunId)

        if (!Macro.isNotEmptyJsonObject(qunJson)) {
            return cats
        }

        // Also requires a non-empty user object, and returns an empty list otherwise.
        if (!Macro.isNotEmptyJsonObject(qunJson) ||
            !Macro.isNotEmptyJsonObject(qunJson.optJSONObject("user"))) {
            return cats
        }

        val administrator = ArrayList<Member>()
        val member = ArrayList<Member>()

        val adminCat = MemberCategory()
        adminCat.category = 2
        adminCat.categoryRes = R.string.XNW_QunHomeMemberAdapter_2
        adminCat.members = administrator

        val memberCat = MemberCategory()
        memberCat.category = 3
        memberCat.categoryRes = R.string.XNW_QunHomeMemberAdapter_3
        memberCat.members = member

        val userJson = qunJson.optJSONObject("user")
        if (userJson != null) {
            // The user is counted as the single member of category 2, which lets the rest of the
            // total be assigned to category 3 further down.
            val member2 = QunMemberParseUtil.parseMember(userJson)
            member2.level = 0
            member2.role = 1
            administrator.add(member2)
            adminCat.memberCount = 1

            val iconUrl = CacheMyAccountInfo.getIconUrl(context!!, AppUtils.getLoginUid())
            val account = CacheMyAccountInfo.getAccount(context, AppUtils.getLoginUid())
            val mname = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid())
            val phone = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid())
            val email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid())

            val my = Member()
            my.id = AppUtils.getLoginUid()
            my.icon = iconUrl
            my.nickname = mname
            my.account = account

            val contact = MyContact()
            contact.mobile = phone
            contact.email = email

            my.contact = contact
            // The logged-in account, built from the cache, goes into category 3 with level 2 and
            // role 3.
            my.level = 2
            my.role = 3
            member.add(my)

            // Category 3's expected total is the qun's member_count minus the one admin. Example:
            // member_count 30 gives 29, shown as displayCount max(29, 1) = 29. A count of 0 gives
            // -1, which displayCount raises to the one loaded member.
            val total = SJ.getInt(qunJson, "member_count")
            memberCat.memberCount = total - adminCat.memberCount

            cats.add(adminCat)
            cats.add(memberCat)

            if (administrator.size > 0) {
                adminCat.isExpand = true
            } else if (member.size > 0) {
                memberCat.isExpand = true
            }
        }
        return cats
    }

    /**
     * Builds categories 2 (identity levels 1 and 2) and 3 (identity level 3) from a member list.
     *
     * @param memberList   the raw member list
     * @param memberCounts total member count
     * @return list of MemberCategory items, or null when memberList is empty
     */
    fun buildClassCategories(memberList: List<JSONObject>, memberCounts: Int): ArrayList<MemberCategory>? {
        // Returns null, not an empty list, when there is no input.
        if (!Macro.isNotEmptyList(memberList)) return null

        val size: Int = memberList.size
        val allMember = ArrayList<Member>()
        val studentMember = ArrayList<Member>()

        val allCat = MemberCategory()
        allCat.category = 2
        allCat.categoryRes = R.string.XNW_QunHomeMemberAdapter_2
        allCat.members = allMember

        val studentCat = MemberCategory()
        studentCat.category = 3
        studentCat.categoryRes = R.string.str_common_member
        studentCat.members = studentMember

        for (i in 0 until size) {
            val memberJson: JSONObject = memberList[i]
            val level = QunMemberUtil.getIdentityLevel(memberJson)
            val member = QunMemberParseUtil.parseMember(memberJson)
            // Identity levels 1 and 2 share category 2 and level 3 goes to category 3. Any other
            // level is parsed but dropped from both categories.
            when (level) {
                1 -> allMember.add(member)
                2 -> allMember.add(member)
                3 -> studentMember.add(member)
                else -> {}
            }
        }

        // allCat.memberCount is still 0, so displayCount here is the number of loaded members.
        // Example: memberCounts 50 with 4 entries in category 2 gives category 3 an expected 46.
        studentCat.memberCount = memberCounts - allCat.displayCount
        val cats = ArrayList<MemberCategory>()
        cats.add(allCat)
        cats.add(studentCat)

        // Expands category 2 when it has members, otherwise category 3 when it has any.
        if (allMember.size > 0) {
            allCat.isExpand = true
        } else if (studentMember.size > 0) {
            studentCat.isExpand = true
        }
        return cats
    }

    /**
     * Builds four categories (1, 2, 3, 0) from a member list by member role;
     * the category-2 members are sorted.
     *
     * @param memberList   the raw member list
     * @param memberCounts total member count
     * @return list of MemberCategory items, or null when memberList is empty
     */
    fun buildGroupCategories(memberList: List<JSONObject>, memberCounts: Int): ArrayList<MemberCategory>? {
        if (!Macro.isNotEmptyList(memberList)) return null

        val size: Int = memberList.size
        val jengMember = ArrayList<Member>()
        val adminMember = ArrayList<Member>()
        val studentMember = ArrayList<Member>()
        val otherMember = ArrayList<Member>()

        val jengCat = MemberCategory()
        jengCat.category = 1
        jengCat.categoryRes = R.string.XNW_NewUserTaskActivity_1
        jengCat.members = jengMember

        val adminCat = MemberCategory()
        adminCat.category = 2
        adminCat.sort = 0 //排序
        adminCat.categoryRes = R.string.str_student
        adminCat.members = adminMember

        val studentCat = MemberCategory()
        studentCat.category = 3
        studentCat.categoryRes = R.string.XNW_NewUserTaskActivity_2
        studentCat.members = studentMember

        val otherCat = MemberCategory()
        otherCat.category = 0
        otherCat.categoryRes = R.string.str_other
        otherCat.members = otherMember

        for (i in 0 until size) {
            val memberJson: JSONObject = memberList[i]
            val role = QunMemberUtil.getMemberRole(memberJson)
            val member = QunMemberParseUtil.parseMember(memberJson)
            // Routes by getMemberRole: roles 1, 2, 3 and 0 each map to the category with that
            // number, and other roles are dropped.
            when (role) {
                1 -> jengMember.add(member)
                2 -> adminMember.add(member)
                3 -> studentMember.add(member)
                0 -> otherMember.add(member)
                else -> {}
            }
        }
        if (adminMember.size > 0) {
            // With sort starting at 0, this applies the name sort and leaves sort at 1, so the
            // next sortCategoryMembers call on this category sorts by number.
            MemberHelper.sortCategoryMembers(adminCat)
        }

        // Category 0 gets whatever the total leaves after the displayed counts of the other three
        // categories. Example: 100 in total with 2, 10 and 60 loaded gives 28. Category 0's own
        // loaded members are not subtracted.
        otherCat.memberCount = memberCounts - jengCat.displayCount - adminCat.displayCount - studentCat.displayCount
        val cats = ArrayList<MemberCategory>()
        cats.add(jengCat)
        cats.add(adminCat)
        cats.add(studentCat)
        cats.add(otherCat)

        // Expands only the first non-empty category, checked in the order 1, 2, 3, 0.
        if (jengMember.size > 0) {
            jengCat.isExpand = true
        } else if (adminMember.size > 0) {
            adminCat.isExpand = true
        } else if (studentMember.size > 0) {
            studentCat.isExpand = true
        } else if (otherMember.size > 0) {
            otherCat.isExpand = true
        }
        return cats
    }

    /**
     * Applies the saved expand state to the role categories.
     */
    fun applyRoleExpand(roleMembers: ArrayList<MemberCategory>, classGroupExpand: BooleanArray) {
        // Writes isExpand back from the array with the same mapping as loadRoleExpand, overriding
        // the default expansion the build functions set. Called after a rebuild with an array that
        // loadRoleExpand filled beforehand, it keeps the same groups open.
        if (Macro.isNotEmptyArrayList(roleMembers)) {
            val size = roleMembers.size
            for (i in 0 until size) {
                val category = roleMembers[i]
                when (category.category) {
                    1 -> category.isExpand = classGroupExpand[0]
                    2 -> category.isExpand = classGroupExpand[1]
                    3 -> category.isExpand = classGroupExpand[2]
                    0 -> category.isExpand = classGroupExpand[3]
                }
            }
        }
    }

    /**
     * Applies the saved expand state to the permission categories.
     */
    fun applyPermissionExpand(permissionMembers: ArrayList<MemberCategory>, permissionGroupExpand: BooleanArray) {
        // Mirrors loadPermissionExpand: index 0 goes to category 2 and index 1 to category 3, and
        // other categories keep their current state.
        if (Macro.isNotEmptyArrayList(permissionMembers)) {
            val size = permissionMembers.size
            for (i in 0 until size) {
                val category = permissionMembers[i]
                if (category.category == 2) {
                    category.isExpand = permissionGroupExpand[0]
                } else if (category.category == 3) {
                    category.isExpand = permissionGroupExpand[1]
                }
            }
        }
    }

    /**
     * Reads the member count from the qun list cache (DB).
     */
    fun getMemberCount(context: Context, qunId: Long): Int {
        // Reads the cached qun info for the current uid, as the build functions do, and returns
        // its member_count through SJ.getInt.
        val qunJson = QunsContentProvider.getInfo(context, OnlineData.getCurrentUid(), qunId)
        return SJ.getInt(qunJson, "member_count")
    }
}
