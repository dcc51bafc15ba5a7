/*
 * Keeps process-wide tracking state for statistics reports and sends those reports to the stat
 * report endpoint. Callers push and pop roots and sources as screens open and close.
 * createBehavior and buildRootQuery read the tops of those stacks. A root can be swapped without
 * popping it by recording a replacement in rootMap. Registered IBehavior objects are found by
 * exact runtime class name plus a key, and a match adds its own fields to a request after the
 * bean's fields. The stacks, map and set are shared by every caller of this object.
 */
package com.drarotix.qun.engine.behavior

import android.net.Uri
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiCallback
import com.drarotix.qun.engine.net.ApiWorkflow
import java.util.Stack
import org.json.JSONObject

object BehaviorReporter {
    /**
     * Roots pushed by pushRoot; only the top one is ever read.
     */
    private val rootStack = Stack<BehaviorRoot>()
    // key of a pushed root -> root that replaces it
    private val rootMap = ArrayMap<String, BehaviorRoot>()
    /**
     * Sources pushed by pushSrc; currentSrc reads only the top.
     */
    private val srcStack = Stack<BehaviorSrc>()
    /**
     * Registered behaviors, searched in iteration order; the first one whose class name and key
     * match wins.
     */
    private val behaviors = ArraySet<IBehavior>(0)

    /**
     * Falls back to a root of "0","0" when nothing is pushed; otherwise returns the top root, or
     * its replacement from rootMap if setRoot recorded one for it.
     */
    private fun currentRoot(): BehaviorRoot = if (rootStack.empty()) {
        BehaviorRoot()
    } else {
        val key = rootStack.peek()
        rootMap[rootKey(key)] ?: key
    }

    /**
     * Builds the map key from type then xid, e.g. type "a" and xid "5" give "a,5", so roots with
     * equal values share one mapping.
     */
    private fun rootKey(root: BehaviorRoot) = root.rootType + "," + root.rootXid

    private fun log(msg: String) {
        SdLogUtils.writeLog("Behavior", "\r\n$msg")
    }

    fun addBehavior(behavior: IBehavior) {
        behaviors.add(behavior)
        log("append $behavior")
    }

    /**
     * Copies each top-level field of a JSON object string into the builder as a string; a
     * malformed string makes JSONObject throw.
     */
    fun appendReport(report: String, builder: ApiEnqueue.Builder) {
        log("append2Builder $report")
        val obj = JSONObject(report)
        val it = obj.keys()
        while (it.hasNext()) {
            val key = it.next()
            // optString turns non-string values into text, e.g. {"n":1} adds n="1".
            val value = obj.optString(key, "")
            builder.addString(key, value)
        }
    }

    /**
     * Adds only the bean fields that Macro.isNotEmptyString accepts; rejected fields are left out
     * of the request.
     */
    fun fillBuilder(
            builder: ApiEnqueue.Builder,
            bean: BehaviorBean
    ) {
        if (Macro.isNotEmptyString(bean.rootType)) {
            builder.addString("root_type", bean.rootType)
        }
        if (Macro.isNotEmptyString(bean.rootXid)) {
            builder.addString("root_xid", bean.rootXid)
        }
        if (Macro.isNotEmptyString(bean.srcType)) {
            builder.addString("src_type", bean.srcType)
        }
        if (Macro.isNotEmptyString(bean.srcXid)) {
            builder.addString("src_xid", bean.srcXid)
        }
        if (Macro.isNotEmptyString(bean.type)) {
            builder.addString("type", bean.type)
        }
        if (Macro.isNotEmptyString(bean.xid)) {
            builder.addString("xid", bean.xid)
        }
        if (Macro.isNotEmptyString(bean.value)) {
            builder.addString("value", bean.value)
        }
    }

    /**
     * Applies at most one behavior, the first whose runtime class name equals className exactly
     * and whose matches accepts key; nothing happens if none match.
     */
    fun triggerBehavior(className: String, key: String, builder: ApiEnqueue.Builder) {
        log("check $className $key")
        for (behavior in behaviors) {
            if (className == behavior.javaClass.name) {
                if (behavior.matches(key)) {
                    behavior.applyTo(builder)
                    break
                }
            }
        }
    }

    /**
     * Same search as triggerBehavior, but returns the match instead of applying it; returns null
     * if none match.
     */
    fun findBehavior(className: String, key: String): IBehavior? {
        for (behavior in behaviors) {
            if (className == behavior.javaClass.name) {
                if (behavior.matches(key)) {
                    return behavior
                }
            }
        }
        return null
    }

    /**
     * Top source, or a source of "0","0" when the stack is empty or its top is null.
     */
    fun currentSrc(): BehaviorSrc = if (!srcStack.empty()) {
        srcStack.peek() ?: BehaviorSrc()
    } else {
        BehaviorSrc()
    }

    /**
     * Values are appended as they are, with no encoding, e.g. xid "12" and type "3" give
     * "&root_xid=12&root_type=3".
     */
    fun buildRootQuery(): String {
        val root = currentRoot()
        return "&root_xid=" + root.rootXid + "&root_type=" + root.rootType
    }

    /**
     * Takes the source fields from the top of the source stack and the root from currentRoot.
     */
    fun createBehavior(xid: String, type: String): BehaviorBean {
        val src = currentSrc()
        return createBehaviorBean(xid, type, src.xid, src.type)
    }

    fun createBehaviorBean(xid: String, type: String, srcXid: String, srcType: String): BehaviorBean {
        val root = currentRoot()
        return BehaviorBean(xid, type, srcXid, srcType, root.rootXid, root.rootType)
    }

    /**
     * Also drops any replacement keyed to the popped root, including one shared with an equal root
     * deeper in the stack; pop throws on an empty stack, so each call must pair with a pushRoot.
     */
    fun popRoot() {
        val key = rootStack.pop()
        rootMap.remove(rootKey(key))
    }

    fun popSrc() {
        srcStack.pop()
    }

    fun pushRoot(root: BehaviorRoot) {
        rootStack.push(root)
    }

    fun pushSrc(src: BehaviorSrc) {
        srcStack.push(src)
    }

    fun removeBehavior(className: String, key: String) {
        for (behavior in behaviors) {
            if (className == behavior.javaClass.name) {
                if (behavior.matches(key)) {
                    behaviors.remove(behavior)
                    break
                }
            }
        }
    }

    fun reportBean(activity: BaseActivity, bean: BehaviorBean) {
        val builder = ApiEnqueue.Builder("/v2/stat/report")
        fillBuilder(builder, bean)
        ApiWorkflow.request(activity, builder)
    }

    fun reportBeanAsync(bean: BehaviorBean, callback: ApiCallback) {
        val builder = ApiEnqueue.Builder("/v2/stat/report")
        fillBuilder(builder, bean)
        ApiEnqueue.enqueueRequest(builder, callback)
    }

    /**
     * Sends nothing unless a behavior matches; the bean's fields go in first and the behavior's
     * report fields are added after them.
     */
    fun triggerAndReport(
            className: String,
            key: String,
            activity: BaseActivity,
            bean: BehaviorBean
    ) {
        log("check $className $key ${activity.javaClass.simpleName}")
        for (behavior in behaviors) {
            if (className == behavior.javaClass.name) {
                if (behavior.matches(key)) {
                    val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v2/stat/report")
                    fillBuilder(builder, bean)
                    behavior.applyTo(builder)
                    ApiWorkflow.request(activity, builder)
                    break
                }
            }
        }
    }

    /**
     * Records root as the replacement for the current top, or for a "0","0" root when the stack is
     * empty; passing null clears that replacement.
     */
    fun setRoot(root: BehaviorRoot?) {
        val old = if (rootStack.empty()) BehaviorRoot() else rootStack.peek()
        putRootMapping(root, old)
    }

    fun putRootMapping(newRoot: BehaviorRoot?, root: BehaviorRoot) {
        if (newRoot == null) {
            rootMap.remove(rootKey(root))
        } else {
            rootMap[rootKey(root)] = newRoot
        }
    }

    /**
     * Only acts when h5.enable is set and target carries both root_xid and root_type with values
     * Macro.isNotEmptyString accepts; otherwise the current root stays.
     */
    fun handleH5Root(h5: IH5Root, target: String) {
        if (h5.enable) {
            val uri = Uri.parse(target)
            val rootXid = uri.getQueryParameter("root_xid") ?: return
            val rootType = uri.getQueryParameter("root_type") ?: return
            if (Macro.isNotEmptyString(rootXid) && Macro.isNotEmptyString(rootType)) {
                setRoot(BehaviorRoot(rootXid, rootType))
            }
        }
    }

    /**
     * Starts a LoopTask, which creates a new one after each successful report.
     */
    fun startLoop(activity: BaseActivity) {
        LoopTask(activity).execute()
    }


}
