/*
 * Provides shared pieces for the hand-written Wire types. These are an enum adapter that maps wire
 * numbers to constants through a lookup table, short aliases of it, a base class and adapter for
 * messages kept whole as unknown bytes, and the toString helper the messages call. OpaqueAdapter
 * decodes by reading every tag as unknown and passing the bytes to create, so an opaque message
 * re-encodes exactly what it read.
 */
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

/** Adapter of a WireEnum, its constants looked up by number. */
class WireEnumAdapter<E>(type: KClass<E>, syntax: Syntax, identity: E?) : EnumAdapter<E>(type, syntax, identity)
    where E : Enum<E>, E : WireEnum {
  /**
   * The table is built once per adapter, keyed by each constant's wire value. If two constants
   * share a value, associateBy keeps the last one.
   */
  private val byValue = type.java.enumConstants.associateBy { it.value }
  /**
   * An unmapped number yields null. EnumAdapter's decode then throws
   * EnumConstantNotFoundException, which TrackEventAdapter catches.
   */
  override fun fromValue(value: Int): E? = byValue[value]
}

/**
 * Each alias only fixes the enum type. Constructing one still takes the KClass, syntax and
 * identity.
 */
typealias ConsoleOutputAdapter = WireEnumAdapter<ConsoleOutput>
typealias LogIdAdapter = WireEnumAdapter<LogId>
typealias StatsdLoggingAdapter = WireEnumAdapter<StatsdLogging>
typealias TraceBufferModeAdapter = WireEnumAdapter<TraceBufferMode>
typealias VmStatFieldAdapter = WireEnumAdapter<VmStatField>
typealias PriorityAdapter = WireEnumAdapter<Priority>

/** A message of which the files read no field: everything it carries rides in unknownFields. */
abstract class OpaqueMessage<M : OpaqueMessage<M>>(adapter: ProtoAdapter<M>, unknownFields: ByteString) :
  Message<M, Nothing>(adapter, unknownFields) {
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  // The unknown bytes are the whole content, so equality needs the same concrete class and
  // identical bytes.
  override fun equals(other: Any?): Boolean =
    other === this || other != null && other.javaClass == javaClass && (other as Message<*, *>).unknownFields == unknownFields
  override fun hashCode(): Int = unknownFields.hashCode()
  // The bytes are never printed. Every instance of one class gives the same text: the simple name
  // followed by empty braces.
  override fun toString(): String = "${javaClass.simpleName}{}"
}

class OpaqueAdapter<M : OpaqueMessage<M>>(type: KClass<M>, private val create: (ByteString) -> M) :
  ProtoAdapter<M>(FieldEncoding.LENGTH_DELIMITED, type, null, Syntax.PROTO_2, null) {
  /**
   * The size is the stored byte count, because both encodes write those bytes verbatim.
   */
  override fun encodedSize(value: M): Int = value.unknownFields.size
  override fun encode(writer: ProtoWriter, value: M) = writer.writeBytes(value.unknownFields)
  override fun encode(writer: ReverseProtoWriter, value: M) = writer.writeBytes(value.unknownFields)
  /**
   * No field is parsed. Every tag is read as unknown, and the collected bytes become the new
   * message.
   */
  override fun decode(reader: ProtoReader): M = create(reader.forEachTag { reader.readUnknownField(it) })
  /**
   * Redaction keeps no content at all and builds an instance from empty bytes.
   */
  override fun redact(value: M): M = create(ByteString.EMPTY)
}

/** toString of the messages written here: the non-null, non-empty fields under their proto names. */
internal fun describe(name: String, vararg fields: Pair<String, Any?>): String =
  fields.filter { (_, v) -> v != null && v != emptyList<Any>() }
    .joinToString(prefix = "$name{", separator = ", ", postfix = "}") { (k, v) -> "$k=$v" }
