package trace.config

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.reflect.KClass
import okio.ByteString

// The shrunk names this folder calls on the Wire runtime (wire-runtime-jvm 4.9.9), joined to the real members.
val ProtoAdapter.Companion.f_2: ProtoAdapter<Boolean> get() = ProtoAdapter.BOOL
val ProtoAdapter.Companion.g: ProtoAdapter<Int> get() = ProtoAdapter.INT32
val ProtoAdapter.Companion.h: ProtoAdapter<Int> get() = ProtoAdapter.UINT32
val ProtoAdapter.Companion.l: ProtoAdapter<Long> get() = ProtoAdapter.INT64
val ProtoAdapter.Companion.m: ProtoAdapter<Long> get() = ProtoAdapter.UINT64
val ProtoAdapter.Companion.t: ProtoAdapter<String> get() = ProtoAdapter.STRING
fun <E> ProtoAdapter<E>.a(): ProtoAdapter<List<E>> = asRepeated()
fun Message<*, *>.b(): ByteString = unknownFields
fun ByteString.e(): Int = size
fun ProtoReader.d(): Long = beginMessage()
fun ProtoReader.g(): Int = nextTag()

/** The message's protected hash cache; out here it caches nothing, so hashCode() recomputes every time. */
var Message<*, *>.c: Int
  get() = 0
  set(@Suppress("UNUSED_PARAMETER") value) {}

/** Adapter of a WireEnum, its constants looked up by number. */
class WireEnumAdapter<E>(type: KClass<E>, syntax: Syntax, identity: E?) : EnumAdapter<E>(type, syntax, identity)
    where E : Enum<E>, E : WireEnum {
  private val byValue = type.java.enumConstants.associateBy { it.value }
  override fun fromValue(value: Int): E? = byValue[value]
}

typealias ConsoleOutputAdapter = WireEnumAdapter<ConsoleOutput>
typealias LogIdAdapter = WireEnumAdapter<LogId>
typealias StatsdLoggingAdapter = WireEnumAdapter<StatsdLogging>
typealias TraceBufferModeAdapter = WireEnumAdapter<TraceBufferMode>
typealias VmStatFieldAdapter = WireEnumAdapter<VmStatField>
typealias PriorityAdapter = WireEnumAdapter<Priority>
fun <E> PriorityAdapter(type: KClass<E>, syntax: Syntax, identity: E?): ProtoAdapter<E> where E : Enum<E>, E : WireEnum =
  WireEnumAdapter(type, syntax, identity)

// Adapters named by their messages but declared under other names.
typealias ContinuousDumpConfigAdapter = IntPairAdapter
typealias HeapprofdConfigAdapter = VmStatsPacketAdapter
typealias VulkanMemoryConfigAdapter = FlagPairAdapter

/** A message of which the files read no field: everything it carries rides in unknownFields. */
abstract class OpaqueMessage<M : OpaqueMessage<M>>(adapter: ProtoAdapter<M>, unknownFields: ByteString) :
  Message<M, Nothing>(adapter, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean =
    other === this || other != null && other.javaClass == javaClass && (other as Message<*, *>).unknownFields == unknownFields
  override fun hashCode(): Int = unknownFields.hashCode()
  override fun toString(): String = "${javaClass.simpleName}{}"
}

class OpaqueAdapter<M : OpaqueMessage<M>>(type: KClass<M>, private val create: (ByteString) -> M) :
  ProtoAdapter<M>(FieldEncoding.LENGTH_DELIMITED, type, null, Syntax.PROTO_2, null) {
  override fun encodedSize(value: M): Int = value.unknownFields.size
  override fun encode(writer: ProtoWriter, value: M) = writer.writeBytes(value.unknownFields)
  override fun encode(writer: ReverseProtoWriter, value: M) = writer.writeBytes(value.unknownFields)
  override fun decode(reader: ProtoReader): M = create(reader.forEachTag { reader.readUnknownField(it) })
  override fun redact(value: M): M = create(ByteString.EMPTY)
}

/** toString of the messages written here: the non-null, non-empty fields under their proto names. */
internal fun describe(name: String, vararg fields: Pair<String, Any?>): String =
  fields.filter { (_, v) -> v != null && v != emptyList<Any>() }
    .joinToString(prefix = "$name{", separator = ", ", postfix = "}") { (k, v) -> "$k=$v" }
