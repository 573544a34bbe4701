/*
 * Converts BufferConfig to and from protobuf bytes with Wire, handling its two known fields and
 * carrying any others through unknownFields.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/** Adapter for BufferConfig: size_kb (uint32, tag 1) and fill_policy (enum, tag 4). */
class BufferConfigAdapter(fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, identity: BufferConfig?) :
  ProtoAdapter<BufferConfig>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Sums the tagged size of each field plus the kept unknown bytes; the total must match what
   * encode writes.
   */
  override fun encodedSize(value: BufferConfig): Int = value.unknownFields.size +
    UINT32.encodedSizeWithTag(1, value.sizeKb) + TraceBufferMode.ADAPTER.encodedSizeWithTag(4, value.fillPolicy)

  override fun encode(writer: ProtoWriter, value: BufferConfig) {
    UINT32.encodeWithTag(writer, 1, value.sizeKb)
    TraceBufferMode.ADAPTER.encodeWithTag(writer, 4, value.fillPolicy)
    writer.writeBytes(value.unknownFields)
  }

  /** An absent fill_policy decodes as null, not as the constructor's RING_BUFFER default. */
  override fun decode(reader: ProtoReader): BufferConfig {
    var sizeKb: Int? = null
    var fillPolicy: TraceBufferMode? = null
    // forEachTag returns the bytes of every tag read through readUnknownField or addUnknownField.
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        1 -> sizeKb = UINT32.decode(reader)
        4 -> try {
          fillPolicy = TraceBufferMode.ADAPTER.decode(reader)
        } catch (e: EnumConstantNotFoundException) {
          // An enum number with no TraceBufferMode constant is kept as a raw varint instead of
          // failing the decode.
          reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
        }
        else -> reader.readUnknownField(tag)
      }
    }
    return BufferConfig(sizeKb, fillPolicy, unknownFields)
  }

  /**
   * Redaction returns the message unchanged, unknown fields included.
   */
  override fun redact(value: BufferConfig): BufferConfig = value
}
