/*
 * Select variant that collects clauses instead of registering them at once, then registers them in
 * random order when p() runs, so no clause is favoured by its position.
 */
package kotlinx.coroutines.selects

import kotlin.PublishedApi
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(null) {
    private lateinit var clauses: MutableList<ClauseData>

    // registers the collected clauses in random order
    private fun shuffleAndRunClauses() {
        try {
            clauses.shuffle()
            clauses.forEach { it.register() }
        } finally {
            // Clearing in finally empties the list even when a registration throws.
            clauses.clear()
        }
    }

    override fun a(clause: SelectClause0, function: Function1<*, *>) {
        clauses.add(ClauseData(clause.d(), clause.a(), clause.c(), SelectKt.i(), function, clause.b()))
    }

    override fun g(clause: SelectClause1, function: Function2<*, *, *>) {
        clauses.add(ClauseData(clause.d(), clause.a(), clause.c(), null, function, clause.b()))
    }

    override suspend fun p(): R {
        shuffleAndRunClauses()
        return super.p()
    }
}
