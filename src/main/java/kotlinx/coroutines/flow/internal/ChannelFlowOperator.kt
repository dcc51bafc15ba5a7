package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when only collecting is needed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // The collector's context, used to decide whether a channel is needed.
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context) // compute resulting context
            if (newContext == collectContext) { // context did not change -- collect without channel
                return flowCollect(collector)
            }
            // same dispatcher -- switch context without a channel
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // No thread hop is needed, so flowCollect runs in newContext while emissions
                // return to the collector's context.
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // slow path -- use channel
        super.collect(collector)
    }

    // Runs flowCollect in newContext while values are emitted in the collector's own context
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) =
        withContextUndispatched(newContext, collector.withUndispatchedContextCollector(coroutineContext), block = {
            flowCollect(it)
        })

    /**
     * Subclasses emit here; called directly on the fast paths and inside the producer coroutine on
     * the channel path.
     */
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // Channel path: each emitted value is sent into the producer's channel.
        flowCollect(SendingCollector(scope))
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
