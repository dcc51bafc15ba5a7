/*
 * Makes an API call that answers from cached data when its parameters supply any, and falls back
 * to the base network execution otherwise. Only the model-callback path is supported, and each use
 * builds a fresh ApiModelCallback bound to this call. Retries are turned off: there is no retry
 * call and the delay is zero.
 */
package com.drarotix.qun.engine.net

import android.os.Handler
import android.os.Looper
import com.drarotix.productlibrary.net.BaseCall
import com.drarotix.productlibrary.net.BaseCallback
import com.drarotix.productlibrary.net.BaseOnApiRequestListener
import com.drarotix.productlibrary.net.IApiParams
import com.drarotix.productlibrary.net.IApiRequestUi
import com.drarotix.productlibrary.net.model.BaseModelCallback
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.cache.ICacheApi
import java.lang.ref.SoftReference

class ApiCall(
    ui: IApiRequestUi?,
    params: IApiParams,
    listener: BaseOnApiModelListener<*>
) : BaseCall(ui, params, listener) {

    private val listenerRef = SoftReference(listener)

    override fun createCallback(
        ui: IApiRequestUi,
        params: IApiParams,
        listener: BaseOnApiRequestListener
    ): BaseCallback {
        // The plain-listener callback path is not supported, and any use of it throws.
        throw IllegalArgumentException("Not realized.")
    }

    override fun createModelCallback(
        ui: IApiRequestUi?,
        params: IApiParams?,
        listener: BaseOnApiModelListener<*>?
    ): BaseModelCallback {
        return ApiModelCallback(this)
    }

    /**
     * Returning null here, together with a zero delay, means a failed call is never retried.
     */
    override fun getRetryCall(): BaseCall? {
        return null
    }

    override fun getRetryDelay(): Long {
        return 0
    }

    /**
     * Queues the call: it runs on the main thread's next turn, so that an answer from the cache, like one from the
     * network, comes after what the caller does now.
     */
    fun enqueue() {
        Handler(Looper.getMainLooper()).post { execute() }
    }

    override fun execute() {
        // The network request runs only when the cache cannot supply the answer.
        if (!tryUseCache()) {
            super.execute()
        }
    }

    /**
     * Returns true only when three things hold: the parameters implement ICacheApi, the cached
     * string is not empty, and handleCachedResult accepts it.
     */
    fun tryUseCache(): Boolean {
        if (params is ICacheApi) {
            val cacheApi = params as ICacheApi
            val result = cacheApi.cacheData
            if (Macro.isNotEmptyString(result)) {
                // This cast requires every ICacheApi params object to be an ApiEnqueue.Builder.
                // Any other type would throw here.
                val apiPath = (cacheApi as ApiEnqueue.Builder).api
                logCacheUse(apiPath, " use cache \r\n$result")
                // A new callback is built for the cached answer, so the cached result goes through
                // the same model handling as a network result.
                val callback = createModelCallback(ui, params, modelListener)
                return (callback as ApiModelCallback).handleCachedResult(result)
            }
        }
        return false
    }

    private fun logCacheUse(api: String, message: String) {
        ApiModelCallback.logResponse(api, message)
    }
}
