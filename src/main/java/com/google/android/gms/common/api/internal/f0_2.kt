/*
 * Gives each thread its own java.util.Random, created on that thread's first get().
 */
package com.google.android.gms.common.api.internal

/** A shrunk ThreadLocal (R8 placed it here); mode 2 is FallbackThreadLocalRandom's: one java.util.Random a thread. */
class f0_2(@JvmField val a: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = java.util.Random()
}
