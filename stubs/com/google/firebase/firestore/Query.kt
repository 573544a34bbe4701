// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** The documents directly under a collection path that pass every filter, ordered by the orderBy fields, then by id. */
open class Query internal constructor(
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList()
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query {
        val wanted = plain(value)
        return where { lookup(it, field).let { found -> found !== Missing && same(found, wanted) } }
    }

    fun whereArrayContains(field: String, value: Any): Query {
        val wanted = plain(value)
        return where { data -> (lookup(data, field) as? List<*>)?.any { same(it, wanted) } == true }
    }

    fun whereArrayContainsAny(field: String, values: List<Any?>): Query {
        require(values.isNotEmpty()) { "whereArrayContainsAny needs at least one value" }
        val wanted = values.map(::plain)
        return where { data -> (lookup(data, field) as? List<*>)?.any { item -> wanted.any { same(it, item) } } == true }
    }

    /** Like Firestore, leaves out the documents that lack the field. */
    fun orderBy(field: String, direction: Direction) = Query(path, filters, orders + (field to direction))

    /**
     * Any mix of filters and orders runs here, while Firestore fails some with FAILED_PRECONDITION
     * until a composite index exists.
     */
    fun get(): Task<QuerySnapshot> = Store.later { QuerySnapshot(documents(), emptyList()) }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var last: List<DocumentSnapshot>? = null
        return Store.listen {
            val now = documents()
            val before = last
            if (before == null || before.map { it.reference.path to it.fields } != now.map { it.reference.path to it.fields }) {
                last = now
                listener.onEvent(QuerySnapshot(now, before.orEmpty()), null)
            }
        }
    }

    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(path, filters + filter, orders)

    private fun documents(): List<DocumentSnapshot> {
        val prefix = "$path/"
        return Store.docs.entries
            .filter { (key, data) ->
                key.startsWith(prefix) && '/' !in key.substring(prefix.length) &&
                    filters.all { it(data) } && orders.all { lookup(data, it.first) !== Missing }
            }
            .sortedWith { a, b ->
                orders.map { (field, direction) ->
                    compare(lookup(a.value, field), lookup(b.value, field)) * if (direction == Direction.DESCENDING) -1 else 1
                }.firstOrNull { it != 0 } ?: a.key.compareTo(b.key)
            }
            .map { DocumentSnapshot(DocumentReference(it.key), it.value) }
    }
}
