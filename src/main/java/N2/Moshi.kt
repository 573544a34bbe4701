/*
 * Gives Moshi's types and calls fixed names for JSON adapters. k_2 subclasses reach the reader,
 * the writer and adapter lookup through protected extensions, o_2 wraps name options, and J_2
 * builds parameterized types.
 */
package N2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

// Moshi under the shrunk names the benchmark JSON adapters use: the served library does the work.
typealias E_2 = Moshi
typealias q_2 = com.squareup.moshi.JsonReader
typealias w_2 = JsonWriter

/** JsonAdapter, with the shrunk members of Moshi (b = adapter), JsonReader and JsonWriter in reach of the adapters. */
abstract class k_2<T> : JsonAdapter<T>() {
    /**
     * A null type fails with NullPointerException; the adapter Moshi finds for the type and
     * annotations is wrapped by of so it fits k_2.
     */
    protected fun <A> E_2.b(type: Type?, annotations: Set<Annotation>, name: String): k_2<A> = of(adapter(type!!, annotations, name))
    protected fun q_2.p() = beginObject()
    protected fun q_2.L() = hasNext()
    /**
     * Answers the index of the matched name within the options, or -1 when the next name is not
     * among them.
     */
    protected fun q_2.V(options: o_2) = selectName(options.o)
    protected fun q_2.X() = skipName()
    protected fun q_2.Y() = skipValue()
    protected fun q_2.K() = endObject()
    protected fun w_2.p(): JsonWriter = beginObject()
    protected fun w_2.M(name: String): JsonWriter = name(name)
    protected fun w_2.L(): JsonWriter = endObject()
}

/**
 * Delegates both reading and writing, unchanged, to the wrapped adapter.
 */
private fun <A> of(a: JsonAdapter<A>): k_2<A> = object : k_2<A>() {
    override fun fromJson(reader: q_2) = a.fromJson(reader)
    override fun toJson(writer: w_2, value: A?) = a.toJson(writer, value)
}

/** JsonReader.Options; a = Options.of. */
class o_2(@JvmField val o: com.squareup.moshi.JsonReader.Options) {
    companion object { @JvmStatic fun a(vararg names: String) = o_2(com.squareup.moshi.JsonReader.Options.of(*names)) }
}

/** Types: f = newParameterizedType. */
object J_2 { @JvmStatic fun f(rawType: Type, vararg typeArguments: Type): Type = Types.newParameterizedType(rawType, *typeArguments) }
