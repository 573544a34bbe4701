/*
 * A Wire adapter that reads and writes the two optional unsigned timings of ContinuousDumpConfig,
 * keeping unknown tags as raw bytes so that they survive a round trip.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

/**
 * Reads and writes ContinuousDumpConfig. Its tags are 5 and 6; any other tag, including 1 to 4, is
 * kept in unknownFields.
 */
public class ContinuousDumpConfigAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  defaultValue: Any?,
) : ProtoAdapter<ContinuousDumpConfig>(fieldEncoding, type, null, syntax, defaultValue as ContinuousDumpConfig?) {
  /**
   * Redaction leaves the message as it is, unknown fields included.
   */
  override fun redact(value: ContinuousDumpConfig): ContinuousDumpConfig = value
  override fun decode(reader: ProtoReader): ContinuousDumpConfig {
    var dumpPhaseMs: Int? = null
    var dumpIntervalMs: Int? = null
    // forEachTag drives the loop to the end of the message and returns the bytes of every tag
    // passed to readUnknownField.
    val unknownFields = reader.forEachTag { tag ->
        when (tag) {
            // UINT32 is read into an Int, so values above 2147483647 come out negative; for
            // example, 4294967295 reads as -1.
            5 -> dumpPhaseMs = ProtoAdapter.UINT32.decode(reader)
            // If tag 6 appears twice, the later value replaces the earlier one.
            6 -> dumpIntervalMs = ProtoAdapter.UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
        }
    }
    // A tag that never appeared leaves its field null, and encode then writes nothing for it.
    return ContinuousDumpConfig(
      dump_phase_ms = dumpPhaseMs,
      dump_interval_ms = dumpIntervalMs,
      unknownFields = unknownFields
    )
  }

  override fun encode(writer: ProtoWriter, `value`: ContinuousDumpConfig) {
    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.dump_phase_ms)
    ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.dump_interval_ms)
    writer.writeBytes(value.unknownFields)
  }

  /**
   * Fields go in reverse tag order, unknown bytes first, because the reverse writer builds its
   * output from the end; the result matches the forward encode.
   */
  override fun encode(writer: ReverseProtoWriter, `value`: ContinuousDumpConfig) {
    writer.writeBytes(value.unknownFields)
    ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.dump_interval_ms)
    ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.dump_phase_ms)
  }

  /**
   * Must equal the bytes either encode writes, since it sets the length prefix when this message
   * is nested.
   */
  override fun encodedSize(`value`: ContinuousDumpConfig): Int {
    // For example, dump_phase_ms of 1000 costs one tag byte and two varint bytes, so 3 bytes in
    // total.
    var size = value.unknownFields.size
    size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.dump_phase_ms)
    size += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.dump_interval_ms)
    return size
  }
}
