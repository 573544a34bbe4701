package h3

/** Mirrors kotlin.collections.EmptySet: a = the empty set. */
object x_2 { @JvmField val a: Set<Nothing> = emptySet() }
