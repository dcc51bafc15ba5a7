/*
 * Keeps up to eight message pages for one conversation at a time, each keyed by the start id it
 * was cached under. cachePage moves at most the last 20 items out of the caller's list into a new
 * page placed at the front, after dropping pages older than a day or with the same start id, and
 * after evicting the back page when the limit is reached. takePage hands a matching page's list
 * back to the caller and unlinks the page. A conversation id that differs from the stored one
 * makes either call discard every page.
 */
package com.drarotix.qun.activity.chat.composechat

import android.os.SystemClock
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.ValueUtil
import java.util.Collections
import java.util.LinkedList

// ============================================================================
// 前端常驻页缓存
// - currentChatId：当前内存数据所属会话
// - maxCachedSets：最多缓存多少个不连续页
// ============================================================================
object ChatDataPageCache {
    /**
     * New pages are added at the front, so the back holds the page cached longest ago and is the
     * one evicted.
     */
    private val cachedSets = LinkedList<ChatSet>()
    private var currentChatId = 0L
    private const val maxCachedSets = 8

    /**
     * Resets every page before dropping it and forgets the bound conversation.
     */
    private fun clearCache() {
        currentChatId = 0
        while (cachedSets.size > 0) {
            val set = cachedSets.poll()
            set?.reset()
        }
    }

    /**
     * 命中前端常驻页缓存：将页数据“搬出”并返回，未命中返回 null。
     */
    fun takePage(chatId: Long, startChatId: Long): ArrayList<ChatData>? {
        // 缓存只对同一 conv 有效
        if (chatId != currentChatId) {
            // conv 切换：清空缓存
            for (i in cachedSets.size - 1 downTo 0) {
                // Walks from the end so each removeAt does not shift indexes still to be visited.
                val set = cachedSets.removeAt(i)
                set.reset()
                currentChatId = 0
            }
            return null
        }

        for (i in 0 until cachedSets.size) {
            val set = cachedSets[i]
            if (set.chatId == startChatId) {
                // On a hit the page is unlinked and its list passes to the caller; the page's id
                // and items are cleared so it no longer refers to that list.
                val removed = cachedSets.removeAt(i)
                removed.chatId = 0
                val list = removed.items
                removed.items = null
                return list
            }
        }
        return null
    }

    /**
     * 缓存一页消息页。
     *
     * 规则：
     * 1) maxCachedSets：最多缓存 N 个不连续页
     * 2) currentChatId：仅缓存当前 chat 的消息
     * 3) 缓存页元素：最多缓存 20 条
     */
    fun cachePage(chatId: Long, startChatId: Long, list: ArrayList<ChatData>?) {
        // 非法入参直接忽略
        if (chatId <= 0L || startChatId <= 0L || !ValueUtil.isNonEmptyArrayList(list)) {
            return
        }

        // 会话切换：清空旧缓存，绑定新会话
        if (chatId != currentChatId) {
            // Caching for a new conversation discards all pages of the old one before binding the
            // new id.
            clearCache()
            currentChatId = chatId
        }

        val now = SystemClock.elapsedRealtime()
        var count = 0

        /**
         * 1) 过期（> 1天）或同 startChatId 的旧页：移除并回收
         */
        var i = 0
        while (i < cachedSets.size) {
            val one = cachedSets[i]
            // The age limit is 1000*60*60*24 = 86,400,000 ms, one day, measured against the
            // elapsedRealtime stamp taken when the page was cached; a page with the same start id
            // is replaced by the new one.
            if (one.chatId == startChatId || now - one.version > 1000 * 60 * 60 * 24) {
                val removed = cachedSets.removeAt(i)
                removed.reset()
                // Steps back so the element shifted into slot i by removeAt is checked on the next
                // pass.
                i--
            }
            i++
        }

        /**
         * 2) 超出最大缓存页数：移除最老的一个页并回收
         */
        if (cachedSets.size >= maxCachedSets) {
            // With eight pages already held, the back one is evicted so the new page keeps the
            // count at eight.
            cachedSets.removeLast().reset()
        }

        /**
         * 3) 添加当前页：最多缓存 20 条
         * - 倒序取 20 条，最后 Collections.reverse 回到正序
         */
        val set = ChatSet()
        set.version = now
        set.chatId = startChatId
        set.items = ArrayList()

        // Items are removed from the caller's list, not copied: with 50 items, indexes 49 down to
        // 30 move into the page and the caller keeps 30; the reverse below restores the order
        // 30..49.
        for (j in list!!.size - 1 downTo 0) {
            val chatData = list.removeAt(j)
            set.items?.add(chatData)
            count++
            if (count >= 20) break
        }

        // 缓存页为正序列表（老->新）
        Collections.reverse(set.items!!)
        cachedSets.addFirst(set)
    }
}
