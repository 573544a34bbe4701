/*
 * Converts TracePacket to and from protobuf wire format using eleven known tags. decode collects
 * fields into locals while forEachTag walks the input, then constructs the packet once at the end.
 * The forward and reverse encode overloads write the same fields in mirrored order, and
 * encodedSize predicts their total length so that a packet can be nested inside a length-delimited
 * parent.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass
import okio.ByteString

class TracePacketAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: TracePacket?
) : ProtoAdapter<TracePacket>(fieldEncoding, type, null, syntax, identity) {
  /**
   * Returns the packet unchanged; no field is stripped.
   */
  override fun redact(value: TracePacket): TracePacket = value
  override fun decode(reader: ProtoReader): TracePacket {
    var timestamp: Long? = null
    // Held as a raw integer rather than mapped through an enum, so any number decodes without the
    // enum fallback used in TimebaseAdapter.
    var timestamp_clock_id: Int? = null
    var track_event: TrackEvent? = null
    var track_descriptor: TrackDescriptor? = null
    var ui_state: UiState? = null
    var compressed_packets: ByteString? = null
    var trusted_packet_sequence_id: Int? = null
    var interned_data: InternedData? = null
    var sequence_flags: Int? = null
    var incremental_state_cleared: Boolean? = null
    var trace_defaults: TracePacketDefaults? = null
    // Tags arrive in any order; repeating a known tag replaces the earlier value, and nested
    // messages are replaced rather than merged.
    val unknownFields = reader.forEachTag { tag ->
      when (tag) {
        8 -> timestamp = ProtoAdapter.UINT64.decode(reader)
        10 -> trusted_packet_sequence_id = ProtoAdapter.INT32.decode(reader)
        11 -> track_event = TrackEvent.ADAPTER.decode(reader)
        12 -> interned_data = InternedData.ADAPTER.decode(reader)
        13 -> sequence_flags = ProtoAdapter.INT32.decode(reader)
        41 -> incremental_state_cleared = ProtoAdapter.BOOL.decode(reader)
        50 -> compressed_packets = ProtoAdapter.BYTES.decode(reader)
        58 -> timestamp_clock_id = ProtoAdapter.INT32.decode(reader)
        59 -> trace_defaults = TracePacketDefaults.ADAPTER.decode(reader)
        60 -> track_descriptor = TrackDescriptor.ADAPTER.decode(reader)
        78 -> ui_state = UiState.ADAPTER.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    // The decoder makes no cross-field checks; each field is passed exactly as read, and absent
    // tags stay null.
    return TracePacket(
      timestamp = timestamp,
      timestamp_clock_id = timestamp_clock_id,
      track_event = track_event,
      track_descriptor = track_descriptor,
      ui_state = ui_state,
      compressed_packets = compressed_packets,
      trusted_packet_sequence_id = trusted_packet_sequence_id,
      interned_data = interned_data,
      sequence_flags = sequence_flags,
      incremental_state_cleared = incremental_state_cleared,
      trace_defaults = trace_defaults,
      unknownFields = unknownFields
    )
  }

  override fun encode(writer: ProtoWriter, `value`: TracePacket) {
    // Output order follows neither tag number nor declaration order, which protobuf decoders
    // accept; encodeWithTag skips null fields.
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.trusted_packet_sequence_id)
    // compressed_packets is written as opaque bytes; this adapter does not inspect or expand them.
    ProtoAdapter.BYTES.encodeWithTag(writer, 50, value.compressed_packets)
    UiState.ADAPTER.encodeWithTag(writer, 78, value.ui_state)
    TrackDescriptor.ADAPTER.encodeWithTag(writer, 60, value.track_descriptor)
    TrackEvent.ADAPTER.encodeWithTag(writer, 11, value.track_event)
    TracePacketDefaults.ADAPTER.encodeWithTag(writer, 59, value.trace_defaults)
    ProtoAdapter.BOOL.encodeWithTag(writer, 41, value.incremental_state_cleared)
    ProtoAdapter.INT32.encodeWithTag(writer, 13, value.sequence_flags)
    InternedData.ADAPTER.encodeWithTag(writer, 12, value.interned_data)
    ProtoAdapter.INT32.encodeWithTag(writer, 58, value.timestamp_clock_id)
    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.timestamp)
  }

  override fun encode(writer: ReverseProtoWriter, `value`: TracePacket) {
    // Mirror of the forward encode, because the reverse writer prepends; for example, timestamp is
    // written first here and ends up last, just as it is last in the forward encode.
    ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.timestamp)
    ProtoAdapter.INT32.encodeWithTag(writer, 58, value.timestamp_clock_id)
    InternedData.ADAPTER.encodeWithTag(writer, 12, value.interned_data)
    ProtoAdapter.INT32.encodeWithTag(writer, 13, value.sequence_flags)
    ProtoAdapter.BOOL.encodeWithTag(writer, 41, value.incremental_state_cleared)
    TracePacketDefaults.ADAPTER.encodeWithTag(writer, 59, value.trace_defaults)
    TrackEvent.ADAPTER.encodeWithTag(writer, 11, value.track_event)
    TrackDescriptor.ADAPTER.encodeWithTag(writer, 60, value.track_descriptor)
    UiState.ADAPTER.encodeWithTag(writer, 78, value.ui_state)
    ProtoAdapter.BYTES.encodeWithTag(writer, 50, value.compressed_packets)
    ProtoAdapter.INT32.encodeWithTag(writer, 10, value.trusted_packet_sequence_id)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Each term is 0 for a null field; adding a field to encode without adding it here would make
   * the declared length of an enclosing message wrong.
   */
  override fun encodedSize(`value`: TracePacket): Int = value.unknownFields.size +
      ProtoAdapter.UINT64.encodedSizeWithTag(8, value.timestamp) +
      ProtoAdapter.INT32.encodedSizeWithTag(58, value.timestamp_clock_id) +
      TrackEvent.ADAPTER.encodedSizeWithTag(11, value.track_event) +
      TrackDescriptor.ADAPTER.encodedSizeWithTag(60, value.track_descriptor) +
      UiState.ADAPTER.encodedSizeWithTag(78, value.ui_state) +
      ProtoAdapter.BYTES.encodedSizeWithTag(50, value.compressed_packets) +
      ProtoAdapter.INT32.encodedSizeWithTag(10, value.trusted_packet_sequence_id) +
      InternedData.ADAPTER.encodedSizeWithTag(12, value.interned_data) +
      ProtoAdapter.INT32.encodedSizeWithTag(13, value.sequence_flags) +
      ProtoAdapter.BOOL.encodedSizeWithTag(41, value.incremental_state_cleared) +
      TracePacketDefaults.ADAPTER.encodedSizeWithTag(59, value.trace_defaults)
}
