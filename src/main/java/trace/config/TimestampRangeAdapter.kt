/*
 * Encodes and decodes ProcessStatsConfig, which holds two signed 64-bit timestamps at tags 1 and 2
 * and a nested ProcessDescriptor at tag 3. The nested message's bytes are produced and parsed by
 * ProcessDescriptor.ADAPTER. encodedSize sums the three fields and the unknown bytes, and both
 * encode methods emit tags 1, 2, 3 and then the unknown bytes. decode fills each field from its
 * tag and returns a new ProcessStatsConfig.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TimestampRangeAdapter(
  fieldEncoding: FieldEncoding,
  type: KClass<*>,
  syntax: Syntax,
  identity: ProcessStatsConfig?,
) : ProtoAdapter<ProcessStatsConfig>(fieldEncoding, type, null, syntax, identity) {
  override fun redact(value: ProcessStatsConfig): ProcessStatsConfig = value
  override fun encodedSize(value: ProcessStatsConfig): Int {
    var size = value.unknownFields.size
    // INT64 varints take 1 to 10 bytes. A start of 1000 adds 3 bytes, a key byte plus two varint
    // bytes, while a negative value adds 11.
    size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.startTimestampNs)
    size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.endTimestampNs)
    // A nested message costs a key byte, a length varint and the ProcessDescriptor's own
    // encodedSize; a null process adds 0.
    size += ProcessDescriptor.ADAPTER.encodedSizeWithTag(3, value.process)
    return size
  }

  override fun encode(writer: ReverseProtoWriter, value: ProcessStatsConfig) {
    // Written back to front: unknown fields first, then fields by descending tag.
    writer.writeBytes(value.unknownFields)
    ProcessDescriptor.ADAPTER.encodeWithTag(writer, 3, value.process)
    ProtoAdapter.INT64.encodeWithTag(writer, 2, value.endTimestampNs)
    ProtoAdapter.INT64.encodeWithTag(writer, 1, value.startTimestampNs)
  }

  /**
   * Same byte order as the back-to-front method: tags 1, 2, 3, then unknownFields.
   */
  override fun encode(writer: ProtoWriter, value: ProcessStatsConfig) {
    ProtoAdapter.INT64.encodeWithTag(writer, 1, value.startTimestampNs)
    ProtoAdapter.INT64.encodeWithTag(writer, 2, value.endTimestampNs)
    ProcessDescriptor.ADAPTER.encodeWithTag(writer, 3, value.process)
    writer.writeBytes(value.unknownFields)
  }

  override fun decode(reader: ProtoReader): ProcessStatsConfig {
    var startTimestampNs: Long? = null
    var endTimestampNs: Long? = null
    var process: ProcessDescriptor? = null
    val unknownFields = reader.beginMessage()
    while (true) {
      when (val tag = reader.nextTag()) {
        -1 -> break

        1 -> startTimestampNs = ProtoAdapter.INT64.decode(reader)
        2 -> endTimestampNs = ProtoAdapter.INT64.decode(reader)
        // If tag 3 appears twice, the second ProcessDescriptor replaces the first rather than
        // being merged into it.
        3 -> process = ProcessDescriptor.ADAPTER.decode(reader)
        else -> reader.readUnknownField(tag)
      }
    }
    return ProcessStatsConfig(
        startTimestampNs = startTimestampNs,
        endTimestampNs = endTimestampNs,
        process = process,
        unknownFields = reader.endMessageAndGetUnknownFields(unknownFields),
    )
  }
}
