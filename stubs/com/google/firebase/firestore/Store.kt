// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
// The process-wide store, the main-looper scheduling and the value rules shared by the other classes.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

/** Documents by full path ("users/abc"); every read and write runs on the main looper, in call order. */
internal object Store {
    val docs = HashMap<String, Map<String, Any?>>()
    private val watches = LinkedHashSet<Watch>()

    /** Runs [block] on the main looper and completes the task with its result or its FirebaseFirestoreException. */
    fun <T> later(block: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        post {
            try {
                source.setResult(block())
            } catch (e: FirebaseFirestoreException) {
                source.setException(e)
            }
        }
        return source.task
    }

    /** Calls [refresh] once with the current state, then after every write until removed. */
    fun listen(refresh: () -> Unit): ListenerRegistration {
        val watch = Watch(refresh)
        post {
            if (watch.active) {
                watches += watch
                refresh()
            }
        }
        return watch
    }

    fun changed() = watches.toList().forEach { if (it.active) it.refresh() }

    fun clear() {
        docs.clear()
        watches.clear()
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    private class Watch(val refresh: () -> Unit) : ListenerRegistration {
        var active = true

        override fun remove() {
            active = false
            watches -= this
        }
    }
}

internal val gson = GsonBuilder().serializeNulls().create()

/** Marks a field a document does not have (a stored null is a value). */
internal object Missing

/** Copies a value into the types Firestore stores and returns: Long, Double, String, Boolean, Map, List. */
internal fun plain(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Long, is Double, is FieldValue -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Number -> value.toDouble()
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to plain(it.value) }
    is Iterable<*> -> value.map(::plain)
    is Array<*> -> value.map(::plain)
    else -> fromTree(gson.toJsonTree(value))
}

private fun fromTree(tree: JsonElement): Any? = when {
    tree.isJsonNull -> null
    tree.isJsonObject -> tree.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to fromTree(it.value) }
    tree.isJsonArray -> tree.asJsonArray.map(::fromTree)
    tree.asJsonPrimitive.isNumber -> plain(tree.asNumber)
    tree.asJsonPrimitive.isBoolean -> tree.asBoolean
    else -> tree.asString
}

/** Replaces each FieldValue by its result against the old value. */
internal fun resolve(value: Any?, old: Any?): Any? = when (value) {
    is FieldValue -> value.applyTo(old)
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to resolve(it.value, null) }
    else -> value
}

/** The value at a dotted field path, or [Missing]. */
internal fun lookup(data: Map<String, Any?>, field: String): Any? =
    field.split('.').fold(data as Any?) { value, key ->
        if (value is Map<*, *> && value.containsKey(key)) value[key] else Missing
    }

/** Writes a value at a dotted field path of a copied document, creating the maps on the way. */
internal fun putPath(data: MutableMap<String, Any?>, path: List<String>, value: Any?) {
    val key = path.first()
    if (path.size == 1) {
        data[key] = resolve(value, data[key])
    } else {
        @Suppress("UNCHECKED_CAST")
        val child = LinkedHashMap((data[key] as? Map<String, Any?>).orEmpty())
        putPath(child, path.drop(1), value)
        data[key] = child
    }
}

/** Firestore's value order: null, booleans, numbers (1 == 1.0), strings, arrays, maps. */
internal fun compare(a: Any?, b: Any?): Int {
    val rank = rank(a).compareTo(rank(b))
    if (rank != 0) return rank
    // Maps reach the last branch and are ordered by their text, while Firestore compares them key
    // by key. NaN, which Double.compareTo puts above every number, comes first among numbers in
    // Firestore.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is String -> a.compareTo(b as String)
        is List<*> -> a.zip(b as List<*>).map { compare(it.first, it.second) }.firstOrNull { it != 0 }
            ?: a.size.compareTo(b.size)
        else -> if (a == b) 0 else a.toString().compareTo(b.toString())
    }
}

internal fun same(a: Any?, b: Any?) = compare(a, b) == 0

private fun rank(value: Any?) = when (value) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is String -> 3
    is List<*> -> 4
    is Map<*, *> -> 5
    else -> 6
}

/** Checks a slash-separated path: no empty segment, an even count for documents, odd for collections. */
internal fun checkPath(path: String, document: Boolean): String {
    val segments = path.split('/')
    require(segments.none { it.isEmpty() } && (segments.size % 2 == 0) == document) {
        "Invalid ${if (document) "document" else "collection"} path '$path'"
    }
    return path
}
