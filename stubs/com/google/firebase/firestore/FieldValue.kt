// Stand-in for Firebase Firestore (not served here) that keeps documents in memory.
package com.google.firebase.firestore

/** An array operation applied to a field's stored value when the write is committed. */
class FieldValue private constructor(private val union: Boolean, private val elements: List<Any?>) {

    /** A field that is not an array counts as an empty one. */
    internal fun applyTo(old: Any?): List<Any?> {
        val list = (old as? List<*>).orEmpty().toMutableList()
        if (union) {
            elements.forEach { element -> if (list.none { same(it, element) }) list += element }
        } else {
            list.removeAll { item -> elements.any { same(it, item) } }
        }
        return list
    }

    companion object {
        /** Adds each element the array does not hold yet. */
        @JvmStatic
        fun arrayUnion(vararg elements: Any?) = FieldValue(true, elements.map(::plain))

        /** Removes every instance of each element. */
        @JvmStatic
        fun arrayRemove(vararg elements: Any?) = FieldValue(false, elements.map(::plain))
    }
}
