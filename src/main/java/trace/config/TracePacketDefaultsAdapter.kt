/*
 * Reads and writes TracePacketDefaults. decode takes tag 58 as an unsigned 32-bit clock id and tag
 * 11 as a nested TrackEventDefaults message, and keeps every other tag as unknown bytes. Both
 * encoders put tag 58 before tag 11 in the final bytes, then the unknown bytes. encodedSize adds
 * the same two fields to the unknown-byte count.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TracePacketDefaultsAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: TracePacketDefaults?
) : ProtoAdapter<TracePacketDefaults>(fieldEncoding, type, null, syntax, identity) {
  override fun redact(value: TracePacketDefaults): TracePacketDefaults = value

  override fun decode(reader: ProtoReader): TracePacketDefaults {
    val token = reader.beginMessage()
    var timestampClockId: Int? = null
    var trackEventDefaults: TrackEventDefaults? = null
    while (true) {
      val tag = reader.nextTag()
      if (tag == -1) break
      when (tag) {
        // Wire's UINT32 adapter yields a Kotlin Int with the same bits, so a clock id above
        // Int.MAX_VALUE comes back negative.
        58 -> timestampClockId = ProtoAdapter.UINT32.decode(reader)
        // Tags are matched by number, so the order they arrive in on the wire does not matter.
        11 -> trackEventDefaults = TrackEventDefaults.ADAPTER.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    val unknownFields = reader.endMessageAndGetUnknownFields(token)
    return TracePacketDefaults(
        timestampClockId = timestampClockId,
        trackEventDefaults = trackEventDefaults,
        unknownFields = unknownFields
    )
  }

  override fun encode(writer: ReverseProtoWriter, value: TracePacketDefaults) {
    // Written in reverse: unknown bytes, then tag 11, then tag 58. The finished bytes therefore
    // read 58, 11, then the unknown bytes, the same as the forward encoder.
    writer.writeBytes(value.unknownFields)
    TrackEventDefaults.ADAPTER.encodeWithTag(writer, 11, value.trackEventDefaults)
    ProtoAdapter.UINT32.encodeWithTag(writer, 58, value.timestampClockId)
  }

  override fun encode(writer: ProtoWriter, value: TracePacketDefaults) {
    ProtoAdapter.UINT32.encodeWithTag(writer, 58, value.timestampClockId)
    TrackEventDefaults.ADAPTER.encodeWithTag(writer, 11, value.trackEventDefaults)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * The size becomes the length prefix when this message is nested, so it must count exactly what
   * encode writes.
   */
  override fun encodedSize(value: TracePacketDefaults): Int {
    var size = value.unknownFields.size
    size += ProtoAdapter.UINT32.encodedSizeWithTag(58, value.timestampClockId)
    size += TrackEventDefaults.ADAPTER.encodedSizeWithTag(11, value.trackEventDefaults)
    return size
  }
}
