/*
 * Derives a role state number from the last saved account's character and from whether
 * FunctionStore has a URL, then publishes it through roleLiveData and exposes checks against it.
 * Separately, it keeps a list of roles parsed from JSON. refreshState sets the value at once,
 * while updateState posts it only when it differs. parseRoleList must run before hasMultipleRoles
 * gives a meaningful answer.
 */
package com.drarotix.qun.engine.online

import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.domain.LavaPref
import org.json.JSONException
import org.json.JSONObject

/**
 * 角色状态存储类
 */
object CharacterLiveData {

    // 默认值是0
    @JvmStatic
    val roleLiveData = MutableLiveData(0)

    /**
     * Holds roles from the last parseRoleList call, each stored as the raw value divided by 10.
     */
    private val roleList: ArrayList<Int> = ArrayList()

    private fun computeState(): Int {
        val lastAccount = LavaPref()
        val xnw = Xnw.getApp()
        lastAccount.loadLastAccount(xnw)
        val character = lastAccount.character

        // A null or empty URL counts as a visitor.
        val visitor = FunctionStore.getUrl().isNullOrEmpty()
        // Examples: a visitor with character 0 gives 1, a non-visitor with character 2 gives 4,
        // and any other character, such as 1, gives 0.
        return when {
            visitor && (character == 2 || character == 0) -> 1
            !visitor && character == 2 -> 4
            !visitor && character == 0 -> 3

            else -> 0
        }
    }

    /**
     * Each check below returns false while the value is null.
     */
    @JvmStatic
    fun isRoleStateOne(): Boolean = roleLiveData.value != null && roleLiveData.value!! == 1
    @JvmStatic
    fun isRoleStateZero(): Boolean = roleLiveData.value != null && roleLiveData.value!! == 0
    @JvmStatic
    fun isRoleStateFour(): Boolean = roleLiveData.value != null && roleLiveData.value!! == 4

    fun isRoleStateThreeOrFour() = (roleLiveData.value != null && roleLiveData.value!! == 3)
            || (roleLiveData.value != null && roleLiveData.value!! == 4)


    /**
     * Counts entries, not distinct roles: raw values 30 and 35 both become 3 and still give true.
     */
    fun hasMultipleRoles() = roleList.size > 1

    fun refreshState() {
        // setValue updates synchronously and must run on the main thread, so observers and the
        // checks see the new state at once.
        roleLiveData.value = computeState()
    }

    fun updateState() {
        val newState = computeState()
        // postValue delivers later on the main thread, so a post still pending is not yet visible
        // to this comparison.
        if (roleLiveData.value == null || roleLiveData.value!! != newState) {
            roleLiveData.postValue(newState)
        }
    }

    fun parseRoleList(json: JSONObject) {
        roleList.clear()
        try {
            val roleJsonArray = json.optJSONArray("group_role_list")
            if (roleJsonArray != null) {
                val len = roleJsonArray.length()
                for (i in 0 until len) {
                    // Each entry is cast to Int; the catch covers only JSONException.
                    val item = roleJsonArray[i] as Int
                    roleList.add(item / 10)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    private annotation class Character
}
